/*
 * A Swing view for simulating RF levels: the user picks a cabinet, edits RF rows in one table and
 * sees simulated values in a second table whose rows pair with the first by index, then runs a
 * simulation or saves or prints a snapshot. The constructor resolves its services and loads the
 * cabinets, then builds the components before laying them out, and attaches to the controller's
 * view model last. RF table edits go through TableChangeListener, which mirrors rows into the
 * simulation model, recomputes derived cells and re-checks whether saving is allowed. Model
 * updates resynchronise both tables, and cabinet-selection callbacks swap a wait indicator in and
 * out of the content panel.
 */
package com.nokia.em.bts.common.rf.view.simulation;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.test.ViewProviderChangeHandler;
import com.nokia.em.bts.common.rf.view.test.ViewTestListener;
import com.nokia.em.bts.common.rfview.rfdata.RfDataFlags;
import com.nokia.em.bts.common.rfview.rfdata.RfValue;
import com.nokia.em.bts.common.rfview.simulation.CabinetSelection;
import com.nokia.em.bts.common.rfview.simulation.RfChartSource;
import com.nokia.em.bts.common.rfview.simulation.RfSimulation;
import com.nokia.em.bts.common.rfview.simulation.RfTableModel;
import com.nokia.em.bts.common.rfview.simulation.SelectionListener;
import com.nokia.em.bts.common.rfview.simulation.SimTableModel;
import com.nokia.em.bts.common.rfview.simulation.SimulationRun;
import com.nokia.em.bts.common.rfview.RfViewModel;
import com.nokia.em.bts.common.rf.controller.RfSimulationController;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ContainerLocalizer;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelObject;
import com.nokia.em.poseidon.frameworks.mvc.swing.SwingMvcController;
import com.nokia.em.poseidon.frameworks.print.PrintData;
import com.nokia.em.poseidon.frameworks.print.PrintModel;
import com.nokia.em.poseidon.gui.print.PrintJob;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ExtensionFilter;
import com.nokia.laf.LafHints;
import com.nokia.widgets.table.AlignedCellRenderer;
import com.nokia.widgets.table.AlignedHeaderRenderer;
import com.nokia.widgets.table.CellEditor;
import com.nokia.widgets.table.EditTableRenderer;
import com.nokia.widgets.table.RfTable;
import com.nokia.widgets.table.TableValidator;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.ScrollPanel;
import com.nokia.widgets.Panel;
import com.nokia.widgets.buttons.CheckBoxButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ImageUtil;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.text.RangeTextFieldFactory;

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

