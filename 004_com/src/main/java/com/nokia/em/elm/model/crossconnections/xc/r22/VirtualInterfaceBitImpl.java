/*
 * Holds one bit position in two forms: a timeslot with a bit inside it, and a flat bit number
 * equal to timeslot times eight plus bit. Each constructor derives the missing form from the given
 * one, and equality compares only the flat number.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import java.util.Objects;

import com.nokia.em.elm.model.crossconnections.VirtualInterfaceBit;

public class VirtualInterfaceBitImpl implements VirtualInterfaceBit {
	Integer timeslot;
	Integer bit;
	Integer bitnumber;
	
	public VirtualInterfaceBitImpl(int timeslot, int bit) {
		this.timeslot = timeslot;
		this.bit = bit;
		
		// Example: timeslot 3 and bit 5 give bit number 29.
		this.bitnumber = timeslot*8 + bit;
	}
	
	public VirtualInterfaceBitImpl(int bitnumber) {
		this.bitnumber = bitnumber;
		
		// Integer division truncates, so bit number 29 gives timeslot 3 and bit 5.
		this.timeslot = (int)Math.floor(bitnumber / 8);
		this.bit = bitnumber % 8;
	}
	
	/**
	 * Null, empty or "null" text leaves all fields null, which isEmpty reports; non-numeric text
	 * throws NumberFormatException.
	 */
	public VirtualInterfaceBitImpl(String timeslot, String bit) {
		// don't create bits for empty values!
		if (timeslot == null || bit == null || timeslot == "" || bit == "" || timeslot.equals("null") || bit.equals("null") || timeslot.equals("") || bit.equals("")) {
			return;
		}
		
		this.timeslot = new Integer(timeslot);
		this.bit = new Integer(bit);
		
		this.bitnumber = this.timeslot * 8 + this.bit;
	}

	public Integer getTimeslot() {
		return this.timeslot;
	}

	public Integer getBit() {
		return this.bit;
	}

	public Integer getBitnumber() {
		return this.bitnumber;
	}
	
	public boolean equals(VirtualInterfaceBit virtualInterfaceBit) {
		if (virtualInterfaceBit == null) {
			return false;
		}
		
		// compare the bitnumbers instead of one dimensions (whatever is set)
		return Objects.equals(this.getBitnumber(), virtualInterfaceBit.getBitnumber());
	}

	@Override
	public String toString() {
		return "TS:" +this.timeslot+" / BIT:"+this.bit+" = " +this.bitnumber;
	}

	public boolean isEmpty() {
		return (this.timeslot == null || this.bit == null);
	}
}
