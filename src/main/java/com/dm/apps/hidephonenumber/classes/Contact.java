/*
 * Mutable holder for one contact: an id, a name, a photo path, a selected flag and a list of phone
 * entries, each a ContactPhone built from a number and a type string. The list field is public and
 * is handed out without copying, so callers share it and can change it directly.
 */
package com.dm.apps.hidephonenumber.classes;

import java.util.ArrayList;

public class Contact {

    public String id = "";
    public String Name = "";
    public String photoPath = "";
    /**
     * Reachable only through isSelected and setSelected; the contacts list adapter keeps each
     * row's checkbox state here.
     */
    private boolean selected = false;
    public ArrayList<ContactPhone> Number = new ArrayList<ContactPhone>();

    public Contact() {
    }

    public Contact(String id, String name, String path, boolean _checked) {
        super();
        this.id = id;
        this.Name = name;
        this.photoPath = path;
        // Replaces the initializer's list with a fresh empty one, so numbers are added afterwards
        // with addNumber.
        this.Number = new ArrayList<ContactPhone>();
        this.selected = _checked;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photoPath;
    }

    public void setPhoto(String path) {
        this.photoPath = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void addNumber(String number, String type) {
        ContactPhone contactPhone = new ContactPhone(number, type);
        Number.add(contactPhone);
    }

    public void removeNumber(String number, String type) {
        // Removes at most the first entry equal to a newly built ContactPhone, so whether anything
        // matches depends on how ContactPhone defines equality.
        this.Number.remove(new ContactPhone(number, type));
    }

    public ArrayList<ContactPhone> getNumber() {
        return Number;
    }

    public void setNumber(ArrayList<ContactPhone> number) {
        // Stores the caller's list itself, so later changes to that list show up in this contact;
        // passing null makes a later addNumber throw.
        this.Number = number;
    }


}
