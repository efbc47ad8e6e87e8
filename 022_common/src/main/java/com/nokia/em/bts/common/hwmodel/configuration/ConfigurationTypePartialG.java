package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Partial G configuration. Antenna checks are delegated to a Partial B
 * configuration with MIMO in use.
 * 
 */
public class ConfigurationTypePartialG extends ConfigurationTypeG implements IPartialConfiguration {

    /**
     * The agent applies the Partial B antenna rules with MIMO always on, so each antenna needs a
     * free TX of its own.
     */
    private PartialG agent = new PartialG();

    @Override
    public String getName() {
        return "Partial G";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna, AbstractCellModel cell) {
        return agent.isAntennaValidForCellConfiguration(antenna, cell);
    }

    /**
     * Always returns <code>false</code>.
     */
    @Override
    public boolean isValid(AbstractCellModel cell) {
        return false;
    }
    
    /**
     * Only isMimoInUse is overridden; all other checks are inherited unchanged from Partial B.
     */
    private static class PartialG extends ConfigurationTypePartialB {

        @Override
        public boolean isMimoInUse() {
            return true;
        }
        
    }

}
