package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.scf.raml.AntennaLineBean;
import com.nokia.em.bts.common.commissioning.scf.raml.MHABean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SCF processor of the managers' antenna line settings page (FlexiALSModel): the antenna
 * settings that the model keeps are matched to the SCF's antenna lines by their antenna's
 * commissioning name; an antenna line's round trip delay and an MHA's AISG mode are read back as
 * the processor writes them (antennaRoundTripDelay, mhaAisgModeEnabled).
 */
public class FlexiALSModelSCFProcessor extends ALSModelSCFProcessor {

    @Override
    protected void readRTTSettings(AntennaLineBean antenna, AntennaSettings antennaSettings) {
        Double roundTripDelay = antenna.getAntennaRoundTripDelay();
        // A line without a round trip delay keeps its current RTT value instead of being reset.
        if (roundTripDelay != null) {
            antennaSettings.getRTTMeasurements().setRTTD(roundTripDelay);
        }
    }

    @Override
    protected Map<String, AntennaSettings> createInitialAntennaSettings() {
        // LinkedHashMap keeps the model's antenna order. If two antennas share a commissioning
        // name, only the later one is kept.
        Map<String, AntennaSettings> antennaSettings = new LinkedHashMap<String, AntennaSettings>();
        for (AntennaSettings settings : myALSModel.getAntennaSettingsList()) {
            antennaSettings.put(settings.getOwnerAntenna().getCommissioningName(), settings);
        }
        return antennaSettings;
    }

    @Override
    protected void setMHAModeFromSCF(MHASettings mhaSettings, MHABean mha) {
        // The mode changes only when the SCF holds the parameter. Otherwise the settings keep
        // their current mode.
        if (mha.getParameterValue(MHABean.MHA_AISG_MODE_ENABLED) != null) {
            mhaSettings.setMode(mha.getBooleanParameterValue(MHABean.MHA_AISG_MODE_ENABLED));
        }
    }
}
