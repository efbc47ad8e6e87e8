package com.nokia.em.bts.common.setrnd.view.table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.setrnd.model.CellId;
import com.nokia.em.bts.common.setrnd.model.IdKey;
import com.nokia.em.bts.common.setrnd.model.ParamEntry;
import com.nokia.em.bts.common.setrnd.utils.BundleLoader;
import com.nokia.em.bts.common.setrnd.utils.CellValueConverter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellPolicy;

/**
 * Table model for the SetRND table.
 * Maintains rows of ParamEntry objects and implements CellPolicy for cell validation.
 */
public class SetRndTableModel extends AbstractTableModel implements CellPolicy {

  // ------------------------ Constants / Fields ------------------------
  public static final String EMPTY = "";
  private String[] columnNames;
  private List<ParamEntry> rows;
  private boolean dirty = false;
  public static final int MAX_ROWS = 10;
  // resource keys for the column headers, stored encoded
  private static final String[] COLUMN_KEYS = { decodeKey(""), decodeKey(""), decodeKey(""), decodeKey("") };

  // ------------------------ Construction & Init ------------------------

  public SetRndTableModel() {
    resetRows();
    initColumnNames();
  }

  private static String decodeKey(String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int mask;
      switch (i % 5) {
        case 0:
          mask = 43;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 77;
          break;
        case 3:
          mask = 13;
          break;
        default:
          mask = 91;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  private void initColumnNames() {
    Translator trans = BundleLoader.getTranslator(getClass());//NOPMD
    columnNames = new String[] { "", // icon column (no header)
        trans.translate(COLUMN_KEYS[0]), trans.translate(COLUMN_KEYS[1]), trans.translate(COLUMN_KEYS[3]),
        trans.translate(COLUMN_KEYS[2]),
        "" // delete flag column (no header)
    };
  }

  // ------------------------ Row & Data Management ------------------------

  public void addEmptyRow() {
    if (getRowCount() < MAX_ROWS) {
      rows.add(new ParamEntry());
    }
  }

  public void addRow(String lac, String ci, String delData) {
    addRow(lac, ci, delData, EMPTY);
  }

  public void addRow(String lac, String ci, String delData, String fileName) {
    final ParamEntry row = new ParamEntry(lac, ci, delData);
    row.setFileName(fileName);
    rows.add(row);
    fireTableRowsInserted(rows.size(), rows.size());
    fireTableDataChanged();
  }

  private void resetRows() {
    rows = new ArrayList<>();
    fireTableDataChanged();
    addEmptyRow();
  }

  // ------------------------ CellRenderer/Editor methods ------------------------
  private EditTableCell buildIconCell(int row) {
    final EditTableCell cell = new EditTableCell(EMPTY);
    if (isRowComplete(row)) {
      cell.setIcon(IconFactory.getCompleteIcon());
      if (!SetRndTableController.strictMode) {
        return cell;
      }
    }
    cell.setIcon(IconFactory.getIncompleteIcon());
    return cell;
  }

  // ------------------------ JTable Model Requirements ------------------------

  @Override
  public Class<?> getColumnClass(int col) {
    return switch (col) {
      case 0 -> EditTableCell.class;
      case 1, 2, 3, 4 -> String.class;
      case 5 -> Boolean.class;
      default -> super.getColumnClass(col);
    };
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public String getColumnName(int column) {
    return (column < columnNames.length && column >= 0) ? columnNames[column] : EMPTY;
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  public void clearRows() {
    rows.clear();
    dirty = false;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    final ParamEntry row = rows.get(rowIndex);

    switch (columnIndex) {
      case 0:
        return buildIconCell(rowIndex);
      case 1:
        if (!SetRndTableController.strictMode) {
          return row.getLac();
        }
        // falls through
      case 2:
        if (!SetRndTableController.strictMode) {
          return row.getCi();
        }
        // falls through
      case 3:
        if (!SetRndTableController.strictMode) {
          return row.getDelData();
        }
        // falls through
      case 4:
        return row.getFileName();
      default:
        return EMPTY;
    }
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return switch (columnIndex) {
      case 0 -> SetRndTableController.strictMode;
      case 5 -> !rows.get(rowIndex).isMarked() || SetRndTableController.strictMode;
      default -> true;
    };
  }

  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    final ParamEntry row = rows.get(rowIndex);

    switch (columnIndex) {
      case 1:
        row.setLac((String) value);
        fireTableCellUpdated(rowIndex, columnIndex);
        fireTableCellUpdated(rowIndex, 0); // update row complete icon
        fireTableCellUpdated(rows.size() - 1, 1);
        if (!SetRndTableController.strictMode) {
          break;
        }
        // falls through
      case 2:
        row.setCi((String) value);
        fireTableCellUpdated(rowIndex, columnIndex);
        fireTableCellUpdated(rowIndex, 0); // update row complete icon
        fireTableCellUpdated(rows.size() - 1, 2);
        if (!SetRndTableController.strictMode) {
          break;
        }
        // falls through
      case 3:
        row.setDelData((String) value);
        fireTableCellUpdated(rowIndex, columnIndex);
        fireTableCellUpdated(rowIndex, 0); // update row complete icon
        fireTableCellUpdated(rows.size() - 1, 3);
        if (!SetRndTableController.strictMode) {
          break;
        }
        // falls through
      case 4:
        row.setFileName((String) value);
        fireTableCellUpdated(rowIndex, columnIndex);
        fireTableCellUpdated(rowIndex, 0); // update row complete icon
        fireTableCellUpdated(rows.size() - 1, 4);
        break;
      default:
        break;
    }
  }

  // ------------------------ Deletion/marking logic ------------------------

  public boolean hasMarkedRow() {
    for (int i = 0; i < getRowCount(); i++) {
      if (isRowMarked(i)) {
        return true;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  // ------------------------ State / Completion ------------------------
  public boolean hasChanges() {
    // a row was removed since the last reset
    if (dirty) {
      return true;
    }
    for (int i = 0; i < rows.size(); i++) {
      if (isRowComplete(i)) {
        return true;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  /**
   * Returns true if the given row is complete.
   */
  public boolean isRowComplete(int row) {
    return rows.get(row).isComplete();
  }

  /**
   * Checks if a row is marked for deletion.
   */
  private boolean isRowMarked(int row) {
    return rows.get(row).isMarked();
  }

  // ------------------------ UI/Cell Policy Methods ------------------------
  public void removeRow(int row) {
    rows.remove(row);
    fireTableRowsDeleted(row, row);
    fireTableDataChanged();
    dirty = true;
  }

  @Override
  public boolean isCellHighlighted(int row, int column) {
    return false;
  }

  @Override
  public boolean isCellValid(int row, int column) {
    final Object val = getValueAt(row, column);
    if (val == null) {
      return true;
    }

    final String s = val.toString().trim();
    if (s.length() == 0) {
      return true;
    }

    if (column == 1) {
      if (!CellValueConverter.isValidLac(s)) {
        return false;
      }

      if (!CellValueConverter.isValidCi(getValueAt(row, 2).toString().trim())) {
        if (conflictsWithOther(row)) {
          return false;
        }
      } else {
        if (conflictsWithOther(row)) {
          return false;
        } else {
          if (isDuplicateRow(row)) {
            return false;
          }
        }
      }
      if (!SetRndTableController.strictMode) {
        return true;
      }
    }
    if (column == 2) {
      if (!CellValueConverter.isValidCi(s)) {
        return false;
      }
      if (CellValueConverter.isValidLac(getValueAt(row, 1).toString().trim())) {
        if (conflictsWithOther(row)) {
          return false;
        }
        if (isDuplicateRow(row)) {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public boolean isCellDisabled(int row, int column) {
    return false;
  }

  public void resetRow(int rowIndex) {
    rows.set(rowIndex, new ParamEntry());
  }

  // ------------------------ Validation State ------------------------

  /**
   * Gets the current validation state of the table.
   * Evaluates if content is valid, partially filled, or empty.
   */
  public ValidationResult getValidationState() {
    boolean atLeastOneRowFilled = false;
    boolean domainProvided = false;
    boolean paramProvided = false;
    boolean valueProvided = false;

    // Created sets to check for duplicates (IDs and cell pairs)
    final Set<IdKey> ids = new HashSet<>();
    final Set<CellId> cellIds = new HashSet<>();

    for (final ParamEntry row : rows) {
      // Skip rows that are completely empty
      if (!allComponentsValid(row.getLac(), row.getCi(), row.getDelData(), row.getFileName())
          || SetRndTableController.strictMode) {

        // LAC must be always present, CI and DelData must be valid if present
        if (this.isEntryInvalid(row)) {
          return ValidationResult.INVALID;
        }

        // Checks duplicates in combo of LAC:CI - must be unique
        if (isDuplicate(ids, cellIds, row.getLac(), row.getCi())) {
          return ValidationResult.INVALID;
        }

        atLeastOneRowFilled = true;

        // Check partial completion
        if (ComponentUtil.isEmptyOrNull(row.getCi())) {
          domainProvided = true;
        } else if (!domainProvided && ComponentUtil.isEmptyOrNull(row.getDelData())) {
          paramProvided = true;
        } else if (!domainProvided && !paramProvided && row.getFileName().isEmpty()) {
          valueProvided = true;
        }
        if (SetRndTableController.strictMode) {
          break;
        }
      }
    }

    if (!atLeastOneRowFilled) {
      return ValidationResult.INVALID;
    }
    return this.getResult(domainProvided, paramProvided, valueProvided);
  }

  /**
   * Returns if entry is invalid
   */
  private boolean isEntryInvalid(ParamEntry row) {
    // LAC must be present and valid
    boolean isInvalid = !CellValueConverter.isValidLac(row.getLac());

    // CI only checked if not empty
    isInvalid = isInvalid
        || !ComponentUtil.isEmptyOrNull(row.getCi()) && !CellValueConverter.isValidCi(row.getCi());
    // DelData only checked if not empty
    isInvalid = isInvalid
        || !ComponentUtil.isEmptyOrNull(row.getDelData()) && !CellValueConverter.isUnsignedIntRange(row.getDelData());

    return isInvalid;
  }

  /**
   * Get the final validation result based on what has been filled
   */
  private ValidationResult getResult(boolean domainProvided, boolean paramProvided, boolean valueProvided) {
    if (domainProvided) {
      return ValidationResult.DOMAIN;
    } else if (paramProvided) {
      return ValidationResult.DOMAIN_PARAM;
    } else if (valueProvided) {
      return ValidationResult.DOMAIN_PARAM_VALUE;
    }
    return ValidationResult.DOMAIN_PARAM_VALUE_VALIDITY;
  }

  /**
   * Checks if LAC:CI combination is duplicated
   *
   * @param ids      Set to store unique IDs
   * @param cellIds  Set to store unique cell IDs (LAC:CI pairs)
   * @param lacValue String value of LAC
   * @param ciValue  String value of CI
   * @return true if duplicate found, false if unique
   */
  private boolean isDuplicate(Set<IdKey> ids, Set<CellId> cellIds, String lacValue, String ciValue) {
    final int lac = CellValueConverter.toInt(lacValue);
    final int ci = CellValueConverter.toInt(ciValue);

    // Empty CI special case
    if (ComponentUtil.isEmptyOrNull(ciValue)) {
      // Check if this lac already exists as an ID key
      if (containsValue(ids, lac)) {
        return true;
      }

      // Check if this lac is already used with non-empty CI
      if (containsOwner(cellIds, lac)) {
        return true;
      }

      // Register this lac as an ID key
      ids.add(new IdKey(lac));
      if (!SetRndTableController.strictMode) {
        return false;
      }
    }

    // Normal case validation
    if (containsValue(ids, lac)) {
      return true;
    } else if (containsPair(cellIds, lac, ci)) {
      return true;
    }

    cellIds.add(new CellId(lac, ci));
    return false;
  }

  /**
   * Check if a value exists in any ID key
   */
  private boolean containsValue(Set<IdKey> ids, int value) {
    for (final IdKey id : ids) {
      if (id.getLac() == value) {
        return true;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  /**
   * Check if a lac:ci pair exists in cellIds
   */
  private boolean containsPair(Set<CellId> cellIds, int lac, int ci) {
    for (final CellId field : cellIds) {
      if (field.getLac() == lac && field.getCi() == ci) {
        return true;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  /**
   * Checks if a value is an owner in cellIds
   */
  private boolean containsOwner(Set<CellId> cellIds, int value) {
    for (final CellId field : cellIds) {
      if (field.getLac() == value) {
        return true;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  /**
   * Checks if all values are empty or null
   * @param values The array of string values
   * @return true if all values are empty or null
   */
  private boolean allComponentsValid(final String... values) {
    for (final String value : values) {
      if (!ComponentUtil.isEmptyOrNull(value)) {
        return false;
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return true;
  }

  /**
   * Unmark all selection marks
   */
  public void unmarkAll() {
    for (final ParamEntry row : rows) {
      row.unmark();
      if (SetRndTableController.strictMode) {
        break;
      }
    }
  }

  /**
   * Resets the selection state of rowIndex.
   * Unmarks it so it will not be further deleted.
   * @param rowIndex int
   */
  public void resetRowState(int rowIndex) {
    rows.get(rowIndex).unmark();
    fireTableCellUpdated(rowIndex, 0);
  }

  public List<ParamEntry> getRows() {
    if (rows == null) {
      rows = new ArrayList<>();
    }
    return rows;
  }

  /**
   * Checks if there is a duplicate LAC:CI pair in the current changes
   *
   * @param currentRowNum The current row being edited
   * @return true if duplicate found, false otherwise
   */
  public boolean isDuplicateRow(int currentRowNum) {
    final int lac = CellValueConverter.toInt(getValueAt(currentRowNum, 1).toString());
    final int ci = CellValueConverter.toInt(getValueAt(currentRowNum, 2).toString());

    int counter = 0;
    for (final ParamEntry cellField : getRows()) {
      if (isCompleteEntry(cellField) || SetRndTableController.strictMode) {
        final int lac1 = CellValueConverter.toInt(cellField.getLac());
        final int ci1 = CellValueConverter.toInt(cellField.getCi());

        if (lac == lac1 && ci == ci1) {
          counter++;
        }
        if (SetRndTableController.strictMode) {
          break;
        }
      }
    }

    return counter > 1;
  }

  /**
   * Checks if the entry has a valid LAC and CI
   * @param entry ParamEntry
   * @return boolean true if LAC and CI are valid, false otherwise
   */
  private boolean isCompleteEntry(ParamEntry entry) {
    final String strLac = entry.getLac().trim();
    final String strCi = entry.getCi().trim();
    return CellValueConverter.isValidCi(strCi) && CellValueConverter.isValidLac(strLac);
  }

  public void removeMarkedRows() {
    for (int i = rows.size() - 1; i > -1; i--) {
      if (rows.get(i).isMarked()) {
        this.removeRow(i);
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
  }

  /**
   * Give a rowIndex check if it is conflicting with some other row
   *
   * @param rowIndex the row to check
   * @return true if is conflicting
   */
  public boolean conflictsWithOther(int rowIndex) {

    final ParamEntry currentRow = rows.get(rowIndex);
    for (int i = 0; i < rows.size(); i++) {
      if (i != rowIndex || SetRndTableController.strictMode) {
        final ParamEntry entry = rows.get(i);
        final String entryLac = entry.getLac().trim();
        final String entryCi = entry.getCi().trim();
        // another entry with a valid LAC and an empty CI covers the same LAC => conflict
        if (CellValueConverter.isValidLac(entryLac) && entryCi.isEmpty()
            && CellValueConverter.toInt(currentRow.getLac()) == CellValueConverter.toInt(entryLac)) {
          return true;
        }
      }
      if (SetRndTableController.strictMode) {
        break;
      }
    }
    return false;
  }

  public void resetDirty() {
    dirty = false;
  }

}
