package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.GeneralUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class operates on power level values handled in carrier's power level list {@link PowerManager#myPowers}.
 */
public class PowerManager
{
  /**
   * Map of power values.
   */
  private Map<Double, Power> myPowers;
  /**
   * List of Power values.
   */
  private List<Power> myPowerList;
  /**
   * Antenna, power owner.
   */
  private AntennaModel myOwner;
  
  /**
   * @param owner {@see AntennaModel}, owner of power levels.
   */
  public PowerManager( AntennaModel owner )
  {
	  myOwner = owner;
	  myPowers = new HashMap<Double, Power>(100);
	  myPowerList = new ArrayList<Power>(100);
  }
  
  /**
   * Method return owner od {@link PowerManager} object
   * @return {@see AntennaModel} 
   */
  public AntennaModel getOwner()
  {
	return myOwner;
  }
  
  /**
   * Method adds power of given dBm value to power list {@link PowerManager#myPowerList} if not yet present.
   * @param dBmValue power level in dBm to be added. 
   */
  public void addPowerIfAbsent(double dBmValue)
  {
	  // Keys are the exact double given; values a tiny bit apart make separate entries.
	  Power power = myPowers.get(dBmValue);
	  if (power != null)
	  {
		  return;
	  }
	  // Taken from the shared PowerCache, so managers share Power instances and none should be
	  // changed.
	  power = PowerCache.getInstance().getPower(dBmValue);
	  myPowers.put(power.getDbm(), power);
	  // The list keeps insertion order and is kept in step with the map; getPowers returns it
	  // directly, so callers can change it.
	  myPowerList.add(power);
  }
  
  /**
   * Method returns the power with the highest dBm value.
   * @return highest power, or <code>null</code> if there are no powers.
   */
  public Power getMaxPaPower()
  {
	  Power max = null;
	  // HashMap iteration order is undefined; on equal dBm the first one found is kept.
	  Set<Double> dBmValues = myPowers.keySet();
	  for (Double key : dBmValues)
	  {
		  Power tmp = myPowers.get(key);
		  if (max == null )
		  {
			  max = tmp;
		  }
		  else if (max.getDbm() < tmp.getDbm())
		  {
			  max = tmp;
		  }
	  }
	  return max;
  }
  
  /**
   * Method returns <code>true</code> if owner can have asymmetric power level, otherwise returns <code>false</code>.
   * @return <code>true</code> if owner can have asymmetric power level, otherwise returns <code>false</code>.
   */
  public boolean isAsymmetricPowerSupported()
  {
	return myOwner.getOwner().isAsymmetricPowerLevelSupported();
  }
  
  /**
   * 
   * No longer used.
   * 
   * @return  always <code>null</code>
   */
  @Deprecated
  public Power getFirstFreePower()
  {
	  return null;
  }
  
  /**
   * Get list of power levels.
   * @return return power list {@link PowerManager#myPowerList}
   */
  public List<Power> getPowers()
  {
	  return myPowerList;
  }
  
  /**
   * Get {@link Power} from manager having the same dBm value as <code>powerOutputInDbm</code>.
   * @param powerOutputInDbm dBm value of power level in String format.
   * @return power value.
   */
  public Power getPowerByDbmValue(String powerOutputInDbm)
  {
	  // A trailing "." means a partly typed number and yields null; other text that is not a
	  // number makes parseDouble throw.
	  if (powerOutputInDbm == null || "".equals(powerOutputInDbm)  || powerOutputInDbm.endsWith( "." ) )
	  {
		  return null;
	  }
	  double powerOutputInDbmNumeric = 0;
	  if (!powerOutputInDbm.equals("Coreasset_Unknown"))
	  {
		  powerOutputInDbmNumeric = Double.parseDouble(powerOutputInDbm);
	  }
	  //unknown output power is mapped to -1
	  else
	  {
		  powerOutputInDbmNumeric = -1;
	  }
	  Set<Double> dBmValues = myPowers.keySet();
	  for (Double key : dBmValues)
	  {
		  Power power = myPowers.get(key);
		  // Matches at one decimal place, so "43.04" finds 43.0, and the unknown marker finds a
		  // level stored as -1.
		  if (isSameDouble( 1, power.getDbm(), powerOutputInDbmNumeric))
		  {
			  return power;
		  }
	  }
	  return null;
	  
  }
  
  /**
   * Get {@link Power} from manager having the given dBm value.
   * @param dBm power level in dBm.
   * @return power value.
   */
  public Power getPower(double dBm)
  {
	  return myPowers.get(dBm);
  }
  
  /**
   * Rounds both values half up to digits decimals before comparing, e.g. 2.25 and 2.3 match at one
   * digit.
   */
  public static boolean isSameDouble(int digits, double one, double two)
  {
	  BigDecimal bd1 = new BigDecimal(one);
	  BigDecimal bd2 = new BigDecimal(two);
	  bd1 = bd1.setScale(digits, BigDecimal.ROUND_HALF_UP);
	  bd2 = bd2.setScale(digits, BigDecimal.ROUND_HALF_UP);
	  return GeneralUtils.isEqual(bd1.doubleValue(), bd2.doubleValue());
  }

  /**
   * Calls <code>clear()</code> method on power list.
   */
  public void destroy()
  {
	  // Only this manager's references are cleared; the cached Power objects stay in PowerCache.
	  myPowers.clear();
	  myPowerList.clear();
	  myOwner = null;
  }
}
