/*
 * Renders a timestamp cell from a string of the form "date;latestError". It shows the date and,
 * when a latest-error part exists, an info icon. The error text goes into a per-row map, and the
 * date into another. Both maps are handed at construction to a MeasurementsTableInfoTipProvider
 * together with the renderer's labels and tooltip prefix. The maps are rebuilt for a row each time
 * that row is rendered.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.HistogramDataItem;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PTextIconTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;

public class TimestampCellRenderer extends PTextIconTableCellRenderer {

  private Map<Integer, String> myErrorInfoTipMap = new HashMap<>();
  private Map<Integer, String> myTextLabelValueMap = new HashMap<>();
  private static final int DATE_INDEX = 0;
  private static final int LATEST_ERROR_TIMESTAMP_INDEX = 1;
  private static final String INFOICON_TOOLTIP_TEXT = "Latest error occurred on ";

  public TimestampCellRenderer(JTable table) {
    super(null, BorderLayout.EAST, 2);
    MeasurementsTableInfoTipProvider infoTipProvider = new MeasurementsTableInfoTipProvider();
    // The provider receives these same map instances, so whatever the renderer puts in them per
    // row is what the provider sees.
    infoTipProvider.init(table, myErrorInfoTipMap, myTextLabelValueMap, myTextLabel, myIconLabel,
        INFOICON_TOOLTIP_TEXT);
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row,
      int column) {
    Icon icon = RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.EMPTY);
    // The empty-range icon is the default. A value that is not a String, or has no ';', ends up
    // with this icon and no text.
    PTextIconValue textIconValue = new PTextIconValue(icon);

    myErrorInfoTipMap.remove(row);       //When value is reset, need to remove previous entry.
    myTextLabelValueMap.remove(row);

    // String.split drops trailing empty parts. So ";" yields an empty array, "12:00;" yields one
    // element, and "12:00;E1" yields two.
    if (value != null && (value instanceof String && value.toString().contains(";"))) {
      String[] errorTimestampArray = value.toString().split(";");
      // This is reached only by values made entirely of ';' characters, which render with just the
      // empty icon.
      if (errorTimestampArray.length <= 0) {
        return super.getTableCellRendererComponent(table, textIconValue, isSelected, hasFocus, row,
            column);
      }

      // The info icon appears only when a non-empty error part follows the date. For example,
      // ";E1" still takes this branch, with an empty date.
      if (errorTimestampArray.length == 2 && (errorTimestampArray[LATEST_ERROR_TIMESTAMP_INDEX]
          .length() != 0)) {
        myErrorInfoTipMap.put(row, errorTimestampArray[LATEST_ERROR_TIMESTAMP_INDEX]);
        myTextLabelValueMap.put(row, errorTimestampArray[DATE_INDEX]);
        icon = RxTxMonitoringUtility.getRangeFlagIcon(HistogramDataItem.RangeFlag.INFO);
        textIconValue.setIcon(icon);
        textIconValue.setText(errorTimestampArray[DATE_INDEX]);
      } else {
        // The substring covers the whole date part, because split has already removed the
        // delimiter.
        String delimeterRemovedString = errorTimestampArray[DATE_INDEX]
            .substring(0, errorTimestampArray[DATE_INDEX].length());
        textIconValue.setText(delimeterRemovedString);
        myTextLabelValueMap.put(row, delimeterRemovedString);
      }
    }
    return super.getTableCellRendererComponent(table, textIconValue, isSelected, hasFocus, row,
        column);
  }
}
