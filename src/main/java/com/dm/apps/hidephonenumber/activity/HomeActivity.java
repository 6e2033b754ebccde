/*
 * Reads the hidden contacts from DbHelper on every resume and shows each as a row with its name
 * and first number. Row positions match hiddenContacts, which is how a tap finds its contact. A
 * tap opens a Call/SMS/Remove dialog built by ShowListDialog; Call and SMS go through PickNumber
 * to CallOrText. Opening ContactsActivity needs both contacts permissions, which are requested
 * when first needed and followed up in onRequestPermissionsResult.
 */
package com.dm.apps.hidephonenumber.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.classes.ContactPhone;
import com.dm.apps.hidephonenumber.database.DbHelper;

import java.util.ArrayList;

/**
 * Lists the hidden contacts kept in DbHelper. A contact can be called, texted or removed; from here
 * the user goes on to secure phone contacts or to add one by hand.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult to recognise this request's answer.
     */
    private static final int REQUEST_CONTACTS_PERMISSION = 300;
    private static final String[] CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    ListView listViewHidden;
    DbHelper dbHelp;
    /**
     * Replaced by LoadHiddenContacts in the same step as the adapter, so a row position indexes
     * the same contact.
     */
    ArrayList<Contact> hiddenContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        dbHelp = new DbHelper(this);
        listViewHidden = findViewById(R.id.listview_hidden_contacts);
        // The empty view takes the list's place while no contacts are hidden.
        listViewHidden.setEmptyView(findViewById(R.id.textview_no_hidden_contacts));
        listViewHidden.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactDialog(hiddenContacts.get(position));
            }
        });
        findViewById(R.id.button_secure_phone_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permissions must be granted. Otherwise they are requested, and the result
                // handler opens the screen.
                if (HasContactsPermission()) {
                    startActivity(new Intent(HomeActivity.this, ContactsActivity.class));
                } else {
                    ActivityCompat.requestPermissions(HomeActivity.this, CONTACTS_PERMISSIONS, REQUEST_CONTACTS_PERMISSION);
                }
            }
        });
        findViewById(R.id.button_add_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, AddSecureContactActivity.class));
            }
        });
    }

    // Coming back after securing or adding a contact shows it at once.
    @Override
    protected void onResume() {
        super.onResume();
        LoadHiddenContacts();
    }

    private void LoadHiddenContacts() {
        // The list is rebuilt from the database each time rather than patched, so the rows match
        // after any remove or add.
        hiddenContacts = dbHelp.getHiddenContacts();
        ArrayList<String> rows = new ArrayList<>();
        for (Contact contact : hiddenContacts) {
            // Each stored contact needs at least one number, since its row shows the first one.
            rows.add(contact.getName() + "\n" + contact.getNumber().get(0).number);
        }
        listViewHidden.setAdapter(new ArrayAdapter<>(this, R.layout.row_view_c, rows));
    }

    private boolean HasContactsPermission() {
        for (String permission : CONTACTS_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the screen only when both permissions are now granted; a denial leaves the user
        // here with nothing else shown.
        if (requestCode == REQUEST_CONTACTS_PERMISSION && HasContactsPermission()) {
            startActivity(new Intent(this, ContactsActivity.class));
        }
    }

    private void ContactDialog(final Contact contact) {
        ShowListDialog(new String[]{"Call", "SMS", "Remove"}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the item array: 0 is Call, 1 is SMS, 2 is Remove. For example,
                // position 1 passes call=false, which leads to the SMS screen.
                if (position == 2) {
                    // DbHelper removes hidden contacts by name.
                    dbHelp.deleteContact(contact.getName());
                    // Reloading refreshes both the list and hiddenContacts after the delete.
                    LoadHiddenContacts();
                } else {
                    PickNumber(contact.getNumber(), position == 0);
                }
            }
        });
    }

    // With several numbers the user picks one first.
    private void PickNumber(ArrayList<ContactPhone> phones, final boolean call) {
        final String[] numbers = new String[phones.size()];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = phones.get(i).number;
        }
        // A single number skips the picker and acts on that number at once.
        if (numbers.length == 1) {
            CallOrText(numbers[0], call);
            return;
        }
        ShowListDialog(numbers, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked position indexes numbers, which was built in the same order as
                // phones.
                CallOrText(numbers[position], call);
            }
        });
    }

    // The dialer with the number filled in, or the SMS screen addressed to it.
    private void CallOrText(String number, boolean call) {
        Intent intent;
        if (call) {
            // ACTION_DIAL only fills in the dialer and the user still presses call, so no call
            // permission is needed.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            // Asks for the messaging screen by this MIME type; address and sms_body fill in the
            // recipient and an empty message text.
            intent.setType("vnd.android-dir/mms-sms");
            intent.putExtra("address", number);
            intent.putExtra("sms_body", "");
        }
        startActivity(intent);
    }

    private void ShowListDialog(String[] items, final AdapterView.OnItemClickListener listener) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_c);
        ListView list = dialog.findViewById(R.id.dialogueList);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.row_view_c, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so a listener that opens another
                // list dialog shows it on its own.
                dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
    }
}
