/*
 * Tests the sign-in screen under Robolectric against the HTTP server that AppTestBase starts.
 * start prepares the phone-state permission and the device id before the activity is set up, and
 * login fills both fields and clicks the button. Replies arrive on a worker thread, so the tests
 * use waitFor, waitForStarted and waitForToast, which run the main looper until the effect shows.
 * Each case sets or reads Settings directly, to prepare stored credentials or a token and to check
 * what a sign-in saved.
 */
package com.landenia.train;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.landenia.train.html.PrivacyHtml5Activity;
import com.landenia.train.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import train.child.com.helpermodule.crash.ExceptionUncaughtHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    /**
     * The grant has to come before setup, because the activity checks the permission while it
     * starts. The device id is set either way, and it is the value the server should record.
     */
    private LoginActivity start(boolean grantPhoneState) {
        Application app = RuntimeEnvironment.getApplication();
        if (grantPhoneState) {
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Application.TELEPHONY_SERVICE)).setDeviceId("device-42");
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void login(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.id_username)).setText(username);
        ((EditText) activity.findViewById(R.id.id_password)).setText(password);
        activity.findViewById(R.id.id_login).performClick();
    }

    @Test
    public void appStartsWithCrashHandlerAndRememberedAccount() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TrainApp);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionUncaughtHandler);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // Stored before the activity starts, so creating it fills both fields from Settings.
        Settings.setUsername("xiaoming");
        Settings.setPassword("123456");
        LoginActivity activity = start(true);
        assertEquals("xiaoming", ((EditText) activity.findViewById(R.id.id_username)).getText().toString());
        assertEquals("123456", ((EditText) activity.findViewById(R.id.id_password)).getText().toString());
    }

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashLogThenPassedOn() throws Exception {
        Throwable[] passedOn = new Throwable[1];
        // Installed first, so init records this lambda as the previous handler and the test can
        // see the exception being passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        try {
            ExceptionUncaughtHandler.getInstance().init(RuntimeEnvironment.getApplication(), TrainApp.PATH_CRASH);
            RuntimeException crash = new IllegalStateException("boom");
            // Called directly rather than thrown, so the test thread keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            String log = new String(java.nio.file.Files.readAllBytes(new java.io.File(TrainApp.PATH_CRASH).toPath()));
            assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
            assertTrue(log, log.contains("at com.landenia.train.LoginActivityTest"));
        } finally {
            // Reset so the recording handler does not outlive this test.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void goodAccountLogsInWithDeviceIdAndOpensHome() {
        LoginActivity activity = start(true);
        login(activity, "xiaoming", "123456");
        Intent next = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(text(R.string.login_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(7, Settings.getUid());
        // deviceCode looks up the device code the server received with the sign-in that issued
        // this token.
        assertEquals("device-42", server.deviceCode(Settings.getToken()));
        assertEquals("xiaoming", Settings.getUsername());
        // Once sign-in succeeds, the password is dropped from Settings and from the stored
        // preferences, while the username is kept.
        assertNull(Settings.getPassword());
        assertFalse(activity.getSharedPreferences("child_train.xml", 0).contains("key_password"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badInputAndFailuresAreToasted() {
        LoginActivity activity = start(true);
        // Empty fields are rejected before any request is made, so the toast is checked at once
        // without waiting.
        login(activity, "", "123456");
        assertEquals(text(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
        login(activity, "xiaoming", "");
        assertEquals(text(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        // Cleared so that waitForToast waits for the reply's toast instead of returning the
        // earlier one.
        ShadowToast.reset();
        login(activity, "xiaoming", "wrong");
        // The message the server gives for a wrong password is shown as it is.
        assertEquals("密码错误", waitForToast());
        // With the server gone, the request fails: the screen shows the generic failure text,
        // stores no token and opens nothing.
        server.stop();
        ShadowToast.reset();
        login(activity, "xiaoming", "123456");
        assertEquals(text(R.string.login_fail), waitForToast());
        assertNull(Settings.getToken());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedTokenOpensHomeAtOnce() {
        Settings.setToken("stored");
        // create() alone is enough: a stored token sends the activity straight to the home screen
        // and closes it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneStatePermissionIsAskedForAndItsAnswerHonoured() {
        LoginActivity activity = start(false);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes any intent already started, so waitForStarted below sees only the one from
        // login.
        Shadows.shadowOf(activity).getNextStartedActivity();
        // Calling the callback alone does not change the granted state, so the grant is also made
        // on the application.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.onRequestPermissionsResult(20, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        login(activity, "xiaoming", "123456");
        waitForStarted(activity);
        assertEquals("device-42", server.deviceCode(Settings.getToken()));

        // A fresh activity whose request is answered with a denial shows permission_fail and
        // finishes.
        LoginActivity denied = start(false);
        denied.onRequestPermissionsResult(20, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.permission_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void privacyButtonShowsThePrivacyPage() {
        LoginActivity activity = start(true);
        activity.findViewById(R.id.id_privacy).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyHtml5Activity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real PrivacyHtml5Activity to check which page its
        // WebView loaded.
        ActivityController<PrivacyHtml5Activity> privacy = Robolectric.buildActivity(PrivacyHtml5Activity.class, intent).setup();
        assertEquals("file:///android_asset/privacy.html", Shadows.shadowOf(findWebView(privacy.get())).getLastLoadedUrl());
    }
}
