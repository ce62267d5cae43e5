// Stand-in for com.zhy:mpermission-api (not served by any registry): hands a permission result
// to the target's <TargetClassName>$$PermissionProxy, found by reflection.
package com.zhy.m.permission;

import android.content.pm.PackageManager;
import android.util.Log;

public class MPermissions {

    private static final String TAG = "MPermissions";
    private static final String PROXY_SUFFIX = "$$PermissionProxy";

    private MPermissions() {
    }

    /** Calls proxy.grant when every permission was granted, proxy.denied otherwise. */
    @SuppressWarnings("unchecked")
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (target == null) {
            return;
        }
        PermissionProxy<Object> proxy = (PermissionProxy<Object>) findProxy(target.getClass());
        // When no proxy class is found, this stub only logs a warning and returns, whereas
        // mpermission's own lookup throws a RuntimeException.
        if (proxy == null) {
            Log.w(TAG, "no " + PROXY_SUFFIX + " for " + target.getClass().getName());
            return;
        }
        if (isGranted(grantResults)) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }

    private static boolean isGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static PermissionProxy<?> findProxy(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Class<?> proxyClass = Class.forName(c.getName() + PROXY_SUFFIX, true, c.getClassLoader());
                return (PermissionProxy<?>) proxyClass.newInstance();
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + c.getName() + PROXY_SUFFIX, e);
                return null;
            }
        }
        return null;
    }
}
