package com.nokia.em.arieltrs.gui.widgets;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Info panel showing an info icon next to a localized text.
 *
 */
public class LicenceInfoPanel extends PPanel {

	/**
	 * Constructs new info panel. The text and icon is set up.
	 * 
	 * @param aBundle
	 *            Resource bundle where texts are located.
	 * @param aKey
	 *            Key of the text displayed on the panel.
	 */
	public LicenceInfoPanel(ResourceBundle aBundle, String aKey) {
		// Zero insets; icon and text are 6 pixels apart.
		super(new MigLayout("ins 0 0 0 0", "0[]6[]"));

		// create labels with icon and text
		PLabel iconLabel = new PLabel(aBundle.getImageIcon("InfoSmall_Icon"));
		PLabel textLabel = new PLabel(aBundle.getString(aKey));
		// Fixed component name regardless of the key passed in.
		textLabel.setName("NoCesLicences_Info");
		// Use system text
		textLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// Aligned to the top so the icon stays on the first line when the text is tall.
		add(iconLabel, "top,left");
		add(textLabel);
	}
}
