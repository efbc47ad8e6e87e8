/*
 * Keeps configuration G's behaviour but delegates antenna admission to a configuration-B partial
 * helper with MIMO forced on, so the antenna always needs a free Tx. isValid always rejects.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypePartialG extends ConfigurationTypeG implements IPartialConfiguration {
	
	private PartialG agent = new PartialG();
	
	
	@Override
	public String getName() {
		return "Partial G";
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

	private static class PartialG extends ConfigurationTypePartialB {
		@Override
		public boolean isMimoInUse() {
			return true;
		}
	}

}
