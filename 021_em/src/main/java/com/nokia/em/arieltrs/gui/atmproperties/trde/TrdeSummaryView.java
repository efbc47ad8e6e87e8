/*
 * Shows traffic descriptors in a single-selection table backed by TrdeSumTableModel and passes
 * double-clicks to TrdeSummaryControl. buildContentArea creates the model, registers this view as
 * its listener and installs its column array. When the model fires a header-row event, as
 * setUsedModel does when the mode changes, tableChanged installs the array again so the table
 * shows four or six columns. setUsedModel turns action processing off while it clears and reloads,
 * so a click during loading is ignored. Row indices map directly into myTrdes, the list the
 * control passed in.
 */
package com.nokia.em.arieltrs.gui.atmproperties.trde;

import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * View for displaying TRDE summary
 */
public class TrdeSummaryView extends ViewBase implements TableModelListener {

    protected TrdeSummaryControl mySummaryControl;

    protected TrdeSumTableModel myTrdeSumTableModel;

    protected PEditTable myTrdeSumTable;

    /**
     * Row i of the table is element i here, because the model appends rows in list order.
     */
    protected List<TrafficDescriptor> myTrdes;

    protected JPanel myTablePanel;

    /**
     * Constructor for TrdeSummaryView
     * 
     * @param controller
     *            control of the view
     */
    public TrdeSummaryView(TrdeSummaryControl controller) {
        super(controller);
        mySummaryControl = controller;
        buildUI();
        // The listener is attached to myTrdeSumTable, so the table must exist by this point.
        createTableDoubleClickListener();
    }

    @Override public void dispose() {
        if (mySummaryControl == null) {
            // prevent internal errors on double calls
            return;
        }

        if (myTrdeSumTableModel != null) {
            // Destroying the model nulls its lists and column arrays, so the reference is dropped
            // right after.
            myTrdeSumTableModel.destroy();
            myTrdeSumTableModel = null;
        }

        myTrdeSumTable = null;
        myTrdes = null;
        myTablePanel = null;
        mySummaryControl = null;

        super.dispose();
    }

    /**
     * Empties the model's rows and the held list; the model's clear fires no table event.
     */
    @Override public void clear() {
        if (myTrdeSumTableModel != null) {
            myTrdeSumTableModel.clear();
        }

        if (myTrdes != null) {
            myTrdes.clear();
        }
    }

    /**
     * Clearing before loading matters because the model's setUsedModel only appends rows.
     */
    public void setUsedModel(List<TrafficDescriptor> dataAsList, boolean isUbrPlusEnabled) {
        setProcessActions(false);
        clear();

        myTrdes = dataAsList;
        myTrdeSumTableModel.setUsedModel(myTrdes, isUbrPlusEnabled);

        setProcessActions(true);
    }

    @Override public void updateGuiState() {
        setEditingEnabled(mySummaryControl.isModifyingAllowed());
    }

    @Override public void setEditingEnabled(boolean enabled) {
        myTrdeSumTable.setEnabled(enabled);
    }

    public void addLayoutPolicy(PListFocusTraversalPolicy traversalPolicy) {
        traversalPolicy.add(myTrdeSumTable);
    }

    public void removeLayoutPolicy(PListFocusTraversalPolicy traversalPolicy) {
        traversalPolicy.remove(myTrdeSumTable);
    }

    @Override protected JPanel buildContentArea() {
        myTablePanel = new JPanel();
        myTablePanel.setLayout(new GridBagLayout());

        myTrdeSumTableModel = new TrdeSumTableModel();
        myTrdeSumTableModel.addTableModelListener(this);
        // create table
        myTrdeSumTable = new PEditTable(myTrdeSumTableModel);
        myTrdeSumTable.setEmptyText(myResourceBundle
                .getString("TrdeSummaryView.EmptyDescriptorsTable_Text"));
        myTrdeSumTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Starts with the four-column array, which tableChanged replaces on each structure change.
        myTrdeSumTable.setTableColumnArray(myTrdeSumTableModel.getTableColumns());
        // With reordering off, columns stay in the order of the model's array.
        myTrdeSumTable.getTableHeader().setReorderingAllowed(false);
        myTrdeSumTable.getTableHeader().setBackground(myTablePanel.getBackground());
        myTrdeSumTable.setBackground(myTablePanel.getBackground());

        // create panel for table
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(myTrdeSumTable.getTableHeader(), BorderLayout.NORTH);
        topPanel.add(myTrdeSumTable, BorderLayout.CENTER);

        // add main panel to this table
        GridBagConstraints topConstraint = new GridBagConstraints(0, 0, 1, 1,
                0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 12, 0, 12), 0, 0);
        myTablePanel.add(topPanel, topConstraint);

        // filler panel; needed to make sure the table is always at the top and
        // that the panel content always fills the whole client area
        JPanel fillerPanel = new JPanel();
        GridBagConstraints fillerConstraint = new GridBagConstraints(0, 2, 1,
                1, 1d, 1d, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        myTablePanel.add(fillerPanel, fillerConstraint);

        return myTablePanel;
    }

    /**
     * Returns null for any index outside the list, for example row 5 of a five-element list.
     */
    protected TrafficDescriptor getTrafficDescriptorAtRow(int rowIndex) {
        if ((rowIndex < 0) || (rowIndex > myTrdes.size() - 1)) {
            return null;
        }

        return myTrdes.get(rowIndex);
    }

    public void createTableDoubleClickListener() {
        myTrdeSumTable.addMouseListener(new MouseAdapter() {

            @Override public void mousePressed(MouseEvent e) {
                // Ignored while setUsedModel is reloading or when the control does not allow
                // modifying.
                if (!isProcessActionsEnabled()
                        || !mySummaryControl.isModifyingAllowed()) {
                    return;
                }

                // check double click and selection
                if (e.getClickCount() > 1) {

                    Point p = e.getPoint();
                    int row = myTrdeSumTable.rowAtPoint(p);

                    // rowAtPoint gives -1 for a click below the last row.
                    if (row != -1) {

                        TrafficDescriptor modelObject = getTrafficDescriptorAtRow(row);

                        if (modelObject != null) {
                            mySummaryControl.showTrdePropertiesRequest(modelObject);
                        }
                    }
                }
            }
        });
    }

    @Override public void tableChanged(TableModelEvent e) {
        // Only fireTableStructureChanged produces HEADER_ROW; the data event from setUsedModel has
        // first row 0 and leaves the columns as they are.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
            myTrdeSumTable.setTableColumnArray(myTrdeSumTableModel.getTableColumns());
        }
    }

}
