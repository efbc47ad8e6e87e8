package com.nokia.em.bts.common.eac.view;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.EACStateChangeListener.EAC_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** ActionListener which sends the data of its EAC type when the send
    button is pressed, unless a snapshot is open. */
class EACView$1
    implements ActionListener
{

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        if((EACView.guardFlag != 0) || !EACView.isSnapshotBlocked(view))
            view.myUIModel.getEACModel().sendData(actionType);
    }

    EACView$1(EACView view, EAC_TYPE type)
    {
        this.view = view;
        actionType = type;
    }

    final EACView view;
    final EAC_TYPE actionType;
}
