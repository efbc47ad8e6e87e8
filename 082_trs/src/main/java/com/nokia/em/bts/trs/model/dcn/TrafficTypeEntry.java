/*
 * Holds one traffic-type row: a traffic type, its per-hop behaviour, a list of DSCP values, and a
 * VLAN id and priority. All five are set through the constructor and changed through plain
 * setters. Two entries are equal when all five values match, and hashCode mixes the same five
 * values, so entries can serve as keys in hash-based collections as long as they are not changed
 * while stored. setValuesFrom copies another entry's values in place, and toString renders them
 * one per line.
 */
package com.nokia.em.bts.trs.model.dcn;

import java.util.ArrayList;
import java.util.List;

public class TrafficTypeEntry
{
	//--------------------------------------------------------------------------
	// Enum's

	public enum TrafficType {
		CPLANE,
		MPLANE,
		SPLANE,
		GTPU_MPLANE,
		QCI_1,
		QCI_2,
		QCI_3,
		QCI_4,
		QCI_5,
		QCI_6,
		QCI_7,
		QCI_8,
		QCI_9,
		DCN,
		NBAP,
		BFD,
		TOP,
		SG1,
		SG2,
		SG3,
		SG4,
		SG5,
		SG6,
		MGMT_CMDS,
		MGMT_FILE,
		CTRL,
		RTU,
		NRTU,
		ICMP,
		IKE,
		CES1,
		CES2,
		CES3,
		CES4,
		CES5,
		CES6,
		CES7,
		CES8
	}

	//--------------------------------------------------------------------------
	// Fields

	private TrafficType myTrafficType;
	private PhbEntry.PerHopBehaviour myPerHopBehaviour;
	/**
	 * Order matters for equality and hashing because List.equals compares element by element, so
	 * [10, 46] and [46, 10] make different entries.
	 */
	private List<Integer> myDscpList = new ArrayList<Integer>();
	private int myVlanId;
	private int myVlanPrio = 0;

	//--------------------------------------------------------------------------
	// Constructors

	public TrafficTypeEntry(TrafficType traffictype, PhbEntry.PerHopBehaviour phb, List<Integer> dscpList, int vlanId, int vlanPrio) {
		myTrafficType = traffictype;
		myPerHopBehaviour = phb;
		// The caller's list is stored as is, not copied, so later changes made through that list
		// or through getDscpList are seen by this entry.
		myDscpList = dscpList;
		myVlanId = vlanId;
		myVlanPrio = vlanPrio;
	}

	//--------------------------------------------------------------------------
	// Getters & Setters

	public PhbEntry.PerHopBehaviour getPhb() {
		return myPerHopBehaviour;
	}
	public void setPhb(PhbEntry.PerHopBehaviour phb) {
		myPerHopBehaviour = phb;
	}

	public TrafficType getTrafficType() {
		return myTrafficType;
	}
	public void setTrafficType(TrafficType trafficType) {
		myTrafficType = trafficType;
	}

	public List<Integer> getDscpList() {
		return myDscpList;
	}
	public void setDscp(List<Integer> dscpList) {
		myDscpList = dscpList;
	}

	public int getVlanId() {
		return myVlanId;
	}
	public void setVlanId(int vlanId) {
		myVlanId = vlanId;
	}

	public int getVlanPrio() {
		return myVlanPrio;
	}
	public void setVlanPrio(int vlanPrio) {
		myVlanPrio = vlanPrio;
	}

	//--------------------------------------------------------------------------
	// Object helpers

	/**
	 * set the values in the current object based on another objects values
	 * @param entry
	 */
	public void setValuesFrom(TrafficTypeEntry entry) {
		this.myTrafficType = entry.myTrafficType;
		this.myPerHopBehaviour = entry.myPerHopBehaviour;
		// The list reference is shared with the source entry, so both entries then read and change
		// the same DSCP list.
		this.myDscpList = entry.myDscpList;
		this.myVlanId = entry.myVlanId;
		this.myVlanPrio = entry.myVlanPrio;
	}

	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("Traffic Type: ");
		str.append(this.myTrafficType);
		str.append("\n");
		str.append("PerHopBehaviour: ");
		str.append(this.myPerHopBehaviour);
		str.append("\n");
		str.append("Dscp's: ");
		str.append(this.getDscpList().toString());
		str.append("\n");
		str.append("Vlan Id: ");
		str.append(this.myVlanId);
		str.append("\n");
		str.append("Vlan Priority: ");
		str.append(this.myVlanPrio);
		str.append("\n");
		// Object.toString adds the class name and the hexadecimal form of the overridden hashCode,
		// so two equal entries show the same suffix.
		str.append(super.toString());
		str.append("\n");
		return str.toString();
	}

	/**
	 * helper method that can be used to see if a value is in the dscp list
	 * @param dscpValue the value to check
	 * @return true if value has been found in list, otherwise false
	 */
	public boolean containsDscpValue(int dscpValue)
	{
		// The int is boxed to an Integer and matched by equals; for a list of [10, 46], 46 gives
		// true and 0 gives false.
		return this.myDscpList.contains(dscpValue);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starting from 1, each step multiplies by 31 and adds one field's hash; a null PHB adds
		// 0, which matches the null handling in equals.
		result = prime * result + ((myPerHopBehaviour == null) ? 0 : myPerHopBehaviour.hashCode());
		result = prime * result + myTrafficType.hashCode();
		result = prime * result + myDscpList.hashCode();
		result = prime * result + this.myVlanId;
		result = prime * result + this.myVlanPrio;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (null == obj)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TrafficTypeEntry other = (TrafficTypeEntry)obj;
		if (myPerHopBehaviour == null) {
			if (other.myPerHopBehaviour != null)
				return false;
		} else if (!myPerHopBehaviour.equals(other.myPerHopBehaviour))
			return false;
		// Traffic types are enum constants, so comparing references is enough.
		if (myTrafficType != other.myTrafficType)
			return false;
		else if (!myDscpList.equals(other.myDscpList))
			return false;
		else if (this.myVlanId != other.myVlanId)
			return false;
		// Check the Vlan Prio
		if (this.myVlanPrio != other.myVlanPrio)
			return false;
		return true;
	}
}
