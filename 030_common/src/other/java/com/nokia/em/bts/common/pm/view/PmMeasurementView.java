/*
 * Builds and drives a panel that shows performance counter values for one element and one date.
 * The element list inherited from the base panel and a date list both lead to
 * onMeasurementSelected, which records the chosen name and date index and calls loadRows. loadRows
 * asks each chart configuration's measurement group for that element's counters at that date,
 * builds seven-field rows and pushes them into the shared table model. Selecting a table row
 * copies that row's description field into the status label. refreshView swaps in the element's
 * date model and reselects a date before reloading, and applyView empties the lists and the table.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.StringUtils;
import com.nokia.em.bts.common.core.ServerTime;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.PopupMenuAction;
import com.nokia.em.bts.common.pm.PopupMouseListener;
import com.nokia.em.bts.common.pm.modelholder.CellDatesHolder;
import com.nokia.em.bts.common.pm.modelholder.DateListModel;
import com.nokia.em.bts.common.pm.modelholder.TreeListModelHolder;
import com.nokia.em.bts.common.pm.modelholder.VectorListModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.CounterSeries;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.MeasurementGroup;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.TableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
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

public class PmMeasurementView extends BasePmPanel implements ListSelectionListener
{
    /**
     * Shows the server time offset after buildLayout, until setTitle replaces its text.
     */
    private FormLabel headerLabel = new FormLabel();
    private WidgetPanel contentPanel3  = new WidgetPanel(new BorderLayout(0,9));
    /**
     * Package-private so ToolTipDataTable can read the hidden tooltip field straight from the
     * unsorted model.
     */
    NonEditableTableModel tableModel = new NonEditableTableModel();
    private JTable dataTable;
    private FormLabel separatorLabel = new FormLabel(" ");
    private JScrollPane tableScroll = new JScrollPane();
    private JScrollPane listScroll2 = new JScrollPane();
    /**
     * Reused row store: loadRows and applyView clear it, and loadRows passes it to setDataVector.
     */
    private Vector rows = new Vector();
    /**
     * Seven headers, in the same order as the fields loadRows puts in each row.
     */
    private Vector<String> columnNames = new Vector<String>();
    private JList measurementList = new JList();
    private String selectedName = null;
    /**
     * Index into the selected element's date model that loadRows uses to pick selectedDate.
     */
    private int selectedIndex2;
    private Date selectedDate = null;
    /**
     * savedIndex and savedName keep the last selection made through the date list, so
     * onMeasurementSelected can reload when that list has no selection.
     */
    private int savedIndex;
    private String savedName = null;

    /**
     * Model column indices of the description and tooltip fields, which loadRows removes from the
     * visible column model.
     */
    private static final int valueColumn = 5;
    private static final int tooltipColumn = 6;
    /**
     * Model columns used as the primary, secondary and tertiary sort keys: chart title, group name
     * and counter label.
     */
    private static final int firstColumn = 0;
    private static final int secondColumn = 1;
    private static final int thirdColumn = 2;

    public PmMeasurementView(TreeListModelHolder baseModel, JPanel treePanel)
    {
        // Delegates with a null controller.
        this(null, baseModel, treePanel);
    }
    
    public PmMeasurementView(PMMainController aController, TreeListModelHolder baseModel, JPanel treePanel)
    {
        super(aController, baseModel, treePanel);
        // Runs after the base constructor, so the inherited panels and lists it fills already
        // exist.
        buildLayout();
    }

    @Override
    public void buildLayout()
    {
        setLayout(new BorderLayout(12,0));

        ((DefaultCaret)statusLabel.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        outerScroll.putClientProperty(strings8[12], false);
        // Clearing first stops a repeated buildLayout call from appending a second set of headers.
        columnNames.clear();
        columnNames.add(DimensionUtil.getText(strings8[9]));
        columnNames.add(DimensionUtil.getText(strings8[16]));
        columnNames.add(DimensionUtil.getText(strings8[14]));
        columnNames.add(DimensionUtil.getText(strings8[28]));
        columnNames.add(DimensionUtil.getText(strings8[11]));
        // The last two headers are used as they are, without DimensionUtil.getText, and their
        // columns are taken out of view in loadRows.
        columnNames.add(strings8[21]);
        columnNames.add(strings8[29]);
        measurementList.setModel(new DateListModel());
        // NoDeselectListModel ignores removeSelectionInterval, so the user cannot clear the date
        // selection once one is made.
        measurementList.setSelectionModel(new NoDeselectListModel());
        measurementList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Date-list changes go through a separate forwarder because this class's own valueChanged
        // already handles table row selection.
        measurementList.addListSelectionListener(new ListSelectionForwarder(this));

        // The left scroll pane shows the inherited element list, whose selected name drives
        // loadRows.
        listScroll.getViewport().setView(list);
        listScroll.setPreferredSize(new Dimension(250, 110));
        listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        listScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        listLabel.setText(DimensionUtil.getText(strings8[24]));
        listLabel.setLabelType(LabelType.HEADER);
        listScroll2.setPreferredSize(new Dimension(250, 120));
        listScroll2.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listScroll2.getViewport().add(measurementList);

        listLabel.setText(DimensionUtil.getText(strings8[27]));
        listLabel.setLabelType(LabelType.HEADER);

        listPanel.add(listLabel, strings8[15]);
        listPanel.add(listScroll, strings8[17]);

        // The header text is formatted from a localized pattern with the current server time
        // offset.
        headerLabel.setText(StringUtils.formatI18nSingle(strings8[26], ServerTime.formatCurrentOffset()));
        headerLabel.setLabelType(LabelType.HEADER);
        contentPanel3.add(headerLabel, strings8[19]);
        contentPanel3.add(listScroll2, strings8[6]);

        contentPanel.add(listPanel, strings8[10]);
        contentPanel.add(contentPanel3, strings8[18]);

        // Columns are set on the plain model before the sorter wraps it, so the sorter sees all
        // seven columns.
        tableModel.setColumnIdentifiers(columnNames);

        TableModelSorter genericTableSorter = new TableModelSorter(tableModel);
        genericTableSorter.setPrimarySort(1, firstColumn);
        genericTableSorter.setSecondarySort(1, secondColumn);
        genericTableSorter.setTertiarySort(1, thirdColumn);

        // The sorter is passed both as the displayed model and as the row mapper that
        // ToolTipDataTable uses to turn view rows into model rows.
        dataTable = new ToolTipDataTable(this, genericTableSorter,  genericTableSorter);
        dataTable.setName(strings8[8]);
        dataTable.getTableHeader().setReorderingAllowed(false);
        // 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow in valueChanged refers to
        // the only selected row.
        dataTable.setSelectionMode(0);
        // Table row selections reach valueChanged below, which fills the status label.
        dataTable.getSelectionModel().addListSelectionListener(this);

        tableScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tableScroll.getViewport().add(dataTable);
        tableScroll.setPreferredSize(new Dimension(500, 50));

        statusLabel.setBorder(BorderFactory.createEmptyBorder(6, 0, 12, 0));

        filterPanel.add(separatorLabel, strings8[25]);
        filterPanel.add(commandBar, strings8[5]);
        commandBar.setBorder(BorderFactory.createEmptyBorder(0,0,0,12));

        searchPanel.add(filterPanel, strings8[23]);
        searchPanel.add(tableScroll, strings8[7]);
        searchPanel.add(statusLabel, strings8[13]);
        searchPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,18));
        mainPanel.add(searchPanel, strings8[4]);
        mainPanel.add(contentPanel, strings8[22]);
        outerScroll.setViewportBorder(BorderFactory.createEmptyBorder());
        outerScroll.getViewport().add(mainPanel);
        add(outerScroll, strings8[20]);
        
        if( PmPanelBase.skipFlag != 0 )
        {
            ScfUpdateState.updateCount+=1;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void valueChanged(ListSelectionEvent arg0)
    {
        // Ignores intermediate events while a selection is still being dragged and acts only on
        // the final one.
        if (!arg0.getValueIsAdjusting())
        {
            // This is a view row index, or -1 when nothing is selected.
            int newRow = dataTable.getSelectedRow();

            if (newRow != -1)
            {
                TableModelSorter genericTableSorter = 
                    (TableModelSorter)dataTable.getModel();
                // The sorter maps the view row to a model row, and column 5 of that row holds the
                // counter description that loadRows stored.
                statusLabel.setText((String)tableModel.getValueAt(genericTableSorter.getModelRow(newRow), valueColumn));

                // When skipFlag is zero, returning here keeps the description; otherwise control
                // falls through and the label is cleared.
                if (PmPanelBase.skipFlag == 0)
                {
                    return;
                }
            }
            // Reached when no row is selected, so a stale description does not stay on screen.
            statusLabel.setText("");
        }
    }

    final void onMeasurementSelected()
    {
        // The name and date are reset first, so getSelectedDate returns null until loadRows finds
        // a date again.
        selectedName = null;
        selectedDate = null;
        PmContainer mtContainer = (PmContainer)container;

        // Data is marked as not loaded, and only loadRows sets it back to true, and only when the
        // element has dates.
        mtContainer.setDataLoaded(false);
        if (measurementList.getSelectedValue() != null)
        {
            // The date index comes from the date list, while the element name comes from the
            // inherited element list.
            selectedIndex2 = measurementList.getSelectedIndex();
            selectedName = ((PmElement)list.getSelectedValue()).getName();
            savedName = selectedName;
            savedIndex = selectedIndex2;
            loadRows();

            if (PmPanelBase.skipFlag == 0)
            {
                return;
            }
        }
        // With no date selected, the last saved name is reused and the saved index is clamped:
        // savedIndex 5 with three dates gives index 0.
        if (savedName != null)
        {
            selectedName = savedName;
            selectedIndex2 = (savedIndex < measurementList.getModel().getSize()) ? savedIndex : 0;
            loadRows();
        }
    }

    /**
     * Rebuilds the table for selectedName at date index selectedIndex2, then hides the description
     * and tooltip columns and attaches a new context menu.
     */
    private void loadRows()
    {
        rows.clear();
        if (selectedName != null)
        {
            // The model is treated as a CellDatesHolder, which supplies the dates available for
            // one element name.
            DateListModel dateModel = ((CellDatesHolder)model).getCellModel(selectedName);

            // With no dates, rows stays empty but the table is neither updated nor marked loaded,
            // so it keeps its previous contents.
            if (dateModel.getSize() > 0)
            {
                selectedDate = dateModel.getDate(selectedIndex2);
                Map<String, Vector> namesToRows;

                for (ChartConfig chartCfg : model.getPmModel().getChartConfigs().values())
                {
                    MeasurementGroup mg = chartCfg.getMeasurementGroup();

                    if (mg != null || PmPanelBase.skipFlag != 0)
                    {
                        CounterSeries[] counters = mg.getCounters(selectedName, (Date)selectedDate);
                        String mgName = chartCfg.getName();
                        // A fresh map for each chart configuration keeps rows grouped by
                        // configuration; counters sharing a label within one configuration keep
                        // only the last row put in.
                        namesToRows = new TreeMap<String, Vector>();

                        for (CounterSeries counter : counters)
                        {
                            // Counters with no sample at the selected date give no row.
                            int idx = counter.indexOf(selectedDate);

                            if (idx != -1)
                            {
                                // Row fields are: title, group name, counter label, counter name,
                                // value, description and tooltip, matching columnNames.
                                Vector row = new Vector();

                                row.add(chartCfg.getTitle());
                                row.add(mgName);
                                row.add(chartCfg.getCounterLabel(counter.getName()));
                                row.add(counter.getName());
                                row.add(counter.getValue(idx));
                                row.add(chartCfg.getCounterDescription(counter.getName()));
                                row.add(chartCfg.getCounterTooltip(counter.getName()));
                                namesToRows.put(chartCfg.getCounterLabel(counter.getName()), row);
                            }

                            if (PmPanelBase.skipFlag != 0)
                            {
                                break;
                            }
                        }

                        if (!namesToRows.isEmpty())
                        {
                            // Within one configuration, rows follow the TableComparators string
                            // order of their counter labels, not the map's own key order.
                            List<String> keyList = new ArrayList<String>(namesToRows.keySet());
                            Collections.sort(keyList, com.nokia.widgets.table.TableComparators.forClass(String.class));
                            
                            for (String key : keyList)
                            {
                                rows.add(namesToRows.get(key));
                                if (PmPanelBase.skipFlag != 0)
                                {
                                    break;
                                }
                            }
                        }
                    }

                    if (PmPanelBase.skipFlag != 0)
                    {
                        break;
                    }
                }

                // The model gets the whole new data set and the column identifiers together in one
                // call.
                tableModel.setDataVector(rows, columnNames);
                TableColumnModel tcm = dataTable.getColumnModel();

                // The tooltip column is removed before the value column, so index 5 still points
                // at the description column when the second removal runs.
                tcm.removeColumn(tcm.getColumn(tooltipColumn));
                tcm.removeColumn(tcm.getColumn(valueColumn));
                ((PmContainer)container).setDataLoaded(true);

                // The popup is rebuilt on each load so its action carries the current element
                // selection and selectedDate.
                final JPopupMenu popUp = new JPopupMenu();
                final JMenuItem menuItem = new JMenuItem(DimensionUtil.getText(strings8[3]));
                menuItem.setMnemonic(DimensionUtil.getMnemonic(strings8[1]));
                menuItem.setToolTipText(DimensionUtil.getText(strings8[2]));
                menuItem.addActionListener(new PopupMenuAction(controller, getSelectedValue(), selectedDate));
                popUp.add(menuItem);

                // Removing earlier PopupMouseListener instances leaves one popup listener, bound
                // to the newest menu.
                for (final MouseListener mouseListener : dataTable.getMouseListeners())
                {
                    if (mouseListener instanceof PopupMouseListener)
                    {
                        dataTable.removeMouseListener(mouseListener);
                    }

                    if (PmPanelBase.skipFlag != 0)
                    {
                        break;
                    }
                }
                dataTable.addMouseListener(new PopupMouseListener(popUp));
                ((TableModelSorter)
                    dataTable.getModel()).setSortingEnabled(false);
            }
        }
    }

    @Override
    public void refreshView()
    {
        // Does nothing unless an element is selected in the inherited list.
        if (list.getSelectedValue() != null)
        {
            selectedIndex = list.getSelectedIndex();
            String cellName = ((PmElement)list.getSelectedValue()).getName();
            // The old date value is kept so the same date can be reselected in the new element's
            // date model if it is there.
            Object savedValue = measurementList.getSelectedValue();
            measurementList.setModel(((CellDatesHolder)model).getCellModel(cellName));
            // Changing the selection also notifies ListSelectionForwarder, so
            // onMeasurementSelected may run more than once during a refresh.
            measurementList.setSelectedValue(savedValue, true);

            if (measurementList.getSelectedValue() == null)
            {
                // Falls back to the first date; on an empty date model JList ignores index 0 and
                // nothing is selected.
                measurementList.setSelectedIndex(0);
            }

            onMeasurementSelected();
        }
    }

    @Override
    public void setCurrentSelections()
    {
        super.setCurrentSelections();

        // Makes sure a date is selected after the base selections are restored, defaulting to the
        // first entry.
        if (measurementList.getSelectedValue() == null)
        {
            measurementList.setSelectedIndex(0);
        }
    }

    public Date getSelectedDate()
    {
        // Set by loadRows from the element's date model; null after a selection with no dates.
        return selectedDate;
    }

    @Override
    public void applyView()
    {
        ((VectorListModel)list.getModel()).reset();
        ((DateListModel)measurementList.getModel()).clearDates();
        // Clearing rows and then firing a data change makes the table show no rows.
        rows.clear();
        tableModel.fireTableDataChanged();
    }

    public void setTitle(String rNcNumber)
    {
        // Replaces the server-offset header with a localized text formatted around the given
        // number.
        headerLabel.setText(StringUtils.formatI18nSingle((strings8[0]), rNcNumber));
    }

    /**
     * Read-only table model that reports column 4, where loadRows puts the counter value, as
     * Integer.
     */
    static class NonEditableTableModel extends DefaultTableModel
    {
        /**
         * The private constructor means only the enclosing class creates instances.
         */
        private NonEditableTableModel()
        {
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            if (columnIndex != 4)
            {
                return super.getColumnClass(columnIndex);
            }
            else
            {
                return Integer.class;
            }
        }
    }

    /**
     * Selection model that never removes a selection interval, so the date list keeps its selected
     * entry.
     */
    private static class NoDeselectListModel extends DefaultListSelectionModel
    {
        @Override
        public void removeSelectionInterval(int index0, int index1)
        {
            // Do nothing
        }
    }

    /**
     * Localized text keys and layout constraint names used throughout the view, built once when
     * the class loads.
     */
    private static final String[] strings8;

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];

        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;

            // each character is XOR-ed with a key cycling over five values
            do
            {
                int key;

                switch (pos % 5)
                {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            while (pos < chars.length);

            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        strings8 = decoded;
    }
}
