package com.nokia.em.bts.common.rfmpropertiesupdate.view;

import com.nokia.widgets.table.RowComparator;

import javax.swing.table.TableModel;

/**
 * A class for handling sort in cases where values are not similar by data type or are null
 */
public class NullAwareRowComparator extends RowComparator {

  /**
   * The model of the table which values are sorted by
   */
  private TableModel model;

  /**
   * Construct a NullAwareRowComparator
   *
   * @param model as the model that is used
   */
  public NullAwareRowComparator(TableModel model) {
    super(model);
    this.model = model;
  }
  
  /**
   * Compare two objects
   * <p>
   * Rows whose value in column 1 is null compare as equal.
   * 
   * @param row1 as one of the row values
   * @param row2 as the other row value
   * @return the parent's comparison result, or 0 if either row has a null value in column 1
   */
  @Override
  public int compare(Object row1, Object row2) {
    int result = super.compare(row1, row2);

    int value1 = (Integer) row1;
    int value2 = (Integer) row2;
    if (!(model.getValueAt(value1, 1) != null && model.getValueAt(value2, 1) != null)) {
      result = 0;
    }
    return result;
  }
}
