package com.dm.apps.hidephonenumber.activity;

import android.os.Bundle;

import com.dm.apps.hidephonenumber.R;

/**
 * Shows the app's privacy policy; back closes it.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreation(Bundle savedInstance) {
        setContentView(R.layout.activity_privacy_policy);
    }
}
