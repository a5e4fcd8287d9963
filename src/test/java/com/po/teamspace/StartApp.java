/*
 * Runs as a Robolectric test that starts a TeamSpaceServer, saves its URL in the app's
 * preferences, builds the activity named by the package's launch intent, prints the server URL,
 * the activity's class name and each visible TextView's text, then stops the server.
 */
package com.po.teamspace;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.po.teamspace.preferences.POPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teamspace.server.TeamSpaceServer;

/** The start command (README): backend stand-in on a free port, the launcher activity, its texts. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        TeamSpaceServer server = new TeamSpaceServer(0);
        // The URL is saved before the activity is built, so anything the activity reads during
        // setup() already finds it.
        POPreferences.setUrl(RuntimeEnvironment.getApplication(), server.getUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.po.teamspace");
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        System.out.println("Backend stand-in: " + server.getUrl() + "\nScreen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // A TextView with no text prints its hint in brackets, so an empty input still shows
            // what it asks for.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
