package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AntennaSettings;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes the antenna list selection to the model and updates the view.
 */
public class ALSView$AntennaListSelectionHandler implements ListSelectionListener {
    final ALSView view;

    public ALSView$AntennaListSelectionHandler(ALSView view) {
        super();
        this.view = view;
    }

    public void valueChanged(ListSelectionEvent event) {
        // listen only to selection events where entry is complete
        if(event.getValueIsAdjusting())
            return;
        // only react if this view is visible
        if(!view.isVisible())
            return;
        int index = view.getModel().getAntennaSettingsSelectionIndex();
        List antennaSettingsList = view.getModel().getAntennaSettingsList();
        AntennaSettings antennasettings = null;
        if(index > -1 && antennaSettingsList.size() > index)
            antennasettings = (AntennaSettings) antennaSettingsList.get(index);
        view.getModel().setAntennaSettingsSelectionIndex(view.myAntennaList.getSelectedIndex());
        if(antennasettings != null)
            view.updateView();
        view.repaint();
    }
}
