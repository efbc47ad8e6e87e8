/*
 * Keeps configuration H's behaviour but delegates antenna admission to a configuration-C partial
 * helper. That helper runs its support checks against CONF_TYPE_H as root and forces MIMO on, so
 * the antenna needs a free Tx. isValid always rejects.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypePartialH extends ConfigurationTypeH implements IPartialConfiguration {
	
	private PartialH agent = new PartialH();
	
	
	@Override
	public String getName() {
		return "Partial H";
	}
	
	@Override
	public boolean isAntennaValidForCellConfiguration(AntennaModel antenna,
			CellModel cell) {
		return agent.isAntennaValidForCellConfiguration(antenna, cell);		
	}

	@Override
	public boolean isValid(CellModel cell) {
		return false;
	}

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
