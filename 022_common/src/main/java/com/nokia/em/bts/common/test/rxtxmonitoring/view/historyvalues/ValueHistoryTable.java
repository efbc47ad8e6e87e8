package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

/**
 * The <code>ValueHistoryTable</code> display value history data in table format.
 * It extends <code>HistoryValuesTable</code>.   
 *
 */
public class ValueHistoryTable extends HistoryValuesTable {

    /**
     * Number of default displayed rows.
     */
    private final int DEFAULT_DISPLAYED_ROWS = 3;

    /**
     * Constructor.
     * 
     * @param valueHistoryTableModel table model to use
     */
    public ValueHistoryTable(ValueHistoryTableModel valueHistoryTableModel) {
        super(valueHistoryTableModel, 
                "RxTxMonitoring.ValueHistoryTableEmpty_Text");
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void setColumnRenderers() {
        // sets the renderer for Start Value column
        setValueColumnRenderer(1); 
        // sets the renderer for Stop Value column
        setValueColumnRenderer(3);
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    protected void createColumnHeaderGroups() {
        ValueHistoryTableModel model = (ValueHistoryTableModel) getModel();
        // Column 0 gets an empty group. Columns 1 and 3 start the start and stop groups, which
        // take their upper header names from the model. Columns 2 and 4 are the time columns that
        // sit under those groups.
        addHeaderGroup(0, "");
        addHeaderGroup(1, model.getUpperHeaderName(1));
        addHeaderGroup(3, model.getUpperHeaderName(3));
    }
    
    /**
     * {@inheritDoc}.
     */
    @Override
    protected void setScrollableViewportSize() {
        int width = getPreferredWidth(); 
        // One extra pixel is added so that three full rows fit. Example: a row height of 16 gives
        // 16 * 3 + 1 = 49.
        int height = (getRowHeight()
                * getMinimumDisplayedRows()) + 1;
        setPreferredScrollableViewportSize(new Dimension(width, height));            
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected int getMinimumDisplayedRows() {
        return DEFAULT_DISPLAYED_ROWS;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void updateColumnsWithTimeZone() {
        
        // Only the headers of the time columns, 2 and 4, are refreshed, because only their names
        // depend on the time zone.
        TableColumn firstTimeColumn = getColumnModel().getColumn(2);
        TableColumn secondTimeColumn = getColumnModel().getColumn(4);
        
        firstTimeColumn.setHeaderValue(getColumnName(2));
        secondTimeColumn.setHeaderValue(getColumnName(4));
    }
}
