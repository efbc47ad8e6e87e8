package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * The antenna line settings of one antenna of the managers' BTS (FlexiALSModel creates them): the
 * total loss written to the SCF is the line's feeder loss, the only loss these settings hold; the
 * line has no repeater delay (isRepeaterDelayMandotory).
 */
public class FlexiAntennaSettings extends AntennaSettings {

    public FlexiAntennaSettings(AntennaModel ownerAntenna) {
        super(ownerAntenna);
    }

    @Override
    public double getTotalFilterLoss() {
        // The feeder loss object must not be null. Its value is the whole total, so a feeder loss
        // of 2.5 gives a total filter loss of 2.5.
        return getFeederLoss().getValue();
    }

    @Override
    public Integer getRepeaterDelayValue() {
        return null;
    }
}
