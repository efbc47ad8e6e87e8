package com.nokia.em.bts.common.pm;

import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.WrapperTableModel;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterTable;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterValues;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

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

/**
 * 
 * Content panel for PM tree node with table components in it.
 * 
 */
public class PerformanceTablePanel {
    /* Constants */
    private final int DEFAULT_COLUMN_COUNT = 2;
    private final int DEFAULT_ROW_MODE = 1;
    private final int ZERO_VALUE = 0;

    private final int NARROW_COLUMN_WIDTH = 200;
    private final int WIDE_COLUMN_WIDTH = 700;

    private JPanel panel;
    private JTable table = null;

    /**
     * common datamodel with all properties and functions
     */
    private PerformanceDataModel dataModel;
    private JScrollPane scrollPane;
    private TableColumn firstColumn;
    private TableColumn secondColumn;
    private TableColumn thirdColumn;
    /**
     * values of one counter, used for max value calculation for power renderer. could
     * be acquired also from dataModel
     */
    private Number[] values = null;
    /**
     * dates of counter values. could be acquired also from dataModel
     */
    private Date[] dates = null;
    /**
     * maximum value in values[] for counter
     */
    private long maxValue = -112L;
    /**
     * counter display name
     */
    private String counterKey;
    /**
     * dataModel header for value-column
     */
    private String header;
    /**
     * values array size
     */
    private int valueCount = 32;

    /**
     * true if defaults are being loaded from PM scenario, false otherwise
     */
    private boolean loadDefaults = true;

    /**
     * data model column names (1st and header's 3rd column)
     * */
    private String[] columnNames;
    /**
     * currently selected pm configuration subtree PM scenario
     */
    private CounterTable pmScenario = null;

    private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    private boolean showHeader = false;

    private PerformanceNodeSelector selectedContext;
    private DefaultMutableTreeNode selectedNode;

    /**
     * data model used by JTable
     */
    private WrapperTableModel tableModel;

    private PMMainController mainController;

