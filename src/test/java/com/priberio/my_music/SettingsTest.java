/*
 * Checks the settings tab and the policy screen. The first test switches the bottom navigation to
 * settings, clicks each row and reads the next activity start from the application shadow. Policy,
 * review and more-apps start their intents directly, while contact and share go through a chooser.
 * The second test compares policy.txt from assets with the shown text, checks the banner in
 * fr_ads, and checks that back finishes the screen.
 */
package com.priberio.my_music;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.ui.PolicyActivity;
import com.priberio.my_music.ui.setting.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 11, and the banner of job 15: the settings rows and the policy screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSettingsRowStartsItsScreenOrIntent() throws Exception {
        StandIns.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIns.idle(200);
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_setting);
        // Lets the navigation switch commit the settings fragment before it is looked up.
        StandIns.idle(100);
        SettingFragment tab = StandIns.fragment(activity, SettingFragment.class);
        assertTrue(tab.isVisible());

        tab.getView().findViewById(R.id.btnPolicy).performClick();
        assertEquals(PolicyActivity.class.getName(), next().getComponent().getClassName());
        tab.getView().findViewById(R.id.btnContact).performClick();
        // Contact opens a chooser around a mailto: intent.
        assertTrue(chosen().getDataString().startsWith("mailto:"));
        tab.getView().findViewById(R.id.btnReview).performClick();
        assertEquals("market://details?id=com.priberio.my_music", next().getDataString());
        tab.getView().findViewById(R.id.btnShare).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.priberio.my_music", chosen().getStringExtra(Intent.EXTRA_TEXT));
        tab.getView().findViewById(R.id.btnMoreApp).performClick();
        assertEquals("market://search?q=Color+Theme+SMS", next().getDataString());
    }

    @Test
    public void policyScreenShowsThePolicyTextAndABanner() throws Exception {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        try (InputStream in = policy.getAssets().open("policy.txt")) {
            // The \A delimiter makes the scanner return the whole stream as one token; an empty
            // file would make next() throw.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertEquals(text, ((TextView) policy.findViewById(R.id.tv_policy)).getText().toString());
        }
        assertTrue(((FrameLayout) policy.findViewById(R.id.fr_ads)).getChildAt(0) instanceof AdView);
        policy.back(null);
        assertTrue(policy.isFinishing());
    }

    private static Intent next() {
        // Each call removes and returns the next activity start recorded by the application, so
        // the calls must follow the clicks in the same order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Handles rows that open a chooser: it asserts the outer action and returns the intent wrapped
     * in EXTRA_INTENT.
     */
    private static Intent chosen() {
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
