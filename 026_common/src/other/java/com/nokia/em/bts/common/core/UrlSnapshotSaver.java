/*
 * Snapshot saver that can also save to a given URL, reporting to a listener.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

public interface UrlSnapshotSaver extends com.nokia.em.bts.rp.master.snapshot.SnapshotSaver {
   void saveTo(String url, SnapshotListener listener);
}
