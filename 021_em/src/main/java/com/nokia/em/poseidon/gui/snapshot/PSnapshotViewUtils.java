package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.actions.SaveSnapshotAction;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRegistry;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This is a helper class to create commonly used elements
 * for snapshot GUI and preventing duplicated code.
 *
 */
public class PSnapshotViewUtils {

	/**
	 * This is shared static state. -99999 means "not replaced", and the replace button sets it to
	 * 0. Because it is static, overlapping calls would share the same value.
	 */
	private static int returnValue = -99999;

	/**
	 * Creates filter implementation for filtering files by
	 * the given extension.
	 *
	 * @param extension extension for filter
	 * @return filter implementation
	 */
	public static PFileFilter createFileFilter(String extension) {
		String title;
		// "xml" is shown all in upper case; other extensions get only the first letter
		// upper-cased, e.g. "snap" becomes "Snap". The extension must not be empty.
		if (extension.equalsIgnoreCase("xml")) { //$NON-NLS-1$
			title = extension.toUpperCase();
		} else {
			String lowerCaseExtension = extension.toLowerCase();
			title = lowerCaseExtension.substring(0, 1).toUpperCase() + lowerCaseExtension.substring(1);
		}
		String description = MessageFormat.format(
			I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_File_Description"), //$NON-NLS-1$
			new Object[]{title, extension.toLowerCase()});
		return new PFileFilter(extension, description);
	}

	/**
	 * Shows dialog message for replacing file if it already exists,
	 * actual replacing operation is left to caller to execute.
	 *
	 * @param title resource key of the dialog title
	 * @param fullFilePath path of the existing file
	 * @return true if is requested (dialog action) that given file will be replaced, or false
	 * if not (either cancel or close action)
	 */
	public static boolean showReplaceFileMessage(String title, String fullFilePath) {
		ResourceBundle bundle = I18n.getI18n().getBundle(PSnapshotViewUtils.class);
		String localizedTitle = bundle.getString(title);
		// A long path is wrapped before it goes into the message.
		String formatedFile = TextUtils.forcedTextWrap(fullFilePath);

		String[] message = new String[] {
				bundle.getString("PSnapshotViewUtils_FileExists_Headline"),
				MessageFormat.format(bundle.getString("PSnapshotViewUtils_FileExists_Message"),
						new Object[]{formatedFile})
		};

		JButton replaceButton = new JButton(bundle.getString("PSnapshotViewUtils_Replace_Action"));
		replaceButton.setName("PSnapshotViewUtils.ConfirmReplaceFileButton");
		replaceButton.setMnemonic(bundle.getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
		ReplaceActionListener replaceActionListener = new ReplaceActionListener();
		replaceButton.addActionListener(replaceActionListener);
		SaveSnapShotActionPropertyChangeListener propertyChangeListener =
				new SaveSnapShotActionPropertyChangeListener(replaceButton);
		// The replace button follows the enabled state of the save snapshot action while the
		// dialog is open.
		Action saveSnapshotAction = ActionRegistry.getInstance().get(SaveSnapshotAction.class);
		if (saveSnapshotAction != null) {
			saveSnapshotAction.addPropertyChangeListener(propertyChangeListener);
		}

		// Custom option components do not close a JOptionPane dialog by themselves.
		// ReplaceActionListener disposes the window and records the choice, so the return value of
		// showOptionDialog is not used.
		Object[] options = new Object[]{replaceButton, bundle.getString("CancelAction_Text")};
		JOptionPane.showOptionDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), message, localizedTitle,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		// On cancel or close the listener is removed. On replace it stays registered on the
		// action.
		if(returnValue != 0) {
			// Remove propertyChange.
			if (saveSnapshotAction != null) {
				saveSnapshotAction.removePropertyChangeListener(propertyChangeListener);
			}
			return false;
		} else {
			// Reset return value.
			returnValue = -99999;
			// The value is reset only on the replace path; other paths leave it unchanged, so it
			// is never 0 at that point.
			return true;
		}
	}
	private static class ReplaceActionListener implements ActionListener {

	   		public ReplaceActionListener() {
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				// This disposes the whole option dialog that contains the button, closing it as if
				// an option had been chosen.
				Window window = SwingUtilities.windowForComponent((JButton)e.getSource());
				window.dispose();
				PSnapshotViewUtils.returnValue = 0;
			}
		}
	public static class SaveSnapShotActionPropertyChangeListener implements PropertyChangeListener
	{
		private JButton myButton;

		public SaveSnapShotActionPropertyChangeListener(JButton button) {
			this.myButton = button;
		}

		public void propertyChange(PropertyChangeEvent evt) {
			Action action = ActionRegistry.getInstance().get(SaveSnapshotAction.class);
			if (action instanceof PoseidonAction) {
				PoseidonAction poseidonAction = (PoseidonAction)action;
				myButton.setEnabled(poseidonAction.isEnabled());
				if (myButton.isEnabled()) {
					myButton.setToolTipText(null);
				} else{
					// SHORT_DESCRIPTION must be set while the action is disabled, or toString()
					// throws.
					myButton.setToolTipText(poseidonAction.getValue(Action.SHORT_DESCRIPTION).toString());
				}
			}
		}
	}
}