/** View for RF Level Simulation. */
public class RfSimulationView extends SwingMvcController
		implements ModelObject, SelectionListener, ViewTestListener {

	private MessageBundle bundle;
	private Logger log;

	/**
	 * Replaced as a whole by loadCabinets. cabinetsChanged compares it with the service's list,
	 * and selectedCabinet matches combo entries against each element's toString.
	 */
	private List<HardwareUnit> cabinets;
	private JComboBox<String> cabinetCombo;

	/**
	 * Row i of rfTable and row i of simTable describe the same RF entry; most handlers here rely
	 * on that pairing by index.
	 */
	RfTable rfTable;
	RfTable simTable;

	private RfTableModel rfModel;
	private SimTableModel simModel;

	/**
	 * buildChart maps the four boxes in order to chart series 3, 5, 7 and 9, and runSimulation
	 * passes them to the run as a boolean array in the same order.
	 */
	private CheckBoxButton check1;
	private CheckBoxButton check2;
	private CheckBoxButton check3;
	private CheckBoxButton check4;

	private JButton saveButton;

	private Panel tablePanel;
	private Panel rootPanel;

	/**
	 * The balloon currently shown; hideBalloon moves it into hiddenBalloon so that closeBalloon no
	 * longer touches it until restoreBalloon moves it back.
	 */
	private Balloon balloon;
	private Balloon hiddenBalloon;

	RfSimulation simulation;

	private IconButton clearButton = new IconButton(IconFactory.getClearIcon());
	private IconButton printButton = new IconButton(IconFactory.getPrintIcon());

	private FormLabel valueLabel;
	private JLabel waitLabel = new JLabel(IconFactory.getWaitIcon());
	/**
	 * Once onLoaded has run, child 0 is the section header and child 1 the selection components;
	 * captureImage paints exactly these two children.
	 */
	private JPanel contentPanel = new JPanel(new MigLayout(strings[57]));
	/**
	 * Remembered between saves so the next chooser opens in the folder of the last saved file.
	 */
	private File lastDir;
	private ScrollPanel scrollPanel;

	/**
	 * Cell editor for RF column 3; updateValueLabel rewrites the minimum and maximum of its
	 * IntegerDocument.
	 */
	private PTextField rangeField;

	private RfViewModel rfViewModel;
	private RfSimulationController controller;

	private static final String TITLE = "";
	private static final int GAP = 2;

	public static int flag;

	/**
	 * Resource keys, MigLayout constraints and format patterns are read from this array by
	 * position, so moving an entry changes every use of that index.
	 */
	private static final String[] strings = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", ""
	};
	
	/**
	 * The order here matters: simulation must be resolved before initComponents, because
	 * initSimTable asks it for unit types. loadCabinets must run before initComponents, which
	 * fills the combo from the list. buildLayout needs the components already created, and the
	 * view attaches to the view model only after both table models exist.
	 */
	public RfSimulationView(RfSimulationController controller) {
		super(controller);
		bundle = TranslatorFactory.getInstance().getBundle(getClass());
		log = Logger.getLogger(getClass());
		simulation = PoseidonRuntime.getInstance().findService(RfSimulation.class);
		cabinets = new ArrayList<>();
		this.controller = controller;

		rootPanel = new Panel();
		rootPanel.setName(strings[55]);
		
		scrollPanel = new ScrollPanel(rootPanel);
		scrollPanel.addFocusListener(new FocusDefaultHandler());

		loadCabinets();

		PHelp help = PoseidonRuntime.getInstance().getService(PHelp.class);
		// Bound to the root panel as context-sensitive help, so it opens the fixed help topic.
		AbstractAction helpAction = new AbstractAction(bundle.getString(strings[56])) {
			private static final String helpTopic = ""; 

			@Override
			public void actionPerformed(ActionEvent e) {
				help.showHelp(helpTopic);
			}
		};
		help.addContextSensitiveHelpAction(rootPanel, helpAction);
		initComponents();
		buildLayout();
		
		rfViewModel = controller.getRfView();
		rfViewModel.attachView(this);

		if (flag != 0)
			ScfUpdateState.updateCount++;
	}

	/**
	 * Components go into a MigLayout panel in a fixed order, and the string constraints decide the
	 * wrapping, so reordering these calls changes the grid. Each table header is added separately
	 * because the tables are not wrapped in scroll panes.
	 */
	private void buildLayout() {

		FormLabel cabinetLabel = FormLabel.create(bundle.getString(strings[11]));
		cabinetLabel.setDisplayedMnemonic(bundle.getMnemonic(strings[19]));
		cabinetLabel.setLabelFor(cabinetCombo);

		FormLabel setsLabel = FormLabel.create(bundle.getString(strings[10]));
		setsLabel.setDisplayedMnemonic(bundle.getMnemonic(strings[18]));
		setsLabel.setLabelFor(check1);

		tablePanel = new Panel(new MigLayout(strings[14]));
		tablePanel.add(FormLabel.createHeader(bundle.getString(strings[6])), strings[8]);
		tablePanel.add(cabinetLabel, strings[0]);
		tablePanel.add(cabinetCombo, strings[2]);
		tablePanel.add(FormLabel.create(bundle.getString(strings[7])), strings[16]);
		tablePanel.add(FormLabel.create(bundle.getString(strings[9])), strings[20]);
		tablePanel.add(rfTable.getTableHeader());
		tablePanel.add(simTable.getTableHeader(), strings[12]);
		tablePanel.add(rfTable);
		tablePanel.add(simTable, strings[13]);
		tablePanel.add(FormLabel.create(bundle.getString(strings[15])), strings[3]);
		tablePanel.add(valueLabel, strings[5]);
		tablePanel.add(setsLabel, strings[21]);
		tablePanel.add(check1);
		tablePanel.add(check2);
		tablePanel.add(check3);
		tablePanel.add(check4, strings[4]);
		tablePanel.add(saveButton, strings[17]);
		tablePanel.add(contentPanel, strings[1]);

		// Runs last so the container localizer finds every label and button already inside
		// rootPanel.
		initLocalizer();
	}

	/** Initializes Localization handler. */
	private void initLocalizer() {
		Localizer localizer = LocalizerFactory.create(strings[40]);
		localizer.setResourceBundle(bundle);
		localizer.attach(new ContainerLocalizer(rootPanel));
	}

	/** Initializes GUI components. */
	private void initComponents() {
		// The combo comes first because buildLayout refers to it. initRfTable must precede
		// initSimTable, which registers a selection listener on rfTable.
		initCombo();

		initRfTable();
		initSimTable();

		check1 = new CheckBoxButton("", true);
		check2 = new CheckBoxButton("", true);
		check3 = new CheckBoxButton("", true);
		check4 = new CheckBoxButton("", true);
		saveButton = new JButton(bundle.getString(strings[64]));
		saveButton.setName(strings[61]);
		saveButton.setMnemonic(bundle.getMnemonic(strings[63]));

		// Save starts disabled, with an explanatory tooltip, until both table validators pass.
		setSaveEnabled(false);

		saveButton.addActionListener(new SaveAction(this));
		clearButton.addActionListener(new ClearAction(this));
		printButton.addActionListener(new PrintAction(this));

		clearButton.setToolTipText(bundle.getString(strings[62]));
		printButton.setToolTipText(bundle.getString(strings[65]));

		clearButton.setFocusable(true);
		printButton.setFocusable(true);
		
		valueLabel = new FormLabel();
	}

	/** Initializes the cabinet combo box. */
	private void initCombo() {
		cabinetCombo = new JComboBox<>();
		fillCabinetCombo();

		cabinetCombo.getModel().addListDataListener(new ComboListener(this));
	}

	/**
	 * The first item is a localized placeholder that matches no cabinet, so while it is selected
	 * selectedCabinet returns null. Cabinets are listed only if enabled with at least one radio
	 * unit, or if they have at least one TX unit.
	 */
	private void fillCabinetCombo() {
		cabinetCombo.removeAllItems();
		cabinetCombo.addItem(bundle.getString(strings[37]));

		for (HardwareUnit cb : cabinets) {
			boolean isRfCabinet = cb.isEnabled() && cb.getRadioUnits().getCount() > 0;
			boolean isTxCabinet = cb.getTxUnits().getCount() > 0;

			if (isRfCabinet || isTxCabinet)
				cabinetCombo.addItem(cb.toString());

			if (flag != 0)
				break;
		}
	}

	/**
	 * All four scale options use 0.08. data.print() captures the view image and adds it as a
	 * printable before the PrintJob is created.
	 */
	final void printView() {
		Map<Object, Object> options = new HashMap<>();
		double scale = 0.08;

		RfPrintModel data = new RfPrintModel();

		options.put(strings[31],
				PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
		options.put(strings[36],
				strings[32]);
		options.put(strings[30],
				scale);
		options.put(strings[29],
				scale);
		options.put(strings[34],
				scale);
		options.put(strings[28],
				bundle.getString(strings[35]));
		options.put(strings[33],
				scale);

		data.print();

		new PrintJob(data, options);
	}

	/** Saves a screenshot of the view to an image file. */
	final void saveImage() {
		SaveChooser chooser = createChooser();
		if (lastDir != null)
			chooser.getOptions().setDirectory(lastDir.toString());
		chooser.show(true);

		Site site = AppSession.getInstance().getSite();
		SimpleDateFormat df = new SimpleDateFormat(strings[48]);
		chooser.getOptions().setFileName(String.format(strings[47], site.getName(), df.format(new Date())));

		File target = chooser.getSelectedFile();
		if (target == null)
			return;
		lastDir = target.getParentFile();

		BufferedImage img = captureImage();
		try {
			ImageIO.write(img, strings[50], target);
		} catch (Exception e) {
			log.error(strings[49], e);
		} finally {
			chooser.destroy();
		}
	}

	/** Captures view's full image. */
	private BufferedImage captureImage() {
		// The two content children are stacked into one image whose width is the top child's
		// width. For a top child 300 px high and a bottom child 200 px high, the image is 500 px
		// high and the bottom child is painted from y = 300. contentPanel must hold at least two
		// children, or getComponent throws.
		Color color = UIManager.getColor(strings[51]);
		Component bottom = contentPanel.getComponent(1);
		Component top = contentPanel.getComponent(0);
		int height = top.getHeight() + bottom.getHeight();

		BufferedImage bi = ImageUtil.createImage(top.getWidth(), height, color);

		Graphics2D g = bi.createGraphics();
		LafHints.apply(g);

		top.paint(g);
		g.translate(0, top.getHeight());
		bottom.paint(g);

		// The translation is undone so the filled rectangle is measured from the image's top edge:
		// a 200 x 40 area in the top-right corner is covered with the background colour.
		g.translate(0, -top.getHeight());

		g.setColor(color);
		g.fillRect(bi.getWidth() - 200, 0, 200, 40);
		g.dispose();
		return bi;
	}

	/** @return new save chooser instance */
	private SaveChooser createChooser() {
		SaveChooser chooser = SaveChooserFactory.create(rootPanel);
		chooser.getOptions().setTitle(bundle.getString(strings[41]));
		chooser.getOptions().addFilter(new ExtensionFilter(strings[42]));
		return chooser;
	}

	/** Runs the simulation for the current table values. */
	final void runSimulation() {
		// The carrier is read from row 0's RF value, so the RF model must have at least one row.
		// The view itself is handed to the run as its listener.
		List<RfDataFlags> items = collectRfValues();
		RfChartSource source = new RfChartSource(items);

		ChartData data = buildChart(source);

		int value = rfModel.getRow(0).getRfValue().getValue();

		boolean[] checks = new boolean[] { 
				check1.isSelected(),
				check2.isSelected(), 
				check3.isSelected(), 
				check4.isSelected() 
		};

		SimulationRun run = new SimulationRun.Builder(items)
				.withSimulation(simulation)
				.withChart(data)
				.withCarrier(value)
				.withSelection(checks)
				.withListener(this)
				.build();
		run.setServiceAvailable(controller.isServiceAvailable());
		run.start();
	}

	/**
	 * Collects RF value from the table. Returns the list of <b>RfDataFlags</b>
	 * objects.
	 * 
	 * @return see above
	 */
	private List<RfDataFlags> collectRfValues() {
		// Rows are modified in place: each row's mapped flag becomes true exactly when it has a
		// unit. Manual rows also take their raw value and label from the paired simulation row.
		List<RfDataFlags> items = new ArrayList<>();

		for (int i = 0; i < rfModel.getRowCount(); i++) {
			RfDataFlags row = rfModel.getRow(i);
			row.setMapped(row.getUnit() != null);
			if (row.isManual()) {
				// Simulation column 3 holds the numeric level and column 1 the name. A manual row
				// with no level is left out of the result, and a level that does not parse as a
				// double throws NumberFormatException.
				Object levelValue = simModel.getValueAt(i, 3);
				Object levelName = simModel.getValueAt(i, 1);

				if (levelValue != null && (levelName != null || flag != 0)) {
					row.setRawValue(Double.valueOf(levelValue.toString()));
					row.setLabel(levelName.toString());
					items.add(row);
				}
			} else {
				items.add(row);
			}

			if (flag != 0)
				break;
		}

		return items;
	}

	/** Builds the chart according to RF levels and check selections. */
	private ChartData buildChart(RfChartSource source) {
		// The base chart comes from the source, and each selected check box adds one further
		// series to it.
		ChartData data = source.getChart();

		if (check1.isSelected())
			data.addSeries(source.getSeries(3).getData());

		if (check2.isSelected())
			data.addSeries(source.getSeries(5).getData());

		if (check3.isSelected())
			data.addSeries(source.getSeries(7).getData());

		if (check4.isSelected())
			data.addSeries(source.getSeries(9).getData());

		return data;
	}

	/** Sets the components enabled or disabled. */
	private void setControlsEnabled(boolean enable) {
		rfTable.setEnabled(enable);
		simTable.setEnabled(enable);

		cabinetCombo.setEnabled(enable);
		check1.setEnabled(enable);
		check2.setEnabled(enable);
		check3.setEnabled(enable);
		check4.setEnabled(enable);
	}

	/** Adds the section header with its buttons to the content panel. */
	protected void addTableSection() {
		// The header is inserted at index 0 so it sits above the selection components that
		// onLoaded appends, which is the order captureImage expects.
		JPanel buttons = new JPanel(new MigLayout(strings[25]));
		buttons.add(FormLabel.createHeader(bundle.getString(strings[23])), strings[26]);
		buttons.add(clearButton, strings[22]);
		buttons.add(printButton, strings[24]);

		contentPanel.add(buttons, strings[27], 0);
	}

	/** RF level table initialization. */
	private void initRfTable() {
		// Column roles: 0 is a name combo, 1 and 2 are text editors, 3 is the range-checked level
		// field, and 4 is a right-aligned result cell that RangeFocusListener fills.
		// TableChangeListener reacts to edits column by column.
		rfModel = new RfTableModel();
		rfTable = new RfTable(rfModel);
		rfTable.putClientProperty(strings[58], Boolean.TRUE);
		rfTable.getTableHeader().setReorderingAllowed(false);
		rfTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		rfModel.addTableModelListener(new TableChangeListener());

		TableColumnModel columns = rfTable.getColumnModel();
		columns.getColumn(0).setCellRenderer(new EditTableRenderer(JLabel.LEFT));
		columns.getColumn(1).setCellRenderer(new EditTableRenderer(JLabel.LEFT));
		columns.getColumn(2).setCellRenderer(new EditTableRenderer(JLabel.RIGHT));

		columns.getColumn(4).setCellRenderer(new AlignedCellRenderer(JLabel.RIGHT));
		columns.getColumn(4).setHeaderRenderer(new AlignedHeaderRenderer(JLabel.RIGHT));

		columns.getColumn(0).setCellEditor(new RfCellEditor(new JComboBox()));
		columns.getColumn(1).setCellEditor(new RfCellEditor(new CellEditorHelper(SwingConstants.LEFT)));
		columns.getColumn(2).setCellEditor(new RfCellEditor(new CellEditorHelper(SwingConstants.RIGHT)));
		columns.getColumn(2).setHeaderRenderer(new AlignedHeaderRenderer(JLabel.RIGHT));

		// The range starts as 0 to Integer.MAX_VALUE; updateValueLabel narrows it to the first
		// indexed row's limits.
		rangeField = RangeTextFieldFactory.createRange(0, Integer.MAX_VALUE);
		rangeField.setMandatoryEntry(true);
		rangeField.addFocusListener(new RangeFocusListener());

		columns.getColumn(3).setCellEditor(new RfCellEditor(rangeField));

		columns.getColumn(0).setMinWidth(75);
		columns.getColumn(1).setMinWidth(150);

		rangeField.addRangeListener(new RangeListener(this));

		rfTable.addPropertyChangeListener(strings[59], new PropertyListener(this));
		rfTable.setVisibleRows(12);
	}

	/** Simulation Value table initialization. */
	private void initSimTable() {
		// Columns 1 to 3 hold the name, the computed integer level and the computed raw value that
		// refreshRowValues writes.
		simModel = new SimTableModel();
		simTable = new RfTable(simModel);
		TableColumnModel columns = simTable.getColumnModel();

		columns.getColumn(0).setMinWidth(75);

		columns.getColumn(1).setCellRenderer(new AlignedCellRenderer(JLabel.RIGHT));
		columns.getColumn(2).setCellRenderer(new AlignedCellRenderer(JLabel.RIGHT));
		columns.getColumn(3).setCellRenderer(new AlignedCellRenderer(JLabel.RIGHT));

		columns.getColumn(1).setHeaderRenderer(new AlignedHeaderRenderer(JLabel.RIGHT));
		columns.getColumn(2).setHeaderRenderer(new AlignedHeaderRenderer(JLabel.RIGHT));
		columns.getColumn(3).setHeaderRenderer(new AlignedHeaderRenderer(JLabel.RIGHT));

		simTable.getTableHeader().setReorderingAllowed(false);
		simTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		rfTable.getSelectionModel().addListSelectionListener(new RfSelectionListener(this));
		simTable.getSelectionModel().addListSelectionListener(new SimSelectionListener(this));

		// Unless the simulation's unit types include the entry at index 52, column 1 becomes a
		// combo editor listing those unit types, rendered as editable.
		List<String> types = simulation.getUnitTypes();
		if (!types.contains(strings[52])) {
			EditTableRenderer renderer = new EditTableRenderer();
			columns.getColumn(1).setCellRenderer(renderer);

			JComboBox<String> box = new JComboBox<>();
			for (String type : types) {
				box.addItem(type);
				if (flag != 0)
					break;
			}
			box.putClientProperty(strings[53], 4);
			
			CellEditor editor = new CellEditor(box);
			columns.getColumn(1).setCellEditor(editor);
		}
		simModel.addTableModelListener(new SimModelListener(this));
		simTable.setVisibleRows(12);
	}

	/** Updates frequencies. */
	private void updateFrequencies() {
		// Called when row 0's column 1 changes. Each editable row from 1 onward gets row 0's RF
		// value text, and those writes fire column 1 events for rows other than 0, so this method
		// is not re-entered.
		RfValue first = rfModel.getRow(0).getRfValue();
		for (int i = 1; i < rfModel.getRowCount(); i++) {
			if (rfModel.isRowEditable(i)) {
				rfModel.setValueAt(first.toString(), i, 1);
			}
			if (flag != 0)
				break;
		}
	}

	/** Sets the save button enabled state. */
	private void setSaveEnabled(boolean enable) {
		// The tooltip explains why save is disabled and is cleared once saving is enabled.
		saveButton.setEnabled(enable);
		saveButton.setToolTipText(enable ? null : bundle.getString(strings[60]));
	}

	/** Restores to default values the table for current cabinet. */
	private void resetRows(String cabinetName) {
		// Clears the simulated values, then re-filters the RF rows by cabinet name so the label
		// reflects the new rows.
		simModel.reset();

		rfModel.setFilter(cabinetName);
		updateValueLabel();
	}

	/** Table model change handler. */
	private void onTableChange(TableModelEvent event) {
		// The enabled cell of the RF row is compared by reference with the simulation row's first
		// cell. After the copy below the two are the same object, so a repeated event for the same
		// value returns here without further work.
		int row = event.getFirstRow();
		Object enabled = rfModel.getValueAt(row, 0);

		if (enabled == simModel.getValueAt(row, 0))
			return;

		// The simulation row is refreshed from the RF row. Only editable rows also get the enabled
		// value and a fresh frequency.
		simModel.setRow(rfModel.getRow(row), row);

		if (rfModel.isRowEditable(row)) {
			simModel.setValueAt(enabled, row, 0);
			refreshRow(row);
		}
	}

	/** Copies the RF value of the first indexed row into the given row. */
	private void refreshRow(int row) {
		// Finds the first row whose index is not -1 and writes its RF value text into column 1 of
		// the target row, which fires a column 1 event. If no row has an index, nothing changes.
		for (int i = 0; i < rfModel.getRowCount(); i++) {
			RfDataFlags data = rfModel.getRow(i);
			if (data.getIndex() != -1) {
				rfModel.setValueAt(data.getRfValue().toString(), row, 1);
				break;
			}
			if (flag != 0)
				break;
		}
	}

	/** Updates value label. */
	private void updateValueLabel() {
		// Only the first row with an index contributes text, as its formatted level followed by
		// its level name, and its limits become the range field's bounds. The limits are computed
		// on a copy carrying the same value with raw text "0", so the row itself is not altered.
		// Rows without an index reset the range to 0 to Integer.MAX_VALUE, and an exception on one
		// row is logged before the loop moves on.
		StringBuilder sb = new StringBuilder();

		IntegerDocument doc = (IntegerDocument) rangeField.getDocument();

		for (int i = 0; i < rfTable.getRowCount(); i++) {
			try {
				RfDataFlags row = rfModel.getRow(i);
				if (row.getIndex() != -1) {
					sb.append(row.getRfValue().formatLevel());
					sb.append(" ");
					sb.append(simulation.getLevelName(row.getIndex()));

					RfDataFlags clone = new RfDataFlags(row.getRfValue().getValue());
					clone.setRawText(String.valueOf(0));
					int[] limits = simulation.getLimits(clone);
					doc.setMinimum(limits[0]);
					doc.setMaximum(limits[1]);

					if (flag == 0)
						break;
				}
				doc.setMinimum(0);
				doc.setMaximum(Integer.MAX_VALUE);
			} catch (Exception e) {
				log.error(e);
			}
			if (flag != 0)
				break;
		}

		valueLabel.setText(sb.toString());
	}

	/** Builds an <b>Unit Name:Label</b> list for currently selected cabinet. */
	private List<String> buildCabinetLabels() {
		// An empty list means no cabinet is selected, for example while the placeholder is chosen.
		List<String> labels = new ArrayList<>();

		HardwareUnit cab = selectedCabinet();
		if (cab == null)
			return labels;

		HwUnit2 unit2 = cab.getMainUnit();
		String[] names = unit2.getEntryNames();
		String[] values = unit2.getEntryValues();

		// When both first entries are empty, the list holds the single label made from the main
		// unit's code and display name. Otherwise there is one label per entry, pairing value i
		// with name i, so names must be at least as long as values. Both arrays need at least one
		// element for this check.
		if ("".equals(names[0]) && "".equals(values[0])) {
			labels.add(String.format(strings[38], unit2.getCode(), formatName(unit2.getDisplayName())));
			if (flag == 0)
				return labels;
		}

		for (int i = 0; i < values.length; i++) {
			labels.add(String.format(strings[39], values[i], formatName(names[i])));
			if (flag != 0)
				break;
		}

		return labels;
	}

	/** @return the name formatted with the localized pattern */
	private String formatName(String name) {
		return MessageFormat.format(bundle.getString(strings[44]), name);
	}

	/** @return currently selected cabinet or null if none selected */
	private HardwareUnit selectedCabinet() {
		// A selection is present once fillCabinetCombo has added the placeholder. Matching
		// compares each cabinet's toString with the combo text.
		String name = cabinetCombo.getSelectedItem().toString();
		for (HardwareUnit cab : cabinets) {
			if (cab.toString().equals(name))
				return cab;
			if (flag != 0)
				break;
		}
		return null;
	}

	/** Model update handler. */
	@Override
	public void modelUpdated(ModelEvent arg1) {
		// The combo is refilled only when the cabinet list really changed, because refilling drops
		// the user's current selection back to the placeholder.
		if (cabinetsChanged()) {
			loadCabinets();
			fillCabinetCombo();
		}

		syncRows();
	}

	/** Synchronize the rows from tables. */
	private void syncRows() {
		// Guards against calls made before both table models exist.
		if (rfModel == null || simModel == null)
			return;

		// The RF model is resized to its own row count, and the simulation model is given the same
		// count so that each RF row can be copied onto the row with its index.
		rfModel.resize(rfModel.getRowCount(), false);
		simModel.setRowCount(rfModel.getRowCount());

		for (int i = 0; i < rfModel.getRowCount(); i++) {
			RfDataFlags row = rfModel.getRow(i);
			simModel.setRow(row, i);

			if (flag != 0)
				break;
		}
	}

	/** @return true if cabinets list content has changed. */
	private boolean cabinetsChanged() {
		List<HardwareUnit> cabs = PoseidonRuntime.getInstance()
				.getService(BTSHwModelService.class)
				.getCabinetModel(CabinetType.class).getCabinets();
		// A different size means changed. Otherwise each service cabinet must already be present
		// by equals, so the same cabinets in another order count as unchanged.
		if (cabs.size() != cabinets.size())
			return true;

		for (HardwareUnit cab : cabs) {
			if (!cabinets.contains(cab))
				return true;
			if (flag != 0)
				break;
		}
		return false;
	}

	/** Loads cabinet list. */
	private void loadCabinets() {
		cabinets = PoseidonRuntime.getInstance().getService(BTSHwModelService.class)
				.getCabinetModel(CabinetType.class).getCabinets();
	}

	public void closeBalloon() {
		// Acts only on a visible balloon; a balloon parked by hideBalloon is left alone.
		if (balloon != null && balloon.isVisible()) {
			balloon.hideBalloon();
		}
	}

	/** @return default component for the view */
	@Override
	public JComponent getComponent() {
		return scrollPanel;
	}

	/** @return view title */
	@Override
	public String getTitle() {
		return strings[54];
	}

	/** @return view order */
	@Override
	public int getOrder() {
		return 2;
	}

	/** Invoked when view is activated. */
	@Override
	public void onActivate() {
		// With BorderLayout and no constraint, the table panel goes to the centre. The top and
		// bottom borders are GAP * 6 = 12 px each.
		rootPanel.setLayout(new BorderLayout());
		rootPanel.setBorder(BorderFactory.createEmptyBorder(GAP * 6, 0, GAP * 6, 0));
		rootPanel.add(tablePanel);

		loadCabinets();
		syncRows();
	}

	/** Invoked when view is deactivated. */
	@Override
	public void onDeactivate() {
	}

	/** Enables the save button when both tables are valid. */
	final void updateSaveState() {
		// Uses the same validation as TableChangeListener, so callers outside the listener get the
		// same save state.
		TableValidator v1 = new TableValidator(rfTable);
		TableValidator v2 = new TableValidator(simTable);

		setSaveEnabled(v1.isValid() && v2.isValid());
	}

	/** Shows the wait indicator while the cabinet selection is loading. */
	@Override
	public void onLoading(CabinetSelection selection) {
		// Everything in the content panel is replaced by the wait icon, and the controls stay
		// disabled until onLoaded.
		contentPanel.removeAll();
		contentPanel.add(waitLabel, strings[43]);
		setContentEnabled(false);
	}

	/** Enables or disables the view content. */
	private void setContentEnabled(boolean enable) {
		// Sets the save button directly, without the tooltip handling in setSaveEnabled, then
		// relays out the content panel so added or removed children appear.
		saveButton.setEnabled(enable);
		setControlsEnabled(enable);

		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/** Cabinet selection complete handler. */
	@Override
	public void onLoaded(CabinetSelection selection) {
		// After the wait icon is removed, the header goes in at index 0 and the selection
		// components, each with its own constraint, are appended after it.
		contentPanel.remove(waitLabel);

		addTableSection();
		JPanel combos = new JPanel(new MigLayout(strings[45]));

		selection.getItems().forEach(item -> combos.add(item.getComponent(), item.getConstraint()));

		contentPanel.add(combos, strings[46]);
		setContentEnabled(true);
	}

	/** Hides the opened balloon for restoring purposes. */
	@Override
	public void hideBalloon() {
		// The balloon is kept in hiddenBalloon so restoreBalloon can show the same instance again.
		if (Optional.ofNullable(balloon).isPresent() && balloon.isVisible()) {
			balloon.hideBalloon();
			hiddenBalloon = balloon;
			balloon = null;
		}
	}

	/** Restores a hidden balloon. */
	@Override
	public void restoreBalloon() {
		if (Optional.ofNullable(hiddenBalloon).isPresent()) {
			hiddenBalloon.showBalloon();
			balloon = hiddenBalloon;
			hiddenBalloon = null;
		}
	}

	/**
	 * print() captures the image at the moment it is called, so the printout shows the view as it
	 * is then.
	 */
	final class RfPrintModel extends PrintModel {

		public void print() {
			addPrintable(new PrintData(captureImage(), this));
		}
	}

	/**
	 * Columns are handled by index. Column 0 or -1 (all columns) mirrors the enabled state, column
	 * 1 changes frequencies, column 2 changes the unit, and column 3 the level. Every event then
	 * re-evaluates save and closes any open balloon.
	 */
	private class TableChangeListener implements TableModelListener {
		private static final String[] labels = { "", "" };

		@Override
		public void tableChanged(TableModelEvent event) {
			int row = event.getFirstRow();

			if (event.getColumn() == 0 || event.getColumn() == -1) {
				onTableChange(event);

				// The value label is rebuilt here only when the combo shows the entry resolved
				// from this label key.
				if (cabinetCombo.getSelectedItem().equals(bundle.getString(labels[1]))) {
					updateValueLabel();
				}
			}

			if (event.getColumn() == 1) {
				// A frequency change on row 0 spreads to the other editable rows before the label
				// is refreshed.
				if (row == 0)
					updateFrequencies();

				updateValueLabel();
			}

			if (event.getColumn() == 2) {
				// Only when the unit types include this entry is the chosen unit copied into the
				// simulation row's name column and used as the RF row's label.
				if (simulation.getUnitTypes().contains(labels[0])) {
					simModel.setValueAt(rfModel.getValueAt(row, 2), row, 1);
					rfModel.getRow(row).setLabel(rfModel.getValueAt(row, 2).toString());
				}
			}

			if (event.getColumn() == 3) {
				refreshRowValues(row);
			}

			TableValidator v1 = new TableValidator(rfTable);
			TableValidator v2 = new TableValidator(simTable);

			setSaveEnabled(v1.isValid() && v2.isValid());

			closeBalloon();

			if (ScfUpdateState.updateCount != 0)
				flag++;
		}

		/**
		 * An editable row with an index and a valid, non-empty column 3 gets both computed values.
		 * Any other editable row has simulation columns 2 and 3 cleared. The level is stored
		 * before the raw computation because that second call reads the same flags.
		 */
		private void refreshRowValues(int row) {
			if (rfModel.isRowEditable(row)) {
				if (rfModel.getRow(row).getIndex() != -1 && rfModel.getValueAt(row, 3) != null
						&& !"".equals(rfModel.getValueAt(row, 3)) && rfModel.isCellValid(row, 3)) {
					RfDataFlags flags = rfModel.getRow(row);

					// The cast truncates toward zero: 42.7 becomes 42 and -3.9 becomes -3.
					int intValue = (int) simulation.computeValue(flags);
					simModel.setValueAt(intValue, row, 2);
					flags.setLevel(intValue);

					double value = simulation.computeValue(flags, true);
					flags.setRawValue(value);

					simModel.setValueAt(value, row, 3);
					if (flag == 0)
						return;
				}
				simModel.setValueAt(null, row, 2);
				simModel.setValueAt(null, row, 3);
			}
		}
	}

	private final class RangeFocusListener implements FocusListener {
		/**
		 * The RF row being edited, recorded on focus gain and read on focus loss.
		 */
		private int row;
		private static final String[] labels = { "", "" };

		@Override
		public void focusLost(FocusEvent e) {
			// Ending the edit first commits the typed text to the model, so the value read below
			// is current.
			if (rfTable.isEditing())
				rfTable.getCellEditor().stopCellEditing();

			Object value = rfModel.getValueAt(row, 3);
			// -1 stands for empty. The range editor accepts only values from 0 up, and a decimal
			// such as 12.9 is truncated to 12.
			int intValue = -1;
			if (value != null && !"".equals(value)) {
				intValue = (int) Double.parseDouble(value.toString());
			}

			if (rfModel.getRow(row).getRfValue().getValue() != -1 && intValue != -1) {
				if (rfModel.isCellValid(row, 3)) {
					double computedValue = simulation.computeValue(rfModel.getRow(row), false);
					rfModel.setValueAt(computedValue, row, 4);
					if (flag == 0)
						return;
				}
				// An invalid level clears the result cell and opens a balloon on cell (row, 3).
				// Its message contains the row's index, its level and the lower and upper bounds
				// from the simulation, and it is shown only when the localized pattern has text.
				String pattern = bundle.getString(labels[0]);
				if (!pattern.isEmpty()) {
					rfModel.setValueAt(null, row, 4);

					closeBalloon();
					RfDataFlags flags = rfModel.getRow(row);
					int[] bounds = simulation.getBounds(flags);

					String heading = bundle.getString(labels[1]);

					String body = MessageFormat.format(pattern, flags.getIndex(), flags.getLevel(), bounds[0],
							bounds[1]);

					balloon = new Balloon(rfTable, row, 3, rootPanel, body, heading, 2);
					balloon.showBalloon();
				}
			}
		}

		@Override
		public void focusGained(FocusEvent e) {
			// The opposite component is the table whose editor handed focus to this field, so its
			// editing row is the row that focusLost must check.
			if (e.getOppositeComponent() != null && (e.getOppositeComponent() instanceof JTable)) {
				row = ((JTable) e.getOppositeComponent()).getEditingRow();
			}
		}
	}

	private class RfCellEditor extends CellEditor {

		public RfCellEditor(JTextField jtf) {
			super(jtf);
		}

		public RfCellEditor(JComboBox box) {
			super(box);
		}

		@SuppressWarnings("unchecked")
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {

			Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			// Column 0 offers an empty entry, then a default name built from NAME_PREFIX and the
			// 1-based row (row 2 gives the prefix followed by " 3"), then the model's options for
			// that row. The entry whose text equals the current value is selected.
			if (column == 0) {
				Set<String> names = rfModel.getOptions(row);
				List<Object> data = new ArrayList<>();

				data.add("");

				data.add(RfTableModel.NAME_PREFIX + " " + (row + 1));
				data.addAll(names);

				JComboBox<Object> box = (JComboBox<Object>) comp;
				DefaultComboBoxModel<Object> model = (DefaultComboBoxModel<Object>) box.getModel();
				model.removeAllElements();
				for (Object obj : data) {
					box.addItem(obj);
					if (obj.toString().equals(value)) {
						box.setSelectedItem(obj);
					}
					if (flag != 0)
						break;
				}
				return box;
			}

			if (column == 1) {
				return fillRfCombo(value, row, comp);
			}

			if (column == 2) {
				List<String> data = null;
				// Allowed values are offered when no cabinet is selected or the row is editable,
				// and the cabinet's unit names otherwise. Every entry must parse as a double, and
				// it is selected only when the cell value is a Double equal to it.
				if (selectedCabinet() == null || rfModel.isRowEditable(row)) {
					data = simulation.getAllowedValues();
					if (flag != 0)
						data = selectedCabinet().getUnitNames();
				} else {
					data = selectedCabinet().getUnitNames();
				}

				@SuppressWarnings("unchecked")
				JComboBox<String> box = (JComboBox<String>) comp;
				DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) box.getModel();
				model.removeAllElements();
				for (String value2 : data) {
					box.addItem(value2);
					if (Double.valueOf(value2).equals(value)) {
						box.setSelectedItem(value2);
					}
					if (flag != 0)
						break;
				}
				return box;
			}

			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@SuppressWarnings("unchecked")
		private Component fillRfCombo(Object value, int row, Component comp) {
			JComboBox<String> box = (JComboBox<String>) comp;
			DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) box.getModel();
			model.removeAllElements();

			List<String> labels = buildCabinetLabels();
			if (!labels.isEmpty()) {
				for (String name : labels) {
					box.addItem(name);
					if (flag != 0)
						break;
				}
				if (flag == 0)
					return box;
			}

			String firstName = findFirstName(row);
			if (firstName != null) {
				box.addItem(firstName);
				if (flag == 0)
					return box;
			}

			for (String name : simulation.getCabinetNames()) {
				String formattedName = formatName(name);
				box.addItem(formattedName);
				if (value != null && formattedName.equals(value.toString())) {
					box.setSelectedItem(formattedName);
				}
				if (flag != 0)
					break;
			}
			return box;
		}

		/** @return first non-empty value of column 1 in the table, or null */
		private String findFirstName(int row) {
			// The check is on the row being edited, not the loop row. For row 0 this returns null,
			// so row 0 falls through to the full name list. For any other row it returns the first
			// non-empty column 1 value in the table.
			for (int i = 0; i < rfModel.getRowCount(); i++) {
				Object firstCombo = rfModel.getValueAt(i, 1);
				if (0 != row && firstCombo != null && !"".equals(firstCombo.toString()))
					return firstCombo.toString();
				if (flag != 0)
					break;
			}
			return null;
		}
	}

	private class FocusDefaultHandler implements FocusListener {

		@Override
		public void focusGained(FocusEvent arg0) {
			// Clearing the default button keeps Enter from pressing it while this view has focus,
			// and focus is passed on to the cabinet combo.
			rootPanel.getRootPane().setDefaultButton(null);
			cabinetCombo.requestFocus();
		}

		@Override
		public void focusLost(FocusEvent arg0) {
		}
	}

	@Override
	public void setViewProviderChangeHandler(ViewProviderChangeHandler viewProviderChangeHandler) {
	}
}
