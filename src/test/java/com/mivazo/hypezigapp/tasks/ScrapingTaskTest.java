/*
 * Runs the ICAL scraper through TestSupport.download on a feed stored as a local file, then checks
 * the downloader's state and the stored events. The feed holds a timed event with a named time
 * zone, an all-day event and a UTC event. The second test points at a file that does not exist and
 * expects the error state with nothing stored.
 */
package com.mivazo.hypezigapp.tasks;

import static com.mivazo.hypezigapp.TestSupport.download;
import static com.mivazo.hypezigapp.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mivazo.hypezigapp.TestSupport;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.models.ScraperType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScrapingTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * The feed's location goes into the "URL" property.
     */
    private Downloader icalDownloader(String url) throws Exception {
        Downloader downloader = new Downloader("Kalender");
        downloader.setScraperType(ScraperType.ICAL);
        downloader.setProperties(new JSONObject().put("URL", url));
        return downloader;
    }

    @Test
    public void icalDownloadStoresTheFeedsEventsAndEndsInSuccess() throws Exception {
        File feed = folder.newFile("feed.ics");
        // Lines are joined with CRLF, and the two trailing empty strings end the last line with
        // CRLF too. The Java "\\n" puts a literal backslash-n into DESCRIPTION.
        Files.write(feed.toPath(), String.join("\r\n",
                "BEGIN:VCALENDAR", "VERSION:2.0",
                "BEGIN:VEVENT", "UID:fest@test", "SUMMARY:Lindenauer Stadtteilfest",
                "DTSTART;TZID=Europe/Berlin:20300612T180000", "LOCATION:Josephstraße",
                "DESCRIPTION:Mit Musik\\nund Essen", "CATEGORIES:Fest,Draußen", "URL:http://example.org/fest",
                "END:VEVENT",
                "BEGIN:VEVENT", "UID:messe@test", "SUMMARY:Buchmesse", "DTSTART;VALUE=DATE:20300320",
                "END:VEVENT",
                "BEGIN:VEVENT", "UID:nacht@test", "SUMMARY:Lange Nacht", "DTSTART:20300612T200000Z",
                "END:VEVENT", "END:VCALENDAR", "", "").getBytes(StandardCharsets.UTF_8));

        // A file: URI lets the download read the feed without any network.
        Downloader downloader = download(icalDownloader(feed.toURI().toString()));

        assertEquals(DownloadStatus.SUCCESS, downloader.getResult());
        assertEquals(100, downloader.getProgress());
        assertFalse(downloader.isRunning());
        assertNotNull(downloader.getLastUpdate());
        List<Event> events = storedEvents();
        assertEquals(3, events.size());
        // The all-day event has the earliest date, so it comes first, expected at local midnight.
        Event messe = events.get(0);
        assertEquals("Buchmesse", messe.title);
        // GregorianCalendar counts months from 0, so month 2 is the third month.
        assertEquals(new GregorianCalendar(2030, 2, 20).getTime(), messe.date);
        Event fest = events.get(1);
        assertEquals("Lindenauer Stadtteilfest", fest.title);
        assertEquals(new GregorianCalendar(2030, 5, 12, 18, 0).getTime(), fest.date);
        assertEquals("Josephstraße", fest.locationName);
        // The backslash-n in the feed is expected to become a real line break.
        assertEquals("Mit Musik\nund Essen", fest.details);
        // CATEGORIES is split at the comma into two tags.
        assertEquals(Arrays.asList("Fest", "Draußen"), fest.tags);
        assertEquals("fest@test", fest.providerId);
        // The tests run in Leipzig's time zone, where 20:00 UTC is 22:00.
        assertEquals(new Date(Instant.parse("2030-06-12T20:00:00Z").toEpochMilli()), events.get(2).date);
        for (Event event : events) {
            assertEquals(Integer.valueOf(downloader.downloaderId), event.downloaderId);
        }
    }

    @Test
    public void aFeedThatCannotBeReadEndsInError() throws Exception {
        // The file is never created, so reading the feed fails. The last update is still expected
        // to be set.
        Downloader downloader = download(icalDownloader(new File(folder.getRoot(), "missing.ics").toURI().toString()));

        assertEquals(DownloadStatus.ERROR, downloader.getResult());
        assertFalse(downloader.isRunning());
        assertNotNull(downloader.getLastUpdate());
        assertTrue(storedEvents().isEmpty());
    }
}
