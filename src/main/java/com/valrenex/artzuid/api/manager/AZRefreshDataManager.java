package com.valrenex.artzuid.api.manager;

/**
 * Manager to determine when to refresh data
 */
public class AZRefreshDataManager {
    /**
     * Default interval in seconds, one hour.
     */
    private static final int DEFAULT_REFRESH_TIME_INTERVAL = 3600;
    private OnRefreshDataListener dataLoadListener;
    private int refreshTimeInterval;
    /**
     * Zero means never refreshed, so the first refreshIfNeeded call loads.
     */
    private long lastRefreshTime = 0;

    /**
     * Constructor
     *
     * @param refreshTimeInterval in seconds
     */
    public AZRefreshDataManager(int refreshTimeInterval) {
        this.refreshTimeInterval = refreshTimeInterval;
    }

    public AZRefreshDataManager() {
        this(DEFAULT_REFRESH_TIME_INTERVAL);
    }


    /**
     * Get refresh data listener
     */
    public OnRefreshDataListener getDataRefreshListener() {
        return dataLoadListener;
    }

    /**
     * Set refresh data listener
     */
    public void setDataRefreshListener(OnRefreshDataListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    /**
     * Get refresh time interval
     */
    public int getRefreshTimeInterval() {
        return refreshTimeInterval;
    }

    /**
     * Set refresh time interval
     */
    public void setRefreshTimeInterval(int refreshTimeInterval) {
        this.refreshTimeInterval = refreshTimeInterval;
    }

    /**
     * Get last refresh date as timestamp
     */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    /**
     * Set last refresh date as timestamp
     */
    public void setLastRefreshTime(long lastRefreshTime) {
        this.lastRefreshTime = lastRefreshTime;
    }

    /**
     * Refresh the data if interval is overdue
     */
    public void refreshIfNeeded() {
        // Seconds, matching refreshTimeInterval and lastRefreshTime.
        long timeStampNow = System.currentTimeMillis() / 1000;
        // Strictly overdue: with interval 3600 and last refresh at 1000, a load happens at 4601
        // but not at 4600.
        if (timeStampNow - refreshTimeInterval > lastRefreshTime) {
            loadData();
        }
    }

    /**
     * Refresh data without checking time interval
     */
    public void refresh() {
        loadData();
    }

    /**
     * Refresh the data by firing loadData listener method and set timestamp
     * of current time
     */
    private void loadData() {
        // Without a listener nothing happens and the timestamp stays unchanged, so the data
        // remains overdue.
        if (dataLoadListener != null) {
            // Stamped before the listener runs, so a refreshIfNeeded called from inside loadData
            // does not load again.
            lastRefreshTime = System.currentTimeMillis() / 1000;
            dataLoadListener.loadData();
        }
    }

    /**
     * Data refresh manager listener that is called when data needs to be loaded
     */
    public interface OnRefreshDataListener {
        void loadData();
    }

}
