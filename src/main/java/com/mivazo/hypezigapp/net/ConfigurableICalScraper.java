/*
 * Reads a user-given iCal feed. The feed address from the downloader's properties serves both as
 * the place to fetch and as the provider name. Events from two downloaders with the same address
 * therefore share one provider name. Every event gets Category.MISC.
 */
package com.mivazo.hypezigapp.net;

import android.util.Log;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.Downloader;

import org.json.JSONObject;

/**
 * Reads the iCal feed that the downloader's "URL" property names.
 */
public class ConfigurableICalScraper extends AbstractICalScraper {

    public ConfigurableICalScraper(Downloader inDownloader) {
        super(inDownloader);
    }

    @Override
    protected String getProviderName() {
        return getIcalURL();
    }

    @Override
    protected String getIcalURL() {
        // Null properties or a missing URL key throws. The error is logged and null is returned,
        // which getProviderName passes on.
        try {
            return downloader.getProperties().getString("URL");
        } catch (Exception e) {
            Log.e("NET", "Error: " + e.getMessage());
            Log.e("NET", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    protected Category getMatchingCategory(final JSONObject inICalObject) {
        return Category.MISC;
    }
}
