package com.dm.apps.hidephonenumber;

/**
 * Flags shared between screens about which ad may show next, and the ids of the ad units and of
 * the remove-ads product.
 */
public class EUGeneralHelper {
    public static boolean is_show_open_ad = false;
    public static boolean is_show_interstitial_ad = false;
    public static boolean is_ad_closed = false;

    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    public static String ad_mob_banner_ad_id = "banner";
    public static String ad_mob_banner_rectangle_ad_id = "banner_rectangle";
    public static String ad_mob_interstitial_ad_id = "interstitial";
    public static String ad_mob_native_ad_id = "native";
    public static String ad_mob_reward_ad_id = "reward";
    public static String ad_mob_reward_interstitial_ad_id = "reward_interstitial";
}
