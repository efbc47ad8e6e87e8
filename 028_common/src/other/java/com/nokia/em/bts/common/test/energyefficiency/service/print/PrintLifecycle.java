/*
 * Callbacks for when a print job starts, finishes or fails.
 */
package com.nokia.em.bts.common.test.energyefficiency.service.print;

public interface PrintLifecycle {

    void onStart();

    void onFinish();

    void onError();
}
