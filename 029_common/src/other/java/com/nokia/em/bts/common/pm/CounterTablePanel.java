/*
 * Shows one performance counter's samples in a Swing panel as a sortable three-column table, with
 * a popup menu that opens the counter view. The constructor builds the fixed chain:
 * CounterTableModel, then SortingTableModel, then SortingTable, inside a scroll pane. showNode
 * does the real loading. It resolves the node's counter group, fetches the series for counterKey
 * and the first label, and copies its samples into the values and timestamps arrays. It then
 * pushes them into the model, rebuilds the columns and applies widths and renderers.
 * setCounterKey, and labels if custom ones are used, must be set before showNode.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSet;
import com.nokia.widgets.table.SortingTable;
import com.nokia.widgets.table.SortingTableModel;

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

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class CounterTablePanel {
    /**
     * Indices into the column model that showNode builds from CounterTableModel; configureColumns
     * reads columns by these numbers, so they must follow the model's column order.
     */
    private final int VALUE_COLUMN              =  2;
    private final int NAME_COLUMN               =  1;
    private final int TIME_COLUMN               =  0;

    /**
     * Preferred rather than fixed widths; only the value column gets the wide setting.
     */
    private final int NARROW_WIDTH              =  200;
    private final int WIDE_WIDTH                =  700;

    private JPanel panel;
    private JTable table = null;
    private CounterTableModel dataSource;
    private JScrollPane scrollPane;
    private TableColumn firstColumn;
    private TableColumn secondColumn;
    private TableColumn thirdColumn;
    private Number values[] = null;
    private Date timestamps[] = null;
    /**
     * Starting value that computeMaxValue resets to on each run; the result is handed to both
     * PowerCellRenderer instances.
     */
    private long maxValue = -112;
    private String counterKey;
    private String title;
    /**
     * Only a default; showNode replaces it with the capacity of the loaded series.
     */
    private int sampleCount = 32;
    /**
     * While true, showNode overwrites labels with the counter definition's labels;
     * useCustomLabels(String[]) clears it so labels supplied by the caller are kept.
     */
    private boolean useCustomLabels = true;
    private String labels[];
    private CounterSet counterDefinition = null;

    private Translator translator = TranslatorFactory.getInstance()
        .getTranslator(getClass());

    private boolean selectionEnabled = false;
    private CounterSelection context;
    private DefaultMutableTreeNode selectedNode;
    private SortingTableModel tableModel;
    private PMMainController mainController;

    /** Strings are stored masked and decoded once when the class loads. */
    private static final String[] TEXTS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five masks chosen by position modulo 5, so running it twice
     * returns the input; the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 108;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public CounterTablePanel() {
        this(null);
    }

    /**
     * The service is cast to PMMainController, so any other PMService implementation throws
     * ClassCastException here. With the no-arg constructor the controller is null, and showNode
     * then only works for nodes whose parent is a GroupTreeNode.
     */
    public CounterTablePanel(PMService contr) {
        mainController = (PMMainController) contr;

        initialize();
    }

    /**
     * values, timestamps and title are still null here, so the model starts with no data until
     * showNode calls setData.
     */
    protected void initialize() {
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        dataSource = new CounterTableModel(values, timestamps, title);
        tableModel = new SortingTableModel(dataSource);
        tableModel.setSortOrder(2,0);
        table = new SortingTable(tableModel);
        table.setName(TEXTS[4]);
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(500, 300));
        // The decoded text serves as the BorderLayout constraint for the scroll pane.
        panel.add(scrollPane, TEXTS[3]);
        
    }

    /**
     * Requires values to be non-null, so it can only run after showNode has filled the arrays.
     * Only Long and Double entries count, and Doubles are truncated by longValue; null slots past
     * the series count are skipped. For example, Long 5 and Double 7.9 give 7.
     */
    private void computeMaxValue() {

        maxValue = -112;

        for (int i = 0; i < values.length; i++) {

            if (values[i] instanceof Long)
                if (values[i].longValue() > maxValue) {
                    maxValue = values[i].longValue();
                }
            if (values[i] instanceof Double)
                if (values[i].longValue() > maxValue) {
                    maxValue = values[i].longValue();
                }
        }

        // A negative result is flipped: if the largest sample is -50 the result is 50, and if
        // every sample is below -112 the start value stays and becomes 112.
        if (maxValue < 0) {
            maxValue = maxValue * -1;
        }
    }

    private void configureColumns() {
        // Stops later model changes from rebuilding columns, which would drop the renderers and
        // widths set below; showNode creates columns explicitly before calling this.
        table.setAutoCreateColumnsFromModel(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setAlignmentY(Component.CENTER_ALIGNMENT);
        table.getTableHeader().setAlignmentX(Component.CENTER_ALIGNMENT);

        firstColumn = table.getColumnModel().getColumn(TIME_COLUMN);
        firstColumn.setPreferredWidth(NARROW_WIDTH);
        // The time and value columns each get their own renderer built from the current maxValue;
        // the name column keeps the default renderer.
        PowerCellRenderer renderer = new PowerCellRenderer(maxValue);
        renderer.setHSupaEDCHPower(isSelectionEnabled());
        firstColumn.setCellRenderer(renderer);

        secondColumn = table.getColumnModel().getColumn(NAME_COLUMN);
        secondColumn.setPreferredWidth(NARROW_WIDTH);

        thirdColumn = table.getColumnModel().getColumn(VALUE_COLUMN);
        thirdColumn.setPreferredWidth(WIDE_WIDTH);
        

            PowerCellRenderer valueRenderer = new PowerCellRenderer(maxValue);
            valueRenderer.setHSupaEDCHPower(isSelectionEnabled());
            thirdColumn.setCellRenderer(valueRenderer);
        
    }

    /**
     * node's user object must be a CounterDefinition, and labels must hold at least one entry by
     * the time the series is looked up.
     */
    public void showNode(CounterSelection contr, DefaultMutableTreeNode node) {
    	context = contr;
    	selectedNode = node;
        TreeNode parent = node.getParent();
        CounterGroup group = null;


        // Under a GroupTreeNode the group comes from the parent itself; otherwise it is looked up
        // by key in the controller's model, which needs a non-null mainController.
        if (parent instanceof GroupTreeNode) {
            group = (CounterGroup) (((GroupTreeNode) parent).getUserObject());
        } else {
            String groupKey = ((CounterDefinition) node.getUserObject()).getGroupKey();
            group = mainController.getPMModel().getGroup(groupKey);
        }

        counterDefinition = group.getCounters();

        if (useCustomLabels) {
            setLabels(counterDefinition.getLabels(counterKey));
        }
        title = group.getTitle(((CounterDefinition) node.getUserObject()).getGroupKey());
        CounterSeries samples = counterDefinition.getSeries(counterKey, getLabels()[0]);
        sampleCount = samples.getCapacity();
        // Both arrays are sized to the series capacity, which keeps copyValues inside bounds.
        values = new Number[sampleCount];
        timestamps = new Date[sampleCount];
        copyValues(samples);

      //Create the popup menu.
        JPopupMenu popup = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(translator.getString(TEXTS[1]));
        menuItem.setMnemonic(translator.getMnemonic(TEXTS[2]));
        menuItem.setToolTipText(translator.getString(TEXTS[0]));
        menuItem.addActionListener(new ShowCountersListener(mainController, context, selectedNode));
        popup.add(menuItem);

       
        // Removes earlier triggers so repeated showNode calls do not stack popups; the new menu
        // item binds the context and node of this call.
        MouseListener[] listeners = table.getMouseListeners();
        for (MouseListener l : listeners) {
        	if (l instanceof PopupMenuTrigger) {
        		table.removeMouseListener(l);
        	}
        }
        table.addMouseListener(new PopupMenuTrigger(popup));
        
        dataSource.setData(values, timestamps);
        dataSource.setTitle(title);
        table.setModel(tableModel);
        table.createDefaultColumnsFromModel();

        // The maximum must be computed before configureColumns, because the renderers capture it
        // when they are built.
        computeMaxValue();
        configureColumns();
    }

    /**
     * Copies at most min(count, capacity) samples from index 0. The two indices always move
     * together, and slots past the count keep their old contents. Called with arrays shorter than
     * that range, it throws ArrayIndexOutOfBoundsException.
     */
    public void copyValues(CounterSeries source) {

        int sourceIndex = 0;
        int storeIndex = 0;

        while ((sourceIndex < source.getCount()) && (sourceIndex < source.getCapacity())) {
            values[storeIndex] = source.getValue(sourceIndex);
            timestamps[storeIndex] = source.getTimestamp(sourceIndex);

            sourceIndex++;
            storeIndex++;
        }
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Clears the flag first so the next showNode keeps these labels instead of loading the
     * definition's.
     */
    public void useCustomLabels(String labels[]) {
        useCustomLabels = false;
        setLabels(labels);
    }

    public void setCounterKey(String key) {
        counterKey = key;
    }

    public void setLabels(String labels[]) {
        this.labels = labels;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

}
