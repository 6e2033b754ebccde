package com.dm.apps.hidephonenumber.activity;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dm.apps.hidephonenumber.R;
import com.dm.apps.hidephonenumber.classes.MyLayoutOperation;
import com.dm.apps.hidephonenumber.database.DbHelper;

/**
 * Form that adds a hidden contact by hand: a name and rows of numbers, wired by MyLayoutOperation.
 */
public class AddSecureContactActivity extends AppCompatActivity {
    public static Animation push_animation;
    public static EditText name;
    // The bundled default picture, as ContactsActivity stores it for contacts without a photo.
    public static String imagePath = "android.resource://com.dm.apps.hidephonenumber/drawable/profile";
    public static DbHelper dbHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_secure_contact);
        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        name = findViewById(R.id.edittext_contact_name);
        dbHelp = new DbHelper(this);
        MyLayoutOperation.add(this, findViewById(R.id.button_add_number));
        MyLayoutOperation.save(this, findViewById(R.id.button_save_contact));
    }
}
