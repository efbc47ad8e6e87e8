/*
 * Callback interface with a single no-argument completion notification, onComplete.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

public interface RefreshListener {
    void onComplete();
}
