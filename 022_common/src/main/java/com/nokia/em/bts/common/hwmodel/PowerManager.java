/*
 * Keeps the power levels offered by one antenna owner and answers which are free, which to use
 * next and how much is consumed. The owner's asymmetric-power support picks the mode. In symmetric
 * mode, answers come from each Power's own usage list. In asymmetric mode, the nested
 * AsymmetricPowerManager observes each added Power and keeps running totals against a maximum set
 * through setMaxPowerOutput. The observer is attached only in addPower, so the mode is read when
 * levels are added. The maximum must be set before any level is consumed in asymmetric mode.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

public class PowerManager {

	private List<Power> myPowers;
	private Power myMinPaPower;
	private AntennaModel myOwner;
	private AsymmetricPowerManager myAsymmetricPowerMgr;
	
	
	public PowerManager(AntennaModel owner) {
		myOwner = owner;
		myAsymmetricPowerMgr = new AsymmetricPowerManager();
		myPowers = new ArrayList<Power>(10);
	}
	
	public void addPower(Power power) {
		// Duplicates are found through Power.equals, meaning the same dBm, so a second 43 dBm
		// object is rejected.
		if (myPowers.contains(power)) {
			throw new IllegalArgumentException("Power already exist");
		} else {
			myPowers.add(power);
			if(isAsymmetricPowerSupported()) {
				power.addObserver(myAsymmetricPowerMgr);
			}
		}
	}
	
	public Power getMinPaPower() {
		return myMinPaPower;
	}
	
	public Power getMaxPaPower() {
		Power max = null;
		for (Power tmp : myPowers) {
			// The strict comparison keeps the earliest level on a dBm tie; an empty list gives
			// null.
			if (max == null || max.getDbm() < tmp.getDbm()) {
				max = tmp;
			}
		}
		return max;
	}
	
	public void setMinPaPower(Power minPaPower) {
		// Keeps the lowest dBm offered so far; the first call is always accepted.
		if (myMinPaPower == null || myMinPaPower.getDbm() > minPaPower.getDbm()) {
				myMinPaPower = minPaPower;
		}
	}
	
	public boolean isAsymmetricPowerSupported() {
		return myOwner.getOwner().isAsymmetricPowerLevelSupported();
	}
		
	public List<Power> getFreePowers() {
		List<Power> tmp = new ArrayList<Power>(myPowers.size());
		for (Power power : myPowers) {
			if (!power.isUsed()) {
				tmp.add(power);
			}
		}
		return tmp;
	}
	
	public boolean  isPowerCapacityUsed() {
		if(isAsymmetricPowerSupported()) {
			return ! hasFreeAsymmetricPowerCapacity();
		}
		
		for (Power pw : getPowers()) {
			if(pw.isUsed()) {
				return true;
			}
		}
		return false;
	}
	
	private boolean hasFreeAsymmetricPowerCapacity() {
		try {
			// Exceptions, such as a maximum that was never set, land in the catch below and report
			// no free capacity. For example, with a 40 W maximum and 26.6 W used, 13.4 W is free,
			// so 6.6 fits but 20 does not.
			double freeWatts = myAsymmetricPowerMgr.getMaxPower().getWattDoubleValue() - myAsymmetricPowerMgr.getCurrentUsage();

			if (myAsymmetricPowerMgr.is8WattPowerUsed()) {
				return false;
			}

			for (Power pw : getPowers()) {
				// An 8 W level is usable only while nothing is consumed, so it is skipped once
				// usage is above zero.
				if (Power.is8WattPower(pw.getDbm()) && myAsymmetricPowerMgr.getCurrentUsage() > 0) {
					continue;
				}
				if (pw.getWattDoubleValue() <= freeWatts) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.getLogger(getClass()).debug("Thrown exception: " + e);
		}
		return false;
	}
	
	public Power getFirstFreePower() {
		if(isAsymmetricPowerSupported()) {
			return getHighestFreeAsymmetricPower();
		} else {
			return getHighestFreeSymmetricPower();
		}
	}
	
	/**
	 * Walks the list in stored order. Meeting a fully used level first returns null, and the first
	 * partly used level is returned so it gets filled. Otherwise element 0 is returned. Levels
	 * after a partly used one are not examined.
	 */
	public Power getHighestFreeSymmetricPower() {
		List<Power> powers = getPowers();
		Power partlyUsedPower = null;
		for (Power power : powers) {
			if (power.isUsed()) {
				return null;
			}
			if (power.isPartlyUsed()) {
				partlyUsedPower = power;
				break;
			}
		}
		if (partlyUsedPower == null && (powers != null && !powers.isEmpty())){
			return powers.get(0);
		} else {
			return partlyUsedPower;
		}
	}
	
	public List<Power> getPowers() {
		return myPowers;
	}
	
	public Power getPowerByDbmValue(String powerOutputInDbm) {
		// Rejects null, empty and dangling-dot input such as 43., and maps Coreasset_Unknown to
		// -1.0. Other non-numeric text makes parseDouble throw NumberFormatException. Matching is
		// at one decimal, so 43.04 finds the 43.0 level.
		if(powerOutputInDbm!=null && !"".equals(powerOutputInDbm) && !powerOutputInDbm.endsWith(".")){
			double powerOutputInDbmNumeric = 
				(powerOutputInDbm.equals("Coreasset_Unknown"))? -1.0 : Double.parseDouble(powerOutputInDbm);
	
			for (Power power : myPowers) {
				if(isSameDouble(1, power.getDbm(), powerOutputInDbmNumeric)) {
					return power;
				}
			}
		}
		return null;
	}
	
	public Power getPowerByWattValue(String powerOutputDoubleWatts) {
			for (Power power : myPowers) {
				// This is a text match on String.valueOf of the double, so 20.0 finds a 20 W level
				// but 20 does not.
				if(String.valueOf(power.getWattDoubleValue()).equals(powerOutputDoubleWatts)) {
					return power;
				}
			}
		return null;
	}
	
	public double getWattsUsage() {
		if (isAsymmetricPowerSupported()) {
			return myAsymmetricPowerMgr.getCurrentUsage();
		}
		
		// Only the first used or partly used level in list order counts, as watts times its cell
		// count: 20 W with three cells gives 60.
		for (Power pw : getPowers()) {
			if(pw.isUsed() || pw.isPartlyUsed()) {
				return (pw.getWattDoubleValue() * pw.getUsages().size());
			}
		}
		return 0;
	}
	
	public double getMilliWattsUsage() {
		if (isAsymmetricPowerSupported()) {
			// The asymmetric total sums getWattValue of each consumed level, which is milliwatts
			// for levels flagged milliWattsInUse and watts otherwise.
			return myAsymmetricPowerMgr.getCurrentMilliWattsUsage();
		}
		
		for (Power pw : getPowers()) {
			if(pw.isUsed() || pw.isPartlyUsed()) {
				// The watt value is converted to milliwatts in symmetric mode.
				return (pw.getWattDoubleValue() * 1000 * pw.getUsages().size());
			}
		}
		return 0;
	}
	
	public double getDbMUsage() {
		if (isAsymmetricPowerSupported()) {
			// Asymmetric mode returns the same rounded watt total as getWattsUsage, while
			// symmetric mode multiplies the dBm by the cell count.
			return myAsymmetricPowerMgr.getCurrentUsage();
		}
		
		for (Power pw : getPowers()) {
			if(pw.isUsed() || pw.isPartlyUsed()) {
				return (pw.getDbm() * pw.getUsages().size());
			}
		}
		return 0;
	}
			
	public int getUsageCount() {
		if (isAsymmetricPowerSupported()) {
			return myAsymmetricPowerMgr.getUsageCount();
		}
		
		for (Power pw : getPowers()) {
			if(pw.isUsed() || pw.isPartlyUsed()) {
				return ( pw.getUsages().size());
			}
		}
		return 0;
	}

	public Power getPower(double dBm) {		
		
		for (Power power : myPowers) {
			boolean isDbmSame = isSameDouble(1, power.getDbm(), dBm);
			if(isDbmSame) {
				return power;
			}
		}
		
		return null;
	}
	
	 /**
     * Compares two doubles after rounding both to the given number of decimals.
     */
    public static boolean isSameDouble(int digits, double one, double two) {
       
        // BigDecimal built from a double keeps the exact binary value that HALF_UP then rounds;
        // with one digit, 43.04 and 42.96 both become 43.0 and compare equal.
        java.math.BigDecimal bd1 = new BigDecimal(one);
        java.math.BigDecimal bd2 = new BigDecimal(two);
        
        bd1 = bd1.setScale(digits, BigDecimal.ROUND_HALF_UP);
        bd2 = bd2.setScale(digits, BigDecimal.ROUND_HALF_UP);
        
        /** Equal if both have the same set decimals */
        return GeneralUtils.isEqual(bd1.doubleValue(), bd2.doubleValue());
    }

	public boolean checkAsymmetricPowerRules(Power checkedPower, double releasedWatts) {
		// releasedWatts is the consumption the change would free, and it is subtracted before
		// comparing with the maximum.
		return myAsymmetricPowerMgr.isPowerUsable(checkedPower, releasedWatts);
	}
	
	public void setMaxPowerOutput(Power maxPower) {
		myAsymmetricPowerMgr.setMaxPower(maxPower);
	}
	
	private Power getHighestFreeAsymmetricPower() {
		Power highestPower = null;
		for (Power power : getPowers()) {
			boolean is8Watt = Power.is8WattPower(power.getDbm());
			double powerWattValue = power.getWattDoubleValue();
			// 8 W levels are never returned here. Among the rest, the highest watt value that
			// still has cell room and fits under the maximum wins, or null if none does.
			boolean isPowerResoueceAvailable = !power.isUsed() && myAsymmetricPowerMgr.isPowerUsable(powerWattValue);
			if (isPowerResoueceAvailable && !is8Watt && (highestPower == null || powerWattValue > highestPower.getWattDoubleValue())) {
				highestPower = power;
			}
		}
		return highestPower;
	}

	public void destroy() {
		// Each Power drops its observers and usages, then the level list and owner are cleared.
		for (Power power : getPowers()) {
			power.destroy();
		}
		myPowers.clear();
		myOwner = null;
	}
	
	/**
	 * Fed only by Power consume and release notifications. It keeps a rounded watt total from
	 * getWattDoubleValue that every limit check uses, and a getWattValue total for milliwatt
	 * reporting. It also keeps a usage count and an 8 W flag that blocks all further use while
	 * set.
	 */
	private static final class AsymmetricPowerManager implements Observer {
		private Power myMaxPower = null;
		private double consumedPowerWattRounded = 0;
		private double consumedPowerWatts = 0;
		private boolean is8WattPowerUsed = false;
		private int myUsageCount = 0;

		public void setMaxPower(Power maxPower) {
			myMaxPower = maxPower;
		}

		private void increasePowerUsage(Power usedPower) {
			if (Power.is8WattPower(usedPower.getDbm())) {
				is8WattPowerUsed = true;
			}
			consumedPowerWattRounded += usedPower.getWattDoubleValue();
			consumedPowerWatts += usedPower.getWattValue();
			myUsageCount++;

			// Exceeding the maximum is only logged; the consumption is still recorded.
			if ((consumedPowerWattRounded > myMaxPower.getWattDoubleValue())) {
				Logger.getLogger(getClass()).warn("PowerConsumption is over maximum " + myMaxPower);
			}
		}
		
		private boolean noCellWith8WLeft(Power releasedPower){
			// Runs after Power.release has removed the cell, so it inspects only the cells still
			// on this level, through each cell's current power.
			for(AbstractCellModel cell : releasedPower.getUsages())
				if(Power.is8WattPower(cell.getPower().getDbm()))
					return false;
					
			return true;
		}

		private void decreasePowerUsage(Power releasedPower) {
			if (Power.is8WattPower(releasedPower.getDbm()) && noCellWith8WLeft(releasedPower)) {
				is8WattPowerUsed = false;
			}

			consumedPowerWattRounded -= releasedPower.getWattDoubleValue();
			consumedPowerWatts -= releasedPower.getWattValue();
			myUsageCount--;
			
			if (consumedPowerWattRounded < 0) {
				Logger.getLogger(getClass()).warn("PowerConsumption is lower than 0");
			}
		}

		public double getCurrentUsage() {
			return consumedPowerWattRounded;
		}
		
		public double getCurrentMilliWattsUsage() {
			return consumedPowerWatts;
		}
		
		public Power getMaxPower() {
			return myMaxPower;		
		}
		
		public boolean is8WattPowerUsed() {
			return is8WattPowerUsed;
		}

		private boolean isPowerUsable(double power) {
			if (is8WattPowerUsed) {
				return false;
			}
			// Does not check whether the candidate itself is 8 W; getHighestFreeAsymmetricPower
			// skips those separately.
			double newPowerAfterChange = (power + consumedPowerWattRounded);

			return Power.isSmallerEqual(newPowerAfterChange, myMaxPower.getWattDoubleValue());
		}
		
		private boolean isPowerUsable(Power powerCandidate, double releasedWatts) {
			if (is8WattPowerUsed) {
				return false;
			}
			// if the new power requested is 8W but there are cells which
			// already consume
			// power, new cell can not be activated
			if (Power.is8WattPower(powerCandidate.getDbm()) && consumedPowerWattRounded - releasedWatts > 0) {
				return false;
			}

			// With a 40 W maximum and 20 W consumed, moving a 20 W cell to 26.6 W passes 20 as
			// released: 26.6 + 20 − 20 = 26.6 ≤ 40, so it is allowed.
			double newPowerAfterChange = (powerCandidate.getWattDoubleValue() + consumedPowerWattRounded - releasedWatts);

			return Power.isSmallerEqual(newPowerAfterChange, myMaxPower.getWattDoubleValue());
		}

		public void update(Observable o, Object arg) {
			// Other arguments are ignored, and the cast assumes the observable is a Power.
			if (arg.toString().equals(Power.PROPERTY_CONSUMED)) {
				increasePowerUsage((Power)o);
			} else if (arg.toString().equals(Power.PROPERTY_RELEASED)) {
				decreasePowerUsage((Power)o);
			}
		}

		private AsymmetricPowerManager() {
			
		}

		public int getUsageCount() {
			return myUsageCount;
		}
	}	
}
