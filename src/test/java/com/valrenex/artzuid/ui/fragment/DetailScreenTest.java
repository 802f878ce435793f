/*
 * Opens the detail activity the way the app's intents do, with an id and a type extra, after the
 * singleton download client holds the sculpture, place and audio feeds. It checks the header,
 * title and rows, the premium gate on the audio button, the audio tour service with its
 * notification, the headphone receiver and unusable media URLs. Robolectric runs no services, so
 * one AudioTourService is created in setUp, binds are routed to it, and deliver() hands it every
 * queued start command. Locale, owned SKUs and served feeds are process-wide, so setUp and
 * tearDown reset them around each test.
 */
package com.valrenex.artzuid.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.shell.fab.ActionButton;
import com.valrenex.artzuid.R;
import com.valrenex.artzuid.Wait;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.Feeds;
import com.valrenex.artzuid.server.XmlFileServer;
import com.valrenex.artzuid.services.AudioTourService;
import com.valrenex.artzuid.services.MusicIntentReceiver;
import com.valrenex.artzuid.ui.activity.AZSculptureDetailActivity;
import com.valrenex.artzuid.util.android.billing.IabHelper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7-12: the detail screens opened as the app opens them, premium, audio tour, education. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailScreenTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private Locale locale;
    private ServiceController<AudioTourService> service;
    /**
     * Null whenever no detail activity is open, so tearDown only closes one that is still up.
     */
    private ActivityController<AZSculptureDetailActivity> detail;
    /**
     * Each start command gets the next id, as the system would issue them.
     */
    private int startId;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
        // No test starts with premium left over from another.
        IabHelper.clearOwnedSkusForTest();
        // Robolectric runs no services: the app's binds and start commands go to this one, as the system's would.
        service = Robolectric.buildService(AudioTourService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioTourService.class), service.get().onBind(null));
    }

    @After
    public void tearDown() {
        // The activity is taken down before the service it may be bound to.
        if (detail != null) detail.pause().stop().destroy();
        service.destroy();
        IabHelper.clearOwnedSkusForTest();
        Locale.setDefault(locale);
        // One test serves a temporary folder, so the sample is restored for the next.
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
    }

    @Test
    public void sculptureDetailShowsHeaderTitleAndEnglishRows() throws Exception {
        AZSculptureDetailActivity a = open(1, 2);
        // Sculpture titles are prefixed with their id and a colon; the place title below is not.
        assertEquals("1:The Gate", a.getSupportActionBar().getTitle());
        assertEquals(0xFF455A64, headerPixel(a));
        assertRows(a, "Joost Arends / The Gate", "Information / Two steel arches form a gate over the cycle path.");
        // The audio button is shown for sculptures and hidden for places.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnAudioTour).getVisibility());
    }

    @Test
    public void placeDetailShowsTextAndHidesAudioButton() throws Exception {
        AZSculptureDetailActivity a = open(101, 1);
        assertEquals("Visitor centre", a.getSupportActionBar().getTitle());
        assertEquals(0xFF00838F, headerPixel(a));
        assertRows(a, "Visitor centre / Maps and information about the route.");
        assertEquals(View.GONE, a.findViewById(R.id.btnAudioTour).getVisibility());
    }

    @Test
    public void rowsFollowLocaleAndPremium() throws Exception {
        Locale.setDefault(new Locale("nl", "NL"));
        // Without premium, a Dutch locale gives the Dutch information text.
        assertRows(open(2, 2), "Lotte Brink / Blue Wave", "Information / Een golf van blauw geglazuurde tegels.");
        // Closes the first activity so that detail refers to the second.
        leave();
        Locale.setDefault(Locale.ENGLISH);
        IabHelper.setOwnedSkuForTest("premiumproduct");
        // With premium, an English locale gives the English text.
        assertRows(open(2, 2), "Lotte Brink / Blue Wave", "Information / A wave of blue glazed tiles.");
    }

    @Test
    public void dutchPremiumEducationRowShowsAnswerAndDutchTour() throws Exception {
        Locale.setDefault(new Locale("nl", "NL"));
        IabHelper.setOwnedSkuForTest("premiumproduct");
        AZSculptureDetailActivity a = open(1, 2);
        RecyclerView rv = assertRows(a, "Joost Arends / The Gate",
                "Information / Twee stalen bogen vormen een poort over het fietspad.",
                "Education / Hoeveel bogen heeft de poort?");
        // The third row is the education question; tapping it shows the answer dialog through the
        // platform FragmentManager.
        rv.getChildAt(2).performClick();
        idle();
        QuestionAnswerDialogFragment qa = (QuestionAnswerDialogFragment) a.getFragmentManager().findFragmentByTag("QuestionAnswerDialog");
        AlertDialog dialog = (AlertDialog) qa.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Education", shadowOf(dialog).getTitle().toString());
        assertEquals("Twee.", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        a.findViewById(R.id.btnAudioTour).performClick();
        assertEquals(AZXMLDownloadClient.getInstance().getBaseUrlForAudioFile() + "tour_nl.wav",
                deliver().getStringExtra("urlForAudioFragment"));
    }

    @Test
    public void unpaidAudioButtonOffersPurchaseThatLeavesUserUnpaid() throws Exception {
        AZSculptureDetailActivity a = open(1, 2);
        // Without premium, the audio button asks to buy instead of starting the tour.
        AlertDialog dialog = tapAudioForPurchaseDialog(a);
        assertEquals(app.getString(R.string.purchase_premium_body), shadowOf(dialog).getMessage().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Proceed", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        dialog = tapAudioForPurchaseDialog(a);
        // The purchase fails in this environment, which logs the error and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Error purchasing")));
        detail.pause().resume();
        tapAudioForPurchaseDialog(a);
        // After the resume the user is still unpaid: the dialog shows again and no service command
        // was sent.
        assertNull(deliver());
    }

    @Test
    public void premiumAudioTourPlaysInForegroundPausesAndStopsOnLeaving() throws Exception {
        AZSculptureDetailActivity a = startTour();
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        assertEquals("Audio tour", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1:The Gate", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification reopens the same sculpture detail, id 1 and type 2.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AZSculptureDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("sculpture_id", 0));
        assertEquals(2, open.getIntExtra("detail_activity_type", 0));
        assertButton(a, ActionButton.State.PRESSED, R.drawable.ico_detailpage_audio_pause);

        a.findViewById(R.id.btnAudioTour).performClick();
        // A second tap pauses, and the button returns to its play state.
        assertEquals(AudioTourService.ACTION_PAUSE, deliver().getAction());
        assertFalse(service.get().getIfPlayingAudioTour());
        assertButton(a, ActionButton.State.NORMAL, R.drawable.ico_detailpage_audio_play);

        leave();
        // Leaving the detail stops the service.
        assertEquals(AudioTourService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceResumesStopsAndTearsDownOnCompletion() throws Exception {
        AZSculptureDetailActivity a = startTour();
        AZSculptureDetailFragment f = (AZSculptureDetailFragment) a.getSupportFragmentManager().findFragmentByTag("FRAG_DETAILS");
        service.withIntent(new Intent(app, AudioTourService.class).setAction(AudioTourService.ACTION_PLAY).putExtra(
                "urlForAudioFragment", AZXMLDownloadClient.getInstance().getBaseUrlForAudioFile() + "tour_en.wav")).startCommand(0, ++startId);
        // One Wi-Fi lock is active after the repeated play command.
        assertEquals(1, shadowOf((WifiManager) service.get().getSystemService(Context.WIFI_SERVICE)).getActiveLockCount());
        idle(200);
        command(AudioTourService.ACTION_PAUSE);
        assertFalse(service.get().getIfPlayingAudioTour());
        command(AudioTourService.ACTION_PLAY);
        assertTrue(service.get().getIfPlayingAudioTour());
        assertTrue(f.audioTourStarted);
        // Six seconds is longer than the 5000 ms clip that deliver registered for this URL, so
        // playback completes and the service, the fragment and the button all reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(service.get().getIfPlayingAudioTour());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(f.audioTourStarted);
        assertButton(a, ActionButton.State.NORMAL, R.drawable.ico_detailpage_audio_play);

        a.findViewById(R.id.btnAudioTour).performClick();
        assertEquals(AudioTourService.ACTION_PLAY, deliver().getAction());
        idle(200);
        assertTrue(service.get().getIfPlayingAudioTour());
        // A stop also ends the foreground state.
        command(AudioTourService.ACTION_STOP);
        assertFalse(service.get().getIfPlayingAudioTour());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void headphonesOutPausesTourThroughManifestReceiver() throws Exception {
        startTour();
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The manifest registers MusicIntentReceiver for the becoming-noisy broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(noisy).get(0) instanceof MusicIntentReceiver);
        app.sendBroadcast(noisy);
        idle();
        // The receiver's pause reaches the service as a start command.
        assertEquals(AudioTourService.ACTION_PAUSE, deliver().getAction());
        assertFalse(service.get().getIfPlayingAudioTour());
    }

    @Test
    public void invalidUrlsShowPlaceholderAndToast() throws Exception {
        File root = tmp.getRoot(), xml = new File(root, "app/xml");
        xml.mkdirs();
        for (String name : new String[] {"sculpture_XML.xml", "place_XML.xml", "audio_XML.xml"}) {
            String s = new String(Files.readAllBytes(new File(XmlFileServer.DEFAULT_ROOT + "/app/xml", name).toPath()), "UTF-8");
            // The sculpture and audio feeds get nohost in place of ${server}, so their image and
            // audio URLs point there; the place feed keeps the token.
            Files.write(new File(xml, name).toPath(), s.replace("${server}", name.equals("place_XML.xml") ? "${server}" : "nohost").getBytes("UTF-8"));
        }
        Feeds.serve(root.getPath());
        IabHelper.setOwnedSkuForTest("premiumproduct");
        AZSculptureDetailActivity a = open(1, 2);
        // The header shows its placeholder image instead of the sculpture's picture.
        assertEquals(0xFFCFD8DC, headerPixel(a));
        a.findViewById(R.id.btnAudioTour).performClick();
        assertEquals("Could not start the audio tour", ShadowToast.getTextOfLatestToast());
        // No command reached the service.
        assertNull(deliver());
    }

    private AZSculptureDetailActivity open(int id, int type) throws Exception {
        final AZXMLDownloadClient c = AZXMLDownloadClient.getInstance();
        // Starts all three downloads and waits until sculpture 1, place 101 and audio 1 are
        // cached, so the activity finds its data.
        c.getSculpturesFromApi();
        c.getPlacesFromApi();
        c.getAudioFromApi();
        Wait.until(() -> c.getSculptureFromAttributeId(1) != null && c.getPlaceFromAttributeId(101) != null
                && c.getAudioFileFromAttributeId(1) != null);
        Intent i = new Intent(app, AZSculptureDetailActivity.class).putExtra("sculpture_id", id).putExtra("detail_activity_type", type);
        detail = Robolectric.buildActivity(AZSculptureDetailActivity.class, i).setup();
        idle();
        return detail.get();
    }

    private void leave() {
        detail.pause().stop().destroy();
        detail = null;
    }

    private AZSculptureDetailActivity startTour() throws Exception {
        IabHelper.setOwnedSkuForTest("premiumproduct");
        AZSculptureDetailActivity a = open(1, 2);
        a.findViewById(R.id.btnAudioTour).performClick();
        Intent play = deliver();
        assertEquals(AudioTourService.ACTION_PLAY, play.getAction());
        assertEquals(AZXMLDownloadClient.getInstance().getBaseUrlForAudioFile() + "tour_en.wav", play.getStringExtra("urlForAudioFragment"));
        assertFalse(service.get().getIfPlayingAudioTour());
        // 200 ms covers the 100 ms prepare delay that deliver registered, after which playback
        // runs.
        idle(200);
        assertTrue(service.get().getIfPlayingAudioTour());
        return a;
    }

    /** Hands the started-service commands to the service, as the system would; returns the last. */
    private Intent deliver() {
        Intent i, last = null;
        idle();
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            // Commands without an action are dropped without reaching the service.
            if (i.getAction() == null) continue;
            String url = i.getStringExtra("urlForAudioFragment");
            // MediaInfo(5000, 100) gives the URL a 5000 ms duration and a 100 ms prepare delay, so
            // ShadowMediaPlayer can play it.
            if (url != null) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 100));
            service.withIntent(i).startCommand(0, ++startId);
            last = i;
        }
        // Null when nothing was queued, which is how the tests check that no command was sent.
        return last;
    }

    private void command(String action) {
        service.withIntent(new Intent(app, AudioTourService.class).setAction(action)).startCommand(0, ++startId);
    }

    private AlertDialog tapAudioForPurchaseDialog(AZSculptureDetailActivity a) {
        a.findViewById(R.id.btnAudioTour).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private RecyclerView assertRows(AZSculptureDetailActivity a, String... rows) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvDetail);
        // The adapter count must equal the number of expected rows, so extra rows fail too.
        assertEquals(rows.length, rv.getAdapter().getItemCount());
        for (int k = 0; k < rows.length; k++) {
            View row = rv.getChildAt(k);
            assertEquals(rows[k], ((TextView) row.findViewById(R.id.tvTitle)).getText() + " / "
                    + ((TextView) row.findViewById(R.id.tvDescriptionShort)).getText());
        }
        return rv;
    }

    private void assertButton(AZSculptureDetailActivity a, ActionButton.State state, int icon) {
        ActionButton b = (ActionButton) a.findViewById(R.id.btnAudioTour);
        assertEquals(state, b.getState());
        // The shadow records which drawable resource the button's image was created from.
        assertEquals(icon, shadowOf(b.getImage()).getCreatedFromResId());
    }

    private int headerPixel(AZSculptureDetailActivity a) throws Exception {
        final ImageView iv = (ImageView) a.findViewById(R.id.ivHeader);
        Wait.until(() -> {
            // Each poll advances the looper 20 ms so that image loading and its posted work can
            // finish.
            idle(20);
            Drawable d = iv.getDrawable();
            // Waits for the image library's own drawable class by simple name, which replaces the
            // initial drawable once an image is set.
            return d != null && d.getClass().getSimpleName().equals("PicassoDrawable");
        });
        // That drawable is read as a BitmapDrawable, and its top-left pixel is returned.
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long ms) {
        // Moves the looper clock forward and runs everything that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
