/*
 * Receives the GUI events that GenericViewBase.fireGuiEvent broadcasts to each registered
 * listener.
 */
package com.nokia.em.poseidon.frameworks.hmvc;

import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.EventListener;

public interface GuiListener extends EventListener {
	public void processGuiEvent(GuiEvent ev);
}
