/*
 * Shows a PIN keypad inside AppLockActivity and checks each completed PIN against the first stored
 * LockInfo record. On a match it either starts AppLockService and reopens AppLockActivity (when
 * launched from home) or tells the activity's service to add the unlocked app, then finishes the
 * activity. On a mismatch it clears the keypad and dots and reports through the AuthFailed
 * callback. A forgot link opens SecurityPageActivity only if a security answer is saved in the
 * "block" preferences, and the host activity must be an AppLockActivity because it is cast to one
 * throughout.
 */
package com.dm.apps.hidephonenumber.applockdata.lockfragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.dm.apps.hidephonenumber.EUGeneralClass;
import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.activity.AppLockActivity;
import com.dm.apps.hidephonenumber.activity.SecurityPageActivity;
import com.dm.apps.hidephonenumber.applockdata.database.LockInfo;
import com.dm.apps.hidephonenumber.applockdata.ui.AuthFailed;
import com.dm.apps.hidephonenumber.applockdata.util.LogUtil;
import com.dm.apps.hidephonenumber.services.AppLockService;

import org.litepal.crud.DataSupport;

public class PinLockFragment extends Fragment {
    private static final String TAG = "PinLockFragment";
    private IndicatorDots indicatorDots;
    private PinLockView pinLockView;
    private AuthFailed mCallback;
    private AppLockService.ServiceBinder mService;
    LockInfo lockInfo;
    TextView txt_forgot;

    // Here we implement the PinLockListener and register it to the PinLockView.
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            try {
                // The stored PIN is read from the database on every attempt rather than from the
                // lockInfo field, and any exception here is only printed, leaving the screen as it
                // is.
                if (pin.equals(DataSupport.findFirst(LockInfo.class).getLockString())) {
                    //startpage
                    if (((AppLockActivity)getActivity()).isLaunchFromHome()){
                        Log.e("yesdata", "yes1");
                        Intent intent = new Intent(getActivity(), AppLockService.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startService(intent);
                        Intent intnt = new Intent(getActivity(), AppLockActivity.class);
                        startActivity(intnt);
                    }else{
                        //apps
                        Log.e("yesdata", "yes2");
                        ((AppLockActivity)getActivity()).getService().addUnlockedApp();
                    }
                    // Both success paths close the lock screen here.
                    getActivity().finish();
                } else {
                    LogUtil.e(TAG, "auth failed!");
                    EUGeneralClass.ShowErrorToast(getContext(), "PIN not match try again");
                    // Clear the pin code which the user has entered.
                    indicatorDots.setPinLength(0);
                    pinLockView.resetPinLockView();
                    // setCallback must have run before a wrong PIN is entered; otherwise this call
                    // throws and the catch below only prints it.
                    mCallback.onFailed();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onEmpty() {
            indicatorDots.setPinLength(0);
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // Keeps the dots in step with the keypad, so three entered digits show three filled
            // dots.
            indicatorDots.setPinLength(pinLength);
        }
    };

    /**
     * Set by the host before use; the callback is invoked once per failed attempt.
     */
    public void setCallback(AuthFailed callback){
        mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        try {
            lockInfo = DataSupport.findFirst(LockInfo.class);
            mService = ((AppLockActivity) getActivity()).getService();

            rootView = inflater.inflate(R.layout.fragment_pin_lock, container, false);
            txt_forgot = rootView.findViewById(R.id.txt_forgot);

            txt_forgot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences pref = getContext().getSharedPreferences("block", Context.MODE_PRIVATE);
                    String answer = pref.getString("sanswer", null);
                    // A null answer means no security question was saved, so recovery is refused
                    // with a toast.
                    if (answer != null) {
                        Log.e("securitycheck12", "" + ((AppLockActivity) getActivity()).isLaunchFromHome());
                        Intent intentdet = new Intent(getContext(), SecurityPageActivity.class);
                        // The flag is passed as the text "true" or "false", not as a boolean
                        // extra.
                        intentdet.putExtra("securitycheck", ""+((AppLockActivity) getActivity()).isLaunchFromHome());
                        startActivity(intentdet);
                    } else {
                        EUGeneralClass.ShowErrorToast(getContext(), "You didn't set your security question");
                    }
                }
            });
            indicatorDots = rootView.findViewById(R.id.indicator_dots);
            // The dots start empty so they match the fresh keypad.
            indicatorDots.setPinLength(0);

            // Get an instance of PinLockView.
            pinLockView = rootView.findViewById(R.id.pin_lock_view);
            // Set the pin lock listener.
            pinLockView.setPinLockListener(mPinLockListener);

            Drawable d = getResources().getDrawable(R.drawable.button_effect);
            pinLockView.setButtonBackgroundDrawable(d);
        }catch (Exception e){
            e.printStackTrace();
        }

        // If inflation threw, this is null; if a later step threw, the view is returned only
        // partly set up.
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
