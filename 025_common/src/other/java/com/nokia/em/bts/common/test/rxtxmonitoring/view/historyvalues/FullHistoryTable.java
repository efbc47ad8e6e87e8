/*
 * Five-column history view on a HistoryTableModel. Columns 1 and 3 show each channel record as a
 * category icon with its value, and columns 2 and 4 draw the model's normalized values as bars
 * scaled to the column width. Column 0's label reflects the model's estimated BER alarm, and
 * columns 1 and 3 take their labels from the model's legend. The inherited tableChanged recomputes
 * these labels on every model change.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringResources;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.ChannelRecord;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.BaseCellRenderer;
import com.nokia.laf.LafColors;
import com.nokia.laf.util.LafShapes;
import com.nokia.laf.util.Painter;
import com.nokia.widgets.chart.ChartStyles;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.table.HeaderRenderer;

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

/**
 * The view instance that is being able to show only the data set 
 * that the ParserTableModel can provide. Not more, not less.
 */
@SuppressWarnings("serial")
public class FullHistoryTable extends AbstractHistoryTable {
    /**
     * Resource keys: texts[0] is looked up for the estimated-BER label, and texts[1] for the
     * empty-table text.
     */
    private static final String[] texts = { 
        decode("", 102, 60, 24, 121, 15), decode("", 102, 60, 24, 121, 15)
    };

    public FullHistoryTable(final HistoryTableModel model) {
        super(model, texts[1]);
    }  

    @Override
    protected int getVisibleRowCount() {
        // Gives 30 - 22 = 8.
        return AbstractHistoryTable.defaultRowHeight - 22;
    }

    @Override
    protected void configureColumns() {
        IconCellRenderer iconRenderer = new IconCellRenderer();
        ValueCellRenderer valueRenderer = new ValueCellRenderer();
        
        HeaderRenderer hr = new HeaderRenderer();
        hr.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Columns 1 and 3 hold ChannelRecord objects from the model, and columns 2 and 4 hold
        // Double fractions; each renderer instance is shared by its two columns.
        columnModel.getColumn(1).setCellRenderer(iconRenderer);
        columnModel.getColumn(3).setCellRenderer(iconRenderer);
        columnModel.getColumn(1).setHeaderRenderer(hr);
        columnModel.getColumn(3).setHeaderRenderer(hr);
        
        columnModel.getColumn(2).setCellRenderer(valueRenderer);
        columnModel.getColumn(4).setCellRenderer(valueRenderer);
    }

    @Override
    protected void refreshColumnValues() {
        HistoryTableModel model = (HistoryTableModel) getModel();
        
        setColumnLabel(HistoryTableModel.FIELD_ZERO, describeEstimatedBer(model));
        setColumnLabel(HistoryTableModel.FIELD_ONE, model.getLabel(HistoryTableModel.FIELD_ONE));
        setColumnLabel(HistoryTableModel.FIELD_THREE, model.getLabel(HistoryTableModel.FIELD_THREE));
    }

    /**
     * Left empty, so refresh only reloads the model's column names and repaints the header.
     */
    @Override
    protected void updateColumnHeaders() {
    }
    
    @Override
    public void tableChanged(TableModelEvent e) {
        super.tableChanged(e);
    }

    /**
     * Left empty, so no preferred viewport size is set by this class.
     */
    @Override
    protected void configureViewport() {
    }

    /**
     * Returns the localized alarm text only when the model's estimated BER equals
     * LINK_ESTIMATED_BER; null and every other alarm type give a blank label.
     */
    private String describeEstimatedBer(HistoryTableModel model) {

        if (model.getEstimatedBer() == null) {
            return "";
        } else if (AlarmType.LINK_ESTIMATED_BER.equals(model.getEstimatedBer())) {
            return MonitoringResources.getText(texts[0]);
        } else {
            return "";
        }
    }

    /**
     * Restores a string that is stored XOR-encoded with a repeating key.
     */
    private static String decode(String encoded, int... key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Shows a ChannelRecord cell as its category icon plus its value text through
     * BaseCellRenderer, right-aligned.
     */
    private class IconCellRenderer extends BaseCellRenderer {
        private static final String renderKey = decode("", 41, 86, 119, 14, 75);

        public IconCellRenderer() {
            super (null, renderKey, SwingConstants.RIGHT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row, 
                                                       int column) {
            
            IconTextValue iconTextValue = null;
            
            // Rows outside the model, and values that are neither a ChannelRecord nor null, leave
            // iconTextValue null, which is passed on unchanged; a null value inside the range
            // shows the EMPTY category icon with no text.
            if (row >= 0 && row < FullHistoryTable.this.getModel().getRowCount()) {
                if (value instanceof ChannelRecord) {
                    ChannelRecord record = (ChannelRecord) value;
                    Icon icon = MonitoringResources.getIcon(record.getCategory());
                    iconTextValue = new IconTextValue(icon, String.valueOf(record.getValue()));
                } else if (value == null) {
                    Icon icon = MonitoringResources.getIcon(ChannelRecord.Category.EMPTY);
                    iconTextValue = new IconTextValue(icon, "");
                }
            }            
            
            return super.getTableCellRendererComponent(table, iconTextValue, isSelected,
                    hasFocus, row, column);
        }
    }

    /**
     * Turns a Double fraction into a new BarLabel whose bar length is that fraction of the current
     * column width.
     */
    private class ValueCellRenderer implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row, 
                                                   int column) {

            // The model's getValueAt returns a primitive double, which is boxed to Double, so this
            // test holds for columns 2 and 4. For example, 0.5 in a 120-pixel column gives
            // floor(60.0) = 60, and a NaN fraction, from 0/0 when every value is zero, becomes 0
            // through intValue.
            if (row >= 0 && row < FullHistoryTable.this.getModel().getRowCount() && value instanceof Double) {
                Double size = Math.floor((Double) value * table.getColumnModel().getColumn(column)
                        .getWidth());
                return new BarLabel(size.intValue());
            } else {
                return new BarLabel(0);
            } 
        }
    }

    /**
     * Paints a bar of the given width.
     */
    private class BarLabel extends LabelWidget {
        /**
         * Bar length in pixels; this differs from the component width that getWidth() returns.
         */
        private int width;
        /**
         * Client property key; when its value is Boolean.TRUE, paint adds a focus outline.
         */
        private static final String selectedKey = decode("", 98, 36, 63, 11, 36);

        public BarLabel(int width) {
            this.width = width;
        }
        
        @Override
        public void paint(Graphics g) {
            super.paint(g);
            // The bar is a rounded rectangle of the stored length, starting one pixel down, filled
            // with the first chart color over the label's normal painting.
            Shape roundrect = LafShapes.roundRectangle(
                    this, 0, 1, width - 1, this.getHeight() - 1, 10, 7);
            Painter.fillShape(this, g, ChartStyles.COLORS[0],
                    roundrect);
            
            if (Boolean.TRUE.equals (getClientProperty(selectedKey))) {
                Graphics2D g2D = (Graphics2D) g;
                // The outline follows the full component size, not the bar length.
                Rectangle rect = new Rectangle (0, 0, getWidth()-1, getHeight()-1);
                g2D.setColor(LafColors.getFocusColor());
                g2D.draw(rect);
            }
        }
        
    }

}
