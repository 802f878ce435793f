/*
 * Drives the main activity against the served sample feeds and checks its sculptures screen. The
 * tests cover tab selection by click and by swipe, the markers and camera bounds on the map page,
 * the own-location button with its location service, marker and list taps that open the detail
 * activity, the error toasts when the network and feeds fail, and the XML converter for place
 * feeds. Most tests start with launch, which sets the controller, activity and map fields that the
 * other helpers then read. The map is captured through getMapAsync, and launch waits for a given
 * marker count before the test goes on.
 */
package com.valrenex.artzuid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.ui.IconGenerator;
import com.valrenex.artzuid.R;
import com.valrenex.artzuid.Wait;
import com.valrenex.artzuid.api.Feeds;
import com.valrenex.artzuid.api.converters.AZSimpleXmlConverter;
import com.valrenex.artzuid.api.model.place.Place;
import com.valrenex.artzuid.api.model.place.PlaceConfig;
import com.valrenex.artzuid.server.XmlFileServer;
import com.valrenex.artzuid.services.LocationService;
import com.valrenex.artzuid.ui.activity.AZMainActivity;
import com.valrenex.artzuid.ui.activity.AZSculptureDetailActivity;
import com.valrenex.artzuid.ui.fragment.AZSculpturesMapFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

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
import org.robolectric.shadows.ShadowToast;
import org.simpleframework.xml.core.Persister;

import retrofit.mime.TypedByteArray;

