/*
 * Drives MainActivity as a user would, under Robolectric. The tests tap the add button, pick a
 * source type, fill the dialog fields and tap rows and dialog buttons. Each test then checks both
 * the titles the list draws and the rows stored in the database. TestSupport resets state before
 * each test and supplies the database, the latest dialog, a way to run database calls off the main
 * thread, and finishTasks to let queued background work complete.
 */
package com.mivazo.hypezigapp;

import static com.mivazo.hypezigapp.TestSupport.db;
import static com.mivazo.hypezigapp.TestSupport.finishTasks;
import static com.mivazo.hypezigapp.TestSupport.inBackground;
import static com.mivazo.hypezigapp.TestSupport.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mivazo.hypezigapp.models.Downloader;
import com.mivazo.hypezigapp.models.Model;
import com.mivazo.hypezigapp.models.ScraperType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static List<String> shownTitles(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.downloaders);
        // A measure spec of 0 is an unspecified size. Measuring with it and laying out at 1080 by
        // 1920 makes the RecyclerView create its child rows; before this it has none to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.downloader_title)).getText().toString());
        }
        return titles;
    }

    private static List<Downloader> stored() throws Exception {
        // Room refuses queries on the main thread, so the read goes through inBackground.
        return inBackground(() -> db().downloaderDao().getAll());
    }

    /** Taps the add button, picks the source type and fills in the dialog; returns the dialog. */
    private static AlertDialog add(MainActivity activity, int typeIndex, String title, String url) {
        activity.findViewById(R.id.add_downloader).performClick();
        // The item index is the ScraperType ordinal. This works because MainActivity pairs titles
        // with types by position.
        shadowOf(latestDialog()).clickOnItem(typeIndex);
        // After the pick, the latest dialog is the create dialog, no longer the type list.
        AlertDialog dialog = latestDialog();
        text(dialog, R.id.text_input_title).getEditText().setText(title);
        text(dialog, R.id.text_input_url).getEditText().setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private static TextInputLayout text(AlertDialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void addingAnIcalDownloaderListsAndStoresItAndOffersTheDownload() throws Exception {
        MainActivity activity = TestSupport.startApp();
        // The spaces around the title are expected to be trimmed before the title is stored and
        // shown.
        AlertDialog dialog = add(activity, ScraperType.ICAL.ordinal(), " Stadtfest ", "https://example.org/fest.ics");
        // Lets the insert task finish before the list and the database are checked.
        finishTasks();

        assertFalse(dialog.isShowing());
        // The create dialog is expected to close, followed by the download question from
        // StartScrapingDialog.
        assertEquals("Veranstaltungen jetzt herunterladen?",
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(List.of("Stadtfest"), shownTitles(activity));
        Downloader downloader = stored().get(0);
        assertEquals("Stadtfest", downloader.getTitle());
        assertEquals(ScraperType.ICAL, downloader.getScraperType());
        // The address is expected under the key URL, the key ConfigurableICalScraper reads.
        assertEquals("https://example.org/fest.ics", downloader.getProperties().getString("URL"));
    }

    @Test
    public void anEmptyTitleOrAnInvalidUrlShowsTheFieldErrorAndAddsNothing() throws Exception {
        MainActivity activity = TestSupport.startApp();
        AlertDialog dialog = add(activity, ScraperType.FACEBOOK_PAGE.ordinal(), "  ", "https://facebook.com/page");
        // A title of only spaces counts as empty, and the dialog stays open showing the error.
        assertEquals("Bitte ausfüllen", text(dialog, R.id.text_input_title).getError().toString());
        assertTrue(dialog.isShowing());

        text(dialog, R.id.text_input_title).getEditText().setText("Seite");
        text(dialog, R.id.text_input_url).getEditText().setText("keine url");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the title now valid its error is cleared, while the URL check rejects text that
        // isn't a URL.
        assertNull(text(dialog, R.id.text_input_title).getError());
        assertEquals("Keine gültige URL", text(dialog, R.id.text_input_url).getError().toString());
        assertTrue(dialog.isShowing());
        finishTasks();

        // Neither refused attempt may reach the list or the database.
        assertTrue(shownTitles(activity).isEmpty());
        assertTrue(stored().isEmpty());
    }

    @Test
    public void storedDownloadersAreListedByTitleAndATapEditsOne() throws Exception {
        for (String title : new String[]{"Trichter", "Frauenkultur", "Prinz"}) {
            Downloader downloader = new Downloader(title);
            // Each title in upper case is a ScraperType name; for example, Trichter becomes
            // TRICHTER.
            downloader.setScraperType(ScraperType.valueOf(title.toUpperCase()));
            downloader.setProperties(new JSONObject());
            // downloader is a fresh variable on each pass, so the lambda can capture it as
            // effectively final.
            inBackground(() -> db().downloaderDao().insertAll(downloader));
        }
        MainActivity activity = TestSupport.startApp();
        // Inserted as Trichter, Frauenkultur, Prinz but expected in title order, so the order must
        // come from the load rather than from insertion.
        assertEquals(List.of("Frauenkultur", "Prinz", "Trichter"), shownTitles(activity));

        RecyclerView list = activity.findViewById(R.id.downloaders);
        // Child 1 is the second row in title order, Prinz.
        list.getChildAt(1).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals("Prinz", text(dialog, R.id.text_input_title).getEditText().getText().toString());
        text(dialog, R.id.text_input_title).getEditText().setText("Prinz Leipzig");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        finishTasks();

        assertEquals(List.of("Frauenkultur", "Prinz Leipzig", "Trichter"), shownTitles(activity));
        // The stored list is expected in the same title order, so index 1 is the edited
        // downloader.
        assertEquals("Prinz Leipzig", stored().get(1).getTitle());
    }

    @Test
    public void anEditRefusedForItsUrlAndThenCancelledKeepsTheOldTitle() throws Exception {
        Downloader downloader = new Downloader("Kalender");
        downloader.setScraperType(ScraperType.ICAL);
        downloader.setProperties(new JSONObject().put("URL", "https://example.org/feed.ics"));
        inBackground(() -> db().downloaderDao().insertAll(downloader));
        MainActivity activity = TestSupport.startApp();

        ((RecyclerView) activity.findViewById(R.id.downloaders)).getChildAt(0).performClick();
        AlertDialog dialog = latestDialog();
        text(dialog, R.id.text_input_title).getEditText().setText("Neuer Kalender");
        text(dialog, R.id.text_input_url).getEditText().setText("keine url");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refused edit must keep the dialog open with the URL error, so the cancel below can
        // still be pressed.
        assertEquals("Keine gültige URL", text(dialog, R.id.text_input_url).getError().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        finishTasks();

        // Checks the shared Model object as well as the stored row, so the refused edit must not
        // have written the new title into the downloader the list shows.
        assertEquals("Kalender", Model.getInstance().getDownloadersToShow().get(0).getTitle());
        assertEquals("Kalender", stored().get(0).getTitle());
    }
}
