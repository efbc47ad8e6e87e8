/*
 * Remembers the option pane and dialog that are currently shown, as reported through the
 * DialogListener callbacks, so that closeWithValue and close can end the dialog from outside.
 * onShown records the sender, which must be a JOptionPane or the cast throws, together with the
 * holder's dialog; onHidden clears both. Each reference is cleared once it has been used, so
 * closing before onShown, after onHidden or a second time does nothing.
 */
package com.nokia.em.bts.common.dialog;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Use this class if you need access to the JDialog instance.
 * 
 *
 */

public class DialogController implements DialogListener {

	private final Logger logger = Logger.getLogger(DialogController.class);
	private JDialog dialog;
	private JOptionPane optionPane;
	/**
	 * Log prefixes: index 0 goes with onShown, 1 with closeWithValue and 2 with onHidden.
	 */
	private static final String[] LOG_TEXTS = { decode(""), decode(""), decode("") };
	
	// texts are stored XOR-masked with a five-character key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 102;
				break;
			case 1:
				mask = 108;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 42;
				break;
			default:
				mask = 31;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning returns the canonical String instance for the result.
		return new String(chars).intern();
	}
	
	@Override
	public void onHidden(Object sender, DialogHolder holder) {
		
		logger.debug(LOG_TEXTS[2] + holder.getDialog());
		optionPane = null;
		dialog = null;
	}

	@Override
	public void onShown(Object sender, DialogHolder holder) {
		logger.debug(LOG_TEXTS[0] + holder.getDialog());
		optionPane = (JOptionPane)sender;
		dialog = holder.getDialog();
		
	}
	
	public void closeWithValue(Object value) {
		if (optionPane!= null) {
			// The value is set before the dialog is hidden, so a caller blocked on the dialog sees
			// the value once it returns.
			optionPane.setValue(value);
			optionPane = null;
		}if (dialog != null) {
			dialog.setVisible(false);
			dialog = null;
			// The close is logged only when a dialog was actually hidden.
			logger.debug(LOG_TEXTS[1] + value);
		}
	}

	public void close() {
		// A null value gives the same result as closing a pane without choosing an option.
		closeWithValue(null);
	}

}
