/*
 * Tests the game-list screen against the API server that AppTestBase supplies. open builds
 * TrainDetailActivity with a ClassifyData extra for the chosen category and counts every change of
 * the grid's adapter in changes. waitForApiReply turns that count into a way to wait for the list
 * reply. names flattens the adapter into one string with local games marked, which the assertions
 * compare against. The two tests cover the screen without the API, the API list merged with local
 * games, switching categories, a refused token, and opening games in Html5Activity.
 */
package com.landenia.train.detail;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landenia.train.AppTestBase;
import com.landenia.train.R;
import com.landenia.train.Settings;
import com.landenia.train.html.Html5Activity;
import com.landenia.train.http.entity.TrainInfoItem;
import com.landenia.train.main.data.ClassifyData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TrainDetailActivityTest extends AppTestBase {

    /** How often the game list changed since the screen was created. */
    private int changes;

    /**
     * Resets the counter for each opened screen, so a test can open a second screen and wait on it
     * from 1 again.
     */
    private TrainDetailActivity open(int category) {
        ClassifyData data = new ClassifyData();
        data.setCategoryId(category);
        ActivityController<TrainDetailActivity> controller = Robolectric.buildActivity(TrainDetailActivity.class,
                new Intent().putExtra("key_category", data)).create();
        changes = 0;
        // The grid's adapter exists once create has run, and the observer is attached before
        // start, resume and visible, so no list change from those steps or from the reply is
        // missed.
        games(controller.get()).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes++;
            }
        });
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static GridView games(TrainDetailActivity activity) {
        return activity.findViewById(R.id.id_detail_gridview);
    }

    /**
     * Local games get "(local) " appended and others get a trailing space, which trim removes from
     * the end. For example, two local games give "红色光栅(local) 闪烁圆点(local)".
     */
    private static String names(TrainDetailActivity activity) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < games(activity).getAdapter().getCount(); i++) {
            TrainInfoItem item = (TrainInfoItem) games(activity).getAdapter().getItem(i);
            names.append(item.getFullName()).append(item.isLocal() ? "(local) " : " ");
        }
        return names.toString().trim();
    }

    /** Waits for the reply to the list request, after which the list has changed that often. */
    private void waitForApiReply(int changeCount) {
        // The waits below expect the first list of a screen to settle at 1 change, and each
        // category switch to add 2 more, giving 3 after one switch.
        waitFor(() -> changes >= changeCount);
    }

    private static void assertIconsLoaded(TrainDetailActivity activity) {
        // Icons load after the rows are laid out, so this polls until every laid-out row has a
        // drawable.
        waitFor(() -> {
            GridView grid = games(activity);
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.id_icon)).getDrawable() == null) {
                    return false;
                }
            }
            // Also requires one laid-out row per adapter item, so a grid that has not laid out all
            // of its rows yet does not pass.
            return grid.getChildCount() == grid.getAdapter().getCount();
        });
    }

    @Test
    public void listsTheChosenCategorysLocalGamesAndSwitches() {
        // The expected list for this test holds only local games.
        TrainDetailActivity activity = open(0);
        waitForApiReply(1);
        ListView categories = activity.findViewById(R.id.id_listview);
        // Six categories are listed, and the one passed to open, here 0, starts out checked.
        assertEquals(6, categories.getAdapter().getCount());
        assertTrue(((ClassifyData) categories.getAdapter().getItem(0)).isChecked());
        assertEquals("红色光栅(local) 闪烁圆点(local)", names(activity));
        assertIconsLoaded(activity);
        View first = games(activity).getChildAt(0);
        assertEquals("红色光栅", ((TextView) first.findViewById(R.id.id_text)).getText().toString());
        assertEquals("跟着旋转的光栅看，刺激视觉细胞", ((TextView) first.findViewById(R.id.id_profile_text)).getText().toString());

        // Clicks the third category, at position 2, passing its row view and using the position as
        // the id.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        waitForApiReply(3);
        assertEquals("红蓝消除(local)", names(activity));
        assertFalse(((ClassifyData) categories.getAdapter().getItem(0)).isChecked());
        assertTrue(((ClassifyData) categories.getAdapter().getItem(2)).isChecked());
        // The rows are rebuilt after the switch, so this waits until row 2 exists again before
        // reading it.
        waitFor(() -> categories.getChildAt(2) != null);
        TextView checked = (TextView) categories.getChildAt(2);
        TextView unchecked = (TextView) categories.getChildAt(0);
        assertEquals("脱抑制", checked.getText().toString());
        // A checked row is marked only by its background colour, which must differ from an
        // unchecked row's.
        assertNotEquals(((ColorDrawable) checked.getBackground()).getColor(), ((ColorDrawable) unchecked.getBackground()).getColor());

        activity.findViewById(R.id.id_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiListIsMergedWithLocalGamesAndGamesOpen() {
        // A real sign-in token and uid 7 let the list request succeed, so API games join the local
        // ones.
        Settings.setToken(signIn());
        Settings.setUid(7);
        TrainDetailActivity activity = open(0);
        waitForApiReply(1);
        // Category 0 now shows one local game followed by the API game.
        assertEquals("红色光栅(local) 追踪小球", names(activity));
        assertIconsLoaded(activity);

        games(activity).performItemClick(null, 0, 0);
        // A local game opens its page from the app's assets, while an API game opens a page on the
        // test server.
        assertEquals("file:///android_asset/local/game_1.html", openedPage(activity));
        games(activity).performItemClick(null, 1, 1);
        assertEquals(server.url() + "static/game_901.html", openedPage(activity));

        // 立体视 has nothing on the API: its local game stays.
        ListView categories = activity.findViewById(R.id.id_listview);
        // Position 5 is the last category; the click passes no row view.
        categories.performItemClick(null, 5, 5);
        waitForApiReply(3);
        assertEquals("深度判断(local)", names(activity));

        // With a token the server refuses, the screen still shows the category's local games.
        Settings.setToken("refused");
        TrainDetailActivity refused = open(3);
        waitForApiReply(1);
        assertEquals("捉小鸟(local)", names(refused));
    }

    /**
     * Consumes the intent the game click queued, builds the page screen from it, and checks that
     * it set a WebViewClient and enabled JavaScript before returning the URL it loaded.
     */
    private static String openedPage(TrainDetailActivity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), intent.getComponent().getClassName());
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, intent).setup().get();
        WebView webView = findWebView(page);
        assertTrue(Shadows.shadowOf(webView).getWebViewClient() != null);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }
}
