/*
 * Swing table view for a HistoryModel that installs its own renderers. Value columns draw each
 * entry as an icon with right-aligned text. Ratio columns draw a horizontal bar whose width is the
 * ratio times the column's current width. initDataColumns fills text for the label and value
 * columns from the model's mode and units. initFirstColumns also reads HistoryFlags.guard and,
 * when it is nonzero, flips ScfUpdateFlags.enabled, which HistoryModel.buildColumnNames reads.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtils;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SampleSet;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.SfpDataEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.IconTextRenderer;
import com.jalsalor.laf.LookAndFeelTheme;
import com.jalsalor.laf.util.PaintUtils;
import com.jalsalor.laf.util.ShapeUtils;
import com.jalsalor.widgets.chart.ChartTheme;
import com.jalsalor.widgets.labels.TextLabel;
import com.jalsalor.widgets.table.HeaderRenderer;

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

public class HistoryTable extends AbstractHistoryTable {

    private MessageBundle translator;
    private static final String[] labels;

    public HistoryTable(final HistoryModel model) {
        // labels[1] goes to the base constructor, and messages are looked up in
        // AbstractHistoryTable's bundle, not this class's.
        super(model, labels[1]);
        translator = MessageBundleFactory.getInstance().getBundle(AbstractHistoryTable.class);
    }

    @Override
    protected void initFirstColumns() {
        final int guard = HistoryFlags.guard;
        // Both value columns share one entry renderer and both ratio columns share one bar
        // renderer; the value column headers are right-aligned to match their cells.
        final EntryCellRenderer entryRenderer = new EntryCellRenderer();
        final BarCellRenderer barRenderer = new BarCellRenderer();
        final HeaderRenderer rightAlignedHeaderRenderer = new HeaderRenderer();
        rightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        columnModel.getColumn(HistoryModel.FIRST_VALUE_COLUMN).setCellRenderer(entryRenderer);
        columnModel.getColumn(HistoryModel.SECOND_VALUE_COLUMN).setCellRenderer(entryRenderer);
        columnModel.getColumn(HistoryModel.FIRST_VALUE_COLUMN).setHeaderRenderer(rightAlignedHeaderRenderer);
        columnModel.getColumn(HistoryModel.SECOND_VALUE_COLUMN).setHeaderRenderer(rightAlignedHeaderRenderer);
        columnModel.getColumn(HistoryModel.FIRST_RATIO_COLUMN).setCellRenderer(barRenderer);
        columnModel.getColumn(HistoryModel.SECOND_RATIO_COLUMN).setCellRenderer(barRenderer);
        // Toggles the shared flag instead of setting it, so each call made with a nonzero guard
        // reverses the previous state.
        if (guard != 0) {
            ScfUpdateFlags.enabled = !ScfUpdateFlags.enabled;
        }
    }

    @Override
    protected void initDataColumns() {
        final HistoryModel model = (HistoryModel) getModel();
        // Column 0 gets the localized estimated-BER text only in LINK_ESTIMATED_BER mode; columns
        // 1 and 3 get the units from the record passed to setData.
        setCellText(0, getEstimatedBerText(model));
        setCellText(1, model.getUnit(1));
        setCellText(3, model.getUnit(3));
    }

    @Override
    protected int getPreferredHeight() {
        return 8;
    }

    private String getEstimatedBerText(final HistoryModel model) {
        // A null mode, or any mode other than LINK_ESTIMATED_BER, yields an empty string.
        if (model.getMode() == null) {
            return "";
        }
        return SampleSet.SeriesType.LINK_ESTIMATED_BER.equals(model.getMode()) ? RxTxMonitoringUtils.localize(labels[0])
                : "";
    }

    @Override
    protected void configureColumns() {
        //nothing to configure
    }

    @Override
    public void tableChanged(final TableModelEvent tableModelEvent) {
        super.tableChanged(tableModelEvent);
    }

    @Override
    protected void initLastColumns() {
        //nothing to do
    }

    /**
     * Turns model values into IconTextValue objects for the base renderer. An SfpDataEntry gives
     * its icon type's icon and its value as text. Null gives the EMPTY icon with no text. Any
     * other value, or a row outside the model, passes null.
     */
    private class EntryCellRenderer extends IconTextRenderer {
        private static final String rendererKey = "";
        public EntryCellRenderer() {
            super(null, rendererKey, SwingConstants.RIGHT);
        }

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                       final boolean hasFocus, final int row, final int column) {
            IconTextValue entry = null;
            if (row < 0 || row >= HistoryTable.this.getModel().getRowCount()) {
                return super.getTableCellRendererComponent(table, entry, isSelected, hasFocus, row, column);
            }
            if (value instanceof SfpDataEntry) {
                final SfpDataEntry sfpEntry = (SfpDataEntry) value;
                final Icon icon = RxTxMonitoringUtils.getLocalizedEnumName(sfpEntry.getIconType());
                entry = new IconTextValue(icon, String.valueOf(sfpEntry.getValue()));
            } else if (value == null) {
                final Icon icon = RxTxMonitoringUtils.getLocalizedEnumName(SfpDataEntry.EntryIconType.EMPTY);
                entry = new IconTextValue(icon, "");
            }
            return super.getTableCellRendererComponent(table, entry, isSelected, hasFocus, row, column);
        }
    }

    /**
     * Maps a Double ratio to a bar width by flooring ratio × column width; for example, 0.25 in a
     * 120-pixel column gives 30 pixels. Non-Double values and rows outside the model give an empty
     * bar of width 0.
     */
    private class BarCellRenderer implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                       final boolean isSelected,
                                                       final boolean hasFocus, final int row, final int column) {
            if (row < 0 || row >= getModel().getRowCount()) {
                return new BarLabel(0);
            }

            if (!(value instanceof Double)) {
                return new BarLabel(0);
            }

            final TableColumn tableColumn = table.getColumnModel().getColumn(column);
            final Double ratio = (Double) value;
            final Double width = Math.floor(ratio * tableColumn.getWidth());
            return new BarLabel(width.intValue());
        }
    }

    /**
     * Text label that paints a filled bar from its left edge over the normal label content.
     */
    private class BarLabel extends TextLabel {
        private int barWidth;
        private static final String focusKey = "";

        public BarLabel(final int barWidth) {
            this.barWidth = barWidth;
        }

        @Override
        public void paint(final Graphics graphics) {
            super.paint(graphics);

            // The bar starts at x 0, y 1, spans barWidth - 1 by height - 1, and is filled with the
            // first chart bar colour after the label itself is painted.
            final Shape bar = ShapeUtils.createShape(this, 0, 1, barWidth - 1, getHeight() - 1, 10, 7);
            PaintUtils.fillShape(this, graphics, ChartTheme.barColors[0], bar);
            // When the client property under focusKey is Boolean.TRUE, an outline in the focus
            // colour is drawn around the whole label.
            if (Boolean.TRUE.equals(getClientProperty(focusKey))) {
                final Rectangle rect = new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
                graphics.setColor(LookAndFeelTheme.getFocusColor());
                ((Graphics2D) graphics).draw(rect);
            }
        }
    }

    static {
        // labels[0] is localized for the estimated-BER text in column 0, and labels[1] is the
        // title given to the base constructor.
        labels = new String[]{ "".intern(),
                                            "".intern() };
    }
}
