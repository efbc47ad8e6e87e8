/*
 * Builds lookups between local cells, antenna lines (ANTL) and radio modules (RMOD) from the
 * configuration behind a BTSRAMLAccessor, and formats carrier power text. A cell reaches its
 * antennas through the antlId of each resourceList entry, and an antenna reaches its radio through
 * its rModId parameter. Selectors narrow those entries to TX or RX use, and antenna lists come
 * back sorted by a key built from the radio's unit number and the antenna's antId. The cell list
 * is read once in the constructor and reused by every cell-based query, so it must exist before
 * any of them runs.
 */
package com.nokia.em.bts.common.component.siteinfo.model.helper;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.hwmodel.Power;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public  class LCRHelper {
	/**
	 * The bundle is looked up with the runtime class rather than LCRHelper.class, and the
	 * constructor reads the cell class name "LCEL_Name" from it.
	 */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	protected BTSRAMLAccessor myAccessor;
	/**
	 * Filled once in the constructor and scanned by getUsedRadio and getCellsLinkToAntenna.
	 */
	protected List<RAMLManagedObject> myLCELLMOs;

	public static final String TX_USAGE = "TX";
	public static final String RX_USAGE = "RX";


	public LCRHelper(BTSRAMLAccessor accessor) {
		myAccessor = accessor;
		myLCELLMOs = myAccessor.getAllRamlMOsByClass(myRB.getString("LCEL_Name"));
	}

	public List<RAMLManagedObject> getLCELLMOs() {
		return  myLCELLMOs;
	}


	/**
	 * Takes the ordered RMOD list from the accessor and removes every radio reached from any cell,
	 * so the radios left keep the accessor's ordering.
	 */
	public List<RAMLManagedObject> getUnusedRadio() {
		//get used radio mos
		Set<RAMLManagedObject> rmodMOsUesd = getUsedRadio();
		//get not used radios
		List<RAMLManagedObject> rmodMOsNotUsed = myAccessor.getOrderedRMODMOs();
		rmodMOsNotUsed.removeAll(rmodMOsUesd);
		return rmodMOsNotUsed;
	}

	/**
	 * For each cell, follows each of its antennas to the RMOD named by rModId; the set keeps a
	 * radio only once even when several antennas or cells share it, and ids that do not resolve
	 * are skipped.
	 */
	public Set<RAMLManagedObject> getUsedRadio() {
		Set<RAMLManagedObject> rmodMOsUesd = new HashSet<RAMLManagedObject>();
		for (RAMLManagedObject lcell : myLCELLMOs) {
			List<RAMLManagedObject> antlMOsUsed = getAntennasUsedByCell(lcell);
			for (RAMLManagedObject antl : antlMOsUsed) {
				String rmodID = myAccessor.getManagedObjectParameter(antl, "rModId");
				RAMLManagedObject rmodMO = myAccessor.getMOByID("RMOD", rmodID);
				if (rmodMO != null) {
					rmodMOsUesd.add(rmodMO);
				}
			}
		}
		return rmodMOsUesd;
	}

	/**
	 * Reads the owning radio's "Antenna.Port" hardware property, splits it on ';', and returns
	 * true when one entry holds both this antenna's antId and "TX". For example, "ANT1 TX RX;ANT2
	 * RX" gives true for antId "ANT1" and false for "ANT2".
	 */
	public boolean isTxCapable(RAMLManagedObject antl) {
		boolean result = false;
		//get hw info of radio mo
		RAMLManagedObject ownerRF = myAccessor.getRMODByANTL(antl);
		HWResource hwInfo = myAccessor.getHwInfoOfModuleMO(ownerRF);
		// No owning radio, or no hardware info for it, means the antenna is reported as not TX
		// capable.
		if (ownerRF == null || hwInfo == null)
			return result;

		String antID = myAccessor.getManagedObjectParameter(antl, "antId");
        String antennaPort = hwInfo.getPublicProperty("Antenna.Port");
        if (antennaPort != null) {
        	String[] antennaPortInfo = antennaPort.split(";");
        	for (int i = 0 ; i < antennaPortInfo.length ; i ++ ){
            	if (antennaPortInfo[i].contains(antID) && antennaPortInfo[i].contains("TX")) {
            		return true;
            	}
            }
        }

		return result;
	}

	public List<?> getResourceUsedByCell(RAMLManagedObject lcell) {
		return  myAccessor.getRAMLListObjects(lcell, "resourceList");
	}

	public List<RAMLManagedObject> getAntennasUsedByCell(RAMLManagedObject lcel) {
		// A null selector keeps every antenna whose id resolves.
		return getAntennaUsedByCell(lcel, null);
	}

	public List<RAMLManagedObject> getAntennasUsedByCellAsRX(RAMLManagedObject lcel) {
		return getAntennaUsedByCell(lcel, new Selector() {
			@Override
			public boolean selected(RAMLItem antItem, RAMLManagedObject antlMO) {
				// The test is a substring check on the usage entry, so a txRxUsage value holding
				// both TX and RX is selected here and by the TX variant too.
				if (myAccessor.getRAMLItemParameter(antItem, "txRxUsage").contains(RX_USAGE)) {
					return true;
				}
				return false;
			}

		});
	}

	public List<RAMLManagedObject> getAntennasUsedByCellAsTX(RAMLManagedObject lcel) {
		return getAntennaUsedByCell(lcel, new Selector() {
			@Override
			public boolean selected(RAMLItem antItem, RAMLManagedObject antlMO) {
				if (myAccessor.getRAMLItemParameter(antItem, "txRxUsage").contains(TX_USAGE)) {
					return true;
				}
				return false;
			}

		});
	}

	/**
	 * Resolves each resourceList entry's antlId to an ANTL object and drops ids that do not
	 * resolve or entries the selector rejects. Duplicate entries are not merged, so an antenna
	 * listed twice appears twice.
	 */
	private  List<RAMLManagedObject> getAntennaUsedByCell(RAMLManagedObject lcel, Selector s) {
		List<?> antlUsageList = myAccessor.getRAMLListObjects(lcel, "resourceList");
		List<RAMLManagedObject> antUsed = new  ArrayList<RAMLManagedObject>();
		for (Object usageObj : antlUsageList) {
			RAMLItem antlUsage = (RAMLItem) usageObj;
			String antlID = myAccessor.getRAMLItemParameter(antlUsage, "antlId");
			RAMLManagedObject antlMO = myAccessor.getMOByID("ANTL", antlID);
			if (antlMO != null && (s == null || s.selected(antlUsage, antlMO) == true)) {
				antUsed.add(antlMO);
			}
		}
		// Keys look like "<unit number> <antId>", for example "2 3", and are compared as strings,
		// so "10 1" sorts before "2 1".
		Collections.sort(antUsed, new Comparator<RAMLManagedObject> () {
			public int compare(RAMLManagedObject a1, RAMLManagedObject a2) {
				// The id is rebuilt from the distinguished name with class "ANTL" so
				// getAntennaOrderKey can look the antenna up again by id.
				String a1SortKey = getAntennaOrderKey(RAMLManagedObject.createId(a1.getDistName(), "ANTL"));
				String a2SortKey = getAntennaOrderKey(RAMLManagedObject.createId(a2.getDistName(), "ANTL"));
				return compareString(a1SortKey, a2SortKey);
			}

			// A null key, meaning a radio with no matching unit info, sorts after every non-null
			// key, and two null keys compare equal.
			private int compareString(String a1SortKey, String a2SortKey) {
				if (a1SortKey == null) {
					return a2SortKey != null ? 1 : 0;
				}
				if (a2SortKey == null) {
					return -1;
				}
				return a1SortKey.compareTo(a2SortKey);
			}
		});
		return  antUsed;
	}


	public Set<RAMLManagedObject> getCellsLinkToAntenna(RAMLManagedObject antlMO) {
		return getCellsLinkToAntenna(antlMO, null);
	}

	public Set<RAMLManagedObject> getCellsLinkToAntennaAsTx(RAMLManagedObject antlMO) {
		return getCellsLinkToAntenna(antlMO, new Selector() {
			@Override
			public boolean selected(RAMLItem item, RAMLManagedObject ramlMO) {
			return myAccessor.getRAMLItemParameter(item, "txRxUsage").contains(TX_USAGE) ? true : false;
			}
		});
	}

	public Set<RAMLManagedObject> getCellsLinkToAntennaAsRx(RAMLManagedObject antlMO) {
		return getCellsLinkToAntenna(antlMO, new Selector() {
			@Override
			public boolean selected(RAMLItem item, RAMLManagedObject ramlMO) {
			return myAccessor.getRAMLItemParameter(item, "txRxUsage").contains(RX_USAGE) ? true : false;
			}
		});
	}

	/**
	 * Works in the opposite direction from getAntennaUsedByCell: it scans every cell's
	 * resourceList for entries whose antlId equals the id built from this antenna's name and
	 * class. The set keeps a cell once even when it references the antenna in several entries.
	 */
	private Set<RAMLManagedObject> getCellsLinkToAntenna(RAMLManagedObject antlMO, Selector s) {
		String antlID = ManagedObjectBean.createId(antlMO.getDistName(), antlMO.getMOClass());
		Set<RAMLManagedObject> cellLinked = new HashSet<RAMLManagedObject>();
		for (RAMLManagedObject lcel : myLCELLMOs) {
			List<?> resources = myAccessor.getRAMLListObjects(lcel, "resourceList");
			for (Object r : resources) {
				RAMLItem res = (RAMLItem)r;
				if (myAccessor.getRAMLItemParameter(res, "antlId").equals(antlID)
						&& (s == null || s.selected(res, antlMO) == true)) {
					cellLinked.add(lcel);
				}
			}
		}
		return cellLinked;
	}

	/**
	 * Receives the resourceList entry, which carries txRxUsage, and the resolved antenna; the
	 * implementations here look only at the entry.
	 */
	private static interface Selector {
		boolean selected(RAMLItem antlItem, RAMLManagedObject mo);
	}


	/**
	 * Works like getUsedRadio for a single cell. The radios are collected through a HashSet, so
	 * the returned list does not follow the antenna sort order.
	 */
	public List<RAMLManagedObject> getRadiosUsedByCell(RAMLManagedObject lcell) {
		Set<RAMLManagedObject> radiosUsed = new HashSet<RAMLManagedObject>();

		List<RAMLManagedObject> antlUsedByCell= getAntennasUsedByCell(lcell);
		for (RAMLManagedObject antl : antlUsedByCell) {
			String radioID = myAccessor.getManagedObjectParameter(antl, "rModId");
			RAMLManagedObject rmodMO = myAccessor.getMOByID("RMOD", radioID);
			if (rmodMO != null)
				radiosUsed.add(rmodMO);
		}
		List<RAMLManagedObject> temp = new ArrayList<RAMLManagedObject> ();
		temp.addAll(radiosUsed);
		return temp;
	}


	public String getCellMimoType(RAMLManagedObject lcel) {
		return null;
	}

	public String getCellPower(RAMLManagedObject lcel) {
		return null;
	}

	protected boolean isLCELLMO(RAMLManagedObject lcel) {
		// Compares case-insensitively with the cell class name from the bundle.
		return lcel.getMOClass().equalsIgnoreCase(myRB.getString("LCEL_Name")) ? true : false;
	}


	/**
	 * Returns true at the first RMOD connectionList entry whose positionInChain is an integer
	 * greater than 1. Empty or non-integer positions are skipped.
	 */
	public boolean radioChainExists() {
		List<RAMLManagedObject> rmodMOs = myAccessor.getAllRamlMOsByClass("RMOD");
		for (RAMLManagedObject rmod : rmodMOs) {
			List<?> connections = myAccessor.getRAMLListObjects(rmod, "connectionList");
			for (Object con : connections) {
				RAMLItem connection = (RAMLItem) con;
				String temp = myAccessor.getRAMLItemParameter(connection, "positionInChain");
				if (!temp.equalsIgnoreCase("") && TextUtils.isInteger(temp) && Integer.parseInt(temp) > 1)
					return true;
			}

		}

		return false;
	}

	/**
	 * Returns null when the antenna's radio has no matching UnitInfo; the comparator in
	 * getAntennaUsedByCell relies on that null to sort such antennas last.
	 */
	public String getAntennaOrderKey(String antlID) {
		RAMLManagedObject antlMO = myAccessor.getMOByID("ANTL", antlID);
		String rmodID = myAccessor.getManagedObjectParameter(antlMO, "rModId");
		RAMLManagedObject rmodMO = myAccessor.getMOByID("RMOD", rmodID);
		UnitInfo rmodInfo = myAccessor.findMatchedObject(rmodMO);
		if (rmodInfo == null) {
			return null;
		}
		return  rmodInfo.getNumber() + " " + myAccessor.getManagedObjectParameter(antlMO, "antId");
	}

	/**
	 * Non-numeric input is returned unchanged. Values below 30 dBm are shown in the milliwatt unit
	 * and others in the watt unit, so "25" gets milliwatts and "43" gets watts.
	 */
	public String appendPowerUnit(String value) {
		String result = value;

		if (!TextUtils.isNumeric(value)) {
			return result;
		}
		boolean isMilliWattsInUse = Double.parseDouble(value) < 30;

		String tempWatt = Power.convertDbmToWattsName(Double.parseDouble(value));
		// For milliwatts, the watt text from Power is parsed and multiplied by 1000 before it is
		// formatted to one decimal place.
		String wattValue = (isMilliWattsInUse) ? String.valueOf( Double.valueOf(tempWatt).doubleValue() * 1000) : tempWatt;

		DecimalFormat formater = new DecimalFormat("0.0");
		
		wattValue = formater.format(Double.valueOf(wattValue));
		String unit = (isMilliWattsInUse) ? myRB.getString("LCRView.Carrier.Power.Unit.milliWatts") : myRB.getString("LCRView.Carrier.Power.Unit") ;

		// LTE keeps the original dBm figure and adds Power's three-digit conversion in
		// parentheses; the one-decimal watt value is used only in the else branch.
		if (ProductInfo.isLTE()) {
			result = value + " " +  myRB.getString("Text.dBm") +" ("+ Power.convertDbmToWattsMilliWatts3digit(Double.parseDouble(value)) + " " + unit + ")";
		} else {
			result = wattValue + " " + unit;

		}
		return result;
	}
}
