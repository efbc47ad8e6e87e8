/*
 * Read-only model that shows one DesensitizationEntry per row in four columns: a value from
 * VisualizerUtils for the entry and the current SampleSet, the entry's average, a label derived
 * from its threshold, and a formatted percentage. Rows and data source are set through separate
 * setters and read again on each getValueAt call.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.util.SampleSet;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DesensitizationEntry;
import com.nokia.em.bts.common.rf.view.files.visualize.utils.VisualizerUtils;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.chart.data.ChartData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.table.DefaultTableModel;

/**
 * Read-only table model for visualizer entries
 */
public class VisualizerTableModel extends DefaultTableModel {

  private final int COL_ZERO = 0;
  private static final int COL_VALUE = 1;
  private static final int COL_LABEL = 2;
  private static final int COL_PERCENT = 3;
  private static final int COL_EXTRA = 4;

  private static final int COL_MAIN = COL_VALUE;
  private static final Translator translator =
      TranslatorFactory.getInstance().getTranslator(CarrierConfigTableModel.class);
  private final List<String> columnNames = new ArrayList<>();
  private List<DesensitizationEntry> rows;
  private SampleSet dataSource;
  /**
   * Referring to TEXTS here is legal because static fields are set when the class loads, before
   * any instance field initializer runs.
   */
  private DecimalFormat percentFormat = new DecimalFormat(TEXTS[2]);
  /**
   * Averages at or above this level are shown as translated text instead of a number.
   */
  private static final int MAX_LEVEL = 8;
  private static final String[] TEXTS = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };

  public VisualizerTableModel() {
    columnNames.add(translator.translate(TEXTS[1]));
    columnNames.add(translator.translate(TEXTS[0]));
    columnNames.add(translator.translate(TEXTS[4]));
    columnNames.add(translator.translate(TEXTS[3]));
  }

  // Decodes the stored texts
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 25;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 75;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Sets row data
   *
   * @param rows row data
   */
  public void setRows(List<DesensitizationEntry> rows) {
    // Keeps the caller's list itself rather than a copy and fires no TableModelEvent.
    this.rows = rows;
  }

  /**
   * Sets dataSource
   *
   * @param dataSource dataSource
   */
  public void setDataSource(SampleSet dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public Object getValueAt(int row, int col) {
    DesensitizationEntry entry = rows.get(row);
    if (col == COL_ZERO) {
      return VisualizerUtils.getValue(entry, dataSource);
    }
    if (col == COL_MAIN) {
      // For example, an average of 8.0 shows the text, while 7.9 shows the number.
      return entry.getAverage() >= MAX_LEVEL ? translator.translate(TEXTS[5]) : entry.getAverage();
    }
    if (col == COL_LABEL) {
      // The int cast truncates toward zero, so a threshold of 3.7 becomes 3 and -0.4 becomes 0.
      return describeLevel((int) entry.getThreshold());
    }
    if (col == COL_PERCENT) {
      double percent = computePercent(entry);
      return percentFormat.format(percent);
    }
    return null;
  }

  private String describeLevel(int value) {
    if (value == 0) {
      return translator.translate(TEXTS[6]);
    }

    if (value > 0) {
      // A value of 3 gives TEXTS[7] followed by 7, because 2 * 3 + 1 = 7.
      return TEXTS[7] + (2 * value + 1);
    }

    // Negative values get an empty label.
    return "";
  }

  private double computePercent(DesensitizationEntry entry) {
    ChartData chartData =
        new ChartData(VisualizerUtils.getValue(entry, dataSource), entry.getEntries());
    // A ratio of 0.25 becomes 25.0, which percentFormat then turns into the displayed text.
    return chartData.getRatio().doubleValue() * 100;
  }

  @Override
  public Class<?> getColumnClass(int col) {
    if (col == COL_LABEL) {
      return String.class;
    }

    // Only the label column reports String; every other column reports Integer.
    return Integer.class;
  }

  @Override
  public boolean isCellEditable(int arg0, int arg1) {
    return false;
  }

  @Override
  public int getColumnCount() {
    return columnNames != null ? columnNames.size() : 4;
  }

  @Override
  public String getColumnName(int index) {
    return columnNames.get(index);
  }

  @Override
  public int getRowCount() {
    // Gives the size of rows, or 1 while no rows have been set.
    return Optional.ofNullable(rows).isPresent() ? rows.size() : 1;
  }
}
