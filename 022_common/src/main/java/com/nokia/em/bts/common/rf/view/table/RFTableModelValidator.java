package com.nokia.em.bts.common.rf.view.table;

import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

/**
 * This class provides RF Drilldown's tab specific table data validations.
 */
public class RFTableModelValidator {

  /**
   * The table that we will use in data validation.
   */
  private PValidatableTableModel myTableModel;

  /**
   * The constructor.
   * 
   * @param tableModel a {@link PValidatableTableModel}
   */
  public RFTableModelValidator(final PValidatableTableModel tableModel) {
    myTableModel = tableModel;
  }

  /**
   * Method to determine whether the table has invalid value or not.
   * 
   * @return <code>true</code> if the table has invalid value(s) or no entries, <code>false</code> otherwise.
   */
  public boolean hasInvalidValue() {
    // An empty table is treated as having invalid values.
    if (myTableModel.getRowCount() == 0) {
      return true;
    }

    // The scan stops at the first invalid cell; scanning by column first does not change the
    // result.
    for (int col = 0; col < myTableModel.getColumnCount(); ++col) {
      for (int row = 0; row < myTableModel.getRowCount(); ++row) {
        if (!myTableModel.isValid(row, col)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Method to determine whether the table has missing value or not.
   *
   * @return <code>true</code> if the table has missing value(s), <code>false</code> otherwise.
   */
  public boolean hasMissingValue() {
    // Unlike hasInvalidValue, an empty table reports no missing value.
    for (int col = 0; col < myTableModel.getColumnCount(); ++col) {
      for (int row = 0; row < myTableModel.getRowCount(); ++row) {
        if (myTableModel.isMissing(row, col)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Method to determine whether the cell has missing mandatory value or not.
   * 
   * @return <code>true</code> if the cell has missing mandatory value, <code>false</code> otherwise.
   */
  public boolean hasMissingMandatoryValue() {
    for (int col = 0; col < myTableModel.getColumnCount(); ++col) {
      for (int row = 0; row < myTableModel.getRowCount(); ++row) {
        // A missing value counts only in a mandatory cell; missing optional cells are ignored.
        if (myTableModel.isMissing(row, col) && myTableModel.isMandatory(row, col)) {
          return true;
        }
      }
    }
    return false;
  }

}
