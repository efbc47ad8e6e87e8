/*
 * Table model that holds two measurement series side by side, set together through setData with
 * the summary labels and the aggregate mode. Column zero shows a formatted sample from the longer
 * series, and columns one and three show the primary and secondary samples. Columns two and four
 * show each sample's numeric value divided by the largest numeric value in both series. The row
 * count is the length of the longer series, so past its end the shorter series yields null samples
 * and 0 fractions. setData fires a data change so attached tables recompute their labels.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.LabelFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Aggregate;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.RxTxSample;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.Label;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.CurrentValuesTableModel;
import com.nokia.em.poseidon.util.NumericChecker;

import java.util.ArrayList;
import java.util.List;

public class HistoryTableModel extends CurrentValuesTableModel {

  /**
   * Column indices: 0 is the formatted value, 1 and 2 the primary sample and fraction, 3 and 4 the
   * secondary sample and fraction.
   */
  public static final int COLUMN_ONE = 1;
  public static final int COLUMN_THREE = COLUMN_ONE + 2;
  public static final int COLUMN_TWO = COLUMN_ONE + 1;
  public static final int COLUMN_FOUR = COLUMN_ONE + 3;
  public static final int COLUMN_ZERO = 0;
  /**
   * Indexed through the COLUMN_ONE, COLUMN_ZERO and COLUMN_TWO constants in createColumnHeaders,
   * not by table column.
   */
  private static final String[] COLUMN_NAMES = new String[] {decode("", 71, 66, 108, 98, 125), //$NON-NLS-1$
      decode("", 71, 66, 108, 98, 125), //$NON-NLS-1$
      decode("", 71, 66, 108, 98, 125)}; //$NON-NLS-1$

  protected static final int MAX_COLUMNS = 8;
  private Measurement primaryData;
  private Measurement secondaryData;
  private Aggregate mode;
  private LabelFormatter formatter = ReportUtils.getLabelFormatter();
  private Label summaryLabels;

  public HistoryTableModel() {
    super();
    // The headers are replaced after the base constructor, and the structure change tells
    // listeners the column set is now the five built here.
    m_columnNames = createColumnHeaders();
    fireTableStructureChanged();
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
  protected String[] createColumnHeaders() {
    // Builds five headers: the primary heading, then the suffix and title pair once for each
    // series, i.e. [primary, suffix, title, suffix, title].
    List<String> allHeaders = new ArrayList<String>();
    String primary = ReportUtils.translate(COLUMN_NAMES[COLUMN_ONE]);
    String suffix = ReportUtils.translate(COLUMN_NAMES[COLUMN_ZERO]);
    String title = ReportUtils.translate(COLUMN_NAMES[COLUMN_TWO]);
    allHeaders.add(primary);
    allHeaders.add(suffix);
    allHeaders.add(title);
    allHeaders.add(suffix);
    allHeaders.add(title);
    return allHeaders.toArray(new String[allHeaders.size()]);
  }

  @Override
  public String getColumnName(int colName) {
    // Negative indices and indices past the last header return blank instead of throwing.
    if (colName >= m_columnNames.length || colName < 0) {
      return ""; //$NON-NLS-1$
    }
    return m_columnNames[colName];
  }

  @Override
  public int getColumnCount() {
    return m_columnNames.length;
  }

  @Override
  public int getRowCount() {
    // A null series, or one with no sample list, counts as zero rows; e.g. 3 primary and 5
    // secondary samples give 5 rows.
    int primaryCount = 0;
    int secondaryCount = 0;
    if (!isMissing(primaryData)) {
      primaryCount = primaryData.getProperties().size();
    }
    if (!isMissing(secondaryData)) {
      secondaryCount = secondaryData.getProperties().size();
    }
    return Math.max(primaryCount, secondaryCount);
  }



  private boolean isMissing(Measurement seriesData) {
    return seriesData == null || seriesData.getProperties() == null;
  }


  @Override
  public Object getValueAt(int row, int col) {
    // Out-of-range rows give null for every column.
    if (row < 0 || row >= getRowCount()) {
      return null;
    }
    List<RxTxSample> primaryList = primaryData == null ? null : primaryData.getProperties();
    List<RxTxSample> secondaryList = secondaryData == null ? null : secondaryData.getProperties();
    switch (col) {
      case COLUMN_ZERO:
        return getFormattedValue(row);
      case COLUMN_ONE:
        return getEntry(row, primaryList);
      case COLUMN_TWO:
        return getScaledValue(primaryList, row);
      case COLUMN_THREE:
        return getEntry(row, secondaryList);
      case COLUMN_FOUR:
        return getScaledValue(secondaryList, row);
      default:
        return null;
    }
  }


  /**
   * Null when the list is missing or shorter than the row; the icon renderer shows this as an
   * empty sample.
   */
  private RxTxSample getEntry(int row, List<RxTxSample> list) {
    if (list == null || list.isEmpty() || row >= list.size()) {
      return null;
    }
    return list.get(row);
  }

  private String getFormattedValue(int row) {
    if (getRowCount() == 0) {
      return ""; //$NON-NLS-1$
    }
    // Uses the longer series, so the row lies within its list; e.g. with 3 primary and 5 secondary
    // samples, row 4 reads the secondary series.
    Measurement activeData = getActiveSeries();
    if (activeData == null) {
      return ""; //$NON-NLS-1$
    }
    if (null == activeData.getProperties().get(row)) {
      return ""; //$NON-NLS-1$
    }
    return formatter.formatPair((RxTxSample) activeData.getProperties().get(row),
        activeData.getDescription());
  }



  private Measurement getActiveSeries() {
    if (primaryData != null && secondaryData != null) {
      return getLongerSeries();
    }
    if (primaryData != null) {
      return primaryData;
    } else {
      return secondaryData;
    }
  }


  /**
   * Called only when both series are non-null; on a tie the primary series is used.
   */
  private Measurement getLongerSeries() {
    if (primaryData.getProperties() == null || secondaryData.getProperties() == null) {
      // only one series is not null or both are null
      return primaryData.getProperties() != null ? primaryData : secondaryData;

    }
    return primaryData.getProperties().size() >= secondaryData.getProperties().size()
        ? primaryData
        : secondaryData;
  }


  /**
   * Values are fractions of the overall maximum: if 10 is the largest value in either series, "5"
   * gives 0.5; non-numeric text gives 0.0 and rows past the list give 0.
   */
  private double getScaledValue(List<RxTxSample> list, int row) {
    if (list == null || row >= list.size()) {
      return 0;
    }
    String strValue = list.get(row).getValue();
    return NumericChecker.isNumeric(strValue) ? Double.parseDouble(strValue)
        / getMaxScale() : 0.0;
  }


  private double getMaxScale() {
    double primary = 0;
    double secondary = 0;
    if (primaryData != null && primaryData.getProperties() != null) {
      primary = getMaxValue(primaryData.getProperties());
    }
    if (secondaryData != null && secondaryData.getProperties() != null) {
      secondary = getMaxValue(secondaryData.getProperties());
    }
    return Math.max(primary, secondary);
  }

  /**
   * Non-numeric values count as 0 and the maximum starts at 0.0, so the result is never negative;
   * e.g. "4", "x", "-2" gives 4.
   */
  private double getMaxValue(List<RxTxSample> list) {
    double max = 0.0;
    for (RxTxSample value : list) {
      double current = 0.0;
      if (NumericChecker.isNumeric(value.getValue())) {
        current = Double.parseDouble(value.getValue());
      }
      max = Math.max(current, max);
    }
    return max;
  }

  /**
   * Column one gives the labels' key and column three their suffix; other columns, or no labels,
   * give blank.
   */
  public String getLabel(int col) {
    if (summaryLabels == null) {
      return ""; //$NON-NLS-1$
    }
    switch (col) {
      case COLUMN_ONE:
        return summaryLabels.getKey();
      case COLUMN_THREE:
        return summaryLabels.getSuffix();
      default:
        return ""; //$NON-NLS-1$
    }
  }


  /**
   * Either series may be null; the fired event makes attached tables relabel through tableChanged.
   */
  public void setData(Measurement primaryData, Measurement secondaryData, Label labels,
      Aggregate mode) {
    this.primaryData = primaryData;
    this.secondaryData = secondaryData;
    this.mode = mode;
    this.summaryLabels = labels;
    fireTableDataChanged();
  }


  /**
   * @return the mode
   */
  public Aggregate getMode() {
    return mode;
  }

}
