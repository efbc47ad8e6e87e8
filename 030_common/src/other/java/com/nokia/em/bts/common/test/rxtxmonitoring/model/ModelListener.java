/*
 * Callbacks for full entry snapshots, single-entry changes and monitor state changes.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

public interface ModelListener {

    void onSnapshot(ParserRegistry parsers);

    void onEntryChanged(KeyedEntry entry);

    void onStateChanged(MonitorSnapshot monitorState);
}
