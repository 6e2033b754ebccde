/*
 * Guides the user through changing a stored four-digit PIN on a keypad screen. The old PIN must
 * match the value read from AppPreference; then a new PIN is entered and confirmed before it is
 * saved. Digit taps go from onClick to setPIN, which fills the four masked slots in order. When
 * the fourth slot is filled, setPIN acts on the current stage and moves it from OLD to NEW to
 * CONFIRM. The slot texts record which position comes next, while num1 to num4 hold the real
 * digits. On every resume the screen shows or hides an adaptive AdMob banner, based on FastSave
 * flags and connectivity.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.AppConstants;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.preference.AppPreference;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Registered as the click listener for the keypad, hint and delete views, so every input reaches
 * onClick.
 */
public class ChangePINActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this instance in onCreate so code outside the class can reach the running screen;
     * cleared in onDestroy.
     */
    public static Activity change_PIN_activity;

    /**
     * Slot buttons show "*" once filled and "" when empty; whether their text is empty is the only
     * record of which position takes the next digit.
     */
    private Button buttonPIN1;
    private Button buttonPIN2;
    private Button buttonPIN3;
    private Button buttonPIN4;
    private Button buttonNum0;
    private Button buttonNum1;
    private Button buttonNum2;
    private Button buttonNum3;
    private Button buttonNum4;
    private Button buttonNum5;
    private Button buttonNum6;
    private Button buttonNum7;
    private Button buttonNum8;
    private Button buttonNum9;
    /**
     * rel_hint closes the screen without saving, and rel_del clears the last filled slot.
     */
    private RelativeLayout rel_hint;
    private RelativeLayout rel_del;
    private TextView txtPleaseEnterPIN;
    /**
     * Set true only after a confirmed new PIN has been saved, just before the screen closes.
     */
    boolean is_pw_change = false;
    boolean galleryFlag  = false;
    /**
     * Hold the digits behind slots 1 to 4 in the same order; setPIN joins them to form the entry,
     * so taps 1, 9, 0, 5 give "1905".
     */
    String num1 = "";
    String num2 = "";
    String num3 = "";
    String num4 = "";
    /**
     * newPIN keeps the NEW-stage entry so the CONFIRM entry can be compared against it.
     */
    private String newPIN;
    private String confirmPIN;

    /**
     * Set to OLD in onCreate and only ever moved forward by setPIN.
     */
    private CHANGEPIN_TYPE current;

    public enum CHANGEPIN_TYPE {
        OLD,
        NEW,
        CONFIRM
    }

    //**********************************************************************************************
    //onCreate(Bundle savedInstanceState)
    //**********************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(this);
        // Reuses the lock-screen layout, so the prompt text is replaced below to name the first
        // stage.
        setContentView(R.layout.activity_lock_screen);
        try {
            change_PIN_activity = this;
            buttonPIN1 = findViewById(R.id.button_PIN1);
            buttonPIN2 = findViewById(R.id.button_PIN2);
            buttonPIN3 = findViewById(R.id.button_PIN3);
            buttonPIN4 = findViewById(R.id.button_PIN4);

            buttonNum0 = findViewById(R.id.button_num0);
            buttonNum1 = findViewById(R.id.button_num1);
            buttonNum2 = findViewById(R.id.button_num2);
            buttonNum3 = findViewById(R.id.button_num3);
            buttonNum4 = findViewById(R.id.button_num4);
            buttonNum5 = findViewById(R.id.button_num5);
            buttonNum6 = findViewById(R.id.button_num6);
            buttonNum7 = findViewById(R.id.button_num7);
            buttonNum8 = findViewById(R.id.button_num8);
            buttonNum9 = findViewById(R.id.button_num9);
            rel_hint = findViewById(R.id.rel_hint);
            rel_del = findViewById(R.id.rel_del);

            txtPleaseEnterPIN = findViewById(R.id.txtPleaseEnterPIN);

            // Prompt for the OLD stage; setPIN changes it as the stage advances.
            txtPleaseEnterPIN.setText("Enter old PIN");

            // Each call builds a separate Typeface from the same asset file.
            buttonNum0.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum5.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum6.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum7.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum8.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
            buttonNum9.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/Roboto-Regular.ttf"));

            // One listener serves all keys; onClick tells them apart by view id.
            buttonNum0.setOnClickListener(this);
            buttonNum1.setOnClickListener(this);
            buttonNum2.setOnClickListener(this);
            buttonNum3.setOnClickListener(this);
            buttonNum4.setOnClickListener(this);
            buttonNum5.setOnClickListener(this);
            buttonNum6.setOnClickListener(this);
            buttonNum7.setOnClickListener(this);
            buttonNum8.setOnClickListener(this);
            buttonNum9.setOnClickListener(this);
            rel_hint.setOnClickListener(this);
            rel_del.setOnClickListener(this);

            Log.e("test", "GalleryFlagL: " + galleryFlag);

            current = CHANGEPIN_TYPE.OLD;


    }catch (Exception ex){
        ex.printStackTrace();
    }
    }

    //**********************************************************************************************
    //setPIN(String num)
    //**********************************************************************************************
    private void setPIN(String num) {

        // Any exception during a tap is caught and only printed, so the screen stays in its
        // current stage.
        try {
            // The first empty slot takes the digit. If all four are already full, no branch
            // matches and the digit is dropped.
            if (buttonPIN1.getText().toString().equalsIgnoreCase("")) {
                num1 = num;
                buttonPIN1.setText("*");
            } else if (buttonPIN2.getText().toString().equalsIgnoreCase("")) {
                num2 = num;
                buttonPIN2.setText("*");
            } else if (buttonPIN3.getText().toString().equalsIgnoreCase("")) {
                num3 = num;
                buttonPIN3.setText("*");
            } else if (buttonPIN4.getText().toString().equalsIgnoreCase("")) {
                num4 = num;
                buttonPIN4.setText("*");
            }
            // True once slot 4 is filled, and also on any later tap while all four stay full,
            // which re-checks the same four digits.
            if (!buttonPIN4.getText().toString().equalsIgnoreCase("")) {

                String str=num1+num2+num3+num4;

                // A fresh AppPreference is made for each check; it supplies the stored PIN and
                // saves the new one.
                AppPreference fr = new AppPreference(this);

                // Only the OLD stage compares against the stored PIN. For digit-only strings,
                // equalsIgnoreCase behaves like equals.
                if(current == CHANGEPIN_TYPE.OLD && str.equalsIgnoreCase(fr.getPIN())){

                    // Clearing both the masks and the digits sends the next tap back to slot 1 for
                    // the following stage.
                    buttonPIN1.setText("");
                    buttonPIN2.setText("");
                    buttonPIN3.setText("");
                    buttonPIN4.setText("");

                    num1 = "";
                    num2 = "";
                    num3 = "";
                    num4 = "";

                    txtPleaseEnterPIN.setText("Enter new PIN");

                    current = CHANGEPIN_TYPE.NEW;
                }
                else if(current == CHANGEPIN_TYPE.NEW){

                    buttonPIN1.setText("");
                    buttonPIN2.setText("");
                    buttonPIN3.setText("");
                    buttonPIN4.setText("");

                    num1 = "";
                    num2 = "";
                    num3 = "";
                    num4 = "";

                    newPIN = str;

                    txtPleaseEnterPIN.setText("Confirm PIN");

                    current = CHANGEPIN_TYPE.CONFIRM;
                }
                else if(current == CHANGEPIN_TYPE.CONFIRM){
                    // Records the confirmation entry; the check below compares str directly with
                    // newPIN.
                    confirmPIN = str;

                    // On a mismatch the stage stays CONFIRM and the slots stay filled, so the user
                    // must delete digits to retry.
                    if(newPIN.equalsIgnoreCase(str)){

                        EUGeneralClass.ShowSuccessToast(this,"PIN changed successfully!");

                        // The PIN is written only after a successful match, then the screen closes
                        // through onBackPressed.
                        fr.savePIN(str);

                        is_pw_change = true;

                        onBackPressed();
                    }
                    else{

                        EUGeneralClass.ShowErrorToast(this,"New & Confirm PIN does not matched!");
                    }
                }
                else
                {
                    // Reached in the OLD stage when the entry differs from the stored PIN. The
                    // stage stays OLD and the slots stay full.
                    EUGeneralClass.ShowErrorToast(this,"PIN not matched!");
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //******************************************************************************************************
    //onClick(View v)
    //******************************************************************************************************
    @Override
    public void onClick(View v) {
        try {
            // Digit ids map to their digit strings. An id not listed here falls through the switch
            // and does nothing.
            switch (v.getId()) {
                case R.id.button_num1:
                    setPIN("1");
                    break;
                case R.id.button_num2:
                    setPIN("2");
                    break;
                case R.id.button_num3:
                    setPIN("3");
                    break;
                case R.id.button_num4:
                    setPIN("4");
                    break;
                case R.id.button_num5:
                    setPIN("5");
                    break;
                case R.id.button_num6:
                    setPIN("6");
                    break;
                case R.id.button_num7:
                    setPIN("7");
                    break;
                case R.id.button_num8:
                    setPIN("8");
                    break;
                case R.id.button_num9:
                    setPIN("9");
                    break;
                case R.id.button_num0:
                    setPIN("0");
                    break;
                case R.id.rel_hint:
                    // Closes the screen without saving and without the BackScreen path, so
                    // is_show_open_ad is not set here.
                    this.finish();
                    break;
                case R.id.rel_del:
                    // Clears the last filled slot, scanning from 4 back to 1. The matching numN is
                    // left as is, and setPIN overwrites it when that slot is filled again.
                    if (!buttonPIN4.getText().toString().equalsIgnoreCase("")) {
                        buttonPIN4.setText("");
                    } else if (!buttonPIN3.getText().toString().equalsIgnoreCase("")) {
                        buttonPIN3.setText("");
                    } else if (!buttonPIN2.getText().toString().equalsIgnoreCase("")) {
                        buttonPIN2.setText("");
                    } else if (!buttonPIN1.getText().toString().equalsIgnoreCase("")) {
                        buttonPIN1.setText("");
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    //************************************************************************************************************
    //AdMob
    //************************************************************************************************************
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, so the banner follows the current flags and connectivity each time
        // the screen returns.
        AdMobConsent();
    }


    //*****************************************************************************************
    //AdMobConsent
    //*****************************************************************************************
    private void AdMobConsent() {


        // A true REMOVE_ADS flag hides the banner, and so does being offline; only the online case
        // without that flag goes on to AdsProcess.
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
    //**************************************************************************************************
//AdsProcess
//**************************************************************************************************
    private void AdsProcess() {
        // The banner loads only when GOOGLE_PLAY_STORE_USER_ONLY is true; otherwise the container
        // is hidden.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }




    //*******************************************************************************************
    //HideViews
    //*******************************************************************************************
    private void HideViews() {
        // Looks the container up again on each call, since this path can run before any banner
        // load has set the field.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    //*******************************************************************************************
    //LoadAdMobBannerAd
    //*******************************************************************************************
    private void LoadAdMobBannerAd() {
        // A new AdView is built on each load. removeAllViews before addView keeps one banner in
        // the container across repeated resumes.
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        AdView mAdView = new AdView(this);
        AdSize adSize = getAdSize();
        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        mAdView.loadAd(banner_adRequest);

        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(mAdView);
    }


    //**********************************************************************************************
    //getAdSize()
    //**********************************************************************************************
    // Adaptive banner size for the current screen width in dp.
    private AdSize getAdSize() {
        // Passes the screen width in dp from the current configuration, so the banner height
        // follows the width and orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then BackScreen sets the open-ad flag and calls
        // finish.
        super.onBackPressed();

        BackScreen();
    }

    private void BackScreen() {
        // Sets the shared flag in EUGeneralHelper before closing; both back presses and a
        // successful change reach this line.
        EUGeneralHelper.is_show_open_ad = true;

        finish();
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so it no longer points to this destroyed screen.
        change_PIN_activity = null;
        super.onDestroy();
    }
}
