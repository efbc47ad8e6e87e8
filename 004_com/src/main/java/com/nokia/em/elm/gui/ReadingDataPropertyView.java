package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.em.poseidon.gui.progress.PProgressView;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Shown while data for a property view is being read; it holds an information text and a progress
 * panel that callers update through getProgressView.
 */
public class ReadingDataPropertyView extends ViewBase {
	private static final long serialVersionUID = 270276L;
	private PProgressPanelView myProgressPanel;
	
	public ReadingDataPropertyView(ControlBase theControl) {
		super(theControl);
		// The view name and label texts are fixed English strings, not yet taken from the I18n
		// bundle.
		setName("Reading data view"); // TODO: I18n
		buildUI();		
	}

	public PProgressView getProgressView() {
		return myProgressPanel;
	}

	@Override
	protected JPanel buildContentArea() {
		JPanel contentPanel = new JPanel(new GridBagLayout());
		JPanel labelPanel = new JPanel(new GridBagLayout()); // This contains the information texts like title and information message
		PLabel titleLabel = new PLabel("Reading data"); // TODO: I18n
		titleLabel.setLabelType(ClientProperties.LABEL_TITLE);
		PLabel iconLabel = new PLabel(I18n.getI18n().getBaseBundle().getImageIcon("Information_Icon"));
		PLabel messageLabel = new PLabel("Please wait while element manager reads\nthe data needed for this view from the network element."); // TODO: I18n
		messageLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		// The icon spans two rows so it sits beside both the title and the message.
		labelPanel.add(iconLabel,            new GridBagConstraints(0, 0, 1, 2, 0, 0, GridBagConstraints.CENTER,    GridBagConstraints.NONE,       new Insets(12, 12, 12, 12), 0, 0));
		labelPanel.add(titleLabel,           new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 12), 0, 0));
		labelPanel.add(messageLabel,         new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 12, 12), 0, 0));
		
		// Must be created here because getProgressView returns this field; before buildContentArea
		// has run it is null.
		myProgressPanel = new PProgressPanelView(); // This is shown until data reading has completed and it will be updated with progress information
		myProgressPanel.setName("Reading data progress panel");
		JPanel rightPanel = new JPanel(); // This fills the space between the progress panel and right end of the empty space
		JPanel bottomPanel = new JPanel(); // This fills the space between the information texts and bottom end of the empty space

		contentPanel.add(labelPanel,     new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,       new Insets( 0, 0, 0, 0), 0, 0));
		contentPanel.add(myProgressPanel,new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(12,12,12,12), 0, 0));
		// This filler spans both rows and takes all horizontal weight, keeping the label and
		// progress panels packed at the left at their preferred width.
		contentPanel.add(rightPanel,     new GridBagConstraints(1, 0, 1, 2, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0));
		// Only this filler takes vertical weight, so spare height goes below the texts and
		// progress panel instead of spreading them apart.
		contentPanel.add(bottomPanel,    new GridBagConstraints(0, 2, 2, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,       new Insets( 0, 0, 0, 0), 0, 0));
		return contentPanel;
	}

	@Override
	public void updateGuiState() {
	}

	@Override
	public void setEditingEnabled(boolean enabled) {
        // This view does not have editable information, no need to implement
	}

	@Override
	public void clear() {
        // This view does not have editable information, no need to have this implemented
	}
}
