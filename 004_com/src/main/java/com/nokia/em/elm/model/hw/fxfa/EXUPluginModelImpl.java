package com.nokia.em.elm.model.hw.fxfa;

import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class EXUPluginModelImpl extends ElmUnitImpl {

	/**
	 * Default constructor.
	 */
	public EXUPluginModelImpl() {
	}

	/**
	 * Constructor.
	 * 
	 * @param sdn
	 * @param context
	 * @param parent
	 */
	public EXUPluginModelImpl(String sdn, Object context, ModelGroupImpl parent) {
		// The type id matches its case in BtsFiuUnitCreator.createEmptyUnit.
		super(sdn, "EXU plug-in", ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_EX_PI, context, parent);
	}

	@Override
	protected void addAlarmBlockNames() {
		// EXU reports only the common FM and identification alarm blocks.
		addAlarmBlockName(100, "FM setup");
		addAlarmBlockName(101, "FM event history");
		addAlarmBlockName(102, "Identifications");
	}

	/**
	 * Get the name used in equipment views.
	 * 
	 * @return Unit label
	 */
	@Override
	public String getEqViewLabel() {
		return "EXU";
	}

}
