/*
 * Runs the settings screen, where the user can switch the theme, buy an item that removes ads,
 * reset ad-consent state, share or rate the app and open the privacy policy. On Google Play
 * installs that have not removed ads, switching the theme requires watching a rewarded ad first.
 * If that ad cannot be shown, a rewarded interstitial is tried instead, and the theme flips only
 * after a reward was earned and the ad is dismissed. A billing client, connected during setup,
 * records owned purchases in the "REMOVE_ADS" flag. New purchases go through onPurchasesUpdated
 * and handlePurchase, which also hide the ad and purchase rows. Every resume either loads ads or
 * hides those rows, and back presses may show an interstitial before closing.
 */
package com.dm.apps.hidephonenumber.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.dm.apps.hidephonenumber.AppHelper;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.EUGeneralHelper;
import com.dm.apps.hidephonenumber.FireBaseInitializeApp;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.appads.AdNetworkClass;
import com.dm.apps.hidephonenumber.appads.MyInterstitialAdsManager;
import com.dm.apps.hidephonenumber.preference.AppPreference;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;

/**
 * The billing client reports purchase results to onPurchasesUpdated because this activity is its
 * listener. The activity is also passed as the reward listener to both rewarded ad types, so
 * onUserEarnedReward sets the flag that ThemeChange waits for.
 */
public class SettingActivity extends BaseActivity implements PurchasesUpdatedListener, OnUserEarnedRewardListener {
    /**
     * Holds the running instance from SetView until onDestroy sets it back to null.
     */
    public static Activity info_activity;
    RelativeLayout setting_main_layout, ad_layout, info_rel_header, rel_ad_free, rel_user_consent, rel_share_app, rel_rate_us, rel_privacy, rel_main, rel_banner;
    TextView txt_version_name;
    View view_below_ad_free, view_below_user_consent;
    FrameLayout frame_native_layout;
    ImageView switch_theme;
    MyInterstitialAdsManager interstitialAdManager;
    private BillingClient mBillingClient;
    private RewardedAd reward_ad;
    private RewardedInterstitialAd reward_interstitial_ad;
    private AdRequest reward_ad_request;
    /**
     * Set to true by onUserEarnedReward and read in both ads' dismiss callbacks. The theme changes
     * only if a reward arrived before the ad closed, and the flag is cleared again so a later
     * dismissal without a reward does nothing.
     */
    boolean is_interstitial_rewarded = false;
    /**
     * Copy of the stored "EEA_USER" flag, read in CheckUMPUser; it is false when nothing was
     * saved.
     */
    boolean is_eea_user = false;
    /**
     * Obtained in CheckUMPUser and cleared by the Reset button of ConformResetDialog.
     */
    ConsentInformation mConsentInformation;

    @Override
    protected void onCreation(Bundle savedInstanceState) {
        // All of the screen's setup happens in SetView; ads are loaded later, in onResume.
        SetView();
    }

