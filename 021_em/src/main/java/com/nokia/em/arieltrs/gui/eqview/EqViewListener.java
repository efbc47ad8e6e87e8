package com.nokia.em.arieltrs.gui.eqview;

/**
 * Listener for the equipment view.
 */
public interface EqViewListener
{
    /**
     * Notifies Eq View listener by action.
     *
     * @param aEvent
     *            Equipment View Event.
     */
    void eqViewActionPerformed(EqViewEvent aEvent);
}
