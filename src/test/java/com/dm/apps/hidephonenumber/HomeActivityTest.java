/*
 * Robolectric tests of HomeActivity over two hidden contacts stored through DbHelper in setUp. The
 * list shows each name with its first number, a tap opens a dialog whose choices lead to removal
 * or dialing, and the secure-phone-contacts button requests the contacts permissions before it
 * opens ContactsActivity.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.dm.apps.hidephonenumber.activity.ContactsActivity;
import com.dm.apps.hidephonenumber.activity.HomeActivity;
import com.dm.apps.hidephonenumber.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The hidden contacts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Application app;
    private DbHelper dbHelper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dbHelper = new DbHelper(app);
        dbHelper.insertContact("1", "Anna", "", "5550101", "2");
        // Ben's numbers are one comma-joined string; the dial test expects his second number to
        // come back as "5550103,,9", pause commas included.
        dbHelper.insertContact("2", "Ben", "", "5550102,5550103,,9", "2,1");
    }

    /**
     * Clicks one row of the latest dialog's list, so each call acts on whichever dialog opened
     * last.
     */
    private static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.dialogueList);
        items.performItemClick(null, position, position);
    }

    @Test
    public void listsTheHiddenContactsAndRemovesOne() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_hidden_contacts);
        assertEquals(2, list.getAdapter().getCount());
        // Each row shows the name, a line break and only the first number.
        assertEquals("Ben\n5550102", list.getAdapter().getItem(1));

        list.performItemClick(null, 0, 0);
        // Choice 2 in Anna's dialog removes her; both the database and the adapter drop to one
        // row.
        pick(2);
        assertEquals(1, dbHelper.getHiddenContacts().size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void callingAContactWithSeveralNumbersPicksOne() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) activity.findViewById(R.id.listview_hidden_contacts)).performItemClick(null, 1, 1);
        // Choice 0 in Ben's dialog opens a second dialog with his numbers, and choice 1 there
        // picks the second number.
        pick(0);
        pick(1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // A pause comma stays in its number.
        assertEquals("tel:5550103,,9", call.getDataString());
    }

    @Test
    public void securingPhoneContactsAsksForTheContactsPermissionsFirst() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.findViewById(R.id.button_secure_phone_contacts).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array of length 2 holds zeros, which equal PERMISSION_GRANTED for both
        // requested permissions.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(ContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
