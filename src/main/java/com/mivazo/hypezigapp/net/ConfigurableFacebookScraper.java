/*
 * Facebook scraper that reads its page from the downloader's URL property and rewrites it onto the
 * mobile site. Every event it yields is filed under MISC.
 */
package com.mivazo.hypezigapp.net;

import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.Downloader;

public class ConfigurableFacebookScraper extends AbstractFacebookScraper {

    private static final String BASE_URL_MOBILE_PAGE = "https://m.facebook.com";

    public ConfigurableFacebookScraper(Downloader downloader) throws Exception {
        super(downloader);
    }

    @Override
    protected String getFacebookPageUrl() {

        try {
            // Strips the scheme, then keeps everything from the first slash. Only the path is
            // appended to the mobile base. A value without a slash makes substring throw; this is
            // caught, logged, and null is returned.
            final String configuredUrl = downloader.getProperties().getString("URL").replace("http://", "").replace("https://", "");
            return ConfigurableFacebookScraper.BASE_URL_MOBILE_PAGE + configuredUrl.substring(configuredUrl.indexOf("/"));
        } catch (Exception e) {
            Log.e("NET", "Error: " + e.getMessage());
            Log.e("NET", Log.getStackTraceString(e));
        }

        return null;
    }

    @Override
    protected Category getDefaultCategory() {
        return Category.MISC;
    }
}
