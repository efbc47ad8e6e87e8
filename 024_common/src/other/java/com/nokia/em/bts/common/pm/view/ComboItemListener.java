/*
 * Forwards every item-state change from the combo box it is attached to into its owning
 * PmDataPanel's onDateChanged, which redraws the chart.
 */
package com.nokia.em.bts.common.pm.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboItemListener
    implements ItemListener
{

    @Override
    public void itemStateChanged(ItemEvent itemevent)
    {
        owner.onDateChanged();
    }

    
    final PmDataPanel owner;

    ComboItemListener(PmDataPanel pmdatapanel)
    {
        super();
        owner = pmdatapanel;
    }
}