    @SuppressLint("SetTextI18n")
    private void SetView() {
        // The whole setup shares one try block, so an exception at any step is printed and every
        // later step is skipped, including the click listeners below it.
        try {
            setContentView(R.layout.activity_setting);
            // The static handle is published before anything else in the setup can fail.
            info_activity = this;
            EUGeneralHelper.is_show_open_ad = true;
            // Billing setup starts before the views are looked up; its callback only queries
            // purchases and stores a flag, so it does not depend on those views.
            InAppBillingSetup();
            rel_main = findViewById(R.id.rel_main);
            info_rel_header = findViewById(R.id.info_rel_header);
            setting_main_layout = findViewById(R.id.setting_main_layout);
            ad_layout = findViewById(R.id.ad_layout);
            rel_banner = findViewById(R.id.rel_banner);
            frame_native_layout = findViewById(R.id.native_ad_layout);
            rel_ad_free = findViewById(R.id.setting_rel_ad_free);
            rel_user_consent = findViewById(R.id.setting_rel_user_consent);
            rel_share_app = findViewById(R.id.setting_rel_share_app);
            rel_rate_us = findViewById(R.id.setting_rel_rate_us);
            rel_privacy = findViewById(R.id.setting_rel_privacy);
            view_below_ad_free = findViewById(R.id.setting_view_2);
            view_below_user_consent = findViewById(R.id.setting_view_3);
            txt_version_name = findViewById(R.id.setting_txt_version);
            switch_theme = findViewById(R.id.switch_theme);

            // Reads this app's own package info with no extra flags, only to show its version
            // name.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txt_version_name.setText(pInfo.versionName);

            // Must run after the consent row and its divider are found, because it sets their
            // visibility.
            CheckUMPUser();

            // A stored night-theme value of true shows the switch_off image and false shows
            // switch_on, matching the images ThemeChange sets after each flip.
            if (AppPreference.GetNightThemeEnable(SettingActivity.this))
                switch_theme.setImageResource(R.drawable.switch_off);
            else
                switch_theme.setImageResource(R.drawable.switch_on);

            switch_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both flags default to false, so only a stored Play Store user who has not
                    // removed ads is sent to the ad dialog. Every other case changes the theme at
                    // once.
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
                        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                            ShowAdDialog();
                        } else
                            ThemeChange();
                    } else {
                        ThemeChange();
                    }
                }
            });

            rel_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The purchase is only started after the user confirms it in
                    // ConformPurchaseDialog.
                    ConformPurchaseDialog();
                }
            });

            rel_user_consent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation before the consent state is reset.
                    ConformResetDialog();
                }
            });

            rel_share_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralClass.ShareApp(SettingActivity.this);
                }
            });

            rel_rate_us.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EUGeneralClass.RateApp(SettingActivity.this);
                }
            });

            rel_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyPolicyScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void PrivacyPolicyScreen() {
        Intent i = new Intent(SettingActivity.this, PrivacyPolicyActivity.class);
        startActivity(i);
    }

    /**
     * Shows the consent-reset row and its divider only when the stored "EEA_USER" flag is true.
     * HideViews can hide them again later, on resume or after a purchase.
     */
    private void CheckUMPUser() {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        is_eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
        if (!is_eea_user) {
            rel_user_consent.setVisibility(View.GONE);
            view_below_user_consent.setVisibility(View.GONE);
        } else {
            rel_user_consent.setVisibility(View.VISIBLE);
            view_below_user_consent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the dialog_rate layout and rewrites its header, message and button texts. Reset
     * clears the consent state through the consent library's reset and shows a toast only if the
     * consent object exists. Both buttons dismiss the dialog.
     */
    public void ConformResetDialog() {
        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);       //Xml layout
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("Reset GDPR Consent");
        txt_message.setText("This will reset the state of the GDPR Consent so that you can simulate a user's first install experience.\nAre you sure you want to reset?");
        btn_yes.setText("Reset");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // mConsentInformation is filled in CheckUMPUser; if setup stopped before that
                // call, Reset only closes the dialog.
                if (mConsentInformation != null) {
                    mConsentInformation.reset();
                    EUGeneralClass.ShowSuccessToast(SettingActivity.this, "GDPR Consent reset successfully!");
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Same layout as the other dialogs, filled with the header and message strings held in
     * AppHelper after trimming them. Watch AD starts the rewarded flow, and the dialog is
     * dismissed right after the show is requested.
     */
    public void ShowAdDialog() {
        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);       //Xml layout
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        String ad_header = AppHelper.reward_ad_dialog_header.trim();
        String ad_message = AppHelper.reward_ad_dialog_message.trim();
        txt_header.setText(ad_header);
        txt_message.setText(ad_message);
        btn_yes.setText("Watch AD");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShowRewardedAd();
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * A new manager is built on every resume that loads ads; onBackPressed uses it when it exists.
     * Both callbacks end in BackScreen, so closing the screen after a back press depends on one of
     * them being called. A success clears is_show_interstitial_ad after BackScreen, and a failure
     * sets it before.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                // if failed to show ad then set below variable to true and close
                EUGeneralHelper.is_show_interstitial_ad = true;
                BackScreen();
            }
        };
    }

    /**
     * Builds a fresh request each time and keeps the loaded ad in reward_ad. A failed load leaves
     * reward_ad as it was, which is null if no earlier load succeeded.
     */
    public void LoadRewardedAd() {
        reward_ad_request = new AdRequest.Builder().build();
        RewardedAd.load(this, EUGeneralHelper.ad_mob_reward_ad_id, reward_ad_request, new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                reward_ad = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            }
        });
    }

    /*
     * If Normal RewardAd Ad Failed To Show Then Show Rewarded Interstitial Ad
     * */
    private void ShowRewardedAd() {
        // If no rewarded ad has loaded yet, the theme is switched at once with no ad shown.
        if (reward_ad != null) {
            // The callback is attached before show, so that a failure to show can fall back to the
            // rewarded interstitial.
            reward_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The fallback toggles the theme directly if the rewarded interstitial has not
                    // loaded either.
                    ShowRewardedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @SuppressLint("LogNotTimber")
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Example: the user earns the reward, so the flag is true; on dismissal the
                    // theme flips and the flag resets to false. Closing the ad early leaves the
                    // flag false and the theme unchanged.
                    if (is_interstitial_rewarded) {
                        ThemeChange();
                        is_interstitial_rewarded = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            // The second argument is this activity in its role as OnUserEarnedRewardListener.
            reward_ad.show(SettingActivity.this, SettingActivity.this);
        } else {
            ThemeChange();
        }
    }

    /**
     * Same load pattern as LoadRewardedAd. It overwrites the shared reward_ad_request field with a
     * new request and keeps the result in reward_interstitial_ad; a failure is only logged.
     */
    public void LoadRewardedInterstitialAd() {
        reward_ad_request = new AdRequest.Builder().build();
        RewardedInterstitialAd.load(this, EUGeneralHelper.ad_mob_reward_interstitial_ad_id, reward_ad_request, new RewardedInterstitialAdLoadCallback() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                reward_interstitial_ad = rewardedInterstitialAd;
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e("Themes", "onAdFailedToLoad");
            }
        });
    }

    private void ShowRewardedInterstitialAd() {
        if (reward_interstitial_ad != null) {
            reward_interstitial_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // The reward flag is cleared and an error toast is shown, so when this
                    // fallback also fails the theme stays as it is.
                    is_interstitial_rewarded = false;
                    EUGeneralClass.ShowErrorToast(SettingActivity.this, "Reward ad failed to show. Please check your internet connection or Try again!");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }

                @SuppressLint("LogNotTimber")
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // As with the rewarded ad, the theme flips only once a reward was earned
                    // before dismissal.
                    if (is_interstitial_rewarded) {
                        ThemeChange();
                        is_interstitial_rewarded = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });
            reward_interstitial_ad.show(SettingActivity.this, SettingActivity.this);
        } else {
            // Reached when the rewarded ad failed to show and no rewarded interstitial is loaded;
            // the theme then changes without any ad.
            ThemeChange();
        }
    }

    /**
     * Flips the stored night-theme value and updates the switch image before applying a style. It
     * then recreates StartActivity if its static handle is set and restarts this screen so the new
     * theme takes effect. Example: a stored true becomes false, the switch shows switch_on and
     * AppTheme_Dark is applied.
     */
    private void ThemeChange() {
        if (AppPreference.GetNightThemeEnable(SettingActivity.this)) {
            AppPreference.SetNightThemeEnable(false, SettingActivity.this);
            switch_theme.setImageResource(R.drawable.switch_on);
            setTheme(R.style.AppTheme_Dark);
            if (StartActivity.start_activity != null)
                StartActivity.start_activity.recreate();
            restartActivity();
        } else {
            AppPreference.SetNightThemeEnable(true, SettingActivity.this);
            switch_theme.setImageResource(R.drawable.switch_off);
            setTheme(R.style.AppTheme_Light);
            if (StartActivity.start_activity != null)
                StartActivity.start_activity.recreate();
            restartActivity();
        }
    }

    /**
     * Builds the billing client with pending one-time purchases enabled and this activity as its
     * purchase listener. Only an OK setup result leads to queryPurchases; any other result, or a
     * disconnect, leaves the stored flags as they are.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The Purchase button wraps InAppPurchase in a try block, so an exception from the billing
     * calls is printed and the dialog still closes.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(SettingActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);       //Xml layout
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Asks the billing client for details of the single INAPP remove-ads product. When the answer
     * is OK and not empty, the purchase flow is launched for the entry whose id matches. The
     * result of that flow arrives later in onPurchasesUpdated, not here.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                // A non-OK code or a null list logs the debug message; an OK answer with an empty
                // list logs that no details were found.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                    if (productDetailsList != null && !productDetailsList.isEmpty()) {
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

                                mBillingClient.launchBillingFlow(SettingActivity.this, billingFlowParams);
                            }
                        }
                    } else {
                        Log.e("Billing", "No product details found");
                    }
                } else {
                    Log.e("Billing", "Failed to load product details: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Reads the purchases this account already owns and sets "REMOVE_ADS" when any of them
     * contains the remove-ads product. This method only ever sets the flag to true. It does not
     * acknowledge purchases or hide views, and it does not check the result code beyond a null
     * list.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(
                            BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases == null) {
                            return;
                        }
                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                final List<String> products = purchase.getProducts();

                                // Now check if the list contains the specific product
                                if (products.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * OK results go to handlePurchase one by one, and a cancelled flow does nothing. An
     * already-owned item sets the flag and hides the ad rows right away. Any other response code
     * is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Hide Both adds and consent
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Acts only on purchases in the PURCHASED state, so pending ones are skipped here. An
     * unacknowledged purchase is acknowledged first, and the flag is set and the views hidden only
     * when that call returns OK. An already-acknowledged purchase sets the flag and hides the
     * views if it contains the remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                final List<String> products = purchase.getProducts();

                // Now check if the list contains the specific product
                if (products.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    /**
     * AdMobConsent runs on every resume, so ads and the interstitial manager are reloaded each
     * time the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /*
     * On Resume
     * */
    private void AdMobConsent() {
        // Only an online Google Play user who has not bought ad removal gets all four ad types
        // loaded. A purchase, being offline or not being a Play user each lead to HideViews
        // instead.
        if (!FireBaseInitializeApp.IsAdPurchased()) {
            if (EUGeneralClass.isOnline(SettingActivity.this)) {
                if (FireBaseInitializeApp.IsGooglePlayUser()) {
                    LoadBannerOrNativeAd();
                    LoadInterstitialAd();
                    LoadRewardedAd();
                    LoadRewardedInterstitialAd();
                } else {
                    HideViews();
                }
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    /*
     * Load Banner And Native Add
     * */
    private void LoadBannerOrNativeAd() {
        // The sizes can only be read after layout, so the check waits for the first global layout
        // pass. The listener removes itself so the choice is made once per call.
        ViewTreeObserver vto = rel_main.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rel_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Space left below the settings list is rel_main's height minus the list, the
                // header and one normal padding. Example: 1800 − 1000 − 150 − 30 = 620 px, which
                // is above a native height of 600 px, so the native ad is loaded and the banner
                // container is hidden.
                int height = rel_main.getHeight() - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - info_rel_header.getHeight();
                int native_height = getResources().getDimensionPixelSize(R.dimen.ad_native_height);

                if (height > native_height) {
                    LoadNativeAd();
                    rel_banner.setVisibility(View.GONE);
                } else {
                    LoadBannerAd();
                    frame_native_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /* Load Banner Ad */
    private void LoadBannerAd() {
        // This local variable hides the ad_layout field but looks up the same view id.
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(SettingActivity.this, ad_layout);
    }

    /* Load Native Add */
    private void LoadNativeAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        FrameLayout frame_layout = findViewById(R.id.native_ad_layout);
        // The native view is inflated with no parent; AdNetworkClass receives it together with
        // both containers.
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(SettingActivity.this, frame_layout, ad_layout, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the native ad whenever the screen leaves the foreground.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the native ad and clears the static handle, so it never points at a destroyed
        // screen.
        AdNetworkClass.DestroyNativeAd();
        info_activity = null;
    }

    /*
     * Hide Ads For In-app Item User
     * */
    private void HideViews() {
        // Hides the ad container, the ad-free row and the consent-reset row along with their
        // dividers. Because it also runs when offline or for non-Play users, those rows can
        // disappear even when nothing was bought.
        ad_layout.setVisibility(View.GONE);
        rel_ad_free.setVisibility(View.GONE);
        view_below_ad_free.setVisibility(View.GONE);

        rel_user_consent.setVisibility(View.GONE);
        view_below_user_consent.setVisibility(View.GONE);
    }

    /*-----------------------------------------
     * 			ON BACK BUTTON PRESS
     *-----------------------------------------*/
    @Override
    public void onBackPressed() {
        // The manager exists only after a resume that loaded ads. In that case its callbacks
        // finish the screen; otherwise the screen closes at once.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        // Turns off the transition animation for the back press.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets is_show_open_ad again before finishing, as SetView did on entry.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward_item) {
        // Only records that a reward was earned; the theme is applied when the ad is dismissed.
        is_interstitial_rewarded = true;
    }
}
