/*
 * Exercises the Room layer directly: the DatabaseUtils merge and duplicate hiding, the event DAO's
 * dated queries and deletes, and the downloader DAO's stored fields. Every database call goes
 * through TestSupport.inBackground. Each test begins with TestSupport.reset, so rows left by an
 * earlier test cannot shift the expected lists. Event dates are whole-day offsets from now, and
 * now is also the cutoff given to the current-event queries: an event at now - DAY counts as past,
 * and one at now + DAY counts as upcoming.
 */
package com.mivazo.hypezigapp.db;

import static com.mivazo.hypezigapp.TestSupport.app;
import static com.mivazo.hypezigapp.TestSupport.db;
import static com.mivazo.hypezigapp.TestSupport.inBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivazo.hypezigapp.TestSupport;
import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.models.ScraperType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * One day in milliseconds: 24 * 3600 is the int 86400, and multiplying by 1000L makes the
     * product the long 86400000.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * JUnit creates a new instance for every test method, so each test reads the clock once. It
     * uses that single value both for event dates and as the query cutoff.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Always sets provider name "test", an empty tag list and no image, so only title, place, date
     * and provider id differ between events. deleteByDownloaderId(1) later matches the trailing 1.
     */
    private Event event(String title, String location, long date, String providerId) {
        return new Event(title, null, null, new Date(date), location, new ArrayList<>(), null,
                Category.MUSIC, "test", providerId, null, 1);
    }

    private List<String> titles(List<Event> events) {
        List<String> titles = new ArrayList<>();
        for (Event event : events) {
            titles.add(event.title);
        }
        return titles;
    }

    /**
     * The first call stores provider id "1", and the row is then marked favorite. The second call
     * brings the same id with a new title, place, date and tags, plus a new id "2". The test
     * expects one updated row that is still a favorite and one new row, listed by date.
     */
    @Test
    public void insertOrUpdateAllEventsInsertsNewAndUpdatesKnownEventsKeepingFavorite() throws Exception {
        // The read, update and second merge run as one ordered task on the database thread, away
        // from the main thread.
        inBackground(() -> {
            DatabaseUtils.insertOrUpdateAllEvents(Arrays.asList(event("Konzert", "Werk 2", now + DAY, "1")), app());
            Event stored = db().eventDao().getByProviderNameAndId("test", "1");
            stored.favorite = true;
            db().eventDao().update(stored);
            Event changed = event("Konzert neu", "UT Connewitz", now + 2 * DAY, "1");
            changed.tags = Arrays.asList("punk", "live");
            DatabaseUtils.insertOrUpdateAllEvents(Arrays.asList(changed, event("Lesung", "Haus", now + DAY, "2")), app());
            return null;
        });
        List<Event> events = inBackground(() -> db().eventDao().getCurrentEvents(now));
        assertEquals(Arrays.asList("Lesung", "Konzert neu"), titles(events));
        Event updated = events.get(1);
        assertEquals("UT Connewitz", updated.locationName);
        assertEquals(now + 2 * DAY, updated.date.getTime());
        assertEquals(Arrays.asList("punk", "live"), updated.tags);
        assertEquals(Category.MUSIC, updated.category);
        // The changed event was built with favorite false, so this shows that the merge keeps the
        // stored flag.
        assertTrue(updated.favorite);
        assertFalse(events.get(0).favorite);
        // The new event comes back with an empty tag list, not null; a null list would throw here.
        assertTrue(events.get(0).tags.isEmpty());
    }

    /**
     * plain and rich share a day and a place, and their titles differ by one letter. rich has an
     * image, so plain (provider id "1") is the one expected to be flagged. later repeats plain's
     * title two days on and must stay. The two Lesung events have no place and the same date, and
     * they are expected to collapse into one.
     */
    @Test
    public void hideDuplicatesMarksTheLowerQualityOfTwoSimilarEventsAtTheSameDate() throws Exception {
        Event plain = event("Jazz Night", "Moritzbastei", now + DAY, "1");
        Event rich = event("Jazz Nite", "Moritzbastei", now + DAY, "2");
        rich.imageURL = "http://example.org/jazz.png";
        Event other = event("Theater", "Schauspiel", now + DAY, "3");
        Event later = event("Jazz Night", "Moritzbastei", now + 3 * DAY, "4");
        Event noPlace = event("Lesung", null, now + 2 * DAY, "5");
        Event noPlaceAgain = event("Lesung", null, now + 2 * DAY, "6");
        inBackground(() -> {
            DatabaseUtils.insertOrUpdateAllEvents(Arrays.asList(plain, rich, other, later, noPlace, noPlaceAgain), app());
            DatabaseUtils.hideDuplicates(app());
            return null;
        });
        assertTrue(inBackground(() -> db().eventDao().getByProviderNameAndId("test", "1")).duplicate);
        List<Event> shown = inBackground(() -> db().eventDao().getCurrentEvents(now));
        // Six events go in and two are flagged, which leaves four in date order.
        assertEquals(Arrays.asList("Jazz Nite", "Theater", "Lesung", "Jazz Night"), titles(shown));
    }

    /**
     * C-Lesung, B-Konzert and A-Kino lie one, two and three days ahead. past is a favorite one day
     * back, and every cutoff query must drop it. By category, the expected order is CINEMA, then
     * the MUSIC default from event(), then PARTY.
     */
    @Test
    public void orderedQueriesAndFavoritesLeaveOutPastEvents() throws Exception {
        Event a = event("B-Konzert", "Conne Island", now + 2 * DAY, "1");
        a.category = Category.PARTY;
        Event b = event("A-Kino", "Zoo", now + 3 * DAY, "2");
        b.category = Category.CINEMA;
        b.favorite = true;
        Event c = event("C-Lesung", "Absturz", now + DAY, "3");
        Event past = event("Vorbei", "Absturz", now - DAY, "4");
        past.favorite = true;
        inBackground(() -> {
            db().eventDao().insertAll(a, b, c, past);
            return null;
        });
        EventDao dao = db().eventDao();
        assertEquals(Arrays.asList("C-Lesung", "B-Konzert", "A-Kino"), titles(inBackground(() -> dao.getCurrentEvents(now))));
        assertEquals(Arrays.asList("A-Kino", "C-Lesung", "B-Konzert"), titles(inBackground(() -> dao.getCurrentEventsOrderedByCategory(now))));
        assertEquals(Arrays.asList("C-Lesung", "B-Konzert", "A-Kino"), titles(inBackground(() -> dao.getCurrentEventsOrderedByLocation(now))));
        assertEquals(Arrays.asList("A-Kino", "B-Konzert", "C-Lesung"), titles(inBackground(() -> dao.getCurrentEventsOrderedByTitle(now))));
        assertEquals(Arrays.asList("A-Kino"), titles(inBackground(() -> dao.getFavorites(now))));
        // eventId is assigned on insert, so the test reads it back through the provider id.
        int id = inBackground(() -> dao.getByProviderNameAndId("test", "3")).eventId;
        inBackground(() -> {
            dao.delete(dao.getByEventId(id));
            return null;
        });
        assertNull(inBackground(() -> dao.getByEventId(id)));
        assertEquals(2, inBackground(() -> dao.getCurrentEvents(now)).size());
        inBackground(() -> {
            // Every event here carries downloader id 1. The check below uses cutoff 0 so that past
            // is counted too, and an empty result means all rows were removed.
            dao.deleteByDownloaderId(1);
            return null;
        });
        assertTrue(inBackground(() -> dao.getCurrentEvents(0)).isEmpty());
    }

    @Test
    public void downloaderRoundTripKeepsPropertiesTypeAndState() throws Exception {
        Downloader downloader = new Downloader("Kalender");
        downloader.setScraperType(ScraperType.ICAL);
        downloader.setProperties(new JSONObject().put("URL", "http://example.org/feed.ics"));
        // insertAll returns the new row ids as Long values. The first becomes the int id, so the
        // later update targets that row.
        long id = inBackground(() -> db().downloaderDao().insertAll(downloader)).get(0);
        downloader.downloaderId = (int) id;
        downloader.setResult(DownloadStatus.SUCCESS);
        downloader.setLastUpdate(new Date(now));
        downloader.setProgress(100);
        Downloader stored = inBackground(() -> {
            db().downloaderDao().update(downloader);
            return db().downloaderDao().getByDownloaderId((int) id);
        });
        assertEquals("Kalender", stored.getTitle());
        assertEquals(ScraperType.ICAL, stored.getScraperType());
        assertEquals("http://example.org/feed.ics", stored.getProperties().getString("URL"));
        assertEquals(DownloadStatus.SUCCESS, stored.getResult());
        assertEquals(now, stored.getLastUpdate().getTime());
        assertEquals(100, stored.getProgress());
        assertFalse(stored.isRunning());
        inBackground(() -> {
            db().downloaderDao().delete((int) id);
            return null;
        });
        // reset emptied the table before the test, so deleting the one inserted row must leave
        // getAll empty.
        assertTrue(inBackground(() -> db().downloaderDao().getAll()).isEmpty());
    }
}
