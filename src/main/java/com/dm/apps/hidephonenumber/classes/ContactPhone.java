package com.dm.apps.hidephonenumber.classes;

import java.util.Objects;

/**
 * One phone number of a contact with its type. Two entries are equal when number and type are.
 */
public class ContactPhone {
    public String number;
    public String type;

    public ContactPhone(String number, String type) {
        this.number = number;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ContactPhone)) {
            return false;
        }
        ContactPhone phone = (ContactPhone) other;
        return Objects.equals(number, phone.number) && Objects.equals(type, phone.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number, type);
    }
}
