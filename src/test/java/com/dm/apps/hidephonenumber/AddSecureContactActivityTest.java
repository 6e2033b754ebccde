/*
 * Robolectric tests of the add-contact form: each fills the name and number rows of
 * AddSecureContactActivity, presses save, then checks what DbHelper stored, the toast shown and
 * whether the screen finished.
 */
package com.dm.apps.hidephonenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dm.apps.hidephonenumber.activity.AddSecureContactActivity;
import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.database.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Adding a hidden contact by hand. */
@RunWith(RobolectricTestRunner.class)
public class AddSecureContactActivityTest {
    private Application app;
    private AddSecureContactActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AddSecureContactActivity.class).setup().get();
    }

    /**
     * Sets the number field in one form row, counted from zero in linearLayoutForm's child order.
     */
    private void typeNumber(int row, String number) {
        LinearLayout rows = activity.findViewById(R.id.linearLayoutForm);
        ((EditText) rows.getChildAt(row).findViewById(R.id.editDescricao)).setText(number);
    }

    @Test
    public void savesANameWithItsNumbersAsOneContact() {
        // The form starts with no number rows: three clicks add three, and removing the third
        // leaves the two that the count checks.
        activity.findViewById(R.id.button_add_number).performClick();
        activity.findViewById(R.id.button_add_number).performClick();
        activity.findViewById(R.id.button_add_number).performClick();
        LinearLayout rows = activity.findViewById(R.id.linearLayoutForm);
        rows.getChildAt(2).findViewById(R.id.btnRemove).performClick();
        assertEquals(2, rows.getChildCount());
        ((EditText) activity.findViewById(R.id.edittext_contact_name)).setText("Zed");
        // The space is expected to be dropped on save, as the "5551" check below shows.
        typeNumber(0, "555 1");
        typeNumber(1, "777");
        activity.findViewById(R.id.button_save_contact).performClick();

        // A new DbHelper reads the stored rows, so the checks see what reached the database, with
        // the numbers in row order.
        List<Contact> hidden = new DbHelper(app).getHiddenContacts();
        assertEquals(1, hidden.size());
        assertEquals("Zed", hidden.get(0).getName());
        assertEquals("5551", hidden.get(0).getNumber().get(0).number);
        assertEquals("777", hidden.get(0).getNumber().get(1).number);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesAnEmptyNameAndANameWithoutNumbers() {
        // Nothing is typed yet, so the name check fires before any number check.
        activity.findViewById(R.id.button_save_contact).performClick();
        assertEquals("Please enter name!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edittext_contact_name)).setText("Zed");
        // With a name but no number rows, the save is refused again, nothing is stored and the
        // screen stays open.
        activity.findViewById(R.id.button_save_contact).performClick();
        assertEquals("Please enter number!", ShadowToast.getTextOfLatestToast());
        assertTrue(new DbHelper(app).getHiddenContacts().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
