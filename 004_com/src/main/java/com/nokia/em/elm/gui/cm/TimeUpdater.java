package com.nokia.em.elm.gui.cm;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.SwingUtilities;

/**
 * A singleton class. Updates the current time on both PC and node, every second.
 */
public class TimeUpdater implements Runnable {

    private static final int REFRESH_INTERVAL = 1000; // milliseconds

    private NTPPanel ntpPanel;

    private Thread updaterThread;

    private long lastRefreshedNodeTimeInMillis;
    private long timestampOfLastNodeTimeRefresh;

    /**
     * Eagerly created, so every panel shares one instance, one thread and one set of baseline
     * values.
     */
    private static final TimeUpdater THE_INSTANCE = new TimeUpdater();

    /**
     * Private constructor for singleton implementation
     */
    private TimeUpdater() {
    }

    /**
     * Returns the singleton instance of this class.
     * 
     * @param ntpPanel
     * @param lastRefreshedNodeTimeInMillis
     * @param timestampOfLastNodeTimeRefresh
     */
    public static TimeUpdater getInstance(NTPPanel ntpPanel, long lastRefreshedNodeTimeInMillis,
            long timestampOfLastNodeTimeRefresh) {
        // These fields are written on the caller's thread and read on the event thread without
        // synchronization.
        THE_INSTANCE.setLastRefreshedNodeTimeInMillis(lastRefreshedNodeTimeInMillis);
        THE_INSTANCE.setTimestampOfLastNodeTimeRefresh(timestampOfLastNodeTimeRefresh);
        THE_INSTANCE.setNtpPanel(ntpPanel);

        return THE_INSTANCE;
    }

    /**
     * @param lastRefreshedNodeTimeInMillis the lastRefreshedNodeTimeInMillis to set
     * 
     */
    private void setLastRefreshedNodeTimeInMillis(long lastRefreshedNodeTimeInMillis) {
        this.lastRefreshedNodeTimeInMillis = lastRefreshedNodeTimeInMillis;
    }

    /**
     * @param timestampOfLastNodeTimeRefresh the timestampOfLastNodeTimeRefresh to set
     */
    private void setTimestampOfLastNodeTimeRefresh(long timestampOfLastNodeTimeRefresh) {
        this.timestampOfLastNodeTimeRefresh = timestampOfLastNodeTimeRefresh;
    }

    private void setNtpPanel(NTPPanel ntpP) {
        this.ntpPanel = ntpP;
    }

    public void start() {
        if (updaterThread == null) {
            updaterThread = new Thread(this, "Date and time updater");
            updaterThread.start();
        }
    }

    void updatePCTimeLabels(String newTime, String newDate) {
        ntpPanel.setPCTimeAndDateLabelTexts(newTime, newDate);
    }

    void updateNodeTimeLabels(String newTime, String newDate) {
        ntpPanel.setNodeTimeAndDateLabelTexts(newTime, newDate);
    }

    @Override
    public void run() {
        // The loop never exits; the thread runs for the rest of the JVM's life and keeps updating
        // the most recently set panel.
        while (true) {
            // Label updates are queued to the event thread because Swing components must be
            // touched only there.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Current time and date
                    long currentTimeInMillis = System.currentTimeMillis();

                    // PC UI update
                    String fTime = getFormattedPCTimeString(currentTimeInMillis);
                    String fDate = getFormattedPCDateString(currentTimeInMillis);
                    updatePCTimeLabels(fTime, fDate);

                    // Node UI update: last node time plus the time elapsed since its refresh
                    long elapsedInMillis = currentTimeInMillis - timestampOfLastNodeTimeRefresh;
                    // Example: a node time of 10:00:00 read at PC time 12:00:00 shows 10:00:05
                    // when the PC clock reads 12:00:05. A baseline of -1 from a destroyed panel
                    // produces a meaningless time.
                    long nodeTimeInMillis = lastRefreshedNodeTimeInMillis + elapsedInMillis;
                    fTime = getFormattedNodeTimeString(nodeTimeInMillis);
                    fDate = getFormattedNodeDateString(nodeTimeInMillis);
                    updateNodeTimeLabels(fTime, fDate);
                }
            });

            try {
                // If the event thread is busy, updates queue up, so the display can lag behind the
                // wall clock.
                Thread.sleep(REFRESH_INTERVAL);
            } catch (InterruptedException ie) {
                // At this phase, this is not an expected situation.
                throw new RuntimeException("NTP panel timer interrupted.");
            }
        }
    }

    /**
     * Returns a formatted time string which represents the time which is the difference in between
     * 1.1.1970 and this instant.
     * 
     * @param currentTimeInMillis
     * @return
     * 
     */
    private static String getFormattedPCTimeString(long currentTimeInMillis) {
        Date currentDate = new Date(currentTimeInMillis);
        DateFormat df = DateFormat.getTimeInstance();
        return df.format(currentDate);
    }

    /**
     * Returns a formatted date string which represents the time which is the difference in between
     * 1.1.1970 and this instant.
     * 
     * @param currentTimeInMillis
     * @return
     * 
     */
    private static String getFormattedPCDateString(long currentTimeInMillis) {
        Date currentDate = new Date(currentTimeInMillis);
        DateFormat df = DateFormat.getDateInstance();
        return df.format(currentDate);
    }

    /**
     * Returns a formatted time string which represents the time which is the difference in between
     * 1.1.1970 and this instant.
     * 
     * @param currentTimeInMillis
     * @return
     * 
     */
    private String getFormattedNodeTimeString(long currentTimeInMillis) {
        Date currentDate = new Date(currentTimeInMillis);
        DateFormat df = DateFormat.getTimeInstance();
        // Without an explicit zone, the formatter would show node time in the PC's default zone.
        df.setTimeZone(getTimeZoneForNodeTimeConversion());
        return df.format(currentDate);
    }

    /**
     * Returns a formatted date string which represents the time which is the difference in between
     * 1.1.1970 and this instant.
     * 
     * @param currentTimeInMillis
     * @return
     * 
     */
    private String getFormattedNodeDateString(long currentTimeInMillis) {
        Date currentDate = new Date(currentTimeInMillis);
        DateFormat df = DateFormat.getDateInstance();
        df.setTimeZone(getTimeZoneForNodeTimeConversion());
        return df.format(currentDate);
    }

    /**
     * Return the time zone for time conversion of the node time.
     * 
     * @return
     */
    private TimeZone getTimeZoneForNodeTimeConversion() {

        // Queried on every tick, so a change of the node's zone item takes effect without
        // rebuilding the panel.
        TimeZone nodeTimeZone = ntpPanel.getNodeTimeZone();

        if (nodeTimeZone == null) {
            // So it didn't work. Then we use the default time zone instead.
            nodeTimeZone = TimeZone.getDefault();
        }

        return nodeTimeZone;
    }

}
