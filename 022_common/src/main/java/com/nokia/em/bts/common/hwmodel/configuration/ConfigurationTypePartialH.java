package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

/**
 * Partial H configuration. Antenna checks are delegated to a Partial C
 * configuration with MIMO in use and type H as primitive root type.
 * 
 */
public class ConfigurationTypePartialH extends ConfigurationTypeH implements
        IPartialConfiguration {

    /**
     * The agent applies the Partial C cross-module rules with MIMO forced on and type H as the
     * root type for module support checks.
     */
    private PartialH agent = new PartialH();

    @Override
    public String getName() {
        return "Partial H";
    }

    @Override
    public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
            AbstractCellModel cell) {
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
     * Both overrides are needed: the root type decides which modules qualify, and MIMO requires a
     * free TX.
     */
    private static class PartialH extends ConfigurationTypePartialC {

        @Override
        protected Configuration getPrimitiveRootConfigurationType() {
            return CommonConfigurationFactory.CONF_TYPE_H;
        }
        
        @Override
        public boolean isMimoInUse() {
            return true;
        }
        
    }
}
