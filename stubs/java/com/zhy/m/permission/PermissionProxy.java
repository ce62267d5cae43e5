// Stand-in for com.zhy:mpermission-api (not served by any registry): the interface a
// <Target>$$PermissionProxy class implements.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T target, int requestCode);

    void denied(T target, int requestCode);

    void rationale(T target, int requestCode);

    boolean needShowRationale(int requestCode);
}
