/*
 * Builds the app's start screen: it binds AppLockService, wires buttons that open the contact
 * manager, the PIN settings (after the overlay permission is granted), the settings screen and a
 * remove-ads purchase, and shows a one-time policy dialog. On devices whose MIUI version is 9 or
 * higher, it also offers a prompt to open the app's system settings. Google Play Billing runs
 * through one shared BillingClient: owned purchases are checked at startup, and new ones arrive in
 * onPurchasesUpdated. Both paths set the persisted REMOVE_ADS flag. onResume reads that flag on
 * every resume to either load a rectangle banner or hide the ad views.
 */
package com.dm.apps.hidephonenumber.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.services.AppLockService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.List;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Loaded once in onCreate and shared by the info and ad-free image clicks as the press
     * feedback.
     */
    Animation push_animation;
    ImageView img_info, img_ad_free;
    LinearLayout linearLayoutManageContacts, linearLayoutPinLockSettings;
    /**
     * Static reference to this activity, used as the context for the exit dialog and the
     * permission toast; cleared in onDestroy.
     */
    public static Activity start_activity;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches on this
     * value to resume the PIN settings flow.
     */
    int REQUEST_OVERLAY_PERMISSION = 1001;
    /**
     * Holds the "accept" value from the "phonebook" preferences, which defaults to "no"; "yes"
     * means the policy dialog was accepted on an earlier run.
     */
    private String policyaccept;
    Button btn_accept;
    /* ad mob variables */
    AdRequest banner_adRequest;
    /**
     * Container for the banner; it is looked up again in both HideViews and
     * LoadAdMobBannerRectangleAd rather than in onCreate.
     */
    RelativeLayout rel_ad_layout;

    /**
     * Created in InAppBillingSetup and used later by InAppPurchase, queryPurchases and
     * handlePurchase, so setup must run before any of them.
     */
    private BillingClient mBillingClient;//InApp billing client


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        try {
            start_activity = StartActivity.this;
            // Clears the shared open-ad flag while this screen starts.
            EUGeneralHelper.is_show_open_ad = false;
   
            MyExitView.init(this);
            push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
            img_info = findViewById(R.id.img_info);
            img_ad_free = findViewById(R.id.img_ad_free);


            // Runs before the click listeners are set, so mBillingClient exists by the time the
            // ad-free button can call InAppPurchase.
            InAppBillingSetup();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // StrictMode's disableDeathOnFileUriExposure is called through reflection; any
                    // failure is printed and startup continues.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent mIntent = new Intent(StartActivity.this, AppLockService.class);

            // BIND_AUTO_CREATE starts AppLockService if needed; mConnection receives the binder,
            // and onDestroy unbinds with the same connection object.
            bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);

            linearLayoutManageContacts = findViewById(R.id.linearlayout_manage_contacts);
            linearLayoutPinLockSettings = findViewById(R.id.linearlayout_pinlocksettings);


            linearLayoutManageContacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the shared interstitial flag before HomeActivity opens.
                    EUGeneralHelper.is_show_interstitial_ad = true;
                    Intent i = new Intent(StartActivity.this, HomeActivity.class);
                    startActivity(i);
                }
            });
            linearLayoutPinLockSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On API 23+ the overlay permission must be granted first. Without it, the
                    // system settings screen opens and the result returns to onActivityResult.
                    // Below API 23, PinSettingsActivity opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(StartActivity.this)) {
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse("package:" + StartActivity.this.getPackageName()));
                            startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                        } else {
                            PINSettingsScreen();
                        }
                    } else {
                        PINSettingsScreen();
                    }
                }
            });
            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    final Intent i_intro = new Intent(StartActivity.this, SettingActivity.class);
                    startActivity(i_intro);

                }
            });
            img_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    ConformPurchaseDialog();
                }
            });

            // Because getString is given the default "no", a missing key yields "no" and sends the
            // user to the policy-dialog branch below.
            SharedPreferences pref_for_accept = getSharedPreferences("phonebook", MODE_PRIVATE);
            if (pref_for_accept.getString("accept", "no") != null) {
                policyaccept = pref_for_accept.getString("accept", "no");
            }
            // "yes" means the policy was already accepted, so only the MIUI permission prompt may
            // appear; any other value besides "no" shows nothing.
            if (policyaccept.equals("yes")) {
                try {
                    @SuppressLint("PrivateApi")
                    Class<?> c = Class.forName("android.os.SystemProperties");
                    Method get = c.getMethod("get", String.class);
                    String miuiVersionName = (String) (get.invoke(c, "ro.miui.ui.version.name"));
                    int version = Integer.parseInt(miuiVersionName.substring(1));
                    if (miuiVersionName != null && version >= 9) {
                        // DoNotShow is stored as a string, and any stored value other than "false"
                        // counts as opted out.
                        boolean is_not_show = !FastSave.getInstance().getString("DoNotShow", "false").equals("false");
                        if (is_not_show == false) {
                            // Reuses the dialog_rate layout and overwrites its header, message and
                            // both button labels for the permission prompt.
                            final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
                            conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            conform_dialog.setContentView(R.layout.dialog_rate);

                            final Button btn_dialog_proceed = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
                            final Button btn_dialog_donotshow = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
                            TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
                            TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
                            txt_header.setText("Permission");
                            txt_message.setText("Other permissions > Display pop-up windows while running in the background");
                            btn_dialog_proceed.setText("Proceed");
                            btn_dialog_donotshow.setText("Don't show again");

                            btn_dialog_proceed.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {

                                    try {
                                        // Opens this app's details page in system settings; if no
                                        // activity handles that intent, the error is printed and
                                        // the dialog still closes.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    conform_dialog.dismiss();
                                }
                            });
                            btn_dialog_donotshow.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Persists the opt-out so both MIUI prompt branches skip the
                                    // dialog on later starts.
                                    FastSave.getInstance().saveString("DoNotShow", "true");
                                    Toast.makeText(StartActivity.this, "Please allow permission for opening pin lock screen for system default contact app of phone.", Toast.LENGTH_SHORT).show();
                                    conform_dialog.dismiss();


                                }
                            });
                            conform_dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (policyaccept.equals("no")) {
                // First-run branch: shows the policy dialog, which the user can close only with
                // the accept button (see the cancelable settings below).
                final Dialog dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
                LayoutInflater dialogInflater = getLayoutInflater();
                View dialog_view = dialogInflater.inflate(R.layout.dialog_policy, null, false);
                btn_accept = dialog_view.findViewById(R.id.btn_accept);
                btn_accept.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto/ROBOTO-BOLD.TTF"));
                btn_accept.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Writing "yes" here makes the next onCreate take the already-accepted
                        // branch above.
                        SharedPreferences pref_for_accept = getSharedPreferences("phonebook", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref_for_accept.edit();
                        editor.putString("accept", "yes");
                        editor.apply();

                        // Repeats the MIUI check right after acceptance, so a first-run user on
                        // MIUI 9+ sees the permission prompt without restarting; failures are
                        // silently ignored here.
                        try {
                            @SuppressLint("PrivateApi")
                            Class<?> c = Class.forName("android.os.SystemProperties");
                            Method get = c.getMethod("get", String.class);
                            String miuiVersionName = (String) (get.invoke(c, "ro.miui.ui.version.name"));
                            int version = Integer.parseInt(miuiVersionName.substring(1));
                            if (miuiVersionName != null && version >= 9) {
                                boolean is_not_show = !FastSave.getInstance().getString("DoNotShow", "false").equals("false");
                                if (is_not_show == false) {

                                    final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
                                    conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    conform_dialog.setContentView(R.layout.dialog_rate);

                                    final Button btn_dialog_proceed = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
                                    final Button btn_dialog_donotshow = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
                                    TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
                                    TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
                                    txt_header.setText("Permission");
                                    txt_message.setText("Other permissions > Display pop-up windows while running in the background");
                                    btn_dialog_proceed.setText("Proceed");
                                    btn_dialog_donotshow.setText("Don't show again");

                                    btn_dialog_proceed.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {

                                            try {
                                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            conform_dialog.dismiss();
                                        }
                                    });
                                    btn_dialog_donotshow.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            FastSave.getInstance().saveString("DoNotShow", "true");
                                            Toast.makeText(StartActivity.this, "Please allow permission for opening pin lock screen for system default contact app of phone.", Toast.LENGTH_SHORT).show();
                                            conform_dialog.dismiss();


                                        }
                                    });
                                    conform_dialog.show();
                                }
                            }
                        } catch (Exception e) {
                        }
                        // Closes the policy dialog after the MIUI prompt, if any, has been shown.
                        dialog.cancel();
                    }
                });
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialog_view);
                // Both settings keep the dialog from closing on outside touch or the back key, so
                // the accept button is its only exit.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the AppLockService binder while bound and clears it when the service disconnects.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            mService = ((AppLockService.ServiceBinder) binder);

        }

        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }

    };
    /**
     * Binder set by mConnection; it is null before the connection completes and after a
     * disconnect.
     */
    AppLockService.ServiceBinder mService;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY_PERMISSION) {
            // Checks the permission again after returning from settings, because the result code
            // does not say whether the user granted it.
            if (Settings.canDrawOverlays(this)) {

                PINSettingsScreen();
            } else {
                // Uses the static start_activity as the Toast context.
                Toast.makeText(start_activity, "Please allow permission for setting pin for system default contact app of phone.", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Opens PinSettingsActivity; callers reach it only once the overlay permission is held or is
     * not needed (below API 23).
     */
    private void PINSettingsScreen() {
        Intent i_settings_activity = new Intent(StartActivity.this, PinSettingsActivity.class);
        startActivity(i_settings_activity);
    }

    private void InAppBillingSetup() {
        // Registers this activity as the PurchasesUpdatedListener, so results from
        // launchBillingFlow arrive in onPurchasesUpdated. enablePendingPurchases allows purchases
        // that finish later.
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }

        });
        // Looks up already-owned in-app products immediately after starting the connection.
        queryPurchases();
    }

    /**
     * Confirmation step before billing: "Purchase" calls InAppPurchase and "Cancel" only
     * dismisses. The dialog closes in both cases, even if InAppPurchase throws.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);


        final Button btn_dialog_proceed = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_dialog_donotshow = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");

        btn_dialog_proceed.setText("Purchase");
        btn_dialog_donotshow.setText("Cancel");
        btn_dialog_proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    InAppPurchase();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_dialog_donotshow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                conform_dialog.dismiss();


            }
        });
        conform_dialog.show();

    }

    private void InAppPurchase() {
        // Requests details for the single remove-ads product ID as an INAPP product.
        ImmutableList<QueryProductDetailsParams.Product> productList =
                ImmutableList.of(QueryProductDetailsParams.Product.newBuilder().setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP).build());


        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Launches the purchase flow only for a returned entry whose ID matches
                        // the remove-ads product; an empty list launches nothing.
                        for (ProductDetails productDetails : productDetailsList) {
                            String productId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {

                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of(
                                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build()
                                        );

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                            }
                        }
                    }
                });

    }

    /**
     * Sets REMOVE_ADS for any owned purchase that contains the remove-ads product but does not
     * hide views itself. The flag takes effect the next time onResume calls AdMobConsent.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                // Stops early when the purchases list is null.
                if (purchases == null) {
                    return;
                }

                if (!purchases.isEmpty()) {
                    for (Purchase p : purchases) {
                        if (p.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // On success, every returned purchase is passed to handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase p : purchases) {
                handlePurchase(p);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state; pending ones are left untouched. An
     * unacknowledged purchase is acknowledged first, and the flag is set only when acknowledgement
     * returns OK. An already acknowledged purchase sets the flag directly if it contains the
     * remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // Logs the acknowledgement response code and debug message for every reply,
                    // not just failures.
                    Log.e("result", "" + billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();

                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {

                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a REMOVE_ADS flag set by a billing callback while the screen
        // was in the background is applied when the user returns.
        AdMobConsent();
    }

    /**
     * Shows a banner only when all three hold: ads are not removed, the device is online and the
     * Play-store-only flag is set. Every other combination calls HideViews. For example, an online
     * device without the Play-store flag ends in HideViews through AdsProcess.
     */
    private void AdMobConsent() {

        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (remove_ads == false) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    private void AdsProcess() {
        // GOOGLE_PLAY_STORE_USER_ONLY defaults to false, so the banner stays hidden until that
        // flag has been saved as true.
        boolean google_play = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (google_play == true) {
            LoadAdMobBannerRectangleAd();
        } else {
            HideViews();
        }
    }


    /**
     * Hides both the banner container and the ad-free button, so a user who has removed ads can no
     * longer start the purchase.
     */
    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerRectangleAd() {
        banner_adRequest = new AdRequest.Builder()
                .build();
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.VISIBLE);
        // A new medium-rectangle AdView is created on each call; removeAllViews below keeps
        // repeated resumes from stacking banners in the container.
        AdView mAdView = new AdView(StartActivity.this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);

        mAdView.setAdUnitId(EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
        mAdView.loadAd(banner_adRequest);
        rel_ad_layout.removeAllViews();
        rel_ad_layout.addView(mAdView);

    }

    @Override
    public void onBackPressed() {
        // Chooses the exit UI with the same flags as AdMobConsent. The native exit screen is used
        // only when ads are not removed, the device is online and the Play-store flag is set;
        // every other case shows EUGeneralClass.ExitDialog.
        boolean bool_remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        if (bool_remove_ads == false) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                boolean bool_exit_native_ad = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
                if (bool_exit_native_ad == true) {
                    MyExitView.OpenExitScreen(bool_remove_ads, EUGeneralHelper.ad_mob_native_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
                }

            } else {
                EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(StartActivity.this, start_activity);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds with the connection bound in onCreate and clears the static reference before the
        // superclass teardown.
        unbindService(mConnection);
        start_activity = null;
        super.onDestroy();
    }
}
