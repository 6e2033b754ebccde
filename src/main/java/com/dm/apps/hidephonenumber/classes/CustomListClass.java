/*
 * Plain mutable holder of five public strings, each initialised empty, not null.
 */
package com.dm.apps.hidephonenumber.classes;

public class CustomListClass {
    public String row_id = "";
    public String pkg = "";
    public String OnOff = "";
    public String color = "";
    public String type = "";
}
