/*
 * Runnable that Antenna3GPPSupportedRule posts to the Swing event thread to show a modal option
 * dialog. Before the dialog is shown, it hands the dialog's named action button to the owning
 * rule, which enables that button and sets its tooltip. It blocks until the dialog closes, then
 * clears that button. If the chosen button's text matches a localized label, it runs antenna line
 * management. The rule's messages bundle resolves the keys in strings, and the rule's actionButton
 * and dialog fields are state shared with the rule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AntennaLineManagementAction;
import com.nokia.em.bts.common.antenna.antennalinemanagement.AntennaLineManagement;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JButton;
import javax.swing.JOptionPane;

class Antenna3GPPSupportedRule$DialogRunner implements Runnable {
	
	/**
	 * Owning rule; run() reads its messages and writes its actionButton and dialog fields.
	 */
	final Antenna3GPPSupportedRule rule;
	/**
	 * Seven entries filled by the static block. Indexes 0, 2, 4 and 6 are bundle keys, 1 is the
	 * button name searched for, and 3 and 5 are passed as the two options.
	 */
	private static final String[] strings;

	// Decodes the message keys and button names used by the dialog
	static {
		// Each pass of the outer loop turns the current encoded text into one entry and stores the
		// interned result at index. The step switch then picks the next slot, filling 0 through 6
		// in order before publishing the array.
		String[] result = new String[7];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int nextStep = -1;
		outer: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// The key cycles with period five, so a character at position 7 uses 7 % 5
						// = 2, key 67.
						switch (pos % 5) {
							case 0:
								key = 5;
								break;
							case 1:
								key = 121;
								break;
							case 2:
								key = 67;
								break;
							case 3:
								key = 65;
								break;
							default:
								key = 50;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					mode = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int last = limit;
					switch (step) {
						case 0:
							target[index] = decoded;
							target = result;
							index = 2;
							encoded = "";
							nextStep = 1;
							continue outer;
						case 1:
							target[index] = decoded;
							target = result;
							index = 3;
							encoded = "";
							nextStep = 2;
							continue outer;
						case 2:
							target[index] = decoded;
							target = result;
							index = 4;
							encoded = "";
							nextStep = 3;
							continue outer;
						case 3:
							target[index] = decoded;
							target = result;
							index = 5;
							encoded = "";
							nextStep = 4;
							continue outer;
						case 4:
							target[index] = decoded;
							target = result;
							index = 6;
							encoded = "";
							nextStep = 5;
							continue outer;
						case 5:
							target[index] = decoded;
							strings = result;
							break outer;
						default:
							target[index] = decoded;
							target = result;
							index = 1;
							encoded = "";
							nextStep = 0;
							continue outer;
					}
				}
				mode = 0;
			}
		}
	}

	Antenna3GPPSupportedRule$DialogRunner(Antenna3GPPSupportedRule rule) {
		this.rule = rule;
	}

	@Override
	public void run() {
		// The shared flag is read once so the whole button search uses one value.
		boolean stopEarly = NoSWUpdateOngoingRule.stopAfterFirstMatch;
        JOptionPane pane = Dialogs.optionPane(this.rule.messages.getString(strings[0]), this.rule.messages.getString(strings[2]), new String [] { strings[5], strings[3]}, 0, null);
        Object options[] = pane.getOptions();
        // Finds the option whose name equals strings[1] and gives it to the rule, so updateButton
        // sets its state before the dialog appears. With the flag false the search stops at the
        // match. With it true the loop ends after the first option, and a match there increments
        // ScfUpdateState.updateCount.
        for(int i = 0; i < options.length; i++)
        {
            JButton button = (JButton)options[i];
            if(strings[1].equals(button.getName()))
            {
                this.rule.actionButton = button;
                this.rule.updateButton();
                if(!stopEarly){
                	break;
                }
                ScfUpdateState.updateCount++;
            }
            if(stopEarly)
            	break;
        }

        // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
        pane.setMessageType(1);
        // createDialog builds a modal dialog owned by the application frame, so setVisible blocks
        // here until the dialog is closed or disposed.
        this.rule.dialog = pane.createDialog(((UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class)).getFrame(), this.rule.messages.getString(strings[4]));
        this.rule.dialog.setVisible(true);
        Object value = pane.getValue();
        // Cleared after closing so later rule updates no longer touch this dialog's button.
        this.rule.actionButton = null;
        JButton selectedButton = null;
        // getValue is the chosen option, normally a JButton, or a non-button value such as null
        // when the dialog closes without a choice.
        if(value instanceof JButton)
        {
            selectedButton = (JButton)value;
        }
        // Matches on the visible button text against the localized string for strings[6], not on
        // the button name.
        if(selectedButton != null && selectedButton.getText().equals(this.rule.messages.getString(strings[6])))
        {
            AntennaLineManagement antennalinemanagement = (AntennaLineManagement)ActionRegistry.get(AntennaLineManagementAction.class);
            antennalinemanagement.execute();
        }
    }
}
