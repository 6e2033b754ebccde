/*
 * Holds TYPE_PIN, a public static integer constant for lock type checks.
 */
package com.dm.apps.hidephonenumber.applockdata.util;

public class LockTypeUtil {
    public static final int TYPE_PIN = 0x0065;
}
