package rb.exit.nativelibrary;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for the exit-screen library (not served by any registry here): it asks whether to exit
 * and finishes the activity on yes. The native ad it would show is not served.
 */
public class MyExitView {
    private static Activity activity;

    public static void init(Activity exitActivity) {
        activity = exitActivity;
    }

    public static void OpenExitScreen(boolean isAdRemoved, String nativeAdId) {
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", null)
                .show();
    }
}
