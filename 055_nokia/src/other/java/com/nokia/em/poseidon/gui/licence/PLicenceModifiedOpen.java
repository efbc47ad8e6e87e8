package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.services.licence.PLicenceParser;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PStaticLabel;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Swing file chooser for opening licence files. The selected file is parsed
 * and validated before the selection is approved.
 * 
 */
public class PLicenceModifiedOpen extends PLicenceFileChooser implements
		PropertyChangeListener {

	/**
	 * License Validator
	 */
	private PLicenceValidator myLicenceValidator;

	/**
	 * 
	 * Filter to search Approve Button from the panel
	 * 
	 */

	private static FileChooserBase.ComponentFilter APPROVEBUTTON_FILTER_LICENCE = new FileChooserBase.ComponentFilter() {

		public boolean accept(Component comp) {

			if ((comp instanceof AbstractButton)) {

				String buttonText = ((AbstractButton) comp).getText();

				// The button is recognised by its label matching the look-and-feel open text, so a
				// chooser whose approve text has been changed will not match this filter.
				if ((null != buttonText)

				&& (buttonText.equals(UIManager.getString(
						"FileChooser.openButtonText",

						null)))) {

					return true;

				}

				return false;

			}

			return false;

		}

	};

	/**
	 * Filter to search file name text component
	 */

	private static FileChooserBase.ComponentFilter FILENAMEFIELD_FILTER = new FileChooserBase.ComponentFilter() {

		public boolean accept(Component comp) {

			// Text fields inside a PStaticLabel are skipped so the balloon anchors on the editable
			// file name field rather than a label's inner field.
			if ((comp instanceof JTextField)

			&& (!((Object) comp.getParent() instanceof PStaticLabel))) {

				return true;

			}

			return false;

		}

	};

	/**
	 * Class constructor
	 * 
	 * Creates a modal JFileChooser with an specific title and start from a specific directory.
	 */
	public PLicenceModifiedOpen(final File currentDirectory, final String title) {

		super(currentDirectory, title);

		// The approve button is located once the superclass has built the chooser panel; before
		// that the search finds nothing.
		myApproveButton = (JComponent) searchComponents(APPROVEBUTTON_FILTER_LICENCE);

		addPropertyChangeListener(this);

	}

	/**
	 * Sets the Licence Validator object to be used in this dialog
	 * 
	 * @param validator
	 */

	public void setLicenceValidator(PLicenceValidator validator) {

		myLicenceValidator = validator;

	}

	/**
	 * Return selected licence
	 * 
	 * @return PLicence
	 */

	public PLicence open(final Component parent) {

		// A licence is returned only when the dialog closes with approve, which approveSelection
		// allows only after validation passes.
		final int type = showOpenDialog(parent);

		if (type == JFileChooser.APPROVE_OPTION) {

			return myCurrentLicence;

		} else {

			return null;

		}

	}

	/**
	 * 
	 * Verifies the current license by using a license validator.
	 * 
	 * If validation is success then propagates the information to parent.
	 * 
	 * Otherwise a validation message is shown on a balloon close to the file name field.
	 * 
	 * @see javax.swing.JFileChooser#approveSelection()
	 * 
	 */

	public void approveSelection()

	{

		PLicenceValidationMessage message = null;

		// With no validator set, every selection is approved; a non-null message from the
		// validator means the file is rejected and the dialog stays open.
		if ((null != myLicenceValidator)
			&& (null != (message = myLicenceValidator.validateLicence(getSelectedFile()))))

		{

			// Validation failed, error is show in balloon

			showBalloonForInvalidFileName(message);

		}

		else {

			super.approveSelection();

		}

	}

	/**
	 * Finds out the first component in the list filer component is the rule.
	 * 
	 * @param filter rule
	 * 
	 * @return returns the very first component that accepts the rule.
	 */

	public final Component searchComponents(final FileChooserBase.ComponentFilter filter) {

		Component component = null;

		// Top-level children are searched in order, depth first, and the first match wins; null is
		// returned when nothing matches.
		for (Component comp : getComponents()) {

			component = searchComponent(comp, filter);

			if (null != component) {

				return component;

			}

		}

		return component;

	}

	/**
	 * Finds out whether component is a container and it has a child accept the rule i.e.
	 * filter.
	 * 
	 * @param component
	 * @param filter
	 * @return Component if it is container of child component else null
	 */

	private Component searchComponent(final Component component,
			final FileChooserBase.ComponentFilter filter) {

		Component result = null;

		// A container that itself matches is returned without searching its children.
		if (filter.accept(component)) {

			result = component;

		} else if (component instanceof Container) {

			for (Component childComp : ((Container) component).getComponents()) {

				result = searchComponent(childComp, filter);

				if (null != result) {

					return result;

				}

			}

		}

		return result;

	}

	/**
	 * 
	 * Shows a balloon tips at inside this panel
	 * 
	 * Anchor component is the file name text field.
	 * 
	 */

	private void showBalloonForInvalidFileName(

	final PLicenceValidationMessage message) {

		// Any earlier balloon is closed first so that only one validation message is visible at a
		// time.
		if (null != myBalloon) {

			myBalloon.close();

		}

		myBalloon = new Balloon((JComponent)
				searchComponents(FILENAMEFIELD_FILTER), // Anchor component

				SwingUtilities.getWindowAncestor(this), // Parent window

				message.getMessage(), message.getHeadLine(),

				0, 0);

		myBalloon.showBalloon();

	}

	/**
	 * 
	 * Shows the details of each licence file selected in the open dialog and
	 * refreshes the approve button reference when its text changes.
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 * 
	 */

	public void propertyChange(PropertyChangeEvent evt) {

		// Events fired while the chooser is not on screen, such as during construction, are
		// ignored.
		if (!isShowing()) {

			return;

		}

		final String prop = evt.getPropertyName();

		if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {

			// Changes of file selection event will hide error message if

			// anymore

			if (myBalloon != null) {

				myBalloon.close();

				myBalloon = null;

			}

			final File newFile = (File) evt.getNewValue();

			// Clearing the selection re-enables the approve button, leaving the validator or the
			// chooser to deal with an empty choice.
			if (null == newFile) {

				setApproveButtonEnabled(true);

			} else {

				showLicenseDetails(newFile);

			}

		}

		// The approve button is looked up again after its text changed

		else if (JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY
				.equals(prop)) {

			// The approve button component may be replaced when its text changes, so the stored
			// reference is refreshed.
			myApproveButton = (JComponent) searchComponents(APPROVEBUTTON_FILTER_LICENCE);

		}

	}

	/**
	 * Creates the dialog and shows the details of the preselected licence
	 * file, disabling the approve button when no file is selected.
	 * 
	 * @see javax.swing.JFileChooser#createDialog(java.awt.Component)
	 */

	protected JDialog createDialog(Component parent)
			throws HeadlessException {

		JDialog dialog = super.createDialog(parent);

		final File selectedFile = getSelectedFile();

		// Without a preselected file the button stays disabled until a selection event re-enables
		// it.
		if (selectedFile == null)

		{

			setApproveButtonEnabled(false);

		}

		if (checkOpenFile(selectedFile)) {

			showLicenseDetails(selectedFile);

		}

		return dialog;

	}

	/**
	 * Extracts the required details from the openend licence file.
	 * 
	 * @param file
	 */
	private void showLicenseDetails(final File file) {

		try {

			PLicence licence = PLicenceParser.parse(file);

			// A parsed licence without a serial number is treated the same as an unparseable file.
			if (null == licence.getSerialNumber()) {

				showInvalidFileMessage();

				setApproveButtonEnabled(false);

				return;

			}

			// The current licence is only replaced on a successful parse, so a failed file leaves
			// the previous licence in place.
			setCurrentLicence(licence);

			setApproveButtonEnabled(true);

		}

		catch (Exception exc)

		{

			/*
			 * If we fail to parse the file then the error message is shown
			 * immediately
			 */

			showInvalidFileMessage();

			setApproveButtonEnabled(false);

		}

	}

}
