package com.nokia.em.poseidon.frameworks.hmvc;

import java.util.EventListener;

public interface GuiListener extends EventListener {
	public void processGuiEvent(GuiEvent ev);
}
