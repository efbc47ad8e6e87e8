/*
 * Abstract Swing commissioning page that lists the antenna settings of an ALSModel and edits the
 * selected entry's VSWR alarm limits, CIB advance, RX gain, UL delay and round-trip delay.
 * refreshContent creates the components and panels, and build then wires the list selection and
 * registers the view as a model listener. Each selection change or populate call runs refreshAll,
 * which rebuilds the subclass panels, rebinds every field to the documents of the model's current
 * settings and reapplies visibility. Visibility depends on factory mode, BBUS use, TMA, ISM and
 * whether the current settings are enabled. Validation collects list and peer errors from the
 * model and shows at most one balloon on the list, while subclasses supply layout, event handling
 * and commit.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.RangeValidator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public abstract class AntennaSettingsView extends CommissioningPanel implements ModelListener
{
	private static final long serialVersionUID = 3845703929753845820L;

	public static final int FIELD_COLUMNS = 6;

	/**
	 * Bundle and component-name keys, read by index throughout this class; indices 0 to 39 are
	 * used, matching the 40 entries built below.
	 */
	private static final String[] LABEL_KEYS;

	// Label keys are stored XOR-obfuscated and decoded once at class load
	static
	{
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };

		LABEL_KEYS = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++)
		{
			LABEL_KEYS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with keyAt of its position and interns the result, so equal keys share
	 * one String instance.
	 */
	private static String decode(String value)
	{
		char[] chars = value.toCharArray();
		int i = 0;
		do
		{
			chars[i] = (char) (chars[i] ^ keyAt(i));
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Key for a character position; it repeats every five positions, so positions 0, 5 and 10 get
	 * the same value.
	 */
	private static int keyAt(int index)
	{
		switch(index % 5)
		{
			case 0:
				return 18;
			case 1:
				return 110;
			case 2:
				return 89;
			case 3:
				return 18;
			default:
				return 75;
		}
	}
	
	protected LayoutPanel contentPanel;
	protected LayoutPanel leftPanel;
	protected LayoutPanel rightPanel;

	protected StatusLabel listLabel;
	protected JList settingsList; 
	protected JScrollPane settingsScroll;
	protected StatusLabel infoLabel;

	protected JCheckBox enableCheckBox;
	protected StatusLabel checkBoxLabel;

	/**
	 * Either a StatusLabel or a ComboBoxEditorField, depending on the available antenna choices
	 */
	protected JComponent antennaChoice;
	
	public AntennaSettingsView(Controller controller, CommissioningModel3 model)
	{
		super(controller, model);
	}

	@Override
	public void refreshContent()
	{
		// The bundle must be loaded before createComponents, because several create methods read
		// label texts from it.
		resourceBundle = TranslatorFactory.getInstance().getResourceBundle(getClass());
		createComponents();

		setCaption(resourceBundle.getString(LABEL_KEYS[30]));

		// Runs after createComponents because it fills leftPanel and rightPanel, which
		// createContainers has just made.
		rebuildPanels();

		// Localization runs last so it reaches every named component that has been created and
		// laid out by this point.
		Localizer localizer = LocalizerFactory.getLocalizer(LABEL_KEYS[29]);
		localizer.setResourceBundle(resourceBundle);
		localizer.localize(new SwingLocalizerBinding(this));
	}

	/**
	 * Empties both side panels before the subclass recreates and lays out its components, so
	 * repeated calls do not add duplicates; refreshVisibility then applies to the new components.
	 */
	protected void rebuildPanels()
	{		
		leftPanel.removeAll();
		rightPanel.removeAll();

		createSubclassComponents();
		createSubclassLayout();
		
		refreshVisibility();
	}

	protected abstract void createSubclassComponents();
	protected abstract void createSubclassLayout();

	/**
	 * Order matters: createContainers must come first so the panels exist, and
	 * createEnableCheckBox must run before subclass layout places antennaChoice.
	 */
	protected void createComponents()
	{
		createContainers();
		createSettingsList();
		createInfoLabels();
		createEnableCheckBox();
		createVswrFields();
		createCibFields();
		createRxGainFields();
		createUlDelayFields();
		createRoundTripFields();
		createEditorPanel();
	}

	protected void createContainers()
	{
		// One content panel with the left and right panels as cells; the subclass later fills
		// those two panels in createSubclassLayout.
		contentPanel = new LayoutPanel(new MigLayout(LABEL_KEYS[26], "", LABEL_KEYS[25]));
				
		add(contentPanel, LABEL_KEYS[24]);
	
		leftPanel = new LayoutPanel(new MigLayout());		
		contentPanel.add(leftPanel, LABEL_KEYS[28]);

		rightPanel = new LayoutPanel(new MigLayout());		
		contentPanel.add(rightPanel, LABEL_KEYS[27]);
	}

	protected void createSettingsList()
	{
		listLabel = new StatusLabel();
		listLabel.setName(LABEL_KEYS[4]);
		listLabel.setLabelType(PanelStyles.HEADER);

		// The list shares the model's list model, and single selection keeps it in line with the
		// one selected index the model tracks; it shows 18 rows before scrolling.
		settingsList = new JList<AntennaSettings>(getModel3().getSettingsListModel());
		settingsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		settingsList.setCellRenderer(new SettingsRenderer(getModel3().getSettingsListModel()));
		settingsList.setVisibleRowCount(18);
		settingsList.setName(LABEL_KEYS[3]);

		settingsScroll = new JScrollPane(settingsList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}		

	protected void createInfoLabels()
	{
		listLabel.setLabelType(PanelStyles.HEADER);

		infoLabel = new StatusLabel();
		infoLabel.setName(LABEL_KEYS[2]);
		infoLabel.setLabelType(PanelStyles.HEADER);
	}

	protected void createEnableCheckBox()
	{
		enableCheckBox = new JCheckBox(new ToggleAction(this));		
		enableCheckBox.setText(resourceBundle.getString(LABEL_KEYS[14]));
		enableCheckBox.setMnemonic('I');
		enableCheckBox.setDisplayedMnemonicIndex(20);
		
		checkBoxLabel = StatusLabel.createValueLabel();
		checkBoxLabel.setName(LABEL_KEYS[15]);
		
		// Starts as a placeholder label; updateAntennaChoice later swaps it for a combo box or a
		// text label in the same layout slot.
		antennaChoice = StatusLabel.createPlaceholder();
	}

	@RAMLInfo(moName = "ANTL", pName = "vswrMinorAlarm")
	protected StatusLabel vswrMinorLabel;
	protected PTextField vswrMinorField;
	protected StatusLabel vswrMinorValueLabel;

	@RAMLInfo(moName = "ANTL", pName = "vswrMajorAlarm")
	protected StatusLabel vswrMajorLabel;
	protected PTextField vswrMajorField;
	protected StatusLabel vswrMajorValueLabel;

	protected void createVswrFields()
	{
		vswrMinorLabel = StatusLabel.createParameterLabel(this.resourceBundle.getString(LABEL_KEYS[8]));

		vswrMinorField = new PTextField();
		vswrMinorField.setName(LABEL_KEYS[7]);
		vswrMinorField.setColumns(6);
		vswrMinorField.setValidateOnFocusLost(true);
		// Every key release re-checks validation so error balloons disappear once all input is
		// valid.
		vswrMinorField.addKeyListener(new MinorKeyListener(this));

		vswrMinorLabel.setLabelFor(vswrMinorField);
		vswrMinorLabel.setDisplayedMnemonic(this.resourceBundle.getMnemonic(LABEL_KEYS[6]));

		vswrMinorValueLabel = StatusLabel.createValueLabel();

		vswrMajorLabel = StatusLabel.createParameterLabel(this.resourceBundle.getString(LABEL_KEYS[5]));

		vswrMajorField = new PTextField();
		vswrMajorField.setName(LABEL_KEYS[9]);
		vswrMajorField.setColumns(6);
		vswrMajorField.setValidateOnFocusLost(true);
		vswrMajorField.addKeyListener(new MajorKeyListener(this));

		vswrMajorLabel.setLabelFor(vswrMajorField);

		vswrMajorValueLabel = StatusLabel.createValueLabel();
	}

	protected String getTitle()
	{
		// Translates the title key, with the bundle text as the fallback.
		return ComponentUtils.translate(LABEL_KEYS[11], resourceBundle.getString(LABEL_KEYS[10]));
	}

	@RAMLInfo(moName = "ANTL", pName = "cIBAdvance")
	protected StatusLabel cibLabel;
	protected PTextField cibField;
	protected StatusLabel cibValueLabel;

	private void createCibFields()
	{
		cibLabel = new StatusLabel();
		cibLabel.setName(LABEL_KEYS[13]);
		cibLabel.setLabelType(PanelStyles.PARAMETER);

		cibField = new PTextField();
		cibField.setName(LABEL_KEYS[12]);
		cibField.setColumns(6);
		cibField.setValidateOnFocusLost(true);
		cibLabel.setLabelFor(cibField);

		cibValueLabel = StatusLabel.createRangeLabel();
	}

	@RAMLInfo(moName = "ANTL", pName = "additionalRxGain")
	protected StatusLabel rxGainLabel;
	protected PTextField rxGainField;
	protected StatusLabel rxGainValueLabel;

	protected void createRxGainFields()
	{
		rxGainLabel = new StatusLabel();
		rxGainLabel.setName(LABEL_KEYS[38]);
		rxGainLabel.setLabelType(PanelStyles.PARAMETER);

		rxGainValueLabel = StatusLabel.createRangeLabel();

		rxGainField = new PTextField();		
		rxGainField.setColumns(6);
		rxGainField.setValidateOnFocusLost(true);
		rxGainField.setName(LABEL_KEYS[39]);

		rxGainLabel.setLabelFor(rxGainField);
	}

	@RAMLInfo(moName = "ANTL", pName = "ulDelay")
	protected StatusLabel ulDelayLabel;
	protected PTextField ulDelayField;
	protected StatusLabel ulDelayValueLabel;

	protected StatusLabel unusedLabel;

	protected ComboBoxEditorField selectionBox;

	protected void createUlDelayFields()
	{
		ulDelayLabel = new StatusLabel();
		ulDelayLabel.setName(LABEL_KEYS[23]);
		ulDelayLabel.setLabelType(PanelStyles.PARAMETER);

		ulDelayField = new PTextField();		
		ulDelayField.setColumns(6);
		ulDelayField.setValidateOnFocusLost(true);
		ulDelayField.setName(LABEL_KEYS[22]);

		ulDelayValueLabel = StatusLabel.createRangeLabel();
	}

	@RAMLInfo(moName = "ANTL", pName = "antennaRoundTripDelay")
	protected StatusLabel roundTripLabel;
	protected PTextField roundTripField;
	protected StatusLabel roundTripTextLabel = new StatusLabel();
	protected StatusLabel roundTripValueLabel;

	protected void createRoundTripFields()
	{
		roundTripLabel = new StatusLabel();
		roundTripLabel.setName(LABEL_KEYS[32]);
		roundTripLabel.setLabelType(PanelStyles.PARAMETER);

		roundTripField = new PTextField();
		roundTripField.setName(LABEL_KEYS[33]);
		roundTripField.setColumns(6);
		roundTripField.setMandatoryEntry(true);
		roundTripField.setValidateOnFocusLost(true);
		roundTripField.enableInputMethods(false);

		roundTripLabel.setLabelFor(roundTripField);

		roundTripValueLabel = StatusLabel.createRangeLabel();
		// Passes the length of a bundle string as the range text index of this label.
		roundTripValueLabel.setRangeTextIndex(resourceBundle.getString(LABEL_KEYS[34]).length());
	}

	protected StatusLabel editorLabel;

	@RAMLSupport
	protected SettingsEditor settingsEditor;

	protected void createEditorPanel()
	{		
		editorLabel = new StatusLabel();
		editorLabel.setName(LABEL_KEYS[0]);
		editorLabel.setLabelType(PanelStyles.HEADER);

		// Goes through createEditor so subclasses can supply their own editor.
		settingsEditor = createEditor();
	}
	
	protected SettingsEditor createEditor()
	{
		return new SettingsEditor(getModel3());
	}

	public ALSModel getModel3()
	{
		// The model given to the constructor must be an ALSModel, otherwise this cast fails on the
		// first call.
		return (ALSModel)super.getModel();
	}

	@Override
	public void build()
	{
		// Selects row 0 before the listener is added, so the first selection does not trigger
		// SelectionHandler.
		settingsList.setSelectedIndex(0);
		settingsList.addListSelectionListener(new SelectionHandler());

		// Called once here; it adds the fixed-range validators, which refreshAll does not add
		// again.
		refreshLabels();
		
		refreshAll();
		
		// The view listens to the model only once its fields are bound and refreshed.
		getModel3().addModelListener(this);
	}
	
	/**
	 * Rules for the current settings: the checkbox row shows only with BBUS, outside factory mode,
	 * with settings enabled and no TMA; VSWR shows with BBUS and no ISM; round trip and UL delay
	 * are hidden in factory mode or with TMA; RX gain is hidden only in factory mode.
	 */
	protected void refreshVisibility()
	{
		Boolean factory = FactoryFlags.isFactoryMode();
		HwUnit antennaSystemModule = getModel3().getCurrentSettings().getAntennaLine().getHwUnit();
		
		boolean usesBbus = getModel3().usesBbus(antennaSystemModule);
		
		boolean hasSettings = isSettingsEnabled();
		boolean isTma = getModel3().hasTma();
		boolean isIsm = getModel3().isIsm(antennaSystemModule);
		
		setCheckBoxVisibility(factory, usesBbus, hasSettings, isTma);
		
		setVswrVisible(usesBbus && !isIsm);
		setRoundTripState(factory, isTma);
		// RX gain and UL delay stay visible when settings are disabled but are greyed out, unlike
		// the checkbox row, which is hidden.
		setRxGainState(hasSettings, factory);
		setUlDelayState(hasSettings, factory, isTma);
	}

	private void setCheckBoxVisibility(Boolean factory, boolean bbus, boolean hasSettings, boolean isTma)
	{
		enableCheckBox.setVisible(bbus && !factory && hasSettings && !isTma);
		checkBoxLabel.setVisible(bbus && !factory && hasSettings && !isTma);
		antennaChoice.setVisible(bbus && !factory && hasSettings && !isTma);
	}

	private void setRxGainState(boolean hasSettings, boolean factory)
	{
		rxGainLabel.setVisible(!factory);
		rxGainField.setVisible(!factory);
		rxGainValueLabel.setVisible(!factory);

		rxGainLabel.setEnabled(hasSettings);
		rxGainField.setEnabled(hasSettings);
		rxGainValueLabel.setEnabled(hasSettings);
	}

	private void setUlDelayState(boolean hasSettings, boolean factory, boolean isTma)
	{
		ulDelayLabel.setVisible(!factory && !isTma);
		ulDelayField.setVisible(!factory && !isTma);
		ulDelayValueLabel.setVisible(!factory && !isTma);

		ulDelayLabel.setEnabled(hasSettings);
		ulDelayField.setEnabled(hasSettings);
		ulDelayValueLabel.setEnabled(hasSettings);
	}

	private void setRoundTripState(Boolean factory, boolean isTma)
	{
		roundTripPanel.setVisible(!factory && !isTma);
		roundTripLabel.setVisible(!factory && !isTma);
		roundTripValueLabel.setVisible(!factory && !isTma);
	}

	private void setVswrVisible(boolean usesBbus)
	{
		vswrMinorLabel.setVisible(usesBbus);
		vswrMinorField.setVisible(usesBbus);
		vswrMinorValueLabel.setVisible(usesBbus);
		vswrMajorLabel.setVisible(usesBbus);
		vswrMajorField.setVisible(usesBbus);
		vswrMajorValueLabel.setVisible(usesBbus);
	}

	protected boolean isSettingsEnabled()
	{
		return getModel3().getCurrentSettings().isSettingsEnabled();
	}

	/**
	 * Builds two leading texts, each a bundle string plus a space, and a prefix used as a
	 * MessageFormat pattern with {0} as minimum and {1} as maximum.
	 */
	protected void refreshLabels()
	{
		String prefix = getPrefix();

		StringBuilder sb = new StringBuilder(resourceBundle.getString(LABEL_KEYS[17]));
		sb.append(' ');
		String label = sb.toString();

		sb = new StringBuilder(resourceBundle.getString(LABEL_KEYS[16]));
		sb.append(' ');
		String range = sb.toString();

		updateRoundTripRange(prefix, range);
		updateVswrRange(prefix);
		updateCibRange(prefix, range);
		updateRxGainRange(label);
		updateUlDelayRange(prefix, range);
	}

	protected String getPrefix()
	{
		StringBuilder sb = new StringBuilder(resourceBundle.getString(LABEL_KEYS[21]));
		sb.append(' ');
		return sb.toString();
	}

	protected void updateUlDelayRange(String prefix, String range)
	{
		// Index 0 is the minimum and index 1 the maximum; the same range feeds both the validator
		// and the shown text.
		int[] values = AntennaSettings.getCountRange();
		ulDelayField.addValidator(new RangeValidator(values[0], values[1]));
		StringBuilder sb = new StringBuilder(range);
		sb.append(MessageFormat.format(prefix, String.valueOf(values[0]), String.valueOf(values[1])));
		ulDelayValueLabel.setText(sb.toString());
	}

	private void updateCibRange(String prefix, String range)
	{
		int[] values = AntennaSettings.getIntegerRange();
		cibField.addValidator(new RangeValidator(values[0], values[1]));
		StringBuilder sb = new StringBuilder(range);
		sb.append(MessageFormat.format(prefix, String.valueOf(values[0]), String.valueOf(values[1])));
		cibValueLabel.setText(sb.toString());
	}

	/**
	 * Uses its own pattern key and the label text as leading text, unlike the other ranges, which
	 * use the prefix pattern.
	 */
	private void updateRxGainRange(String label)
	{
		double[] values = AntennaSettings.getDecimalRange();
		rxGainField.addValidator(new RangeValidator(values[0], values[1]));

		StringBuilder sb = new StringBuilder(resourceBundle.getString(LABEL_KEYS[31]));
		sb.append(' ');
		String range = sb.toString();

		sb = new StringBuilder(label);
		sb.append(MessageFormat.format(range, String.valueOf(values[0]), String.valueOf(values[1])));

		rxGainValueLabel.setText(sb.toString());
	}

	/**
	 * The VSWR validators now installed, kept so the next range update can remove them before
	 * adding new ones.
	 */
	private RangeValidator majorDocument, minorDocument;

	/**
	 * Ranges come from the current settings and change with the selection, which is why refreshAll
	 * calls this on each refresh while the fixed ranges are set once.
	 */
	protected void updateVswrRange(String prefix)
	{
		double[][] values = getModel3().getCurrentSettings().getRanges();
		updateVswrFields(values);
		storeVswr(values);
		updateVswrLabels(prefix, values);
	}

	private void updateVswrLabels(String prefix, double[][] values)
	{
		// Row 0 holds the major range and row 1 the minor; with row 0 = {1.0, 3.0} the major label
		// shows the prefix pattern filled with "1.0" and "3.0".
		vswrMajorValueLabel.setText(MessageFormat.format(prefix, String.valueOf(values[0][0]), String.valueOf(values[0][1])));
		vswrMinorValueLabel.setText(MessageFormat.format(prefix, String.valueOf(values[1][0]), String.valueOf(values[1][1])));
	}

	private void storeVswr(double[][] values)
	{
		getModel3().getCurrentSettings().setRanges(values);
	}

	private void updateVswrFields(double[][] values)
	{
		// Removing the previous validator first keeps one range check per field instead of one
		// more on each refresh.
		if(majorDocument != null) vswrMajorField.removeValidator(majorDocument);
		majorDocument = new RangeValidator(values[0][0], values[0][1]);
		vswrMajorField.addValidator(majorDocument);

		if(minorDocument != null) vswrMinorField.removeValidator(minorDocument);
		minorDocument = new RangeValidator(values[1][0], values[1][1]);
		vswrMinorField.addValidator(minorDocument);
	}

	protected void updateRoundTripRange(String prefix, String range)
	{
		double[] values = RTTMeasurements.getDelayRange();
		// Here the leading text is joined with + instead of a StringBuilder; the result has the
		// same form as the other range labels.
		roundTripValueLabel.setText(range + MessageFormat.format(prefix, String.valueOf(values[0]), String.valueOf(values[1])));
		roundTripField.addValidator(new RangeValidator(values[0], values[1]));
	}

	@Override
	public void populate()
	{
		// Restores the selection stored in the model and sets a new renderer for the current list
		// model before refreshing.
		settingsList.setSelectedIndex(getModel3().getSelectedIndex());
		settingsList.requestFocusInWindow();

		settingsList.setCellRenderer(new SettingsRenderer(getModel3().getSettingsListModel()));

		refreshAll();
	}

	@Override
	public ConfirmationRequest getSettings()
	{
		return ConfirmationRequest.empty();
	}

	/**
	 * Rebuilds first so the binding and state calls below act on the freshly created subclass
	 * components.
	 */
	protected void refreshAll()
	{
		rebuildPanels();
		
		updateCheckBox();
		updateAntennaChoice();
		bindDocuments();
		bindCib();
		bindRxGain();
		bindUlDelay();
		bindRoundTrip();
		updateVswrRange(getPrefix());
	}

	protected void updateCheckBox()
	{
		// Enabled only when at least one antenna choice exists.
		enableCheckBox.setEnabled(getModel3().getAntennaChoices().getSize() > 0);

		// Checked when the settings are flagged, or when the antenna line is unassigned and the
		// model offers a default choice.
		enableCheckBox.setSelected(getModel3().getCurrentSettings().isFlagged()
				|| (!getModel3().getCurrentSettings().getAntennaLine().isAssigned() && getModel3().hasDefaultChoice()));
	}

	/**
	 * Only applies to BBUS hardware. Requires antennaChoice to sit in a LayoutPanel with
	 * MigLayout, since the casts below depend on it.
	 */
	protected void updateAntennaChoice()
	{
		if(!getModel3().usesBbus(getModel3().getCurrentSettings().getAntennaLine().getHwUnit()))
		{
			return;
		}

		boolean isFlagged = getModel3().getCurrentSettings().isFlagged();
		checkBoxLabel.setEnabled(isFlagged);

		LayoutPanel parent = (LayoutPanel) antennaChoice.getParent();
		// Keeps the old component's constraints and index so the replacement takes exactly the
		// same slot.
		Object constraints = ((MigLayout) parent.getLayout()).getComponentConstraints(antennaChoice);
		int idx = parent.indexOf(antennaChoice);

		// Combo box only with more than one choice and flagged settings; for example 3 choices and
		// flagged swaps the label for a combo box.
		if(getModel3().getAntennaChoices().getSize() > 1 && antennaChoice instanceof StatusLabel && isFlagged)
		{
			parent.remove(antennaChoice);
			antennaChoice = new ComboBoxEditorField(getModel3().getAntennaChoices());
			parent.add(antennaChoice, constraints, idx);
			parent.revalidate();
		}
		else if(!(getModel3().getAntennaChoices().getSize() > 1 && isFlagged) && !(antennaChoice instanceof StatusLabel))
		{
			parent.remove(antennaChoice);
			Dimension size = antennaChoice.getSize();
			// Requires a selected item in the choices model, as its text is read directly.
			antennaChoice = new StatusLabel(getModel3().getAntennaChoices().getSelectedItem().toString());
			antennaChoice.setSize(size);
			antennaChoice.setPreferredSize(size);
			parent.add(antennaChoice, constraints, idx);
			parent.revalidate();
		}

		antennaChoice.setEnabled(isFlagged);

		// Either way the display is synced to the model: the combo's selection, or the label's
		// text from getChoiceText.
		if(antennaChoice instanceof JComboBox<?>)
		{
			((JComboBox<?>) antennaChoice).setSelectedItem(getModel3().getAntennaChoices().getSelectedItem());
		}
		else ((StatusLabel) antennaChoice).setText(getModel3().getChoiceText());	
	}

	protected void bindDocuments()
	{
		AntennaSettings settings = getModel3().getCurrentSettings();
		vswrMajorField.setDocument(settings.getPrimaryDocument());
		vswrMinorField.setDocument(settings.getSecondaryDocument());
		// The two VSWR limits go together: if either document has text, both fields become
		// mandatory, so a filled major with an empty minor fails validation.
		vswrMajorField.setMandatoryEntry(!settings.getPrimaryDocument().isEmpty() || !settings.getSecondaryDocument().isEmpty());
		vswrMinorField.setMandatoryEntry(!settings.getPrimaryDocument().isEmpty() || !settings.getSecondaryDocument().isEmpty());		
	}

	protected void bindRxGain()
	{
		rxGainField.setDocument(getModel3().getCurrentSettings().getDecimalDocument());		
	}

	protected void bindCib()
	{
		boolean isCib = getModel3().getCurrentSettings().isCibSupported();

		cibLabel.setVisible(isCib);
		cibField.setVisible(isCib);
		cibValueLabel.setVisible(isCib);

		// Unsupported CIB clears the stored value unless the settings say to retain it; this runs
		// before binding so the field shows the cleared document.
		if(!isCib && !getModel3().getCurrentSettings().isCibRetained())
		{
			getModel3().getCurrentSettings().getIntegerDocument().clear();
		}

		cibField.setDocument(getModel3().getCurrentSettings().getIntegerDocument());		
	}

	protected void bindUlDelay()
	{
		ulDelayField.setDocument(getModel3().getCurrentSettings().getCountDocument());		
	}

	protected void bindRoundTrip()
	{
		roundTripField.setDocument(getModel3().getCurrentSettings().getRttMeasurements().getDelayDocument());		
	}

	@Override
	public void handleResult(ConfirmationRequest settings)
	{

	}

	@Override
	public void onClose()
	{

	}

	@Override
	public abstract void handleEvent(final Object source);

	public abstract void commit();

	/**
	 * Made once with the instance, unlike the components that createComponents rebuilds on each
	 * refreshContent.
	 */
	protected JPanel roundTripPanel = new JPanel(new MigLayout(LABEL_KEYS[1]));

	/**
	 * Selected shows the editable field; otherwise the read-only text is shown only when settings
	 * are enabled, and with settings disabled the current state is kept.
	 */
	protected void setRoundTripLabel(boolean selected, String text)
	{
		if(selected)
		{
			roundTripTextLabel.setVisible(false);
			roundTripField.setVisible(true);

			return;
		}

		if(isSettingsEnabled())
		{
			roundTripField.setVisible(false);
			roundTripTextLabel.setVisible(true);
			roundTripTextLabel.setText(text);
		}
	}

	/**
	 * On failure only the first error gets a balloon; at most one exists, since both error sources
	 * key their entry on settingsList.
	 */
	public boolean validateInput()
	{
		Map<JComponent, ConfirmationRequest> settings = getErrors();
		
		if(settings.isEmpty())
		{
			hideAllBalloons();
			return true;
		}

		for(Map.Entry<JComponent, ConfirmationRequest> entry : settings.entrySet())
		{
			showBalloon(entry.getKey(), entry.getValue());
			break;
		}
		
		return false;
	}

	/**
	 * Only hides balloons once nothing is wrong; it never shows new ones, which is left to
	 * validateInput.
	 */
	protected void checkValidation()
	{
		if(getErrors().isEmpty())
		{
			hideAllBalloons();
		}		
	}

	protected Map<JComponent, ConfirmationRequest> getErrors()
	{
		Map<JComponent, ConfirmationRequest> settings = new HashMap<JComponent, ConfirmationRequest>();
		
		settings.putAll(getListErrors());
		// Peer errors go in second and use the same settingsList key, so a peer error replaces a
		// list error.
		settings.putAll(getPeerErrors());
		
		return Collections.unmodifiableMap(settings);
	}

	protected Map<JComponent, ConfirmationRequest> getListErrors()
	{
		Map<JComponent, ConfirmationRequest> settings = new HashMap<JComponent, ConfirmationRequest>();
		
		// Only the first error index is used; the balloon is placed at that row's cell, so the
		// index must be a valid row because getCellBounds returns null otherwise.
		for(Integer position : getModel3().getListErrorIndices())
		{
			ConfirmationRequest results = ConfirmationRequest.create(resourceBundle.getString(LABEL_KEYS[18]), resourceBundle.getString(LABEL_KEYS[20]), 
					resourceBundle.getString(LABEL_KEYS[19]), settingsList);

			Rectangle bounds = settingsList.getCellBounds(position, position);

			results.setLocation(bounds.x, bounds.y);

			settings.put(settingsList, results);
			break;
		}

		return Collections.unmodifiableMap(settings);
	}

	private Map<JComponent, ConfirmationRequest> getPeerErrors()
	{
		Map<JComponent, ConfirmationRequest> settings = new HashMap<JComponent, ConfirmationRequest>();
		
		// Same as getListErrors but for peer errors, with their own message keys.
		for(Integer position : getModel3().getPeerErrorIndices())
		{
			ConfirmationRequest results = ConfirmationRequest.create(resourceBundle.getString(LABEL_KEYS[37]), resourceBundle.getString(LABEL_KEYS[36]), 
					resourceBundle.getString(LABEL_KEYS[35]), settingsList);

			Rectangle bounds = settingsList.getCellBounds(position, position);

			results.setLocation(bounds.x, bounds.y);

			settings.put(settingsList, results);
			break;
		}

		return Collections.unmodifiableMap(settings);
	}	

	private class SelectionHandler implements ListSelectionListener 
	{
		@Override
		public void valueChanged(ListSelectionEvent e) 
		{
			// Skips intermediate drag events and changes made while the view is hidden.
			if(!e.getValueIsAdjusting() && isVisible())
			{
				AntennaSettings property = null;
				// Reads the entry at the model's previous index before it is updated; a refresh
				// happens only if that index pointed to a real entry.
				int idx = getModel3().getSelectedIndex();
				
				List<AntennaSettings> list = getModel3().getSettingsList();
				
				if(idx > -1 && list.size() > idx)
				{
						property = list.get(idx);
				}
				
				// An empty selection (-1), for example while the list is cleared, leaves the model
				// index unchanged.
				if(settingsList.getSelectedIndex() < 0) 
				{
					return;
				}
				
				getModel3().setSelectedIndex(settingsList.getSelectedIndex());
				
				if(property != null)
				{
					hideAllBalloons();
					refreshAll();
					// Focus is requested later so it runs after this event and the panel rebuild
					// are done.
					SwingUtilities.invokeLater(new Runnable() { public void run() {settingsList.requestFocusInWindow();}});
				}
				
				repaint();				
			}
		}
	}

	@Override
	public CommissioningModel3 getModel()
	{
		return getModel3();
	}
}
