package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * <pre>
 * Generic interface for telling RF configuration information, and also provides some 
 * methods for telling something about connected antennas etc.
 * </pre>
 */

public interface Configuration {
    
    /**
     * CELL selects mixing rules for a cell, RADIO for a single radio; isMixable is asked with one
     * of these.
     */
    enum ConfigurationTarget{CELL,RADIO}
    
    /** @return full human readable name for this configuration type */
    String getName();
    
    /** @param antenna Antenna model to check validity
     *  @param targetCell Cell where antenna will be or is added
     *  @return True if given antenna can be added to given cell, false otherwise. */
    boolean isAntennaValidForCellConfiguration(AntennaModel antenna, CellModel targetCell);
    
    /** @param antenna Antenna model to check validity
     *  @param targetRadio Radio where antenna will be or is added
     *  @return True if given antenna can be added to given radio, false otherwise. */
    boolean isAntennaValidForRadioConfiguration(AntennaModel antenna, RFModel targetRadio);
     
    /** @param cell cell being checked.
     * @return True if cell configuration is valid, false otherwise. */
    boolean isValid(CellModel cell);


    /** @return True if this cell configuration supports having radios of differing amounts/typed. */
    boolean isMixedRadiosSupported();
    
    /** @param cell cell being checked, needs to be valid cell.
     * @return True if this cell configuration supports TX reordering. */
    boolean isTxReorderingSupported(CellModel cell);
    
    /** @return true if by default tx-filter is needed for this configuration. */
    boolean isFilterNeeded();

    
    /** @return OM triggered rx usage multiplier for this configuration. */
    int getRxUsageMultiplier();

    /** @return True if configurationis scalable, else false. */
    boolean isScalable();

    /** @param target target type of mixing
     * @return True if this configuration supports mixing for given target, else false. */
    boolean isMixable(ConfigurationTarget target);

    /** @return true if this is cell level mimo configuration. */
    boolean isMimoInUse();
}
