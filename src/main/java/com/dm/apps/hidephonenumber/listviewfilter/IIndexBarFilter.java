package com.dm.apps.hidephonenumber.listviewfilter;

/**
 * Receives index-bar selections: the touch y, the section index and its letter.
 */
public interface IIndexBarFilter {
	/*
     * filter pinned headers list based on index selected
     */
	public void filterList(float y, int index, String Letter);
}
