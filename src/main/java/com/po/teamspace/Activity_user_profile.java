/*
 * Fills the profile views from values saved in preferences at login and wires two buttons: one
 * opens the PIN reset screen on top of this one, the other hands this activity to logOut. The
 * bottom navigation listener starts the other main screens but never changes the selected item.
 */
package com.po.teamspace;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.po.teamspace.preferences.POPreferences;
import com.po.teamspace.widgets.CalibriTextviewLight;
import com.po.teamspace.widgets.CalibriTextviewLightBold;

/**
 * Profile of the signed-in user: name, email and image as stored at login. From here the user
 * changes the PIN or logs out. Reached from the bottom navigation and after a PIN change.
 */
public class Activity_user_profile extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_user_profile);
        setActionBarWithoutImage(getString(R.string.title_profile));
        ((CalibriTextviewLightBold) findViewById(R.id.profile_name)).setText(POPreferences.getProfile(this));
        ((CalibriTextviewLight) findViewById(R.id.profile_email)).setText(POPreferences.getEmail(this));
        // The stored image must not be null, since equalsIgnoreCase is called on it; an empty
        // string means no image was saved.
        String image = POPreferences.getUserImage(this);
        // Without a stored image the placeholder from the layout stays.
        if (!image.equalsIgnoreCase("")) {
            Glide.with(this)
                    .load(image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) findViewById(R.id.profile_image));
        }
        findViewById(R.id.profile_change_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so Back from the PIN reset screen returns here.
                startActivity(new Intent(Activity_user_profile.this, UserResetPIN.class));
            }
        });
        findViewById(R.id.profile_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut(Activity_user_profile.this);
            }
        });
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this);
    }

    /**
     * Same destinations as the menu screen's bottom navigation; this screen's own item does
     * nothing.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every branch returns false, which tells BottomNavigationView not to show the tapped item
        // as selected, so the highlight stays on this screen's item.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                startActivity(new Intent(this, TeamSpace_MenuActivity.class));
                return false;
            case R.id.navigation_obs:
                // OBS needs the network; offline, a toast explains why nothing opened.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(this, ActivityOBS.class));
                } else {
                    showToast(R.string.network_error, this);
                }
                return false;
            case R.id.navigation_recent:
                // Offline, tapping Recent does nothing and shows no message, unlike OBS.
                if (isNetworkAvailable()) {
                    startActivity(new Intent(this, RecentActivity.class));
                }
                return false;
            // Any other id, including this screen's own item, is ignored.
            default:
                return false;
        }
    }
}
