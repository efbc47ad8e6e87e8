/*
 * Configuration used when no antenna setup is defined. An antenna may join any cell or radio as
 * long as it exists and is not yet used. No cell ever counts as valid, and mixed radios, TX
 * reordering, filter and MIMO are all reported as absent. Scaling and mixing are allowed for every
 * target.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * <pre>
 * This class represent antenna configuration type NONE type.
 * </pre>
 */

public class ConfigurationTypeEmpty implements Configuration {
    
    /** @return full human readable name for this configuration type */
    public String getName() {
        return "Empty";
    }
    
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel targetCell) {
        // The target cell is never read, so only a null antenna or one already in use is refused.
        return antenna != null && !antenna.isUsed();
    }
    
    public boolean isAntennaValidForRadioConfiguration(AntennaModel antenna, RFModel targetRadio) {
        return antenna != null && !antenna.isUsed();
    }
    
    public boolean isValid(CellModel cell) {
        // Whatever cell is given, this configuration never counts as valid.
        return false;
    }

    public boolean isMixedRadiosSupported() {
        return false;
    }
    
    public boolean isTxReorderingSupported(CellModel cell) {
        return false;
    }
    
    public int getRxUsageMultiplier() {
        return 1;
    }

    public boolean isFilterNeeded() {
        return false;
    }
    
    public boolean isScalable() {
        return true;
    }

    public boolean isMixable(ConfigurationTarget target) {
        return true;
    }

    public boolean isMimoInUse() {
        return false;
    }
}
