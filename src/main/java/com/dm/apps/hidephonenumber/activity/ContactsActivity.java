/*
 * Shows the device's contacts that have phone numbers in an alphabetic list with pinned letter
 * headers, an index bar and a search box. From it the user can call, text or secure a contact;
 * securing copies it into the app database through DbHelper and then deletes it from the system
 * contacts provider. On create, the list comes from a file cache when the provider's contact count
 * still equals the count saved by the last provider read; otherwise LoadContacts reads the
 * provider on a background thread through getContacts. Every load path and every search points
 * mItems at a source list and runs Populate, which builds mListItems with a header row before each
 * new first letter, fills mListSectionPos and installs a fresh adapter through setListAdaptor. Row
 * taps go to Action, which finds the tapped row through the shared neededPos index, and bulk
 * securing runs from the confirmation dialog's positive button.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dm.apps.hidephonenumber.AppConstants;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.classes.Contact;
import com.dm.apps.hidephonenumber.classes.ContactPhone;
import com.dm.apps.hidephonenumber.database.DbHelper;
import com.dm.apps.hidephonenumber.listviewfilter.PinnedHeaderAdapterC;
import com.dm.apps.hidephonenumber.listviewfilter.ui.IndexBarViewC;
import com.dm.apps.hidephonenumber.listviewfilter.ui.PinnedHeaderListViewC;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.kosalgeek.android.caching.FileCacher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ISimpleDialogListener so the Yes and No buttons of the dialog built in
 * HideContactsDialog come back to this activity; only the positive button does any work.
 */
public class ContactsActivity extends AppCompatActivity implements ISimpleDialogListener {

