/*
 * Abstract base for launcher panel views: it binds each view to a controller and declares
 * fireGuiEvent as a public method delegating to the base.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

public abstract class CLPanelView extends JPanelViewBase {

	public CLPanelView(Controller controller) {
		super(controller);
	}

	@Override
	public void fireGuiEvent(GuiEvent event) {
		super.fireGuiEvent(event);
	}

}
