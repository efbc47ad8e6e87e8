/*
 * Groups transmit frequency providers on one antenna and adds power and bandwidth views on top of
 * the RF group. The first "TX" unit added to an empty group seeds the group's PowerManager with
 * that unit's power list, capped by the antenna maximum when one is given; on a lite BTS it also
 * seeds the safety-limit power manager. Removing the last unit re-arms that seeding for the next
 * TX unit. Frequency limits are the overlap of all providers' TX ranges, while multi-band maps and
 * bandwidth strings come from the first unit only.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class TXGroupModel extends RFGroupModel{

	/**
	 * Marks a group with no cell-count restriction.
	 */
	public static final int NO_RESTRICTIONS = -1;
	private PowerManager myPowerManager;
	private  MaximumOutputSaftyLimitPowerManager myMaximumSaftyLimitPowerManager;
	private int myRestriction;
	/**
	 * Set once the first "TX" unit has seeded the power managers; cleared only when the group
	 * becomes empty.
	 */
	private boolean isPowerOuputUpdated;
	/**
	 * Values of zero or less leave the unit power lists uncapped.
	 */
	private double myAntMaxPower;

	private Logger myLogger = Logger.getLogger(getClass());
	public TXGroupModel(AntennaModel connector, String type, int groupId, double antMaxPower){
		super( connector, type, groupId);
		myPowerManager = new PowerManager(connector);
		myRestriction = NO_RESTRICTIONS;
		myAntMaxPower = antMaxPower;
		myMaximumSaftyLimitPowerManager = new MaximumOutputSaftyLimitPowerManager();
	}

	public int getRestriction() {
		return myRestriction;
	}

	public void setRestriction(int restriction) {
		myRestriction = restriction;
	}

	/**
	 * With a restriction below the unit count, the group counts as full only when its LTE cell
	 * count equals the restriction, e.g. restriction 2, three units, two cells gives true; zero
	 * cells always gives false here.
	 */
	public boolean isFullyUsed() {

		if (myRestriction != NO_RESTRICTIONS && myRestriction < getUnits().size()) {
			int cells = getLTERealCellCount();
			if (cells > 0) {
				return cells == myRestriction;
			}
		} else {

			return super.isFullyUsed();
		}

		return false;
	}

	public void setPowerManager(PowerManager powerManager) {
		myPowerManager = powerManager;
	}

	/**
	 * Only the first unit of type "TX" after the group was empty touches power values; later TX
	 * units are added without changing the power managers.
	 */
	public void addUnit(FrequencyProviderModel unit){
		super.addUnit(unit);
		if (unit instanceof TXModel && unit.getType().equals("TX")) {
			if (!isPowerOuputUpdated) {
				TXModel txModel = (TXModel) unit;
				if (myAntMaxPower > 0.0) {
					// Capping happens before the power list is copied into the manager, so values
					// above the antenna maximum never reach it.
					txModel.reInitialisePowerValuesWithMaxValue(myAntMaxPower);
				}
				updatePowerOutputs(txModel);
				if (StaticInfo.isLiteBTS()) {
					generateMaximumOutputSafetyLimitPowers(txModel);
				}
				isPowerOuputUpdated = true;
			}
		}
	}

	public void removeUnit(FrequencyProviderModel unit) {
		super.removeUnit(unit);
		// Resetting the flag lets the next added TX unit seed power values again.
		if (getUnits().size() == 0 && isPowerOuputUpdated) {
			isPowerOuputUpdated = false;
		}

	}

	public boolean isUsedInMimoCell() {
		boolean result = false;
		for (AbstractCellModel cell : getLTERealCells()) {
			if (cell.getConfiguration().isMimoInUse()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * addPowerIfAbsent keeps a power already held by the manager from being added twice.
	 */
	public void updatePowerOutputs(TXModel txModel) {
		for (double powerDbm : getPowerValuesOfTxModel(txModel)) {
			myPowerManager.addPowerIfAbsent(powerDbm);
		}
	}

	/**
	 * The radio choice depends on the unit name two owner levels above the power manager; a DAS or
	 * MRO radio wins over the precision case, which also needs an LTE macro product.
	 */
	private double[] getPowerValuesOfTxModel(TXModel txModel) {
		double[] powerValues;
		if (UnitHelper.isDASorMRORadio(myPowerManager.getOwner().getOwner().getUnitName())) {
			powerValues = txModel.getSpecialPowerValuesForDASRadio();
		} else if(txModel.isTxCarrierPrecisionNeeded() && ProductInfo.isLTEMacro()){
			powerValues = txModel.getSpecialPowerValuesForAllPrecisionRadio(); 
		} else {
			powerValues = txModel.getPowerValues();
		}
		return powerValues;
	}

	public PowerManager getPowerManager(){
		return myPowerManager;
	}


	/**
	 * Takes the lowest positive TX maximum across providers, so the result is the upper end that
	 * every provider supports; e.g. 2170, 0 and 2155 give 2155, and 0 is returned when no provider
	 * reports a positive maximum.
	 */
	@Override
	public double getMaxFrequency() {
		double max = 0;
		for (FrequencyProviderModel unit : getFrequencyProviders()) {
			if (unit.getMaxTxFrequency() > 0) {
				// Bit comparison with zero detects that no positive maximum has been seen yet, so
				// the first one is taken as is.
				if (Double.doubleToLongBits(max) == Double.doubleToLongBits(0)) {
					max = unit.getMaxTxFrequency();
				} else {
					max = Math.min(max, unit.getMaxTxFrequency());
				}
			}
		}
		return max;
	}

	public Map<String, Double> getMinMultiBandFrequencies() {
		if (!getFrequencyProviders().isEmpty()) {
			return getFrequencyProviders().get(0).getMinTxMultiBandFrequencies();
		}
		return new HashMap<String, Double>();
	}

	public Map<String, Double> getMinMultiBandAntennaFrequencies() {
		if (!getFrequencyProviders().isEmpty()) {
			return getFrequencyProviders().get(0).getMinTxMultiBandFrequenciesForAntenna();
		}
		return new HashMap<String, Double>();
	}

	public Map<String, Double> getMaxMultiBandFrequencies() {
		if (!getFrequencyProviders().isEmpty()) {
			return getFrequencyProviders().get(0).getMaxTxMultiBandFrequencies();
		}
		return new HashMap<String, Double>();
	}

	public Map<String, Double> getMaxMultiBandAntennaFrequencies() {
		if (!getFrequencyProviders().isEmpty()) {
			return getFrequencyProviders().get(0).getMaxTxMultiBandFrequenciesForAntenna();
		}
		return new HashMap<String, Double>();
	}

	/**
	 * Takes the highest TX minimum across providers, e.g. 1920 and 1930 give 1930; with no
	 * providers it stays 0.
	 */
	@Override
	public double getMinFrequency() {
		double min = 0;
		for (FrequencyProviderModel unit : getFrequencyProviders()) {
			min = Math.max(min, unit.getMinTxFrequency());
		}
		return min;
	}

	public void destroy() {
		super.destroy();
		myPowerManager.destroy();
		myMaximumSaftyLimitPowerManager.destroy();
	}

	public boolean isConfigurableBandwidthSupport() {
		return null != getConfigurableTxBwString();
	}

	/**
	 * Only the first unit is consulted, and every unit is cast to TXModel; with no units the
	 * result is null.
	 */
	@SuppressWarnings("rawtypes")
	private String getConfigurableTxBwString() {
		String txBandwidthValue = null;
		for(Object unit : getUnits()){
			TXModel txModel = (TXModel) unit;
			txBandwidthValue = txModel.getConfigurableTxBandwidthString();
			break;
		}
		return txBandwidthValue;
	}

	/**
	 * Entries are parsed as doubles and sorted by the TreeSet, which also drops duplicates; e.g.
	 * "20,5,10,5,x" logs "x" and yields ["5.0", "10.0", "20.0"].
	 */
	public List<String> getBandwidthList() {
		List<String> txBwList = new ArrayList<String>();
		String txBandwidthValue = getConfigurableTxBwString();
		if (txBandwidthValue != null) {
			String txValues[] = txBandwidthValue.split(",");
			Set orderSet = new TreeSet();
			for (int i = 0; i < txValues.length; i++) {
				try {
					orderSet.add(Double.valueOf(txValues[i]));
				} catch (NumberFormatException e) {
					myLogger.error("tx Bandwidth value format error" + txValues[i]);
				}
			}
			Iterator iter = orderSet.iterator();
			while (iter.hasNext()) {
				Object value = iter.next();
				txBwList.add(value.toString());
			}
		}

		return txBwList;
	}

	/**
	 * Reads the first unit only; null when the group has no units.
	 */
	@SuppressWarnings("rawtypes")
	public String getMaxBandwidth() {
		String maxBw = null;
		for(Object unit : getUnits()){
			TXModel txModel = (TXModel) unit;
			maxBw = txModel.getMaxBandwidthString();
			break;
		}
		return maxBw;
	}

	@SuppressWarnings("rawtypes")
	public String getDefaultBandwidth() {
		String defaultBw = null;
		for(Object unit : getUnits()){
			TXModel txModel = (TXModel) unit;
			defaultBw = txModel.getSupportedBandwidthsString();
			break;
		}
		return defaultBw;
	}
	
	public  MaximumOutputSaftyLimitPowerManager getMaximumSaftyLimitPowerManager(){
		return myMaximumSaftyLimitPowerManager;
	}
	
	/**
	 * Values already held by the safety-limit manager are reused rather than created again.
	 */
	private void generateMaximumOutputSafetyLimitPowers(TXModel txModel){
		double[] powerValues = txModel.getMaxPowerSaftyLimitValues();
		if(powerValues.length!=0){
			for (double powerDBm : txModel.getMaxPowerSaftyLimitValues()) {
				createMaximumSafetyLimitPower(powerDBm);
			}
		}

	}
	
	  private MaximumOutputSafetyLimitPower createMaximumSafetyLimitPower(double maxSafetyLimitPower){
		    MaximumOutputSafetyLimitPower power = myMaximumSaftyLimitPowerManager.getPower(maxSafetyLimitPower);
		    if(power == null){
		      power = new MaximumOutputSafetyLimitPower(maxSafetyLimitPower);
		      myMaximumSaftyLimitPowerManager.addMaximumOutputSafetyLimitPower(power);
		    }
		    return power;
		  }
}
