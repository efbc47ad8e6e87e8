package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.ChangeStateListener;

/**
 * Blockable is the interface of hardware model elements that can be blocked and unblocked.
 */
public interface  Blockable
{
    /**
     * @param listener
     */
    public void block(final ChangeStateListener listener);

    /**
     * 
     * @param listener
     */
    public void unblock(final ChangeStateListener listener);

    /**
     * @param listener
     * @param state
     */
    public void unblock( final ChangeStateListener listener,final int state);

    /**
     * @param listener
     * @param state
     */
    public void block(final ChangeStateListener listener,final int state);
}
