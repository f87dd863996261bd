package com.mivazo.hypezigapp.util;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JSoupUtil {
    /**
     * Fetches and parses a page with no body size limit and a timeout of two minutes, as the
     * scrapers set their own connections.
     */
    public static Document getDocumentFromURL(String inURL) throws Exception {
        Connection connection = Jsoup.connect(inURL);
        connection.maxBodySize(0);
        return connection.timeout(120000).get();
    }
}
