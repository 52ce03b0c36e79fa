/*
 * Tests the home screen's navigation and logout. openedCategory consumes the next started intent
 * and reads the category id from its ClassifyData extra, so each click is checked against its own
 * intent. logoutWithToken stores a token and uid 7, builds a fresh MainActivity and clicks logout.
 * assertBackAtLogin checks that the login screen was started, that the session was cleared and
 * that the home screen finished. Other logout replies must leave the user on the home screen and
 * show a toast.
 */
package com.landenia.train.main;

import android.content.Intent;
import android.widget.GridView;

import com.landenia.train.AppTestBase;
import com.landenia.train.LoginActivity;
import com.landenia.train.R;
import com.landenia.train.Settings;
import com.landenia.train.detail.TrainDetailActivity;
import com.landenia.train.main.data.ClassifyData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    /**
     * The index in this array is the category id the tile must open.
     */
    private static final int[] TILES_IN_CATEGORY_ORDER = {R.id.id_img_2, R.id.id_img_1, R.id.id_img_4,
            R.id.id_img_5, R.id.id_img_3, R.id.id_img_6};

    private static int openedCategory(MainActivity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainDetailActivity.class.getName(), intent.getComponent().getClassName());
        return ((ClassifyData) intent.getSerializableExtra("key_category")).getCategoryId();
    }

    @Test
    public void tilesAndGridItemsOpenTheirCategory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.id_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        // For each category, both the tile and the grid item at the same position must open that
        // category.
        for (int category = 0; category < 6; category++) {
            activity.findViewById(TILES_IN_CATEGORY_ORDER[category]).performClick();
            assertEquals(category, openedCategory(activity));
            grid.performItemClick(null, category, category);
            assertEquals(category, openedCategory(activity));
        }
    }

    private MainActivity logoutWithToken(String token) {
        Settings.setToken(token);
        Settings.setUid(7);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.id_logout).performClick();
        return activity;
    }

    private void assertBackAtLogin(MainActivity activity) {
        // The logout reply arrives asynchronously, so this waits for the started intent instead of
        // reading it at once.
        assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        // A cleared session has a null token and uid 0.
        assertNull(Settings.getToken());
        assertEquals(0, Settings.getUid());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutSignsOutWithTheStoredToken() throws Exception {
        String token = signIn();
        MainActivity activity = logoutWithToken(token);
        assertBackAtLogin(activity);
        assertEquals(text(R.string.logout_succ), ShadowToast.getTextOfLatestToast());
        // The token is gone on the server too: a second sign-out is refused with a code above 50000,
        // which still clears the session.
        assertBackAtLogin(logoutWithToken(token));
    }

    @Test
    public void otherLogoutRepliesAreToasted() {
        // Without a token, the server's message is shown as is and the screen stays open.
        MainActivity activity = logoutWithToken(null);
        assertEquals("缺少token", waitForToast());
        assertFalse(activity.isFinishing());
        server.stop();
        // Clears the earlier toast so waitForToast returns the one for this logout.
        ShadowToast.reset();
        activity = logoutWithToken("any");
        // With the server stopped, the generic failure text is shown and the stored token is kept.
        assertEquals(text(R.string.logout_fail), waitForToast());
        assertEquals("any", Settings.getToken());
    }
}
