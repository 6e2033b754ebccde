/*
 * Contract for adapters that pick one of three pinned-header states for each list position and
 * fill in the header view.
 */
package com.dm.apps.hidephonenumber.listviewfilter;

import android.view.View;

public interface IPinnedHeader {
	 int PINNED_HEADER_GONE = 0;
     int PINNED_HEADER_VISIBLE = 1;
     int PINNED_HEADER_PUSHED_UP = 2;

  
     
     int getPinnedHeaderState(int position);

 
     void configurePinnedHeader(View header, int position);
}
