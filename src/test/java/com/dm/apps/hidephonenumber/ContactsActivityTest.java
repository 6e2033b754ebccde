/*
 * Robolectric tests of ContactsActivity over a fake contacts provider installed in setUp. They
 * check how the list is built from phone contacts (letter header rows before their contacts,
 * spaces removed from names, duplicate numbers dropped), how the search field filters it, how
 * checked contacts move into DbHelper and off the phone, and how the index bar jumps to a section.
 * Background tasks run inline and the main looper is idled after each step, so results are in
 * place before the assertions read them.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dm.apps.hidephonenumber.activity.ContactsActivity;
import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.database.DbHelper;
import com.dm.apps.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewC;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.ContactsProvider;
import host.Phone;

/** Securing the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
    private Application app;
    private ContactsProvider phoneContacts;

    @Before
    public void setUp() {
        // AsyncTask work runs at once on the calling thread, so loading and saving finish inside
        // the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        phoneContacts = Phone.installDevice(app);
        phoneContacts.addContact("Anna Smith", Collections.singletonList("555 0101"));
        // "555-0102" appears twice; the list is expected to keep one copy in its first form, plus
        // "5550103" with its space removed, giving two numbers.
        phoneContacts.addContact("Adam Jones", Arrays.asList("555-0102", "555 0103", "555-0102"));
        phoneContacts.addContact("Ben Brown", Collections.singletonList("5550104"));
        // This contact is named by a number; the expected lists leave it out, along with the
        // unnamed contact added in the first test.
        phoneContacts.addContact("555 0199", Collections.singletonList("5550199"));
    }

    private ContactsActivity open() {
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // Idling the main looper runs whatever the activity posted to the main thread, so
        // mListItems is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Collects the names in mListItems in order, with header rows as their single letters.
     */
    private static List<String> names(ContactsActivity activity) {
        List<String> names = new ArrayList<>();
        for (Contact contact : activity.mListItems) {
            names.add(contact.getName());
        }
        return names;
    }

    @Test
    public void listsContactsWithNumbersInLetteredSections() {
        phoneContacts.addContact(null, Collections.singletonList("5550111"));
        ContactsActivity activity = open();
        // Headers "A" and "B" come before their contacts, names have lost their spaces, and the
        // unnamed and number-named contacts are absent.
        assertEquals(Arrays.asList("A", "AdamJones", "AnnaSmith", "B", "BenBrown"), names(activity));
        assertEquals(Arrays.asList("555-0102", "5550103"), Arrays.asList(
                activity.mListItems.get(1).getNumber().get(0).number, activity.mListItems.get(1).getNumber().get(1).number));
        PinnedHeaderListViewC list = activity.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Five adapter rows: two headers and three contacts.
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void searchFiltersByNameAndNeverMatchesSectionHeaders() {
        ContactsActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_view)).setText("b");
        shadowOf(Looper.getMainLooper()).idle();
        // "b" is matched without regard to case; only BenBrown and its section's "B" header
        // remain.
        assertEquals(Arrays.asList("B", "BenBrown"), names(activity));

        ((EditText) activity.findViewById(R.id.search_view)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, names(activity).size());

        // Widening a query searches every contact again, not only the rows it showed.
        ((EditText) activity.findViewById(R.id.search_view)).setText("an");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.search_view)).setText("a");
        shadowOf(Looper.getMainLooper()).idle();
        // AdamJones comes back although "an" had hidden it, so the "a" filter ran over the full
        // list.
        assertEquals(Arrays.asList("A", "AdamJones", "AnnaSmith"), names(activity));
    }

    @Test
    public void securingCheckedContactsMovesThemIntoDbHelper() {
        ContactsActivity activity = open();
        PinnedHeaderListViewC list = activity.findViewById(R.id.list_view);
        // Child 1 is Adam Jones's row, just under the "A" header at child 0.
        list.getChildAt(1).findViewById(R.id.CheckBox01).performClick();
        // Checking a box switches the title and shows the secure button.
        assertEquals("ADD TO SECURE", ((TextView) activity.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_secure).getVisibility());

        activity.findViewById(R.id.button_secure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Contact> hidden = new DbHelper(app).getHiddenContacts();
        assertEquals(1, hidden.size());
        assertEquals("AdamJones", hidden.get(0).getName());
        // The second number is stored in the spaces-removed form seen in the list.
        assertEquals("5550103", hidden.get(0).getNumber().get(1).number);
        // The provider is queried by the original spaced display name; no rows left means the
        // contact was deleted from the phone.
        try (Cursor left = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                ContactsContract.Contacts.DISPLAY_NAME + " = ?", new String[]{"Adam Jones"}, null)) {
            assertEquals(0, left.getCount());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void touchingALetterOnTheIndexBarMovesTheListToItsSection() {
        // Twenty "Carl" contacts make the C section long enough for the list to scroll so that
        // position 3 reaches the top.
        for (int i = 0; i < 20; i++) {
            phoneContacts.addContact("Carl " + (char) ('a' + i), Collections.singletonList("55502" + i));
        }
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ContactsActivity activity = open();
        PinnedHeaderListViewC list = activity.findViewById(R.id.list_view);
        assertEquals(0, list.getFirstVisiblePosition());

        // Sections A, B, C share the bar's height: the middle third is B, at position 3.
        float x = list.getWidth() - 5, y = list.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the "B" header: rows 0 to 2 are "A", AdamJones and AnnaSmith.
        assertEquals(3, list.getFirstVisiblePosition());
    }
}
