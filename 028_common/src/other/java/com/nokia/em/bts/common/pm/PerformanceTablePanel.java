/*
 * Shows the values and timestamps of one PM counter record as a Swing table inside a panel, with a
 * popup menu whose item passes the selected tree node to a NodeActionListener. initComponents
 * builds the table once, over a ChannelCounts model wrapped in a TableSorter. Each showNode call
 * finds the PMDataSourceHolder for the node and copies the record for the measurement name and the
 * first counter name into fresh arrays. It then pushes those arrays into the same model and
 * rebuilds the columns. The measurement name, and the counter names when loading on select is off,
 * must be set before showNode.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMDataRecord;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.BaseTable;
import com.nokia.widgets.table.TableSorter;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.tree.TreeNode;

public class PerformanceTablePanel {

    /**
     * Indexes into LABEL_KEYS; ROW_TYPE_KEY and DEFAULT_KEY are also the two arguments passed to
     * sorter.configure.
     */
    private final int ROW_TYPE_KEY = 2;
    private final int UNUSED_KEY = 1;
    private final int DEFAULT_KEY = 0;

    private final int FIRST_COLUMN_WIDTH = 200;
    private final int THIRD_COLUMN_WIDTH = 700;

    private javax.swing.JPanel panel;
    private javax.swing.JTable table = null;
    private ChannelCounts tableModel;
    private javax.swing.JScrollPane scrollPane;
    private TableColumn firstColumn;
    private TableColumn secondColumn;
    private TableColumn thirdColumn;
    /**
     * Both arrays are null when initComponents hands them to the model; showNode replaces them
     * with arrays sized to the record's value count.
     */
    private Number values[] = null;
    private Date timestamps[] = null;
    /**
     * Recomputed by updateMaxValue and passed to each value renderer when it is built.
     */
    private long maxValue = -112;
    private String measurementName;
    private String title;
    private int valueCount = 32;
    /**
     * While true, showNode replaces the counter names with those the data model lists for the
     * measurement; setCounterNamesFixed turns it off.
     */
    private boolean loadOnSelect = true;
    private String[] counterNames;

    private PMDataModel performanceData = null;
    private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    private boolean sortable = false;
    private PerformanceSelection selection;
    private DefaultMutableTreeNode treeNode;
    private TableSorter sorter;
    private PMMainController controller;

    public PerformanceTablePanel() {
        this(null);
    }

    /**
     * The service is cast to PMMainController. With the no-argument constructor the controller is
     * null, yet showNode uses it for key lookups and for the popup's action listener.
     */
    public PerformanceTablePanel(PMService serv) {
        this.controller = (PMMainController) serv;
        initComponents();
    }

    protected void initComponents() {

        tableModel = new ChannelCounts(values, timestamps, title);
        this.sorter = new TableSorter(tableModel);
        sorter.configure(ROW_TYPE_KEY, DEFAULT_KEY);

        // The table views the sorter rather than the model directly, so sorting changes row order
        // without touching ChannelCounts.
        this.table = new BaseTable(sorter);
        table.setName(LABEL_KEYS[UNUSED_KEY]);
        scrollPane = new javax.swing.JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 300));

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(scrollPane, LABEL_KEYS[DEFAULT_KEY]);
    }

    /**
     * Only Long and Double entries count, and the result is made non-negative. For example, {5L,
     * 3.7} gives 5; an empty array leaves the start value -112, which then becomes 112.
     */
    private void updateMaxValue() {
        maxValue = -112;
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long && values[i].longValue() > maxValue) {
                maxValue = values[i].longValue();
            }
            if (values[i] instanceof Double && values[i].longValue() > maxValue) {
                maxValue = values[i].longValue();
            }
        }
        maxValue = (maxValue < 0) ? maxValue * -1 : maxValue;
    }

    private void configureColumns() {
        // Automatic column creation is off, so the columns rebuilt in showNode keep the widths and
        // renderers set here.
        table.setAutoCreateColumnsFromModel(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setAlignmentY(Component.CENTER_ALIGNMENT);
        table.getTableHeader().setAlignmentX(Component.CENTER_ALIGNMENT);

        firstColumn = table.getColumnModel().getColumn(0);
        firstColumn.setPreferredWidth(FIRST_COLUMN_WIDTH);
        ValueCellRenderer renderer = new ValueCellRenderer(maxValue);
        // Both value renderers get the same maxValue and pass the sortable flag to
        // setHSupaEDCHPower; the middle column gets only a width.
        renderer.setHSupaEDCHPower(isSortable());
        firstColumn.setCellRenderer(renderer);

        secondColumn = table.getColumnModel().getColumn(1);
        secondColumn.setPreferredWidth(FIRST_COLUMN_WIDTH);

        thirdColumn = table.getColumnModel().getColumn(2);
        thirdColumn.setPreferredWidth(THIRD_COLUMN_WIDTH);
        renderer = new ValueCellRenderer(maxValue);
        renderer.setHSupaEDCHPower(isSortable());
        thirdColumn.setCellRenderer(renderer);
    }

    public void showNode(PerformanceSelection selection, final DefaultMutableTreeNode node) {

        this.selection = selection;
        this.treeNode = node;
        TreeNode parent = node.getParent();

        PMDataSourceHolder holder = null;

        // A node under a GroupNode takes its holder from the group's user object; otherwise the
        // holder is looked up by the node's CounterNode key. In both cases the node's user object
        // must be a CounterNode, because the title is read from it.
        if (parent instanceof GroupNode) {
            GroupNode groupNode = (GroupNode) parent;
            holder = (PMDataSourceHolder) groupNode.getUserObject();
        } else {
            CounterNode counterNode = (CounterNode) node.getUserObject();
            String key = counterNode.getKey();
            holder = controller.getPMModel().findHolder(key);
        }

        performanceData = holder.getModel();

        if (loadOnSelect) {
            setCounterNames(performanceData.getCounters(measurementName));
        }

        title = holder.getTitle(((CounterNode) node.getUserObject()).getKey());

        // Only the first counter name's record is shown, so the counter names must be non-empty at
        // this point.
        PMDataRecord dataRecord = performanceData.getRecord(measurementName, this.getCounterNames()[0]);
        valueCount = dataRecord.getValueCount();
        values = new Number[valueCount];
        timestamps = new Date[valueCount];
        copyValues(dataRecord);
        final JPopupMenu popup = new JPopupMenu();
        JMenuItem item = new JMenuItem(translator.getString(LABEL_KEYS[MENU_LABEL_KEY]));
        item.setMnemonic(translator.getMnemonic(LABEL_KEYS[MENU_MNEMONIC_KEY]));
        item.setToolTipText(translator.getString(LABEL_KEYS[MENU_TOOLTIP_KEY]));
        item.addActionListener(new NodeActionListener(controller, this.selection, this.treeNode));
        popup.add(item);
        // Earlier TableMouseListeners are removed so repeated showNode calls do not stack popups
        // on the same table.
        MouseListener[] listeners = table.getMouseListeners(); // remove old ones
        for (MouseListener ml : listeners) {
            if (ml instanceof TableMouseListener) {
                table.removeMouseListener(ml);
            }
        }
        table.addMouseListener(new TableMouseListener(popup));

        // The same model instance is refilled, and the columns are then recreated by hand because
        // automatic creation is off. updateMaxValue must run before configureColumns, since each
        // renderer takes maxValue when it is built.
        tableModel.setData(values, timestamps);
        tableModel.setTitle(title);
        table.setModel(sorter);
        table.createDefaultColumnsFromModel();
        updateMaxValue();
        configureColumns();
    }

    /**
     * Copies only as many entries as both counts allow. With 10 values and 8 timestamps, 8 pairs
     * are copied and the last two slots of the arrays, sized by value count, stay null.
     */
    public void copyValues(PMDataRecord dataRecord) {
        int i = 0;
        for (int j = 0; j < dataRecord.getTimestampCount() && j < dataRecord.getValueCount(); j++, i++) {
            values[i] = dataRecord.getValue(j);
            timestamps[i] = dataRecord.getTimestamp(j);
        }
    }

    public javax.swing.JPanel getPanel() {
        return panel;
    }

    /**
     * Fixes the counter names so that showNode no longer replaces them from the data model.
     */
    public void setCounterNamesFixed(String[] ss) {
        loadOnSelect = false;
        this.setCounterNames(ss);
    }

    public void setMeasurementName(String s) {
        measurementName = s;
    }

    public void setCounterNames(String[] counterNames) {
        this.counterNames = counterNames;
    }

    public String[] getCounterNames() {
        return counterNames;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public boolean isSortable() {
        return sortable;
    }

    /**
     * Five entries: index 0 is the BorderLayout constraint for the scroll pane, 1 is the table's
     * name, and 2 to 4 are the popup item's mnemonic, label and tooltip keys.
     */
    private static final String[] LABEL_KEYS;
    private static final int MENU_MNEMONIC_KEY = 2;
    private static final int MENU_LABEL_KEY = 3;
    private static final int MENU_TOOLTIP_KEY = 4;

    static {
        LABEL_KEYS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    // strings are stored XOR-masked with a repeating five-value mask
    private static String decode(String encoded) {
        // Same position-based scheme as in PerformanceCollectionHandler, but with its own five
        // mask values, so strings from one class do not decode in the other.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 10;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
