/*
 * Lists every counter value of the selected cell at one selected reporting time, in a sortable,
 * read-only table. The base layout is reused, but a time list fed from the time model holder takes
 * the place of the counter tree. Selecting a cell or a time rebuilds the rows from each group
 * model's result for that cell and date, attaches a copy context menu bound to that cell and time,
 * and shows the parent's export and print buttons again. Selecting a table row shows that row's
 * description in the info label. Two zero-width columns carry the description and the value unit
 * for the label and the tooltips.
 */
package com.nokia.em.bts.common.pm.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.pm.CopyListener;
import com.nokia.em.bts.common.pm.LocalCellModel;
import com.nokia.em.bts.common.pm.PIGroupModel;
import com.nokia.em.bts.common.pm.PopupListener;
import com.nokia.em.bts.common.pm.modelholder.TimeUIModelHolder;
import com.nokia.em.bts.common.pm.modelholder.UIModelHolder;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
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
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MeasurementsTimeView extends MeasurementsSubView implements ListSelectionListener {

    private PLabel myTimeLabel = new PLabel();
    private PPanel myTreeScrollPanel = new PPanel(new BorderLayout(0, 9));

    /**
     * Wrapped in a PTableModelSorter inside the table: rows are written to this model, while
     * selection and values are read through the table.
     */
    private TimeTableModel myTableModel = new TimeTableModel();
    private JTable myCounterTable;
    private PLabel myEmptyLabel = new PLabel((" "));

    private JScrollPane myCenterScroll = new JScrollPane();
    private JScrollPane myTimeScroll = new JScrollPane();

    /**
     * Refilled in place on each load and handed to setDataVector as the row vector.
     */
    private Vector tableData = new Vector();
    private Vector myTableHeaders = new Vector();

    private JList myTimeList = new JList();
    /**
     * Comes from the model holder, so the holder passed to the constructor must be a
     * TimeUIModelHolder.
     */
    private DefaultListModel myTimeListModel = null;

    private String myDisplayedCellName = null;
    /**
     * Cleared at the start of each load and set only when a time is selected; returned by
     * getDisplayedTime and bound into the copy action.
     */
    private Date myDisplayedTime = null;
    /**
     * Kept so the listener from the previous load can be removed before a new one is added.
     */
    private PopupListener myPopupListener = null;
    /**
     * Model column layout: 0 measurement name, 1 group, 2 counter abbreviation, 3 value, 4
     * description, 5 value unit.
     */
    private static final int TABLE_COLUMN_DESCRIPTION = 4;
    private static final int TABLE_COLUMN_VALUE_UNIT = 5;

    public MeasurementsTimeView(UIModelHolder modelHolder, JPanel parentView) {
        super(modelHolder, parentView);
        // Set before buildUI, which installs it in the time list.
        myTimeListModel = ((TimeUIModelHolder) myModelHolder).getTimeListModel();
        buildUI();
    }

    /**
     * Replaces the base layout without calling it, so the counter tree is not placed in this view
     * and the base default selections are not applied.
     */
    public void buildUI() {
    	
        setLayout(new BorderLayout(12, 0));

        // Clearing first keeps exactly six headers, matching the six values added to each row.
        myTableHeaders.clear();
        myTableHeaders.add(theRB.getString("PM.MeasurementName"));
        myTableHeaders.add(theRB.getString("PM.CounterGroupTableHeader_Text"));
        myTableHeaders.add(theRB.getString("PM.CounterTableHeader_Text"));
        myTableHeaders.add(theRB.getString("PM.ValueTableHeader_Text"));
        myTableHeaders.add("Description");
        myTableHeaders.add("ValueUnit");

        myTimeList.setModel(myTimeListModel);
        // Time selections go to timeListSelected, while row selections in the table reach this
        // class's valueChanged.
        myTimeList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                timeListSelected(e);
            }
        });

        myCellScroll.getViewport().setView(myLocalCellList);
        myCellScroll.setPreferredSize(new Dimension(250, 110));
        myCellScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myCellScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myTimeScroll.setPreferredSize(new Dimension(250, 120));
        myTimeScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myTimeScroll.getViewport().add(myTimeList);

        myLocalCellLabel.setText(theRB.getString("PM.SummaryLocalCell_Text"));
        myLocalCellLabel.setLabelType(ClientProperties.LABEL_TITLE);

        myWestNorthPanel.add(myLocalCellLabel, BorderLayout.NORTH);
        myWestNorthPanel.add(myCellScroll, BorderLayout.CENTER);
        myTimeLabel.setText(TextUtils.format("PM.GMTTimeLabel_Text", TimeInfo.getTimezoneText()));
        myTimeLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myTreeScrollPanel.add(myTimeLabel, BorderLayout.NORTH);
        myTreeScrollPanel.add(myTimeScroll, BorderLayout.CENTER);

        myWestPanel.add(myWestNorthPanel, BorderLayout.NORTH);
        myWestPanel.add(myTreeScrollPanel, BorderLayout.CENTER);

        myTableModel.setColumnIdentifiers(myTableHeaders);

        myCounterTable = new JTable(new PTableModelSorter(myTableModel)) {
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // show the value unit as tooltip for the value columns
                if (rowIndex != -1 && colIndex >= TimeTableModel.VALUE_COLUMN_INDEX) {
                    String tip = (String) myCounterTable.getValueAt(rowIndex, TABLE_COLUMN_VALUE_UNIT);
                    if (tip.equals("")) {
                        return super.getToolTipText(e);
                    }
                    return tip;
                }
                return super.getToolTipText(e);
            }
        };
        // With reordering off, view column indexes stay equal to model indexes, which the column
        // constants and the tooltip rely on.
        myCounterTable.getTableHeader().setReorderingAllowed(false);

        // Single selection lets valueChanged describe exactly one row.
        myCounterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ListSelectionModel rowSM = myCounterTable.getSelectionModel();
        rowSM.addListSelectionListener(this);

        myCenterScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        myCenterScroll.getViewport().add(myCounterTable);
        myCenterScroll.setPreferredSize(new Dimension(500, 50));

        myInfoLabel.setBorder(BorderFactory.createEmptyBorder(6, 261, 0, 0));

        myGraphPanel.add(myEmptyLabel, BorderLayout.NORTH);
        myGraphPanel.add(myCenterScroll, BorderLayout.CENTER);

        myViewPanel.add(myGraphPanel, BorderLayout.CENTER);
        myViewPanel.add(myWestPanel, BorderLayout.WEST);

        myScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        myScrollPane.getViewport().add(myViewPanel);

        this.add(myScrollPane, BorderLayout.CENTER);
        this.add(myInfoLabel, BorderLayout.SOUTH);
    }

    /**
     * Fired by the table's row selection model. When no row is selected, for example after the
     * rows are replaced, the label is cleared.
     */
    public void valueChanged(ListSelectionEvent e) {
        int selectedRow = myCounterTable.getSelectedRow();
        if (selectedRow != -1) {
            myInfoLabel.setText((String) myCounterTable.getValueAt(selectedRow, TABLE_COLUMN_DESCRIPTION));

        } else {
            myInfoLabel.setText("");
        }
    }

    /**
     * Does nothing while no cell is selected or while the event is still adjusting. Otherwise it
     * hides the buttons and resets the displayed cell and time. The date is taken from the
     * holder's dates array at the time list index, so that array and the list model must be in the
     * same order.
     */
    private void timeListSelected(ListSelectionEvent e) {
        if (myLocalCellList.getSelectedValue() != null) {

            if (!e.getValueIsAdjusting()) {
                myDisplayedCellName = null;
                myDisplayedTime = null;
                // disable Export and Print button
                MeasurementsView parent = (MeasurementsView) myParentView;
                parent.setButtonVisibility(false);

                if (myTimeList.getSelectedValue() != null) {
                    Date selectedDate = (Date) ((TimeUIModelHolder) myModelHolder).getDatesArray().get(
                            myTimeList.getSelectedIndex());

                    tableData.clear();
                    myDisplayedCellName = ((LocalCellModel) myLocalCellList.getSelectedValue()).getCellName();
                    myDisplayedTime = selectedDate;

                    // Rows follow the iteration order of the group map's values, then the counter
                    // order inside each group.
                    Vector v = new Vector(myModelHolder.getPMModel().getPIGroupsMap().values());
                    for (int index = 0; index < v.size(); index++) {
                        PIGroupModel kind = (PIGroupModel) v.get(index);
                        // Each counter becomes one row; for example, two groups with 3 and 2
                        // counters for this cell and date give 5 rows.
                        PMCounterData[] counters = kind.getPMResult().getCounters(myDisplayedCellName, selectedDate);
                        String counterGroup = kind.getPIGroupName();
                        for (int i = 0; i < counters.length; i++) {
                            Vector tmpRow = new Vector();
                            tmpRow.add(kind.getMeasurementName());
                            tmpRow.add(counterGroup);
                            tmpRow.add(kind.getAbbreviation(counters[i].getName()));
                            tmpRow.add(counters[i].getValue());
                            tmpRow.add(kind.getDescription(counters[i].getName()));
                            tmpRow.add(kind.getYaxis(counters[i].getName()));
                            tableData.add(tmpRow);
                        }
                    }

                    // Replacing the data vector signals a structure change, so the description and
                    // value unit columns are collapsed again after each load; TableColumn clamps
                    // the -1 bounds to 0.
                    myTableModel.setDataVector(tableData, myTableHeaders);

                    TableColumnModel cm = myCounterTable.getColumnModel();
                    TableColumn column = cm.getColumn(TABLE_COLUMN_DESCRIPTION);
                    column.setMinWidth(-1);
                    column.setMaxWidth(-1);
                    TableColumn column5 = cm.getColumn(TABLE_COLUMN_VALUE_UNIT);
                    column5.setMinWidth(-1);
                    column5.setMaxWidth(-1);
                    // enable Export and Print button
                    parent.setButtonVisibility(true);

                    // context menu for copying the displayed counters
                    JPopupMenu popup = new JPopupMenu();
                    JMenuItem menuItem = new JMenuItem(theRB.getString("PM.CopyButton_Text"));
                    menuItem.setMnemonic(theRB.getMnemonic("PM.CopyButton_Mnemonic"));
                    // Binds the copy action to the cell and time of this load.
                    ActionListener copyListener = new CopyListener(getSelectedCell(), myDisplayedTime);

                    menuItem.addActionListener(copyListener);

                    popup.add(menuItem);
                    // The popup listener is replaced on every reload, so it copies the cell and
                    // time of the latest reload.
                    if (myPopupListener != null) {
                        myCounterTable.removeMouseListener(myPopupListener);
                    }
                    myPopupListener = new PopupListener(popup);
                    myCounterTable.addMouseListener(myPopupListener);

                    // The table's model is the sorter installed in buildUI, so the new rows are
                    // sorted through it.
                    PTableModelSorter sorter = (PTableModelSorter) myCounterTable.getModel();
                    sorter.sort(false);

                } else {
                    // With a cell but no time selected, the rows are cleared, the buttons stay
                    // hidden and the displayed time stays null.
                    myTableModel.setRowCount(0);
                }
            }
        }
    }

    /**
     * A cell change reloads the table for the time already selected; the base tree handling is not
     * used here.
     */
    public void cellListSelected(ListSelectionEvent e) {
        timeListSelected(e);
    }

    /*
     * Method sets default selections of cell list and time list; Selects the
     * first cell and the first time on the lists.
     */
    public void setDefaultSelections() {
        // Selecting the first time triggers timeListSelected through the time list listener, which
        // loads the table.
        myLocalCellList.setSelectedIndex(0);
        myTimeList.setSelectedIndex(0);
    }

    public Date getDisplayedTime() {
        return myDisplayedTime;
    }

    /**
     * Rewrites only the label; the rows already shown are not reloaded.
     */
    public void updateTimeZone(String timeZone) {
        myTimeLabel.setText(TextUtils.format("PM.GMTTimeLabel_Text", timeZone));
    }

    /**
     * Read-only model. Reporting Integer for column 3 makes the table use its number renderer for
     * the values.
     */
    private class TimeTableModel extends DefaultTableModel {
        static final int VALUE_COLUMN_INDEX = 3;

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Class<?> getColumnClass(int columnIndex) {
            if (columnIndex == VALUE_COLUMN_INDEX) {
                return Integer.class;
            }
            return Object.class;
        }
    }
}
