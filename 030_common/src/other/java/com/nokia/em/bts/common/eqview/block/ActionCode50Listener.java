/*
 * Swing listener that passes its stored component and the fixed code 50 to
 * BlockDialogUtil.handleAction each time an action fires.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.AbstractBtsComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionCode50Listener implements ActionListener
{

    /**
     * Set once by the constructor and reused for every event.
     */
    final AbstractBtsComponent component;

    ActionCode50Listener(AbstractBtsComponent abstractbtscomponent)
    {
        component = abstractbtscomponent;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The ActionEvent is not read; only the component and the constant matter.
        BlockDialogUtil.handleAction(component, 50);
    }
}
