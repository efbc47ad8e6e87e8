/*
 * When its info-tip button is clicked, asks the owning sub-TRS module for its hardware item and,
 * if one is attached, puts that item's details component, padded by a 6-pixel empty border, into
 * the owner's info-tip popup.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

class InfoTipActionListener
    implements ActionListener
{

    InfoTipActionListener(ModuleSystemSubTRS module)
    {
        owner = module;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        com.nokia.em.bts.common.hwmodel.BtsHwItem btshwitem = owner.getHardware();
        if(btshwitem != null)
        {
            JComponent jcomponent = (JComponent)btshwitem.getDetailsComponent();
            jcomponent.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            owner.infoTip.getTipPopup().setTipContent(jcomponent);
        }
    }

    private final ModuleSystemSubTRS owner;
}
