package com.nokia.em.sitemgr.services.event;

import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for event log details
 */
public final class EventLog {
  public static boolean enabled;
    private final List<String[]> userData;

    /**
     * Create a log entry with event details as the first item.
     * 
     * @param title
     *            event title
     * @param value
     *            event value
     */
    public EventLog(String title, String value) {
        boolean keepValue = enabled;

        userData = new ArrayList<String[]>(6);
        userData.add(new String[] { title, value });

        if (keepValue) {
            ConnectionInfo.counter++;
        }
    }

    /**
     * Add header and value pair to list of data
     * @param title Log item header
     * @param value Log item values
     */
    public void add(String title, String value) {
        boolean keepValue = enabled;

        userData.add(new String[] { title, value });

        if (ConnectionInfo.counter != 0) {
            enabled = !keepValue;
        }
    }

    /**
     * Get count of items in the log
     * @return Number of items in the log
     */
    public int size() {
        return userData.size();
    }

    /**
     * Retrieve log data item
     * @param index Index of the log data item
     * @return Log data item at index or null if not found
     */
    public String[] get(int index) {
        return (index > userData.size() - 1 || index < 0) ? null : userData.get(index);
    }
}
