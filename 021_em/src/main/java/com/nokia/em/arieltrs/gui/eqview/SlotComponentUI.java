package com.nokia.em.arieltrs.gui.eqview;

import javax.swing.plaf.basic.BasicPanelUI;

public class SlotComponentUI extends BasicPanelUI {

	/**
	 * A single stateless delegate is shared by every SlotComponent. The private constructor keeps
	 * it the only instance.
	 */
	private static final SlotComponentUI SHARED_INSTANCE = new SlotComponentUI();

	public static SlotComponentUI createUI(SlotComponent slot) {
		return SHARED_INSTANCE;
	}

	private SlotComponentUI() {
		// Empty private constructor forbids creating new instances of this class
	}
}