    /**
     * Adapter over mListItems; Populate replaces it with a new one each time it finishes with
     * rows, and getSearchContacts notifies it before the row lists are rebuilt.
     */
    public PinnedHeaderAdapterC mAdaptor;
    RelativeLayout rel_ad_layout;
    EditText mSearchView;
    PinnedHeaderListViewC mListView;
    ProgressBar mLoadingView;
    TextView mEmptyView;
    /**
     * Every contact loaded from the cache or the provider, with no header rows. Search always
     * matches against this list, and getContacts only appends to it, so it is cleared before the
     * reload that follows securing a single contact.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Search matches, cleared and refilled from contacts on every change of the search text.
     */
    ArrayList<Contact> searchcontacts = new ArrayList<>();
    /**
     * Source list for the next Populate run. It aliases either contacts or searchcontacts instead
     * of copying them, so clearing mItems empties whichever list it points at.
     */
    ArrayList<Contact> mItems;
    ProgressDialog mProgressDialog;
    /**
     * Indexes in mListItems of each letter header row, in ascending order; the adapter and the
     * index bar both read it together with mListItems.
     */
    ArrayList<Integer> mListSectionPos;
    /**
     * Rows actually displayed: contacts interleaved with header rows whose name is a single
     * uppercase letter. Both neededPos in Action and the bulk secure loop index into this list,
     * not into contacts.
     */
    public ArrayList<Contact> mListItems;
    /**
     * Static handles to this activity, two of its views and the push animation, reachable from
     * other classes; onDestroy sets all four back to null.
     */
    public static TextView textViewTitle;
    public static Button secureContacts;
    public static Activity contacts_activity;
    public static Animation push_animation;
    /**
     * True while the full list is shown and false after a search with at least one match; Action
     * and onPositiveButtonClicked branch on it.
     */
    boolean is_all_contacts = true;
    private DbHelper dbHelp;
    /**
     * Position of the last tapped row; the popup reads the row through it when the user picks an
     * action, not at tap time.
     */
    private int neededPos;
    ImageView imageViewBack;
    /**
     * File cache named all_contacts.txt holding lists of Contact; onCreate reads it only when the
     * saved contact count still matches the provider.
     */
    FileCacher<ArrayList<Contact>> cacher;
    /**
     * Private preferences file COUNTCONS, where getContacts stores the provider's row count under
     * the key Contacts.
     */
    SharedPreferences sharedPreferences;
    /**
     * Saved count read back in onCreate; it stays 0 when no count has been stored yet.
     */
    int contactsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_contacts);

        // Any exception during setup is logged and setup stops at that point, leaving the activity
        // open with whatever views and listeners were already wired.
        try {
            contacts_activity = this;

            cacher = new FileCacher<ArrayList<Contact>>(this, "all_contacts.txt");
            sharedPreferences = getSharedPreferences("COUNTCONS", Context.MODE_PRIVATE);
            dbHelp = new DbHelper(this);

            push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
            mSearchView = findViewById(R.id.search_view);
            mSearchView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));

            mLoadingView = findViewById(R.id.loading_view);
            mListView = findViewById(R.id.list_view);
            mEmptyView = findViewById(R.id.empty_view);

            textViewTitle = findViewById(R.id.textView_title);
            secureContacts = findViewById(R.id.button_secure);
            imageViewBack = findViewById(R.id.imageview_back);

            // Each change of the text starts a new search. Nothing runs until a load path has
            // assigned mListItems, and an empty row list shows a toast instead of searching.
            mSearchView.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (mListItems != null) {
                        if (mListItems.size() > 0)
                            getSearchContacts(String.valueOf(s));
                        else
                            EUGeneralClass.ShowInfoToast(ContactsActivity.this, "No contacts found for searching");
                    }
                }

            });

            imageViewBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Plays the press animation, then leaves through onBackPressed, which may show
                    // an interstitial before finishing.
                    v.startAnimation(push_animation);
                    ContactsActivity.this.onBackPressed();
                }

            });

            // Opens the Yes or No confirmation; Yes secures every row of mListItems that is marked
            // selected, through onPositiveButtonClicked.
            secureContacts.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.setAnimation(push_animation);
                    HideContactsDialog();
                }

            });

            // A cache file is trusted only if the provider still reports as many contacts as the
            // last provider read counted.
            if (cacher.hasCache()) {

                try {

                    // Same projection, selection and sort as getContacts, so this count can be
                    // compared with the one getContacts stored. The bare HAS_PHONE_NUMBER column
                    // is the whole WHERE clause, keeping only contacts whose flag is non-zero.
                    String[] PROJECTION = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
                    String SELECTION = ContactsContract.Contacts.HAS_PHONE_NUMBER;
                    String SORT_BY_NAME = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
                    Cursor count_cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, SELECTION, null, SORT_BY_NAME);
                    // Only the row count is needed, so the cursor is closed right away.
                    int contacts_count = count_cursor.getCount();
                    count_cursor.close();

                    // Without a stored count contactsCount stays 0, so any non-empty provider goes
                    // to one of the reload branches below.
                    if (sharedPreferences.contains("Contacts"))
                        contactsCount = sharedPreferences.getInt("Contacts", 0);

                    // Example: 120 stored and 120 in the provider reads the cache; 118 or 125 in
                    // the provider clears the cache and reloads from the provider.
                    if (contactsCount == contacts_count) {

                        // getAllCaches returns every cached list; the loops flatten them into
                        // contacts in cache order.
                        List<ArrayList<Contact>> arrayListList = cacher.getAllCaches();

                        for (ArrayList<Contact> list : arrayListList) {

                            for (Contact cons : list) {

                                // Each cached entry is rebuilt as a new Contact from its id, name
                                // and photo path with false as the fourth argument, and its number
                                // list is carried over.
                                Contact vh = new Contact(cons.id, cons.Name, cons.photoPath, false);
                                vh.Number = cons.getNumber();

                                contacts.add(vh);
                            }
                        }

                        // mItems aliases contacts, and fresh section and row lists are created so
                        // Populate fills lists that no adapter holds yet.
                        mItems = contacts;

                        mListSectionPos = new ArrayList<>();
                        mListItems = new ArrayList<>();

                        try {
                            new Populate().execute(mItems);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (contactsCount < contacts_count) {

                        try {
                            cacher.clearCache();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        new LoadContacts().execute();

                    } else if (contactsCount > contacts_count) {

                        try {
                            cacher.clearCache();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        new LoadContacts().execute();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // No cache file, so contacts are read straight from the provider.
                new LoadContacts().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters contacts by case-insensitive substring of the trimmed name, then rebuilds the list
     * from the matches, or from all contacts when the text is empty or nothing matches. Example:
     * with Anna, Dan and Bob loaded, typing an keeps Anna and Dan and hides the index bar; typing
     * zz matches nothing, so all three return with the index bar. Names read by getContacts have
     * had their spaces removed, so a query containing a space does not match them.
     */
    private void getSearchContacts(String search_words) {

        try {

            // Cleared first so matches from the previous keystroke never carry over.
            searchcontacts.clear();

            if (search_words.length() > 0) {

                for (int j = 0; j < contacts.size(); j++) {

                    String search_name = contacts.get(j).getName().trim();

                    if (search_name.toLowerCase().contains(search_words.toLowerCase())) {
                        searchcontacts.add(contacts.get(j));
                    }

                    // Skips rows whose whole name is a single letter a to z, the names Populate
                    // gives its section header rows.
                    if (search_name.toLowerCase().equals("a") || search_name.toLowerCase().equals("b") || search_name.toLowerCase().equals("c") || search_name.toLowerCase().equals("d") || search_name.toLowerCase().equals("e") || search_name.toLowerCase().equals("f") || search_name.toLowerCase().equals("g") || search_name.toLowerCase().equals("h") || search_name.toLowerCase().equals("i") || search_name.toLowerCase().equals("j") || search_name.toLowerCase().equals("k") || search_name.toLowerCase().equals("l") || search_name.toLowerCase().equals("m") || search_name.toLowerCase().equals("n") || search_name.toLowerCase().equals("o") || search_name.toLowerCase().equals("p") || search_name.toLowerCase().equals("q") || search_name.toLowerCase().equals("r") || search_name.toLowerCase().equals("s") || search_name.toLowerCase().equals("t") || search_name.toLowerCase().equals("u") || search_name.toLowerCase().equals("v") || search_name.toLowerCase().equals("w") || search_name.toLowerCase().equals("x") || search_name.toLowerCase().equals("y") || search_name.toLowerCase().equals("z")) {
                        // Example: for a contact named a and the search a, the match test adds it
                        // and this line removes it again, since remove drops the equal element
                        // just added.
                        searchcontacts.remove(contacts.get(j));
                    }
                }

            } else {
                searchcontacts.clear();
            }

            // Logs the match count at error level on every keystroke.
            Log.e("Search data size: ", Integer.toString(searchcontacts.size()));

            if (searchcontacts.size() > 0) {

                is_all_contacts = false;
                // Notifies the adapter currently on screen before mListItems is replaced; the new
                // rows reach the screen through the adapter that Populate installs afterwards.
                mAdaptor.notifyDataSetChanged();
                mListView.setIndexBarVisibility(false);

                // The search list becomes the Populate source, and the index bar stays hidden
                // because section jumps over a partial list are not offered.
                mItems = searchcontacts;

                // New lists instead of clear(): the adapter built earlier keeps its own row list
                // while Populate fills these in the background.
                mListSectionPos = new ArrayList<>();
                mListItems = new ArrayList<>();

                try {
                    new Populate().execute(mItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // No matches or empty text: the full list and the index bar come back.
                is_all_contacts = true;
                mAdaptor.notifyDataSetChanged();
                mListView.setIndexBarVisibility(true);

                mItems = contacts;

                mListSectionPos = new ArrayList<>();
                mListItems = new ArrayList<>();

                try {
                    new Populate().execute(mItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when Yes is pressed in HideContactsDialog. It walks every displayed row and secures
     * each one marked selected; in search mode only the matched rows are displayed, so only they
     * are considered. Both branches of is_all_contacts do the same work, then show a success toast
     * and go back, which may show an interstitial first.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {

        try {
            if (is_all_contacts) {

                for (int i = 0; i < mListItems.size(); i++) {

                    Contact cons = mListItems.get(i);

                    if (cons.isSelected()) {

                        String number = null;
                        String type = null;

                        // Numbers and types are joined into two parallel comma lists. Example:
                        // numbers 555 and 777 with types 2 and 1 give number 555,777 and type 2,1;
                        // a contact with no numbers stores null for both.
                        int size = cons.Number.size();
                        String cons_id = cons.getId();
                        String cons_name = cons.getName();
                        String cons_photo = cons.getPhoto();

                        if (size == 1) {
                            number = cons.Number.get(0).number;
                            type = cons.Number.get(0).type;
                        } else if (size > 1) {
                            number = cons.Number.get(0).number;
                            type = cons.Number.get(0).type;
                            for (int num = 1; num < size; num++) {
                                number = number + "," + cons.Number.get(num).number;
                                type = type + "," + cons.Number.get(num).type;
                            }
                        }

                        // The contact is copied into the app database first, then removed from the
                        // system contacts provider only if the copy was stored.
                        if (insertIntodb(cons_id, cons_name, cons_photo, number, type))
                            deleteContact(this, cons_id);
                    }

                }

                // Shown whatever the number of rows that were selected or stored.
                EUGeneralClass.ShowSuccessToast(ContactsActivity.this, "Contacts secured!");
                this.onBackPressed();

            } else if (!is_all_contacts) {

                for (int i = 0; i < mListItems.size(); i++) {

                    Contact cons = mListItems.get(i);

                    if (cons.isSelected()) {

                        String number = null;
                        String type = null;

                        // Same joining as the branch above: numbers and types become parallel
                        // comma lists in the contact's number order.
                        int size = cons.Number.size();
                        String cons_id = cons.getId();
                        String cons_name = cons.getName();
                        String cons_photo = cons.getPhoto();

                        if (size == 1) {
                            number = cons.Number.get(0).number;
                            type = cons.Number.get(0).type;
                        } else if (size > 1) {
                            number = cons.Number.get(0).number;
                            type = cons.Number.get(0).type;
                            for (int num = 1; num < size; num++) {
                                number = number + "," + cons.Number.get(num).number;
                                type = type + "," + cons.Number.get(num).type;
                            }
                        }

                        if (insertIntodb(cons_id, cons_name, cons_photo, number, type))
                            deleteContact(this, cons_id);
                    }

                }

                EUGeneralClass.ShowSuccessToast(ContactsActivity.this, "Contacts secured!");
                this.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background thread through LoadContacts. It fills contacts from the provider,
     * sorted by display name, with one query per contact to read its phone numbers.
     */
    public void getContacts() {

        try {

            String[] PROJECTION = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI};
            String SELECTION = ContactsContract.Contacts.HAS_PHONE_NUMBER;
            String SORT_BY_NAME = ContactsContract.Contacts.DISPLAY_NAME + " ASC";
            // Sorted by display name ascending, which Populate relies on to keep each first
            // letter's contacts together under one header.
            Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, SELECTION, null, SORT_BY_NAME);

            // An empty provider writes no count, so the previously stored count, if any, stays in
            // the preferences.
            if (cursor.getCount() > 0) {

                /** putting total contacts count into sharedpreferences, then using it further to compare to check contacts secured or unsecured **/
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Stores the provider's row count, not the number of contacts kept after the
                // filtering below; onCreate compares it against a fresh count from the same query.
                editor.putInt("Contacts", cursor.getCount());
                // commit writes synchronously, so the count is saved before the slow per-contact
                // reads begin.
                editor.commit();

                // Results are appended to contacts without clearing it first; callers that reload
                // must empty it beforehand or contacts appear twice.
                while (cursor.moveToNext()) {

                    Contact vh = new Contact();

                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String Name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String photo_pic = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                    vh.setId(id);
                    // Spaces are removed from the name, so John Smith is stored and shown as
                    // JohnSmith. A null name leaves the name unset, and the filter below then
                    // drops the contact.
                    if (Name != null)
                        vh.setName(Name.replace(" ", ""));

                    // Contacts without a photo get a URI pointing at the app's profile drawable,
                    // so every kept contact has a photo path.
                    if (photo_pic != null)
                        vh.setPhoto(photo_pic);
                    else
                        vh.setPhoto("android.resource://com.dm.apps.hidephonenumber/drawable/profile");

                    // One extra provider query per contact reads all of its phone rows, selected
                    // by the contact's own _ID value.
                    Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                    while (phoneCursor.moveToNext()) {

                        String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String type = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                        // A missing type is stored as 2, so every number entry carries a type
                        // string.
                        if (type == null)
                            type = "2";

                        // Spaces are stripped from each number, so 555 0100 and 5550100 become the
                        // same text and removeDuplicates later treats them as one number.
                        vh.addNumber(number.replace(" ", ""), type);
                    }

                    phoneCursor.close();

                    // A contact is kept only with at least one number, a non-null name, and a name
                    // that containNumbersOnly does not read as a number; a contact saved under the
                    // name +1 555-0100 is skipped.
                    if (vh.Number.size() > 0 && Name != null && (!containNumbersOnly(Name))) {

                        ArrayList<ContactPhone> number_list = vh.getNumber();
                        // removeDuplicates builds a separate list, so clearing the old number list
                        // on the next line does not empty the result.
                        ArrayList<ContactPhone> no_duplicates = removeDuplicates(number_list);

                        vh.getNumber().clear();
                        vh.setNumber(no_duplicates);

                        contacts.add(vh);
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a name looks like a phone number. Spaces, hyphens and plus signs are
     * stripped, then the whole remainder must match digits, one character of any kind, digits,
     * because the dot in the pattern is unescaped. Example: +1 555-0100 becomes 15550100 and
     * matches; 7 is too short; Anna has no digits. A null argument throws inside the try and
     * yields false.
     */
    public boolean containNumbersOnly(String val) {
        boolean is_only_numbers = false;
        try {
            if (val.contains(" "))
                val = val.replace(" ", "");
            if (val.contains("-"))
                val = val.replace("-", "");
            if (val.contains("+"))
                val = val.replace("+", "");

            Pattern r = Pattern.compile("\\d+.\\d+");

            // Now create matcher object.
            Matcher m = r.matcher(val);

            is_only_numbers = m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_only_numbers;
    }

    /**
     * Keeps the first ContactPhone for each number, ignoring letter case, and preserves input
     * order; the type of a dropped duplicate is lost. The TreeSet serves only as a lookup, since
     * add returns false once the comparator finds an equal number. Example: 555 type 2, 777 type
     * 1, 555 type 3 gives 555 type 2 and 777 type 1.
     */
    public ArrayList<ContactPhone> removeDuplicates(ArrayList<ContactPhone> list) {

        // Store unique items in result.
        ArrayList<ContactPhone> result = new ArrayList<ContactPhone>();

        // Record encountered numbers in a TreeSet.
        Set<ContactPhone> set = new TreeSet<ContactPhone>(new Comparator<ContactPhone>() {

            @Override
            public int compare(ContactPhone o1, ContactPhone o2) {
                // Equal numbers compare as 0, which is what makes the set reject the later copy.
                if (o1.number.equalsIgnoreCase(o2.number)) {
                    return 0;
                }
                return o1.number.compareToIgnoreCase(o2.number);
            }
        });

        // Loop over argument list.
        for (ContactPhone item : list) {

            // If the number is not in the set, add it to the list and the set.
            if (set.add(item)) {
                // result keeps the original order, which the sorted set would not.
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Builds a new adapter over the current mListItems and mListSectionPos and wires the pinned
     * header, index bar and letter preview views into the list. The index bar gets the same two
     * lists as the adapter, so both agree on where each letter starts. Called after every Populate
     * run that produced rows.
     */
    private void setListAdaptor() {

        try {
            mAdaptor = new PinnedHeaderAdapterC(this, mListItems, mListSectionPos);
            mListView.setAdapter(mAdaptor);

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View pinnedHeaderView = layoutInflater.inflate(R.layout.section_row_view, mListView, false);
            mListView.setPinnedHeaderView(pinnedHeaderView);

            IndexBarViewC indexBarView = (IndexBarViewC) layoutInflater.inflate(R.layout.index_bar_view_c, mListView, false);
            indexBarView.setData(mListView, mListItems, mListSectionPos);
            mListView.setIndexBarView(indexBarView);

            View previewView = layoutInflater.inflate(R.layout.preview_view, mListView, false);
            mListView.setPreviewView(previewView);

            // The adapter also acts as the scroll listener, so it sees every scroll of the list.
            mListView.setOnScrollListener(mAdaptor);
            // Row taps open the Call, SMS and secure popup in Action.
            mListView.setOnItemClickListener(new Action());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirmation without setting a request code; the answer arrives through this
     * activity's ISimpleDialogListener methods, and only onPositiveButtonClicked acts on it.
     */
    public void HideContactsDialog() {
        try {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).
                    setMessage("Do you want to secure selected contacts ?").
                    setPositiveButtonText("Yes").
                    setNegativeButtonText("No").
                    show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns mItems into the sectioned row list in the background and switches between the loading,
     * content and empty views around that work. Callers assign new mListItems and mListSectionPos
     * lists just before execute, so the adapter on screen is not changed while rows are built.
     */
    private class Populate extends AsyncTask<ArrayList<Contact>, Void, Void> {

        /**
         * After each of these three helpers exactly one of the list, the spinner and the empty
         * text is visible.
         */
        private void showLoading(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        private void showContent(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        private void showEmptyText(View contentView, View loadingView, View emptyView) {
            contentView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {

            try {
                showLoading(mListView, mLoadingView, mEmptyView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(ArrayList<Contact>... params) {

            try {
                // The lists were just created by the caller, so these clears only matter if a
                // caller reuses them.
                mListItems.clear();
                mListSectionPos.clear();

                String startName = "";
                ArrayList<Contact> mapContainer = params[0];

                // Reads mItems rather than params[0]; every caller passes mItems, so both name the
                // same list.
                if (mItems.size() > 0) {

                    for (int i = 0; i < mItems.size(); i++) {

                        Contact vh = mItems.get(i);

                        if (vh.getName() != null) {

                            String name = vh.getName();
                            Contact sectionCover = new Contact();
                            // The header letter is the name's first character, uppercased in the
                            // device's default locale.
                            String sectionName = name.substring(0, 1).toUpperCase(Locale.getDefault());

                            sectionCover.setId("");
                            sectionCover.setName(sectionName);
                            sectionCover.setPhoto("");
                            // Header rows get a blank id and photo and one blank number entry, so
                            // Number.size() is 1 for them.
                            sectionCover.addNumber("", "");

                            // A header is inserted each time the first letter changes, so the
                            // input must be sorted by name to get one header per letter. Example:
                            // Adam, alex, Bob gives rows A, Adam, alex, B, Bob and section
                            // positions 0 and 3; alex stays under A because the comparison ignores
                            // case.
                            if (!startName.equalsIgnoreCase(sectionName)) {
                                mListItems.add(sectionCover);
                                mListItems.add(vh);
                                // Records where the header row sits in mListItems, looked up with
                                // indexOf.
                                mListSectionPos.add(mListItems.indexOf(sectionCover));
                                startName = sectionName;
                            } else {
                                mListItems.add(vh);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            try {
                // A cancelled run leaves the views as onPreExecute set them.
                if (!isCancelled()) {
                    if (mListItems.size() > 0) {
                        // A new adapter is installed on each run that produced rows; with no rows
                        // only the empty text shows.
                        setListAdaptor();
                        showContent(mListView, mLoadingView, mEmptyView);
                    } else {
                        showEmptyText(mListView, mLoadingView, mEmptyView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPostExecute(args);
        }
    }

    /**
     * Handles taps on list rows with a popup of Call, SMS and secure actions. The tapped row is
     * looked up again through neededPos when a popup item is picked. The two branches of
     * is_all_contacts build the same menu with different labels, and the search-mode secure action
     * also clears the search text.
     */
    class Action implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            try {
                // Stored in the shared field because the popup listeners run later, after this
                // method has returned.
                neededPos = position;

                if (is_all_contacts) {

                    final String[] custom_dialog_items = {"Call", "SMS", "Secure Contact"};
                    final Dialog dialog = new Dialog(ContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_c);

                    ListView list = dialog.findViewById(R.id.dialogueList);
                    // Popup items in fixed order: index 0 calls, 1 texts, 2 secures.
                    ArrayAdapter adapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, custom_dialog_items);
                    list.setAdapter(adapter);

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int aPosition, long id) {

                            String number = null;
                            // The number count picks the path: one number acts at once, more than
                            // one opens a second popup listing them, and zero does nothing for
                            // calls and texts.
                            int cons_size = mListItems.get(neededPos).Number.size();
                            final String data[] = new String[cons_size];

                            if (aPosition == 0) {

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    MakeCall(number);
                                } else if (cons_size > 1) {
                                    for (int i = 0; i < cons_size; i++) {
                                        // data holds the contact's numbers in order, so the second
                                        // popup's index lines up with the number list.
                                        data[i] = mListItems.get(neededPos).Number.get(i).number;
                                    }

                                    final Dialog numberDialog = new Dialog(ContactsActivity.this);
                                    numberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    numberDialog.setContentView(R.layout.custom_dialog_c);

                                    ListView numberList = numberDialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter numberAdapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, data);
                                    numberList.setAdapter(numberAdapter);

                                    numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {

                                            // Matches the picked text against the contact's
                                            // numbers and dials each equal one; for contacts read
                                            // by getContacts that is a single number, since
                                            // duplicates were removed.
                                            int cons_size = mListItems.get(neededPos).Number.size();
                                            String content = data[cPosition];
                                            for (int j = 0; j < cons_size; j++) {
                                                String number = mListItems.get(neededPos).Number.get(j).number;
                                                if (content.equals(number)) {
                                                    MakeCall(number);
                                                }
                                            }

                                            numberDialog.dismiss();
                                        }
                                    });

                                    numberDialog.show();
                                }

                            } else if (aPosition == 1) {

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    SendSMS(number);
                                } else if (cons_size > 1) {

                                    for (int i = 0; i < cons_size; i++) {
                                        data[i] = mListItems.get(neededPos).Number.get(i).number;
                                    }

                                    final Dialog numberDialog = new Dialog(ContactsActivity.this);
                                    numberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    numberDialog.setContentView(R.layout.custom_dialog_c);

                                    ListView numberList = numberDialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter numberAdapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, data);
                                    numberList.setAdapter(numberAdapter);

                                    numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {

                                            // Same lookup as the call popup, but opens a text
                                            // message to each matching number.
                                            int cons_size = mListItems.get(neededPos).Number.size();
                                            String content = data[cPosition];
                                            for (int j = 0; j < cons_size; j++) {
                                                String number = mListItems.get(neededPos).Number.get(j).number;
                                                if (content.equals(number)) {
                                                    SendSMS(number);
                                                }
                                            }

                                            numberDialog.dismiss();
                                        }
                                    });

                                    numberDialog.show();
                                }

                            } else if (aPosition == 2) {

                                String type = null;

                                // Secures only the tapped contact, joining numbers and types into
                                // parallel comma lists such as 555,777 and 2,1.
                                String cons_id = mListItems.get(neededPos).id;
                                String cons_name = mListItems.get(neededPos).Name;
                                String cons_photo = mListItems.get(neededPos).photoPath;

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    type = mListItems.get(neededPos).Number.get(0).type;
                                } else if (cons_size > 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    type = mListItems.get(neededPos).Number.get(0).type;
                                    for (int num = 1; num < cons_size; num++) {
                                        number = number + "," + mListItems.get(neededPos).Number.get(num).number;
                                        type = type + "," + mListItems.get(neededPos).Number.get(num).type;
                                    }
                                }

                                // The system contact is deleted only after insertIntodb reports
                                // that the app database accepted the copy.
                                if (insertIntodb(cons_id, cons_name, cons_photo, number, type))
                                    deleteContact(ContactsActivity.this, cons_id);

                                // Every list is emptied before LoadContacts reads the provider
                                // again, because getContacts appends to contacts; the reload also
                                // stores a fresh contact count.
                                mItems.clear();
                                contacts.clear();
                                mListSectionPos.clear();
                                mListItems.clear();

                                new LoadContacts().execute();
                            }

                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                } else if (!is_all_contacts) {

                    // Search-mode popup: same three actions in the same order as above, only with
                    // different labels.
                    final String[] custom_dialog_items = {"Call", "Sms", "Secure it"};
                    final Dialog dialog = new Dialog(ContactsActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_c);

                    ListView list = dialog.findViewById(R.id.dialogueList);
                    ArrayAdapter adapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, custom_dialog_items);
                    list.setAdapter(adapter);

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int SubPosition, long id) {

                            String number = null;
                            // The row at neededPos is one of the search results displayed at the
                            // time of the pick.
                            int cons_size = mListItems.get(neededPos).Number.size();
                            final String data[] = new String[cons_size];

                            if (SubPosition == 0) {

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    MakeCall(number);
                                } else if (cons_size > 1) {

                                    for (int i = 0; i < cons_size; i++) {
                                        data[i] = mListItems.get(neededPos).Number.get(i).number;
                                    }

                                    final Dialog numberDialog = new Dialog(ContactsActivity.this);
                                    numberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    numberDialog.setContentView(R.layout.custom_dialog_c);

                                    ListView numberList = numberDialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter numberAdapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, data);
                                    numberList.setAdapter(numberAdapter);

                                    numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {

                                            int cons_size = mListItems.get(neededPos).Number.size();
                                            String content = data[cPosition];
                                            for (int j = 0; j < cons_size; j++) {
                                                String number = mListItems.get(neededPos).Number.get(j).number;
                                                if (content.equals(number)) {
                                                    MakeCall(number);
                                                }
                                            }

                                            numberDialog.dismiss();
                                        }
                                    });

                                    numberDialog.show();
                                }

                            } else if (SubPosition == 1) {

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    SendSMS(number);
                                } else if (cons_size > 1) {

                                    for (int i = 0; i < cons_size; i++) {
                                        data[i] = mListItems.get(neededPos).Number.get(i).number;
                                    }

                                    final Dialog numberDialog = new Dialog(ContactsActivity.this);
                                    numberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    numberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    numberDialog.setContentView(R.layout.custom_dialog_c);

                                    ListView numberList = numberDialog.findViewById(R.id.dialogueList);
                                    ArrayAdapter numberAdapter = new ArrayAdapter(ContactsActivity.this, R.layout.row_view_c, data);
                                    numberList.setAdapter(numberAdapter);

                                    numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int cPosition, long id) {

                                            int cons_size = mListItems.get(neededPos).Number.size();
                                            String content = data[cPosition];
                                            for (int j = 0; j < cons_size; j++) {
                                                String number = mListItems.get(neededPos).Number.get(j).number;
                                                if (content.equals(number)) {
                                                    SendSMS(number);
                                                }
                                            }

                                            numberDialog.dismiss();
                                        }
                                    });

                                    numberDialog.show();
                                }

                            } else if (SubPosition == 2) {

                                String type = null;

                                String cons_id = mListItems.get(neededPos).id;
                                String cons_name = mListItems.get(neededPos).Name;
                                String cons_photo = mListItems.get(neededPos).photoPath;

                                if (cons_size == 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    type = mListItems.get(neededPos).Number.get(0).type;
                                } else if (cons_size > 1) {
                                    number = mListItems.get(neededPos).Number.get(0).number;
                                    type = mListItems.get(neededPos).Number.get(0).type;
                                    for (int num = 1; num < cons_size; num++) {
                                        number = number + "," + mListItems.get(neededPos).Number.get(num).number;
                                        type = type + "," + mListItems.get(neededPos).Number.get(num).type;
                                    }
                                }

                                // As in the full-list branch, the system contact is deleted only
                                // when the database insert reported success.
                                if (insertIntodb(cons_id, cons_name, cons_photo, number, type))
                                    deleteContact(ContactsActivity.this, cons_id);

                                // setText fires the TextWatcher, which starts a rebuild from all
                                // contacts before the lists below are cleared and reloaded.
                                mSearchView.setText("");

                                mItems.clear();
                                contacts.clear();
                                mListSectionPos.clear();
                                mListItems.clear();

                                new LoadContacts().execute();
                            }

                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }

                // Runs right after the popup is shown, before any choice is made; the flag then
                // stays true until a later search with matches sets it false.
                is_all_contacts = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Method - Delete Contact
     **/
    public void deleteContact(Context ctx, String ContactId) {
        // Looks the contact up by _ID with a bound parameter, then deletes it through its
        // lookup-key URI. Deleting needs the contacts write permission; failures are logged and
        // swallowed, and the inner catch keeps the loop going over any remaining rows.
        try {
            ContentResolver cr = ctx.getContentResolver();
            String where = ContactsContract.Contacts._ID + " = ? ";
            String[] params = new String[]{ContactId};
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, where, params, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    try {
                        String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
                        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey);
                        cr.delete(uri, null, null);
                    } catch (Exception ex) {
                        System.out.println(ex.getStackTrace());
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method - Inserting to DB; false when the contact could not be stored
     **/
    public boolean insertIntodb(String id, String name, String pic, String number, String type) {

        try {
            // Success here means only that insertContact returned without throwing.
            dbHelp.insertContact(id, name, pic, number, type);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method Make Phone Call
     **/
    public void MakeCall(final String num) {

        try {

            // Sets the shared is_ad_closed flag to false before leaving for the dialer.
            EUGeneralHelper.is_ad_closed = false;

            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + num));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method SMS
     **/
    public void SendSMS(String num) {

        try {
            // First attempt: the mms-sms content type with the number in the address extra and an
            // empty body.
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("sms_body", "");
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("address", num);
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(sendIntent);
        } catch (Exception e1) {
            // When no activity accepts the first intent, startActivity throws and this fallback
            // reads the default SMS package from secure settings. If that package has a launcher
            // intent, an sms: URI for the number is opened with ACTION_VIEW; otherwise nothing
            // further happens and no message is shown.
            try {
                String defaultSmsApp = Settings.Secure.getString(getApplicationContext().getContentResolver(), "sms_default_application");

                Intent sendIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(defaultSmsApp);
                if (sendIntent != null) {
                    sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", num, null));
                    sendIntent.putExtra("sms_body", "");
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(sendIntent);
                }
            } catch (Exception e2) {
                // The error toast appears only when the fallback itself throws.
                EUGeneralClass.ShowErrorToast(this, "SMS failed, please try again later!");
                e2.printStackTrace();
            }
        }
    }

    /************************************************************
     * AdMob ad Section
     ************************************************************/

    AdRequest banner_adRequest;
    /**
     * Interstitial state; ad_mob_interstitial is null until a load succeeds, after a failed load,
     * and once an ad has been shown.
     */
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    /**
     * Ad setup runs on every resume, so each return to this screen loads a new banner and
     * interstitial when ads apply.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is false and EUGeneralClass.isOnline returns true; in every
     * other case the ad container is hidden.
     */
    private void AdMobConsent() {

        boolean is_removed_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!is_removed_ads) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /**
     * Ads are further limited to when the GOOGLE_PLAY_STORE_USER_ONLY flag is true.
     */
    private void AdsProcess() {

        boolean is_play_store = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);

        if (is_play_store) {
            LoadAdMobBannerAd();
            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * A fresh banner is built each time; removeAllViews before addView keeps a single banner in
     * the container across repeated resumes.
     */
    private void LoadAdMobBannerAd() {

        banner_adRequest = new AdRequest.Builder().build();

        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView AdViewBanner = new AdView(this);
        AdViewBanner.setAdSize(getAdSize());
        AdViewBanner.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        AdViewBanner.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(AdViewBanner);
    }

    /**
     * Anchored adaptive banner sized to the current screen width in dp for the current
     * orientation.
     */
    private AdSize getAdSize() {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, getResources().getConfiguration().screenWidthDp);
    }

    private void LoadAdMobInterstitialAd() {

        try {

            interstitial_adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous, so the field is set only when a callback fires; a back
            // press before then finishes without an ad.
            InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {

                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            ad_mob_interstitial = null;
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity always ends through BackScreen, either directly or after an interstitial, and
     * super is never called. The interstitial path needs the Play Store flag true and REMOVE_ADS
     * false, and ShowAdMobInterstitialAd still falls back to BackScreen when no ad was loaded.
     */
    @Override
    public void onBackPressed() {
        boolean is_play_store = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);

        if (is_play_store) {
            boolean is_removed_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!is_removed_ads)
                ShowAdMobInterstitialAd();
            else
                BackScreen();
        } else
            BackScreen();
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {

            // The ad is shown only while the app process is at least STARTED, that is in the
            // foreground; otherwise the screen closes at once.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                DisplayInterstitialAd();
            else
                BackScreen();

        } else
            BackScreen();
    }

    /**
     * Finishing is deferred to the ad callbacks: dismissing the ad or failing to show it calls
     * BackScreen, and showing it clears ad_mob_interstitial so the same ad is not shown twice. The
     * only caller checks for null first, which the show call below relies on.
     */
    private void DisplayInterstitialAd() {

        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {

                    EUGeneralHelper.is_show_interstitial_ad = false;

                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                    ad_mob_interstitial = null;
                }
            });
        }

        ad_mob_interstitial.show(this);

        // Both shared flags are set to false as soon as the interstitial is shown.
        EUGeneralHelper.is_show_open_ad = false;
        EUGeneralHelper.is_show_interstitial_ad = false;
    }

    /**
     * Single exit point of the screen: sets is_show_open_ad to true, finishes, then applies the
     * exit transition.
     */
    private void BackScreen() {

        EUGeneralHelper.is_show_open_ad = true;

        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    /**
     * The static fields would otherwise keep this activity, its views and the animation reachable
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        textViewTitle = null;
        secureContacts = null;
        contacts_activity = null;
        push_animation = null;
        super.onDestroy();
    }

    /**
     * No action is taken when the user declines.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    /**
     * Reads the provider off the main thread behind a cancelable progress dialog, then hands
     * contacts to Populate. Because getContacts appends, contacts must be empty beforehand for
     * each contact to appear once.
     */
    private class LoadContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(ContactsActivity.this);
            mProgressDialog.setMessage("Please wait, Loading contacts.");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any exception from getContacts is logged, and onPostExecute still builds the
                // list from whatever was read.
                getContacts();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            try {
                mProgressDialog.dismiss();

                // Source and fresh row lists are set up the same way as in the other load paths,
                // so Populate never fills lists an adapter holds.
                mItems = contacts;

                mListSectionPos = new ArrayList<>();
                mListItems = new ArrayList<>();
                new Populate().execute(mItems);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
