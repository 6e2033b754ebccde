/*
 * Base for activities that picks the light or dark theme from a saved preference on each creation,
 * then passes control to the subclass; restartActivity rebuilds the activity so a changed
 * preference takes effect.
 */
package com.dm.apps.hidephonenumber.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.preference.AppPreference;

public abstract class BaseActivity extends AppCompatActivity {

    // Applies the saved light or dark theme, then hands over to the subclass.
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPreference.GetNightThemeEnable(this)) {
            setTheme(R.style.AppTheme_Dark);
        } else {
            setTheme(R.style.AppTheme_Light);
        }

        // Since onCreate is final, this is the subclass's only creation hook, and it runs after
        // setTheme so its views get the chosen theme.
        onCreation(savedInstanceState);
    }

    // Subclass must use this method.
    protected abstract void onCreation(Bundle savedInstance);


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    // Restart activity
    public void restartActivity()
    {
        // Asks for no transition animation; recreate then reruns onCreate, reapplying the stored
        // theme.
        overridePendingTransition(0,0);
        recreate();
    }

}
