package com.avast.android.dialogs.iface;

/**
 * Replacement for the avast dialogs library (not served by any registry here): the activity that
 * shows a SimpleDialogFragment implements this to hear which button was pressed.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
