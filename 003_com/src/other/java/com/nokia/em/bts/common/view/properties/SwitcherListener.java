/*
 * Turns the RAE switcher's selection into a presenter mode. Index 0 or 1 sets that mode and then
 * schedules a refresh; any other index only schedules a refresh. The owner's controller must be a
 * PropertiesPresenter.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.nokia.widgets.CellEditorHelper;

class SwitcherListener implements ActionListener {

	final PropertiesPanel owner;

	SwitcherListener(PropertiesPanel pOwner) {
		super();
		owner = pOwner;
	}

    @Override
    public void actionPerformed(ActionEvent event) {

        // The event source must be the CellEditorHelper this listener is registered on.
        CellEditorHelper cellEditor = (CellEditorHelper) event.getSource();
        switch (cellEditor.getSelectedIndex()) {
            case 0:
                ((PropertiesPresenter) owner.getController()).setMode(0);
                ((PropertiesPresenter) owner.getController()).scheduleRefresh();
                break;
            case 1:
                ((PropertiesPresenter) owner.getController()).setMode(1);
                ((PropertiesPresenter) owner.getController()).scheduleRefresh();
                break;
            default:
                ((PropertiesPresenter) owner.getController()).scheduleRefresh();
                break;
        }
    }

}
