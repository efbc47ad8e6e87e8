/*
 * Holds the shared configuration singletons and base rules for matching a cell to a configuration.
 * isConfigurationType first requires every radio in the cell to support the configuration, then
 * applies a shape check that exists here only for type H, so any other configuration yields false
 * unless a subclass overrides it. The cabinet lookups read the commissioning site model from the
 * runtime hardware service on each call. Subclasses supply the five abstract methods that add
 * candidate configurations to a caller-provided list.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Set;

public abstract class CommonConfigurationFactory implements ConfigurationFactory {
	
	/**
	 * Shared instances; isConfigurationType compares by identity, so a freshly constructed
	 * ConfigurationTypeH would not match CONF_TYPE_H.
	 */
	public static final Configuration CONF_TYPE_A = new ConfigurationTypeA();
	public static final Configuration CONF_TYPE_B = new ConfigurationTypeB();
	public static final Configuration CONF_TYPE_C = new ConfigurationTypeC();
	public static final Configuration CONF_TYPE_F = new ConfigurationTypeF();
	public static final Configuration CONF_TYPE_G = new ConfigurationTypeG();	
	public static final Configuration CONF_TYPE_H = new ConfigurationTypeH();
  public static final Configuration CONF_TYPE_I = new ConfigurationTypeI();
	public static final Configuration CONF_TYPE_Y = new ConfigurationTypeY();
  public static final Configuration CONF_TYPE_ANY = new ConfigurationTypeAny();
	
  /**
   * Calls getCabinetModel twice, each doing its own service lookup; yields false when no editable
   * commissioning site exists.
   */
  public static boolean isFlexibleBBPoolingSupported() {
    if (getCabinetModel() != null) {
      return getCabinetModel().isFlexibleBoolingSupported();
    }
    return false;
  }
  
  public static AbstractCabinetModel getCabinetModel() {
    BTSHwModelService myHwService =
    PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    AbstractSiteModel editableSiteModel = myHwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    if (editableSiteModel != null) {
      return editableSiteModel.getCabinet();
    }
    return null;
  }
  
	protected abstract void calculateConfigurationsBy1Antenna(AbstractCellModel cell, List<Configuration> outList);
	protected abstract void calculateConfigurationsBy2Antennas(AbstractCellModel cell, List<Configuration> outList);
	protected abstract void calculateConfigurationsBy3Antennas(AbstractCellModel cell, List<Configuration> outList);
	protected abstract void calculateConfigurationsBy4Antennas(AbstractCellModel cell, List<Configuration> outList);
	protected abstract void calculateConfigurationsBy5OrMoreAntennas(AbstractCellModel cell, List<Configuration> outList);
	
	
	@Override
	public boolean isConfigurationType(AbstractCellModel cell, Configuration conf) {
		// just check if it has RFModels supported this configuration type
		// this implementation is for now shared by all HW families, may overwrite
		// if anything changes in the future
		if (!isConfigurationSupported(conf, cell.getRFModels())) {
			return false;
		}
		
		// Reference comparison, which relies on callers passing the CONF_TYPE_H singleton.
		if (conf == CONF_TYPE_H)
			return isConfigruationTypeH(cell);
		
		return false;
	}

	/**
	 * An empty radio set passes, because the loop never runs and the method returns true.
	 */
	protected boolean isConfigurationSupported(Configuration conf, Set<RFModel> radios) {
		for (RFModel radio : radios) {
			if (!radio.isConfigurationSupported(conf))
				return false;
		}
		return true;
	}

	/**
	 * Check if the cell is of the configuration type {@link ConfigurationTypeH}
	 * 
	 * @param cell
	 *            The cell to check
	 * @return true if configuration type is {@link ConfigurationTypeH}
	 */
	protected boolean isConfigruationTypeH(AbstractCellModel cell) {

		// The cell needs exactly two radios, exactly two antennas and MIMO on; both antennas must
		// use Tx and Rx in this cell and carry the same number, which must be 1, 3 or 5. For
		// example, two antennas both numbered 3 give true, while numbers 2 and 2, or 1 and 3, give
		// false.
		if (cell.getRFModels().size() == 2 && cell.getAntennas().size() == 2
				&& cell.isMimoInUse()) {
			// both ants should be tx+rx
			AntennaModel ant1 = cell.getAntennas().get(0);
			AntennaModel ant2 = cell.getAntennas().get(1);
			if (ant1.getTxRxUsageInCell(cell).isTxRxUsed()
					&& ant2.getTxRxUsageInCell(cell).isTxRxUsed()) {
				// both ants should share same number
				int antnum1 = ant1.getNumber();
				int antnum2 = ant2.getNumber();
				if (antnum1 == antnum2
						&& (antnum1 == 1 || antnum1 == 3 || antnum1 == 5))
					return true;
			}
		}
		return false;
	}
	
}
