/*
 * Builds and drives a Swing panel for an RF diagnostic run: mode and band check boxes, a band
 * selector, five numeric fields with range hints, a threshold table, a run button and a progress
 * area. The panel listens to a CommandExecutor and reacts to each state change on the event
 * thread; a NotStarted state recreates, lays out and localizes every component. User edits come
 * back through listeners: field focus loss and table edits show validation hints on the
 * controller's dialog, and canRun decides whether the run button is enabled.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.DecimalRangeVerifier;
import com.nokia.em.bts.common.test.rfdiagnostic.CommandExecutor.listeners;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandModel;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.util.ConfirmationRequest;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlValue;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditHelper;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.buttons.Button;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.layout.LayoutConstraints;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.DefaultProgressView;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ChartUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class RfDiagnosticPanel extends LayoutPanel implements ModelListener, TableModelListener, ListSelectionListener {
	/**
	 * Assigned at the end of the static block, after the string table has been filled.
	 */
	private static Logger LOG;

	/**
	 * Protected so that RunActionListener can read its messages through the panel.
	 */
	protected Translator bundle;
	/**
	 * Set only by initLocalizer. Until then onStateChanged stops after its NotStarted handling, so
	 * updateControls and updateProgress never touch components that do not exist yet.
	 */
	private boolean initialized = false;
	private LayoutPanel topPanel;
	private LayoutPanel settingsPanel;
	private CheckBox modeCheckBox;
	private CheckBox bandCheckBox;
	/**
	 * Package-private so that EnabledToggleListener can enable it, reset it and mark it mandatory.
	 */
	ComboBoxEditorField bandSelector;
	private StatusLabel bandLabel;
	private StatusLabel lowerLimitLabel;
	private PTextField lowerLimitField;
	private LayoutPanel lowerLimitPanel;
	private StatusLabel upperLimitLabel;
	private PTextField upperLimitField;
	private LayoutPanel upperLimitPanel;
	private StatusLabel minLabel;
	private PTextField minField;
	private LayoutPanel minPanel;
	private StatusLabel maxLabel;
	private PTextField maxField;
	private LayoutPanel maxPanel;
	private StatusLabel startLabel;
	private PTextField startField;
	private LayoutPanel startPanel;
	private StatusLabel tableLabel;
	private ThresholdBandTable thresholdTable;
	private ThresholdBandModel tableModel;
	private Button runButton;
	private StatusLabel statusLabel;
	private LayoutPanel mainPanel;
	private JScrollPane tableScrollPane;
	private LayoutPanel progressPanel;
	private StatusLabel progressLabel;
	private ProgressIndicator progressBar;
	private ProgressView progressView;
	private ProgressModel progressModel;
	/**
	 * Package-private so that the listener classes can read state from it and execute commands
	 * through it.
	 */
	CommandExecutor model;
	/**
	 * RunActionListener calls sendDelta on it; getDialogView casts its view to BaseDialog for
	 * hints.
	 */
	RfDiagnosticController view;

	private final static int MIN_BAND_SELECTOR_WIDTH = 100;
	/**
	 * Read by fixed index throughout the class for component names, bundle keys and layout
	 * constraints, so each index must stay aligned with its entry in the array below.
	 */
	private static final String[] STRINGS;

	// Obfuscated string table, decoded when the class is loaded
	static {
		String[] strings = {
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "" };
		// Each entry is replaced in place before the array is published through STRINGS.
		for (int index = 0; index < strings.length; index++) {
			strings[index] = decode(strings[index]);
		}
		STRINGS = strings;
		LOG = Logger.getLogger(RfDiagnosticPanel.class);
	}

	/**
	 * XORs each character with one of five keys, chosen by the character's position modulo 5, and
	 * interns the result. Because XOR is its own inverse, applying the method twice returns the
	 * input.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 30;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 64;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only stores the collaborators and registers for updates. No component exists yet;
	 * initLocalizer builds them when a NotStarted state arrives.
	 */
	public RfDiagnosticPanel(RfDiagnosticController view, CommandExecutor model) {
		bundle = TranslatorFactory.getInstance().getTranslator(getClass());
		this.view = view;
		this.model = model;
		this.model.addModelListener(this);
		LOG.debug(STRINGS[9]);
	}

	/**
	 * Creates every component that layoutComponents adds, so it must run before layoutComponents.
	 * initLocalizer calls both, in that order.
	 */
	public void initComponents() {
		createModeCheckBox();
		createBandControls();
		createBandLabel();
		createLowerLimitControls();
		createUpperLimitControls();
		createMinControls();
		createMaxControls();
		createStartControls();
		createThresholdTable();
		createRunButton();
		createProgressPanel();
	}

	private void createRunButton() {
		runButton = new Button();
		runButton.setName(STRINGS[13]);
		runButton.setMnemonic(bundle.getMnemonic(STRINGS[14]));
		runButton.addActionListener(new RunActionListener(this));

		// Stays visible with its initial text until setRunEnabled first hides it or replaces its
		// text with the controller's message.
		statusLabel = StatusLabel.createLabel();
		statusLabel.setVisible(true);
		statusLabel.setText(bundle.getString(STRINGS[15]));
	}

	private void createThresholdTable() {
		tableLabel = StatusLabel.createTitle();
		tableLabel.setName(STRINGS[62]);

		tableModel = new ThresholdBandModel(model);
		// Table edits reach tableChanged and row selection changes reach valueChanged.
		tableModel.addTableModelListener(this);
		thresholdTable = new ThresholdBandTable(model, tableModel, this);
		thresholdTable.getSelectionModel().addListSelectionListener(this);
		thresholdTable.refresh();

		// Header width matches the total column width
		JTableHeader header = thresholdTable.getTableHeader();
		Dimension headerSize = new Dimension(header.getColumnModel().getTotalColumnWidth(),
				header.getPreferredSize().height);
		header.setPreferredSize(headerSize);
	}

	private void createStartControls() {
		startLabel = createFieldLabel(STRINGS[2]);
		startField = createField(STRINGS[3], model.getStartValue(), model.getStartDocument());
		startLabel.setLabelFor(startField);

		// Without a value, the field gets no range verifier and no range hint panel is built. The
		// same pattern repeats for every numeric field.
		RamlValue startValue = model.getStartValue();
		if (null != startValue)
			startPanel = createRangePanel(startValue);
	}

	private void createMaxControls() {
		maxLabel = createFieldLabel(STRINGS[4]);
		maxField = createField(STRINGS[5], model.getMaxValue(), model.getMaxDocument());
		maxLabel.setLabelFor(maxField);

		RamlValue maxValue = model.getMaxValue();
		if (null != maxValue)
			maxPanel = createRangePanel(maxValue);
	}

	private void createBandLabel() {
		bandLabel = StatusLabel.createTitle();
		bandLabel.setName(STRINGS[51]);
	}

	private void createBandControls() {
		bandCheckBox = new CheckBox();
		bandCheckBox.setName(STRINGS[1]);
		bandCheckBox.addActionListener(new EnabledToggleListener(this));
		bandCheckBox.setSelected(model.isBandSelected());

		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(model.getBands());
		bandSelector = new ComboBoxEditorField();
		bandSelector.setName(STRINGS[0]);
		bandSelector.setModel(comboModel);
		// The initial selection is made before BandSelectionListener is attached. Any event it
		// fires therefore does not reach canRun, which reads the run button, limit fields and
		// table; initComponents creates those later.
		selectInitialBand();

		bandSelector.addActionListener(new BandSelectionListener());

		bandSelector.setEditable(false);
		// Starts disabled. updateControls later enables it according to the band check box.
		bandSelector.setEnabled(false);
		bandSelector.setMinimumSize(new Dimension(MIN_BAND_SELECTOR_WIDTH, 0));
	}

	/**
	 * Recomputes whether run is allowed whenever the band changes, because isBandSelectionValid
	 * depends on the selected index.
	 */
	private class BandSelectionListener implements ActionListener {
		public void actionPerformed(ActionEvent action) {
			setRunEnabled(canRun());
		}
	}

	/**
	 * Picks a fixed entry from the string table only when three things hold: the executor has no
	 * selected bands, a default band is allowed and band selection is on. Otherwise it picks index
	 * 0, which isBandSelectionValid counts as no band while the band box is checked.
	 */
	private void selectInitialBand() {
		if (model.getSelectedBands().isEmpty() && model.isDefaultBandAllowed() && model.isBandSelected()) {
			bandSelector.setSelectedItem(STRINGS[20]);
		} else {
			bandSelector.setSelectedIndex(0);
		}
	}

	private void createModeCheckBox() {
		modeCheckBox = new CheckBox();
		modeCheckBox.setName(STRINGS[65]);
		modeCheckBox.addActionListener(new ListenToModeCheckbox(this));
		modeCheckBox.setSelected(model.isModeSelected());
	}

	private void createMinControls() {
		minLabel = createFieldLabel(STRINGS[61]);
		minField = createField(STRINGS[60], model.getMinValue(), model.getMinDocument());
		minLabel.setLabelFor(minField);

		RamlValue minValue = model.getMinValue();
		if (null != minValue)
			minPanel = createRangePanel(minValue);
	}

	private void createUpperLimitControls() {
		upperLimitLabel = createFieldLabel(STRINGS[53]);
		upperLimitField = createField(STRINGS[52], model.getUpperLimitValue(), model.getUpperLimitDocument());
		upperLimitLabel.setLabelFor(upperLimitField);

		RamlValue value = model.getUpperLimitValue();
		if (null != value)
			upperLimitPanel = createRangePanel(value);
	}

	private void createLowerLimitControls() {
		lowerLimitLabel = createFieldLabel(STRINGS[63]);
		lowerLimitField = createField(STRINGS[64], model.getLowerLimitValue(), model.getLowerLimitDocument());
		lowerLimitLabel.setLabelFor(lowerLimitField);

		RamlValue value = model.getLowerLimitValue();
		if (null != value)
			lowerLimitPanel = createRangePanel(value);
	}

	/**
	 * Builds a one-row grid: the value's label, a hint with the formatted range, then glue that
	 * takes the spare width. The value must be a RamlPlainValue with Double bounds and a decimal
	 * count, or the casts and unboxing throw.
	 */
	private LayoutPanel createRangePanel(RamlValue value) {
		RamlPlainValue plainValue = (RamlPlainValue) value;

		Double min = (Double) value.getMinimum();
		Double max = (Double) value.getMaximum();
		Double stepSize = (Double) plainValue.getStep();
		Integer decimals = plainValue.getDecimals();

		Double recommendedValue = null;
		// A recommended value of min + step is offered only if a step exists and min + step does
		// not nearly equal max. With min 0, step 0.5 and max 10 it is 0.5; with min 0, step 10 and
		// max 10 there is none.
		if (stepSize != null && !ChartUtils.nearlyEquals((min.doubleValue() + stepSize.doubleValue()), max.doubleValue())) {
			recommendedValue = (min.doubleValue() + stepSize.doubleValue());
		}
		String rangeText = RamlEditHelper.formatRange(plainValue, min, max, recommendedValue, decimals.intValue());

		StatusLabel title = StatusLabel.createText(value.getLabel());
		LayoutPanel panel = new LayoutPanel(new GridBagLayout());
		LayoutConstraints constraints = new LayoutConstraints();
		constraints.setAnchor(GridBagConstraints.LINE_START);
		constraints.setInsets(RamlEditHelper.LABEL_INSETS);
		panel.add(title, constraints);
		constraints.nextColumn();
		panel.add(StatusLabel.createHint(rangeText), constraints);
		constraints.nextColumn();
		constraints.setWeightX(1.0);
		constraints.fillHorizontal();
		panel.add(Box.createGlue(), constraints);
		return panel;
	}

	private StatusLabel createFieldLabel(String name) {
		StatusLabel label = StatusLabel.createLabel();
		label.setName(name);
		return label;
	}

	/**
	 * Builds a six-column mandatory field. When a value is given, a DecimalRangeVerifier limits
	 * entries to that value's min..max. A document from the executor replaces the field's own, so
	 * the field edits the document the executor hands out. Focus loss routes to onFieldFocusLost
	 * for validation.
	 */
	private PTextField createField(String name, RamlValue value, Document document) {
		PTextField field = new PTextField();
		field.setName(name);
		field.setColumns(6);
		field.setMandatoryEntry(true);
		if (null != value) {
			Double min = (Double) value.getMinimum();
			Double max = (Double) value.getMaximum();
			field.addVerifier(new DecimalRangeVerifier(min.doubleValue(), max.doubleValue()));
		}
		if (null != document) {
			field.setDocument(document);
		}
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				onFieldFocusLost((PTextField) (e.getSource()));
			}
		});

		return field;
	}

	/**
	 * The progress widgets start inactive, with the label hidden. updateProgress shows them once
	 * sending starts, and setProgressEnabled puts the mode back to the same setting.
	 */
	private void createProgressPanel() {
		progressPanel = new LayoutPanel();
		progressPanel.setLayout(new MigLayout(STRINGS[8]));

		progressLabel = StatusLabel.createText(bundle.getString(STRINGS[7]));
		progressLabel.setVisible(false);
		progressPanel.add(progressLabel, STRINGS[6]);

		progressModel = new ProgressModel();
		progressModel.setActive(false);
		progressModel.setCancelEnabled(false);
		progressModel.setPauseEnabled(false);
		progressModel.setDetailsVisible(false);
		progressModel.setLabelVisible(true);
		progressModel.setMode(2);
		progressBar = ProgressFactory.create(progressModel);
		progressView = new DefaultProgressView(progressBar);
		progressView.setMinimumSize(new Dimension(300, 50));
		progressBar.setView(progressView);
		progressPanel.add(progressView);
	}

	/**
	 * Clears the panel and builds four new sub-panels: top (mode box, band box, selector),
	 * settings (each limit label, field and range row), buttons (run, status, progress) and main,
	 * which holds top, settings and the table title. Because every call creates fresh sub-panels,
	 * the layout can be repeated after initComponents recreates the components.
	 */
	public void layoutComponents() {
		// Needed because initLocalizer runs again on every NotStarted state, which would otherwise
		// stack a second copy of the layout.
		removeAll();

		topPanel = new LayoutPanel();
		topPanel.setLayout(new MigLayout(STRINGS[48], STRINGS[41], STRINGS[35]));

		topPanel.add(modeCheckBox, STRINGS[44]);
		topPanel.add(bandCheckBox);
		topPanel.add(bandSelector, STRINGS[22]);

		settingsPanel = new LayoutPanel();
		settingsPanel.setLayout(new MigLayout(STRINGS[47], STRINGS[40], STRINGS[21]));

		settingsPanel.add(bandLabel, STRINGS[32]);
		settingsPanel.add(lowerLimitLabel);
		settingsPanel.add(lowerLimitField);
		settingsPanel.add(lowerLimitPanel, STRINGS[46]);
		settingsPanel.add(upperLimitLabel);
		settingsPanel.add(upperLimitField);
		settingsPanel.add(upperLimitPanel, STRINGS[25]);
		settingsPanel.add(minLabel);
		settingsPanel.add(minField);
		settingsPanel.add(minPanel, STRINGS[49]);
		settingsPanel.add(maxLabel);
		settingsPanel.add(maxField);
		settingsPanel.add(maxPanel, STRINGS[27]);
		settingsPanel.add(startLabel);
		settingsPanel.add(startField);
		settingsPanel.add(startPanel, STRINGS[26]);

		LayoutPanel buttonPanel = new LayoutPanel(new MigLayout(STRINGS[45], "", STRINGS[39]));
		buttonPanel.add(runButton);
		buttonPanel.add(statusLabel, STRINGS[30]);
		buttonPanel.add(progressPanel, STRINGS[36]);

		mainPanel = new LayoutPanel();
		mainPanel.setLayout(new MigLayout(STRINGS[42], STRINGS[37], STRINGS[34]));
		mainPanel.add(topPanel, STRINGS[29]);
		mainPanel.add(settingsPanel, STRINGS[31]);
		mainPanel.add(tableLabel, STRINGS[38]);

		// The scroll pane is added to this panel itself, outside mainPanel. setContainerEnabled
		// therefore enables the table directly instead of reaching it through mainPanel.
		tableScrollPane = new JScrollPane(thresholdTable);
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		setLayout(new MigLayout(STRINGS[50], STRINGS[24], STRINGS[23]));

		add(mainPanel, STRINGS[28]);
		add(tableScrollPane, STRINGS[43]);
		add(buttonPanel, STRINGS[33]);
	}

	/**
	 * Null updates are ignored. Otherwise the method reads the current state from the executor,
	 * not from the update, and handles it on the event dispatch thread, posting it with
	 * invokeLater when called from another thread.
	 */
	@Override
	public void modelUpdated(ModelUpdate modelUpdate) {
		if (modelUpdate == null) {
			return;
		}
		if (SwingUtilities.isEventDispatchThread()) {
			onStateChanged(model.getState());
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					onStateChanged(model.getState());
				}
			});
		}
	}

	/**
	 * NotStarted clears the hints and rebuilds the whole panel, which sets initialized. Other
	 * states are dropped until that first rebuild has happened. NotStarted and SendingComplete
	 * then record the current values as the unmodified baseline before controls and progress are
	 * updated.
	 */
	public void onStateChanged(CommandExecutor.listeners state) {
		if (listeners.NotStarted.equals(state)) {
			clearDialogErrors();
			initLocalizer();
		}

		if (!initialized) {
			return;
		}

		if (listeners.NotStarted.equals(state)
				|| listeners.SendingComplete.equals(state)) {

			saveUnmodifiedValues();
		}
		updateControls(state);
		updateProgress(state);
	}

	protected void initLocalizer() {
		removeAll();
		initComponents();
		layoutComponents();
		// The localizer walks the whole component tree of this panel, so it has to run after
		// layoutComponents has added everything.
		Localizer l = LocalizerFactory.getLocalizer(STRINGS[16]);
		l.setResourceBundle(bundle);
		l.localize(new SwingLocalizerBinding(this));
		initialized = true;
	}

	/**
	 * Records the mode box, band selection and field texts as the baseline the widgets compare
	 * against. The band check box and the table are not recorded.
	 */
	private void saveUnmodifiedValues() {
		modeCheckBox.setUnmodifiedValue(modeCheckBox.isSelected());
		bandSelector.setUnmodifiedValue(bandSelector.getSelectedItem());
		lowerLimitField.setUnmodifiedValue(lowerLimitField.getText());
		upperLimitField.setUnmodifiedValue(upperLimitField.getText());
		minField.setUnmodifiedValue(minField.getText());
		maxField.setUnmodifiedValue(maxField.getText());
		startField.setUnmodifiedValue(startField.getText());
	}

	/**
	 * States with no case leave the progress area unchanged. SendingFailed only changes the text
	 * and the bar, leaving visibility as the Sending state set it.
	 */
	private void updateProgress(listeners state) {
		switch (state) {
		case CannotSendDelta:
			this.setProgressEnabled(false);
			break;
		case NotStarted:
		case Editing:
			disableInputs();
			break;
		case Sending:
			showProgressRunning();
			progressLabel.setText(bundle.getString(STRINGS[12]));
			progressBar.start();
			break;
		case SendingFailed:
			progressLabel.setText(bundle.getString(STRINGS[11]));
			progressBar.fail();
			break;
		case SendingComplete:
			showProgressRunning();
			progressLabel.setText(bundle.getString(STRINGS[10]));
			progressBar.complete();
			break;
		}
	}

	private void showProgressRunning() {
		progressBar.getComponent().setEnabled(true);
		progressView.setEnabled(true);
		progressModel.setActive(true);
		progressLabel.setEnabled(true);
		progressLabel.setVisible(true);
	}

	/**
	 * Used for NotStarted and Editing. It hides and disables the progress widgets and resets the
	 * bar value to zero through setProgressEnabled(true).
	 */
	private void disableInputs() {
		setProgressEnabled(true);
	}

	/**
	 * Disables and hides every progress widget and blanks the label regardless of the flag. The
	 * flag only decides whether the bar value goes back to 0; CannotSendDelta passes false and
	 * keeps the last value.
	 */
	private void setProgressEnabled(boolean progressBarEnabled) {
		progressBar.getComponent().setEnabled(false);
		progressView.setEnabled(false);
		progressLabel.setEnabled(false);
		progressLabel.setVisible(false);
		progressLabel.setText("");
		progressBar.getModel().setMode(2);
		if (progressBarEnabled) {
			progressBar.getModel().setValue(0);
		}
	}

	/**
	 * Editing re-enables mainPanel only when the executor's previous state was CannotSendDelta.
	 * After the switch, the band selector follows the band check box, except during Sending and
	 * CannotSendDelta, when it is forced off.
	 */
	private void updateControls(listeners state) {
		switch (state) {
		case Editing:
			if (model.getLastState().equals(listeners.CannotSendDelta)) {
				setContainerEnabled(mainPanel, true);
			}
			setRunEnabled(canRun());
			setBandEnabled(modeCheckBox.isSelected());
			break;
		case SendingFailed:
			setContainerEnabled(mainPanel, true);
			setRunEnabled(canRun());
			setBandEnabled(modeCheckBox.isSelected());
			// Pending table edits are flushed after a send ends. Only a completed send also
			// refreshes the table contents.
			thresholdTable.flushChanges();
			break;
		case SendingComplete:
			setContainerEnabled(mainPanel, true);
			setRunEnabled(canRun());
			setBandEnabled(modeCheckBox.isSelected());
			thresholdTable.flushChanges();
			thresholdTable.refresh();
			break;
		case Sending:
			setContainerEnabled(mainPanel, false);
			setRunEnabled(false);
			break;
		case CannotSendDelta:
			setContainerEnabled(mainPanel, false);
			setRunEnabled(false);
			break;
		case NotStarted:
			setContainerEnabled(mainPanel, true);
			setRunEnabled(canRun());
			setBandEnabled(modeCheckBox.isSelected());
			break;
		default:
			break;
		}

		boolean comboEnabled = (listeners.Sending.equals(state) || listeners.CannotSendDelta.equals(state)) ? false
				: bandCheckBox.isSelected();
		bandSelector.setEnabled(comboEnabled);
	}

	/**
	 * Acts only when the box becomes selected. It clears the dialog hints and sets the executor's
	 * band flag to false, because selected is true in that branch. Deselecting does nothing here;
	 * updateControls later applies the box state through setBandEnabled.
	 */
	private class ListenToModeCheckbox implements ActionListener {
		final RfDiagnosticPanel panel;

		ListenToModeCheckbox(final RfDiagnosticPanel rfListener) {
			this.panel = rfListener;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			CheckBox modeCheckBox = (CheckBox) event.getSource();
			boolean selected = modeCheckBox.isSelected();
			if (selected) {
				clearDialogErrors();
				model.setBandSelected(!selected);
			}
		}
	}

	/**
	 * Clears all hints, then validates the pair the field belongs to. The upper and lower limit
	 * fields go through validateUpperLimit, and min and max go through validateLowerLimit. The
	 * start field only clears hints.
	 */
	public void onFieldFocusLost(PTextField field) {
		clearDialogErrors();
		if (field.equals(upperLimitField) || field.equals(lowerLimitField)) {
			validateUpperLimit();
		}
		if (field.equals(minField) || field.equals(maxField)) {
			validateLowerLimit();
		}
	}

	public void validateAndRefresh() {
		clearDialogErrors();
		validateTable();
	}

	/**
	 * Assumes the controller's view is a BaseDialog; the cast throws otherwise.
	 */
	private BaseDialog getDialogView() {
		return (BaseDialog) (view.getView());
	}

	private void clearDialogErrors() {
		BaseDialog dialog = getDialogView();
		dialog.clearHints();
		if (dialog.isHintShown()) {
			dialog.hideHint();
		}
	}

	/**
	 * Skips the check while either field is empty, so a half-filled pair shows no hint. Otherwise
	 * it relies on the executor's isUpperLimitValid. On failure, both the hint's target field and
	 * its message depend on isInverted: the lower field when inverted, the upper field otherwise.
	 */
	private boolean validateUpperLimit() {
		BaseDialog dialog = getDialogView();
		String dialogTitle = dialog.getTitle();

		boolean valid = ((upperLimitField.getText().isEmpty() || lowerLimitField.getText().isEmpty())
				|| model.isUpperLimitValid());

		if (!valid) {
			PTextField comp = model.isInverted() ? lowerLimitField : upperLimitField;
			String messageText = model.isInverted() ? (bundle.getString(STRINGS[59]))
					: (bundle.getString(STRINGS[58]));
			ConfirmationRequest condition = ConfirmationRequest.create(dialogTitle,
					bundle.getString(STRINGS[57]), messageText);
			dialog.showHint(comp, condition);
		}
		return valid;
	}

	/**
	 * Same scheme as validateUpperLimit, applied to the min and max fields and the executor's
	 * isLowerLimitValid. The hint goes on min when inverted and on max otherwise.
	 */
	private boolean validateLowerLimit() {
		BaseDialog dialog = getDialogView();
		String dialogTitle = dialog.getTitle();

		boolean valid = ((minField.getText().isEmpty() || maxField.getText().isEmpty())
				|| model.isLowerLimitValid());

		if (!valid) {
			PTextField comp = model.isInverted() ? minField : maxField;
			String messageText = model.isInverted() ? (bundle.getString(STRINGS[18]))
					: (bundle.getString(STRINGS[17]));
			ConfirmationRequest condition = ConfirmationRequest.create(dialogTitle,
					bundle.getString(STRINGS[19]), messageText);
			dialog.showHint(comp, condition);
		}
		return valid;
	}

	/**
	 * On failure, the hint is attached to the table header and placed at the origin of header cell
	 * 3, or of cell 2 when the executor is inverted.
	 */
	private boolean validateTable() {
		BaseDialog dialog = getDialogView();
		String dialogTitle = dialog.getTitle();

		boolean valid = tableModel.isValid();
		if (!valid) {
			String messageText = model.isInverted() ? (bundle.getString(STRINGS[54]))
					: (bundle.getString(STRINGS[55]));
			ConfirmationRequest condition = ConfirmationRequest.create(dialogTitle,
					bundle.getString(STRINGS[56]), messageText);
			int headerX;
			int headerY;

			if (!model.isInverted()) {
				headerX = thresholdTable.getTableHeader().getHeaderRect(3).x;
				headerY = thresholdTable.getTableHeader().getHeaderRect(3).y;
			} else {
				headerX = thresholdTable.getTableHeader().getHeaderRect(2).x;
				headerY = thresholdTable.getTableHeader().getHeaderRect(2).y;
			}

			condition.setLocation(headerX, headerY);
			dialog.showHint(thresholdTable.getTableHeader(), condition);
		}
		return valid;
	}

	/**
	 * True only when the controller has no errors and hasInvalidInput finds nothing, and then
	 * either the executor allows a run or the band box is checked. Example: no errors, valid
	 * input, isRunAllowed false, band box checked gives true; the same with the box unchecked
	 * gives false.
	 */
	public boolean canRun() {
		boolean inputInvalid = !(!view.hasErrors() && !hasInvalidInput());
		return !inputInvalid && (model.isRunAllowed() || bandCheckBox.isSelected());
	}

	/**
	 * Any one failed check blocks a run: an invalid band choice, an unset or erroneous table cell,
	 * a field its verifier rejects, a failing executor limit check, or an invalid table model.
	 */
	private boolean hasInvalidInput() {
		return (!isBandSelectionValid()
				|| hasEmptyCells()
				|| lowerLimitField.isInvalid()
				|| upperLimitField.isInvalid()
				|| minField.isInvalid()
				|| maxField.isInvalid()
				|| startField.isInvalid()
				|| !model.isUpperLimitValid()
				|| !model.isLowerLimitValid() || !tableModel.isValid());
	}

	/**
	 * Scans every row from column 1, skipping column 0, and stops at the first cell that has an
	 * error or is not set. An empty table yields false.
	 */
	private boolean hasEmptyCells() {
		boolean hasError = false;
		for (int i = 0; i < tableModel.getRowCount(); i += 1) {
			for (int j = 1; j < (tableModel.getColumnCount()); j += 1) {
				if (tableModel.hasError(i, j) || (!tableModel.isSet(i, j))) {
					hasError = true;
					break;
				}
			}
			if (hasError) {
				break;
			}
		}
		return hasError;
	}

	/**
	 * With the band box checked, index 0 counts as no band; with it unchecked, the selection is
	 * always valid.
	 */
	private boolean isBandSelectionValid() {
		return bandCheckBox.isSelected() ? (bandSelector.getSelectedIndex() > 0) : true;
	}

	/**
	 * Disabling also unchecks the box, resets the selector to index 0 and disables it, touching
	 * each widget only if it exists and only when its state differs. Enabling only enables the
	 * check box and leaves the selector to updateControls.
	 */
	public void setBandEnabled(boolean enabled) {
		if (bandCheckBox != null) {
			bandCheckBox.setEnabled(enabled);
			if (!enabled) {
				bandCheckBox.setSelected(enabled);
				if (bandSelector != null) {
					if (bandSelector.getSelectedIndex() != 0) {
						bandSelector.setSelectedIndex(0);
					}
					if (bandSelector.isEnabled() != enabled) {
						bandSelector.setEnabled(enabled);
					}
				}
			}
		}
	}

	/**
	 * The status label shows the controller's commissioning message only when run is being
	 * disabled and the controller has errors; in every other case it is hidden.
	 */
	public void setRunEnabled(boolean status) {
		if (status == false && view.hasErrors()) {
			statusLabel.setText(view.getCommissioningMessage());
			statusLabel.setVisible(true);
		} else {
			statusLabel.setVisible(false);
		}

		runButton.setEnabled(status);
	}

	/**
	 * Walks the container recursively. Check boxes, labels, text fields, tables, combo boxes,
	 * scroll panes and scroll bars are set directly without descending into them, and any other
	 * container is searched. The threshold table is set on every call because it sits outside
	 * mainPanel.
	 */
	protected void setContainerEnabled(Container cont, boolean status) {
		thresholdTable.setEnabled(status);
		Component[] components = cont.getComponents();
		for (Component component : components) {
			if ((component instanceof JCheckBox)
					|| (component instanceof JLabel)
					|| (component instanceof JTextField)
					|| (component instanceof JTable)
					|| (component instanceof JComboBox)
					|| (component instanceof JScrollPane)
					|| (component instanceof JScrollBar)) {

				component.setEnabled(status);
			} else if (component instanceof Container) {
				setContainerEnabled((Container) component, status);
			}
		}
	}

	/**
	 * The row is the first index when the anchor differs from it, and the last index otherwise.
	 * Example: with 5 rows, an event spanning rows 1 to 2 with anchor 2 picks row 1. If row 1 has
	 * nothing in columns 1 and 2, it is removed.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event) {
		int row = ((DefaultListSelectionModel) event.getSource()).getAnchorSelectionIndex() != event.getFirstIndex() ? event
				.getFirstIndex()
				: event.getLastIndex();
		// Only selection events that span several rows can remove a row. If the chosen row is the
		// last one or beyond, the method returns without flushing the table.
		if (event.getFirstIndex() != event.getLastIndex()) {
			boolean remove = true;
			for (int i = 1; i < 3; i++) {
				if (row < (thresholdTable.getRowCount() - 1)) {
					Object value = thresholdTable.getValueAt(row, i);
					if (value != null && value.toString().length() > 0) {
						remove = false;
						break;
					}
				} else {
					return;
				}
			}
			if (remove && (thresholdTable.getRowCount() - 1) != row) {
				tableModel.removeRow(row);
				thresholdTable.editingCanceled(null);
				setRunEnabled(canRun());
			}
		}
		thresholdTable.flushChanges();
	}

	/**
	 * Order matters: the row command is applied first, then edits are flushed, the run state is
	 * recomputed and the panel repainted. Only UPDATE events re-run table validation and its hint.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		onTableModelChanged(e);
		thresholdTable.flushChanges();
		setRunEnabled(canRun());
		repaint();
		if (e.getType() == TableModelEvent.UPDATE) {
			validateAndRefresh();
		}
	}

	/**
	 * An edit in column 4 of a dirty row executes that row's command on the executor and then
	 * removes the row from the table model.
	 */
	private void onTableModelChanged(TableModelEvent e) {
		Object source = e.getSource();
		if (source instanceof ThresholdBandModel) {
			ThresholdBandModel tableModel = (ThresholdBandModel) source;
			if (e.getColumn() == 4) {
				if (tableModel.isDirty(e.getFirstRow())) {
					model.execute(tableModel.getRowCommand(e.getFirstRow()));
					tableModel.removeRow(e.getFirstRow());
				}
			}
		}
	}

	/**
	 * Scrolls so that the first cell of the last row is visible.
	 */
	public void scrollTableToBottom() {
		thresholdTable.scrollRectToVisible(thresholdTable.getCellRect(thresholdTable.getRowCount() - 1, 0, true));
	}

}
