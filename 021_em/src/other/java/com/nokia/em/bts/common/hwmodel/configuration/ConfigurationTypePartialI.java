/*
 * Keeps configuration I's behaviour but delegates antenna admission to a configuration-A partial
 * helper with MIMO forced on, so the antenna needs a free Tx. isValid always rejects, and
 * ConfigurationTypeI.createPartial produces this type.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CellModel;

public class ConfigurationTypePartialI extends ConfigurationTypeI implements IPartialConfiguration {

	private PartialI agent = new PartialI();
	
	@Override
	public String getName() {
		return "Partial I";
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


	private static class PartialI extends ConfigurationTypePartialA {
		@Override
		public boolean isMimoInUse() {
			return true;
		}
	}
}
