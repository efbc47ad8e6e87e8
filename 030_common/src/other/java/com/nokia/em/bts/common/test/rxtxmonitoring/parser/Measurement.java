package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public interface Measurement extends Serializable {

    String getName();

    Aggregate getKind();

    String getDescription();

    /** The first reading taken on this measurement, with timestamp **/
    Reading getFirstReading();

    /** The peak reading taken on this measurement, with timestamp **/
    Reading getPeakReading();

    /** The last reading taken on this measurement, with timestamp **/
    Reading getLastReading();

    /** The average reading of this measurement **/
    Reading getAverageReading();

    /** The timestamp of this entire measurement set **/
    Date getTimestamp();

    /** Minimum numeric peak value read */
    String getMinValue();

    /** Maximum numeric peak value read */
    String getMaxValue();

    /** Returns an immutable list of the properties associated with this measurement */
    List<RxTxSample> getProperties();
}
