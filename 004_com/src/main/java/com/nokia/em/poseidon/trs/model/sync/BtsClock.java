package com.nokia.em.poseidon.trs.model.sync;

/**
 * Timing source using the BTS internal clock.
 */
public interface BtsClock extends TimingSource {
}
