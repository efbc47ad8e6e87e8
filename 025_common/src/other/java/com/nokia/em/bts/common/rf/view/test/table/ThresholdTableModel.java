/*
 * Extends the abstract measurement table with a cell name column and a threshold column, and keeps
 * one threshold per selected test result in a map keyed by getSelectedKey. Every setRows call runs
 * updateThresholds, which seeds a threshold from the first two rows' averages when the current key
 * has none. Only the threshold cell of the row recorded in minIndex is editable. An edit replaces
 * the key's threshold and calls the refresh listeners when the value changes.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfCellMeasurement;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Class for threshold view of cell measurement and threshold values
 */
public class ThresholdTableModel extends AbstractMeasurementTableModel {
  public static final int COL_VALUE = 1;
  private static final int COL_NAME = 0;
  private static final int COL_STATUS = 2;
  private final Map<String, Double> thresholds = new HashMap<>();
  private int minIndex = -1;
  private static final Translator labels =
      TranslatorFactory.getInstance().getTranslator(ThresholdTableModel.class);
  private static final String[] TEXTS = {
      decode(""), decode("")
  };

  /**
   * Default constructor
   */
  public ThresholdTableModel() {
    // Headers are added in the order TEXTS[1], TEXTS[0] to match COL_NAME 0 and COL_VALUE 1.
    addColumn(labels.translate(TEXTS[1]));
    addColumn(labels.translate(TEXTS[0]));
  }

  // Decodes the stored texts
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 80;
          break;
        case 2:
          key = 94;
          break;
        case 3:
          key = 85;
          break;
        default:
          key = 19;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public void reset() {
    setRows(Collections.emptyList());
    thresholds.clear();
  }

  @Override
  protected void updateThresholds() {
    boolean notify = AbstractMeasurementTableModel.notifyEnabled;

    if (getRowCount() == 0) {
      thresholds.clear();
      if (!notify) {
        return;
      }
    }

    if (getRowCount() > 1) {
      // Nothing should be done if key is already stored
      if (!Optional.ofNullable(thresholds.get(getSelectedKey())).isPresent()) {
        Double min = getRow(0).getAverage();
        Double max = getRow(1).getAverage();

        // With notifyEnabled false and averages 3.5 and 2.0, this stores 2.0 and sets minIndex to
        // 1. Equal averages pick row 0.
        if (min <= max) {
          thresholds.put(getSelectedKey(), min);
          minIndex = 0;
          if (!notify) {
            return;
          }
        }

        thresholds.put(getSelectedKey(), max);
        minIndex = 1;
      }
    }
  }

  @Override
  public Object getValueAt(int row, int col) {

    RfCellMeasurement entry = getRow(row);

    if (col == COL_NAME) {
      return entry.getName();
    } else if (col == COL_VALUE) {
      return getThreshold(row);
    }
    return null;
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    if (col == getThresholdColumn()) {
      // The comparison uses the current threshold, which is 0.0 when none is stored, so entering
      // 0.0 for an empty key fires no listener.
      if (!getThreshold(row).equals(value)) {
        fireListeners();
      }
      thresholds.put(getSelectedKey(), (Double) value);

      this.fireTableCellUpdated(row, col);
    }
  }

  @Override
  public Double getThreshold(int row) {
    // The row is ignored: every row shows the same threshold, the one stored for the selected key.
    return (double) Optional.ofNullable(thresholds.get(getSelectedKey())).orElse(0.0);
  }

  @Override
  public void pruneKeys(List<String> keepKeys) {
    Set<String> thresholdKeys = thresholds.keySet();
    new ArrayList<>(thresholdKeys)
        .stream().filter(key -> !keepKeys.contains(key)).forEach(key -> thresholds.remove(key));
  }

  @Override
  public boolean isCellEditable(int arg0, int arg1) {
    // minIndex starts at -1, so no cell is editable until updateThresholds has seeded a threshold.
    return arg1 == COL_VALUE && arg0 == minIndex ? true : false;
  }

  @Override
  protected int getDefaultColumnCount() {
    return 2;
  }

  @Override
  protected int getThresholdColumn() {
    return COL_VALUE;
  }
}
