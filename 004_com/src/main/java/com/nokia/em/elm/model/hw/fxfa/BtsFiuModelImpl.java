/*
 * Unit model of type BTSFIU: it names its alarm blocks, including three ranges of per-channel
 * names, and derives its equipment label from the actual type of the network element in its model
 * group, which the 2G and 3G element models set through their constructors.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class BtsFiuModelImpl extends ElmUnitImpl {

    public BtsFiuModelImpl(){
        super();
    }

    public BtsFiuModelImpl(String name, Object parent, ModelGroupImpl mg) {
        super(name, "BTSFIU", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_BTSFIU, parent, mg);
    }


    
    @Override
    protected void addAlarmBlockNames()
    {
    	addAlarmBlockName(1, "Flexbus 1");
    	addAlarmBlockName(2, "Flexbus 2");
    	addAlarmBlockName(8, "Measurement point");
    	addAlarmBlockName(9, "PRBS2");
    	addAlarmBlockName (10, "PRBSF");
    	addAlarmBlockName (11, "Power supply");
    	addAlarmBlockName (12, "Clock monitor");
    	String tmpStr = "BFI1 channel ";
    	// Each loop maps sixteen consecutive ids to channels 1 to 16 of one BFI, the subtracted
    	// offset making the first id channel 1: id 16 is "BFI1 channel 1", id 40 is "BFI2 channel
    	// 9", id 63 is "BFI3 channel 16".
    	for (int i = 16; i <= 31; i++) {
    		addAlarmBlockName(i, tmpStr + Integer.toString(i-15));
    	}

    	tmpStr = "BFI2 channel ";
    	for (int i = 32; i <= 47; i++) {
    		addAlarmBlockName(i, tmpStr + Integer.toString(i-31));
    	}

    	tmpStr = "BFI3 channel ";
    	for (int i = 48; i <= 63; i++) {
    		addAlarmBlockName(i, tmpStr + Integer.toString(i-47));
    	}
    	
    	addAlarmBlockName (70, "CC bank");
    	addAlarmBlockName (71, "SW setup");
    	addAlarmBlockName (81, "BFI1");
    	addAlarmBlockName (82, "BFI2");
    	addAlarmBlockName (83, "BFI3");
    	addAlarmBlockName(100, "FM setup");
    	addAlarmBlockName(101, "FM event history");
    	addAlarmBlockName(102, "Identifications");
    	addAlarmBlockName(103, "Real time clock");
    	addAlarmBlockName(104, "HW setup");
    	addAlarmBlockName(105, "LED");

    }

	@Override
	public String getEqViewLabel() {
		String eqLabel = "unknown";
		// Requires the model group to be an ElmHwModelGroup; any other group type throws
		// ClassCastException.
		ElmNetworkElement ne = ((ElmHwModelGroup) myModelGroup).getNetworkElement();
		if (ne != null) {
			// These are the type codes given by the 3G and 2G network element models; any
			// other type, or no element, leaves "unknown".
			if (ne.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_3GBTSFIU)
				eqLabel = "FTFA";
			if (ne.getActualType() == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_2GBTSFIU)
				eqLabel = "FIFA";
		}
		return eqLabel;
	}

	@Override
	public String getTypeNameForAlarmHelp() {
		// Always "FIFA", even when the equipment label is "FTFA".
		return "FIFA";
	}

	@Override
	public String getEndUserTypeName() {
		// The end-user name follows the element-type lookup, not the fixed alarm-help name.
		return getEqViewLabel();
	}
}
