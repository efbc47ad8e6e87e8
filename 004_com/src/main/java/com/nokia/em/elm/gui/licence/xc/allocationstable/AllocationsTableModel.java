package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.gui.licence.xc.Licence;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.licence.LicenceExpression;
import com.nokia.em.elm.model.licence.LicensableItemInfo;
import com.nokia.em.elm.model.licence.LicensableValue;
import com.nokia.em.elm.model.licence.xc.LicenceEvaluatorXC;
import com.nokia.em.elm.model.licence.xc.XLICModelObject;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;
import com.nokia.em.poseidon.widgets.uicl.table.PDisabledTableModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Provides the table model for the licence allocations table.
 */
public class AllocationsTableModel extends AbstractTableModel implements PEditTableModel, PDisabledTableModel, TableModelListener {
  private Vector<AllocationsTableDataObject> data;
  private Vector<String> columnTooltips;
  private boolean isDownloadEnabled = false;

  public enum Column {
    UNIT   ("Unit"),
    FEATURE("Feature"),
    ALLOCATE("Install/Allocate"),
    INFO   ("Info");
    private final String title;
    Column(String title) {
      this.title = title;
    }
    private String getTitle() { return title; }
  }

  public AllocationsTableModel() {
    data = new Vector<AllocationsTableDataObject>(0);
    columnTooltips = new Vector<String>();
    addTableModelListener(this);
  }

  /**
   * Rebuilds all rows. Units that appear in licensableItemInfosByUnit but not in units are
   * dropped.
   */
  public void setData(Map<String, ElmUnit> units, Map<String, List<LicensableItemInfo>> licensableItemInfosByUnit, List<XLICModelObject> xlics) {
    data.clear();
    // Row order follows the key iteration order of the map passed in.
    for (String unitSdn : licensableItemInfosByUnit.keySet()) {
      ElmUnit unit = units.get(unitSdn);
      if (unit == null) continue; // items of unknown units are skipped
      for (LicensableItemInfo itemInfo : licensableItemInfosByUnit.get(unitSdn)) {
        AllocationsTableDataObject row = createTableDataObject(unit, itemInfo, xlics);
        data.add(row);
      }
    }
    // The feature licence statuses are computed after all rows have been populated with the data.
    for (int i = 0; i < data.size(); ++i) {
      // Statuses are computed only after the loop above, once every row exists.
      updateFeatureLicenceStatuses(i);
    }
    fireTableDataChanged();
  }

  private static AllocationsTableDataObject createTableDataObject(ElmUnit unit,
      LicensableItemInfo itemInfo, List<XLICModelObject> xlics) {
    // All maps start with a zero count for every usable licence of the item.
    Set<Integer> theLicences = itemInfo.getUsableLicenceIds();
    Map<Licence, Integer> vlrAllocs = new HashMap<Licence, Integer>();
    Map<Licence, Integer> hwAllocs = new HashMap<Licence, Integer>();
    Map<Licence, Integer> swUsageCounts = new HashMap<Licence, Integer>();
    for (int i : theLicences) {
      Licence licence = new Licence(i);
      vlrAllocs.put(licence, 0);
      hwAllocs.put(licence, 0);
      swUsageCounts.put(licence, 0);
    }
    // Each XLIC reserved by this unit for one of the item's usable licences adds 1 to that
    // licence's count.
    for (XLICModelObject xlic : xlics) {
      String targetSdn = xlic.getReservedBySDN();
      Licence l = new Licence(xlic.getLicenceId());
      if (targetSdn.equals(unit.getSDN()) && theLicences.contains(l.getLicenceId())) {
        // XLIC is reserved by this unit for one of the item's usable licences, increase the count by one.
        Map<Licence, Integer> licences = null;
        if (xlic.getType() == XLICModelObject.XLICLicenceType.HW) {
          licences = hwAllocs;
        } else if (xlic.getType() == XLICModelObject.XLICLicenceType.SW) {
          licences = vlrAllocs;
        } else if (xlic.getType() == XLICModelObject.XLICLicenceType.TIMED) {
          // Throws if a TIMED XLIC has null information.
          if (xlic.getInformation().equals("0")) continue; // ignore timed licences with information "0"
          else licences = vlrAllocs; // timed licences are counted as SW allocations
        } else {
          Logger.getLogger(AllocationsTableModel.class).error("Licence type " + xlic.getType() + " encountered, what to do?");
          // An unknown type is counted into a throwaway map, so it affects no row.
          licences = new HashMap<Licence, Integer>();
        }
        // get(l) is never null here because every usable licence was seeded with 0 above.
        licences.put(l, licences.get(l) + 1);

        // Only SW XLICs count as in use. Timed ones are counted as allocations but never as usage.
        if (xlic.isInUse() && xlic.getType() == XLICModelObject.XLICLicenceType.SW) {
          swUsageCounts.put(l, swUsageCounts.get(l) + 1);
        }
      }
    }

    // vlrAllocs is passed as the SW allocations.
    return new AllocationsTableDataObject(unit, itemInfo, hwAllocs, vlrAllocs, swUsageCounts);
  }

  public boolean isFHXCRow(int row) {
    return data.get(row).isFHXCUnit();
  }

  /*
   * TableModel implementation
   */

  public void setValueAt(Object value, final int row, final int column) {
    /*
     * The data itself is not stored here; only the change is signalled.
     */
    fireTableCellUpdated(row, column);
  }

