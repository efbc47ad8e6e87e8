package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.AbstractRxTxMonitoringTableModel;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.widgets.table.TableHeaderRenderer;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The <code>HistoryValuesTable</code> is base class for Value History Table 
 * and Histogram Table. It extends <code>AbstractRxTxMonitoringTable</code>.
 *
 */
public abstract class HistoryValuesTable extends AbstractRxTxMonitoringTable {

    /**
     * Offset to border's total margin.
     */
    protected static final int MARGIN_OFFSET = 30;
    
    /**
     * Constructor.
     * 
     * @param historyValuesTableModel table model to use.
     * @param emptyTextKey resource key of the text shown when the table is empty.
     */
    protected HistoryValuesTable(
            AbstractRxTxMonitoringTableModel historyValuesTableModel,
                String emptyTextKey) {
        // A model that is not an AbstractRxTxMonitoringTableModel is rejected by the setModel
        // override, which throws IllegalArgumentException.
        super(historyValuesTableModel);
        setEmptyText(RxTxMonitoringUtility.getString(emptyTextKey));
        // initialise calls the subclass's abstract hooks while the subclass is still being
        // constructed, so those hooks must not depend on the subclass's own instance fields being
        // set.
        initialise();
    }

    /**
     * Initialise the table.
     */
    protected void initialise() {
        setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setColumnRenderers();
        createColumnHeaderGroups();
        setScrollableViewportSize();
        // The header groups have to exist before packHeader runs.
        packHeader();
    }

    /**
     * Sets the column renderers to be used for columns.
     */
    protected abstract void setColumnRenderers();
    
    /**
     * Create column header groups.
     */
    protected abstract void createColumnHeaderGroups();
    
    /**
     * Sets the size of scrollable viewport.
     */
    protected abstract void setScrollableViewportSize();
 
    /**
     * Gets the preferred width for components.
     */
    protected int getPreferredWidth() {
        TableColumnModel model = getColumnModel();
        int width = 0;
        // The result is the sum of the preferred widths of all columns, used as the width of the
        // viewport.
        for (int i = 0, n = getColumnCount(); i < n; i++) {
            width += model.getColumn(i).getPreferredWidth();
        }
        return width;
    }
        
    /**
     * Returns the number of displayed rows.
     * 
     * @return the number of displayed rows.
     */
    protected abstract int getMinimumDisplayedRows();
    
    /**
     * Sets the renderer for Value column.
     * 
     * @param valueColumnIndex index of the value column.
     */
    protected void setValueColumnRenderer(int valueColumnIndex) {
        PDefaultTableCellRenderer renderer = new PDefaultTableCellRenderer(
                SwingConstants.RIGHT);

        TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);        
        
        TableColumn valueColumn = getColumnModel().getColumn(
                valueColumnIndex);
        valueColumn.setCellRenderer(renderer);
        valueColumn.setHeaderRenderer(headerRenderer);        
    }
    
    /**
     * {@inheritDoc}
     */
    public void setModel(TableModel dataModel) {
        // Subclasses cast getModel() to their own model type, for example in
        // createColumnHeaderGroups, so any other model is rejected here.
        if (!(dataModel instanceof AbstractRxTxMonitoringTableModel)) {
            throw new IllegalArgumentException(
                    "Only instances of AbstractRxTxMonitoringTableModel " +
                    "is allowed");
        }
        super.setModel(dataModel);
    }

    /**
     * {@inheritDoc}
     */
    public void tableChanged(TableModelEvent tablemodelevent) {
        super.tableChanged(tablemodelevent);  
        // The header groups are rebuilt after every model change so that header names that depend
        // on the data stay in step with it.
        createColumnHeaderGroups();
    }
}
