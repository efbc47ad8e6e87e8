/*
 * Shows a HistoryTableModel as a two-series history. Columns one and three draw each sample as a
 * level icon with its value text. Columns two and four draw a horizontal bar whose length is the
 * model's scaled value times the column width. Column labels come from the model's summary labels,
 * and column zero is labelled only in the link estimated BER mode. These labels are rebuilt
 * whenever the model fires a change, through the base tableChanged.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxSample;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableRenderer;
import com.nokia.laf.LafUtils;
import com.nokia.laf.util.ShapeFactory;
import com.nokia.laf.util.ShapePainter;
import com.nokia.widgets.chart.ChartStyle;
import com.nokia.widgets.labels.FormLabel;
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
import javax.swing.table.TableColumn;

public class DetailedHistoryTable extends AbstractHistoryTable {

  /**
   * Index 0 is the translation key for the column zero label in estimated BER mode; index 1 is the
   * empty-table text key.
   */
  private static final String[] TEXT_KEYS = new String[] {decode("", 116, 27, 94, 94, 104), //$NON-NLS-1$
      decode("", 116, 27, 94, 94, 104)}; //$NON-NLS-1$

  public DetailedHistoryTable(HistoryTableModel model) {
    super(model, TEXT_KEYS[1]);
  }

  // Strings are stored XOR-scrambled with a rotating five-value key.
  private static String decode(String text, int key0, int key1, int key2, int key3, int key4) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }


  @Override
  protected void setupRenderers() {
    // Each renderer instance is shared by both columns it serves.
    IconCellRenderer detailsRenderer = new IconCellRenderer();
    BarCellRenderer valueRenderer = new BarCellRenderer();
    HeaderRenderer headerRenderer = new HeaderRenderer();
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

    columnModel.getColumn(HistoryTableModel.COLUMN_ONE).setCellRenderer(detailsRenderer);
    columnModel.getColumn(HistoryTableModel.COLUMN_THREE).setCellRenderer(detailsRenderer);
    columnModel.getColumn(HistoryTableModel.COLUMN_ONE).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(HistoryTableModel.COLUMN_THREE).setHeaderRenderer(headerRenderer);

    // Columns two and four keep their default header renderer; only their cells draw bars.
    columnModel.getColumn(HistoryTableModel.COLUMN_TWO).setCellRenderer(valueRenderer);
    columnModel.getColumn(HistoryTableModel.COLUMN_FOUR).setCellRenderer(valueRenderer);
  }



  @Override
  protected void refreshValues() {
    HistoryTableModel historyModel = (HistoryTableModel) getModel();
    // Column zero gets the mode-dependent label, and columns one and three get the key and suffix
    // of the model's summary labels.
    setColumnLabel(HistoryTableModel.COLUMN_ZERO, formatEstimatedBer(historyModel));
    setColumnLabel(HistoryTableModel.COLUMN_ONE, historyModel.getLabel(HistoryTableModel.COLUMN_ONE));
    setColumnLabel(HistoryTableModel.COLUMN_THREE, historyModel.getLabel(HistoryTableModel.COLUMN_THREE));
  }


  @Override
  public void tableChanged(TableModelEvent ev) {
    super.tableChanged(ev);
  }

  @Override
  protected void layoutTable() {
    // nothing is required here.

  }

  @Override
  protected int getRowsToShow() {
    // always show the full 8 rows
    return 8;
  }

  /**
   * Label that paints a filled rounded bar of a fixed pixel width from its left edge, plus a focus
   * rectangle when the FOCUS_KEY client property is Boolean.TRUE.
   */
  private class BarLabel extends FormLabel {

    private int barWidth;
    private static final String FOCUS_KEY = decode("", 3, 103, 32, 27, 124); //$NON-NLS-1$


    public BarLabel(int barWidth) {
      this.barWidth = barWidth;
    }


    @Override
    public void paint(Graphics g) {
      super.paint(g);
      // The bar starts at x 0, y 1 and spans barWidth - 1 by height - 1 pixels.
      Shape bar = ShapeFactory.createRoundedShape(this, 0, 1, barWidth - 1, getHeight() - 1,
          10, 7);
      ShapePainter.fillShape(this, g, ChartStyle.COLORS[0], bar);
      if (Boolean.TRUE.equals(getClientProperty(FOCUS_KEY))) {
        // The rectangle is one pixel smaller than the label, so its right and bottom edges are
        // drawn inside the bounds.
        Rectangle border = new Rectangle(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(LafUtils.getFocusColor());
        ((Graphics2D) g).draw(border);
      }

    }


  }

  private class BarCellRenderer implements TableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      int rowCount = DetailedHistoryTable.this.getModel().getRowCount();
      if (row >= 0 && row < rowCount && value instanceof Double) {
        TableColumn markdownColumn = table.getColumnModel().getColumn(column);
        // value is the model's scaled fraction; e.g. 0.5 in a 120-pixel column gives floor(60.0) =
        // 60 pixels of bar.
        double columnWidth =
            Math.floor((Double) value * markdownColumn.getWidth());
        // A new label is built for each painted cell.
        return new BarLabel((int) columnWidth);

      }
      // Rows out of range and non-Double values get a zero-width bar.
      return new BarLabel(0);
    }


  }



  /**
   * Renders a sample as the icon for its level beside its value text, right-aligned.
   */
  private class IconCellRenderer extends EditTableRenderer {

    private static final String CELL_TEXT = decode("", 76, 59, 106, 80, 17); //$NON-NLS-1$

    public IconCellRenderer() {
      super(null, CELL_TEXT, SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object cellValue, boolean isSelected,
        boolean hasFocus, int row, int column) {
      IconTextValue value = null;
      if (row >= 0 && row < DetailedHistoryTable.this.getModel().getRowCount()) {
        // A sample gives its level's icon and its value as text. A null cell, such as a row past
        // the end of the shorter series, gives the EMPTY-level icon with blank text.
        if (cellValue instanceof RxTxSample) {
          RxTxSample sample = (RxTxSample) cellValue;
          Icon i = ReportUtils.iconForLevel(sample.getLevel());
          value = new IconTextValue(i, String.valueOf(sample.getValue()));
        } else if (cellValue == null) {
          Icon i = ReportUtils.iconForLevel(RxTxSample.Level.EMPTY);
          value = new IconTextValue(i, ""); //$NON-NLS-1$
        }

      }
      // Any other value, or a row outside the model, reaches the base renderer as null.
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }


  @Override
  protected void updateHeaders() {
  }


  /**
   * Blank when no mode is set or the mode is not LINK_ESTIMATED_BER; otherwise the translated
   * TEXT_KEYS[0] label.
   */
  private String formatEstimatedBer(HistoryTableModel historyModel) {
    if (null == historyModel.getMode()) {
      return ""; //$NON-NLS-1$
    }
    return Aggregate.LINK_ESTIMATED_BER.equals(historyModel.getMode())
        ? ReportUtils.translate(TEXT_KEYS[0]) : ""; //$NON-NLS-1$
  }

}
