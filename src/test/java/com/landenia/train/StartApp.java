/*
 * Drives the app through Robolectric and prints every screen it reaches. Robolectric only queues
 * the intents an activity starts, so each next screen is built by hand from the intent the
 * previous one queued, taken with Shadows.getNextStartedActivity. The first print uses
 * peekNextStartedActivity, which leaves that queue as it is. The run stops after the login screen
 * unless the login property is set, and it stops again if the login click queues no screen. The
 * two print methods walk the window's view tree depth first and print one line per visible text,
 * named image or web view.
 */
package com.landenia.train;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenia.train.http.entity.TrainInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way a phone does: the host creates TrainApp from the manifest and launches
 * its launcher activity; prints the screen that shows. Run by the README's start command. With
 * -Dtrain.login=USER:PASSWORD it goes on as a user would: allows the phone-state permission, logs
 * in, opens each category tile and the first game of each list, printing every screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Home-screen tile ids in click order; MainActivityTest lists the same ids in the same order
     * and checks that tile i opens category i.
     */
    private static final int[] TILES = {R.id.id_img_2, R.id.id_img_1, R.id.id_img_4, R.id.id_img_5, R.id.id_img_3, R.id.id_img_6};

    @Test
    public void start() {
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Runs whatever the login screen posted to the main looper during setup, so the first
        // printout shows the settled screen.
        ShadowLooper.idleMainLooper();
        System.out.println("Application: " + login.getApplication().getClass().getName());
        print(login);
        String account = System.getProperty("train.login");
        if (account == null || account.isEmpty()) {
            return;
        }
        // Removes the intent the login screen may have started on its own, so the
        // getNextStartedActivity after the login click returns the screen that click opened.
        Shadows.shadowOf(login).getNextStartedActivity();
        Shadows.shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the permission result by hand with grant result 0, which is
        // PackageManager.PERMISSION_GRANTED. The property is split at its first colon only, so
        // USER:PA:SS gives the user USER and the password PA:SS.
        login.onRequestPermissionsResult(20, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        ((EditText) login.findViewById(R.id.id_username)).setText(account.split(":", 2)[0]);
        ((EditText) login.findViewById(R.id.id_password)).setText(account.split(":", 2)[1]);
        login.findViewById(R.id.id_login).performClick();
        // Waiting for the toast lets the login request's reply arrive before the started intent is
        // read.
        System.out.println("Toast: " + AppTestBase.waitForToast());
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        // Null means the login reply started no screen, so there is nothing further to open.
        if (next == null) {
            return;
        }
        // The home screen is built from the intent the login queued, so it receives the same
        // extras the real launch would.
        Activity home = Robolectric.buildActivity(com.landenia.train.main.MainActivity.class, next).setup().get();
        print(home);
        for (int tile : TILES) {
            home.findViewById(tile).performClick();
            // Each tile click queues a TrainDetailActivity intent, which is consumed here so the
            // next tile gets a fresh one.
            Activity detail = Robolectric.buildActivity(com.landenia.train.detail.TrainDetailActivity.class,
                    Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
            // time for the API's list to arrive
            long end = System.currentTimeMillis() + 2000;
            // The condition only checks the clock, so this is a fixed two-second wait rather than
            // a wait for the list itself.
            AppTestBase.waitFor(() -> System.currentTimeMillis() > end);
            print(detail);
            AdapterView<?> games = detail.findViewById(R.id.id_detail_gridview);
            for (int i = 0; i < games.getAdapter().getCount(); i++) {
                TrainInfoItem item = (TrainInfoItem) games.getAdapter().getItem(i);
                // Each entry is marked as shipped with the app or received from the API.
                System.out.println("  game " + item.getFullName() + (item.isLocal() ? " (local)" : " (API)"));
            }
            // A click at position 0 with no row view opens the first game, and the detail screen
            // queues its Html5Activity.
            games.performItemClick(null, 0, 0);
            print(Robolectric.buildActivity(com.landenia.train.html.Html5Activity.class,
                    Shadows.shadowOf(detail).getNextStartedActivity()).setup().get());
        }
    }

    /** Prints the activity, the texts of its views and the screen it starts. */
    private static void print(Activity activity) {
        // Peeking does not consume the intent, so start can still take it with
        // getNextStartedActivity afterwards.
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        // An implicit intent has no component, so its action is printed instead of a class name.
        System.out.println("Screen: " + activity.getClass().getName() + (next == null ? ""
                : " -> starts " + (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName())));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Returning before the child loop skips a hidden view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button extend TextView, so they land here and print their text and any
        // hint.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint \"" + text.getHint() + "\""));
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            // Only images with an id are printed, because getResourceEntryName needs a real
            // resource id.
            System.out.println(indent + "ImageView " + view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof WebView) {
            // Prints the URL the shadow recorded as last loaded, meaning the page the screen
            // opened.
            System.out.println(indent + "WebView " + Shadows.shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list in
                // tree order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
