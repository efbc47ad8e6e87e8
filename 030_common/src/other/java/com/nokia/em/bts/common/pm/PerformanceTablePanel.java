/*
 * Builds a Swing panel holding one three-column table of counter samples and refreshes it for a
 * selected tree node. buildView runs from the constructor and creates the panel, the
 * SettingsHolder data model, its TableModelWrapper and the table inside a scroll pane. loadNode
 * then resolves the node's ChartConfig, reads one CounterSeries into the values and timestamps
 * arrays through loadSamples, installs a one-item popup menu, pushes the data into the model and
 * rebuilds the columns. setCounterName must be called before loadNode, because the counterName
 * field selects the series and ids, and computeMaxValue must run before configureColumns, whose
 * renderers are built from maxValue.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.SimTable;
import com.nokia.widgets.table.TableModelWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class PerformanceTablePanel {
    /**
     * TWO, ONE and ZERO serve as column indexes and as indexes into LABELS.
     */
    private final int TWO = 2;
    private final int ONE = 1;
    private final int ZERO = 0;
    /**
     * The first two columns get the narrow preferred width and the third column gets the wide one.
     */
    private final int NARROW_COLUMN_WIDTH = 200;
    private final int WIDE_COLUMN_WIDTH = 700;
    private JPanel panel;
    private JTable table = null;
    private SettingsHolder dataModel;
    private JScrollPane scrollPane;
    private TableColumn firstColumn;
    private TableColumn secondColumn;
    private TableColumn thirdColumn;
    private Number[] values = null;
    private Date[] timestamps = null;
    /**
     * Starting value restored at the start of every computeMaxValue call.
     */
    private long maxValue = -112;
    private String counterName;
    private String unitLabel;
    /**
     * Overwritten in loadNode by the size of the displayed series.
     */
    private int sampleCount = 32;
    /**
     * While true, loadNode replaces counterIds with the group's ids for counterName;
     * setCounterIdsAndHide clears it so the caller's ids are kept.
     */
    private boolean autoSelect = true;
    private String[] counterIds;
    private MeasurementGroup counterGroup = null;
    private MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    /**
     * Read only in configureColumns, so a change takes effect at the next loadNode.
     */
    private boolean sumEnabled = false;
    private PmElement listener;
    private DefaultMutableTreeNode selectedNode;
    private TableModelWrapper tableModel;
    private PMMainController controller;
    /**
     * Five strings filled once by the static block: index 0 is the BorderLayout constraint for the
     * scroll pane, 1 the table name, and 2 to 4 the message keys of the popup menu item.
     */
    private static final String[] LABELS;

    // Decodes the label strings.
    static {
        // Each pass of the outer loop turns the current encoded string into one entry. Its
        // characters are XORed in place with a key chosen by position mod 5, and the result is
        // interned and stored in the current slot. The step value then selects the next slot. The
        // starting step of -1 takes the default branch, so slots fill in the order 0 to 4.
        String[] labels = new String[5];
        String[] target = labels;
        int slot = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int end = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int index = position;
                    while (true) {
                        char ch = current[index];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 11;
                                break;
                            case 2:
                                key = 62;
                                break;
                            case 3:
                                key = 83;
                                break;
                            default:
                                key = 125;
                                break;
                        }
                        current[index] = (char) (ch ^ key);
                        position++;
                        if (end != 0) {
                            break;
                        }
                        current = buffer;
                        index = end;
                    }
                    mode = 1;
                    continue;
                }
                if (end <= position) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            target = labels;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[slot] = decoded;
                            target = labels;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[slot] = decoded;
                            target = labels;
                            slot = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[slot] = decoded;
                            // LABELS is assigned only here, after slot 4 is stored, which gives
                            // the static final field its single assignment.
                            LABELS = labels;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = labels;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
    
    public PerformanceTablePanel() {

        // Delegates with a null service, so controller stays null.
        this(null);
    }
    
    /**
     * Creates the panel for the given PM service.
     */
    public PerformanceTablePanel(PMService service) {
        
        // A service that is not a PMMainController makes this cast throw ClassCastException.
        controller = (PMMainController) service;
        buildView();
    }
    
    /**
     * creates the table panel.
     */
    protected void buildView() {

        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // values, timestamps and unitLabel are still null here; real data arrives through setData
        // and setUnitLabel in loadNode.
        dataModel = new SettingsHolder(values, timestamps, unitLabel);
        tableModel = new TableModelWrapper(dataModel);
        
        tableModel.setColumnIndexes(dataModel.TWO, dataModel.ZERO);

        table = new SimTable(tableModel);
        table.setName(LABELS[ONE]);
        
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        // LABELS[ZERO] is the layout constraint under which the scroll pane is added.
        panel.add(scrollPane, LABELS[ZERO]);
    }
    
    /**
     * determine maximum value in counter series.
     */
    private void computeMaxValue() {

        // Reset so that each call ignores the maximum from the previous series.
        maxValue = -112;
        // Only Long and Double entries are considered; null slots and other Number types fail both
        // instanceof checks. Doubles are truncated by longValue, so {3, 7.9, -2} gives 7.
        for (int index = 0;index < values.length; index++) {
            if (values[index] instanceof Long) {
                if (values[index].longValue() > maxValue) {
                    maxValue = values[index].longValue();
                }
            }
            if (values[index] instanceof Double) {
                if (values[index].longValue() > maxValue) {
                    maxValue = values[index].longValue();
                }
            }
        }
        // A negative maximum is made positive. For samples {-5, -9} the maximum is -5 and maxValue
        // becomes 5.
        if (maxValue < 0) {
            maxValue *= -1;
        }
    }

    /**
     * configure table columns for proper rendering of data.
     */
    private void configureColumns() {
        
        // Stops the table from rebuilding columns by itself on a model change. loadNode therefore
        // calls createDefaultColumnsFromModel explicitly before this method.
        table.setAutoCreateColumnsFromModel(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setAlignmentY(0.5f);
        table.getTableHeader().setAlignmentX(0.5f);
        // Columns 0, 1 and 2 are fetched directly, so the model must supply at least three
        // columns.
        firstColumn = table.getColumnModel().getColumn(0);
        firstColumn.setPreferredWidth(NARROW_COLUMN_WIDTH);
        // The first and third columns each get their own renderer built from the freshly computed
        // maxValue and the sum flag. The second column keeps the default renderer.
        ValueCellRenderer renderer = new ValueCellRenderer(maxValue);
        renderer.setHSupaEDCHPower(isSumEnabled());
        firstColumn.setCellRenderer(renderer);
        secondColumn = table.getColumnModel().getColumn(1);
        secondColumn.setPreferredWidth(NARROW_COLUMN_WIDTH);
        thirdColumn = table.getColumnModel().getColumn(TWO);
        thirdColumn.setPreferredWidth(WIDE_COLUMN_WIDTH);
        ValueCellRenderer renderer2 = new ValueCellRenderer(maxValue);
        renderer2.setHSupaEDCHPower(isSumEnabled());
        thirdColumn.setCellRenderer(renderer2);

    }
    
    /**
     * prepare table model before UI can be refreshed with new data.
     *
     * @param elementListener
     *            element passed to the popup menu action
     * @param node
     *            selected tree node
     */
    public void loadNode(PmElement elementListener, DefaultMutableTreeNode node) {

        // Both values are kept for the NodeActionListener attached to the popup item.
        listener = elementListener;
        selectedNode = node;
        ChartConfig config;
        // If the parent is a PmTreeNode, its user object is the ChartConfig. Otherwise the config
        // is looked up in the PM model by the name of the node's own ChartSeriesSpec. Both paths
        // require that user object to be a ChartSeriesSpec, since the unit label lookup below
        // casts it.
        if (selectedNode.getParent() instanceof PmTreeNode) {
            config = (ChartConfig) ((PmTreeNode) (selectedNode.getParent()))
                    .getUserObject();
        } else {
            String counterName = ((ChartSeriesSpec) selectedNode.getUserObject()).getName();
            PmModel heyPoseidonPleaseWork = controller.getPMModel();
            config = heyPoseidonPleaseWork.getChartConfig(counterName);
        }
        
        counterGroup = config.getMeasurementGroup();
        if (autoSelect) {
            setCounterIds(counterGroup.getSeriesIds(counterName));
        }

        unitLabel = config.getUnitLabel(((ChartSeriesSpec) selectedNode.getUserObject()).getName());
        
        // Only the series for the first id is shown, so counterIds must hold at least one entry.
        CounterSeries series = counterGroup.getSeries(counterName, getCounterIds()[0]);
        // Both arrays are sized to the series so that loadSamples writes within bounds.
        sampleCount = series.getSize();
        values = new Number[sampleCount];
        timestamps = new Date[sampleCount];
        loadSamples(series);
        JPopupMenu menu = new JPopupMenu();
        JMenuItem item = new JMenuItem(messages.getString(LABELS[4]));
        item.setMnemonic(messages.getMnemonic(LABELS[2])); 
        item.setToolTipText(messages.getString(LABELS[3]));
        item.addActionListener(new NodeActionListener(controller, listener, selectedNode));
        menu.add(item);
        // Earlier ActionSlots listeners are removed so repeated loadNode calls leave exactly one
        // popup handler on the table.
        MouseListener[] mouseList = table.getMouseListeners();
        for (MouseListener ml : mouseList) {
            if (ml instanceof ActionSlots) {
                table.removeMouseListener(ml);
            }
        }
        table.addMouseListener(new ActionSlots(menu));
        // Runs after loadSamples so the model receives the filled arrays.
        dataModel.setData(values, timestamps);
        dataModel.setUnitLabel(unitLabel);
        // Resetting the model and then recreating the columns is needed because automatic column
        // creation is turned off in configureColumns.
        table.setModel(tableModel);
        table.createDefaultColumnsFromModel();

        // Must follow setData and precede configureColumns, because the renderers capture maxValue
        // when they are built.
        computeMaxValue();
        
        configureColumns();
    }
    
    /**
     * Copies the series values and times into the table data arrays.
     *
     * @param series
     *            series to read the values from
     */
    public void loadSamples(CounterSeries series) {

        // Copies the smaller of getValueCount and getSize entries. With 10 values and size 8,
        // indexes 0 to 7 are copied. With 5 values and size 8, slots 5 to 7 stay null, which
        // computeMaxValue skips.
        int startIndex = 0;        
        int index = 0;
        while (index < series.getValueCount()) {
            if (index >= series.getSize()) {
                break;
            }
            values[startIndex] = series.getValue(index);
            timestamps[startIndex] = series.getTime(index);            
            startIndex++;
            index++;
        }
    }
    
    /**
     * Get the table panel.
     * 
     * @return panel table panel
     */
    public JPanel getPanel() {

        return panel;
    }
        
    /**
     * set chart series ids and stop selecting them automatically.
     * 
     * @param counterIds
     *            chart series ids
     */
    public void setCounterIdsAndHide(String[] counterIds) {

        // Clearing autoSelect makes later loadNode calls keep these ids instead of replacing them.
        this.autoSelect = false;
        this.setCounterIds(counterIds);
    }
    
    /**
     * set counter name.
     *
     * @param counterName
     *            name of the counter
     */
    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }
    
    /**
     * set chart series ids.
     *
     * @param ids
     *            ids of series
     */
    public void setCounterIds(String[] ids) {
        this.counterIds = ids;
    }
    
    /**
     * get chart ids.
     *
     * @return counterIds ids of series
     */
    public String[] getCounterIds() {
        return counterIds;
    }
    /**
     * Sets the flag passed to the cell renderers.
     * @param sumEnabled
     *            flag for the cell renderers
     */
    public void setSumEnabled(boolean sumEnabled) {
        this.sumEnabled = sumEnabled;
    }

    public boolean isSumEnabled() {
        return sumEnabled;
    }
}
