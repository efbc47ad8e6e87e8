/*
 * On any property change, clears the tooltip of the owner's control, but only when that control
 * exists and is enabled; a null or disabled control keeps its tooltip text.
 */
package com.nokia.em.poseidon.gui.snapshot;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TooltipResetListener implements PropertyChangeListener
{
    TooltipResetListener(TooltipComponent component)
    {
        owner = component;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(owner.control != null)
            if(owner.control.isEnabled())
                owner.control.setToolTipText(null);
    }

    final TooltipComponent owner;
}
