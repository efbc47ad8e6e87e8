package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;

/**
 * <pre>
 * Decides which configuration is in use and
 * creates configuration for the cell/radio.
 * </pre>
 */

public interface ConfigurationFactory {
    /** @param cell Cell for which configuration is asked for.
     * @return Cell level configuration in use for this cell. */
    Configuration createConfigurationForCell(CellModel cell);
    
    /** @param radio Radio for which configuration is asked for.
     *  @return Radio level configuration in use for this radio. */
    Configuration createConfigurationForRadio(RFModel radio);
}
