/*
 * Shows the antenna line management question dialog for Antenna3GPPSupportedRule on the event
 * dispatch thread. While the dialog is open, it lends the named option button to the rule so
 * updateButton can enable it according to antenna data. It stores the dialog on the rule so a
 * connection interruption can dispose it. When the dialog is closed it runs
 * AntennaLineManagementAction if the chosen button's text matches.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.ExecutableAction;
import com.nokia.em.bts.common.dialog.OptionPanes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class DialogTask implements Runnable
{
	final Antenna3GPPSupportedRule rule;

	private static final String[] encodedStrings;

	/*
	 * The strings are stored xor-encoded and decoded once when the class is loaded.
	 */
	static {
		String[] texts = new String[] { "", "", "", "", "", "", "" };
		for (int index = 0; index < texts.length; index++) {
			char[] chars = texts[index].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 119;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 95;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 109;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			texts[index] = new String(chars).intern();
		}
		encodedStrings = texts;
	}

	DialogTask(Antenna3GPPSupportedRule rule)
	{
		this.rule = rule;
	}
	
	@Override
	public void run() {
		JOptionPane optionPane = OptionPanes.createOptionPane(rule.messages.getString(encodedStrings[5]),
												      (Object) rule.messages.getString(encodedStrings[1]),
												      new String[] { encodedStrings[4], encodedStrings[6]},
												      0, (ActionListener) null);
		Object[] options = optionPane.getOptions();
		for (int i = 0; i < options.length; i++) 
		{
			// Each option is cast to JButton, so OptionPanes must supply buttons as options.
			JButton b = (JButton)options[i];
			if(encodedStrings[3].equals(b.getName())) 
			{
				rule.actionButton = b;
				rule.updateButton();
				break;
			}
		}	
		optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
		rule.dialog = optionPane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(
        UserInterface.class))
        .getFrame(), rule.messages.getString(encodedStrings[2]));

		// The JOptionPane dialog is modal, so run blocks here until it is closed or disposed.
		rule.dialog.setVisible(true);
		
		Object value = optionPane.getValue();		
		// Cleared so later updateButton calls no longer touch the closed dialog's button.
		rule.actionButton = null;
		JButton antennaButton = null;
		// Closing the window without pressing a button leaves a value that is not a JButton, so no
		// action runs.
		if(value instanceof JButton)
			antennaButton = (JButton)value;
		
		if(antennaButton != null && antennaButton.getText().equals(rule.messages.getString(encodedStrings[0])))
		{
			((ExecutableAction)ActionRegistry.getAction(AntennaLineManagementAction.class)).execute();		
		}	
	}
}
