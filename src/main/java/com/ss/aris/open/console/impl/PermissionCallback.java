package com.ss.aris.open.console.impl;

public interface PermissionCallback {
    /**
     * @param never true when the user asked not to be asked again
     */
    void onPermissionResult(boolean granted, boolean never);
}
