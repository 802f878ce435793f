/*
 * Launches the main activity under Robolectric against the sample feeds and checks that the tabs
 * read MAP then LIST and that the list page fills with four rows. It prints the tab and row texts
 * and writes the rendered window to a PNG under target. A second test expects the certificate
 * pinner from AppConfig to refuse a certificate taken from the platform's default trust store.
 * ViewGroupText turns a view tree into one string, which both the assertions and the printout use.
 */
package com.valrenex.artzuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrenex.artzuid.api.Feeds;
import com.valrenex.artzuid.app.AppConfig;
import com.valrenex.artzuid.server.XmlFileServer;
import com.valrenex.artzuid.ui.activity.AZMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher with the sample data; prints the screen and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void sampleData() {
        // Each test downloads afresh from the sample folder, whatever feeds an earlier test left
        // in the client.
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
    }

    @Test
    public void launcherShowsSculpturesScreen() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // views are laid out before the lookups below.
        final AZMainActivity activity = Robolectric.buildActivity(AZMainActivity.class).setup().get();
        ViewGroupText tabs = new ViewGroupText(activity.findViewById(R.id.sliding_tabs));
        assertEquals("MAP | LIST", tabs.text);

        // The LIST page is kept alive beside the map, so its rows fill once the feed arrives.
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvSculptures);
        // The feed answers on another thread, so Wait keeps idling the main looper until the
        // adapter holds the four sample sculptures.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 4;
            }
        });
        // Shows the LIST page through its tab, as a user would.
        ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(1).performClick();
        // Advances the paused main looper by two seconds so the page change and the row layout run
        // before any rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Tabs: " + tabs.text);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row " + i + ": " + new ViewGroupText(list.getChildAt(i)).text);
        }
        assertEquals("Joost Arends | The Gate", new ViewGroupText(list.getChildAt(0)).text);

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode renders real pixels; the bitmap takes the decor view's size, which
        // follows the Config qualifiers of 360x640 dp on an xhdpi screen (2 px per dp).
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/screenshot-start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void pinnerTheAppStartsWithRefusesOtherCertificatesForTheApiHost() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory fall back to the platform's default trust anchors.
        tmf.init((KeyStore) null);
        Certificate other = ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers()[0];
        try {
            // check throws SSLPeerUnverifiedException when no certificate in the chain matches a
            // pin for the host, so reaching fail means the certificate was accepted.
            AppConfig.getCertificatePinner().check("www.sculpture-route.example", other);
            fail("a certificate without the pin was accepted");
        } catch (SSLPeerUnverifiedException expected) {
        }
    }

    /** The texts of a view's TextViews, joined with " | ". */
    static class ViewGroupText {
        final String text;

        ViewGroupText(View view) {
            StringBuilder sb = new StringBuilder();
            collect(view, sb);
            text = sb.toString();
        }

        /**
         * Walks the tree depth-first in child order and appends each TextView's text, with the
         * separator before every text after the builder holds something; other leaf views add
         * nothing.
         */
        private static void collect(View view, StringBuilder sb) {
            if (view instanceof TextView) {
                sb.append(sb.length() > 0 ? " | " : "").append(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), sb);
                }
            }
        }
    }
}
