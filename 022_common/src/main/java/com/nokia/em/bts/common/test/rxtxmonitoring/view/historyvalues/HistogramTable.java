/*
 * Shows histogram data for two ports side by side, each port having a sample-count column and a
 * bar column, with the row header column giving the range. The count columns render each item's
 * range-flag icon next to its counter. The bar columns draw a gradient bar whose length is the
 * model's fraction multiplied by the current column width. The class hooks into HistoryValuesTable
 * through overrides for renderers, header groups, minimum row count and viewport size. Time zone
 * updates leave this table unchanged.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.MeasurementType;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.GradientUtils;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.chart.ChartConstants;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * HistogramTable class displays histogram tables for History Values Tab
 */
public class HistogramTable extends HistoryValuesTable
{
    /**
     * Constructor to initialize the table with table model
     * 
     * @param histogramTableModel
     *            tablemodel to be initialized to the table
     */
    public HistogramTable(HistogramTableModel histogramTableModel)
    {
        super(histogramTableModel,
                "RxTxMonitoring.HistogramTableEmpty_Text");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setColumnRenderers()
    {
        // One renderer instance serves both count columns, since it builds its result afresh from
        // the arguments of each call.
        NumberOfSampleCellRenderer numberOfSampleCellRenderer =
                new NumberOfSampleCellRenderer();
        BarGraphCellRenderer barGraphCellRenderer = new BarGraphCellRenderer();

        // Only the two count columns get this right-aligned header renderer; the row header and
        // bar columns keep their default headers.
        TableHeaderRenderer pTableHeaderRenderer = new TableHeaderRenderer();
        pTableHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // Column indexes come from HistogramTableModel: 1 and 3 are count columns, 2 and 4 are bar
        // columns, so this mapping must change with the model's column order.
        columnModel.getColumn(HistogramTableModel.FIRST_PORT_VALUE_COLUMN)
                .setCellRenderer(numberOfSampleCellRenderer);
        columnModel.getColumn(HistogramTableModel.SECOND_PORT_VALUE_COLUMN)
                .setCellRenderer(numberOfSampleCellRenderer);

        columnModel.getColumn(HistogramTableModel.FIRST_PORT_VALUE_COLUMN).
            setHeaderRenderer(pTableHeaderRenderer);

        columnModel.getColumn(HistogramTableModel.SECOND_PORT_VALUE_COLUMN).
            setHeaderRenderer(pTableHeaderRenderer);

        columnModel.getColumn(HistogramTableModel.FIRST_PORT_BAR_COLUMN)
                .setCellRenderer(barGraphCellRenderer);
        columnModel.getColumn(HistogramTableModel.SECOND_PORT_BAR_COLUMN)
                .setCellRenderer(barGraphCellRenderer);
    }

    /**
     * {@inheritDoc}
     * 
     * Creates customized header group for First Column.
     */
    @Override
    protected void createColumnHeaderGroups()
    {
        // The cast relies on the constructor, which only accepts a HistogramTableModel.
        HistogramTableModel model = (HistogramTableModel)getModel();
        String firstHeaderValue = getFirstHeaderValue(model);

        // The row header group is labelled only for LINK_ESTIMATED_BER, and the port groups show
        // port names, which are empty until the model has an interface identifier.
        addHeaderGroup(HistogramTableModel.ROW_HEADER_COLUMN,
                firstHeaderValue);
        addHeaderGroup(HistogramTableModel.FIRST_PORT_VALUE_COLUMN,
                model.getUpperHeaderName(HistogramTableModel.FIRST_PORT_VALUE_COLUMN));
        addHeaderGroup(HistogramTableModel.SECOND_PORT_VALUE_COLUMN,
                model.getUpperHeaderName(HistogramTableModel.SECOND_PORT_VALUE_COLUMN));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // Only delegates to the superclass; no histogram-specific handling happens here.
        super.tableChanged(tablemodelevent);
    }

    /**
     * Renders number of samples column
     */
    private class NumberOfSampleCellRenderer extends PTextIconTableCellRenderer
    {
        /**
         * Create an instance of NumberOfSampleCellRenderer
         */
        public NumberOfSampleCellRenderer()
        {
            super(null, "West", 4);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {
            // Stays null for rows outside the model or for values of any other type, so the
            // superclass receives null in those cases.
            PTextIconValue newValue = null;

            if (row >= 0 && row < HistogramTable.this.getModel().getRowCount())
            {
                if (value instanceof HistogramDataItem)
                {
                    HistogramDataItem item = ((HistogramDataItem)value);
                    Icon icon =
                            RxTxMonitoringUtility.getRangeFlagIcon(item.getRangeFlag());

                    // Shows the counter string as text with the icon chosen by the item's range
                    // flag.
                    newValue =
                            new PTextIconValue(icon, String.valueOf(item.getRangeCounter()));
                }
                else if (value == null)
                {
                    // The model returns null when one port's list is shorter than the other's, so
                    // that row shows the empty flag icon with blank text.
                    Icon icon =
                            RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.EMPTY);
                    newValue = new PTextIconValue(icon, "");
                }
            }

            return super.getTableCellRendererComponent(table, newValue,
                    isSelected, hasFocus, row, column);
        }
    }

    /**
     * Class to render the bar column
     */
    private class BarGraphCellRenderer implements TableCellRenderer
    {
        /**
         * {@inheritDoc}
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column)
        {

            // check if row and column index ok
            if (row >= 0 && row < getModel().getRowCount()
                    && value instanceof Double)
            {
                // The model gives rangeCount divided by the largest count across both ports. For
                // example, a count of 50 with a maximum of 200 gives 0.25; with a 120-pixel column
                // the bar becomes floor(30.0), which is 30 pixels.
                TableColumn tableColumn =
                        table.getColumnModel().getColumn(column);

                // bar length is floor of value multiplied by the
                // column width
                Double width =
                        Math.floor((Double)value * tableColumn.getWidth());

                // A new component is returned for each cell, so the bar length is never shared
                // between cells.
                return new HistogramBarColumn(width.intValue());
            }

            // Rows out of range and non-Double values get a zero-length bar.
            return new HistogramBarColumn(0);
        }

    }

    /**
     * Paint the bar column of histogram table
     */
    private class HistogramBarColumn extends PLabel
    {

        /**
         * Bar length in pixels, fixed when the renderer creates the component.
         */
        private int myBarLength;

        public HistogramBarColumn(int length)
        {
            super();
            myBarLength = length;
        }

        /**
         * {@inheritDoc}
         */
        public void paint(Graphics g)
        {
            // The label is painted first so that the bar and focus border are drawn on top of it.
            super.paint(g);

            // bar border
            Shape roundRect =
                    NetUtils.getRoundedRect(this, 0, 1,
                            myBarLength - 1, getHeight() - 1, 10, 7);

            // draw bar
            GradientUtils.drawVerticalGradient(this, g,
                    ChartConstants.DEFAULT_CHART_COLORS[0], roundRect);

            // check if the cell has focus
            boolean isFocused =
                    Boolean.TRUE.equals(getClientProperty("Table.hasFocus"));

            // When focus exists draw focus rectangle.
            if (isFocused)
            {
                // The border is one pixel smaller than the component in each dimension, so its
                // right and bottom edges stay inside the painted area.
                Shape rect =
                        new Rectangle(0, 0, this.getWidth() - 1,
                                this.getHeight() - 1);

                // The focus border is drawn only when the client property equals Boolean.TRUE; a
                // missing or false value skips it.
                g.setColor(NetLookAndFeel.getFocusColor());

                ((Graphics2D)g).draw(rect);
            }

        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setScrollableViewportSize()
    {}

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getMinimumDisplayedRows()
    {
        // Reuses the model's default of 8 rows.
        return HistogramTableModel.DEFAULT_ROW_COUNT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void updateColumnsWithTimeZone()
    {
    // Nothing done on TZ updates for Histogram table
    }

    /**
     * Get headerValue for row header column
     * 
     * @param histogramModel
     *            model
     * @return header value
     */
    private String getFirstHeaderValue(final HistogramTableModel histogramModel)
    {

        // Stays empty for a null measurement type and for any type other than LINK_ESTIMATED_BER.
        String firstHeaderValue = "";

        if (histogramModel.getMeasurementType() == null)
        {
            // nothing to do
        }
        else if (MeasurementType.LINK_ESTIMATED_BER.equals(histogramModel.getMeasurementType()))
        {
            firstHeaderValue =
                    RxTxMonitoringUtility.getString("RxTxMonitoring.HistogramTableR.LogEBER_Text");
        }

        return firstHeaderValue;
    }
}
