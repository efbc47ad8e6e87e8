package com.nokia.em.bts.common.test.energyefficiency.service.save;

/**
 * The Interface WriteListener.
 */
public interface WriteListener {

    /**
     * Begins write.
     */
    void beginWrite();

    /**
     * Ends write.
     */
    void endWrite();

    /**
     * Fail write.
     */
    void failWrite();
}
