package com.nokia.em.bts.common.test.rxtxmonitoring;

import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

/**
 *	This class has common functionality for the Rx/Tx Monitoring tab panels.
 *	This functionality includes management of the optical interface combo-box.
 *
 */

public abstract class RxTxMonitoringTabPanel extends PPanel implements RxTxMonitoringListener {

	/**
	 * Used here only as sample text for measuring the combo box width, sized to the longest
	 * expected entry.
	 */
	protected static final String OPTICAL_INTERFACE_COMBOBOX_VALUE_FORMAT = "FSXX XX OPT IF XX - FRXX XX OPT IF XX";

	private final int MARGIN_OFFSET = 10;

	protected Balloon myBalloon;

	protected PComboBox myOpticalInterfaceComboBox;

	protected DefaultComboBoxModel myOpticalInterfaceComboBoxModel;

	protected PLabel myOpticalInterfaceLabel;

	protected PLabel myLostInterfaceLabel;

	protected void initialise() {
		myOpticalInterfaceLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.OpticalInterfaceLabel_Text"),
				ClientProperties.LABEL_SYSTEM_TEXT);
		myOpticalInterfaceLabel.setDisplayedMnemonic(RxTxMonitoringUtility
				.getMnemonic("RxTxMonitoring.OpticalInterfaceLabel_Mnemonic"));

		myOpticalInterfaceComboBoxModel = new DefaultComboBoxModel<OpticalInterfaceIdentifier>();
		// The placeholder keeps the box from being empty before any data arrives; a box holding
		// only this entry counts as empty.
		myOpticalInterfaceComboBoxModel.addElement(EmptyOpticalInterfaceIdentifier.getInstance());
		myOpticalInterfaceComboBox = new PComboBox(myOpticalInterfaceComboBoxModel);
		// Starts disabled while it holds only the placeholder.
		myOpticalInterfaceComboBox.setEnabled(false);

		myOpticalInterfaceLabel.setLabelFor(myOpticalInterfaceComboBox);
		myLostInterfaceLabel = new PLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.LinkLostStaticText"),
				CommonIcons.getInfoIcon(), SwingConstants.LEFT);
		myLostInterfaceLabel.setVisible(false);
	}

	private void setPreferredWidth(PComboBox comboBox) {
		// Set the preferred size so that this is not "squashed" in the test
		// client
		int width = getFontMetrics(getFont()).stringWidth(OPTICAL_INTERFACE_COMBOBOX_VALUE_FORMAT) + MARGIN_OFFSET;
		int height = comboBox.getPreferredSize().height;
		comboBox.setPreferredSize(new Dimension(width, height));

	}

	/**
	 * Convenience method for label creation, allows type specification
	 * 
	 * @param text
	 *            the text of the label
	 * @param labelType
	 *            the type of the label
	 * @return the created label
	 */
	protected PLabel createLabel(String text, Integer labelType) {
		PLabel label = new PLabel(text);

		label.setLabelType(labelType);

		return label;
	}

	// Checks if the new optical interface list is same as the previous (same
	// content and order)
	protected boolean checkIfOpticalInterfaceListChanged(List<OpticalInterfaceIdentifier> opticalInterfaceIdentifiers) {
		// if the list is empty, then return false
		if (isOpticalInterfaceComboBoxEmpty()) {
			return false;
		}

		// Check if the number of entries in ComboBox is same as the size of the
		// newly
		// received list
		if (opticalInterfaceIdentifiers.size() != myOpticalInterfaceComboBoxModel.getSize()) {
			return true;
		}

		// Check if the elements, their order, is same in ComboBox as the newly
		// received list, as the ComboBox has been load with the previous list
		for (int i = 0; i < myOpticalInterfaceComboBoxModel.getSize(); i++) {
			OpticalInterfaceIdentifier identifier = (OpticalInterfaceIdentifier) myOpticalInterfaceComboBoxModel.getElementAt(i);
			if (identifier.compareTo(opticalInterfaceIdentifiers.get(i)) != 0) {
				return true;
			}
		}

		// If the code reaches here, then the above check and loop have failed
		// and therefore, the list has not changed
		return false;
	}

	private boolean isOpticalInterfaceComboBoxEmpty() {
		return (myOpticalInterfaceComboBoxModel.getSize() == 1 && myOpticalInterfaceComboBoxModel.getElementAt(0).equals(
				EmptyOpticalInterfaceIdentifier.getInstance()));

	}

	protected void displayUpdatedInterfaceListBalloonMessage() {
		// Only show the balloon while this panel is visible
		if (isVisible()) {
			// Any balloon still open is closed first, so at most one is shown at a time.
			closeBaloon();
			myBalloon = RxTxMonitoringUtility.createUpdatedListBalloon(myOpticalInterfaceComboBox, this);

			myBalloon.showBalloon();
		}
	}

	protected void closeBaloon() {
		if (myBalloon != null) {
			myBalloon.close();
		}
	}
}
