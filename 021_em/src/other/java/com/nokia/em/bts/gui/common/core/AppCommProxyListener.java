package com.nokia.em.bts.gui.common.core;

import com.nokia.em.poseidon.services.appcomm.PMessage;

/**
 * Implementaion for this inteface process PMessage and returns needed info to
 * caller. One instance of this should handle only one message type because
 * simplicity.
 * @see AppCommProxy
 */
public interface AppCommProxyListener {
    /**
     * Processes incoming PMessage. If system/instance gets correct incoming
     * message will transform it to its needed format and gets back to caller
     * with needed information.
     * @return Needed info to caller or null if cannot process message object
     * @see com.nokia.em.poseidon.services.appcomm.PCommPathListener#processMessage(com.nokia.em.poseidon.services.appcomm.PMessage) 
     * @param message message object coming from AppCommProxy
     */
    public Object processMessage(final PMessage message);
}
