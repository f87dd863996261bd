/*
 * Runs each ScraperType against pages written into a temporary folder, which EventSitesStub serves
 * under paths made of host name and path. Each test writes its pages, calls TestSupport.download
 * with a downloader of that type, then reads the stored events back. It compares titles, dates,
 * places, categories and provider ids. Dates come from day(), relative to today, and both the page
 * text and the expected values are formatted from the same Calendar.
 * updateEventReadsTheDetailPagesOnce calls the scrapers directly instead.
 */
package com.mivazo.hypezigapp.net;

import static com.mivazo.hypezigapp.TestSupport.download;
import static com.mivazo.hypezigapp.TestSupport.storedEvents;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mivazo.hypezigapp.TestSupport;
import com.mivazo.hypezigapp.models.Category;
import com.mivazo.hypezigapp.models.DownloadStatus;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Event;
import com.mivazo.hypezigapp.models.ScraperType;
import com.mivazo.hypezigapp.stubs.EventSitesStub;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Each source's download, as StartScrapingDialog starts it, against pages served by EventSitesStub. */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    /**
     * Indexed by Calendar.MONTH, which counts from 0, so index 2 gives "Mrz".
     */
    private static final String[] PRINZ_MONTHS = {"Jan", "Feb", "Mrz", "Apr", "Mai", "Jun", "Jul", "Aug", "Sep", "Okt", "Nov", "Dez"};

    /**
     * A new folder for every test, removed afterwards, so pages from one source never leak into
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // reset first finishes leftover tasks and clears the tables; serve then points the stub at
        // this test's own folder.
        TestSupport.reset();
        EventSitesStub.serve(folder.getRoot());
    }

    /**
     * Creates the host and path directories as needed, so a path such as "trichter.cc/e/1" becomes
     * nested folders.
     */
    private void write(String path, String content) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the graphql data file, given with ' for ". */
    private void writeGraphQL(String json) throws Exception {
        // Every apostrophe becomes a double quote, so the JSON can be written inside Java strings
        // without escapes. Test data can therefore never contain a literal apostrophe.
        write("www.facebook.com/graphql.json", json.replace('\'', '"'));
    }

    /**
     * The type's name serves as the title. A null url gives empty properties, which the sources
     * with fixed addresses use.
     */
    private static Downloader downloader(ScraperType type, String url) throws Exception {
        Downloader downloader = new Downloader(type.name());
        downloader.setScraperType(type);
        downloader.setProperties(url == null ? new JSONObject() : new JSONObject().put("URL", url));
        return downloader;
    }

    /** Today plus the given days, at the given time. */
    private static Calendar day(int days, int hour, int minute) {
        // Seconds and milliseconds are zeroed, so an exact Date comparison with a scraped time can
        // match. For example, day(3, 19, 0) is three days from today at 19:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static String format(String pattern, Calendar calendar) {
        // Locale.US makes "EE" and "MMMM" give English names such as "Wed", and the pages and file
        // names below contain them.
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    private static Event stored(String title) throws Exception {
        for (Event event : storedEvents()) {
            if (title.equals(event.title)) {
                return event;
            }
        }
        // The message lists every stored event, to show what was found instead.
        throw new AssertionError("no stored event " + title + " in " + storedEvents());
    }

    private static void assertEvent(String title, Date date, String location, Category category, String providerId) throws Exception {
        Event event = stored(title);
        // Date.equals compares milliseconds, so the scraped time must match to the minute with
        // nothing left over.
        assertEquals(date, event.date);
        assertEquals(location, event.locationName);
        assertEquals(category, event.category);
        assertEquals(providerId, event.providerId);
    }

    /**
     * Checks the finished state, the event count, and that every stored event carries this
     * downloader's id. Integer.valueOf makes both sides objects, so a null id also fails.
     */
    private static void assertDownloaded(Downloader downloader, int events) throws Exception {
        assertEquals(DownloadStatus.SUCCESS, downloader.getResult());
        assertEquals(100, downloader.getProgress());
        assertFalse(downloader.isRunning());
        assertEquals(events, storedEvents().size());
        for (Event event : storedEvents()) {
            assertEquals(Integer.valueOf(downloader.downloaderId), event.downloaderId);
        }
    }

    /**
     * One teaser splits the date into a day, a month name and a weekday-and-time span, without a
     * year. The image sits in an inline style.
     */
    private static String prinzArticle(String id, Calendar date, String title, String category) {
        return "<article class='event' id='prinz-event-teaser-" + id + "'><figure style=\"background-image: url('https://prinz.de/img/" + id + ".jpg')\"></figure>"
                + "<span class='prinz-event-teaser-category'>Leipzig, " + category + "</span><h3 class='prinz-event-teaser-title'>" + title + "</h3>"
                + "<span class='prinz-event-teaser-meta-location'>Werk 2</span><a class='prinz-stretched-link' href='https://prinz.de/leipzig/event/" + id + "'>mehr</a>"
                + "<span class='prinz-event-teaser-date-day'>" + date.get(Calendar.DAY_OF_MONTH) + ".</span>"
                + "<span class='prinz-event-teaser-date-month'>" + PRINZ_MONTHS[date.get(Calendar.MONTH)] + "</span>"
                + "<span class='prinz-event-teaser-date-time'>" + format("EE", date) + " " + format("HH:mm", date) + " Uhr</span></article>";
    }

    private static String prinzId(String id, Calendar date) {
        // The expected provider id is day, month, the current year, the time, then the article id.
        // The year comes from the clock, not from the event date.
        return format("dd. MM. ", date) + Calendar.getInstance().get(Calendar.YEAR) + format(", HH:mm", date) + "-" + id;
    }

    @Test
    public void prinzReadsThirtyDaysOfEventPages() throws Exception {
        // The party is today at 23:00 and the concert is 29 days on at 19:30: the first and last
        // of the 30 day pages.
        Calendar party = day(0, 23, 0);
        Calendar concert = day(29, 19, 30);
        // One page per day, named yyyy-MM-dd. Only the first and last carry an article, so two
        // stored events prove both ends of the range were read.
        for (int i = 0; i < 30; i++) {
            write("prinz.de/leipzig/events/" + format("yyyy-MM-dd", day(i, 0, 0)), "<html><body>"
                    + (i == 0 ? prinzArticle("101", party, "Tanznacht", "PARTY") : "")
                    + (i == 29 ? prinzArticle("102", concert, "Orgelkonzert", "KONZERTE & LIVEMUSIK") : "") + "</body></html>");
        }

        assertDownloaded(download(downloader(ScraperType.PRINZ, null)), 2);
        assertEvent("Tanznacht", party.getTime(), "Werk 2", Category.PARTY, prinzId("101", party));
        assertEvent("Orgelkonzert", concert.getTime(), "Werk 2", Category.MUSIC, prinzId("102", concert));
        assertEquals("https://prinz.de/img/101.jpg", stored("Tanznacht").imageURL);
        // The label "KONZERTE & LIVEMUSIK" is expected to map to MUSIC while the raw text is kept.
        assertEquals("KONZERTE & LIVEMUSIK", stored("Orgelkonzert").providerCategory);
    }

    private static String trichterDay(Calendar date, String entries) {
        // Each day block has a header with weekday and day.month but no year.
        return "<div class='day'><div class='header columns'><small>" + format("EE dd.MM.", date) + "</small></div>" + entries + "</div>";
    }

    @Test
    public void trichterReadsThreeMonthPages() throws Exception {
        // kuefa is today at 19:00 on the current month's page. exhibition is on the 5th of next
        // month at 18:00 on the second page, and the third page is empty.
        Calendar kuefa = day(0, 19, 0);
        Calendar month = day(0, 0, 0);
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar exhibition = (Calendar) month.clone();
        exhibition.add(Calendar.MONTH, 1);
        exhibition.set(Calendar.DAY_OF_MONTH, 5);
        exhibition.set(Calendar.HOUR_OF_DAY, 18);
        for (int i = 0; i < 3; i++) {
            String days = i == 0 ? trichterDay(kuefa, "<div class='columns entry'><h4><a href='/e/1'>Küfa im Zoro</a></h4>"
                    + "<div class='times-content'>19:00 - 23:00</div><div class='location'><a href='https://zoro.example'>Zoro</a></div>"
                    + "<div class='teaser'>Vegan und billig</div></div>")
                    : i == 1 ? trichterDay(exhibition, "<div class='columns entry'><h4><a href='/e/2'>Ausstellung Ostwärts</a></h4>"
                    + "<div class='times-content'>18:00</div><div class='location'><span>Ost-Passage</span></div></div>") : "";
            // Pages are named year/month-name.html, with the English month in lower case.
            // month.add rolls the year over when the three months cross it.
            write("trichter.cc/" + month.get(Calendar.YEAR) + "/" + format("MMMM", month).toLowerCase() + ".html", "<html><body>" + days + "</body></html>");
            month.add(Calendar.MONTH, 1);
        }

        assertDownloaded(download(downloader(ScraperType.TRICHTER, null)), 2);
        // Only the start of "19:00 - 23:00" sets the date. The provider id is the full date
        // followed by the title.
        assertEvent("Küfa im Zoro", kuefa.getTime(), "Zoro", Category.FOOD, format("dd.MM.yyyy", kuefa) + " Küfa im Zoro");
        assertEvent("Ausstellung Ostwärts", exhibition.getTime(), "Ost-Passage", Category.ART, format("dd.MM.yyyy", exhibition) + " Ausstellung Ostwärts");
        assertEquals("https://zoro.example", stored("Küfa im Zoro").locationURL);
        // The relative link "/e/2" is expected to be resolved against the site.
        assertEquals("https://trichter.cc/e/2", stored("Ausstellung Ostwärts").eventURL);
    }

    @Test
    public void sachsenpunkReadsTheDatesPageWithItsLocations() throws Exception {
        Calendar date = day(3, 19, 0);
        // The Leipzig entry's text after the city; the expected provider id reuses it word for
        // word.
        String line = " – Conne Island – Band A, Band B – 19 Uhr! – Punk im Eiskeller";
        write("sachsenpunk.de/locations/index.html", "<article><p><a href='https://conne-island.example'>Leipzig – Conne Island</a></p></article>");
        // The day line cuts "dd.MM. (EE)" to ten characters and adds ")", so "Wed" becomes "We".
        // The Halle entry gives no time, and the disclaimer paragraph between entries must not
        // become an event.
        write("sachsenpunk.de/dates/index.html", "<article><p>———— Monat " + date.get(Calendar.YEAR) + " ————</p><p>" + format("dd.MM. (EE)", date).substring(0, 10) + ")</p>"
                + "<p><strong>Leipzig</strong>" + line + "</p><p>Ohne Gewähr</p><p><strong>Halle</strong> – VL – Hardcore Matinee</p></article>");

        assertDownloaded(download(downloader(ScraperType.SACHSENPUNK, null)), 2);
        String dateId = format("dd.MM. ", date) + date.get(Calendar.YEAR);
        // The place is "city, venue", and its link comes from the locations page. The provider id
        // is the date with year plus the raw line.
        assertEvent("Punk im Eiskeller", date.getTime(), "Leipzig, Conne Island", Category.MUSIC, dateId + line);
        assertEquals("Band A, Band B", stored("Punk im Eiskeller").subtitle);
        assertEquals("https://conne-island.example", stored("Punk im Eiskeller").locationURL);
        // With no time in the entry, the event is expected at 20:00 on the same day.
        assertEvent("Hardcore Matinee", day(3, 20, 0).getTime(), "Halle, VL", Category.MUSIC, dateId + " – VL – Hardcore Matinee");
    }

    @Test
    public void frauenkulturReadsTheProgramPage() throws Exception {
        String dayLabel = format("dd.MM.", day(0, 0, 0));
        // A month before the current one is next year's.
        Calendar talk = day(0, 20, 0);
        talk.set(Calendar.DAY_OF_MONTH, 1);
        talk.add(Calendar.MONTH, -1);
        // In the year's first month, subtracting a month lands in the previous year. Forcing the
        // current year then gives a date later this year, which is not moved.
        talk.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        if (talk.before(Calendar.getInstance())) {
            talk.add(Calendar.YEAR, 1);
        }
        // The first entry's time line "19:00 bis 21:00" is expected to use only its start. Its
        // description holds an image, two paragraphs and a category span.
        write("www.frauenkultur-leipzig.de/programm/index.html", "<div class='event'><h3 class='event-title'><span>" + dayLabel + "</span> <span>Lesung am Abend</span></h3>"
                + "<div class='event-description'><p class='event-day-and-time'>Mi | 19:00 bis 21:00 Uhr</p><img src='/bilder/lesung.jpg'>"
                + "<p>Eine Lesung.</p><p>Eintritt frei.</p><span class='caps'>LITERARISCH</span></div></div>"
                + "<div class='event'><h3 class='event-title'><span>" + dayLabel + "</span> <span>Tanzabend</span></h3>"
                + "<div class='event-description'><p class='event-day-and-time'>Mi | 21:30 Uhr</p><span class='caps'>PARTY</span></div></div>"
                + "<div class='event'><h3 class='event-title'><span>" + format("dd.MM.", talk) + "</span> <span>Vortrag</span></h3>"
                + "<div class='event-description'><p class='event-day-and-time'>So | 20:00 Uhr</p><span class='caps'>VORTRAG</span></div></div>");

        assertDownloaded(download(downloader(ScraperType.FRAUENKULTUR, null)), 3);
        // Every event gets the fixed place "Frauenkultur"; both LITERARISCH and VORTRAG are
        // expected to map to LECTURES.
        assertEvent("Lesung am Abend", day(0, 19, 0).getTime(), "Frauenkultur", Category.LECTURES, dayLabel + " Lesung am Abend");
        assertEquals("https://www.frauenkultur-leipzig.de/bilder/lesung.jpg", stored("Lesung am Abend").imageURL);
        // Each paragraph is followed by a blank line, and the image and the category span are left
        // out of the details.
        assertEquals("Eine Lesung.\n\nEintritt frei.\n\n", stored("Lesung am Abend").details);
        assertEvent("Tanzabend", day(0, 21, 30).getTime(), "Frauenkultur", Category.PARTY, dayLabel + " Tanzabend");
        assertEvent("Vortrag", talk.getTime(), "Frauenkultur", Category.LECTURES, format("dd.MM.", talk) + " Vortrag");
    }

    /**
     * Single-quoted JSON for writeGraphQL. The start time is in seconds, so millis / 1000, and a
     * missing place is written as JSON null.
     */
    private static String facebookEvent(String id, String name, String place, Calendar date) {
        return "{'eventID':'" + id + "','name':'" + name + "','event_place':" + (place == null ? "null" : "{'name':'" + place + "','url':'https://fb.example/" + id + "'}")
                + ",'startTimestampForDisplay':" + date.getTimeInMillis() / 1000 + "}";
    }

    @Test
    public void soundOfLeipzigReadsItsFacebookPage() throws Exception {
        // The page link carries rid=4242, the key under 'pages' where the graphql data holds this
        // page's events.
        write("m.facebook.com/sndoflpzg/index.html", "<a href='/sndoflpzg/about?ref=page&rid=4242&refid=17'>Info</a>");
        writeGraphQL("{'pages':{'4242':{'recurring':[],'upcoming':[" + facebookEvent("901", "Techno im Keller", "Distillery", day(2, 23, 0))
                + "," + facebookEvent("902", "Open Air am See", null, day(4, 14, 0)) + "]}},'details':{}}");

        assertDownloaded(download(downloader(ScraperType.SOUND_OF_LEIPZIG, null)), 2);
        assertEvent("Techno im Keller", day(2, 23, 0).getTime(), "Distillery", Category.PARTY, "901");
        assertEquals("https://fb.example/901", stored("Techno im Keller").locationURL);
        // An event with no place is expected to be stored at "t.b.a.", with an event URL built
        // from its id.
        assertEvent("Open Air am See", day(4, 14, 0).getTime(), "t.b.a.", Category.PARTY, "902");
        assertEquals("https://www.facebook.com/events/902", stored("Open Air am See").eventURL);
    }

    @Test
    public void aFacebookPageIsReadOverTwoPagesWithItsRecurringSeries() throws Exception {
        // Two links, with rid given twice in the second. Only 4711 has data, so the download
        // succeeds only if that value is the one read.
        write("m.facebook.com/lpzgpage/index.html", "<a href='/home'>Start</a><a href='/lpzgpage/events?rid=1&rid=4711'>Events</a>");
        // Three upcoming events plus one recurring series with two dated children make the five
        // expected events.
        writeGraphQL("{'details':{},'pages':{'4711':{'upcoming':[" + facebookEvent("1001", "Flohmarkt", "Feinkost", day(1, 10, 0))
                + "," + facebookEvent("1002", "Kinoabend", "Luru", day(2, 20, 0)) + "," + facebookEvent("1003", "Lesebühne", "Noch Besser Leben", day(3, 20, 0))
                + "],'recurring':[{'eventID':'2001','name':'Stammtisch','event_place':{'name':'Kaffeehaus'},'childEvents':{'edges':["
                + "{'node':{'id':'31','currentStartTimestamp':" + day(5, 19, 0).getTimeInMillis() / 1000 + "}},"
                + "{'node':{'id':'32','currentStartTimestamp':" + day(12, 19, 0).getTimeInMillis() / 1000 + "}}]}}]}}}");

        assertDownloaded(download(downloader(ScraperType.FACEBOOK_PAGE, "https://www.facebook.com/lpzgpage")), 5);
        assertEvent("Flohmarkt", day(1, 10, 0).getTime(), "Feinkost", Category.MISC, "1001");
        assertEvent("Lesebühne", day(3, 20, 0).getTime(), "Noch Besser Leben", Category.MISC, "1003");
        List<String> series = new ArrayList<>();
        for (Event event : storedEvents()) {
            if (event.title.equals("Stammtisch")) {
                series.add(event.date.getTime() + " " + event.providerId + " " + event.locationName + " " + event.eventURL);
            }
        }
        // Each child gets the provider id parent-child-child, the series' place, and an event URL
        // naming the series and its child time.
        assertEquals(List.of(
                day(5, 19, 0).getTimeInMillis() + " 2001-31-31 Kaffeehaus https://www.facebook.com/events/2001/?event_time_id=31",
                day(12, 19, 0).getTimeInMillis() + " 2001-32-32 Kaffeehaus https://www.facebook.com/events/2001/?event_time_id=32"), series);
    }

    /**
     * updateEvent fills details from the detail page and returns true. A second call on the same
     * event is expected to return false.
     */
    @Test
    public void updateEventReadsTheDetailPagesOnce() throws Exception {
        // A downloader with empty properties is enough to build each scraper here.
        Downloader none = downloader(ScraperType.ICAL, null);
        write("prinz.de/leipzig/event/101", "<div class='prinz-text'>Bis zum Morgen</div><address><div itemprop='name'><a href='https://prinz.de/leipzig/location/werk-2'>Werk 2</a></div></address>");
        Event prinz = new Event("Tanznacht", null, null, new Date(), "Werk 2", new ArrayList<>(), null, Category.PARTY, "prinz.de", "101", null, 1);
        prinz.eventURL = "https://prinz.de/leipzig/event/101";
        assertTrue(new PrinzScraper(none).updateEvent(prinz));
        assertEquals("Bis zum Morgen", prinz.details);
        assertEquals("https://prinz.de/leipzig/location/werk-2", prinz.locationURL);
        assertFalse(new PrinzScraper(none).updateEvent(prinz));

        write("trichter.cc/e/1", "<div class='eventimage' style=\"background-image: url('/img/1.jpg')\"></div><div class='description'>Vegan und billig</div>");
        Event trichter = new Event("Küfa", null, null, new Date(), "Zoro", new ArrayList<>(), null, Category.FOOD, "trichter.cc", "1", null, 1);
        trichter.eventURL = "https://trichter.cc/e/1";
        assertTrue(new TrichterScraper(none).updateEvent(trichter));
        assertEquals("https://trichter.cc/img/1.jpg", trichter.imageURL);
        assertEquals("Vegan und billig", trichter.details);

        // Details are keyed by 2001, the part of the provider id "2001-31-31" before the first
        // dash. The image is the first one on the event page.
        writeGraphQL("{'pages':{},'details':{'2001':'Jeden Donnerstag'}}");
        write("www.facebook.com/events/2001", "<img src='https://img.example/2001.jpg'><img src='https://img.example/other.jpg'>");
        Event facebook = new Event("Stammtisch", null, null, new Date(), "Kaffeehaus", new ArrayList<>(), null, Category.MISC, "facebook.com", "2001-31-31", null, 1);
        assertTrue(new ConfigurableFacebookScraper(none).updateEvent(facebook));
        assertEquals("Jeden Donnerstag", facebook.details);
        assertEquals("https://img.example/2001.jpg", facebook.imageURL);
        assertFalse(new ConfigurableFacebookScraper(none).updateEvent(facebook));
    }

    @Test
    public void aSiteAnswering404EndsTheDownloadInError() throws Exception {
        // No pages are written, so every request misses.
        Downloader downloader = download(downloader(ScraperType.TRICHTER, null));

        assertEquals(DownloadStatus.ERROR, downloader.getResult());
        assertFalse(downloader.isRunning());
        assertTrue(storedEvents().isEmpty());
    }
}
