/*
 * Keeps the panel's parameter scope in step with its scope combo box. The selected text is
 * compared with two resource labels; a match sets the panel's scope and records that scope's name
 * in the shared EventFilter store. The buttons are then refreshed and focus goes back to the combo
 * box.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.util.EventFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParameterModeListener implements ActionListener
	{
		final QuickChangePanel panel;

		/**
		 * Built once at class load: entries 0 and 2 are resource keys for the combo labels, and
		 * entries 1 and 3 are EventFilter keys.
		 */
		private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

		ParameterModeListener(QuickChangePanel panel)
		{
			this.panel = panel;
		}

		// Restores a masked string literal
		private static String decode(String text)
		{
			char[] chars = text.toCharArray();
			// Each character is XORed with one of five masks chosen by its position modulo 5, so
			// applying the routine twice gives back the input.
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 97;
						break;
					case 2:
						mask = 51;
						break;
					case 3:
						mask = 103;
						break;
					default:
						mask = 33;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			return new String(chars).intern();
		}

		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Assumes the combo holds a non-null String, since equals is called on it below.
			String selected = (String) panel.scopeCombo.getSelectedItem();

			if (selected.equals(QuickChangePanel.resources.getString(STRINGS[2])))
			{
				panel.scope = QuickChangePanel.ParameterScope.ONLINEPARAMETER;
				EventFilter.getInstance().put(STRINGS[1], QuickChangePanel.ParameterScope.ONLINEPARAMETER.toString());
				
				// With zeroFlag at zero, the online branch ends here; otherwise it falls through
				// to the all-parameters check.
				if (QuickChangePanel.zeroFlag == 0)
				{
					panel.updateButtons();
					panel.scopeCombo.requestFocusInWindow();
					
					return;
				}
			}
			
			if (selected.equals(QuickChangePanel.resources.getString(STRINGS[0])))
			{
				panel.scope = QuickChangePanel.ParameterScope.ALLPARAMETER;
				EventFilter.getInstance().put(STRINGS[3], QuickChangePanel.ParameterScope.ALLPARAMETER.toString());
			}
			panel.updateButtons();
			panel.scopeCombo.requestFocusInWindow();
		}
	}
