/*
 * Value object that ties a DSCP value to a per-hop behaviour and a VLAN priority. The no-argument
 * constructor leaves both numbers at -1 and the behaviour null until setters or setValuesFrom fill
 * them. equals and hashCode cover all three fields, so entries with the same values are
 * interchangeable as map keys or set members.
 */
package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;

public class DscpEntry {
	private int myDscpValue = -1;
	private PerHopBehaviour myPerHopBehaviour;
	private int myVlanPrio = -1;

	public DscpEntry() {

	}

	public DscpEntry(final int dscpValue, final PerHopBehaviour perHopBehaviour, final int vlanPrio) {
		myDscpValue = dscpValue;
		myPerHopBehaviour = perHopBehaviour;
		myVlanPrio = vlanPrio;
	}

	public PerHopBehaviour getPhb() {
		return myPerHopBehaviour;
	}

	public void setPhb(final PerHopBehaviour phb) {
		myPerHopBehaviour = phb;
	}

	public int getDscpValue() {
		return myDscpValue;
	}

	public void setDscpValue(final int value) {
		myDscpValue = value;
	}

	public int getVlanPrio() {
		return myVlanPrio;
	}

	public void setVlanPrio(final int vlanPrio) {
		myVlanPrio = vlanPrio;
	}

	/**
	 * Copies all three fields from source, so this instance becomes equal to it while keeping its
	 * own identity.
	 */
	public void setValuesFrom(final DscpEntry source) {
		myDscpValue = source.myDscpValue;
		myPerHopBehaviour = source.myPerHopBehaviour;
		myVlanPrio = source.myVlanPrio;
	}

	@Override
	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		buffer.append("DscpValue: ");
		buffer.append(myDscpValue);
		buffer.append('\n');

		buffer.append("PerHopBehaviour: ");
		buffer.append(myPerHopBehaviour);
		buffer.append('\n');

		buffer.append("Vlan Priority: ");
		buffer.append(myVlanPrio);
		buffer.append('\n');

		// Appends Object.toString, which shows the class name and the value-based hash from the
		// overridden hashCode.
		buffer.append(super.toString());
		buffer.append('\n');
		return buffer.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null behaviour hashes as 0, matching the null handling in equals.
		result = prime * result + ((myPerHopBehaviour == null) ? 0 : myPerHopBehaviour.hashCode());
		result = prime * result + myDscpValue;
		result = prime * result + myVlanPrio;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (null == obj)
			return false;
		// Exact class check, so an instance of a subclass is never equal to a plain DscpEntry.
		if (getClass() != obj.getClass())
			return false;

		final DscpEntry other = (DscpEntry) obj;
		if (myPerHopBehaviour == null) {
			if (other.myPerHopBehaviour != null)
				return false;
		} else if (!myPerHopBehaviour.equals(other.myPerHopBehaviour))
			return false;
		if (myDscpValue != other.myDscpValue)
			return false;
		if (myVlanPrio != other.myVlanPrio)
			return false;

		return true;
	}

}
