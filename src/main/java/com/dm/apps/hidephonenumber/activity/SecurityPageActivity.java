/*
 * Lets the user either store a security question and answer or, once one is stored, answer it to
 * get past a lock. onCreate reads the "block" preferences and the "securitycheck" intent extra,
 * then the submit handler chooses between saving a new answer and checking the typed one against
 * the saved answer. When the extra is "false", a correct answer marks the app held in
 * AppLockService.currentLockedApp as unlocked before closing; when it is "true", the screen just
 * closes. On every resume a medium rectangle banner is either loaded or its container hidden,
 * depending on stored flags and connectivity.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.AppConstants;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.preference.AppPreference;
import com.dm.apps.hidephonenumber.services.AppLockService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SecurityPageActivity extends AppCompatActivity {

    /**
     * Static handle so other screens can reach this instance; cleared in onDestroy.
     */
    public static Activity security_page_activity;
    //adview
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * The spinner shows these in this order; only the chosen index, not the text, is saved under
     * "spos".
     */
    String[] question = {
            "What is your pet name?",
            "What is your favorite subject?",
            "who is your best friend?"
    };
    Spinner spinnerQuestion;
    EditText editTextAnswer;
    Button buttonSubmit;
    /**
     * Set by the spinner listener; it stays 0, the first question, until a selection event fires.
     */
    int spinnerPosition;

    SharedPreferences prefs;
    String sanswer;
    /**
     * Holds the "securitycheck" extra; only "true" or "false" lead to an action after a correct
     * answer.
     */
    String scheck;
    /**
     * Defaults to "no", so a first visit runs the setup branch; it becomes "yes" once an answer is
     * saved.
     */
    String questionset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(SecurityPageActivity.this);
        setContentView(R.layout.activity_security_page);
        try {
            security_page_activity = this;
            // These values are read once here; the screen closes right after saving, so the fields
            // are never refreshed.
            prefs = getSharedPreferences("block", Context.MODE_PRIVATE);
            sanswer = prefs.getString("sanswer", null);
            questionset = prefs.getString("questionset", "no");
            scheck = getIntent().getStringExtra("securitycheck");
            spinnerQuestion = findViewById(R.id.spin_que);
            editTextAnswer = findViewById(R.id.edt_answer);
            buttonSubmit = findViewById(R.id.btn_set);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, question);
            spinnerQuestion.setAdapter(adapter);
            spinnerQuestion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
                    spinnerPosition = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is rejected with a toast before either branch runs.
                    if (!editTextAnswer.getText().toString().equals("") && !editTextAnswer.getText().toString().equals(null)) {
                        // A questionset value other than "yes" or "no" makes submit do nothing.
                        if (questionset.equals("yes")) {
                            // Exact, case-sensitive comparison, so "Max" does not match a stored
                            // "max".
                            if (editTextAnswer.getText().toString().equals(sanswer)) {
                                if (scheck.equals("true")) {
                                    Log.e("patterndata", "yes");
                                    onBackPressed();
                                } else if (scheck.equals("false")) {
                                    Log.e("patterndata", "no");

                                    // Records the pending locked app as unlocked and clears the
                                    // pending slot, in that order, before the screen closes.
                                    AppLockService.mUnlockedAppList.add(AppLockService.currentLockedApp);
                                    AppLockService.currentLockedApp = null;
                                    // While the lock screen activity is still alive,
                                    // finishAffinity closes it together with this screen in the
                                    // same task; otherwise only this screen is left.
                                    if (AppLockActivity.applockActivity != null) {
                                        finishAffinity();
                                    } else if (AppLockActivity.applockActivity == null) {
                                        onBackPressed();
                                    }
                                }
                            } else {
                                EUGeneralClass.ShowErrorToast(SecurityPageActivity.this, "Sorry! your answer is not match");
                            }
                        } else if (questionset.equals("no")) {
                            // Saves the answer, the question index as a string and the "yes" flag;
                            // apply writes in the background and does not wait.
                            SharedPreferences.Editor editor = getSharedPreferences("block", Context.MODE_PRIVATE).edit();
                            editor.putString("sanswer", "" + editTextAnswer.getText().toString());
                            editor.putString("spos", "" + spinnerPosition);
                            editor.putString("questionset", "yes");
                            editor.apply();
                            AppPreference.setFirstTime("first_time", true, SecurityPageActivity.this);
                            onBackPressed();
                        }
                    } else {
                        EUGeneralClass.ShowErrorToast(SecurityPageActivity.this, "Answer cannot be empty. Please enter answer.");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions during setup are only printed, and the activity stays open.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad state is re-checked on each resume, so changes to the remove-ads flag or connectivity
        // show up when returning here.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner is shown only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true; every other case hides the container.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (EUGeneralClass.isOnline(this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerRectangleAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    //Create Ad
    private void LoadAdMobBannerRectangleAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
        adView.loadAd(banner_adRequest);
        // A new AdView is built on each resume; clearing first keeps at most one banner in the
        // container.
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the shared open-ad flag is set, the activity finished
        // and the exit transition applied.
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(SecurityPageActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass call so other screens stop seeing a destroyed instance.
        security_page_activity = null;
        super.onDestroy();
    }
}