/** The sculptures screen from the launcher: tabs, map markers, own location, marker taps, list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SculpturesScreenTest {
    /**
     * Gives each test a fresh folder, deleted afterwards, into which a custom feed can be written
     * and served.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<AZMainActivity> controller;
    private AZMainActivity activity;
    /**
     * Assigned inside the onMapReady callback registered by launch, so it stays null until that
     * callback runs.
     */
    private GoogleMap map;

    @Before
    public void sampleData() {
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
    }

    @Test
    public void tabsShowPagesAndMarkTheSelectedOne() throws Exception {
        // Ten markers means four sculptures plus six places, as the next test checks one by one.
        launch(10);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("MAP", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("LIST", ((TextView) tabs.getChildAt(1)).getText().toString());
        // At start the first tab is selected and carries the indicator.
        assertMark(tabs, 0);

        tabs.getChildAt(1).performClick();
        // One second of looper time lets the page-change scroll finish before the current item is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertMark(tabs, 1);

        long t = SystemClock.uptimeMillis();
        // Drags along the pager's vertical middle.
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 50 ms apart, each add width/12 to x; on a 720-px-wide pager the steps are
            // 60 px and the finger ends at x = 620, a rightward drag across most of the page.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 20 + i * pager.getWidth() / 12, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 20 + 10 * pager.getWidth() / 12, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Dragging right from the LIST page brings back the MAP page, and the indicator follows
        // it.
        assertEquals(0, pager.getCurrentItem());
        assertMark(tabs, 0);
    }

    @Test
    public void mapShowsSculptureAndPlaceMarkersAndFitsTheSculptures() throws Exception {
        launch(10);
        Context app = RuntimeEnvironment.getApplication();
        IconGenerator generator = new IconGenerator(app);
        for (int id = 1; id <= 4; id++) {
            // The expected icon for each sculpture is built here by inflating maps_marker with the
            // id as its text and no background.
            TextView label = (TextView) LayoutInflater.from(app).inflate(R.layout.maps_marker, null, false);
            label.setText(Integer.toString(id));
            generator.setContentView(label);
            generator.setBackground(null);
            // The array starts with a blank entry so that id indexes its title directly, e.g. id 3
            // gives "Reclining Figure"; sameAs compares dimensions, config and every pixel.
            assertTrue("label " + id, generator.makeIcon().sameAs(marker(new String[]{"", "The Gate", "Blue Wave", "Reclining Figure", "Seated Woman"}[id]).getIcon().getBitmap()));
        }
        // Each of the six place markers is checked by the drawable resource its icon was made
        // from.
        assertEquals(R.drawable.ico_map_marker_info, marker("Visitor centre").getIcon().getResourceId());
        assertEquals(R.drawable.ico_map_marker_hotel, marker("Hotel Zuid").getIcon().getResourceId());
        assertEquals(R.drawable.ico_map_marker_restaurant, marker("Cafe de Brug").getIcon().getResourceId());
        assertEquals(R.drawable.ico_map_marker_info_restaurant, marker("Park pavilion").getIcon().getResourceId());
        assertEquals(R.drawable.ico_map_marker_paint, marker("Children's workshop").getIcon().getResourceId());
        assertEquals(R.drawable.ico_map_marker_statue, marker("Museum").getIcon().getResourceId());
        CameraUpdate camera = map.getCameraUpdate();
        // Float literals, widened to double, differ from the doubles 52.3361 and 4.8655 by under
        // 2e-6; this matches corners built from float coordinates, and Place coordinates are
        // floats, as the converter test shows.
        assertEquals(new LatLng(52.3361f, 4.8655f), camera.getBounds().southwest);
        assertEquals(new LatLng(52.3502f, 4.8897f), camera.getBounds().northeast);
    }

    @Test
    public void ownLocationFollowsPlatformUpdatesWhileResumed() throws Exception {
        launch(10);
        View button = activity.findViewById(R.id.btnOwnLocation);
        // Tapping before any position has arrived only shows the own-location error toast.
        button.performClick();
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_own_location)));

        // Robolectric records started services without running them, so the test builds the
        // service from the recorded intent and creates it by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(new ComponentName(activity, LocationService.class), started.getComponent());
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, started).create();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // After the first fix the map gains a marker for the user's own position.
        sendLocation(manager, 52.30, 4.80);
        Marker own = marker(activity.getString(R.string.location_own));
        assertEquals(new LatLng(52.30, 4.80), own.getPosition());
        assertEquals(R.drawable.ico_map_marker_user, own.getIcon().getResourceId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        sendLocation(manager, 52.31, 4.81);
        // Still eleven, the ten feed markers plus one own marker, so the second fix moved the
        // existing marker instead of adding another.
        assertEquals(11, map.getMarkers().size());
        assertEquals(new LatLng(52.31, 4.81), own.getPosition());

        // With a position known, the button centres the camera on it at zoom 15.
        button.performClick();
        assertEquals(new LatLng(52.31, 4.81), map.getCameraUpdate().getCameraPosition().target);
        assertEquals(15f, map.getCameraUpdate().getCameraPosition().zoom, 0f);

        // Pausing the activity stops the location service; destroy is then run by hand, and
        // afterwards the LocationManager holds no listeners.
        controller.pause();
        assertEquals(started.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent());
        service.destroy();
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void markerTapOpensTheDetail() throws Exception {
        launch(10);
        // Calls the map's listener directly as a tap would; sculptures open with type 2 and places
        // with type 1.
        map.getOnMarkerClickListener().onMarkerClick(marker("Reclining Figure"));
        assertDetail(3, 2);
        map.getOnMarkerClickListener().onMarkerClick(marker("Hotel Zuid"));
        assertDetail(102, 1);
    }

    @Test
    public void listShowsSculpturesByIdAndOpensTheTappedOne() throws Exception {
        launch(10);
        ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvSculptures);
        String[][] rows = {{"Joost Arends", "The Gate"}, {"Lotte Brink", "Blue Wave"},
                {"Mara Velde", "Reclining Figure"}, {"Pieter Haan", "Seated Woman"}};
        // All four rows are laid out, so the child index equals the adapter position.
        assertEquals(4, list.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.tvDescriptionShort)).getText().toString());
        }
        // The third row holds sculpture 3, so the detail opens with id 3 and type 2.
        list.getChildAt(2).performClick();
        assertDetail(3, 2);
    }

    @Test
    public void noNetworkAndFailedFeedsToastTheirErrorsAndAnEmptySculptureListShowsNothing() throws Exception {
        // With no active network, the app's connectivity check reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        File xml = new File(tmp.getRoot(), "app/xml");
        xml.mkdirs();
        // Only the sculpture feed exists in this folder, and its sculptures element is empty; the
        // other feeds have no file to serve.
        Files.write(new File(xml, "sculpture_XML.xml").toPath(),
                "<config><globals><timestamp>1</timestamp><url>u/</url></globals><sculptures/></config>".getBytes());
        Feeds.serve(tmp.getRoot().getPath());
        // A negative count makes launch return without dereferencing the map or waiting for
        // markers, since the feeds here give none.
        launch(-1);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(activity.getString(R.string.error_no_network))
                        && ShadowToast.showedToast(activity.getString(R.string.error_downloading_sculptures))
                        && ShadowToast.showedToast(activity.getString(R.string.error_downloading_places))
                        && ShadowToast.showedToast(activity.getString(R.string.error_downloading_audio));
            }
        });
        // Neither the map nor the list shows anything after the failures.
        assertEquals(0, map.getMarkers().size());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvSculptures)).getAdapter().getItemCount());
    }

    @Test
    public void placesAndDescriptionsParseThroughTheAppConverter() throws Exception {
        // The feed starts with a byte order mark, pads the title, mixes the case of the icon,
        // omits the longitude and gives the second place only a Dutch text.
        String xml = "\uFEFF<?xml version=\"1.0\" encoding=\"utf-8\"?><config><globals><timestamp>1</timestamp><url>u/</url></globals><places>"
                + "<place id=\"7\"><image>a.png</image><title> Kiosk </title><icon> Info_Restaurant </icon><geolocation><lat>52.5</lat></geolocation>"
                + "<description><nl>Hallo</nl><en>Hello</en><fr>Bonjour</fr></description></place>"
                + "<place id=\"8\"><image>b.png</image><title>B</title><icon>kinder</icon><geolocation/><description><nl>Alleen</nl></description></place>"
                + "</places></config>";
        // Parses through the app's own converter, as downloads do, instead of calling Persister
        // directly.
        PlaceConfig config = (PlaceConfig) new AZSimpleXmlConverter(new Persister())
                .fromBody(new TypedByteArray("text/xml", xml.getBytes("UTF-8")), PlaceConfig.class);
        List<Place> places = config.getPlaces().getPlaces();
        assertEquals(2, places.size());
        Place first = places.get(0);
        assertEquals(7, first.getAttributeId());
        assertEquals("Kiosk", first.getTitle());
        // The icon comes back trimmed and lower-cased.
        assertEquals("info_restaurant", first.getIcon());
        assertEquals(52.5f, first.getPlaceGeoLocation().getLat(), 0f);
        // A missing lon element reads as 0.
        assertEquals(0f, first.getPlaceGeoLocation().getLon(), 0f);
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("nl", "NL"));
            assertEquals("Hallo", first.getDescription().getLocaleDescription());
            Locale.setDefault(Locale.FRANCE);
            // French is not offered, so a French locale falls back to the English text even though
            // a fr element exists.
            assertEquals("Hello", first.getDescription().getLocaleDescription());
            // A place with only a Dutch text gives no text outside Dutch.
            assertEquals("", places.get(1).getDescription().getLocaleDescription());
        } finally {
            // The default locale is JVM-wide, so it is restored for later tests.
            Locale.setDefault(saved);
        }
    }

    /** Launches the launcher, takes the map of its MAP page and waits for that many markers. */
    private void launch(final int markers) throws Exception {
        controller = Robolectric.buildActivity(AZMainActivity.class).setup();
        activity = controller.get();
        // The sculptures fragment's first child fragment is its MAP page, which holds the map
        // fragment.
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag("FRAG_SCULPTURES");
        Fragment mapPage = main.getChildFragmentManager().getFragments().get(0);
        assertTrue(mapPage instanceof AZSculpturesMapFragment);
        ((SupportMapFragment) mapPage.getChildFragmentManager().findFragmentById(R.id.mapView)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // Evaluated inside Wait after the looper has idled, so the map callback has had a
                // chance to run.
                return markers < 0 || map.getMarkers().size() == markers;
            }
        });
    }

    private Marker marker(String title) {
        for (Marker marker : map.getMarkers()) {
            // Comparing from the title side tolerates markers without a title; the first match
            // wins.
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        // A missing marker fails the test and names the title it looked for.
        throw new AssertionError("no marker " + title);
    }

    private void sendLocation(LocationManager manager, double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The wall-clock time and the elapsed-realtime timestamp are both set to now, so the fix
        // carries current times.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Runs the callbacks the simulated fix posted before the test reads the map.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertDetail(int id, int type) {
        // Takes the next intent from the shadow's queue, so each call consumes one started
        // activity; the -1 defaults make a missing extra fail.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, AZSculptureDetailActivity.class), intent.getComponent());
        assertEquals(id, intent.getIntExtra("sculpture_id", -1));
        assertEquals(type, intent.getIntExtra("detail_activity_type", -1));
    }

    /** The indicator bar (clrRedColor) is drawn under the selected tab only, and that tab is selected. */
    private static void assertMark(ViewGroup tabs, int selected) {
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        // getColor gives an ARGB int, which is the same form getPixel returns.
        int red = tabs.getResources().getColor(R.color.clrRedColor);
        for (int i = 0; i < 2; i++) {
            View tab = tabs.getChildAt(i);
            assertEquals(i == selected, tab.isSelected());
            // Samples the bottom pixel row at each tab's horizontal centre, e.g. x = 180 for a tab
            // spanning 0 to 360.
            int pixel = bitmap.getPixel((tab.getLeft() + tab.getRight()) / 2, tabs.getHeight() - 1);
            if (i == selected) {
                assertEquals(red, pixel);
            } else {
                assertNotEquals(red, pixel);
            }
        }
    }
}
