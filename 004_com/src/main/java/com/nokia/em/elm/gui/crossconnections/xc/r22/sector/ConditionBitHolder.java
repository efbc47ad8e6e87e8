/*
 * Holds the five coordinates of one condition bit (connection type, granularity, VIF, timeslot and
 * bit), with a readable label and field-by-field equality.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22.sector;

public class ConditionBitHolder {
	String connType; 
	String granularity;
	int vif;
	int timeslot;
	int bit;
	
	public ConditionBitHolder(String connType, String granularity, int vif,
			int timeslot, int bit) {
		super();
		this.connType = connType;
		this.granularity = granularity;
		this.vif = vif;
		this.timeslot = timeslot;
		this.bit = bit;
	}

	public String getConnType() {
		return connType;
	}

	public String getGranularity() {
		return granularity;
	}

	public int getVif() {
		return vif;
	}

	public int getTimeslot() {
		return timeslot;
	}

	public int getBit() {
		return bit;
	}
	
	/**
	 * VIF and bit are printed one-based and the timeslot as stored; e.g. "E1", "64", vif 0,
	 * timeslot 5, bit 7 prints "E1, 64K, VIF: 1, Timeslot: 5, Bit: 8".
	 */
	public String toString() {
		return connType + ", " + granularity + "K" + ", VIF: " + (vif+1) + ", Timeslot: " + (timeslot) + ", Bit: " + (bit+1);
	}
	
	/**
	 * True only when o is a ConditionBitHolder whose five fields all match, with strings compared
	 * by equals and ints by ==.
	 */
	public boolean equals(Object o) {
		if (o instanceof ConditionBitHolder) {
			ConditionBitHolder cbh = (ConditionBitHolder) o;
			if (cbh.getConnType().equals(getConnType()) &&
					cbh.getGranularity().equals(getGranularity()) &&
					cbh.getVif() == getVif() &&
					cbh.getTimeslot() == getTimeslot() &&
					cbh.getBit() == getBit()) {
				return true;
			}
		}
		return false;
	}
	
}
