/*
 * Checks when refresh managers trigger a reload, working in whole epoch seconds. It covers the
 * main activity's helper and its sculptures fragment's helper on resume and across recreation, and
 * a bare RefreshDataManager at its one-hour boundary. It also covers a standalone
 * AZApiUiLifecycleHelper that saves and restores its refresh time and drops XML results for
 * requests that were replaced or stopped. Refresh listeners count their calls in loads.
 */
package com.valrenex.artzuid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Looper;

import com.valrenex.artzuid.Wait;
import com.valrenex.artzuid.api.AZApiUiLifecycleHelper;
import com.valrenex.artzuid.api.AZUiLifecycleHelper;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.artzuid.api.Feeds;
import com.valrenex.artzuid.api.callback.AZCallback;
import com.valrenex.artzuid.api.manager.AZApiRequestManager;
import com.valrenex.artzuid.api.model.agenda.AgendaConfig;
import com.valrenex.artzuid.api.service.AZXMLService;
import com.valrenex.artzuid.app.AppConstants;
import com.valrenex.artzuid.server.XmlFileServer;
import com.valrenex.artzuid.ui.fragment.AZBaseFragment;
import com.valrenex.library.networking.api.manager.RefreshDataManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit.RetrofitError;
import retrofit.client.Response;

/** Refresh on resume and across recreation: the launcher (BaseActivity), its AZMainFragment, a caller's helper. */
@RunWith(RobolectricTestRunner.class)
public class LibRefreshTest {
    /**
     * JUnit makes a new instance for each test method, so the counter starts at 0 every time.
     */
    private int loads;

    @Before
    public void sampleData() {
        Feeds.serve(XmlFileServer.DEFAULT_ROOT);
    }

    private static long now() {
        // Epoch seconds, the unit the refresh times are compared in below.
        return System.currentTimeMillis() / 1000;
    }

    private static RefreshDataManager[] managers(ActivityController<AZMainActivity> c) throws Exception {
        // The helper field is private to AZBaseFragment, and getDeclaredField only finds it on the
        // class that declares it.
        Field field = AZBaseFragment.class.getDeclaredField("apiUiLifecycleHelper");
        field.setAccessible(true);
        Object fragment = c.get().getSupportFragmentManager().findFragmentByTag(AppConstants.FRAGMENT_SCULPTURES);
        // Index 0 is the activity's manager and index 1 the sculptures fragment's manager.
        return new RefreshDataManager[]{c.get().apiUiLifecycleHelper.getRefreshDataManager(),
                ((AZUiLifecycleHelper) field.get(fragment)).getRefreshDataManager()};
    }

    @Test
    public void launcherAndFragmentRefreshOnResumeAndKeepTimeAcrossRecreation() throws Exception {
        long start = now();
        ActivityController<AZMainActivity> c = Robolectric.buildActivity(AZMainActivity.class).setup();
        long now = now();
        for (RefreshDataManager m : managers(c)) {
            // setup's resume refreshed both, since neither had a time yet.
            assertTrue(m.getLastRefreshTime() >= start);
            m.setLastRefreshTime(now - 3000);
        }
        c.pause().resume();
        for (RefreshDataManager m : managers(c)) {
            // At 3000 s (under an hour) resume leaves the time alone.
            assertEquals(now - 3000, m.getLastRefreshTime());
            m.setLastRefreshTime(now - 4000);
        }
        c.pause().resume();
        for (RefreshDataManager m : managers(c)) {
            // At 4000 s resume refreshed, so the time moved up to at least now.
            assertTrue(m.getLastRefreshTime() >= now);
            m.setLastRefreshTime(now - 3000);
        }
        c.recreate();
        for (RefreshDataManager m : managers(c)) {
            // Recreation restores the saved 3000 s time, and since that is under an hour no
            // refresh replaces it.
            assertEquals(now - 3000, m.getLastRefreshTime());
        }
    }

