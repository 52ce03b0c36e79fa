package com.landenia.train.html;

/**
 * Shows the app's privacy page from the assets.
 */
public class PrivacyHtml5Activity extends Html5Activity {

    @Override
    protected String getUrl() {
        return "file:///android_asset/privacy.html";
    }
}
