/*
 * Panel that shows the current reference clock and lets the user choose the DISABLE, TEN_MHZ or
 * ONE_PPS clock source through three grouped radio buttons. Each button carries a
 * ReferenceClockAction that passes its clock source to the AppFlags controller. The panel is also
 * registered on every button and forwards the event itself to the controller. All texts come from
 * the controller through translate, so the controller is assigned before any component is built.
 * setButtonStatus pushes a ClockConfig into the form, and isDirty compares a config with the
 * current button selection.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.test.ClockConfig.ClockSource;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.RadioButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.labels.ValueLabel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;

import net.miginfocom.swing.MigLayout;

class ReferenceClockPanel extends Panel implements ActionListener {
	@SuppressWarnings("nls")
	private static final String TITLE_TEXT;
	private AppFlags controller;
	private ButtonGroup referenceGroup;
	private FormLabel statusLabel;
	private FormLabel noteLabel;
	/**
	 * Created with the field, so it already exists when initComponents lays it out; updateButtons
	 * sets its text later.
	 */
	private final ValueLabel valueLabel = new ValueLabel();
	private RadioButton disableButton;
	private RadioButton tenMhzButton;
	private RadioButton onePpsButton;
	private FormLabel headerLabel;
	private static final String[] STRINGS;

	static {
		TITLE_TEXT = decode("");
		STRINGS = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("") };
	}

	@SuppressWarnings("nls")
	ReferenceClockPanel(AppFlags aController) {
		this.controller = aController;
		initComponents();
	}

	// decodes the XOR-obfuscated string constants of this panel
	private static String decode(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 17;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 73;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// decodes the XOR-obfuscated string constant of the clock action
	private static String decodeActionKey(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Works the same way as decode, but uses a different cycle of five keys.
			int key;
			switch (i % 5) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 125;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// enables or disables all reference clock buttons
	public void setButtonsEnabled(boolean bEnable){
		this.disableButton.setEnabled(bEnable);
		this.tenMhzButton.setEnabled(bEnable);
		this.onePpsButton.setEnabled(bEnable);
	}
	/**
	 * Labels and buttons must exist before layoutPanel adds them, which is why they are created
	 * first.
	 */
	private void initComponents() {
		createLabels();
		createButtons();
		layoutPanel();
	}

	private void createLabels() {
		headerLabel = new FormLabel();
		headerLabel.setText(translate(STRINGS[8]));
		headerLabel.setLabelType(LabelType.HEADER);
		noteLabel = FormLabel.create(
				translate(STRINGS[9]));
		statusLabel = FormLabel.create(
				translate(STRINGS[7]));
	}

	private void createButtons() {
		referenceGroup = new ButtonGroup();
		// The button text is translated, but the component name passed third is used as it stands.
		disableButton = createButton(translate(STRINGS[5]),
				ClockConfig.ClockSource.DISABLE, STRINGS[6]);
		referenceGroup.add(disableButton);
		tenMhzButton = createButton(translate(STRINGS[3]),
				ClockConfig.ClockSource.TEN_MHZ, STRINGS[2]);
		referenceGroup.add(tenMhzButton);
		onePpsButton = createButton(translate(STRINGS[1]),
				ClockConfig.ClockSource.ONE_PPS, STRINGS[4]);
		referenceGroup.add(onePpsButton);
	}

	private void layoutPanel() {
		setLayout(new MigLayout("", STRINGS[15], ""));//$NON-NLS-1$
		addLabels();
		addButtons();
	}

	private void addLabels() {
		add(headerLabel, STRINGS[10]);
		add(noteLabel, "");//$NON-NLS-1$
		add(valueLabel,
				STRINGS[11]);
		add(statusLabel, "");//$NON-NLS-1$
	}

	private void addButtons() {
		add(disableButton, STRINGS[12]);
		add(tenMhzButton, STRINGS[13]);
		add(onePpsButton, STRINGS[14]);
	}

	private RadioButton createButton(
			String aTitle,
			ClockConfig.ClockSource aClockSource,
			String aComponentName) {
		// The action sets the button text and reports the clock source. The panel is added as a
		// second listener so the controller also receives the event.
		RadioButton button = new RadioButton(
				new ReferenceClockAction(aTitle, aClockSource));
		button.setName(aComponentName);
		button.addActionListener(this);
		return button;
	}

	private class ReferenceClockAction extends AbstractAction {
		ClockConfig.ClockSource clock;

		@SuppressWarnings("nls")
		private static final String NAME_KEY = decodeActionKey("");

		public ReferenceClockAction(String aActionName, ClockConfig.ClockSource aClockSource) {
			this.clock = aClockSource;
			putValue(NAME_KEY, aActionName);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reports only the clock source; the controller is reached through the enclosing
			// panel.
			ReferenceClockPanel.this.controller.setTestReferenceClock(clock);
		}
	}

	private String translate(String aKey) {
		return this.controller.getLocalizedText(aKey);
	}

	@Override
	public void actionPerformed(ActionEvent aEvent) {
		this.controller.actionPerformed(aEvent);
	}

	//checks if current clockconfig is different than file
	public boolean isDirty(ClockConfig file){
		// Each flag is compared with its button, and the disable check uses == because that button
		// means the opposite of enabled. Example: a config with 10 MHz set, 1 PPS clear and the
		// reference clock enabled counts as clean only while the 10 MHz button is selected and the
		// 1 PPS and disable buttons are not.
		boolean isTenMHzDiff = file.isTenMhz() != tenMhzButton.isSelected();
		boolean isonePPsDiff = file.isOnePps() != onePpsButton.isSelected();
		boolean isDisabledDiff = file.isReferenceClockEnabled() == disableButton.isSelected();
		return (isTenMHzDiff || isonePPsDiff || isDisabledDiff);
	}

	/**
	 * Determines the appropriate clock source to show on the form, based on
	 * the given config parameter.
	 *
	 * @param config The config to be shown on the form.
	 */
	public void setButtonStatus(ClockConfig config) {

		// The unmodified values are recorded from the raw config flags first, before updateButtons
		// selects one button and rewrites the config's clock source.
		syncButtonState(config);

		updateButtons(config);

	}

	private void updateButtons(ClockConfig config) {
		// TEN_MHZ wins when both flags are set, and DISABLE is chosen when neither is set,
		// whatever isReferenceClockEnabled says. The chosen source is written back into config, so
		// this method changes its argument. Only the DISABLE case shows the bare source name; the
		// other two append a space and STRINGS[0].
		if (config.isTenMhz()) {
			tenMhzButton.setSelected(true);
			config.setClockSource(ClockSource.TEN_MHZ);
			valueLabel.setText(describeClock(config.getClockSource())
					+ " " + STRINGS[0]);//$NON-NLS-1$
		} else {
			if (!config.isOnePps()) {
				disableButton.setSelected(true);
				config.setClockSource(ClockSource.DISABLE);
				valueLabel.setText(describeClock(config.getClockSource()));
			} else {
				onePpsButton.setSelected(true);
				config.setClockSource(ClockSource.ONE_PPS);
				valueLabel.setText(describeClock(config.getClockSource())
						+ " " + STRINGS[0]);//$NON-NLS-1$
			}
		}
	}

	private void syncButtonState(ClockConfig config) {
		tenMhzButton.setUnmodifiedValue(config.isTenMhz());
		onePpsButton.setUnmodifiedValue(config.isOnePps());
		disableButton.setUnmodifiedValue(!config.isReferenceClockEnabled());
	}

	private String describeClock(ClockSource currentClock) {
		String clockName;
		// Uses the enum's toString, so the label shows the constant's name unless ClockSource
		// overrides toString.
		clockName = currentClock.toString();
		return clockName;
	}

}
