/*
 * Routes MPermissions results for AppStart by request code: a grant with code 2 calls
 * requestSdcardSuccess, a denial with code 2 calls requestSdcardFailed, and no other code reaches
 * either method.
 */
package com.draradex.yoostore;

import com.zhy.m.permission.PermissionProxy;

public class AppStart$$PermissionProxy implements PermissionProxy<AppStart> {
    @Override
    public void grant(AppStart target, int requestCode) {
        // Code 2 is AppStart's REQUECT_CODE_SDCARD; other codes fall through and are ignored.
        switch (requestCode) {
            case 2: {
                target.requestSdcardSuccess();
                return;
            }

        }
    }

    @Override
    public void denied(AppStart target, int requestCode) {
        switch (requestCode) {
            case 2: {
                target.requestSdcardFailed();
                return;
            }

        }
    }

    @Override
    public void rationale(AppStart target, int requestCode) {

    }


    @Override
    public boolean needShowRationale(int requestCode) {
        // Every code returns false, so rationale is never asked for.
        switch (requestCode) {
            case 2:
                return false;

            default:
                return false;
        }
    }
}
