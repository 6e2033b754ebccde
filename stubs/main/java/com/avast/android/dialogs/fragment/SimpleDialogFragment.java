package com.avast.android.dialogs.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

/**
 * Replacement for the avast dialogs library (not served by any registry here): a message dialog
 * whose buttons call the hosting activity's ISimpleDialogListener.
 */
public class SimpleDialogFragment extends DialogFragment {
    private static final String MESSAGE = "message", POSITIVE = "positive", NEGATIVE = "negative";
    private static final int REQUEST_CODE = -42;

    /**
     * The context is ignored; the builder keeps only the fragment manager.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setMessage(args.getCharSequence(MESSAGE))
                .setPositiveButton(args.getCharSequence(POSITIVE), (dialog, which) -> {
                    // Only the hosting activity is asked; no target fragment is consulted, and any
                    // other activity hears nothing.
                    if (getActivity() instanceof ISimpleDialogListener) {
                        ((ISimpleDialogListener) getActivity()).onPositiveButtonClicked(REQUEST_CODE);
                    }
                })
                .setNegativeButton(args.getCharSequence(NEGATIVE), (dialog, which) -> {
                    if (getActivity() instanceof ISimpleDialogListener) {
                        ((ISimpleDialogListener) getActivity()).onNegativeButtonClicked(REQUEST_CODE);
                    }
                })
                .create();
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence(MESSAGE, message);
            return this;
        }

        public Builder setPositiveButtonText(CharSequence text) {
            args.putCharSequence(POSITIVE, text);
            return this;
        }

        public Builder setNegativeButtonText(CharSequence text) {
            args.putCharSequence(NEGATIVE, text);
            return this;
        }

        public DialogFragment show() {
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(args);
            fragment.show(fragmentManager, "simple_dialog");
            return fragment;
        }
    }
}
