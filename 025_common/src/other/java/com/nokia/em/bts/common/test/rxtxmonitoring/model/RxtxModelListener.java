package com.nokia.em.bts.common.test.rxtxmonitoring.model;

/**
 * Model listener for result lists and data changes.
 */
public interface RxtxModelListener
{
    /**
     * Result notification callback.
     */
    void onResult(RxtxResultView result);

    /**
     * Model changing callback.
     */
    void onSnapshot(DataEvent snapshot);

    /**
     * Model changing callback (single row update).
     */
    void onEntry(RxtxEntry entry);
}
