/*
 * File chooser that, on a valid approval, hides its dialog, records the approve result, fires the
 * approve action and passes the chosen path to the RaeFileHandler. showDialog shows a dialog from
 * createDialog and, once setVisible returns, disposes it and returns the recorded result. The
 * result is shared through a one-slot holder that showDialog, the window listener and
 * approveSelection all write.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.gui.common.file.ValidatingFileChooser;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

public class RaeFileChooser extends ValidatingFileChooser {

	private JDialog dialog = null;

	final private RaeFileHandler handler;
	final private int [] resultHolder = new int[1];

	public RaeFileChooser(RaeFileHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void approveSelection() {
		// On an invalid file the dialog stays open and no result is recorded.
		if ( isValidSelection(getSelectedFile()) == false )  {
			handleInvalidSelection();
			return;
		}
		if (dialog != null) dialog.setVisible(false);
		resultHolder[0] = APPROVE_OPTION;
		fireActionPerformed(messages[0]);
		// The handler is notified after the action event, with the path of the selected file.
		handler.fileSelected(getSelectedFile().getPath());
	}

	@Override
	public int showDialog( Component parent, String approveButtonText ) {
		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				resultHolder[0] = CANCEL_OPTION;
			}
		});
		// Starts as an error result; only approval or closing the window changes it before it is
		// returned.
		resultHolder[0] = ERROR_OPTION;
		rescanCurrentDirectory();
		setSelectedFile(new File(""));
		dialog.setVisible(true);
		// Disposed and cleared so later approve or cancel calls skip hiding a dialog that no
		// longer exists.
		dialog.dispose();
		dialog = null;
		return resultHolder[0];
	}

	@Override
	public void cancelSelection() {
		if (dialog != null) {
			// Hides the dialog without changing the recorded result.
			dialog.setVisible(false);
		}
		fireActionPerformed(messages[1]);
	}

	private static final String[] messages;

	static {
		// each string is decoded in place with a five-value XOR key; at least one character is always decoded
		String[] encoded = { "", "" };
		String[] decoded = new String[2];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 7;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
	}
}
