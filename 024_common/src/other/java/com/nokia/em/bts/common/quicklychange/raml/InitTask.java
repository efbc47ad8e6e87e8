/*
 * Runnable that brings a QuickChangePanel into its starting state. It scrolls the tree to the path
 * held by pathHelper, takes that path's node as current and restores the mode saved in
 * NotificationManager. It then refreshes selection, mode and items, repaints and notifies the
 * panel's action listeners. The panel's updater runs only after that refresh, and items are
 * refreshed once more if the manager then reports the root node active.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.util.NotificationManager;

import java.awt.event.ActionEvent;

class InitTask implements Runnable {
	final QuickChangePanel panel;

	InitTask(QuickChangePanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		boolean break_ = QuickChangePanel.debugFlag;
		panel.tree.scrollPathToVisible(panel.pathHelper.getPath());
		panel.currentNode = panel.pathHelper.getNode();
		// The mode is restored before refreshMode and refreshItems so that both see the saved
		// mode.
		applySavedMode();
		panel.refreshSelection();
		panel.refreshMode();
		panel.refreshItems();
		panel.contentView.invalidate();
		panel.contentView.repaint();
		panel.toolbar.repaint();
		// Listeners receive an ActionEvent with id 1 whose source is this task.
		panel.fireAction(new ActionEvent(this, 1, strings[2]));
		panel.updater.apply();
		// Items are refreshed a second time only when the root counts as active after the updater
		// has run.
		if (panel.getManager().isActive(panel.getManager().getRoot()))
			panel.refreshItems();
		if (break_){
            ScfUpdateFlags.toggleFlag = !ScfUpdateFlags.toggleFlag;
		}
	}

	/**
	 * Combo index 0 must hold the online-parameter entry and index 1 the all-parameter entry. When
	 * neither stored value names a mode, both the mode and the combo are left as they are.
	 */
	protected void applySavedMode() {
		if (QuickChangePanel.Mode.ONLINEPARAMETER
				.toString()
				.equals(NotificationManager.getInstance().getString(
						strings[1],
						"")))
		{
			panel.mode = QuickChangePanel.Mode.ONLINEPARAMETER;
			panel.modeCombo.setSelectedIndex(0);
			// With debugFlag off, a saved online mode wins and the all-parameter key is never
			// read.
			if(!QuickChangePanel.debugFlag){
				return;
			}
		}
		if (QuickChangePanel.Mode.ALLPARAMETER
				.toString()
				.equals(NotificationManager.getInstance().getString(
						strings[0],
						"")))
		{
			panel.mode = QuickChangePanel.Mode.ALLPARAMETER;
			panel.modeCombo.setSelectedIndex(1);
		}
	}

	/** obfuscated string constants **/
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int position = 0;
			// each character is XORed with a five-value rolling key
			do {
				int key;
				switch (position % 5) {
				case 0:
					key = 122;
					break;

				case 1:
					key = 76;
					break;

				case 2:
					key = 118;
					break;

				case 3:
					key = 44;
					break;

				default:
					key = 88;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}
}
