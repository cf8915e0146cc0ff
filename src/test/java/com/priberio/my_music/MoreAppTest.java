/*
 * Opens the more-apps activity against the server set up by StandIns.start and waits until its
 * grid shows six apps. It then checks the three-column layout, a non-empty app name and the banner
 * ad in fr_ads. Tapping an app must start an https ACTION_VIEW, and back must finish the screen.
 */
package com.priberio.my_music;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.priberio.my_music.ui.MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 12: the more-apps screen lists the database's "more_app" node.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {

    @Test
    public void listsTheDatabaseAppsInAGridAndOpensATappedLink() throws Exception {
        StandIns.start();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rc_more_app);
        // Rows arrive from another thread, so waitFor keeps idling the main looper until the
        // adapter reports exactly 6, failing after 15 seconds.
        StandIns.waitFor(() -> StandIns.count(grid) == 6);
        // An extra idle lets the grid lay out the new rows, so a holder exists at position 1.
        StandIns.idle(100);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertFalse(((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString().isEmpty());
        assertTrue(((FrameLayout) activity.findViewById(R.id.fr_ads)).getChildAt(0) instanceof AdView);

        StandIns.tap(grid, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().startsWith("https://"));

        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
