/*
 * Shows raw performance measurement data as a counter list, a list of measurement dates for the
 * chosen counter, and a read-only sorted table of counter values. A counter selection goes to
 * updateSelection, which swaps in that counter key's date list and keeps or defaults the date
 * choice. updateSelection2 then records the key and date index and calls loadTableRows.
 * loadTableRows builds one row per counter sampled on that date from every chart configuration,
 * fills tableModel, hides two columns, flags the parent host as having data and installs a
 * right-click menu. Choosing a table row puts that row's hidden description into infoLabel.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.CounterMenuAction;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmCounterItem;
import com.nokia.em.bts.common.pm.PopupMenuMouseListener;
import com.nokia.em.bts.common.pm.modelholder.MeasurementDateListModel;
import com.nokia.em.bts.common.pm.modelholder.MeasurementModelHolder;
import com.nokia.em.bts.common.pm.modelholder.PmModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterValues;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementData;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.Comparators;
import com.nokia.widgets.table.SortingTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DefaultCaret;

/**
 * PM panel for showing the raw table data
 *
 */
public class PerformanceDataPanel extends PmCounterPanel implements ListSelectionListener {
    /** formatted string for the currently displayed data */
    private FormLabel titleLabel2 = new FormLabel();
    /** panel which containes the measurement item's details */
    private Panel detailPanel = new Panel(new BorderLayout(0, 9));
    /** data in the table */
    NonEditableTableModel tableModel = new NonEditableTableModel();
    /** raw data table */
    private JTable dataTable;
    private FormLabel spacerLabel = new FormLabel(" ");
    private JScrollPane tableScroll = new JScrollPane();
    private JScrollPane listScroll2 = new JScrollPane();
    /**
     * Row vectors of the current load; handed to tableModel by setDataVector and emptied at the
     * start of each load and by clearContent.
     */
    private Vector rows = new Vector();
    /**
     * Seven headers whose order must match the row layout built in loadTableRows; the last two
     * name columns that are kept in the model but removed from view.
     */
    private Vector<String> columnNames = new Vector<String>();
    /**
     * Lists the measurement dates of the selected counter key; its model is replaced on every
     * counter selection.
     */
    private JList measurementList = new JList();
    private String selectedKey = null;
    /**
     * Position of the chosen date in measurementList, used by loadTableRows to pick the date.
     */
    private int selectedIndex2;
    /**
     * Date of the rows last loaded; it is reset to null in updateSelection2 and passed to the
     * popup menu action.
     */
    private Date selectedDate = null;
    /**
     * savedIndex and savedKey hold the last explicit measurement selection, so updateSelection2
     * can reload when the list has no selection.
     */
    private int savedIndex;
    private String savedKey = null;
    /** index of the extra columns in table */
    private static final int VALUE_COLUMN = 5;
    private static final int UNIT_COLUMN = 6;
    /** index of the visible columns in table */
    private static final int FIRST_COLUMN = 0;
    private static final int SECOND_COLUMN = 1;
    private static final int THIRD_COLUMN = 2;
    /** text keys and layout constraints, stored XOR-masked */
    private static final String[] TEXTS;

