/*
 * Switches the alarm table's inline simple filtering on or off to match the given check box menu
 * item, then repaints the table so the change is visible at once rather than on the next unrelated
 * repaint.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class InlineFilterToggleListener implements ActionListener {

	final JCheckBoxMenuItem showInlineFilterItem;
    final AlarmsPanel panel;

	InlineFilterToggleListener(AlarmsPanel panel, JCheckBoxMenuItem showInlineFilterItem) {
        this.panel = panel;
        this.showInlineFilterItem = showInlineFilterItem;
    }

	@Override
	public void actionPerformed(ActionEvent e) {
    	panel.alarmTable.setSimpleFilteringEnabled(showInlineFilterItem.isSelected());
    	panel.alarmTable.repaint();
	}                
}
