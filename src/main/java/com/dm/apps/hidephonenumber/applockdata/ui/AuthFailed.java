/*
 * One-method callback interface: implementers supply onFailed, which takes no arguments and
 * returns nothing.
 */
package com.dm.apps.hidephonenumber.applockdata.ui;

public interface AuthFailed {
    void onFailed();
}
