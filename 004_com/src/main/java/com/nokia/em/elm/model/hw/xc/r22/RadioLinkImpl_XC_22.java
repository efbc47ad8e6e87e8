/*
 * Extends the radio link model with far-end radio data for sides A and B: receive and transmit
 * levels, plus transmitting and receiving flags. setFarEndRadios fills these fields by instance
 * name, and resetFarEndRadios returns them to Integer.MIN_VALUE and false, the "no value" state.
 * getUnitObject turns them into a newly built far-end radio unit when the base class has none for
 * an index. compare, getCopy and setValuesFrom carry all eight fields along with the inherited
 * state.
 */
package com.nokia.em.elm.model.hw.xc.r22;

import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.RadioLinkImpl;
import com.nokia.em.elm.model.hw.xc.XCOUModelImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class RadioLinkImpl_XC_22 extends RadioLinkImpl {

	/**
	 * Integer.MIN_VALUE marks a level as unset; setFarEndRadios stores it only when given a
	 * transmit level of -120.
	 */
	private int farEndRadioARx = Integer.MIN_VALUE;
	private int farEndRadioBRx = Integer.MIN_VALUE;
	private int farEndRadioATx = Integer.MIN_VALUE;
	private int farEndRadioBTx = Integer.MIN_VALUE;
	private boolean transmittingA = false;
	private boolean receivingA = false;
	private boolean transmittingB = false;
	private boolean receivingB = false;

	public RadioLinkImpl_XC_22() {
	}

	public RadioLinkImpl_XC_22(ModelGroupImpl mg, String name) {
		super(mg, name);
	}

	@Override
	public ElmUnit getUnitObject(int index) {
		// The base lookup wins, and a far-end radio is built only when it returns null; each such
		// call builds a new object, and nothing is cached on the link.
		ElmUnit unit = super.getUnitObject(index);
		
		// Both ends are resolved by name through the model root so the far-end radio can copy the
		// type of either end. If neither end is one of the four radio classes tested, rm stays
		// null and null is returned.
		String xloc = this.getUnit(RadioLink.UNIT_OU1);
		ElmUnit locAnode = (ElmUnit)this.myModelGroup.getModelRootImpl().getObject(xloc);
		String yloc = this.getUnit(RadioLink.UNIT_OU2);
		ElmUnit locBnode = (ElmUnit)this.myModelGroup.getModelRootImpl().getObject(yloc);
		if(unit == null) {
			AbstractRadio	rm = null;
			// Create a far-end radio of the same type as either end; later matches take precedence.
			if( (locAnode instanceof XCOUModelImpl) || (locBnode instanceof XCOUModelImpl) )
				rm = new XCOUModelImpl();
			if( (locAnode instanceof XFH4ModelImpl) || (locBnode instanceof XFH4ModelImpl) )
				rm = new XFH4ModelImpl();
			if( (locAnode instanceof XFHOModelImpl) || (locBnode instanceof XFHOModelImpl) )
				rm = new XFHOModelImpl();
			if( (locAnode instanceof XFHPModelImpl) || (locBnode instanceof XFHPModelImpl) )
				rm = new XFHPModelImpl();
			// Index 14 takes the A-side values and index 15 the B-side values, with TX power
			// switched on in both cases; for any other index a matching radio is returned with its
			// defaults untouched.
			if(index == 14 && rm != null) {
				rm.setRxLevel(farEndRadioARx);
				rm.setTxLevel(farEndRadioATx);
				rm.setTxPower(true);
				rm.setTransmitting(transmittingA);
				rm.setReceiving(receivingA);
			}

			if(index == 15 && rm != null) {
				rm.setRxLevel(farEndRadioBRx);
				rm.setTxLevel(farEndRadioBTx);
				rm.setTxPower(true);
				rm.setTransmitting(transmittingB);
				rm.setReceiving(receivingB);
			}
			unit = rm; 			
		}
		return unit;
	}


	@Override
	public boolean compare(ModelObject mo) {
		// Against another RadioLinkImpl_XC_22, all eight far-end fields must also match; against
		// any other ModelObject, only the inherited comparison counts.
		boolean same = super.compare(mo);
		if (mo instanceof RadioLinkImpl_XC_22) {
			RadioLinkImpl_XC_22 link = (RadioLinkImpl_XC_22) mo;
			same = same && 
					(link.farEndRadioARx == this.farEndRadioARx) 
					&& (link.farEndRadioBRx == this.farEndRadioBRx ) 
					&& (link.farEndRadioATx == this.farEndRadioATx) 
					&& (link.farEndRadioBTx == this.farEndRadioBTx ) 
					&& (link.transmittingA == this.transmittingA ) 
					&& (link.receivingA == this.receivingA ) 
					&& (link.transmittingB == this.transmittingB ) 
					&& (link.receivingB == this.receivingB ) 
					;
		}
		return same;
	}

	@Override
	public boolean isModified(ModelObject mo) {
		boolean isModified = super.isModified(mo);
		if (mo instanceof RadioLinkImpl_XC_22) {
			RadioLinkImpl_XC_22 link = (RadioLinkImpl_XC_22) mo;
		}
		return isModified;
	}

	/**
	 * The cast requires super.getCopy to return an instance of this class, otherwise it throws
	 * ClassCastException; the far-end fields are then copied by value.
	 */
	public ModelObject getCopy() {
		RadioLinkImpl_XC_22 ret = null;
		ret = (RadioLinkImpl_XC_22) super.getCopy();
		ret.farEndRadioARx = farEndRadioARx;  
		ret.farEndRadioBRx = farEndRadioBRx;  
		ret.farEndRadioATx = farEndRadioATx;  
		ret.farEndRadioBTx = farEndRadioBTx;  
		ret.transmittingA = transmittingA;
		ret.receivingA = receivingA;
		ret.transmittingB = transmittingB;
		ret.receivingB = receivingB;
		return ret;
	}

	public void setValuesFrom(ModelObjectImpl mo) {
		super.setValuesFrom(mo);
		// For a source of any other class, only the inherited values change and the far-end fields
		// keep their current values.
		if (mo instanceof RadioLinkImpl_XC_22) {
			RadioLinkImpl_XC_22 other = (RadioLinkImpl_XC_22) mo;
			farEndRadioARx = other.farEndRadioARx;  
			farEndRadioBRx = other.farEndRadioBRx;  
			farEndRadioATx = other.farEndRadioATx;  
			farEndRadioBTx = other.farEndRadioBTx;  
			transmittingA = other.transmittingA;
			receivingA = other.receivingA;
			transmittingB = other.transmittingB;
			receivingB = other.receivingB;
		}
	}

	public String toString() {
		String msg;
		// Only the four levels are printed, so two links that differ only in their flags print
		// alike.
		msg = (new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)).append(super.toString())
				.append("far-A-RX",farEndRadioARx).append("far-B-RX",farEndRadioBRx)
				.append("far-A-TX",farEndRadioATx).append("far-B-TX",farEndRadioBTx)
				.toString();
		return msg;
	} 


	/**
	 * inst chooses the side: a name containing FAROUA updates A, FAROUB updates B, and a name
	 * containing both updates both sides from the same arguments. inst must not be null. An input
	 * of Integer.MIN_VALUE leaves the stored level unchanged, while a transmit level of -120 is
	 * stored as Integer.MIN_VALUE, so tx=-120 clears the level. The flags of the chosen side are
	 * always overwritten.
	 */
	public void setFarEndRadios(int farEndRadioARx, int farEndRadioATx,
			boolean tx, boolean rx, String inst) {
		if(inst.contains("FAROUA")) {
			if(farEndRadioARx != Integer.MIN_VALUE) this.farEndRadioARx = farEndRadioARx;
			if(farEndRadioATx != Integer.MIN_VALUE) {
				if(farEndRadioATx == -120)
					farEndRadioATx = Integer.MIN_VALUE;
				this.farEndRadioATx = farEndRadioATx;
			}
			transmittingA = tx;
			receivingA = rx;
		}
		if(inst.contains("FAROUB")) {
			// The A-named parameters supply the side-B values here.
			if(farEndRadioARx != Integer.MIN_VALUE) farEndRadioBRx = farEndRadioARx;
			if(farEndRadioATx != Integer.MIN_VALUE) {
				if(farEndRadioATx == -120)
					farEndRadioATx = Integer.MIN_VALUE;
				farEndRadioBTx = farEndRadioATx;
			}
			transmittingB = tx;
			receivingB = rx;
		}
		return;
	}

	public void resetFarEndRadios() {
		farEndRadioARx = Integer.MIN_VALUE;  
		farEndRadioATx = Integer.MIN_VALUE;  
		farEndRadioBRx = Integer.MIN_VALUE;  
		farEndRadioBTx = Integer.MIN_VALUE;  
		receivingA = false;
		transmittingA = false;
		receivingB = false;
		transmittingB = false;
		return;
	}

}
