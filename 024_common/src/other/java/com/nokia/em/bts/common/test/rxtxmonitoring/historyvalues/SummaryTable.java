/*
 * Summary view over a HistoryTableModel that reuses HistoryModel's column indexes. It configures
 * the two value columns, places the model's summaries under them, and sets a preferred viewport
 * tall enough for three rows plus one pixel.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import java.awt.Dimension;

import javax.swing.table.TableColumn;

public class SummaryTable extends AbstractHistoryTable {

    /**
     * Row count used by getPreferredHeight and therefore by the viewport height in
     * initLastColumns.
     */
    private final int visibleRows = 3;
    private static final String title;

    public SummaryTable(final HistoryTableModel model) {
        super(model, title);
    }

    @Override
    protected void initFirstColumns() {
        configureColumn(HistoryModel.FIRST_VALUE_COLUMN);
        configureColumn(HistoryModel.SECOND_VALUE_COLUMN);
    }

    @Override
    protected void initDataColumns() {
        final HistoryTableModel model = (HistoryTableModel) getModel();
        setCellText(0, "");
        // Summaries come from the model for value columns 1 and 3; column 0 gets empty text.
        setCellText(1, model.getSummary(1));
        setCellText(3, model.getSummary(3));
    }

    @Override
    protected void initLastColumns() {
        final int averagePreferredWidth = totalColumnWidth();
        // Height is rows × row height + 1; for example, 20-pixel rows give 3 × 20 + 1 = 61 pixels.
        // Width comes from totalColumnWidth.
        final int preferredHeight = getRowHeight() * getPreferredHeight() + 1;
        final Dimension preferredSize = new Dimension(averagePreferredWidth, preferredHeight);
        setPreferredScrollableViewportSize(preferredSize);
    }

    @Override
    protected int getPreferredHeight() {
        return visibleRows;
    }

    @Override
    protected void configureColumns() {
        // The ratio column headers take their text from getColumnName for columns 2 and 4.
        final TableColumn averageColumn = getColumnModel().getColumn(HistoryModel.FIRST_RATIO_COLUMN);
        final TableColumn summaryColumn = getColumnModel().getColumn(HistoryModel.SECOND_RATIO_COLUMN);
        averageColumn.setHeaderValue(getColumnName(HistoryModel.FIRST_RATIO_COLUMN));
        summaryColumn.setHeaderValue(getColumnName(HistoryModel.SECOND_RATIO_COLUMN));
    }

    static {
        title = "".intern();
    }
}
