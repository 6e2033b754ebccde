/*
 * Wires the two buttons of the add-secure-contact screen. One appends editable number rows to the
 * form layout, each with its own remove button. The other collects the form into a database row.
 * Saving reads the name field and image path from static fields of AddSecureContactActivity and
 * writes through its static dbHelp, so that activity must set them before a click. The numbers
 * from all rows are flattened into one comma-separated string, with a parallel string of type
 * codes, in the format DbHelper.getHiddenContacts splits apart again.
 */
package com.dm.apps.hidephonenumber.classes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.activity.AddSecureContactActivity;
import com.dm.apps.hidephonenumber.preference.AppPreference;

import java.util.ArrayList;

public class MyLayoutOperation {
    public static void add(final Activity activity, final Button btn) {
        // The try covers only the listener setup; exceptions thrown later inside onClick are not
        // caught here.
        try {
            // Looked up once at setup, so every add and remove click works on this same layout
            // instance.
            final LinearLayout linearLayoutForm = activity.findViewById(R.id.linearLayoutForm);

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    v.startAnimation(AddSecureContactActivity.push_animation);
                    // Inflated without a parent, so the row is given explicit wrap-content layout
                    // params before it is added.
                    final LinearLayout newView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.rowdetail, null);
                    newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    //		Remove button of this row
                    Button btnRowDelete = newView.findViewById(R.id.btnRemove);
                    // Each remove button captures its own row, so it deletes exactly that row
                    // whatever the row's current index.
                    btnRowDelete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            v.setAnimation(AddSecureContactActivity.push_animation);
                            linearLayoutForm.removeView(newView);
                        }
                    });
                    linearLayoutForm.addView(newView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(final Activity activity, final Button btn) {

        try {
            btn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    v.startAnimation(AddSecureContactActivity.push_animation);
                    // Set on every click, before any check, so it becomes true even when the save
                    // is refused.
                    AppPreference.Load = true;

                    LinearLayout linearLayout = activity.findViewById(R.id.linearLayoutForm);
                    int i = linearLayout.getChildCount(); // It will count
                    // total No of
                    // number rows in
                    // linear
                    // layout.
                    ArrayList<String> num = new ArrayList<String>();
                    ArrayList<String> type = new ArrayList<String>();
                    // An empty name stops here with a toast; a form with no rows shows a different
                    // toast below.
                    if (!AddSecureContactActivity.name.getText().toString().equals("")) {
                        if (i > 0) {
                            for (int j = 0; j < linearLayout.getChildCount(); j++) {

                                // Assumes every child of the form is a row layout inflated by add.
                                LinearLayout v1 = (LinearLayout) linearLayout.getChildAt(j);
                                EditText et = v1
                                        .findViewById(R.id.editDescricao);

                                // Blank rows are skipped; each kept number gets the fixed type
                                // code "2".
                                if (!et.getText().toString().equals("")) {
                                    num.add(et.getText().toString());
                                    type.add("2");
                                }
                            }

                            // If every row is blank, nothing is saved, no toast is shown and the
                            // screen stays open.
                            if (num.size() != 0) {

                                // List toString gives "[a, b]"; the brackets are cut off and all
                                // whitespace is removed, so ["555 1234", "777"] becomes
                                // "5551234,777" and the types become "2,2". Spaces typed inside a
                                // number are removed too.
                                String finalContNumbers = num.toString().substring(num.toString().indexOf("[") + 1, num.toString().lastIndexOf("]")).replaceAll("\\s+", "");
                                String finalContNumberType = type.toString().substring(type.toString().indexOf("[") + 1, type.toString().lastIndexOf("]")).replaceAll("\\s+", "");

                                // Every saved contact gets the same id "1"; rows differ only by
                                // the table's autoincrement key.
                                insertIntodb("1", AddSecureContactActivity.name.getText()
                                        .toString(), AddSecureContactActivity.imagePath, finalContNumbers, finalContNumberType);
                                // Runs even if the insert failed, because insertIntodb swallows
                                // its exceptions.
                                activity.finish();
                            }

                        } else {
                            EUGeneralClass.ShowErrorToast(activity.getApplicationContext(), "Please enter number!");
                        }

                    } else {
                        EUGeneralClass.ShowErrorToast(activity.getApplicationContext(), "Please enter name!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes straight to the activity's shared DbHelper. Any exception, including a failed insert
     * or a null dbHelp, is printed and dropped, so callers cannot tell whether the row was
     * written.
     */
    public static void insertIntodb(String id, String name, String pic, String finalContNumbers,
                                    String finalContNumberType) {
        try {
            AddSecureContactActivity.dbHelp.insertContact(id, name, pic, finalContNumbers, finalContNumberType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
