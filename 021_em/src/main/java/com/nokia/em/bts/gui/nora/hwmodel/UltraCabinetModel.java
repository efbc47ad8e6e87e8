/*
 * Builds and queries the hardware model of one cabinet: createUnitModel turns each configured Unit
 * into a type-specific model chosen by its unit type string, and the query methods filter the
 * inherited unit list by model class or by EUBB subrack membership. EUBB WSPs are split into a
 * primary and a secondary subrack by number and sorted. Each group is then checked against an
 * install order read from a custom attribute of its lowest-numbered WSP. Subrack count and WSPs
 * per subrack are stored here through package-private setters and feed both the ids of non-EUBB
 * WSP subracks and the maximum WSP count.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.hwmodel.CabinetModel;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UltraCabinetModel extends CabinetModel {

	/**
	 * Unit type strings matched exactly by createUnitModel; EAC_UNIT_TYPE holds WEA and yields an
	 * EacUnitModel.
	 */
	private static String WSP_UNIT_TYPE = "WSP";
	private static String WTR_UNIT_TYPE = "WTR";
	private static String WAM_UNIT_TYPE = "WAM";
	private static String WSM_UNIT_TYPE = "WSM";
	private static String WMC_UNIT_TYPE = "WMC";
	private static String WIC_UNIT_TYPE = "WIC";
	private static String WPS_UNIT_TYPE = "WPS";
	private static String WPA_UNIT_TYPE = "WPA";
	private static String WMP_UNIT_TYPE = "WMP";
	private static String WOU_UNIT_TYPE = "WOU";
	private static String WAF_UNIT_TYPE = "WAF";
	private static String WSC_UNIT_TYPE = "WSC";
	private static String EAC_UNIT_TYPE = "WEA";
	
	/**
	 * Both stay 0 until the package-private setters are called, and in that state getMaxWspCount
	 * is 0 and getWspSubrackIds is empty.
	 */
	private int myWspSubrackCount;
	private int myWspCountPerSubrack;

	public UltraCabinetModel(Cabinet cabinet) {
		super(cabinet);
	}
	
	public List<WspUnitModel> getWspUnits() {
		return getUnits(WspUnitModel.class);
	}

	public List<WamUnitModel> getWamUnits() {
		return getUnits(WamUnitModel.class);
	}

	/**
	 * Returns the WSPs outside any EUBB subrack; together with getEubbSubrackWspUnits it splits
	 * getWspUnits into two disjoint lists.
	 */
	public List<WspUnitModel> getUltraWspUnits() {
		List<WspUnitModel> ultraWspUnits = new ArrayList<>();
		for (WspUnitModel wspUnitModel : getWspUnits()) {
			if (wspUnitModel.isEubbSubRackUnit() == false) {
				ultraWspUnits.add(wspUnitModel);
			}
		}
		return ultraWspUnits;
	}
	
	/**
	 * Iterates a copy of myUnits so the loop is not disturbed if that list changes meanwhile, and
	 * returns a new list the caller may modify. Subclasses of clazz also match, since isInstance
	 * is used.
	 */
	private <T extends UnitModel> List<T> getUnits(Class<T> clazz) {
		List<T> units = new ArrayList<>();
		for (UnitModel unit : new ArrayList<UnitModel>(myUnits)) {
			if (clazz.isInstance(unit)) {				
				units.add(clazz.cast(unit));
			}
		}
		return units;
	}
	
	public List<WspUnitModel> getEubbSubrackWspUnits() {
		List<WspUnitModel> eubbUnits = new ArrayList<WspUnitModel>();
		for (WspUnitModel wspUnitModel : getWspUnits()) {
			if (wspUnitModel.isEubbSubRackUnit()) {
				eubbUnits.add(wspUnitModel);
			}
		}
		return eubbUnits;
	}
	
	/**
	 * Unlike getEubbSubrackWspUnits, this covers every UltraUnitModel whatever its type, taken
	 * from getUnitModels rather than myUnits.
	 */
	public List<UltraUnitModel> getEubbSubrackUnits() {
		List<UltraUnitModel> eubbUnits = new ArrayList<UltraUnitModel>();
		for (UnitModel unit : getUnitModels()) {
			if (unit instanceof UltraUnitModel) {
				UltraUnitModel ultraUnitModel = (UltraUnitModel) unit;
				if (ultraUnitModel.isEubbSubRackUnit()) {
					eubbUnits.add(ultraUnitModel);
				}
			}
		}
		return eubbUnits;
	}
	
	public boolean hasEubbSubrackUnit() {
		return getEubbSubrackUnits().isEmpty() == false;
	}

	/**
	 * Checks the primary subrack first and consults the secondary one only when the primary yields
	 * nothing; returns null when both match their orders or neither has an order defined.
	 */
	public WspUnitModel getFirstIncorrectlyInstalledWsp() {
		WspUnitModel incorrectlyInstalledWspUnitModel = null;
		if (getFirstIncorrectlyInstalledWspInPrimaryEubbSubrack() != null) {
			incorrectlyInstalledWspUnitModel = getFirstIncorrectlyInstalledWspInPrimaryEubbSubrack();
		} else if (getFirstIncorrectlyInstalledWspInSecondaryEubbSubrack() != null) {
			incorrectlyInstalledWspUnitModel = getFirstIncorrectlyInstalledWspInSecondaryEubbSubrack();
		}
		return incorrectlyInstalledWspUnitModel;
	}

	/**
	 * A subrack with no install order, because it has no WSPs or its lowest WSP lacks the
	 * attribute, is not checked at all.
	 */
	private WspUnitModel getFirstIncorrectlyInstalledWspInPrimaryEubbSubrack() {
		if (isPrimaryEubbSubRackInstallOrderDefined()) {
			return getFirstIncorrectlyInstalledWsp(getPrimaryEubbSubrackWspUnits(), getPrimaryEubbSubRackInstallOrder());
		}
		return null;
	}

	private boolean isPrimaryEubbSubRackInstallOrderDefined() {
		return getPrimaryEubbSubRackInstallOrder().isEmpty() == false; 
	}

	private boolean isSecondaryEubbSubRackInstallOrderDefined() {
		return getSecondaryEubbSubRackInstallOrder().isEmpty() == false; 
	}
	
	private WspUnitModel getFirstIncorrectlyInstalledWspInSecondaryEubbSubrack() {
		if (isSecondaryEubbSubRackInstallOrderDefined()) {
			return getFirstIncorrectlyInstalledWsp(getSecondaryEubbSubrackWspUnits(), getSecondaryEubbSubRackInstallOrder());
		}
		return null;
	}
	
	/**
	 * The list is sorted, so the order comes from the lowest-numbered primary WSP; an empty list
	 * means no order is defined.
	 */
	private List<Integer> getPrimaryEubbSubRackInstallOrder() {
		if (getPrimaryEubbSubrackWspUnits().isEmpty() == false) {
			return getPrimaryEubbSubrackWspUnits().get(0).getPrimaryEubbSubRackInstallOrder();
		}
		return new ArrayList<Integer>();
	}

	/**
	 * The install order is read from the lowest-numbered secondary WSP, because that list is
	 * sorted.
	 */
	private List<Integer> getSecondaryEubbSubRackInstallOrder() {
		if (getSecondaryEubbSubrackWspUnits().isEmpty() == false) {
			return getSecondaryEubbSubrackWspUnits().get(0).getSecondaryEubbSubRackInstallOrder();
		}
		return new ArrayList<Integer>();
	}
	
	/**
	 * Walks the sorted units alongside the install order and returns the first unit whose number
	 * differs from the order entry at the same index, or the first unit past the end of the order.
	 * E.g. order 1,2,3 with WSPs 1,3 returns WSP 3 at index 1; WSPs 1,2,3,4 return WSP 4; WSPs 1,2
	 * return null, because unfilled trailing positions are not flagged.
	 */
	private WspUnitModel getFirstIncorrectlyInstalledWsp(List<WspUnitModel> unitModels, List<Integer> eubbSubRackWspInstallOrder) {
		for (int i = 0; i < unitModels.size(); i++) {
			WspUnitModel currentWsp = unitModels.get(i);
			if (i < eubbSubRackWspInstallOrder.size()) {
				if (currentWsp.getNumber() != eubbSubRackWspInstallOrder.get(i)) {
					return currentWsp;			
				}			
			} else {
				return currentWsp;
			}
		}
		return null;
	}

	/**
	 * Primary EUBB WSPs sorted ascending by number, built as a fresh list on each call.
	 */
	private List<WspUnitModel> getPrimaryEubbSubrackWspUnits() {
		List<WspUnitModel> eubbUnits = new ArrayList<WspUnitModel>();
		for (WspUnitModel wspUnitModel : getEubbSubrackWspUnits()) {
			if (wspUnitModel.isLocatedToPrimaryEubbSubRack()) {
				eubbUnits.add(wspUnitModel);
			}
		}

		sortByNumber(eubbUnits);
		return eubbUnits;
	}

	/**
	 * Sorts by ascending number so that index i lines up with install order position i.
	 */
	private static void sortByNumber(List<WspUnitModel> units) {
		Collections.sort(units, new Comparator<WspUnitModel>() {
			@Override
			public int compare(WspUnitModel m1, WspUnitModel m2) {
				if (m1.getNumber() > m2.getNumber()) {
					return 1;
				} else if (m1.getNumber() < m2.getNumber()) {
					return -1;
				} else {
					return 0;
				}
			}
		});
	}

	/**
	 * Same as the primary list, but keeps the WSPs numbered above the per-subrack count.
	 */
	private List<WspUnitModel> getSecondaryEubbSubrackWspUnits() {
		List<WspUnitModel> eubbUnits = new ArrayList<WspUnitModel>();
		for (WspUnitModel wspUnitModel : getEubbSubrackWspUnits()) {
			if (wspUnitModel.isLocatedToSecondaryEubbSubRack()) {
				eubbUnits.add(wspUnitModel);
			}
		}

		sortByNumber(eubbUnits);
		return eubbUnits;
	}
			
	@Override
	protected UnitModel createUnitModel(Unit unit) {
		UnitModel model = null;
		// getUnitType must not be null, because equals is called on it; any type not listed here
		// is left to the superclass.
		if (unit.getUnitType().equals(WSP_UNIT_TYPE)) {
			model = new WspUnitModel(unit);
		} else if (unit.getUnitType().equals(WTR_UNIT_TYPE)) {
			model = new WtrUnitModel(unit);
		} else if (unit.getUnitType().equals(WAM_UNIT_TYPE)) {
			model = new WamUnitModel(unit);
		} else if (unit.getUnitType().equals(WSM_UNIT_TYPE)) {
			model = new WsmUnitModel(unit);
		} else if (unit.getUnitType().equals(WMC_UNIT_TYPE)) {
			model = new WmcUnitModel(unit);
		} else if (unit.getUnitType().equals(WIC_UNIT_TYPE)) {
			model = new WicUnitModel(unit);
		} else if (unit.getUnitType().equals(WPS_UNIT_TYPE)) {
			model = new WpsUnitModel(unit);
		} else if (unit.getUnitType().equals(WPA_UNIT_TYPE)) {
			model = new WpaUnitModel(unit);
		} else if (unit.getUnitType().equals(WMP_UNIT_TYPE)) {
			model = new WmpUnitModel(unit);
		} else if (unit.getUnitType().equals(WOU_UNIT_TYPE)) {
			model = new WouUnitModel(unit);
		} else if (unit.getUnitType().equals(WAF_UNIT_TYPE)) {
			model = new WafUnitModel(unit);
		} else if (unit.getUnitType().equals(WSC_UNIT_TYPE)) {
			model = new WscUnitModel(unit);
		} else if (unit.getUnitType().equals(EAC_UNIT_TYPE)) {
			model = new EacUnitModel(unit);
		} else {
			model = super.createUnitModel(unit);
		}		
		return model;
	}
	
	public List<WscUnitModel> getWscUnits() {
		return getUnits(WscUnitModel.class);
	}

	/**
	 * Returns the first EacUnitModel found in myUnits, or null when the cabinet has none.
	 */
	public EacUnitModel getEacUnit() {
		for (UnitModel unit : myUnits) {
			if (unit instanceof EacUnitModel) {
				return (EacUnitModel) unit;
			}
		}
		return null;
	}
	
	/**
	 * Collects each distinct subrack number of EUBB units in the order first seen; e.g. units in
	 * subracks 2, 2, 3 give [2, 3].
	 */
	public List<Integer> getEubbSubrackIds() {
		List<Integer> eubbSubrackIds = new ArrayList<>();
		for (UltraUnitModel eubbUnit : getEubbSubrackUnits()) {
			int eubbSubrackId = eubbUnit.getSubRack();
			if (eubbSubrackIds.contains(eubbSubrackId) == false) {
				eubbSubrackIds.add(eubbUnit.getSubRack());
			}
		}
		return eubbSubrackIds;
	}
	
	/**
	 * Subrack ids 0 to count minus 1, with the EUBB ones removed; with 3 subracks and EUBB ids [2]
	 * the result is [0, 1]. removeAll acts on the fresh list from getWspSubrackIds, so no stored
	 * state changes.
	 */
	public List<Integer> getUltraWspSubrackIds() {
		List<Integer> wspSubrackIds = getWspSubrackIds();
		wspSubrackIds.removeAll(getEubbSubrackIds());
		return wspSubrackIds;
	}

	private List<Integer> getWspSubrackIds() {
		List<Integer> wspSubrackIds = new ArrayList<>();
		for (int i = 0; i < getWspSubrackCount(); i++) {
			wspSubrackIds.add(i);
		}
		return wspSubrackIds;
	}

	/**
	 * E.g. 2 subracks with 6 WSPs each give 12.
	 */
	public int getMaxWspCount() {
		return getWspSubrackCount() * getWspCountPerSubrack();
	}
	
	void setWspSubrackCount(int wspSubrackCount) {
		myWspSubrackCount = wspSubrackCount;
	}

	void setWspCountPerSubrack(int wspCountPerSubrack) {
		myWspCountPerSubrack = wspCountPerSubrack;
	}

	public int getWspSubrackCount() {
		return myWspSubrackCount;
	}

	public int getWspCountPerSubrack() {
		return myWspCountPerSubrack;
	}

	/**
	 * Sets the name field inherited from CabinetModel.
	 */
	void setName(String name) {
		this.myName = name;
	}

}