  /**
   * Checks for each licensable value of the row's item whether its licence requirement is met by the
   * row's total (HW plus SW) allocations.
   */
  private void updateFeatureLicenceStatuses(int row) {
    AllocationsTableDataObject row_data = data.get(row);
    /* Total allocations is the sum of hw and sw allocs. */
    Map<Licence, Integer> totalAllocations = new HashMap<Licence, Integer>();
    // Example: with HW {L1:2} and SW {L1:1, L2:3}, the total is {L1:3, L2:3}.
    totalAllocations.putAll(row_data.getHwAllocations());
    for (Licence l : row_data.getSwAllocations().keySet()) {
      Integer total = totalAllocations.get(l);
      if (total == null) total = 0;
      total += row_data.getSwAllocations().get(l);
      totalAllocations.put(l, total);
    }

    List<LicensableValue> values = row_data.getItemInfo().getLicensableValues();
    for (int i = 0; i < values.size(); ++i) {
      LicensableValue value = values.get(i);
      LicenceExpression condition = value.getLicenceRequirement();
      row_data.valueEnabledStatuses[i] = checkLicenceAllocations(totalAllocations, condition);
    }
  }

  // Returns true if every demanded licence count is covered by the available allocations.
  private static boolean checkLicenceAllocations(Map<Licence, Integer> availableAllocations, Map<Integer, Integer> demands) {
    for (int requirementKey : demands.keySet()) {
      int requirementValue = demands.get(requirementKey);
      Integer s = availableAllocations.get(new Licence(requirementKey));
      if (s == null) s = 0;
      if (s - requirementValue < 0) return false;
    }
    return true;
  }

  // Evaluates the licence expression against the available allocations.
  private static boolean checkLicenceAllocations(
      final Map<Licence, Integer> availableAllocations,
      LicenceExpression thisCondition) {
    // The null passed to the evaluator is kept as given. Only the per-requirement check is
    // overridden.
    return new LicenceEvaluatorXC(null) {
      public boolean evaluateLicenceRequirement(String requirementString, int key, int value) {
        // a requirement is met if enough allocations are available
        Licence l = new Licence(key);
        Integer s = availableAllocations.get(l);
        // A licence missing from the allocations counts as 0, so any positive demand fails.
        if (s == null) s = 0;
        return s >= value;
      }
    }.evaluateExpression(thisCondition);
  }

  private void licenceAllocationsChanged(int row) {
    // An out-of-range row, such as the -1 or HEADER_ROW value used for whole-table events,
    // triggers a recompute of all rows.
    if (row < 0 || row >= data.size()) {
      // update entire table
      for (int i = 0; i < data.size(); ++i) updateFeatureLicenceStatuses(i);
      fireTableDataChanged();
    } else {
      // Only the cells in this row may need updating.
      updateFeatureLicenceStatuses(row);
      fireTableRowsUpdated(row, row);
    }
  }

  /* From TableModel interface */

  public int getRowCount() {
    return data.size();
  }

  public int getColumnCount() {
    return Column.values().length;
  }

  public String getColumnName(int col) {
    // Negative indices are not caught here and would throw.
    if (col >= getColumnCount()) return "";
    return Column.values()[col].getTitle();
  }

  /* Returns the tooltip of the column, or null when none is set. */
  public String getColumnTooltip(int col) {
    if (col < 0 || col >= getColumnCount() || col >= columnTooltips.size()) return null;
    return columnTooltips.get(col);
  }

  public Object getValueAt(int row, int col) {
    // Every cell in the row returns the whole row object, and renderers pick the field they need.
    if (!ok(row, col)) return null;  
    return data.get(row);
  }

  public boolean isCellEditable(int row, int col) {
    Column c = Column.values()[col];
    switch (c) {
    case UNIT:
      return false;
    case FEATURE:
      return true;
    case ALLOCATE:
      return true;
    case INFO:
      return false;
    default:
      return false;
    }
  }

  // inherited interface from TableModel
  public Class<?> getColumnClass(int col) {
    return AllocationsTableDataObject.class;
  }

  private boolean ok(int row, int col) {
    return row >= 0 && row < getRowCount() && col >= 0 && col < getColumnCount();
  }

  public void setDownloadEnabled(boolean enabled) {
    isDownloadEnabled = enabled;
  }
  
  /* The following methods support greying out ALLOCATE cells of non-FHXC rows while downloading is disabled. */

  public boolean isCellDeleted(int row, int col) {
    return false;
  }

  public boolean isCellDisabled(int row, int col) {
    if (col == Column.ALLOCATE.ordinal() && ! isFHXCRow(row)) {
      // Non-FHXC ALLOCATE cells are only enabled while downloading is enabled.
      return ! isDownloadEnabled;
    }
    return false;
  }

  public boolean isCellModified(int row, int col) {
    return false;
  }

  public Class<?> getCellClass(int row, int col) {
    return null;
  }

  public String getCellToolTipText(int row, int col) {
    return null;
  }

  // Reacts to changes in the ALLOCATE column by updating the feature licence statuses.
  public void tableChanged(TableModelEvent tme) {
    // The model listens to itself. Any event for the ALLOCATE column, including one fired by
    // setValueAt, recomputes the statuses. Whole-table events carry ALL_COLUMNS and do not
    // recurse.
    if (tme.getColumn() == Column.ALLOCATE.ordinal()) {
      licenceAllocationsChanged(tme.getFirstRow());
    }
  }
}
