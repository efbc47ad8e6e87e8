package com.nokia.em.bts.common.rf.service.impl;

/**
 * Notified when RF test data changes.
 *
 */
public interface RfServiceNotifier {

    void onDataChanged();
}
