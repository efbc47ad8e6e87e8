/*
 * Hides the value, unit, title and name labels and both text fields of a LabelSet when applied as
 * a PanelVisitor; the hint and status labels and both combo widgets are left as they were.
 */
package com.nokia.em.bts.common.srvc.view.handler;

import com.nokia.em.bts.common.srvc.view.handler.objects.LabelSet;

/**
 *  Hides all controls that are used in the panel.
 *
 */
public class PanelHider implements PanelVisitor {

	/**
	 * 
	 * @see com.nokia.em.bts.common.srvc.view.handler.PanelVisitor#apply(com.nokia.em.bts.common.srvc.view.handler.objects.LabelSet)
	 */
	@Override
	public void apply(LabelSet panel) {
		panel.getFirstTextField().setVisible(false);
		panel.getValueLabel().setVisible(false);
		panel.getUnitLabel().setVisible(false);
		panel.getSecondTextField().setVisible(false);
		panel.getTitleLabel().setVisible(false);
		panel.getNameLabel().setVisible(false);
	}

}