    static {
        // Masked source strings; each entry is unmasked into TEXTS at the same index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        TEXTS = new String[encoded.length];
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // keys repeat every five characters; for example position 7 gives 7 % 5 = 2 and uses the
        // third key.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 11;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 115;
                        break;
                    default:
                        key = 83;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Interning lets equal unmasked strings share one instance.
            TEXTS[index] = new String(chars).intern();
        }
    }

    /**
     * Constructor
     * 
     * @param model The PmModelHolder model
     * @param parentPanel The parent panel
     */
    public PerformanceDataPanel(PmModelHolder model, JPanel parentPanel) {
        // Delegates with a null controller, so anything later given the controller receives null.
        this(null, model, parentPanel);
    }
    
    public PerformanceDataPanel(PMMainController mainController, PmModelHolder model, JPanel parentPanel) {
        super(mainController, model, parentPanel);
        // Runs after the superclass constructor and this class's field initializers, so
        // columnNames, measurementList and the scroll panes already exist here.
        buildLayout();
    }

    /**
     * Creates the layout by placing all the components according to the model.
     */
    @Override
    public void buildLayout() {
        int flag = SelectableItem.flowFlag;
        setLayout(new BorderLayout(12, 0));
        ((DefaultCaret) infoLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        contentScroll.putClientProperty(TEXTS[19], false);
        // Cleared first because buildLayout is public; running it again would otherwise add the
        // headers twice.
        columnNames.clear();
        columnNames.add(strings.getString(TEXTS[17]));
        columnNames.add(strings.getString(TEXTS[18]));
        columnNames.add(strings.getString(TEXTS[27]));
        columnNames.add(strings.getString(TEXTS[4]));
        columnNames.add(strings.getString(TEXTS[28]));
        // The description and unit headers are taken straight from TEXTS, without the localized
        // string lookup used for the first five.
        columnNames.add(TEXTS[10]);
        columnNames.add(TEXTS[3]);
        measurementList.setModel(new MeasurementDateListModel());
        // Selection model that ignores deselection, so the date list keeps its selection once set.
        measurementList.setSelectionModel(new NoDeselectSelectionModel());
        measurementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        measurementList.addListSelectionListener(new MeasurementSelectionListener(this));
        listScroll.getViewport().setView(counterList);
        listScroll.setPreferredSize(new Dimension(250, 110));
        listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        listLabel.setText(strings.getString(TEXTS[16]));
        listLabel.setLabelType(LabelType.HEADING);
        listScroll2.setPreferredSize(new Dimension(250, 120));
        listScroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScroll2.getViewport().add(measurementList);
        listLabel.setText(strings.getString(TEXTS[26]));
        listLabel.setLabelType(LabelType.HEADING);
        leftPanel.add(listLabel, TEXTS[13]);
        leftPanel.add(listScroll, TEXTS[9]);
        titleLabel2.setText(ComponentText.formatMessage(TEXTS[21], DateUtils.formatCurrentOffset()));
        titleLabel2.setLabelType(LabelType.HEADING);
        detailPanel.add(titleLabel2, TEXTS[6]);
        detailPanel.add(listScroll2, TEXTS[25]);
        middlePanel.add(leftPanel, TEXTS[14]);
        middlePanel.add(detailPanel, TEXTS[24]);
        tableModel.setColumnIdentifiers(columnNames);
        // The table's model is the sorter, not tableModel; view row indexes must therefore be
        // converted before reading tableModel.
        SortingTableModel sorter = new SortingTableModel(tableModel);
        sorter.setPrimarySortColumn(1, FIRST_COLUMN);
        sorter.setSecondarySortColumn(1, SECOND_COLUMN);
        sorter.setTertiarySortColumn(1, THIRD_COLUMN);
        dataTable = new SortedDataTable(sorter, sorter);
        dataTable.setName(TEXTS[11]);
        dataTable.getTableHeader().setReorderingAllowed(false);
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The panel listens to its own table so that row selection drives valueChanged.
        dataTable.getSelectionModel().addListSelectionListener(this);
        tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScroll.getViewport().add(dataTable);
        tableScroll.setPreferredSize(new Dimension(500, 50));
        infoLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 12, 0));
        toolbarPanel.add(spacerLabel, TEXTS[23]);
        toolbarPanel.add(commandBar, TEXTS[8]);
        commandBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 12));
        headerPanel.add(toolbarPanel, TEXTS[15]);
        headerPanel.add(tableScroll, TEXTS[5]);
        headerPanel.add(infoLabel, TEXTS[22]);
        headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 18));
        contentPanel.add(headerPanel, TEXTS[7]);
        contentPanel.add(middlePanel, TEXTS[20]);
        contentScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        contentScroll.getViewport().add(contentPanel);
        add(contentScroll, TEXTS[12]);
        // The counter is bumped only when the flag read at the start of the method is nonzero.
        if (flag != 0) {
            ScfUpdateState.flowCounter++;
        }
    }

    /**
     * Method which is called when row has been selected in the table.
     * This fills info label with the hidden detail column of the selected row.
     * 
     * @param event The ListSelectionEvent
     */
    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Intermediate events fired while a selection is still being adjusted are skipped, so the
        // label is set once per final selection.
        if (!event.getValueIsAdjusting()) {
            int row = dataTable.getSelectedRow();
            // -1 means no row is selected, which falls through to clearing the label.
            if (row != -1) {
                SortingTableModel sorter = (SortingTableModel) dataTable.getModel();
                // Converts the view row through the sorter so the description comes from the right
                // model row even when the view is sorted.
                infoLabel.setText((String) tableModel.getValueAt(sorter.toModelRow(row), VALUE_COLUMN));
                // With the flag at zero the description stays; otherwise execution falls through
                // and the label is cleared.
                if (SelectableItem.flowFlag == 0) {
                    return;
                }
            }
            infoLabel.setText("");
        }
    }

    /**
     * Updates selected key and selected date from changes in measurement item or counter item selection.
     * This method caches the selection variables to facilitate reselecting the item when measurement list is updated (due to
     * counter selection).
     * When measurement item is selected, the savedKey and savedIndex are set.
     */
    final void updateSelection2() {
        // Key and date are reset and data availability is set to false; only a successful
        // loadTableRows sets them again.
        selectedKey = null;
        selectedDate = null;
        ((PmPanelHost) parentPanel).setDataAvailable(false);
        if (measurementList.getSelectedValue() != null) {
            selectedIndex2 = measurementList.getSelectedIndex();
            // The key comes from counterList, not measurementList, so a PmCounterItem must be
            // selected there whenever a date is selected.
            selectedKey = ((PmCounterItem) counterList.getSelectedValue()).getKey();
            savedKey = selectedKey;
            savedIndex = selectedIndex2;
            loadTableRows();
            if (SelectableItem.flowFlag == 0) {
                return;
            }
        }
        if (savedKey != null) {
            selectedKey = savedKey;
            // The saved index is clamped against the current date list; for example a saved index
            // of 5 with 3 dates gives 0.
            selectedIndex2 = savedIndex < measurementList.getModel().getSize() ? savedIndex : 0;
            loadTableRows();
        }
    }

    /**
     * Load the table rows based on selected measurement, and initialize the table.
     */
    private void loadTableRows() {
        int flag = SelectableItem.flowFlag;
        // Rows are emptied even when no date is found; tableModel is refreshed only when the guard
        // below passes.
        rows.clear();
        if (selectedKey != null) {
            MeasurementDateListModel values = ((MeasurementModelHolder) modelHolder).getDateListModel(selectedKey);
            // Needs a non-empty date list and an in-range index; otherwise the table stays as
            // before and data availability remains false.
            if (values.getSize() > 0 && selectedIndex2 < values.getSize()) {
                Date date = values.getDate(selectedIndex2);
                selectedDate = date;
                // Every chart configuration adds its own rows, so the table mixes counters from
                // all charts for the one date.
                for (ChartConfig config : modelHolder.getConfiguration().getCharts().values()) {
                    MeasurementData values1 = config.getMeasurementData();
                    // Configurations without measurement data are skipped while the flag is zero.
                    if (values1 == null && flag == 0) {
                        continue;
                    }
                    CounterValues[] rawValues = values1.getCounterValues(selectedKey, date);
                    String selectedChartName = config.getName();
                    // Keyed by counter name, so two values whose counters share a name keep only
                    // the last one.
                    Map<String, Vector> counterRowsMap = new TreeMap<String, Vector>();
                    for (CounterValues rawValue : rawValues) {
                        // -1 means this counter has no sample at the selected date, and no row is
                        // made for it.
                        int highlight = rawValue.indexOf(selectedDate);
                        if (highlight != -1) {
                            // Row layout: measurement name, chart name, counter name, counter id,
                            // value, description, unit.
                            Vector row = new Vector();
                            row.add(config.getMeasurementName());
                            row.add(selectedChartName);
                            row.add(config.getCounterName(rawValue.getCounterId()));
                            row.add(rawValue.getCounterId());
                            row.add(rawValue.getValue(highlight));
                            row.add(config.getCounterDescription(rawValue.getCounterId()));
                            row.add(config.getCounterUnit(rawValue.getCounterId()));
                            counterRowsMap.put(config.getCounterName(rawValue.getCounterId()), row);
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    if (!counterRowsMap.isEmpty()) {
                        // Rows of one configuration are appended in counter-name order, so the
                        // model groups rows by configuration.
                        List sortedRows = new ArrayList(counterRowsMap.keySet());
                        Collections.sort(sortedRows, Comparators.forClass(String.class));
                        for (Iterator iterator = sortedRows.iterator(); iterator.hasNext();) {
                            String counterName = (String) iterator.next();
                            rows.add(counterRowsMap.get(counterName));
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                // Each load replaces the model's data and column identifiers with rows and
                // columnNames.
                tableModel.setDataVector(rows, columnNames);
                TableColumnModel columnModel = dataTable.getColumnModel();
                // The unit column is removed before the description column; removing index 5 first
                // would shift the unit column to index 5. Of the seven columns, 0 to 4 stay
                // visible.
                columnModel.removeColumn(columnModel.getColumn(UNIT_COLUMN));
                columnModel.removeColumn(columnModel.getColumn(VALUE_COLUMN));
                ((PmPanelHost) parentPanel).setDataAvailable(true);
                JPopupMenu popup = new JPopupMenu();
                JMenuItem item = new JMenuItem(strings.getString(TEXTS[1]));
                item.setMnemonic(strings.getMnemonic(TEXTS[2]));
                item.setToolTipText(strings.getString(TEXTS[0]));
                // The action is bound to the counter and date of this load, so a new menu is built
                // on every load.
                item.addActionListener(new CounterMenuAction(controller, getSelectedCounter(), selectedDate));
                popup.add(item);
                // Earlier popup listeners are removed so menus from previous loads do not stack up
                // on the table.
                for (MouseListener listener : dataTable.getMouseListeners()) {
                    if (listener instanceof PopupMenuMouseListener) {
                        dataTable.removeMouseListener(listener);
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                // The new listener shows the menu whose action holds this load's counter and date.
                dataTable.addMouseListener(new PopupMenuMouseListener(popup));
                ((SortingTableModel) dataTable.getModel()).setSortingEnabled(false);
            }
        }
    }

    /**
     * Update the selected index and items based on counter item selection.
     */
    @Override
    public void updateSelection() {
        if (counterList.getSelectedValue() != null) {
            selectedIndex = counterList.getSelectedIndex();
            // This local shadows the field; the field itself is set in updateSelection2.
            String selectedKey = ((PmCounterItem) counterList.getSelectedValue()).getKey();
            Object oldSelectedValue = measurementList.getSelectedValue();
            // Switches the date list to the dates of the newly selected counter key.
            measurementList.setModel(((MeasurementModelHolder) modelHolder).getDateListModel(selectedKey));
            // Keeps the previously selected date if the new list contains it, and otherwise falls
            // back to the first entry.
            measurementList.setSelectedValue(oldSelectedValue, true);
            if (measurementList.getSelectedValue() == null) {
                measurementList.setSelectedIndex(0);
            }
            // Runs after the list model swap so it reads the new date selection.
            updateSelection2();
        }
    }

    /**
     * Set initial selections for items.
     */
    @Override
    public void setCurrentSelections() {
        // The superclass sets its own selections first, then the date list defaults to its first
        // entry if none is selected.
        super.setCurrentSelections();
        if (measurementList.getSelectedValue() == null) {
            measurementList.setSelectedIndex(0);
        }
    }

    /**
     * Get selected date
     * 
     * @return The selected date
     */
    public Date getSelectedDate() {
        // Null until a load finds a date for the selected key and index.
        return selectedDate;
    }

    /**
     * Remove all items from the lists and clear the table.
     */
    @Override
    public void clearContent() {
        ((VectorListModel) counterList.getModel()).clearAll();
        ((MeasurementDateListModel) measurementList.getModel()).clearDates();
        // After a load, tableModel holds this Vector, so clearing it empties the model before the
        // table is told to refresh.
        rows.clear();
        tableModel.fireTableDataChanged();
    }

    /**
     * Sets status text.
     * 
     * @param statusText status text
     */
    public void setStatusText(String statusText) {
        // Replaces the date heading with the formatted status text.
        titleLabel2.setText(ComponentText.formatMessage(TEXTS[29], statusText));
    }

    /**
     * Data table model. Cell editing is disabled and column classes are resolved.
     */
    static class NonEditableTableModel extends DefaultTableModel {
        private static final int COLUMN_COUNT = 2;

        /**
         * Private, so only the enclosing panel creates the model.
         */
        private NonEditableTableModel() {
        }

        /**
         * Cells are never editable
         */
        @Override
        public boolean isCellEditable(int row, int column) {
            // Every cell is read-only, whatever the row or column.
            return false;
        }

        /**
         * Class is resolved by index
         */
        @Override
        public Class<?> getColumnClass(int column) {
            // Column 4 holds the counter value and is reported as Integer so it renders and sorts
            // as a number; all other columns report Object.
            if (column != 4) {
                return Object.class;
            } else {
                return Integer.class;
            }
        }
    }

    /**
     * Do not allow measurement list to be de-selected.
     */
    private static class NoDeselectSelectionModel extends DefaultListSelectionModel {
        /**
         * Deselection requests are dropped, while new selections still pass through the inherited
         * methods.
         */
        @Override
        public void removeSelectionInterval(int index0, int index1) {
            return;  //Ignore all deselections
        }
    }

} // PerformanceDataPanel
