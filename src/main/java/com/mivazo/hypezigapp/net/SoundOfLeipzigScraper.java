/*
 * Supplies a fixed mobile page URL and PARTY as default category to AbstractFacebookScraper,
 * adding no fetching or parsing of its own.
 */
package com.mivazo.hypezigapp.net;

import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.Downloader;

public class SoundOfLeipzigScraper extends AbstractFacebookScraper {

    public SoundOfLeipzigScraper(Downloader inDownloader) throws Exception {
        super(inDownloader);
    }

    @Override
    protected Category getDefaultCategory() {
        return Category.PARTY;
    }

    @Override
    protected String getFacebookPageUrl() {
        return "https://m.facebook.com/sndoflpzg/";
    }

}
