/*
 * Runs a four-digit PIN keypad that either opens StartActivity when the typed PIN matches the one
 * in AppPreference or, while the stored PIN is "0000", takes two entries and saves the second as
 * the new PIN. Digit taps go through onClick into setPIN, which fills the four star slots and,
 * once the fourth is filled, acts according to the shared state held in current. onCreate also
 * registers BootUpReceiver and binds AppLockService; when the binding connects, the connection
 * callback scans the installed system packages and saves those whose package name contains
 * "contacts" to AppPreference. onResume decides from FastSave flags and connectivity whether to
 * load a banner ad or hide its container. onDestroy undoes the registration and binding made in
 * onCreate and clears the static activity reference.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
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
import com.dm.apps.hidephonenumber.receiver.BootUpReceiver;
import com.dm.apps.hidephonenumber.services.AppLockService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the ten digit buttons, the delete area and the hint area, so
 * every tap arrives in onClick.
 */
public class LockScreenActivity extends AppCompatActivity implements View.OnClickListener {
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
    private RelativeLayout rel_del;
    /**
     * pass holds the four typed digits in the non-"0000" branch of setPIN, but is forced to "0000"
     * in the other branch.
     */
    private String pass, oldPIN, newPIN, confirmPIN;
    /**
     * Position in the OLD, NEW, CONFIRM flow; onCreate starts it at OLD and setPIN advances it.
     */
    private CHANGEPIN_TYPE current;
    private TextView txtPleaseEnterPIN;
    private RelativeLayout rel_hint;

    /**
     * Digits behind the four star slots, in order; they are concatenated once slot four is filled.
     */
    String num1 = "";
    String num2 = "";
    String num3 = "";
    String num4 = "";
    private AppLockService.ServiceBinder mService;
    private BootUpReceiver receiver = new BootUpReceiver();
    ArrayList<String> prolist;

    /**
     * Set to the most recently created instance in onCreate and cleared in onDestroy.
     */
    public static Activity activity;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConstants.overridePendingTransitionEnter(this);
        setContentView(R.layout.activity_lock_screen);

