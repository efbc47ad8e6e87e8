package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Partial I configuration. Antenna checks are delegated to a Partial A
 * configuration with MIMO in use.
 * 
 */
public class ConfigurationTypePartialI extends ConfigurationTypeI implements IPartialConfiguration {

    private PartialI agent = new PartialI();
    
    @Override
    public String getName() {
        return "Partial I";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
        return agent.isAntennaValidForCellConfiguration(antenna, cell);
    }

    @Override
    public boolean isValid(AbstractCellModel cell) {
        return false;
    }
    
    /**
     * Because isMimoInUse returns true, Partial A's resource check rejects any antenna without
     * free TXs unless that antenna is already used in the cell.
     */
    private static class PartialI extends ConfigurationTypePartialA {

        @Override
        public boolean isMimoInUse() {
            return true;
        }
        
    }
}
