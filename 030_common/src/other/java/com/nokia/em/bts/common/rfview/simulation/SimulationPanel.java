/*
 * A Swing panel for RF simulation input. The user picks a hardware unit, edits rows in an input
 * table, and sees derived values in a parallel result table whose rows line up with it by index.
 * Once both tables are complete, the run button hands the collected rows, chart series and a
 * target type to a SimulationRunner. The constructor loads cabinets, builds the components and
 * layout, localizes them, and then registers the panel with its model. Model callbacks then swap
 * the content area between an idle icon and the loaded view, and they keep cabinets and table rows
 * in sync. Save and print both render the same captured image of the content area.
 */
package com.nokia.em.bts.common.rfview.simulation;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.rfview.RfTask;
import com.nokia.em.bts.common.rfview.RfViewFactory;
import com.nokia.em.bts.common.rfview.rfdata.RfData;
import com.nokia.em.bts.common.rfview.rfdata.RfType;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.PropertyPanel;
import com.nokia.em.poseidon.frameworks.print.ImagePrintable;
import com.nokia.em.poseidon.frameworks.print.PrintJob;
import com.nokia.em.poseidon.gui.print.PrintPreviewDialog;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;
import com.nokia.laf.LafUtils;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.CheckBox;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.chart.data.ChartData;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.HeaderRenderer;
import com.nokia.widgets.table.AlignedRenderer;
import com.nokia.widgets.table.ComboBoxCellEditor;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.TableValidity;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.widgets.util.ImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class SimulationPanel extends PropertyPanel implements ModelListener, ViewListener, RfTask {

    private MessageBundle resourceBundle;
    private Logger logger;
    /**
     * Hardware items last read from the cabinet model. reloadCabinets replaces this list as a
     * whole, and cabinetsChanged compares against it. selectedUnit finds an entry by matching its
     * toString against the unit selector's text.
     */
    private List<HwItem> cabinets;
    /**
     * Holds a fixed localized first entry, followed by one entry per qualifying cabinet (see
     * refreshUnits).
     */
    private JComboBox<String> unitSelector;

    /**
     * Row i of inputTable and row i of resultTable describe the same RfData. Several methods read
     * one model with an index taken from the other, so the row counts must stay equal (syncTables
     * keeps them so).
     */
    SimTable inputTable;
    SimTable resultTable;
    private RfInputModel inputModel;
    private RfResultModel resultModel;

    /**
     * Each box switches one chart series on or off in createChartData. Their order A to D is also
     * the order of the boolean array passed to the runner.
     */
    private CheckBox seriesCheckA, seriesCheckB, seriesCheckC, seriesCheckD;
    private JButton runButton;
    /**
     * Looked up in the constructor before initComponents, because initResultTable already calls
     * getUnits on it.
     */
    RfCalculator calculator;

    private IconButton saveButton = new IconButton(
            Icons.saveIcon());
    private IconButton printButton = new IconButton(Icons.printIcon());
    /**
     * Shown alone in contentPanel between viewCleared and the next viewLoaded.
     */
    private JLabel idleLabel = new JLabel(Icons.waitIcon());

    /**
     * After viewLoaded it holds the save/print panel at index 0 and the view panel after it.
     * captureImage reads exactly those two positions.
     */
    private JPanel contentPanel = new JPanel(
        new net.miginfocom.swing.MigLayout(strings[36]));

    /**
     * Parent directory of the last file saved. It is null until the first save, so the first
     * dialog opens in the chooser's default directory.
     */
    private File lastDirectory;

    /**
     * The single editor for input column 3. Its IntegerDocument bounds are rewritten by
     * updateResultText, so the same bounds apply to every row being edited.
     */
    private PTextField integerField;

    /**
     * The one balloon the panel keeps a reference to. Each code path dismisses it before creating
     * a new one, after any input-table change, and in closePopups.
     */
    Balloon balloon;

    private FormLabel resultLabel;
    
    private RfViewFactory rfModel;

    public static int flag;

    /**
     * A table of keys, layout constraints and format patterns, indexed by position throughout the
     * class. It is static, so it is filled at class initialisation, before the instance field
     * contentPanel reads entry 36.
     */
    private static final String[] strings = unmask(new int[] {26, 95, 45, 6, 44},
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "");

    // Each character is XORed with the key entry at its position modulo 5.
    private static String[] unmask(int[] key, String... masked) {
        // Each output string keeps the length of its input. With pos 7, for example, the character
        // is combined with key[2]. The key therefore needs at least five entries once any string
        // is five or more characters long. Each result is interned, so equal strings share one
        // instance.
        String[] result = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ key[pos % 5]);
            }
            result[index] = new String(chars).intern();
        }
        return result;
    }
    
    /**
     * A print job whose single page is an image of the content area.
     */
    final class SimulationPrintJob extends PrintJob {
        
        public void buildPrintContent() {  
            // The image is captured when buildPrintContent runs, so the page shows the panel as it
            // is at that moment.
            ImagePrintable image = new ImagePrintable(
                        captureImage(), this);
            this.addPage(image);
        }
    }

    /**
     * The steps run in this order because each depends on the one before. The cabinets must be
     * loaded before initComponents fills the unit selector, the calculator must exist before
     * initResultTable reads its units, and the components must exist before buildLayout adds them
     * and localize processes them. createView runs last so that any view callback it triggers
     * finds every component already built.
     */
    public SimulationPanel(Controller controller) {
        super(controller);
        resourceBundle = MessageBundleFactory.getInstance().getBundle(getClass());
        logger = Logger.getLogger(getClass());
        calculator = PoseidonRuntime.getInstance().findService(RfCalculator.class);
        cabinets = new ArrayList<>();
                
        reloadCabinets();
        setName(strings[35]);

        PHelp help = PoseidonRuntime.getInstance().getService(PHelp.class);
        help.addContextSensitiveHelpAction(this, new 
            AbstractAction(resourceBundle.getString(strings[37])) {

            private final static String helpTopic = unmask(new int[] {39, 59, 34, 54, 86}, "")[0];

            @Override
            public void actionPerformed(ActionEvent ae) {
                help.showHelp(helpTopic);
            }
        });

        initComponents();
        buildLayout();
        localize();
        
        rfModel = (RfViewFactory) 
            controller.getModel();
        rfModel.createView(this);
    }

    /**
     * MigLayout places components in the order they are added, guided by each constraint string,
     * so reordering the add calls moves the components on screen.
     */
    private void buildLayout() {
 
        FormLabel unitLabel = 
            FormLabel.create(resourceBundle.
            getString(strings[58]));
        // setLabelFor ties the label's mnemonic to the selector, so the mnemonic key moves focus
        // to the selector.
        unitLabel.setDisplayedMnemonic(
            resourceBundle.getMnemonic(strings[61]));
        unitLabel.setLabelFor(unitSelector);

        FormLabel seriesLabel = 
            FormLabel.create(resourceBundle.
            getString(strings[54]));
        seriesLabel.setDisplayedMnemonic(
            resourceBundle.getMnemonic(strings[44]));
        // The series label's mnemonic moves focus to the first check box only.
        seriesLabel.setLabelFor(seriesCheckA);

        setLayout(new MigLayout(strings[56]));

        add(FormLabel.createTitle(
            resourceBundle.getString(strings[50])), strings[62]);
        add(unitLabel, strings[63]);
        add(unitSelector, strings[59]);
        add(FormLabel.create(
            resourceBundle.getString(strings[60])), strings[64]);
        add(FormLabel.create(
            resourceBundle.getString(strings[51])), strings[43]);

        // The tables are added straight to the panel, not inside a JScrollPane, so their headers
        // do not appear on their own and are added as separate components above each table.
        add(inputTable.getTableHeader());
        add(resultTable.getTableHeader(), strings[47]);

        add(inputTable);
        add(resultTable,strings[55]);

        add(FormLabel.create(
                resourceBundle.getString(strings[53])), strings[49]);
        add(resultLabel,strings[52]);

        add(seriesLabel, strings[57]);
        add(seriesCheckA);
        add(seriesCheckB);
        add(seriesCheckC);
        add(seriesCheckD, strings[45]);

        add(runButton, strings[46]);

        add(contentPanel, strings[48]);
    }

    private void localize() {
        Localizer localizer = LocalizerFactory.create(strings[11]);
        localizer.setResourceBundle(resourceBundle);
        localizer.localize(new SwingLocalizer(this));
    }

    /**
     * initInputTable must run before initResultTable, because the latter adds a selection listener
     * to inputTable. The run button starts disabled, with its explanatory tooltip, until both
     * tables report complete.
     */
    private void initComponents() {
        createUnitSelector();
        initInputTable();
        initResultTable();

        seriesCheckA = new CheckBox("", true);
        seriesCheckB = new CheckBox("", true);
        seriesCheckC = new CheckBox("", true);
        seriesCheckD = new CheckBox("", true);

        runButton = new JButton(resourceBundle.getString(strings[23]));
        runButton.setName(strings[21]);
        runButton.setMnemonic(resourceBundle.getMnemonic(strings[19]));
        setRunEnabled(false);
        runButton.addActionListener(new RunActionListener());

        saveButton.addActionListener(new SaveActionListener());
        printButton.addActionListener(new PrintActionListener());

        saveButton.setToolTipText(resourceBundle.getString(strings[20]));
        printButton.setToolTipText(resourceBundle.getString(strings[22]));

        saveButton.setFocusable(true);
        printButton.setFocusable(true);

        resultLabel = new FormLabel();
    }

    /**
     * The data listener is added only after the first refreshUnits. With the default model, adding
     * the first item selects it and fires contentsChanged, which would reach applySelection before
     * resultModel exists. On later refreshes, made with the listener attached, the first item
     * becomes the selection again when it re-enters the emptied model, and applySelection runs for
     * it.
     */
    private void createUnitSelector() {
        unitSelector = new JComboBox<>();
        refreshUnits();
        unitSelector.getModel().addListDataListener(new UnitSelectionListener());
    }

    /**
     * A cabinet is listed if it is active and has at least one primary port, or if it has any
     * secondary ports whatever its state. For example, an inactive cabinet with two secondary
     * ports is listed, while an inactive cabinet with none is not.
     */
    private void refreshUnits() {
        unitSelector.removeAllItems();
        unitSelector.addItem(resourceBundle.getString(strings[42]));
        for (HwItem unit : cabinets) {
            boolean hasBySpec = unit.isActive() && unit.getPrimaryPorts().count() > 0;
            boolean hasByFields = unit.getSecondaryPorts().count() > 0;
            if (hasBySpec || hasByFields) {
                unitSelector.addItem(unit.toString());
            }
        }
    }


    /**
     * The map gives the preview dialog its options: the application frame as owner, a localized
     * entry from the bundle, a fixed entry and four numeric entries of 0.08. buildPrintContent is
     * called before the dialog is created so that the job already holds its page.
     */
    final void printResults() {
        Map<String, Object> map = new HashMap<>();
        double inch = 0.08;

        SimulationPrintJob printJob = 
            new SimulationPrintJob();

        map.put(strings[26], ((UserInterface) PoseidonRuntime.
            getInstance().getService(UserInterface.class)).getFrame());
        map.put(strings[25], strings[31]);
        map.put(strings[32] , 0.08);
        map.put(strings[30], 0.08);
        map.put(strings[29] , 0.08);
        map.put(strings[27], resourceBundle.getString(strings[24]));
        map.put(strings[28], 0.08);

        printJob.buildPrintContent();
        new PrintPreviewDialog(printJob, map);
    }

    /**
     * The default file name is a format pattern filled with the site name and a formatted
     * timestamp. A cancelled dialog returns null, and the method then stops before any image is
     * captured. lastDirectory is updated before the write, so the directory is remembered even if
     * writing fails. Write errors are only logged.
     */
    final void saveImage() {
        SaveChooser saveChooser = createSaveChooser();
        if (lastDirectory != null) {
            saveChooser.getFileChooser().setDirectory(lastDirectory.toString());
        }
        saveChooser.setConfirmOverwrite(true);

        SiteConfig currentSite = AppContext.getInstance().getSite();
        SimpleDateFormat formatter = new SimpleDateFormat(strings[41]);
        saveChooser.getFileChooser().setFileName(String.format(strings[40],
            currentSite.getName(), formatter.format(new Date())));

        File file = saveChooser.showDialog();
        if (file == null) {
            return;
        }
        lastDirectory = file.getParentFile();
        BufferedImage image = captureImage();

        try {
            ImageIO.write(image, strings[39],  file);
        } catch (Exception ex) {
            logger.error(strings[38],  ex);
        } finally {
            saveChooser.destroy();
        }
    }


    /**
     * The image is as wide as the first component and as tall as both components stacked. For
     * example, a 600×30 header above a 580×400 view gives a 600×430 image, and the view's extra
     * width, if any, is cut off. The method needs contentPanel to hold at least two components, as
     * it does after viewLoaded; otherwise getComponent(1) throws.
     */
    private BufferedImage captureImage() {
        Color bgColor = UIManager.getColor(strings[33]);        
        Component headerContent = contentPanel.getComponent(1);
        Component headerPanel = contentPanel.getComponent(0);
        int width = headerPanel.getWidth();
        int height = headerPanel.getHeight() + headerContent.getHeight();
        BufferedImage image = ImageUtils.createImage(width, height, bgColor);
        Graphics2D g = image.createGraphics();
        LafUtils.applyRenderingHints(g);

        headerPanel.paint(g);
        // The second component is painted below the first by shifting the origin down by the first
        // component's height. The shift is then undone, so the fill below uses image coordinates.
        g.translate(0, headerPanel.getHeight());
        headerContent.paint(g);
        g.translate(0, -headerPanel.getHeight());

        // cover the top right corner with the background color
        int wmWidth = 200, wmHeight = 40;
      
        g.setColor(bgColor);
        // On an image narrower than 200 pixels the x start is negative, and the whole top strip up
        // to 40 pixels is covered.
        g.fillRect(image.getWidth() -  wmWidth, 0, wmWidth, wmHeight);
        g.dispose();
        return image;
    }
    

    private SaveChooser createSaveChooser() {
        SaveChooser saveChooser = SaveChooserFactory.create(this);
        saveChooser.getFileChooser().setTitle(resourceBundle.getString(strings[9]));
        saveChooser.getFileChooser().addFilter(new ExtensionFileFilter(strings[10]));
        return saveChooser;
    }

    /**
     * The target is the type id of input-model row 0, read directly from the model. It is used
     * even when collectRows leaves row 0 out.
     */
    final void runSimulation() {
        List<RfData> inputRows = collectRows();
        ChartData chartData = 
            createChartData(new ActionSlots(inputRows));

        int target = inputModel.getRow(0).getType().getId();
        boolean[] series = new boolean[] {
                seriesCheckA.isSelected(),
                seriesCheckB.isSelected(),
                seriesCheckC.isSelected(),
                seriesCheckD.isSelected()
        };

        new SimulationRunner.Builder(inputRows)
                .withCalculator(calculator)
                .withChartData(chartData)
                .withTarget(target)
                .withSeries(series)
                .withListener(this)
                .build()
                .start();
    }

    /**
     * Rows with an injection point are marked injected. Such a row is kept only when the result
     * table already has both a power (column 3) and a label (column 1) for that index, and these
     * values then overwrite the row's power and label. For example, a row whose result power is
     * "12.5" and label is "A" goes in with power 12.5. Rows without an injection point are always
     * kept. Power text that is not numeric makes Double.valueOf throw.
     */
    private List<RfData> collectRows() {
       List<RfData> inputRows = new ArrayList<RfData>();

        for (int i = 0; i < inputModel.getRowCount(); i++) {
            RfData rowData = inputModel.getRow(i);
            rowData.setInjected(rowData.getInjectionPoint() != null);

            if (rowData.isInjected()) {
                Object powerValue = resultModel.getValueAt(i, 3);
                Object labelValue = resultModel.getValueAt(i, 1);

                if (powerValue != null && labelValue != null) {
                    rowData.setPower(Double.valueOf(powerValue.toString()));
                    rowData.setLabel(labelValue.toString());
                    inputRows.add(rowData);
                }
            } else {
                inputRows.add(rowData);
            }
        }
        return inputRows;
    }

    /**
     * Each checked box adds one fixed slot as a series: A uses slot 3, B slot 5, C slot 7 and D
     * slot 9. Unchecked boxes add nothing, so the chart may hold from zero to four series on top
     * of what slots.createChartData supplies.
     */
    private ChartData createChartData(ActionSlots slots) {
        ChartData chartData = slots.createChartData();

        if (seriesCheckA.isSelected()) {
            chartData.addSeries(slots.getSlot(3).toSeries());
        }
        if (seriesCheckB.isSelected()) {
            chartData.addSeries(slots.getSlot(5).toSeries());
        }
        if (seriesCheckC.isSelected()) {
            chartData.addSeries(slots.getSlot(7).toSeries());
        }
        if (seriesCheckD.isSelected()) {
            chartData.addSeries(slots.getSlot(9).toSeries());
        }
        return chartData;
    }

    /**
     * The run button is left alone here, because its state depends on table validity.
     * setAllEnabled sets it separately.
     */
    private void setControlsEnabled(boolean enabled) {
        inputTable.setEnabled(enabled);
        resultTable.setEnabled(enabled);
        unitSelector.setEnabled(enabled);
        seriesCheckA.setEnabled(enabled);
        seriesCheckB.setEnabled(enabled);
        seriesCheckC.setEnabled(enabled);
        seriesCheckD.setEnabled(enabled);

    }

    /**
     * The panel is inserted at index 0 so that it stays the first component in contentPanel, ahead
     * of the view panel, which is the position captureImage reads as the header. Because
     * viewCleared removes everything, repeated clear/load cycles do not pile up help panels.
     */
    protected void addHelpButtons() {
        JPanel helpPanel = new JPanel(new net.miginfocom.swing.MigLayout(strings[2]));
        helpPanel.add(FormLabel.createTitle(
            resourceBundle.getString(strings[5])), strings[1]);

        helpPanel.add(saveButton, strings[0]);
        helpPanel.add(printButton, strings[4]);
        contentPanel.add(helpPanel, strings[3], 0);
    }

    /**
     * In the input table, columns 0 to 2 are edited through combo boxes that RfCellEditor refills
     * for each edit, column 3 through the shared integer field, and column 4 only shows a power
     * value that CellFocusListener writes. The integer field starts with bounds 0 to
     * Integer.MAX_VALUE and requires an entry. Its focus listener records which row is being
     * edited, and its document listener re-checks the run state on every keystroke.
     */
    private void initInputTable() {
        inputModel = new RfInputModel();
        inputTable = new SimTable(inputModel);
        inputTable.putClientProperty(strings[7], Boolean.TRUE);
        inputTable.getTableHeader().setReorderingAllowed(false);
        inputTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        inputModel.addTableModelListener(new InputTableModelListener());
        TableColumnModel colModel = inputTable.getColumnModel();

        colModel.getColumn(0).setCellRenderer(
                new ComboBoxCellEditor(JTextField.LEFT));
        colModel.getColumn(1).setCellRenderer(
                new ComboBoxCellEditor(JTextField.LEFT));
        colModel.getColumn(2).setCellRenderer(
                new ComboBoxCellEditor(JTextField.RIGHT));
        colModel.getColumn(4).setCellRenderer(
                new AlignedRenderer(JTextField.RIGHT));
        colModel.getColumn(4).setHeaderRenderer(
                new HeaderRenderer(JTextField.RIGHT));

        // Now set up the editors
        colModel.getColumn(0).setCellEditor(new RfCellEditor(new JComboBox()));
        colModel.getColumn(1).setCellEditor(new RfCellEditor(new SelectableComboBox(JTextField.LEFT)));
        colModel.getColumn(2).setCellEditor(new RfCellEditor(new SelectableComboBox(JTextField.RIGHT)));
        colModel.getColumn(2).setHeaderRenderer(new HeaderRenderer(JTextField.RIGHT));

        integerField = TextFieldFactory.createIntegerField(0, Integer.MAX_VALUE);
        integerField.setMandatoryEntry(true);
        integerField.addFocusListener(new CellFocusListener());

        colModel.getColumn(3).setCellEditor(new RfCellEditor(integerField));
        colModel.getColumn(0).setMinWidth(75);
        colModel.getColumn(1).setMinWidth(150);

        integerField.addDocumentListener(new DocumentChangeListener());
        // Dismisses any balloon when this table property changes to null.
        inputTable.addPropertyChangeListener(strings[6],
                new BalloonCloseListener());
        inputTable.setVisibleRowCount(12);
    }

    /**
     * In the result table, column 0 mirrors the input's column 0, column 1 holds a label, column 2
     * the integer level and column 3 the computed power, as written by InputTableModelListener.
     */
    private void initResultTable() {
        resultModel = new RfResultModel();
        resultTable = new SimTable(resultModel);
        TableColumnModel colModel = resultTable.getColumnModel();
        colModel.getColumn(0).setMinWidth(75);

        colModel.getColumn(1).setCellRenderer(
                new AlignedRenderer(JTextField.RIGHT));

        colModel.getColumn(2).setCellRenderer(
                new AlignedRenderer(JTextField.RIGHT));

        colModel.getColumn(3).setCellRenderer(
                new AlignedRenderer(JTextField.RIGHT));

        colModel.getColumn(1).setHeaderRenderer(
                new HeaderRenderer(JTextField.RIGHT));
        colModel.getColumn(2).setHeaderRenderer(
                new HeaderRenderer(JTextField.RIGHT));
        colModel.getColumn(3).setHeaderRenderer(
                new HeaderRenderer(JTextField.RIGHT));
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The two listeners mirror the selection between the tables. Setting the same interval
        // again fires no further event, so they do not loop. A -1 index, meaning nothing is
        // selected, is ignored by the default selection model, so clearing one table's selection
        // leaves the other's as it is.
        inputTable.getSelectionModel().addListSelectionListener(
                new InputSelectionSync());
        resultTable.getSelectionModel().addListSelectionListener(
                new ResultSelectionSync());

        List<String> units = calculator.getUnits();
        // Only when the calculator's units lack this entry does result column 1 become editable,
        // through a combo box listing every unit the calculator reports.
        if (!units.contains(strings[17])) {

            ComboBoxCellEditor renderer = new ComboBoxCellEditor();
            colModel.getColumn(1).setCellRenderer(renderer);

            JComboBox box = new JComboBox<String>();
            for (String unit : units) {
                box.addItem(unit);
            }
            box.putClientProperty(strings[18], JTextField.RIGHT);
            WidgetCellEditor editor = new WidgetCellEditor(box);
            colModel.getColumn(1).setCellEditor(editor);
        }
        resultModel.addTableModelListener(new ResultTableModelListener());
        resultTable.setVisibleRowCount(12);
    }

    /**
     * Dispatches on the changed column. An event column of -1 (TableModelEvent.ALL_COLUMNS) is
     * treated like a column 0 change. Every change ends by recomputing whether Run is enabled and
     * dismissing any balloon.
     */
    private class InputTableModelListener implements TableModelListener {
        private static final String[] keys = unmask(new int[] {4, 5, 38, 116, 65}, "", "");

        @Override
        public void tableChanged(TableModelEvent e) {
            int row = e.getFirstRow();

            // Result label text is refreshed only while the unit selector shows the bundle text
            // for keys[0].
            if (e.getColumn() == 0 || e.getColumn() == -1) {
                handleTableEvent(e);
                if (unitSelector.getSelectedItem().equals(
                        resourceBundle.getString(keys[0]))) {
                    updateResultText();
                }
            }
            if (e.getColumn() == 1) {
                if (row == 0) {
                    // the first row's type is copied to the other rows
                    fillUnitColumn();
                }
                updateResultText();
            }
            if (e.getColumn() == 2) {
                // When the calculator's units include keys[1], the column 2 value is copied to
                // result column 1 and also becomes the row's label.
                if (calculator.getUnits().contains(keys[1])) {
                    resultModel.setValueAt(inputModel.getValueAt(row, 2), row, 1);
                    inputModel.getRow(row).setLabel(inputModel.getValueAt(row, 2).toString());
                }
            }
            if (e.getColumn() == 3) {
                updateRow(row);
            }

            TableValidity inputValidity = new TableValidity(inputTable);
            TableValidity resultValidity = new TableValidity(resultTable);
            setRunEnabled(inputValidity.isComplete() && resultValidity.isComplete());
            if (balloon != null) {
                balloon.dismiss();
            }
        }

        /**
         * Inactive rows are never touched. An active row gets new results only when it has a
         * channel (not -1) and a non-null, non-empty column 3 value that the model accepts as
         * valid. The level is cast to int, so 17.8 becomes 17, and it is stored in both result
         * column 2 and the row. The power, computed with the flag true, goes to both the row and
         * result column 3. In every other case result columns 2 and 3 are cleared.
         */
        private void updateRow(int row) {
            if (inputModel.isActiveRow(row)) {
                if (inputModel.getRow(row).getChannel() != -1 && inputModel.getValueAt(row, 3) != null && !"".equals(inputModel.getValueAt(row, 3)) && inputModel.isCellValid(row, 3)) {
                    RfData rowData = inputModel.getRow(row);
                    int level = (int) calculator.calculateLevel(rowData);
                    resultModel.setValueAt(level, row, 2);
                    rowData.setLevel(level);

                    double injectionPower = calculator.calculatePower(rowData, true);
                    rowData.setPower(injectionPower);
                    resultModel.setValueAt(injectionPower, row, 3);
                    return;
                }
                resultModel.setValueAt(null, row, 2);
                resultModel.setValueAt(null, row, 3);
            }
        }
    }

    /**
     * Listens on the integer editor. focusGained remembers the row being edited whenever focus
     * arrives from a JTable; otherwise lastRow keeps its previous value, starting at 0. focusLost
     * first stops editing, so the typed value reaches the model before it is read back.
     */
    private final class CellFocusListener implements FocusListener {
        private int lastRow;
        private static final String[] keys = unmask(new int[] {122, 31, 127, 51, 104}, "", "");

        @Override
        public void focusLost(FocusEvent e) {
            if (inputTable.isEditing()) {
                inputTable.getCellEditor().stopCellEditing();
            }

            Object tmp = inputModel.getValueAt(lastRow, 3);
            // An empty or null value becomes the sentinel -1. Any other value is parsed as a
            // double and truncated, so "12.9" becomes 12.
            int injectionInt = (tmp == null  || "".equals(tmp)) ? -1
                    : (int) (Double.parseDouble(tmp.toString()));

            // Nothing is computed for a row with no type (id -1) or with no value.
            if (inputModel.getRow(lastRow).getType().getId() == -1 || injectionInt == -1) {
                return;
            }

            // A valid value gets its power, computed with the flag false, written into input
            // column 4.
            if (inputModel.isCellValid(lastRow, 3)) {
                double dbm = calculator.calculatePower(inputModel.getRow(lastRow), false);
                inputModel.setValueAt(dbm, lastRow, 4);
                return;
            }

            // An invalid value clears column 4 and replaces any open balloon with one anchored on
            // that row's column 3 cell. The balloon's text fills the bundle pattern with the row's
            // channel, its power, and the first two entries of the calculator's limits, so
            // getLimits must return at least two values. If the pattern is empty, no balloon is
            // shown and column 4 is left unchanged.
            final String message = resourceBundle.getString(keys[1]);
            if (!message.isEmpty()) {
                inputModel.setValueAt(null, lastRow, 4);

                if (balloon != null) {
                    balloon.dismiss();
                }

                RfData rowData = inputModel.getRow(lastRow);
                int[] limits = calculator.getLimits(rowData);



                final String TITLE = resourceBundle.getString(keys[0]);
                final String TEXT = MessageFormat.format(message,
                        rowData.getChannel(),
                        rowData.getPower(),
                        limits[0], limits[1]);

                balloon = new Balloon(inputTable, lastRow, 3,
                        SimulationPanel.this, TEXT, TITLE,
                        2);

                balloon.display();
            }
        }

        @Override
        public void focusGained(FocusEvent arg0) {
            if (arg0.getOppositeComponent() != null
                    && arg0.getOppositeComponent() instanceof JTable) {
                lastRow = ((JTable) arg0.getOppositeComponent()).getEditingRow();
            }
        }
    }

    /**
     * Editors whose combo items are rebuilt from scratch each time editing starts, because the
     * allowed choices depend on the row and on the unit currently selected.
     */
    private class RfCellEditor extends WidgetCellEditor {
        public RfCellEditor(JTextField field) {
            super(field);
        }

        public RfCellEditor(JComboBox box) {
            super(box);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            Component editor = super.getTableCellEditorComponent(table, value,
                    isSelected, row, column);
            List<String> items;
            if (column == 0) {

                // The items are a blank entry, the row label with the one-based row number (row
                // index 2 gives the label followed by " 3"), and then the row's ports. The item
                // equal to the cell value becomes selected.
                Set<String> rowPorts = inputModel.getPorts(row);

                items = new ArrayList<String>();
                items.add("");
                items.add(RfInputModel.ROW_LABEL + " " + (row + 1));
                items.addAll(rowPorts);

                JComboBox box = (JComboBox) editor;
                DefaultComboBoxModel model = (DefaultComboBoxModel) box
                        .getModel();
                model.removeAllElements();

                for (String item : items) {
                    box.addItem(item);
                    if (item.toString().equals(value)) {
                        box.setSelectedItem(item);
                    }
                }
                return box;
            } else if (column == 1) {
                return buildUnitEditor(value, row, editor);

            } else if (column == 2) {
                // Calculator defaults are offered when no cabinet is selected or the row is
                // active; otherwise the selected unit's supported values are offered. An item is
                // selected only when its parsed Double equals the value, so a Double value of 10.0
                // matches "10.0" but an Integer 10 matches nothing. Items that do not parse as
                // numbers throw.
                if (selectedUnit() == null || inputModel.isActiveRow(row)) {
                    items = calculator.getDefaultValues();
                } else {
                    items = selectedUnit().getSupportedValues();
                }
                JComboBox box = (JComboBox) editor;
                DefaultComboBoxModel model = (DefaultComboBoxModel) box
                        .getModel();
                model.removeAllElements();

                for (String item : items) {
                    box.addItem(item);
                    if (Double.valueOf(item).equals(value)) {
                        box.setSelectedItem(item);
                    }
                }
                return box;
            } else {
                return super.getTableCellEditorComponent(table, value,
                        isSelected, row, column);
            }
        }

        /**
         * Choices are taken from the first source that yields any: first the selected unit's port
         * labels, then an existing name from column 1, and finally every calculator type passed
         * through formatMessage. Only in the last case is the current value preselected.
         */
        private Component buildUnitEditor(Object value, int row,
                Component editor) {

            JComboBox box = (JComboBox) editor;
            DefaultComboBoxModel model = (DefaultComboBoxModel) box.getModel();
            model.removeAllElements();

            List<String> injectionItems = buildUnitLabels();
            if (!injectionItems.isEmpty()) {
                for (String item : injectionItems) {
                    box.addItem(item);
                }
                return box;
            }

            if (findFirstUnitName(row) != null) {
                box.addItem(findFirstUnitName(row));
                return box;
            }

            List<String> items = calculator.getTypes();

            for (String itemString : items) {
                String item = formatMessage(itemString);
                box.addItem(item);
                if (value != null && item.equals(value.toString())) {
                    box.setSelectedItem(item);
                }
            }
            return box;
        }

        /**
         * For any row except 0 this returns the first non-empty column-1 value scanning from the
         * top, which may be the row's own value. For row 0 it always returns null.
         */
        private String findFirstUnitName(int row) {
            for (int r = 0; r < inputModel.getRowCount(); r++) {
                Object value = inputModel.getValueAt(r, 1);

                if (0 != row && value != null && !"".equals(value.toString())) {
                    return value.toString();
                }
            }
            return null;
        }
    }

    /**
     * Returns an empty list when the selector shows no cabinet. If the module's first port name
     * and first port code are both empty, one entry is built from the module's own code and name.
     * Otherwise there is one entry per port code, paired by index with the name, so codes [A1, A2]
     * with names [x, y] give two entries. names must be at least as long as portCodes.
     */
    private List<String> buildUnitLabels() {
        List<String> injectionItems = new ArrayList<String>();
        HwItem unit = selectedUnit();

        if (unit == null) {
            return injectionItems;
        }

        HwCell module = unit.getModule();
        String[] names = module.getPortNames();
        String[] portCodes = module.getPortCodes();
        if ("".equals(names[0]) && "".equals(portCodes[0])) {
            injectionItems.add(String.format(strings[15], module.getCode(),
                    formatMessage(module.getName())));
            return injectionItems;
        }
        for (int i = 0; i < portCodes.length; i++) {
            injectionItems.add(String.format(strings[16], portCodes[i],
                    formatMessage(names[i])));
        }
        return injectionItems;
    }

    /**
     * The message is inserted as argument {0} of a pattern from the bundle, so MessageFormat
     * quoting rules apply to that pattern.
     */
    private String formatMessage(String message) {
        return MessageFormat.format(resourceBundle.getString(strings[8]), message);
    }

    /**
     * The unit selector must have a selection. The first cabinet whose toString equals the
     * selected text is returned, and null when none matches.
     */
    private HwItem selectedUnit() {
        String text = unitSelector.getSelectedItem().toString();
        for (HwItem hwItem : cabinets) {
            if (hwItem.toString().equals(text)) {
                return hwItem;
            }
        }
        return null;
    }

    private class InputSelectionSync implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            int idx = inputTable.getSelectedRow();
            resultTable.getSelectionModel().setSelectionInterval(idx, idx);
        }
    }

    private class ResultSelectionSync implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            int idx = resultTable.getSelectedRow();
            inputTable.getSelectionModel().setSelectionInterval(idx, idx);
        }
    }

    private class RunActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            runSimulation();
        }
    }

    private class SaveActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            saveImage();
        }
    }

    private class PrintActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            printResults();
        }
    }

    /**
     * Only contentsChanged acts. The default combo box model fires it when its selection changes,
     * and the cast assumes that default model, which the selector was created with.
     */
    private class UnitSelectionListener implements ListDataListener {

        @Override
        public void intervalRemoved(ListDataEvent arg0) {

        }

        @Override
        public void intervalAdded(ListDataEvent arg0) {

        }

        @Override
        public void contentsChanged(ListDataEvent arg0) {
            String selected = (String) 
                ((DefaultComboBoxModel) arg0.getSource())
                .getSelectedItem();
            applySelection(selected);
        }
    }

    /**
     * Every edit of the integer field's text, including each keystroke, re-checks whether Run may
     * be enabled.
     */
    private class DocumentChangeListener implements DocumentListener {

        @Override
        public void removeUpdate(DocumentEvent documentEvent) {
            updateRunState();
        }

        @Override
        public void insertUpdate(DocumentEvent documentEvent) {
            updateRunState();
        }

        @Override
        public void changedUpdate(DocumentEvent documentEvent) {
            updateRunState();
        }
    }

    private class BalloonCloseListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (balloon != null && evt.getNewValue() == null) {
                balloon.dismiss();
            }
        }
    }

    private class ResultTableModelListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            updateRunState();
        }
    }

    /**
     * Run is enabled only when TableValidity reports both the input table and the result table as
     * complete.
     */
    final void updateRunState() {
        TableValidity inputValidity = new TableValidity(inputTable);
        TableValidity resultValidity = new TableValidity(resultTable);
        setRunEnabled(inputValidity.isComplete()
                && resultValidity.isComplete());

    }

    // Copies the first row's type into column 1 of the other active rows.
    private void fillUnitColumn() {
        // Row 0 itself is never written, and inactive rows keep their own column 1.
        RfType firstType = inputModel.getRow(0).getType();
        for (int i = 1; i < inputModel.getRowCount(); i++) {
            if (inputModel.isActiveRow(i)) {
                inputModel.setValueAt(firstType.toString(), i, 1);
            }
        }
    }

    /**
     * A disabled button carries a localized tooltip giving the reason, and enabling it removes the
     * tooltip.
     */
    private void setRunEnabled(boolean enabled) {
        runButton.setEnabled(enabled);

        if (!enabled) {
            runButton.setToolTipText(resourceBundle.getString(strings[12]));
        } else {
            runButton.setToolTipText(null);
        }
    }

    /**
     * Results are cleared before the input model switches unit, so no result row outlives the unit
     * it was computed for. The label and input bounds are then recomputed for the new rows.
     */
    private void applySelection(String selected) {
        resultModel.clear();
        inputModel.selectUnit(selected);
        updateResultText();
    }

    /**
     * The check uses reference equality, so an equal but distinct object still counts as a change.
     * On a change, the result row is reset from the input row. Only active rows also get their
     * column 0 value copied and a type written into their column 1.
     */
    private void handleTableEvent(TableModelEvent e) {
        int row = e.getFirstRow();
        Object tableValue = inputModel.getValueAt(row, 0);

        Object oldValue = resultModel.getValueAt(row, 0);
        if (tableValue == oldValue) {
            return;
        }
        resultModel.setRow(inputModel.getRow(row), row);

        if (inputModel.isActiveRow(row)) {
            resultModel.setValueAt(tableValue, row, 0);
            propagateFirstValue(row);
        }
    }

    /**
     * The given row takes the type of the first row, scanning from row 0, whose channel is not -1,
     * and that row may be the given row itself. When no row has a channel, nothing is written.
     */
    private void propagateFirstValue(int row) {
        for (int i = 0; i < inputModel.getRowCount(); i++) {
            RfData rowData = inputModel.getRow(i);
            if (rowData.getChannel() != -1) {
                // propagate the first set row's type to the given row
                inputModel.setValueAt(rowData.getType().toString(), row, 1);
                return;
            }
        }
    }

    /**
     * Stops at the first row with a channel. For that row, the label becomes the type's display
     * name, a space and the frequency, and the editor bounds come from the input limits of a fresh
     * RfData of that type with input "0". Rows without a channel reset the bounds to 0 to
     * Integer.MAX_VALUE. An exception is logged and the scan moves on to the next row. If no row
     * has a channel, the label ends up empty.
     */
    private void updateResultText() {
        StringBuilder displayString = new StringBuilder();
        IntegerDocument integerDocument = (IntegerDocument) 
                integerField.getDocument();

        RfData rowData;
        RfData tmp;
        for (int i = 0; i < inputTable.getRowCount(); i++) {
            try {
                rowData = inputModel.getRow(i);
                if (rowData.getChannel() == -1) {
                    integerDocument.setMinimum(0);
                    integerDocument.setMaximum(Integer.MAX_VALUE);
                    continue;
                }
                displayString.append(rowData.getType().getDisplayName());
                displayString.append(" "); // Delimiter
                displayString.append(calculator.getFrequency(rowData.getChannel()));
                tmp = new RfData(rowData.getType().getId());
                tmp.setInput(String.valueOf(0));

                int[] limits = calculator.getInputLimits(tmp);
                integerDocument.setMinimum(limits[0]);
                integerDocument.setMaximum(limits[1]);
                break;
            } catch (Exception e) {
                logger.error(e);
            }
        }
        resultLabel.setText(displayString.toString());
    }

    /**
     * Cabinets and selector items are rebuilt only when the cabinet set differs. Table rows are
     * re-synced on every update.
     */
    @Override
    public void modelUpdated(ModelEvent e) {
        if (cabinetsChanged()) {
            reloadCabinets();
            refreshUnits();
        }
        syncTables();
    }

    /**
     * Returns early if called before initComponents has created both models. Otherwise the result
     * model is resized to the input row count, and each result row is then reset from the input
     * row with the same index.
     */
    private void  syncTables() {
        if (inputModel == null || resultModel == null) {
            return;
        }

        inputModel.updateRows(inputModel.getRowCount());
        resultModel.setRowCount(inputModel.getRowCount());
        for (int i = 0; i < inputModel.getRowCount(); i++) {
            RfData rowData = inputModel
                    .getRow(i);
            resultModel.setRow(rowData, i);
        }
        return;
    }

    /**
     * Order is ignored. The lists differ when their sizes differ or when any new cabinet is not
     * found, by equals, in the current list.
     */
    private boolean cabinetsChanged() {
        List<HwItem> newCabinets =
                PoseidonRuntime.getInstance().getService(BTSHwModelService.class)
                .getCabinetModel(CabinetModel.class).getCabinets();

        if (newCabinets.size() != cabinets.size()) {
            return true;
        }
        for (HwItem newCabinet : newCabinets) {
            if (!cabinets.contains(newCabinet)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the list the service returns as the new cabinet list.
     */
    private void reloadCabinets() {
        List<HwItem> newCabinets =
                PoseidonRuntime.getInstance().getService(BTSHwModelService.class)
                .getCabinetModel(CabinetModel.class).getCabinets();
        cabinets = newCabinets;
    }

    /**
     * Removes every component, including the save/print panel, so that the next viewLoaded starts
     * from an empty content area.
     */
    @Override
    public void viewCleared(ViewData viewData) {
        contentPanel.removeAll();
        contentPanel.add(idleLabel, strings[34]);
        setAllEnabled(false);
    }

    /**
     * The run button is set directly rather than through setRunEnabled, so its tooltip stays as it
     * was. revalidate and repaint make the swapped content lay out and redraw.
     */
    private void setAllEnabled(boolean state) {
        runButton.setEnabled(state);
        setControlsEnabled(state);
       
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * The save/print panel goes in at index 0 and the new view panel at the end, which is the
     * order captureImage expects. Each view item is added with its own layout constraints.
     */
    @Override
    public void viewLoaded(ViewData viewData) {
        contentPanel.remove(idleLabel);
        addHelpButtons();

        JPanel p = new JPanel(new net.miginfocom.swing.MigLayout(strings[14]));

        viewData.getItems().forEach(item -> {
            p.add(item.getComponent(), item.getConstraints());
        });

        contentPanel.add(p, strings[13]);
        setAllEnabled(true);
    }

    @Override
    public void closePopups() {
        // Only a balloon that exists and is visible is dismissed.
        if (balloon != null && balloon.isVisible()) {
            balloon.dismiss();
        }
    }

}