        try {
            activity = this;
            // Called from onCreate, which already runs on the UI thread, so this runnable executes
            // at once, before the views below are looked up.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Broadcast receiver
                    IntentFilter filter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
                    filter.addAction(Intent.ACTION_BOOT_COMPLETED);
                    registerReceiver(receiver, filter);

                    Intent intent = new Intent(LockScreenActivity.this, AppLockService.class);
                    // BIND_AUTO_CREATE starts AppLockService if needed; the result arrives later
                    // in mConnection, and onDestroy unbinds it.
                    bindService(intent, mConnection, BIND_AUTO_CREATE);
                }
            });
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

            current = CHANGEPIN_TYPE.OLD;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<String> pathList = new ArrayList<String>();

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // Assumes AppLockService returns its own ServiceBinder; any other binder type
                // throws, which the catch below prints.
                mService = (AppLockService.ServiceBinder) service;
                if (mService != null) {
                    prolist = new ArrayList<>();
                    // Flags 0 requests only basic package data; the label is fetched separately
                    // per package below.
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);

                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo p = packages.get(i);

                        // Only packages flagged as system or updated system apps are examined.
                        if (isSystemPackage(p)) {
                            String pkg = p.applicationInfo.packageName;
                            Log.e("ContactPackage", pkg);
                            PackageManager pm = getApplicationContext().getPackageManager();
                            // A package that cannot be found here throws, and the outer catch then
                            // ends the scan before the list is saved.
                            ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                            String Name = pm.getApplicationLabel(ai).toString();
                            Log.e("ContactName", Name);
                            // Case-sensitive substring match on the package name, not on the label
                            // logged above.
                            if (pkg.contains("contacts")) {
                                prolist.add(pkg);
                            }
                        }
                    }
                    // Written under the AppPreference.arraylist key on every connection, including
                    // when no package matched and the list is empty.
                    AppPreference.saveArrayList(prolist, AppPreference.arraylist, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Called when the service connection is lost; the binder reference is dropped.
            mService = null;
        }
    };

    /**
     * Adds one digit to the first empty slot and, once slot four holds a star, checks or stores
     * the PIN. Example with a stored "0000": taps 1,2,3,4 clear the slots and move current to NEW;
     * taps 5,6,7,8 then save "5678" and open StartActivity. On a later launch the stored PIN is
     * "5678", so taps 5,6,7,8 open StartActivity directly.
     */
    public void setPIN(String number) {
        try {
            // Slots are tested left to right; if all four already hold a star, the digit is
            // dropped and only the check below runs.
            if (buttonPIN1.getText().toString().equalsIgnoreCase("")) {
                num1 = number;
                buttonPIN1.setText("*");
            } else if (buttonPIN2.getText().toString().equalsIgnoreCase("")) {
                num2 = number;
                buttonPIN2.setText("*");
            } else if (buttonPIN3.getText().toString().equalsIgnoreCase("")) {
                num3 = number;
                buttonPIN3.setText("*");
            } else if (buttonPIN4.getText().toString().equalsIgnoreCase("")) {
                num4 = number;
                buttonPIN4.setText("*");
            }

            AppPreference appPreference = new AppPreference(this);
            // The stored PIN is read again for each tap, so a PIN saved in this method changes the
            // branch taken on later taps.
            if (appPreference.getPIN().equals("0000")) {
                if (!buttonPIN4.getText().toString().equalsIgnoreCase("")) {
                    Log.e("test", "PIN");
                    // enteredPIN keeps the typed digits, while pass and the stored PIN are set to
                    // "0000" before the state checks.
                    enteredPIN = num1 + "" + num2 + "" + num3 + "" + num4;
                    pass = "0000";
                    appPreference.savePIN("0000");
                    if (!buttonPIN4.getText().toString().equalsIgnoreCase("")) {
                        pass = "0000";

                        // In OLD the comparison is between "0000" and the value just saved, so the
                        // first four digits are not checked; the slots are cleared for a second
                        // entry.
                        if (current == CHANGEPIN_TYPE.OLD && pass.equalsIgnoreCase(appPreference.getPIN())) {
                            buttonPIN1.setText("");
                            buttonPIN2.setText("");
                            buttonPIN3.setText("");
                            buttonPIN4.setText("");
                            num1 = "";
                            num2 = "";
                            num3 = "";
                            num4 = "";
                            oldPIN = pass;
                            txtPleaseEnterPIN.setText("Confirm PIN :");
                            current = CHANGEPIN_TYPE.NEW;
                        } else if (current == CHANGEPIN_TYPE.NEW) {
                            // The second four-digit entry replaces the stored PIN, and the
                            // activity hands over to StartActivity.
                            appPreference.savePIN(enteredPIN);
                            newPIN = pass;
                            txtPleaseEnterPIN.setText("Confirm PIN :");
                            current = CHANGEPIN_TYPE.CONFIRM;
                            startActivity(new Intent(LockScreenActivity.this, StartActivity.class));
                            finish();
                        } else if (current == CHANGEPIN_TYPE.CONFIRM) {
                            confirmPIN = pass;
                            if (newPIN.equalsIgnoreCase(confirmPIN)) {
                                EUGeneralClass.ShowSuccessToast(this, "Created PIN successfully!");
                                appPreference.savePIN(pass);
                                startActivity(new Intent(LockScreenActivity.this, StartActivity.class));
                                finish();
                            } else {
                                EUGeneralClass.ShowErrorToast(this, "New PIN & Confirm PIN does not matched!");
                            }
                        } else {
                            EUGeneralClass.ShowErrorToast(this, "PIN not matched!");
                        }
                    }
                }
            } else if (appPreference.getPIN() != "0000") {
                if (!buttonPIN4.getText().toString().equalsIgnoreCase("")) {

                    Log.e("test", "PIN");
                    // Example: slots filled by taps 5,6,7,8 give "5678", compared
                    // case-insensitively with the stored PIN.
                    pass = num1 + "" + num2 + "" + num3 + "" + num4;

                    if (current == CHANGEPIN_TYPE.OLD && pass.equalsIgnoreCase(appPreference.getPIN())) {

                        // A matching PIN in the OLD state unlocks by opening StartActivity and
                        // closing this screen.
                        Intent i = new Intent(LockScreenActivity.this, StartActivity.class);
                        startActivity(i);
                        finish();
                    } else if (pass != appPreference.getPIN()) {
                        // The error toast is followed by clearing the stars and digits so entry
                        // restarts from slot one.
                        EUGeneralClass.ShowErrorToast(this, "PIN incorrect!");
                        buttonPIN1.setText("");
                        buttonPIN2.setText("");
                        buttonPIN3.setText("");
                        buttonPIN4.setText("");
                        num1 = "";
                        num2 = "";
                        num3 = "";
                        num4 = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned only in the "0000" branch of setPIN and read there when saving the new PIN.
     */
    private String enteredPIN;

    @Override
    public void onClick(View view) {
        try {
            AppPreference mPref = AppPreference.getInstance(this);
            // Every click, including digits and delete, is handled only when AppPreference reports
            // isVibrate as true; otherwise taps do nothing.
            if (mPref.isVibrate()) {
                switch (view.getId()) {
                    case R.id.button_PIN1:
                        break;
                    case R.id.button_PIN2:
                        break;
                    case R.id.button_PIN3:
                        break;
                    case R.id.button_PIN4:
                        if (buttonPIN4.getText().toString().equalsIgnoreCase("")
                                && buttonPIN3.getText().toString().equalsIgnoreCase("")
                                && buttonPIN2.getText().toString().equalsIgnoreCase("")) {
                            buttonPIN1.getText().toString().equalsIgnoreCase("");
                        }
                        break;
                    case R.id.button_num0:
                        setPIN("0");
                        break;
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
                    // Removes the star from the rightmost filled slot only; the matching num field
                    // keeps its digit until setPIN overwrites it, because the next digit goes into
                    // the first empty slot.
                    case R.id.rel_del:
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
                    // Tapping the hint area closes this screen without checking a PIN.
                    case R.id.rel_hint:
                        finish();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // True for system apps and updated system apps
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // Masks the application flags with both bits, so either one being set makes the package
        // count as a system package.
        return ((pkgInfo.applicationInfo.flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) ? true : false;
    }

    /**
     * Returns "" for null or empty input, the input unchanged if it already starts upper case, and
     * otherwise upper-cases only the first character, e.g. "contacts" becomes "Contacts".
     */
    private String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    //region Screen States
    /**
     * Enum for three different states of the UI.
     * OLD: Confirm old PIN before change
     * NEW: Set new PIN
     * CONFIRM : Confirm new PIN before set
     */
    private enum CHANGEPIN_TYPE {OLD, NEW, CONFIRM}


    //region Google Admob Ad Method
    @Override
    protected void onResume() {
        super.onResume();
        // Ad visibility is decided again on every resume, so a change to the FastSave flags or to
        // connectivity takes effect when the screen returns.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // A banner is loaded only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USER_ONLY is true; each other case hides the container.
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

        // Defaults to false when the flag was never stored, which hides the ad layout.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            LoadAdMobBannerAd();
        } else {
            HideViews();
        }
    }

    private void HideViews() {
        // GONE removes the ad container from layout so it takes up no space.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Each call creates a new AdView and puts it in ad_layout in place of the one from an earlier
     * resume.
     */
    private void LoadAdMobBannerAd() {
        banner_adRequest = new AdRequest.Builder().build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);

        AdView adView = new AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(EUGeneralHelper.ad_mob_banner_ad_id);
        adView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Anchored adaptive size computed from the current screen width in dp, e.g. 360 for a
        // 360dp-wide screen, so the height follows the width and orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,
                getResources().getConfiguration().screenWidthDp);
    }

    @Override
    public void onBackPressed() {
        // The superclass call already finishes the activity; BackScreen then sets the open-ad flag
        // and applies the exit transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // Set before finishing so code reading EUGeneralHelper.is_show_open_ad sees it after this
        // screen closes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Applied after finish so the exit animation replaces the default close transition.
        AppConstants.overridePendingTransitionExit(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver and bindService calls made in onCreate; unbinding drops
        // this screen's binding to AppLockService.
        unregisterReceiver(receiver);
        unbindService(mConnection);
        // Cleared so the static field does not keep a destroyed activity reachable.
        activity = null;
        super.onDestroy();
    }
}