    @Test
    public void alertStillUpWhenTheLauncherStopsAfterSavingStateIsDismissed() {
        ActivityController<AZMainActivity> c = Robolectric.buildActivity(AZMainActivity.class).setup();
        c.get().mAlertDialog = new DialogFragment();
        c.get().mAlertDialog.show(c.get().getFragmentManager(), "alert");
        // Lets the show transaction commit before the lifecycle moves on.
        shadowOf(Looper.getMainLooper()).idle();
        c.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idle();
        // Stopping after state was saved has removed the dialog fragment.
        assertNull(c.get().getFragmentManager().findFragmentByTag("alert"));
    }

    @Test
    public void intervalBoundaryAndNoListener() throws InterruptedException {
        RefreshDataManager m = new RefreshDataManager();
        m.refreshIfNeeded();
        m.refresh();
        // Without a listener neither call changes the time, which stays 0.
        assertEquals(0, m.getLastRefreshTime());
        m.setDataRefreshListener(() -> loads++);
        // Starts just after a second ticks, so the checks below run within one second.
        long now = now();
        while (now() == now) Thread.sleep(2);
        now = now();
        // Exactly 3600 s old is not yet stale.
        m.setLastRefreshTime(now - 3600);
        m.refreshIfNeeded();
        assertEquals(0, loads);
        m.setLastRefreshTime(now - 3601);
        m.refreshIfNeeded();
        // At 3601 s the listener runs once and the time is updated to at least now.
        assertEquals(1, loads);
        assertTrue(m.getLastRefreshTime() >= now);
    }

    /**
     * Records whether the response reached success(t, response), and what the callback then passed
     * on.
     */
    static class Rec extends AZCallback<AgendaConfig> {
        AgendaConfig config;
        RetrofitError error;
        boolean arrived;

        Rec(String tag) {
            super(tag);
        }

        @Override
        public void success(AgendaConfig t, Response response) {
            // Set before super, which decides whether success(t) gets the config; arrived with
            // config still null means it was withheld.
            arrived = true;
            super.success(t, response);
        }

        public void success(AgendaConfig t) {
            config = t;
        }

        public void onFailure(RetrofitError e) {
            error = e;
        }
    }

    @Test
    public void callerHelperRefreshesAndCancelsXmlRequests() throws Exception {
        AZApiUiLifecycleHelper helper = new AZApiUiLifecycleHelper();
        helper.getRefreshDataManager().setDataRefreshListener(() -> loads++);
        helper.onResume();
        helper.onResume();
        // The first resume loads because there is no time yet; the second falls within the hour.
        assertEquals(1, loads);
        Bundle state = new Bundle();
        helper.onSaveInstanceState(state);
        AZApiUiLifecycleHelper recreated = new AZApiUiLifecycleHelper();
        recreated.getRefreshDataManager().setDataRefreshListener(() -> loads++);
        recreated.onRestoreInstanceState(state);
        recreated.onResume();
        // The restored time is recent, so the recreated helper's resume does not load.
        assertEquals(1, loads);
        recreated.getRefreshDataManager().setLastRefreshTime(now() - 3601);
        recreated.onResume();
        // Setting the time back 3601 s makes the next resume load.
        assertEquals(2, loads);

        AZXMLService service = AZXMLDownloadClient.createService(AZXMLService.class);
        AZApiRequestManager requests = recreated.getApiRequestManager();
        // The two tags differ only in letter case; the assertions below expect the first request
        // to be dropped once the second registers.
        Rec replaced = new Rec("Agenda"), newer = new Rec("AGENDA");
        for (Rec r : new Rec[]{replaced, newer}) {
            requests.registerRequest(r);
            service.getAgenda(r);
        }
        Wait.until(() -> replaced.arrived && newer.arrived);
        assertNull(replaced.config);
        // The newer request received an agenda with at least one item.
        assertEquals(1, newer.config.getAgenda().getItems().size() > 0 ? 1 : 0);
        Rec stopped = new Rec("other");
        requests.registerRequest(stopped);
        service.getAgenda(stopped);
        // The request is still registered when the helper stops; its response arrives, but no
        // config is passed on.
        recreated.onStop();
        Wait.until(() -> stopped.arrived);
        assertNull(stopped.config);
    }
}
