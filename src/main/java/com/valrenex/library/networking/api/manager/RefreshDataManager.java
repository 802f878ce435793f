/*
 * Throttles calls to an OnRefreshDataListener, so that refreshIfNeeded only reloads once the
 * interval has passed since the last load, while refresh always reloads. All times are whole
 * seconds since the epoch, and the timestamp is updated just before the listener runs.
 */
package com.valrenex.library.networking.api.manager;

public class RefreshDataManager {
    /**
     * In seconds.
     */
    private static final int DEFAULT_REFRESH_TIME_INTERVAL = 3600; // 1 time per hour

    /**
     * Zero makes the first refreshIfNeeded load, since the current time minus the interval is far
     * above zero.
     */
    private long lastRefreshTime = 0;

    private int refreshTimeInterval;
    private OnRefreshDataListener dataLoadListener;

    public RefreshDataManager(int dataRefreshInterval) {
        this.refreshTimeInterval = dataRefreshInterval;
    }

    public RefreshDataManager() {
        this(DEFAULT_REFRESH_TIME_INTERVAL);
    }

    public OnRefreshDataListener getDataRefreshListener() {
        return dataLoadListener;
    }

    public void setDataRefreshListener(OnRefreshDataListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    public int getRefreshTimeInterval() {
        return refreshTimeInterval;
    }

    public void setRefreshTimeInterval(int refreshTimeInterval) {
        this.refreshTimeInterval = refreshTimeInterval;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    public void refreshIfNeeded() {
        long currentTime = System.currentTimeMillis()/1000;
        // For example, with lastRefreshTime 1000 and an interval of 3600, a load happens once
        // currentTime exceeds 4600, so first at 4601.
        if (currentTime - this.refreshTimeInterval > this.lastRefreshTime) {
            loadData();
        }
    }

    public void refresh() {
        loadData();
    }

    private void loadData() {
        // With no listener, the timestamp is not advanced, so refreshIfNeeded keeps treating the
        // data as stale.
        if (this.dataLoadListener != null) {
            this.lastRefreshTime = System.currentTimeMillis()/1000;
            this.dataLoadListener.loadData();
        }
    }

    public interface OnRefreshDataListener {
        void loadData();
    }
}
