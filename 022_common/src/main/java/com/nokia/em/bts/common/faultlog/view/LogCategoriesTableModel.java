/*
 * Holds logging categories as rows with an edited marker, the category name and an active
 * checkbox, in the column order that the index constants name. The loaded list stays as the
 * baseline: setValueAt compares each active edit with the row's loaded status and sets or clears
 * the edited marker. isAnyCategoryChanged scans those markers, and getNewLoggingCategories
 * rebuilds categories from the current rows. setLoggingCategories must come before edits, because
 * setValueAt looks up the baseline by row. An observer list is kept here but only stored and
 * queried.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class LogCategoriesTableModel
    extends DefaultTableModel {


  /**
   * These indices follow the addColumn order in init: blank header 0, category 1, active 2.
   */
  public static final int I_IS_EDITED_COLUMN = 0;
  public static final int I_ACTIVE_COLUMN = 2;
  public static final int I_CATEGORY_COLUMN = 1;

  private final ResourceBundle myRB = I18n.getI18n()
      .getBundle(getClass());

  /**
   * Row i matches element i, because updateContents adds rows in list order.
   */
  private List<LoggingCategory> myLoggingCategories;
  private List<ModelObserver> myObservers;


  public LogCategoriesTableModel() {
    // Create table.
    init();
  }


  /**
   * The list is kept by reference as the new baseline, and the rows are rebuilt with every edited
   * marker set to false.
   */
  public void setLoggingCategories(List<LoggingCategory> loggingCategories) {
    myLoggingCategories = loggingCategories;
    updateContents();
  }


  public boolean isCategoryChanged(int row) {
    return (Boolean) getValueAt(row, I_IS_EDITED_COLUMN);
  }


  private void updateContents() {
    // Clearing dataVector directly fires no removal event; only the addRow calls below notify
    // listeners.
    dataVector.clear();
    for (LoggingCategory category : myLoggingCategories) {
      Object[] entry = {Boolean.FALSE, category.getCategory(),
                        isActiveStatus(category.getStatus())};

      addRow(entry);
    }

  }


  /**
   * Any status other than ACTIVE, including null, counts as inactive.
   */
  private boolean isActiveStatus(LoggingCategory.Status status) {
    if (status ==
        LoggingCategory.Status.ACTIVE) {
      return true;
    }

    return false;
  }


  private LoggingCategory.Status convertToStatus(Boolean isActive) {
    if (isActive) {
      return LoggingCategory.Status.ACTIVE;
    } else {
      return LoggingCategory.Status.INACTIVE;
    }
  }


  /**
   * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
   */
  public Class getColumnClass(int column) {

    Class className;

    // Returning Boolean for the edited and active columns lets JTable draw checkboxes there; the
    // category column keeps the default class.
    if (I_ACTIVE_COLUMN ==
        column ||
        I_IS_EDITED_COLUMN == column) {

      className = Boolean.class;
    } else {
      className = super.getColumnClass(column);
    }

    return className;
  }


  /**
   * @see DefaultTableModel#isCellEditable(int, int)
   */
  public boolean isCellEditable(int row,
                                int column) {

    boolean isEditable = false;

    // Only the active column can be edited, so the marker and the name change only through code.
    if (I_ACTIVE_COLUMN ==
        column) {
      isEditable = true;
    }

    return isEditable;
  }


  public void init() {

    // Appends three columns each time it runs, in the order the index constants expect.
    myObservers = new ArrayList<ModelObserver>();

    addColumn("");
    addColumn(myRB.getString("BTS_LC.View.Component.Category_Text"));
    addColumn(myRB.getString("BTS_LC.View.Component.Active_Text"));

    myLoggingCategories = new ArrayList<>();
  }


  /**
   * Adds an observer to this model.
   */
  public void addObserver(ModelObserver observer) {
    myObservers.add(observer);
  }


  /**
   * Removes an observer from this model.
   */
  public void removeObserver(ModelObserver modelObserver) {
    myObservers.remove(modelObserver);
  }


  /**
   * Returns the observers list.
   */
  public List<ModelObserver> getObservers() {
    return myObservers;
  }


  /**
   * Returns whether the given observer is already an observer of this entity
   * instance.
   */
  public boolean containsObserver(ModelObserver view) {

    boolean result = false;

    if (myObservers.contains(view) == true) {
      result = true;
    }

    return result;
  }


  /**
   * Stops at the first edited row; an empty table returns false.
   */
  public boolean isAnyCategoryChanged() {

    for (int row = 0; row < this.getRowCount(); row++) {

      if (isCategoryChanged(row)) {
        return true;
      }
    }

    return false;

  }


  /**
   * Builds a new object for every row, changed or not, from the name text and the current checkbox
   * value.
   */
  public List<LoggingCategory> getNewLoggingCategories() {

    List<LoggingCategory> newCategories = new ArrayList<>();
    for (int row = 0; row < this.getRowCount(); row++) {
      String category = (String) getValueAt(row,
                                            I_CATEGORY_COLUMN);
      LoggingCategory.Status status =
          convertToStatus((Boolean) getValueAt(row, I_ACTIVE_COLUMN));
      newCategories.add(new LoggingCategory(category, status));
    }

    return newCategories;
  }


  public void setValueAt(Object value,
                         int row,
                         int column) {

    super.setValueAt(value, row, column);

    // Mark the row as edited when the active flag differs from the loaded status.
    if (column == I_ACTIVE_COLUMN) {

      // Example: a row loaded ACTIVE that is unchecked gives false != true, so it is marked
      // edited; checking it again clears the mark.
      if ((Boolean) getValueAt(row,
                               column) !=
          isActiveStatus(myLoggingCategories.get(row)
                             .getStatus())) {
        super.setValueAt(true, row, I_IS_EDITED_COLUMN);
      } else {
        super.setValueAt(false, row, I_IS_EDITED_COLUMN);

      }
    }


  }


}
