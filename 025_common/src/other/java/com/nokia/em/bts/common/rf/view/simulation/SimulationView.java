/*
 * Provides the Swing view where the user picks a cabinet, fills paired input and output tables of
 * RF rows, and runs a simulation whose plots then appear with save-image and print buttons. Edits
 * to the input table go through TableModelHandler, which mirrors names and values into the output
 * table and computes level and power through the SimulationEstimator service. Simulate is enabled
 * only while both tables validate as complete. runSimulation hands the rows to a
 * SimulationBuilder, which calls back simulationStarted and simulationFinished to swap a progress
 * icon for the plot panel. The package-level listener classes keep a reference to this view and
 * call its package-private methods.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.controller.RfViewController;
import com.nokia.em.bts.common.rf.view.test.SemUiChangeListener;
import com.nokia.em.bts.common.rf.view.test.SemUiView;
import com.nokia.em.bts.common.rfview.RfViewModel;
import com.nokia.em.bts.common.rfview.rfdata.Band;
import com.nokia.em.bts.common.rfview.rfdata.RfData;
import com.nokia.em.bts.common.rfview.simulation.InputTableModel;
import com.nokia.em.bts.common.rfview.simulation.OutputTableModel;
import com.nokia.em.bts.common.rfview.simulation.SimulationBuilder;
import com.nokia.em.bts.common.rfview.simulation.SimulationData;
import com.nokia.em.bts.common.rfview.simulation.SimulationEstimator;
import com.nokia.em.bts.common.rfview.simulation.SimulationListener;
import com.nokia.em.bts.common.rfview.simulation.SimulationResult;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingView;
import com.nokia.em.poseidon.frameworks.print.ImagePage;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.gui.print.PrintPreview;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.laf.LafColors;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.ScrollablePanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.BaseCellEditor;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.NumberCellRenderer;
import com.nokia.widgets.table.TableValidator;
import com.nokia.widgets.table.TextCellRenderer;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.IntegerFieldFactory;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ImageUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class SimulationView extends SwingView implements ModelListener,
		SimulationListener, SemUiView {
	private static final int precision = 2;
	
	private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
	private Logger logger = Logger.getLogger(getClass());
	private List<HardwareUnit> cabinets;
	private JComboBox<String> cabinetCombo;
	/**
	 * These two fields are package-private so that the selection-sync listeners can read the
	 * selected rows directly.
	 */
	BaseTable inputTable;
	BaseTable outputTable;
	private InputTableModel inputModel;
	private OutputTableModel outputModel;
	
	private ToggleButton firstOptionButton;
	private ToggleButton secondOptionButton;
	private ToggleButton thirdOptionButton;
	private ToggleButton fourthOptionButton;
	private JButton simulateButton;
	
	/**
	 * The service is looked up once per instance. It supplies the level, power and range
	 * calculations and most option lists used below.
	 */
	SimulationEstimator simulationService = (SimulationEstimator) PoseidonRuntime
			.getInstance().lookupService(SimulationEstimator.class);
	private LabelWidget resultLabel;
	/**
	 * balloon is the range message currently shown by CellFocusHandler; hiddenBalloon holds it
	 * while the view is suspended so that resumeView can show it again.
	 */
	private Balloon balloon;
	private Balloon hiddenBalloon;
	private IconButton saveButton = new IconButton(
			Icons.getSaveIcon());
	private IconButton printButton = new IconButton(
			Icons.getPrintIcon());
	private JLabel placeholderLabel = new JLabel(
			Icons.getProgressIcon());
	/**
	 * During a run this panel holds the progress icon. Afterwards it holds the button panel at
	 * index 0 and the plot panel after it, and captureImage reads that order.
	 */
	private JPanel contentPanel = new JPanel(new MigLayout(strings[63]));
	/**
	 * Set after each save so the next save dialog opens in the same folder; it stays null until
	 * the first save.
	 */
	private File lastDirectory;
	private PTextField valueField;
	private RfViewModel viewRegistry;
	private ScrollablePanel scrollPane;
	private LayoutPanel mainPanel;
	private LayoutPanel layoutPanel;
	private RfViewController controller;
	private static final String unusedText;
	private static final String[] strings;
	/**
	 * Shared by all instances. Many methods copy it into a local and, when it is nonzero, stop
	 * their loops after the first pass or take another branch. TableModelHandler increments it
	 * while ScfUpdateState.updateCount is nonzero.
	 */
	public static int iterationCount;

	static {
		int[] key = { 82, 38, 115, 1, 35 };
		unusedText = decodeString("", key);
		// Each entry of strings comes from the matching entry here, run through decodeString with
		// the same key; the code below refers to the results only by index.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
			decoded[index] = decodeString(encoded[index], key);
		strings = decoded;
	}

	// String constants are stored XOR-encoded with a five-value key
	private static String decodeString(String encoded, int[] key) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ key[index % 5]);
			index++;
		} while (index < chars.length);
		// Interning makes equal decoded constants share one String instance.
		return new String(chars).intern();
	}

	/**
	 * When the scroll pane gains focus, this clears the root pane's default button so that Enter
	 * does not fire it, and passes focus on to the cabinet combo.
	 */
	private class ComboFocusListener implements FocusListener{
		@Override
		public void focusGained(FocusEvent e) {
			mainPanel.getRootPane().setDefaultButton(null);
			cabinetCombo.requestFocus();
		}
		@Override
		public void focusLost(FocusEvent e){
			
		}
		
	}
	/**
	 * Reacts to each change of the input model by column. Column 0 or ALL_COLUMNS (-1) syncs the
	 * row into the output table, column 1 propagates row 0's name, column 2 may copy power, and
	 * column 3 recomputes level and power. It then re-validates Simulate and hides any balloon.
	 */
	private class TableModelHandler implements TableModelListener {

		private static final String keys[];

		static {
			int[] key = { 83, 19, 58, 103, 112 };
			keys = new String[] { decodeString("", key), decodeString("", key) };
		}
		
		@Override
		public void tableChanged(TableModelEvent e) {
			int newrow =iterationCount;
			int row = e.getFirstRow();
			boolean allCellsFilled = true;
			// The labeled block lets a branch jump straight to the validation that follows,
			// skipping the remaining column checks.
			columnChecks: {
				if (e.getColumn() == 0 || e.getColumn() == -1){
					onTableChanged(e);
					// The summary label is refreshed only while the selected cabinet entry equals
					// a particular translated key; for any other selection the code goes straight
					// to validation.
					if(!cabinetCombo.getSelectedItem().equals(messages.translate(keys[0])))
						break columnChecks;
					updateSummaryLabel();
					if(newrow == 0) break columnChecks;
				}
				if (e.getColumn() == 1) {
					if (row == 0)
						updateRowNames();
					updateSummaryLabel();
					if(newrow == 0) break columnChecks;
				}
				if (e.getColumn() == 2){
					// When the service's power list contains a particular entry, the value chosen
					// in input column 2 is also shown in output column 1 and stored as the row's
					// output.
					if(simulationService.getPowerValues().contains(keys[1])){
						outputModel.setValueAt(inputModel.getValueAt(row, 2), row, 1);
						inputModel.getRow(row).setOutput(inputModel.getValueAt(row, 2).toString());
					}
					if(newrow == 0) break columnChecks;
				}
				if (e.getColumn() == 3)
					updateRowValues(row);
			}
			// Validators are rebuilt on every event because an edit anywhere can complete a cell
			// or clear one.
			TableValidator inputValidator = new TableValidator(inputTable);
			TableValidator outputValidator = new TableValidator(outputTable);
			allCellsFilled = inputValidator.isComplete() && outputValidator.isComplete();
			setSimulateEnabled(allCellsFilled);
			hideBalloon();
			// While ScfUpdateState.updateCount is nonzero, each handled event raises the shared
			// counter by one from its value at entry.
			if(ScfUpdateState.updateCount != 0){
				newrow ++;
				iterationCount = newrow;
			}
		}
		
		/**
		 * Only dependent rows are computed. A row needs a band (id not -1) and a valid, non-empty
		 * column 3; the service's level then goes to output column 2 and its power to column 3,
		 * and both are stored on the RfData. Otherwise both cells are cleared. The cells are also
		 * cleared right after computing when iterationCount is nonzero.
		 */
		private void updateRowValues(int row) {
			if (inputModel.isDependentRow(row)) {
				if (inputModel.getRow(row).getBandId() != -1
						&& inputModel.getValueAt(row, 3) != null
						&& !"".equals(inputModel.getValueAt(row, 3))
						&& inputModel.isCellValid(row, 3)) {
					RfData rfData = inputModel.getRow(row);
					int rf = (int) simulationService.calculateLevel(rfData);
					outputModel.setValueAt(rf, row, 2);
					rfData.setLevel(rf);
					double power = simulationService.calculatePower(rfData,
							true);
					rfData.setPower(power);
					outputModel.setValueAt(power, row, 3);
					if (iterationCount == 0) return;
				}
				outputModel.setValueAt(null, row, 2);
				outputModel.setValueAt(null, row, 3);
			}
		}
	}
	/**
	 * Order matters. Cabinets are loaded before initComponents fills the combo, the tables exist
	 * before layoutComponents adds them, and only then does the view register with the
	 * controller's model for updates.
	 */
	public SimulationView(RfViewController controller) {
		super(controller);
		int newrow =iterationCount;
		cabinets = new ArrayList<HardwareUnit>();
		this.controller = controller;
		mainPanel = new LayoutPanel();
		mainPanel.setName(strings[62]);
		scrollPane = new ScrollablePanel(mainPanel);
		scrollPane.addFocusListener(new ComboFocusListener());
		reloadCabinets();
		PHelp help = (PHelp) PoseidonRuntime.getInstance().getService(PHelp.class);
		// The help topic is fixed in the anonymous action's static initializer, so each view opens
		// the same page.
		help.addContextSensitiveHelpAction(mainPanel, new AbstractAction(
				messages.translate(strings[61])) {
			private static final String helpTopic;

			static {
				helpTopic = decodeString("", new int[] { 90, 36, 3, 78, 12 });
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				help.showHelp(helpTopic);
			}
		});
		initComponents();
		layoutComponents();
		
		viewRegistry = controller.getView();
		viewRegistry.addListener(this);
		// If the shared counter was nonzero when construction began, ScfUpdateState.updateCount is
		// raised by one.
		if(newrow != 0){
			ScfUpdateState.updateCount++;
		}
	}

	/**
	 * This static package-level entry lets CabinetSelectionListener reach the private
	 * selectCabinet.
	 */
	static void applyCabinetSelection(SimulationView view, String cabinetName) {
		view.selectCabinet(cabinetName);
	}

	/**
	 * Places all controls into layoutPanel with MigLayout constraints taken from strings. The
	 * table headers are added as separate components because the tables sit directly in the panel,
	 * with no scroll pane to show the headers.
	 */
	private void layoutComponents() {
		LabelWidget cabinetLabel = LabelWidget.createLabel(messages.translate(strings[7]));
		cabinetLabel.setDisplayedMnemonic(messages
				.translateMnemonic(strings[9]));
		cabinetLabel.setLabelFor(cabinetCombo);
		LabelWidget conditionLabel = LabelWidget.createLabel(messages.translate(strings[16]));
		conditionLabel.setDisplayedMnemonic(messages
				.translateMnemonic(strings[5]));
		conditionLabel.setLabelFor(firstOptionButton);
		layoutPanel = new LayoutPanel(new MigLayout(
				strings[10]));
		layoutPanel.add(LabelWidget.createHeader(messages.translate(strings[6])),
				strings[17]);
		layoutPanel.add(cabinetLabel, strings[21]);
		layoutPanel.add(cabinetCombo, strings[2]);
		layoutPanel.add(LabelWidget.createLabel(
				messages.translate(strings[19])), strings[20]);
		layoutPanel.add(LabelWidget.createLabel(
				messages.translate(strings[14])), strings[18]);
		layoutPanel.add(inputTable.getTableHeader());
		layoutPanel.add(outputTable.getTableHeader(),
				strings[23]);
		layoutPanel.add(inputTable);
		layoutPanel.add(outputTable, strings[8]);
		layoutPanel.add(LabelWidget.createLabel(messages.translate(strings[22])),
				strings[12]);
		layoutPanel.add(resultLabel, strings[15]);
		layoutPanel.add(conditionLabel, strings[11]);
		layoutPanel.add(firstOptionButton);
		layoutPanel.add(secondOptionButton);
		layoutPanel.add(thirdOptionButton);
		layoutPanel.add(fourthOptionButton,
				strings[13]);
		layoutPanel.add(simulateButton, strings[3]);
		layoutPanel.add(contentPanel, strings[4]);
		setupLocalizer();
	}

	private void setupLocalizer() {
		Localizer localizer = LocalizerFactory
				.create(strings[33]);
		localizer.setResourceBundle(messages);
		localizer.localize(new SwingContainerLocalizer(mainPanel));
	}

	/**
	 * inputTable must exist before initOutputTable runs, because that method hooks the cross-table
	 * selection listeners onto both tables.
	 */
	private void initComponents() {
		initCabinetCombo();
		initInputTable();
		initOutputTable();
		// All four toggles start selected, so a first run plots all four series.
		firstOptionButton = new ToggleButton("", true);
		secondOptionButton = new ToggleButton("", true);
		thirdOptionButton = new ToggleButton("", true);
		fourthOptionButton = new ToggleButton("", true);
		simulateButton = new JButton(messages
				.translate(strings[40]));
		simulateButton.setName(strings[37]);
		simulateButton.setMnemonic(messages
				.translateMnemonic(strings[38]));
		// Simulate starts disabled, with its explanatory tooltip, until both tables are complete.
		setSimulateEnabled(false);
		simulateButton.addActionListener(new SimulateAction(this));
		saveButton.addActionListener(new SaveImageAction(this));
		printButton.addActionListener(new PrintAction(this));
		saveButton.setToolTipText(messages.translate(strings[39]));
		printButton.setToolTipText(messages.translate(strings[36]));
		saveButton.setFocusable(true);
		printButton.setFocusable(true);
		resultLabel = new LabelWidget();
	}

	private void initCabinetCombo() {
		cabinetCombo = new JComboBox<String>();
		populateCabinetCombo();
		// The listener is attached after the first fill, so the initial selection does not load a
		// cabinet. Later refills through populateCabinetCombo do trigger it.
		cabinetCombo.getModel().addListDataListener(
				new CabinetSelectionListener(this));
	}
		
	/**
	 * Rebuilds the combo with a translated first entry followed by each cabinet that has primary
	 * units (counted only when primary is enabled) or secondary units. For example, a cabinet with
	 * primary disabled but 2 secondary units is listed. When iterationCount is nonzero, only the
	 * first cabinet is examined.
	 */
	private void populateCabinetCombo() {
		int newrow =iterationCount;
		cabinetCombo.removeAllItems();
		cabinetCombo.addItem(messages.translate(strings[60]));
		for (HardwareUnit hw : cabinets) {
			boolean hasPrimaryRf = hw.isPrimaryEnabled()
					&& hw.getPrimaryUnits().getCount() > 0;
			boolean hasSecondaryRf = hw.getSecondaryUnits()
					.getCount() > 0;
			if (hasPrimaryRf || hasSecondaryRf) {
				cabinetCombo.addItem(hw.toString());
			}
			if(newrow != 0) break;
		}
	}

	/**
	 * Opens a preview over the main frame. The properties hold a fixed orientation string, a
	 * translated title and the 0.08 value under four separate keys.
	 */
	final void printReport() {
		double scale = 0.08;
		final String landscape = strings[57];
		Map<String, Object> props = new HashMap<String, Object>();
		PrintSource src = new PrintSource();
		UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(
				UserInterface.class);
		props.put(strings[52], ui.getFrame());
		props.put(strings[51], landscape);
		props.put(strings[56], scale);
		props.put(strings[54], scale);
		props.put(strings[59], scale);
		props.put(strings[53],
				messages.translate(strings[55]));
		props.put(strings[58], scale);
		src.printPage();
		new PrintPreview(src, props);
	}

	/**
	 * Suggests a file name built from the site name and the current time formatted by a fixed
	 * pattern. Cancelling returns before any image is captured; a failed write is logged, and the
	 * chooser is destroyed in finally.
	 */
	final void saveImage() {
		SaveChooser saveChooser = createSaveChooser();
		if (lastDirectory != null)
			saveChooser.getChooser()
					.setDirectory(lastDirectory.toString());
		saveChooser.setConfirmOverwrite(true);
		ConfigSource ctx = CoreContext.getInstance().getSite();
		SimpleDateFormat format = new SimpleDateFormat(
				strings[27]);
		saveChooser
				.getChooser()
				.setFileName(String
						.format(strings[29], ctx.getName(), format.format(new Date())));	
		File filename = saveChooser.showSaveDialog();
		if (filename == null) {
			return;
		}
		// The folder is remembered even if the write below fails.
		lastDirectory = filename.getParentFile();
		final BufferedImage image = captureImage();
		try {
			ImageIO.write(image, strings[28], filename);
		} catch (Exception e) {
			logger.error(
					strings[30], e);
		} finally {
			saveChooser.destroy();
		}
	}

	/**
	 * A print document holding one image page of the current plots; printPage must run before the
	 * document is previewed.
	 */
	final class PrintSource extends PrintDocument {
		public void printPage() {
			ImagePage pe = new ImagePage(captureImage(), this);
			addPage(pe);
		}
	}

	/**
	 * Stacks contentPanel's component 0 (the button row) above component 1 (the plots) in an image
	 * as wide as component 0. A 40-pixel row over a 500-pixel plot gives a 540-pixel image. This
	 * needs simulationFinished to have filled the panel, because otherwise index 1 does not exist.
	 */
	private BufferedImage captureImage() {
		Color bg = UIManager.getColor(strings[35]);
		Component par = contentPanel.getComponent(1);
		Component child = contentPanel.getComponent(0);
		int imageHeight = par.getHeight() + child.getHeight();
		BufferedImage image = ImageUtil.createImage(child.getWidth(), imageHeight,
				bg);
		Graphics2D g2 = image.createGraphics();
		LafColors.applyRenderingHints(g2);
		child.paint(g2);
		// The origin is shifted down by the first component's height so the plots paint beneath
		// it, then restored so the final fill uses image coordinates.
		g2.translate(0, child.getHeight());
		par.paint(g2);
		g2.translate(0, -child.getHeight());
		g2.setColor(bg);
		// A 200 by 40 pixel area at the top-right corner is painted over with the background
		// colour.
		g2.fillRect(image.getWidth() - 200, 0, 200, 40);
		g2.dispose();
		return image;
	}

	/**
	 * The chooser is parented on the main panel, takes a translated title and offers one extension
	 * filter.
	 */
	private SaveChooser createSaveChooser() {
		SaveChooser saveChooser = SaveChooserFactory
				.create(mainPanel);
		saveChooser.getChooser().setTitle(messages
				.translate(strings[49]));
		saveChooser.getChooser().addFileFilter(
				new ExtensionFileFilter(strings[50]));
		return saveChooser;
	}

	/**
	 * The band id given to the builder is row 0's primary band, so the input table must have at
	 * least one row. The controller's ready flag is set before start, and results come back
	 * through this view's SimulationListener methods.
	 */
	final void runSimulation() {
		List<RfData> paramTable = collectRows();
		SimulationData data = new SimulationData(paramTable);
		ChartData chartData = buildChartData(data);

		int heatfluxInputIdx = 0;
		int heatfluxId = inputModel.getRow(heatfluxInputIdx).getBand()
				.getPrimary();
		boolean[] selections = new boolean[] { firstOptionButton.isSelected(),
				secondOptionButton.isSelected(), thirdOptionButton.isSelected(),
				fourthOptionButton.isSelected() };

		SimulationBuilder simulationBuilder = new SimulationBuilder.Builder(
				paramTable).estimator(simulationService)
				.chartData(chartData).bandId(heatfluxId)
				.selections(selections).listener(this).build();
		simulationBuilder.setReady(controller.isReady());
		simulationBuilder.start();
	}

	/**
	 * Marks each row enabled when it has a selection. An enabled row is kept only when output
	 * column 3 holds a value and output column 1 holds one too, and both are copied onto the row;
	 * a disabled row is always kept. An enabled row with power 20.5 but an empty column 1 is
	 * dropped. When iterationCount is nonzero only row 0 is examined.
	 */
	private List<RfData> collectRows() {
		int newrow =iterationCount;
		List<RfData> paramTable = new ArrayList<RfData>();
		for (int i = 0; i < inputModel.getRowCount(); i++) {
			RfData rfData = inputModel.getRow(i);
			rfData.setEnabled(rfData.getSelection() != null);
			if (rfData.isEnabled()) {
				Object rf = outputModel.getValueAt(i, 3);
				Object watt = outputModel.getValueAt(i, 1);
				if (rf != null && (watt != null||newrow != 0)) {
					rfData.setPower(Double.valueOf(rf.toString()));
					rfData.setOutput(watt.toString());
					paramTable.add(rfData);
				}
			} else
				paramTable.add(rfData);
			if(newrow != 0) break;
		}
		return paramTable;
	}

	/**
	 * Each selected toggle adds one series: the first through fourth buttons map to series 3, 5, 7
	 * and 9 in that order.
	 */
	private ChartData buildChartData(SimulationData sdata) {
		ChartData chartData = sdata
				.createChartData();
		if (firstOptionButton.isSelected())
			chartData.addDataSet(sdata.getSeries(3).toDataSet());
		if (secondOptionButton.isSelected())
			chartData.addDataSet(sdata.getSeries(5).toDataSet());
		if (thirdOptionButton.isSelected())
			chartData.addDataSet(sdata.getSeries(7).toDataSet());
		if (fourthOptionButton.isSelected())
        	chartData.addDataSet(sdata.getSeries(9).toDataSet());
		return chartData;
	}

	/**
	 * Simulate is left out here because setSimulationState sets it separately.
	 */
	private void setControlsEnabled(boolean enabled) {
		inputTable.setEnabled(enabled);
		outputTable.setEnabled(enabled);
		cabinetCombo.setEnabled(enabled);
		firstOptionButton.setEnabled(enabled);
		secondOptionButton.setEnabled(enabled);
		thirdOptionButton.setEnabled(enabled);
		fourthOptionButton.setEnabled(enabled);
	}

	/**
	 * The panel is inserted at index 0 so the header and buttons sit above the plots, which is the
	 * position captureImage reads.
	 */
	protected void addButtonPanel() {
		JPanel panel = new JPanel(new MigLayout(
				strings[44]));
		panel.add(LabelWidget.createHeader(messages.translate(strings[45])),
				strings[46]);
		panel.add(saveButton, strings[42]);
		panel.add(printButton, strings[43]);
		contentPanel.add(panel, strings[41], 0);
	}

	/**
	 * Column 3 is edited through valueField, an integer field that starts at 0 to
	 * Integer.MAX_VALUE and is narrowed per band by updateSummaryLabel. Its focus handler computes
	 * column 4 or shows a range balloon, and its document listener keeps Simulate in step while
	 * typing. Columns 0 to 2 use combo editors that CellEditor refills each time a cell is opened.
	 */
	private void initInputTable() {
		inputModel = new InputTableModel();
		inputTable = new BaseTable(inputModel);
		inputTable.putClientProperty(
				strings[25], Boolean.TRUE);
		inputTable.getTableHeader().setReorderingAllowed(false);
		inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// TableModelHandler drives every change that flows from the input table to the output
		// table.
		inputModel.addTableModelListener(new TableModelHandler());
		TableColumnModel columnModel = inputTable.getColumnModel();
		columnModel.getColumn(0).setCellRenderer(
				new TextCellRenderer(SwingConstants.LEFT));
		columnModel.getColumn(1).setCellRenderer(
				new TextCellRenderer(SwingConstants.LEFT));
		columnModel.getColumn(2).setCellRenderer(
				new TextCellRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(4).setCellRenderer(
				new NumberCellRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(4).setHeaderRenderer(
				new HeaderRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(0).setCellEditor(
				new CellEditor(new JComboBox<Object>()));
		columnModel.getColumn(1).setCellEditor(
				new CellEditor(new SelectableComboBox(
						SwingConstants.LEFT)));
		columnModel.getColumn(2).setCellEditor(
				new CellEditor(new SelectableComboBox(
						SwingConstants.RIGHT)));
		columnModel.getColumn(2).setHeaderRenderer(
				new HeaderRenderer(SwingConstants.RIGHT));
		valueField = IntegerFieldFactory.create(0,
				Integer.MAX_VALUE);
		valueField.setMandatoryEntry(true);
		valueField.addFocusListener(new CellFocusHandler());
		columnModel.getColumn(3).setCellEditor(new CellEditor(valueField));
		columnModel.getColumn(0).setMinWidth(75);
		columnModel.getColumn(1).setMinWidth(150);
		valueField.addDocumentListener(new ValueDocumentListener(this));
		inputTable.addPropertyChangeListener(
				strings[26],
				new BalloonCloseListener(this));
		inputTable.setVisibleRowCount(12);
	}

	/**
	 * Hooks the selection-sync listeners onto both tables, so this method must run after
	 * initInputTable.
	 */
	private void initOutputTable() {
		int newrow =iterationCount;
		outputModel = new OutputTableModel();
		outputTable = new BaseTable(outputModel);
		TableColumnModel columnModel = outputTable.getColumnModel();
		columnModel.getColumn(0).setMinWidth(75);
		columnModel.getColumn(1).setCellRenderer(
				new NumberCellRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(2).setCellRenderer(
				new NumberCellRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(3).setCellRenderer(
				new NumberCellRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(1).setHeaderRenderer(
				new HeaderRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(2).setHeaderRenderer(
				new HeaderRenderer(SwingConstants.RIGHT));
		columnModel.getColumn(3).setHeaderRenderer(
				new HeaderRenderer(SwingConstants.RIGHT));
		outputTable.getTableHeader().setReorderingAllowed(false);
		outputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		inputTable.getSelectionModel().addListSelectionListener(
				new InputSelectionSync(this));
		outputTable.getSelectionModel().addListSelectionListener(
				new OutputSelectionSync(this));
		List<String> wattValues = simulationService.getPowerValues();
		// Unless the service's power list contains a particular entry, output column 1 becomes a
		// text-rendered combo offering the service's power values; when iterationCount is nonzero
		// only the first value is added.
		if (!wattValues.contains(strings[48])) {
			TextCellRenderer tableCellRenderer = new TextCellRenderer();
			columnModel.getColumn(1).setCellRenderer(tableCellRenderer);
			JComboBox<String> wattCombo = new JComboBox<String>();		
			for(String val:wattValues){		
				wattCombo.addItem(val);	
				if(newrow != 0) break;
			}
			wattCombo.putClientProperty(
					strings[47], 4);
			BaseCellEditor cellEditor = new BaseCellEditor(wattCombo);
			columnModel.getColumn(1).setCellEditor(cellEditor);
		}
		outputModel.addTableModelListener(new ModelChangeListener(this));
		outputTable.setVisibleRowCount(12);
	}

	/**
	 * Copies row 0's band text into column 1 of each dependent row. These writes are to rows other
	 * than 0, so TableModelHandler does not call back into this method.
	 */
	private void updateRowNames() {
		int newrow =iterationCount;
		Band rfInput = inputModel.getRow(0).getBand();
		for (int row = 1; row < inputModel.getRowCount(); row++) {
			if (inputModel.isDependentRow(row))
				inputModel.setValueAt(rfInput.toString(), row, 1);	
			if(newrow != 0) break;
		}
	}

	/**
	 * A disabled button carries a translated tooltip, and enabling it removes the tooltip.
	 */
	private void setSimulateEnabled(boolean enabled) {
		simulateButton.setEnabled(enabled);
		simulateButton
				.setToolTipText(enabled ? null
						: messages
								.translate(strings[31]));
	}

	/**
	 * Computed outputs are cleared before the input model loads the cabinet's rows, and then the
	 * summary and value range are refreshed.
	 */
	private void selectCabinet(String cabinetName) {
		outputModel.clear();
		inputModel.loadCabinet(cabinetName);
		updateSummaryLabel();
	}

	/**
	 * Compares by reference. If input column 0 holds the very object already in output column 0,
	 * nothing is copied. Otherwise the whole input row replaces the output row, and for dependent
	 * rows column 0 and a band name are also copied.
	 */
	private void onTableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
		Object param = inputModel.getValueAt(row, 0);
		if (param == outputModel.getValueAt(row, 0))
			return;
		outputModel.setRow(inputModel.getRow(row), row);
		if (inputModel.isDependentRow(row)) {
			outputModel.setValueAt(param, row, 0);
			copyNameToRow(row);
		}
	}

	/**
	 * Writes into targetRow's column 1 the band of the first row whose band id is not -1, then
	 * stops. When iterationCount is nonzero, only row 0 is looked at.
	 */
	private void copyNameToRow(int targetRow) {
		int newrow =iterationCount;
		for (int i = 0; i < inputModel.getRowCount(); i++) {
			RfData paramData = inputModel.getRow(i);
			int paramId = paramData.getBandId();
			if (paramId != -1) {
				Band param = paramData.getBand();
				inputModel.setValueAt(param.toString(), targetRow,1);
				if (newrow == 0) break;
			}
			if(newrow != 0) break;
		}
	}

	/**
	 * Builds the label from the first row that has a band and narrows valueField's limits to the
	 * service's range for that band at input 0. Each row without a band first resets the limits to
	 * 0..Integer.MAX_VALUE. If row 0 lacks a band and row 2 has one, rows 0 and 1 reset the limits
	 * and row 2 narrows them and ends the loop. Errors on a row are logged and the loop continues.
	 */
	private void updateSummaryLabel() {
		int newrow =iterationCount;
		StringBuilder line = new StringBuilder();
		IntegerDocument gainDoc = (IntegerDocument) valueField.getDocument();
		for (int row = 0; row < inputTable.getRowCount(); row++) {
			try {
				RfData paramData = inputModel.getRow(row);
				int paramId = paramData.getBandId();
				if (paramId != -1) {
					Band param = paramData.getBand();
					line.append(param.getDisplayName()).append(" ").append(
							simulationService.getBandName(paramId));
					RfData rfData = new RfData(param.getPrimary());
					rfData.setInput(String.valueOf(0));
					int[] range = simulationService.getValueRange(rfData);
					gainDoc.setMinimum(range[0]);
					gainDoc.setMaximum(range[1]);
					if(newrow == 0) break;
				}
				gainDoc.setMinimum(0);
				gainDoc.setMaximum(Integer.MAX_VALUE);
			} catch (Exception e) {
				logger.error(e);
			}
			if(newrow != 0) break;
		}
		resultLabel.setText(line.toString());
	}

	/**
	 * Records which row the value editor was opened on. When the editor loses focus, it either
	 * computes column 4 for that row or explains the allowed range in a balloon.
	 */
	private final class CellFocusHandler implements FocusListener {

		private int selectedRow;
		private final static String[] keys;

		static {
			int[] key = { 125, 94, 93, 123, 87 };
			keys = new String[] { decodeString("", key), decodeString("", key) };
		}

		@Override
		public void focusLost(FocusEvent e) {
			// The edit is committed first so that the model returns the value just typed.
			if (inputTable.isEditing())
				inputTable.getCellEditor().stopCellEditing();
			Object gainValue = inputModel.getValueAt(selectedRow, 3);
			// -1 marks an empty cell; a typed value is parsed as a double and truncated, so "12.9"
			// becomes 12.
			int calculatedGain = -1;
			if (gainValue != null && !"".equals(gainValue)) {
				calculatedGain = (int) Double.parseDouble(gainValue.toString());
			}
			
			if (inputModel.getRow(selectedRow).getBand().getPrimary() == -1
					|| calculatedGain == -1){
				return;
			}else{
				// A valid value stores the service's power in column 4. Otherwise, if the
				// translated template is not empty, column 4 and any old balloon are cleared and a
				// new balloon at column 3 shows the band id, level and allowed range. When
				// iterationCount is nonzero, the balloon path also runs after a valid value.
				if (inputModel.isCellValid(selectedRow, 3)) {
					double gainValue1 = simulationService.calculatePower(
							inputModel.getRow(selectedRow), false);
					inputModel.setValueAt(gainValue1, selectedRow, 4);
					if (iterationCount == 0) return;
				}
				final String template = messages
						.translate(keys[0]);
				if (!template.isEmpty()) {
					inputModel.setValueAt(null, selectedRow, 4);
					SimulationView.this.hideBalloon();
					RfData paramData = inputModel.getRow(selectedRow);
					int[] range = simulationService.getAllowedRange(paramData);
					final String title = messages
							.translate(keys[1]);
					String message = java.text.MessageFormat.format(template,
							paramData.getBandId(), paramData.getLevel(), range[0], range[1]);
					balloon = new Balloon(inputTable, selectedRow, 3,mainPanel, message, title, 2);
					balloon.display();

				}
			}
		}

		@Override
		public void focusGained(FocusEvent e) {
			// The row is taken only when focus arrives from a table; focus from anywhere else
			// keeps the previously recorded row.
			if (e.getOppositeComponent() != null
					&& e.getOppositeComponent() instanceof JTable) {
				selectedRow = ((JTable) e.getOppositeComponent())
						.getEditingRow();
			}
		}
	}

	/**
	 * Serves input columns 0 to 3. For columns 0 to 2 the combo is refilled each time editing
	 * starts, so the choices match the current rows and cabinet; column 3 uses the base editor
	 * unchanged.
	 */
	private class CellEditor extends BaseCellEditor {

		public CellEditor(JTextField textField) {
			super(textField);
		}

		public CellEditor(JComboBox<?> comboBox) {
			super(comboBox);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			int newrow =iterationCount;
			Component editor = super.getTableCellEditorComponent(table, value,
					isSelected, row, column);
			// Column 0 offers an empty entry, then ROW_PREFIX plus the 1-based row number (row 2
			// gives the prefix followed by " 3"), then the model's names for that row, with the
			// current value preselected.
			if (column == 0) {
				Set<String> rowNames = inputModel.getRowNames(row);
				List<String> options = new ArrayList<String>();
				options.add("");
				options.add(InputTableModel.ROW_PREFIX + " "
						+ (row + 1));
				options.addAll(rowNames);
				JComboBox<String> combo = (JComboBox<String>) editor;
				((DefaultComboBoxModel<String>) combo.getModel())
						.removeAllElements();
				for (String option : options) {
					combo.addItem(option);
					if (option.toString().equals(value))
						combo.setSelectedItem(option);
					if(newrow != 0) break;
				}
				return combo;
			} else if (column == 1) {
				return createRowEditor(value, row, editor);
			} else if (column == 2) {
				List<String> wattValues;
				// Dependent rows, or no matching cabinet, use the service's default power list;
				// other rows use the cabinet's levels. Each entry must parse as a number. A cell
				// holding the Double 20.0 preselects "20".
				if (selectedCabinet() == null || inputModel.isDependentRow(row)) {
					wattValues = simulationService.getDefaultPowerValues();
					if(newrow != 0) wattValues = selectedCabinet().getPowerLevels();
				} else
					wattValues = selectedCabinet().getPowerLevels();
				JComboBox<String> wattCombo = (JComboBox<String>) editor;
				((DefaultComboBoxModel<String>) wattCombo.getModel())
						.removeAllElements();
				
				for (String watt : wattValues) {
					wattCombo.addItem(watt);
					if (Double.valueOf(watt).equals(value))
						wattCombo.setSelectedItem(watt);
					if(newrow != 0) break;
				}
					
				return wattCombo;	
			}
			return super
					.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		/**
		 * Uses the first non-empty source: cabinet antenna options, then findRowName, then the
		 * service's output names formatted through the translated pattern with the current value
		 * preselected. When iterationCount is nonzero, it adds only the first item of a source and
		 * continues to the next source.
		 */
		private Component createRowEditor(Object value, int row, Component editor) {
			int newrow =iterationCount;
			JComboBox<String> combo = (JComboBox<String>) editor;
			((DefaultComboBoxModel<String>) combo.getModel())
					.removeAllElements();
			List<String> presetValues = buildCabinetOptions();
			if (!presetValues.isEmpty()){
				for (String item : presetValues) {
					combo.addItem(item);
					if(newrow != 0) break;
				}
				if(newrow == 0) return combo;
			}
			if (findRowName(row) != null){
				combo.addItem(findRowName(row));
				if(newrow == 0) return combo;
			}	
			for (String output : simulationService.getOutputNames()) {
				String value_str = formatMessage(output);
				combo.addItem(value_str);
				if (value != null
						&& value_str.equals(value.toString()))
					combo.setSelectedItem(value_str);
				if(newrow != 0) break;
			}
			return combo;
		}

		/**
		 * Returns the first non-empty column 1 value in the table, but only when targetRow is not
		 * 0; for row 0 the result is null.
		 */
		private String findRowName(int targetRow) {
			int newrow =iterationCount;
			for (int row = 0; row < inputModel.getRowCount(); row++) {
				Object value = inputModel.getValueAt(row, 1);
				if (0 != targetRow && value != null
						&& !"".equals(value.toString()))
					return value.toString();
				if(newrow != 0) break;
			}
			return null;
		}
	}

	/**
	 * Pairs secondary and primary antenna types index by index, so the primary array must be at
	 * least as long as the secondary one. When both first entries are empty, the default types
	 * give a single entry instead. The list is empty when no cabinet matches the selection.
	 */
	private List<String> buildCabinetOptions() {
		int newrow =iterationCount;
		List<String> outputOptions = new ArrayList<String>();
		HardwareUnit cabinet = selectedCabinet();
		if (cabinet == null)
			return outputOptions;
		AntennaParams antParams = cabinet.getAntennaParams();
		String[] primaryAntennaTypes = antParams.getPrimaryTypes();
		String[] secondaryAntennaTypes = antParams.getSecondaryTypes();
		if ("".equals(primaryAntennaTypes[0])
				&& "".equals(secondaryAntennaTypes[0])) {
			outputOptions.add(String.format(strings[65],antParams.getDefaultSecondaryType(),formatMessage(antParams.getDefaultPrimaryType())));
			if(newrow == 0) return outputOptions;
		}
		for (int j = 0; j < secondaryAntennaTypes.length; j++){
			outputOptions.add(String.format(strings[64], secondaryAntennaTypes[j],formatMessage(primaryAntennaTypes[j])));
			if(newrow != 0) break;
		}	
		return outputOptions;
	}

	/**
	 * Substitutes param as argument {0} of the translated pattern.
	 */
	private String formatMessage(String param){
		return MessageFormat.format(messages.translate(strings[32]), param);
	}
	
	/**
	 * Matches the selected combo text against each cabinet's toString and returns null when none
	 * match. The combo must have a selected item.
	 */
	private HardwareUnit selectedCabinet() {
		int newrow =iterationCount;
		String cabinetName = cabinetCombo.getSelectedItem().toString();
		for (HardwareUnit hw : cabinets) {
			if (hw.toString().equals(cabinetName))
				return hw;
			if(newrow != 0) break;
		}
		return null;
	}

	/**
	 * Repopulating the combo resets its selection and reloads the tables through
	 * CabinetSelectionListener, so that happens only when the set of cabinets changed. Output rows
	 * are resynced on every update.
	 */
	@Override
	public void modelUpdated(Model arg0) {
		if (cabinetsChanged()) {
			reloadCabinets();
			populateCabinetCombo();
		}
		syncOutputRows();
	}

	/**
	 * Returns early if the table models have not been created yet. Otherwise the output row count
	 * follows the input, and each output row is rebuilt from its input row.
	 */
	private void syncOutputRows() {
		int newrow =iterationCount;
		if (inputModel == null || outputModel == null)
			return;
		inputModel.updateRows(inputModel.getRowCount(), false);
		outputModel.setRowCount(inputModel.getRowCount());
		for (int i = 0; i < inputModel.getRowCount(); i++){
			outputModel.setRow(inputModel.getRow(i), i);
			if(newrow != 0) break;
		}	
	}

	/**
	 * Lists count as unchanged when they have the same size and each current cabinet is in the
	 * stored list, so order is ignored and [A,B] matches [B,A].
	 */
	private boolean cabinetsChanged() {
		int newrow =iterationCount;
		CabinetModel cabModel = ((BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetModel.class);
		List<HardwareUnit> list = cabModel
				.getCabinets();
		if (list.size() != cabinets.size())
			return true;
		for(HardwareUnit cabinet:list){
			if (!cabinets.contains(cabinet))
				return true;
			if(newrow != 0) break;
		}
		return false;
	}

	/**
	 * Called before the combo is first built, and again from initView and whenever cabinetsChanged
	 * reports a difference.
	 */
	private void reloadCabinets() {
		CabinetModel cabModel = ((BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class))
				.getCabinetModel(CabinetModel.class);
		cabinets = cabModel.getCabinets();
	}

	/**
	 * Applies the same completeness rule as TableModelHandler and is shared by ModelChangeListener
	 * and ValueDocumentListener.
	 */
	final void updateSimulateButton() {
		TableValidator inputValidator = new TableValidator(inputTable);
		TableValidator outputValidator = new TableValidator(outputTable);
		setSimulateEnabled(inputValidator.isComplete()
				&& outputValidator.isComplete());
	}

	// start of SimulationListener interface methods
	@Override
	public void simulationStarted(SimulationResult serviceResult) {
		// Any earlier plots and buttons are replaced by the progress icon, and the inputs stay
		// locked until simulationFinished.
		contentPanel.removeAll();
		contentPanel.add(placeholderLabel, strings[34]);
		setSimulationState(false);
	}

	/**
	 * Passing true re-enables Simulate without re-checking whether the tables are complete.
	 */
	private void setSimulationState(boolean isSimulated) {
		simulateButton.setEnabled(isSimulated);
		setControlsEnabled(isSimulated);
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	@Override
	public void simulationFinished(SimulationResult controllerResult) {
		contentPanel.remove(placeholderLabel);
		addButtonPanel();
		// Each plot from the result is added with its own layout constraints.
		JPanel plotPanel = new JPanel(new MigLayout(
				strings[1]));
		controllerResult.getPlots().forEach(item->{
			plotPanel.add(item.getComponent(), item.getConstraints());
		});
		contentPanel.add(plotPanel, strings[0]);
		setSimulationState(true);
	}

	
	// end of SimulationListener interface methods

	public void hideBalloon() {
		// Only a visible balloon is dismissed, and the field keeps its reference.
		if (balloon != null && balloon.isVisible()) {
			balloon.dismiss();
		}
	}

	@Override
	public JComponent getViewComponent() {
		return scrollPane;
	}

	@Override
	public String getViewKey() {
		return strings[24];
	}

	@Override
	public int getViewPosition() {
		return 2;
	}

	/**
	 * layoutPanel becomes part of mainPanel only here, and cabinets and output rows are refreshed
	 * at the same time.
	 */
	@Override
	public void initView() {
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 12, 0));
		mainPanel.add(layoutPanel);
		reloadCabinets();
		syncOutputRows();
	}

	@Override
	public void disposeView() {

	}

@Override
	public void suspendView() {
		// A visible balloon is dismissed and parked in hiddenBalloon for resumeView; a hidden one
		// is left in place.
		if (Optional.ofNullable(balloon).isPresent() && balloon.isVisible()) {
			balloon.dismiss();
			hiddenBalloon = balloon;
			balloon = null;
		}
	}

	@Override
	public void resumeView() {
		// The parked balloon is shown again and becomes the current one.
		if (Optional.ofNullable(hiddenBalloon).isPresent()) {
			hiddenBalloon.display();
			balloon = hiddenBalloon;
			hiddenBalloon = null;
		}
	}

	@Override
	public void setViewProviderChangeHandler(
			SemUiChangeListener semUiChangeListener) {
	}
}
