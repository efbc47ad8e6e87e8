package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.AbstractRadio;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class FlexiHopperModelImpl extends AbstractRadio {

	/**
	 * Default constructor.
	 */
	public FlexiHopperModelImpl() {
	}

	/**
	 * Constructor.
	 * 
	 * @param sdn
	 * @param context
	 * @param parent
	 */
	public FlexiHopperModelImpl(String sdn, Object context, ModelGroupImpl parent) {
		// The type id matches its case in BtsFiuUnitCreator.createEmptyUnit.
		super(sdn, "FlexiHopper", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_FH_OU, context, parent);
	}

	@Override
	protected void addAlarmBlockNames() {
		addAlarmBlockName(1, "Radio Interface");
		addAlarmBlockName(71, "SW setup");
		addAlarmBlockName(100, "FM setup");
		addAlarmBlockName(101, "FM event history");
		addAlarmBlockName(102, "Identifications");
		addAlarmBlockName(103, "Real time clock");
		addAlarmBlockName(104, "HW setup");
	}

	/**
	 * Get the name used in equipment views.
	 * 
	 * @return Unit label
	 */
	@Override
	public String getEqViewLabel() {
		// The label is the unit part of the SDN, so it differs between near-end and far-end units.
		return SDNParser.getUnit(getSDN());
	}

}
