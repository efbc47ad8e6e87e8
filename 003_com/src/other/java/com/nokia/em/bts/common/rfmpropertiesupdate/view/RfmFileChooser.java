/*
 * A file chooser that passes the selected path to an Openable and closes only when opening
 * succeeds. showDialog builds the dialog, sets result to ERROR_OPTION and blocks in setVisible. It
 * returns once approveSelection, cancelSelection or window closing hides the dialog, and hands
 * back the result that path set. getResult exposes the same field afterwards.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.em.bts.common.open.Openable;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class RfmFileChooser extends BaseFileChooser {
	
	/**
	 * Entries 1 and 4 are the filter extensions, and entries 3 and 2 are translation keys for the
	 * filter description and the dialog title. Entries 0 and 5 are the action commands fired on
	 * approve and on cancel.
	 */
	private static final String[] messages = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};
	
	private static final String fileKey = decode("");
	private static final String filterKey = decode("");
	
	private final Openable opener;

	private JDialog dialog = null;

	private int result = -1;
	
	private final MessageBundle translator;

	public RfmFileChooser(Openable opener) {
		translator = TranslatorFactory.getInstance().getBundle(this.getClass());
		this.opener = opener;
		this.addChoosableFileFilter(new ExtensionFileFilter(new String[] {
				messages[1], messages[4] }, translator
				.getString(messages[3])));
		this.setDialogTitle(translator.getString(messages[2]));
		// Only the extension filter is offered, with no all-files choice.
		setAcceptAllFileFilterUsed(false);
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 111;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 72;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public final void approveSelection() {
		File selectedFile = this.getSelectedFile();
		// If open returns false, the dialog stays up and result is unchanged, so another file can
		// be picked.
		if (opener.open(selectedFile.getAbsolutePath())) {
			if (this.dialog != null) {
				this.dialog.setVisible(false);
			}
			result = JFileChooser.APPROVE_OPTION;
			fireActionPerformed(messages[0]);
		}
	}

	@Override
	public int showDialog(Component parent, String approveButtonText) {
		dialog = createDialog(parent);
		dialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				result = JFileChooser.CANCEL_OPTION;
			}

		});
		// ERROR_OPTION remains the answer if the dialog is hidden by any path that does not set
		// result.
		result = ERROR_OPTION;
		rescanCurrentDirectory();
		setSelectedFile(new File("")); //$NON-NLS-1$
		dialog.setVisible(true);
		// The modal setVisible returns only once the dialog is hidden. The field is then cleared,
		// so later approve or cancel calls do not hide a disposed dialog.
		dialog.dispose();
		dialog = null;
		return result;
	}

	@Override
	public void cancelSelection() {
		// result is set before the dialog is hidden so that the blocked showDialog call returns
		// CANCEL_OPTION.
		result = JFileChooser.CANCEL_OPTION;
		if (this.dialog != null) {
			this.dialog.setVisible(false);
		}
		fireActionPerformed(messages[5]);
	}

	public int getResult() {
		return result;
	}

}
