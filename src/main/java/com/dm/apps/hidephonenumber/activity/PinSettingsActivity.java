/*
 * Settings screen for the PIN lock feature. A service switch stores "yes" or "no" under the key
 * "check" in the "hidephonenumber" preferences; turning it on registers BootUpReceiver and binds
 * AppLockService. Each time the binding connects, the installed system packages whose names
 * contain "contacts" are collected and saved through AppPreference. Three rows open the PIN enrol,
 * PIN change and security question screens, and the usage-access permission is requested until it
 * is granted. AdMob native and interstitial ads are loaded on each resume only when FastSave flags
 * and connectivity allow, and back navigation either shows the interstitial or closes through
 * BackScreen.
 */
package com.dm.apps.hidephonenumber.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.AppConstants;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.preference.AppPreference;
import com.dm.apps.hidephonenumber.receiver.BootUpReceiver;
import com.dm.apps.hidephonenumber.services.AppLockService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class PinSettingsActivity extends AppCompatActivity {


    /**
     * Package names of system apps whose name contains "contacts"; a new list replaces it each
     * time the service connection is made.
     */
    ArrayList<String> prolist;

    SwitchCompat switchCompatService;
    TextView textViewOnOff;

    /**
     * In-memory copy of the stored "check" flag, set to "yes" or "no" before the switch is
     * toggled; the toggle logic flips it.
     */
    String check;
    public static Activity pin_settings_activity;
    /**
     * Preferences file that holds the "check" key read on create and on every switch click.
     */
    public static final String MY_PREFS_NAME = "hidephonenumber";

    Animation push_animation;

    RelativeLayout relativeLayoutSetPINContact,relativeLayoutSetPINApp,relativeLayoutSetSecurityQuestion;

    /**
     * Key written as true in a separate preferences file once PIN enrolment returns RESULT_OK.
     */
    private static final String LOCK_ENROLLED = "ENROLLED";
    /**
     * Request code that tells the enrol result apart from the usage-access settings result, which
     * uses 100 in onActivityResult.
     */
    private static final int CODE_REQUEST_ENROLL_ACTIVITY = 500;

    RelativeLayout rel_native_ad;

    /**
     * Set when AppLockService binds and cleared on disconnect; it is only null-checked here before
     * the package scan.
     */
    private AppLockService.ServiceBinder mService;
    private BootUpReceiver bootUpReceiver = new BootUpReceiver();


    //AdMob
    NativeAd ad_mob_native_ad;
    /**
     * Holds a loaded interstitial, or null until loading succeeds, after a load failure, or once
     * the ad has been shown.
     */
    InterstitialAd ad_mob_interstitial;

    AdRequest native_ad_request,interstitial_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.overridePendingTransitionEnter(PinSettingsActivity.this);
        setContentView(R.layout.activity_pin_settings);
        try {

            // Holds a static reference to this screen, which is replaced each time the activity is
            // created and cleared when it is destroyed.
            pin_settings_activity = PinSettingsActivity.this;

            // Registers the boot receiver and binds the service whatever the switch state is;
            // BIND_AUTO_CREATE creates the service if it is not already running.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IntentFilter bootUpFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
                    bootUpFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                    registerReceiver(bootUpReceiver, bootUpFilter);
                    bindService(new Intent(PinSettingsActivity.this, AppLockService.class),
                            mConnection, Context.BIND_AUTO_CREATE);
                }
            });

            push_animation = AnimationUtils.loadAnimation(PinSettingsActivity.this, R.anim.button_push);

            relativeLayoutSetPINContact = findViewById(R.id.relativelayout_set_pin_contact);
            relativeLayoutSetPINApp = findViewById(R.id.relativelayout_set_pin_app);
            relativeLayoutSetSecurityQuestion = findViewById(R.id.relativelayout_set_security_question);

            switchCompatService = findViewById(R.id.switchAnnouncer);
            textViewOnOff = findViewById(R.id.textview_service_on_off);

            // A missing value (null) means the switch was never used and is treated as off.
            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String restoredText = prefs.getString("check", null);


            // A stored "yes" repeats the receiver registration and service binding so the running
            // service matches the switch.
            if (restoredText != null) {
                if (restoredText.equals("yes")) {
                    check = "yes";
                    switchCompatService.setChecked(true);
                    textViewOnOff.setText("Service On");
                    IntentFilter bootUpFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
                    bootUpFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                    registerReceiver(bootUpReceiver, bootUpFilter);
                    bindService(new Intent(PinSettingsActivity.this, AppLockService.class),
                            mConnection, Context.BIND_AUTO_CREATE);
                } else if (restoredText.equals("no")) {
                    check = "no";
                    switchCompatService.setChecked(false);
                    textViewOnOff.setText("Service Off");
                }

            } else {
                check = "no";
                switchCompatService.setChecked(false);
                textViewOnOff.setText("Service Off");

            }


            // Re-reads the stored flag before flipping it, so the stored value, not the switch's
            // own state, decides the result. Example: stored "no" gives check "no", which writes
            // "yes", shows "Service On" and binds; stored "yes" writes "no" and only changes the
            // label and switch.
            switchCompatService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                    String restoredText = prefs.getString("check", null);
                    if (restoredText != null) {
                       if (restoredText.equals("yes")) {
                            check = "yes";
                            switchCompatService.setChecked(true);
                            textViewOnOff.setText("Service On");
                            IntentFilter bootUpFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
                            bootUpFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                            registerReceiver(bootUpReceiver, bootUpFilter);
                            bindService(new Intent(PinSettingsActivity.this, AppLockService.class),
                                    mConnection, Context.BIND_AUTO_CREATE);
                        } else if (restoredText.equals("no")) {
                            check = "no";
                            switchCompatService.setChecked(false);
                            textViewOnOff.setText("Service Off");
                        }

                    } else {
                        check = "no";
                        switchCompatService.setChecked(false);
                        textViewOnOff.setText("Service Off");

                    }



                    // Turning off rewrites the flag and the label only; the receiver and binding
                    // stay in place until onDestroy.
                    if(check.equals("yes")){
                        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        editor.putString("check","no");
                        editor.apply();
                        switchCompatService.setChecked(false);
                        textViewOnOff.setText("Service Off");
                    }

                    else if(check.equals("no")){
                        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        editor.putString("check","yes");
                        editor.apply();
                        switchCompatService.setChecked(true);
                        textViewOnOff.setText("Service On");
                        IntentFilter bootUpFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
                        bootUpFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
                        registerReceiver(bootUpReceiver, bootUpFilter);
                        bindService(new Intent(PinSettingsActivity.this, AppLockService.class),
                                mConnection, Context.BIND_AUTO_CREATE);


                    }

                }
            });

            // Opened for a result so a successful enrolment can be recorded under LOCK_ENROLLED in
            // onActivityResult.
            relativeLayoutSetPINContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    Intent i = new Intent(PinSettingsActivity.this,EnrollPinActivity.class);
                    startActivityForResult(i, CODE_REQUEST_ENROLL_ACTIVITY);
                }
            });
            relativeLayoutSetPINApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    Intent i = new Intent(PinSettingsActivity.this,ChangePINActivity.class);
                    startActivity(i);
                }
            });

            relativeLayoutSetSecurityQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    Intent i = new Intent(PinSettingsActivity.this,SecurityPageActivity.class);
                    // Passes "securitycheck" as "false"; SecurityPageActivity decides what that
                    // value means.
                    i.putExtra("securitycheck","false");
                    startActivity(i);
                }
            });

            // The usage-stats app-op check only runs on API 21 and later; older versions never see
            // the permission dialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if (!checkIfGetPermission()) {
                    showPermissionRequestDialog();
                }
            }

            // When the "first_time" preference reads false, the security question screen is opened
            // on top of this one.
            if(!AppPreference.getFirstTime("first_time",PinSettingsActivity.this)){
                Intent i = new Intent(PinSettingsActivity.this, SecurityPageActivity.class);
                startActivity(i);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Non-cancelable dialog: "Proceed" opens the system usage-access settings with request code
     * 100, and "Cancel" only dismisses it.
     */
    private void showPermissionRequestDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(PinSettingsActivity.this);
            builder.setIcon(R.mipmap.ic_launcher)
                    .setTitle(R.string.dialog_title_warning)
                    .setCancelable(false)
                    .setMessage(R.string.dialog_content_request_permission)
                    .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivityForResult(intent, 100);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code 100 returns from usage-access settings: the dialog is shown again until access is
     * granted, and then the service is bound. Code 500 with RESULT_OK commits the enrolled flag
     * synchronously.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (!checkIfGetPermission()) {
                showPermissionRequestDialog();
            } else {
                Intent intent1 = new Intent(PinSettingsActivity.this, AppLockService.class);
                bindService(intent1, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
        else if(requestCode == CODE_REQUEST_ENROLL_ACTIVITY){
            if(resultCode==RESULT_OK){
                SharedPreferences settings  = getSharedPreferences("com.createchance.doorgod.LOCK_ENROLL_STATUS", MODE_PRIVATE);
                SharedPreferences.Editor spEditor = settings.edit();
                spEditor.putBoolean(LOCK_ENROLLED, true);
                spEditor.commit();
            }
        }
    }


    /**
     * Only MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED both lead to the
     * permission dialog; checkOpNoThrow returns a mode instead of throwing.
     */
    private boolean checkIfGetPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The single connection shared by every bindService call in this screen and by unbindService
     * in onDestroy.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        // Collects the installed system contacts packages once the service is bound
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                mService = (AppLockService.ServiceBinder) service;
                if (null != mService) {
                    // Scans every installed package on each connection. An exception anywhere,
                    // such as a failed lookup in getApplicationInfo, ends the scan before the
                    // save.
                    prolist = new ArrayList<String>();

                    PackageManager packageManager = getPackageManager();
                    List<PackageInfo> packages = packageManager.getInstalledPackages(0);

                    for (int i = 0; i < packages.size(); i++) {

                        PackageInfo p = packages.get(i);

                        // Only preinstalled or updated system packages are considered; their
                        // package names and labels are logged.
                        if (isSystemPackage(p)) {
                            String packageName = p.applicationInfo.packageName;


                            Log.e("ContactPackage", packageName + "");

                            PackageManager pm = getApplicationContext().getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                            String applicationName = pm.getApplicationLabel(ai).toString();

                            Log.e("ContactName", applicationName+"");

                             // Plain substring match on the package name, so
                             // "com.android.contacts" is added and a package without "contacts" in
                             // its name is not.
                             if (packageName.contains("contacts")) {
                                prolist.add(packageName);

                            }

                        }
                    }
                    // Stores the list under AppPreference.arraylist for readers elsewhere in the
                    // app.
                    AppPreference.saveArrayList(prolist, AppPreference.arraylist, getApplicationContext());


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            mService = null;

        }
    };


    /**
     * True when either the FLAG_SYSTEM bit or the FLAG_UPDATED_SYSTEM_APP bit is set in the
     * application flags.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags
                & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }


    /**
     * Avoids repeating the maker when the model already starts with it, ignoring case. Example:
     * manufacturer "acme" and model "acme X1" gives "Acme X1"; model "X1" gives "Acme X1".
     */
    public String getDeviceName() {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;


        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Returns "" for null or empty input and changes only the first character. Example: "acme"
     * becomes "Acme", while "Acme" is returned unchanged.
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



    /**
     * The ad decision runs again on every resume, so native and interstitial ads are reloaded each
     * time the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Ads load only when REMOVE_ADS is false and the device is online; any other case hides the ad
     * container.
     */
    private void AdMobConsent() {

        if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
            if(EUGeneralClass.isOnline(PinSettingsActivity.this)){
                AdsProcess();
            }
            else
            {
                HideViews();
            }
        }
        else
        {
            HideViews();
        }

    }


    /**
     * The GOOGLE_PLAY_STORE_USER_ONLY flag must also be true before both ad types are requested;
     * otherwise the ad container is hidden.
     */
    private void AdsProcess() {
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
            LoadAdMobNativeAd();
            LoadAdMobInterstitialAd();
        }
        else
        {
            HideViews();
        }
    }

    /**
     * Looks up the ad container on each call and collapses it with GONE, so it takes no layout
     * space.
     */
    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * Requests one native ad with video starting muted. A failure is only logged, and the
     * container keeps whatever it showed before.
     */
    private void LoadAdMobNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, EUGeneralHelper.ad_mob_native_ad_id);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Each loaded ad replaces all previous contents of native_ad_layout with a
                        // newly inflated ad view.
                        FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
                        PopulateAdMobNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        // The ad listener handles failures only; success is handled by the native-ad callback
        // registered above.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("Unified Native:","Failed to load native ad!");
            }
        }).build();
        native_ad_request = new AdRequest.Builder().build();
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Keeps a reference to the ad so onPause and onDestroy can destroy it. It then registers each
     * asset view with the NativeAdView and fills in the text, icon and rating.
     */
    private void PopulateAdMobNativeAdView(NativeAd nativeAd,NativeAdView adView){

        ad_mob_native_ad = nativeAd;

        View adAppIconView = adView.findViewById(R.id.ad_app_icon);
        View adHeadlineView = adView.findViewById(R.id.ad_headline);
        View adBodyView = adView.findViewById(R.id.ad_body);
        View adStarsView = adView.findViewById(R.id.ad_stars);
        View adPriceView = adView.findViewById(R.id.ad_price);
        View adStoreView = adView.findViewById(R.id.ad_store);
        View adAdvertiserView = adView.findViewById(R.id.ad_advertiser);
        View adCallToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Asset views must be registered with the NativeAdView before setNativeAd so the SDK links
        // them to the ad.
        adView.setIconView(adAppIconView);
        adView.setHeadlineView(adHeadlineView);
        adView.setBodyView(adBodyView);
        adView.setStarRatingView(adStarsView);
        adView.setPriceView(adPriceView);
        adView.setStoreView(adStoreView);
        adView.setAdvertiserView(adAdvertiserView);
        adView.setCallToActionView(adCallToActionView);

        MediaView adMediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(adMediaView);

        ((TextView) adHeadlineView).setText(nativeAd.getHeadline());
        ((TextView) adBodyView).setText(nativeAd.getBody());
        ((Button) adCallToActionView).setText(nativeAd.getCallToAction());

        // Optional assets may be null: a missing icon is collapsed with GONE, and missing price,
        // store, rating or advertiser become INVISIBLE.
        if (nativeAd.getIcon() == null) {
            adAppIconView.setVisibility(View.GONE);
        } else {
            ((ImageView) adAppIconView).setImageDrawable(nativeAd.getIcon().getDrawable());
            adAppIconView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adPriceView.setVisibility(View.INVISIBLE);
        } else {
            adPriceView.setVisibility(View.VISIBLE);
            ((TextView) adPriceView).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adStoreView.setVisibility(View.INVISIBLE);
        } else {
            adStoreView.setVisibility(View.VISIBLE);
            ((TextView) adStoreView).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adStarsView.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStarsView).setRating(nativeAd.getStarRating().floatValue());
            adStarsView.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adAdvertiserView.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiserView).setText(nativeAd.getAdvertiser());
            adAdvertiserView.setVisibility(View.VISIBLE);
        }
        // These lines override the visibility chosen above: body, store and price are always
        // hidden, and stars and advertiser are always shown, even when their asset was null.
        adBodyView.setVisibility(View.GONE);
        adStarsView.setVisibility(View.VISIBLE);
        adAdvertiserView.setVisibility(View.VISIBLE);
        adStoreView.setVisibility(View.GONE);
        adPriceView.setVisibility(View.GONE);
        adView.setNativeAd(nativeAd);
    }




    /**
     * Releases the native ad, removes the boot receiver, unbinds the shared connection and clears
     * the static reference to this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
        unregisterReceiver(bootUpReceiver);
        unbindService(mConnection);
        pin_settings_activity = null;
    }

    /**
     * Destroys the current native ad when the screen leaves the foreground; onResume then requests
     * a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (ad_mob_native_ad != null) {
            ad_mob_native_ad.destroy();
        }
    }



    @Override
    public void onBackPressed() {
        // Either the interstitial or BackScreen closes the screen. An ad is only offered to Play
        // Store users who have not removed ads.
        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)){
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                ShowAdMobInterstitialAd();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }


    /**
     * Loads an interstitial asynchronously; the callback stores it on success and clears the field
     * on failure, so the back press sees the latest result.
     */
    private void LoadAdMobInterstitialAd() {
        try{
            interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,EUGeneralHelper.ad_mob_interstitial_ad_id,  interstitial_adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows the ad only if one is loaded and the app process is at least STARTED; otherwise the
     * screen closes at once.
     */
    private void ShowAdMobInterstitialAd() {
        if(ad_mob_interstitial != null){
            // ProcessLifecycleOwner reflects the whole app process, not just this activity, so the
            // ad is shown only while some part of the app is visible.
            if(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
                DisplayInterstitialAd();
            }
            else
            {
                BackScreen();
            }
        }
        else
        {
            BackScreen();
        }
    }


    /**
     * Dismissal and show failure both end in BackScreen, so the screen always closes after the ad;
     * once shown, the field is cleared so the same ad is not reused.
     */
    private void DisplayInterstitialAd(){
        if (ad_mob_interstitial != null){
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback(){
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        // Clears is_show_open_ad while the interstitial is on screen; BackScreen sets it to true
        // again when the screen closes.
        ad_mob_interstitial.show(PinSettingsActivity.this);
        EUGeneralHelper.is_show_open_ad = false;
    }


    /**
     * Sets is_show_open_ad back to true, finishes the activity and applies the exit transition,
     * which runs after finish so it animates the closing screen.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        AppConstants.overridePendingTransitionExit(PinSettingsActivity.this);
    }

}