    /**
     * obfuscated text constants, decoded once when the class is loaded
     */
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Null constructor.
     */
    public PerformanceTablePanel() {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param pmMainController
     *            PM main controller
     */
    public PerformanceTablePanel(PMService pmMainController) {
        mainController = (PMMainController) pmMainController;
        /* Init the GUI components */
        initComponents();
    }

    /**
     * Decodes an obfuscated text constant.
     * 
     * @param encoded
     *            encoded text
     * @return decoded, interned text
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * doing panel initialization
     */
    protected void initComponents() {

        panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // creating common data model
        dataModel = new PerformanceDataModel(values, dates, header);
        // using WRAPPER model to get colorization possibilities through extending it
        tableModel = new WrapperTableModel(
                dataModel);
        // hiding first column <index>
        tableModel.hideColumns(DEFAULT_COLUMN_COUNT,
                0);
        table = new BaseTable(tableModel);
        table.setName(TEXTS[1]);

        // adding table explicitly to scrollpane thats why created first table
        scrollPane = new JScrollPane(table);

        scrollPane.setPreferredSize(new Dimension(500, 300));
        panel.add(scrollPane, TEXTS[0]);

    }

    /**
     * Computes maximum value based on current value array
     */
    private void computeMaxValue() {
        // finding max value from values array
        maxValue = -112L;
        for (int i = 0; i < values.length; i++) {

            if (values[i] instanceof Long && values[i].longValue() > maxValue) {
                maxValue = values[i].longValue();
            }
            else if (values[i] instanceof Double && values[i].longValue() > maxValue) {
                maxValue = values[i].longValue();
            }
        }
        if (maxValue < 0) {
            maxValue *= -1L;
        }
    }

    /**
     * creates columnModel for table
     */
    private void configureColumns() {
        table.setAutoCreateColumnsFromModel(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setAlignmentY(JTable.CENTER_ALIGNMENT);
        table.getTableHeader().setAlignmentX(JTable.CENTER_ALIGNMENT);

        // first column <DATE> ... configuring + renderer adding
        firstColumn = table.getColumnModel().getColumn(0);
        firstColumn.setPreferredWidth(NARROW_COLUMN_WIDTH);
        PowerCellRenderer firstRenderer = new PowerCellRenderer(maxValue);
        // hSUPAEDCHPower counter specific renderer adjustment
        firstRenderer.setHSupaEDCHPower(isShowHeader());
        firstColumn.setCellRenderer(firstRenderer);

        // second column <VALUE> ... configuring
        secondColumn = table.getColumnModel().getColumn(1);
        secondColumn.setPreferredWidth(NARROW_COLUMN_WIDTH);

        // third column <Header with VALUE> ... configuring + renderer adding
        thirdColumn = table.getColumnModel().getColumn(2);
        thirdColumn.setPreferredWidth(WIDE_COLUMN_WIDTH);

        // counter specific renderer
        PowerCellRenderer thirdRenderer = new PowerCellRenderer(maxValue);
        thirdRenderer.setHSupaEDCHPower(isShowHeader());
        thirdColumn.setCellRenderer(thirdRenderer);

    }

    /**
     * loading PM data into panel, view and model creation and populating data
     * 
     * @param performanceTree
     *            PerformanceTree
     * @param node
     *            DefaultMutableTreeNode
     */
    public void loadNode(PerformanceNodeSelector performanceTree,
            DefaultMutableTreeNode node) {

        CounterNodeInfo nodeInfo = null;

        selectedContext = performanceTree;
        selectedNode = node;

        // handle configuration node
        if (node.getParent() instanceof GroupTreeNode) {
            GroupTreeNode groupTreeNode = (GroupTreeNode) node.getParent();
            // get counter node info from the group tree node (configuration
            // sub history)
            nodeInfo = (CounterNodeInfo) groupTreeNode.getUserObject();
        }
        // handle default config -node
        else {
            CounterNodeData data = (CounterNodeData) node.getUserObject();
            String id = data.getId();
            // get counter node info from the current PM model
            nodeInfo = mainController.getPMModel().getNodeInfo(id);
        }

        // get PM scenario from the node info
        pmScenario = nodeInfo.getCounterTable();
        if (loadDefaults) {
            /* get table column names */
            setColumnNames(pmScenario.getColumnNames(counterKey));
        }

        // getting dataModel header for value-column
        header = nodeInfo.getHeader(
                ((CounterNodeData) node.getUserObject()).getId());

        // load counter values for selected row
        CounterValues counter = pmScenario.getCounterValues(counterKey,
                getColumnNames()[0]);
        valueCount = counter.getValueCount();
        values = new Number[valueCount];
        dates = new Date[valueCount];
        loadValues(counter);

        // popup menu with a menu item acting on the selected PM context
        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(translator
                .getString(TEXTS[4]));
        menuItem.setMnemonic(translator.getMnemonic(TEXTS[3]));
        menuItem.setToolTipText(translator
                .getString(TEXTS[2]));
        menuItem.addActionListener(new MenuItemAction(mainController, selectedContext, selectedNode));
        popupMenu.add(menuItem);

        // remove other popup mouse listeners for no multiple concurrent popup menus
        MouseListener[] mouseListeners = table.getMouseListeners();
        for (MouseListener tempListener : mouseListeners) {
            if (tempListener instanceof PopupMenuMouseListener) {
                table.removeMouseListener(tempListener);
            }
        }
        
        table.addMouseListener(new PopupMenuMouseListener(popupMenu));

        // updating data model with current values
        dataModel.setValues(values, dates);
        // adding value header
        dataModel.setHeader(header);

        // update table model
        table.setModel(tableModel);
        table.createDefaultColumnsFromModel();

        // Compute maximum value
        computeMaxValue();

        // configuring column model
        configureColumns();
    }

    /**
     * Load data into data model locally in use
     * 
     * @param counter
     *            counter values for data set loading
     */
    public void loadValues(CounterValues counter) {
        int j = 0;
        for (int i = 0; i < counter.size() && i < counter.getValueCount(); i++, j++) {
            values[j] = counter.getValue(i);
            dates[j] = counter.getDate(i);
        }
    }

    /**
     * gets this panel
     * 
     * @return panel
     */
    public JPanel getPanel() {
        return panel;
    }

    /**
     * @param columns
     *            Column names as String array
     */
    public void setCustomColumnNames(String[] columns) {
        // by default column name is been loaded from PM scenario
        loadDefaults = false;
        // set columnName
        setColumnNames(columns);
    }

    /**
     * @param key
     *            String
     */
    public void setCounterKey(String key) {
        counterKey = key;
    }

    /**
     * @param columnNames
     *            String[] containing names of columns
     */
    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * @return String[] containing names of columns
     */
    public String[] getColumnNames() {
        return columnNames;
    }

    /**
     * used for HSUPAPower value header set
     * 
     * @param showHeader
     *            showHeader value
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * used for HSUPAPower value header return
     * 
     * @return showHeader value
     */
    public boolean isShowHeader() {
        return showHeader;
    }

}
