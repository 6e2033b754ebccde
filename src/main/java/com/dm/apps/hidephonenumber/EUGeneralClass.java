/*
 * Static helpers that screens call directly, with no state kept between calls. The three toast
 * methods all show the same short toast and differ only in name. isOnline asks the system
 * connectivity service, and ExitDialog builds and shows a confirm dialog. ShareApp and RateApp
 * both use the store page URL that StoreLink builds from the running package's name: one sends it
 * as shared text, the other opens it with a view intent.
 */
package com.dm.apps.hidephonenumber;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts, the network check, the exit dialog and the share and rate actions used by the screens.
 */
public class EUGeneralClass {

    /**
     * Behaves exactly like ShowInfoToast and ShowSuccessToast, so callers can pick any of the
     * three.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void ShowSuccessToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, and the check below turns that into false instead
        // of a null dereference.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Asks before leaving: yes finishes the activity, no only closes the dialog.
    public static void ExitDialog(Context context, final Activity activity) {
        final Dialog exit_dialog = new Dialog(context, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = exit_dialog.findViewById(R.id.dialog_conform_txt_message);
        // The header, message and button labels are set here and replace whatever text the layout
        // holds.
        txt_header.setText("Exit");
        txt_message.setText("Are you sure you want to exit?");
        btn_yes.setText("Yes");
        btn_no.setText("No");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing before finishing closes the dialog's window while its activity still
                // exists.
                exit_dialog.dismiss();
                activity.finish();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });
        exit_dialog.show();
    }

    public static void ShareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, StoreLink(context));
        // The chooser lets the user pick the target app each time rather than using a remembered
        // default.
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void RateApp(Context context) {
        // Hands the store page URL to whichever app handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLink(context))));
    }

    /**
     * The id parameter is the running package's name, for example id=com.dm.apps.hidephonenumber
     * for this package, so the link follows the package the app was built with.
     */
    private static String StoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
