package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSavable;

/**
 * Interface used to read data from a URL.
 */
public interface UrlFetcher extends SnapshotSavable {
    /**
     * Reads the page from the given URL.
     *
     * @param url URL to read the data from.
     * @param listener listener for snapshot events
     */
    void fetchPage(String url, SnapshotListener listener);

}
