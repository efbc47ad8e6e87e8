package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * ConfigurationType for RRH.
 * 
 * Single cell per RFModule.
 * 
 * - Up to 4 antennas may be used = 2 Tx + 2 Rx nodes
 * - FDD: both antennas need to be Tx/Rx capable
 * - TDD: see ConfigurationTypeA
 */
public class ConfigurationTypeB extends AbstractConfigurationType{

	/**
	 * This is the exact count isValid requires, so a valid type B cell has two antennas.
	 */
	protected int getMaxAntCountInCell() {
		return 2;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return "B";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean isTxReorderingSupported(AbstractCellModel cell) {
		
		// Assumes the runtime service and the commissioning site model both exist; a null site
		// model would throw at getCabinet.
		BTSHwModelService myHwService =
		   PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
		
		AbstractSiteModel myEditSite = myHwService.getEditableSiteModel(AbstractSiteModel.class, 
		     "HW_MODEL_KEY_COMMISSIONING");
		
		AbstractCabinetModel cab = myEditSite.getCabinet();
		// Reordering is refused only when all modules are Rel1 and all cells are type B.
		if (cab.areAllRel1Modules() && cab.areAllCellsBType()) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
  public int getRxUsageMultiplier() {
    return 2;
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean isFilterNeeded() {
    return true;
  }

  @Override
  public boolean isScalable() {
    return true;
  }
  
  @Override
  public boolean isMixable(Configuration target, AbstractSiteModel hwConfiguration) {
    // Because G is a subclass of B, this also lets G mix with Empty, F, Y and B.
    if (target instanceof ConfigurationTypeEmpty) {
      return true;
    } else if (target instanceof ConfigurationTypeF) {
      return true;
    } else if (target instanceof ConfigurationTypeY) {
      return true;
    } else if (target instanceof ConfigurationTypeB) {
      return true;
    }
    return false;
  }

  @Override
  public Configuration createPartial() {
    return new ConfigurationTypePartialB();
  }

  @Override
  public boolean canExtendToMIMOCell(AbstractCellModel cell) {
    // check if is already in MIMO mode
    if (isMimoInUse()) {
      return true;
    }
    
    // also we have to check if RFModel support MIMO mode
    RFModel rfModel = cell.getRFModels().iterator().next(); // B config should have only one RF model
    // The cell can grow to MIMO when its radio supports type G, the MIMO subclass of B.
    if (rfModel.isConfigurationSupported(CommonConfigurationFactory.CONF_TYPE_G)) {
      return true;
    }
    return false;
  }
  
}
