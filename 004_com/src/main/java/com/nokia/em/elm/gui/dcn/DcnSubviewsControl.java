package com.nokia.em.elm.gui.dcn;

import com.nokia.em.elm.gui.cm.AbstractCmSubviewControl;
import com.nokia.em.elm.gui.elmmain.ElmCenterPanel;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The "DCN" subview: shows the DCN settings of the network element (the CM managed objects of the
 * DCN classes, e.g. BTSFIU_NE_Dcn_Q1 and the NTP settings BTSFIU_NE_Dcn_NTP_*), one tab each,
 * with the panels the CM panel factory builds for them.
 */
public class DcnSubviewsControl extends AbstractCmSubviewControl {

	/** Part of the class name of the DCN managed objects. */
	private static final String DCN_CLASS_NAME_PART = "_Dcn";

	public DcnSubviewsControl(final ElmMainControlImpl mainControl) {
		super(mainControl);
		// Called last, once the base control has been set up.
		fireControllerCreated();
	}

	@Override
	protected ElmCenterPanel createView(final ElmMainControlImpl mainControl) {
		return new DcnCenterPanel(this);
	}

	/**
	 * The tabs are built from the DCN managed objects each time the view is shown.
	 */
	@Override
	public void activateNotify() {
		super.activateNotify();
		// The list is rebuilt on every activation, so MOs added to or removed from the CM model
		// since the last showing are picked up.
		populateCMPane(getDcnMos(), 0);
	}

	/**
	 * @return the managed objects of the DCN classes in the CM model
	 */
	private List<CMModelObject> getDcnMos() {
		final List<CMModelObject> mos = new ArrayList<CMModelObject>();
		final CMModelGroup cmModel = getCmModel();
		// Without a CM model the list is empty.
		if (cmModel != null) {
			for (CMModelObject mo : cmModel.getChildren()) {
				// Matching is by case-sensitive substring among direct children only, so any class
				// name containing "_Dcn" counts. MOs without a class name are skipped.
				if (mo.getClassName() != null && mo.getClassName().contains(DCN_CLASS_NAME_PART)) {
					mos.add(mo);
				}
			}
		}
		return mos;
	}
}
