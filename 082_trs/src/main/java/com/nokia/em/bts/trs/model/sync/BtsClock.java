package com.nokia.em.bts.trs.model.sync;

/**
 * Model interface for the BTS clock timing source.
 */
public interface BtsClock extends TimingSource {

}
