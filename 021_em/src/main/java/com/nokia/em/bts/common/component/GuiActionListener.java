package com.nokia.em.bts.common.component;

/**
 * ActionListener receiving GuiActionEvents instead of normal ActionEvents.
 */

public interface GuiActionListener {

	/**
	 * Called with the GuiActionEvent built by GuiAction; getGuiID gives the action's description
	 * ID.
	 */
	void guiActionPerformed(final GuiActionEvent event);
}
