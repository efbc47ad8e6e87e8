package com.nokia.em.elm.model.backup;

/**
 * One configuration backup kept on the network element, for one unit.
 */
public class Backup {

	private final UnitType unitType;

	/**
	 * @param unitType the unit the backup is of
	 */
	public Backup(UnitType unitType) {
		this.unitType = unitType;
	}

	public UnitType getUnitType() {
		return unitType;
	}

	/**
	 * @return SDN of the unit the backup is of, null for an unknown unit
	 */
	public String getSdn() {
		// A backup made with a null unit type throws NullPointerException here.
		return unitType.getSdn();
	}
}
