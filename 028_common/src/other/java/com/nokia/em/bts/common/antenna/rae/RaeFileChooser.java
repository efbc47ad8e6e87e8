/*
 * A file chooser that hands an approved file path to the RaeController. showDialog opens a fresh
 * modal dialog, waits while it is visible, then disposes it and returns the code left in the
 * shared result slot, which approveSelection and a window-closing listener set meanwhile.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;

/**
 * <p>
 * RaeFileChooser
 * </p>
 * 
 */
public class RaeFileChooser extends BaseFileChooser {
	/**
	 * action commands fired on approve and cancel
	 */
	private static final String[] messageTable;

	/**
	 * parent dialog
	 */
	private JDialog dialog = null;

	/**
	 * action performed handler
	 */
	private final RaeController handler;

	/**
	 * result of requested operation
	 */
	private final int[] result = new int[1];

	/**
	 * Constructor.
	 * 
	 * @param handler
	 *            handler receiving the selected file path
	 */
	public RaeFileChooser(final RaeController handler) {
		this.handler = handler;
	}

	/**
	 * Method for responding ActionCommand.APPROVE_SELECTION.
	 */
	@Override
	public final void approveSelection() {
		// An invalid file keeps the dialog open and only shows an error; no action command is
		// fired and the handler is not called.
		if (isValidFile(getSelectedFile())) {
			if (dialog != null) {
				dialog.setVisible(false);
			}
			result[0] = APPROVE_OPTION;
			fireActionPerformed(messageTable[0]);
			// The handler is called after listeners have received the approve command.
			handler.onFileSelected(getSelectedFile().getPath());
		} else {
			showInvalidFileError();
		}
	}

	/**
	 * show file chooser dialog
	 */
	@Override
	public int showDialog(final Component parent, final String approveButtonText) {
		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(final WindowEvent e) {
				result[0] = CANCEL_OPTION;
			}
		});
		// Stays ERROR_OPTION unless approval or closing the window overwrites it during the wait.
		result[0] = ERROR_OPTION;
		rescanCurrentDirectory();
		// Clears any file left from an earlier use of this chooser.
		setSelectedFile(new File(""));
		dialog.setVisible(true);
		dialog.dispose();
		// Cleared so later approve or cancel calls skip hiding a disposed dialog.
		dialog = null;
		return result[0];
	}

	@Override
	public void cancelSelection() {
		if (dialog != null) {
			dialog.setVisible(false);
		}
		fireActionPerformed(messageTable[1]);
	}

	static {
		// Index 0 is fired on approve, index 1 on cancel.
		String[] tmp = new String[2];
		String[] encoded = { "", "" };

		for (int i = 0; i < encoded.length; i++) {
			char[] arr = encoded[i].toCharArray();
			for (int j = 0, k = arr.length; j < k; j++) {
				switch (j % 5) {
				case 0:
					arr[j] = (char) (arr[j] ^ 50);
					break;
				case 1:
					arr[j] = (char) (arr[j] ^ 106);
					break;
				case 2:
					arr[j] = (char) (arr[j] ^ 100);
					break;
				case 3:
					arr[j] = (char) (arr[j] ^ 53);
					break;
				default:
					arr[j] = (char) (arr[j] ^ 31);
				}
			}
			tmp[i] = new String(arr).intern();
		}
		messageTable = tmp;
	}
}
