package com.dm.apps.hidephonenumber.applockdata.database;

import org.litepal.crud.DataSupport;

/**
 * The enrolled lock of the contacts app: its type (LockTypeUtil) and the PIN it opens with.
 */
public class LockInfo extends DataSupport {
    private int lockType;
    private String lockString;

    public LockInfo() {
    }

    public LockInfo(int lockType, String lockString) {
        this.lockType = lockType;
        this.lockString = lockString;
    }

    public String getLockString() {
        return lockString;
    }
}
