/*
 * Drives the launcher under Robolectric to open the agenda from its options menu. It checks the
 * sorted rows, the detail opened from a row and the toast shown on a failed download. It also
 * checks date parsing, sorting and locale text directly on configs read with Simple XML. Before
 * each test the feeds are served from the default sample root and the default zone is set to New
 * York. Afterwards the launched activity is torn down and the locale and zone are restored. The
 * announcement test serves a temporary folder and rewrites the agenda file in it between fetches.
 */
package com.valrenex.artzuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import com.valrenex.artzuid.AppStartTest.ViewGroupText;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.AgendaConfigListener;
import com.valrenex.artzuid.api.Feeds;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.model.agenda.Item;
import com.valrenex.artzuid.app.AppConstants;
import com.valrenex.artzuid.server.XmlFileServer;
import com.valrenex.artzuid.ui.activity.AZAgendaDetailActivity;
import com.valrenex.artzuid.ui.activity.AZMainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

/** Agenda list and detail from the launcher's menu, and the agenda rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AgendaTest {
    /**
     * JUnit gives each test a fresh folder. Serving it while it is empty makes the download fail,
     * and fetch writes the agenda file into it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured when the test instance is constructed, so restore can put back any locale or zone a
     * test changes.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<AZMainActivity> main;

    @Before
    public void sampleData() {
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
        // A fixed default zone keeps the date text in the rows the same on every machine that runs
        // the tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() {
        if (main != null) {
            // Drives the launcher through the rest of its lifecycle so it does not carry over into
            // the next test.
            main.pause().stop().destroy();
        }
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Builds one item whose title and description texts contain its id. The locale checks can then
     * tell the nl texts (T, B) from the en texts (E, D).
     */
    private static String item(int id, String date) {
        return "<item id=\"" + id + "\"><date>" + date + "</date><title><nl>T" + id + "</nl><en>E" + id
                + "</en></title><description><nl>B" + id + "</nl><en>D" + id + "</en></description></item>";
    }

    /**
     * Wraps the items together with a globals timestamp. Whether a download is announced depends
     * on this value.
     */
    private static String config(int timestamp, String items) {
        return "<config><agenda>" + items + "</agenda><globals><timestamp>" + timestamp + "</timestamp></globals></config>";
    }

    private void write(String xml) throws Exception {
        // Writes the file at the path under the served root from which the agenda feed is read.
        File file = new File(tmp.getRoot(), "app/xml/agenda_XML.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String row(RecyclerView list, int i) {
        return new ViewGroupText(list.getChildAt(i)).text;
    }

    /**
     * Builds the launcher and checks both menu titles and the visible action bar. It then picks
     * the agenda entry and drains the main looper so the fragment replacement is committed.
     */
    private AZMainActivity agendaFromMenu() throws Exception {
        main = Robolectric.buildActivity(AZMainActivity.class).setup();
        // Runs pending main-thread work so the first sculptures fragment is in place before the
        // menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new RoboMenu(main.get());
        // onCreatePanelMenu fills the RoboMenu through onCreateOptionsMenu. The true result means
        // the menu would be shown.
        assertTrue(main.get().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        assertEquals("Sculptures Agenda", menu.findItem(AppConstants.ITEM_SCULPTURES).getTitle() + " "
                + menu.findItem(AppConstants.ITEM_AGENDA).getTitle());
        assertTrue(main.get().getActionBar().isShowing());
        assertTrue(shadowOf(main.get()).clickMenuItem(AppConstants.ITEM_AGENDA));
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    private static RecyclerView rows(AZMainActivity activity) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvAgenda);
        // The rows appear only after an asynchronous download, so this polls until all three
        // sample items are laid out.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == 3;
            }
        });
        return list;
    }

    @Test
    public void menuSwitchesToAgendaSortedByDateAndBack() throws Exception {
        AZMainActivity activity = agendaFromMenu();
        RecyclerView list = rows(activity);
        // Rows are in ascending date order. Each row's text joins the title and a short US-style
        // date with " | ".
        assertEquals("Opening of the route | 5/4/15", row(list, 0));
        assertEquals("Children's workshop | 5/30/15", row(list, 1));
        assertEquals("Midsummer walk | 6/21/15", row(list, 2));

        assertTrue(shadowOf(activity).clickMenuItem(AppConstants.ITEM_SCULPTURES));
        shadowOf(Looper.getMainLooper()).idle();
        // After switching back, the agenda list is gone from the view hierarchy and the sculptures
        // screen shows its two tabs.
        assertNull(activity.findViewById(R.id.rvAgenda));
        assertEquals("MAP | LIST", new ViewGroupText(activity.findViewById(R.id.sliding_tabs)).text);
    }

    @Test
    public void rowTapOpensDetailWithOneCell() throws Exception {
        // With a Dutch locale, the detail shows the nl texts and a day-month-year date.
        Locale.setDefault(new Locale("nl", "NL"));
        AZMainActivity activity = agendaFromMenu();
        // The second row is the 30 May item, and the started intent must carry its id.
        rows(activity).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(6, intent.getIntExtra("agenda_id", -1));
        AZAgendaDetailActivity detail = Robolectric.buildActivity(AZAgendaDetailActivity.class, intent).setup().get();
        // The detail activity sets a RecyclerView as its content view, so that RecyclerView is the
        // first child of the content frame.
        RecyclerView cells = (RecyclerView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, cells.getChildCount());
        assertEquals("Kinderatelier | 30-05-2015 | Kinderen maken hun eigen beeld van klei.", row(cells, 0));
    }

    @Test
    public void failedAgendaDownloadToasts() throws Exception {
        // Serving the empty temporary folder makes the agenda download fail.
        Feeds.serve(tmp.getRoot().getPath());
        final AZMainActivity activity = agendaFromMenu();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(activity.getString(R.string.error_downloading_agenda));
            }
        });
    }

    @Test
    public void datesParseAndSortAndLocaleChoosesText() throws Exception {
        AgendaConfig config = new Persister().read(AgendaConfig.class,
                config(1, item(1, "21-06-2015") + item(2, " 04 - 05 - 2015 ") + item(3, "30-05-2015")));
        // The date padded with spaces around its parts still parses. Index 1 is the second item in
        // feed order, because no sort has run yet.
        assertEquals(new java.util.Date(1430690400000L), config.getAgenda().getItems().get(1).getDateFromFormat(null));
        // Ascending by date the order is 2 (4 May), 3 (30 May), 1 (21 June), and descending
        // reverses it. Both calls sort the same backing list in place.
        assertEquals("[2, 3, 1]", ids(config.getAgenda().getItemsSorted(true)));
        assertEquals("[1, 3, 2]", ids(config.getAgenda().getItemsSorted(false)));

        // A date that does not fit the format parses to null and is displayed as its raw text.
        // compareTo then returns 0 against a dated item in both directions.
        Item noDate = new Persister().read(AgendaConfig.class, config(1, item(9, "soon"))).getAgenda().getItems().get(0);
        assertNull(noDate.getDateFromFormat(null));
        assertEquals("soon", noDate.getDisplayDate());
        assertEquals(0, noDate.compareTo(config.getAgenda().getItems().get(0)));
        assertEquals(0, config.getAgenda().getItems().get(0).compareTo(noDate));

        Item first = config.getAgenda().getItems().get(0);
        // The nl locale picks the nl texts; English, standing for any other language, picks the en
        // texts.
        Locale.setDefault(new Locale("nl", "NL"));
        assertEquals("T1 B1", first.getTitle().getLocaleItemTitle() + " " + first.getDescription().getLocaleDescription());
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("E1 D1", first.getTitle().getLocaleItemTitle() + " " + first.getDescription().getLocaleDescription());
    }

    private static String ids(List<Item> items) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Item i : items) {
            ids.add(i.getAttributeId());
        }
        return ids.toString();
    }

    /** Serves an agenda with the timestamp, fetches it and handles the answer; returns the config held before. */
    private AgendaConfig fetch(int timestamp) throws Exception {
        write(config(timestamp, item(1, "01-01-2015")));
        // Taken before this fetch is handled, so it is the config left by the previous fetch.
        AgendaConfig held = AZXMLDownloadClient.getInstance().getAgendaFromApi();
        long end = System.currentTimeMillis() + 10000;
        // The main looper stays idle until the background download posts its result, so this waits
        // up to 10 seconds for that post.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Runs the posted result so the listeners have fired before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }

    @Test
    public void sameOrZeroTimestampIsNotAnnouncedAgain() throws Exception {
        // Records the timestamp of each config announced to listeners, in the order they arrive.
        final List<Integer> announced = new ArrayList<Integer>();
        AgendaConfigListener listener = new AgendaConfigListener() {
            @Override
            public void onRequestSuccess(AgendaConfig config) {
                announced.add(config.getAgendaGlobals().getTimeStamp());
            }
        };
        AZXMLDownloadClient.getInstance().addAgendaListener(listener);
        try {
            Feeds.serve(tmp.getRoot().getPath());
            // 100 is announced. Repeating 100 is not announced, 200 is announced, and the zero
            // timestamp is not announced.
            fetch(100);
            fetch(100);
            fetch(200);
            fetch(0);
            // The config held before this last fetch still has 200, so the download with timestamp
            // 0 did not replace it.
            assertEquals(200, fetch(200).getAgendaGlobals().getTimeStamp());
            assertEquals("[100, 200]", announced.toString());

            // After serving again, a download with timestamp 0 is announced and held, unlike the
            // zero that followed 200 above.
            Feeds.serve(tmp.getRoot().getPath());
            fetch(0);
            assertEquals(0, fetch(300).getAgendaGlobals().getTimeStamp());
            assertEquals("[100, 200, 0]", announced.toString());
        } finally {
            // Removes the listener even when an assertion fails, because getInstance returns the
            // same client to every test.
            AZXMLDownloadClient.getInstance().removeAgendaListener(listener);
        }
    }
}
