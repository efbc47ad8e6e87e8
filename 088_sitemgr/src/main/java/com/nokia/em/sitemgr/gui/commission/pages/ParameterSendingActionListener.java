package com.nokia.em.sitemgr.gui.commission.pages;

import java.util.EventListener;

/**
 * Listens to the parameter sending of the commissioning wizard's {@link SendPage}.
 */
public interface ParameterSendingActionListener extends EventListener {
}
