/*
 * Restores the panel's view, run as a task. It scrolls to the saved tree selection and makes it
 * the selected node, then restores the parameter scope from the EventFilter store. After that it
 * refreshes the tree, rebuilds the nodes and buttons, and lays out and repaints both containers.
 * Finally it fires an action event and reloads.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.util.EventFilter;

import java.awt.event.ActionEvent;

class ViewRestoreTask implements Runnable
	{
		final QuickChangePanel panel;

		/**
		 * Entry 0 is the command of the fired event, and entries 1 and 2 are EventFilter keys.
		 */
		private static final String[] STRINGS = { decode(""), decode(""), decode("") };

		ViewRestoreTask(QuickChangePanel panel)
		{
			this.panel = panel;
		}

		// Restores a masked string literal
		private static String decode(String text)
		{
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 120;
						break;
					case 2:
						mask = 13;
						break;
					case 3:
						mask = 100;
						break;
					default:
						mask = 83;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		@Override
		public void run()
		{
			// The saved selection is applied before refreshTree and rebuildNodes, which therefore
			// see the restored selectedNode.
			panel.tree.scrollPathToVisible(panel.treeSelection.getPath());
			panel.selectedNode = panel.treeSelection.getNode();
			
			restoreParameterMode();
			
			panel.refreshTree(); 
			panel.rebuildNodes();
			
			panel.updateButtons();
			
			panel.treeContainer.invalidate();
			panel.treeContainer.repaint();
			
			panel.container.validate();
			panel.container.repaint();
			
			panel.fireAction(new ActionEvent(this, 1, STRINGS[0]));
			panel.reloader.reload();
			
			// Buttons are updated a second time, after the reload, when the manager's current item
			// has changes.
			if (panel.getManager().isChanged(panel.getManager().getCurrentItem()))
			{
				panel.updateButtons();
			}
			
			if (QuickChangePanel.zeroFlag != 0)
			{
				// A nonzero zeroFlag also raises the shared ScfUpdateState counter.
				ScfUpdateState.updateCount++;
			}
		}

		protected void restoreParameterMode()
		{
			if (QuickChangePanel.ParameterScope.ONLINEPARAMETER.toString().equals(
					EventFilter.getInstance().get(STRINGS[2], "")))
			{
				panel.scope = QuickChangePanel.ParameterScope.ONLINEPARAMETER;
				// Combo index 0 is paired with the online scope and index 1 with all parameters.
				panel.scopeCombo.setSelectedIndex(0);
				
				// With zeroFlag at zero, a restored online scope ends the method; otherwise the
				// all-parameters check also runs.
				if (QuickChangePanel.zeroFlag == 0)
				{
					return;
				}
			}
			
			if (QuickChangePanel.ParameterScope.ALLPARAMETER.toString().equals(
					EventFilter.getInstance().get(STRINGS[1], "")))
			{
				panel.scope = QuickChangePanel.ParameterScope.ALLPARAMETER;
				panel.scopeCombo.setSelectedIndex(1);
			}
		}
	}
