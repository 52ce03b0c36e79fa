package com.landenia.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.landenia.train.http.HttpManager;
import com.landenia.train.http.entity.LoginInfo;
import com.netease.httpmodule.http.entity.OperationInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import api.ApiStandIn;

import static org.junit.Assert.fail;

/** Starts the API stand-in on a free port and points the app's base-URL setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiStandIn server;
    /** Held here: the manager's reply handler keeps only a weak reference to it. */
    protected HttpManager manager;

    @Before
    public void startServer() throws Exception {
        server = new ApiStandIn(0, ApiStandIn.DATA_FILE);
        System.setProperty("train.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("train.api.url");
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String waitForToast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in the stand-in's account xiaoming through HttpManager and returns the token. */
    protected String signIn() {
        OperationInfo[] reply = new OperationInfo[1];
        manager = new HttpManager(RuntimeEnvironment.getApplication(), (code, info, id, type) -> reply[0] = info);
        manager.login("{\"account\":\"xiaoming\",\"password\":\"123456\"}");
        waitFor(() -> reply[0] != null);
        return ((LoginInfo) reply[0]).getToken();
    }

    /** The WebView that an Html5Activity shows as its content. */
    public static WebView findWebView(Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }
}
