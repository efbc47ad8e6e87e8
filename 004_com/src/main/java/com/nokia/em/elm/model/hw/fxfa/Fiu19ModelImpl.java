/*
 * Models the FIU19 unit: registers its alarm block names, including three ranges of per-BFI
 * channel blocks, and uses its type name "FIU19" as the equipment view label.
 */
package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Class implementing the FIU19 specific parts of the ELM model.
 */
public class Fiu19ModelImpl extends ElmUnitImpl {

	/**
	 * Default constructor.
	 */
	public Fiu19ModelImpl() {
	}

	/**
	 * Constructor.
	 * 
	 * @param sdn
	 * @param context
	 * @param parent
	 */
	public Fiu19ModelImpl(String sdn, Object context, ModelGroupImpl parent) {
		// getEqViewLabel returns this type name.
		super(sdn, "FIU19", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FIU_19, context, parent);
	}

	@Override
	protected void addAlarmBlockNames() {
		addAlarmBlockName(1, "Flexbus 1");
		addAlarmBlockName(2, "Flexbus 2");
		addAlarmBlockName(8, "Measurement point");
		addAlarmBlockName(9, "PRBS2");
		addAlarmBlockName(10, "PRBSF");
		addAlarmBlockName(11, "Power supply");
		addAlarmBlockName(12, "Clock monitor");

		// Channel blocks 16-31, 32-47 and 48-63 are numbered 1-16 per BFI
		String alarmBlockName = "BFI1 channel ";
		// Block numbers map back to channels by offset, for example block 16 gives "BFI1 channel
		// 1" and block 31 gives "BFI1 channel 16". The BFI2 and BFI3 loops use 32 and 48 as their
		// offsets.
		for (int i = 16; i <= 31; ++i) {
			addAlarmBlockName(i, alarmBlockName + Integer.toString(i
					- 16 + 1));
		}

		alarmBlockName = "BFI2 channel ";
		for (int i = 32; i <= 47; ++i) {
			addAlarmBlockName(i, alarmBlockName + Integer.toString(i
					- 32 + 1));
		}

		alarmBlockName = "BFI3 channel ";
		for (int i = 48; i <= 63; ++i) {
			addAlarmBlockName(i, alarmBlockName + Integer.toString(i
					- 48 + 1));
		}

		addAlarmBlockName(70, "CC bank");
		addAlarmBlockName(71, "SW setup");
		addAlarmBlockName(81, "BFI1");
		addAlarmBlockName(82, "BFI2");
		addAlarmBlockName(83, "BFI3");
		addAlarmBlockName(100, "FM setup");
		addAlarmBlockName(101, "FM event history");
		addAlarmBlockName(102, "Identifications");
		addAlarmBlockName(103, "Real time clock");
		addAlarmBlockName(104, "HW setup");
		addAlarmBlockName(105, "LED");
	}

	/**
	 * The label comes from the type name passed to the constructor, not from the SDN.
	 */
	@Override
	public String getEqViewLabel() {
		return getTypeName();
	}
}
