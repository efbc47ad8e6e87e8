/*
 * Shows an RNWEditListTableModel in a Swing table and chooses each cell's renderer and editor from
 * the RAML value type of the entry behind it. Table column 0 and the model's delete column are
 * handled apart from the rest. Every other table column col reads its entry from model column col
 * - 1. The constructor sets the delete header and then sizes the columns. Column sizing calls
 * getCellRenderer for every cell, so renderer lookup must already work when the table is built.
 */
package com.nokia.em.bts.common.commissioning.view.listtable;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PToggleCellRenderer;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Concrete table class.
 *
 */
public class RNWEditListTable extends PTable {
  /**
   * Kept next to the superclass model so that getDeleteColumnIndex and getEntryAt can be called
   * without casting.
   */
  RNWEditListTableModel myModel;
  /**
   * Compared with a boolean entry's value to choose which combo box item is selected.
   */
  private static final String TRUE = "true";
  private static final int ONE_PIXEL = 1;

  /**
   * Constructor
   * 
   * @param model of the table.
   */
  public RNWEditListTable(RNWEditListTableModel model) {
    super(model);
    myModel = model;
    setCalculateHeaderHeightFromRendererHeights(true);
    // The delete header renderer is installed before resizeColumns, so the icon header is what
    // gets measured for that column's width.
    renderDeleteColumnHeader();
    resizeColumns();
  }

  @Override
  public TableCellRenderer getCellRenderer(int row, int col) {
    TableCellRenderer renderer = null;
    // Column 0 has no entry and is right-aligned like a number.
    if(col == 0) {
      renderer = new PDefaultTableCellRenderer(SwingConstants.RIGHT);
    } else if (col == myModel.getDeleteColumnIndex()) {
      renderer = new PToggleCellRenderer(1);
    } else {
      // Entry columns are shifted by one because of column 0, so table column 3 reads entry column
      // 2.
      RNWEditListTableEntry entryInThisCoordinate = myModel.getEntryAt(row, col - 1);
      if (entryInThisCoordinate == null) {
        // no entry in this row, so use the entry of the row above.
        entryInThisCoordinate = myModel.getEntryAt(row - 1, col - 1);
      }
      String type = entryInThisCoordinate.getSimpleType().getBaseType();
      boolean isNumeric = RNWEditListTableUtils.isParamNumeric(entryInThisCoordinate.getMetaParameter());
      // Bit list entries are not drawn as combo boxes here; they fall through to the numeric or
      // default renderer.
      if (typeRendersComboBox(type) && !entryInThisCoordinate.isBitList()) {
        renderer = new PComboBoxRenderer();
        RAMLMetaParameter metaP = entryInThisCoordinate.getMetaParameter();
        // An enumeration whose texts are all numeric, such as "1", "2" and "4", is right-aligned.
        // The cast on the next line relies on PComboBoxRenderer being a JLabel.
        if("enumeration".equals(type) && areAllComboBoxEntriesNumeric(metaP)) {
          JLabel jlabel = ((JLabel) renderer);
          jlabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
      } else if (isNumeric) {
        renderer = new PDefaultTableCellRenderer(SwingConstants.RIGHT);
      } else {
        renderer = super.getCellRenderer(row, col);
      }
    }
    return renderer;
  }

  @Override
  public TableCellEditor getCellEditor(int row, int col) {
    // Column 0 and the delete column keep PTable's own editors.
    if(col == 0 || col == myModel.getDeleteColumnIndex()){
      return super.getCellEditor(row, col);
    }
    RNWEditListTableEntry entryInThisCoordinate = myModel.getEntryAt(row, col - 1);
    if(entryInThisCoordinate == null) {
    // no entry in this row, so use the entry of the row above.
      entryInThisCoordinate = myModel.getEntryAt(row - 1, col - 1);
    }
    // Each call builds a new component through the factories, so no editor state carries over
    // between edits.
    JComponent component = getComponentOfEntry(entryInThisCoordinate);
    if(component instanceof JTextField){
      return new PDefaultCellEditor((JTextField)component, 1);
    } else if(component instanceof JComboBox) {
      if(areAllComboBoxEntriesNumeric(entryInThisCoordinate.getMetaParameter())) {
        // Combo boxes with only numeric items are forced to left-to-right orientation.
        component.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
      }
      setSelectedItemForBoolean(entryInThisCoordinate, component);
      return new PDefaultCellEditor((JComboBox)component);
    } else {
      return super.getCellEditor(row, col);
    }
  }

  private void setSelectedItemForBoolean(RNWEditListTableEntry entry, JComponent component) {
    RAMLSimpleType simpleType = entry.getSimpleType();
    if (simpleType instanceof RAMLBoolean) {
      String currentValue = entry.getValue();
      if (currentValue != null && !currentValue.isEmpty()) {
      // A value of "true" selects index 1 and any other non-empty value selects index 2. A null or
      // empty value leaves the selection as it is.
      int index = (TRUE.equals(entry.getValue())) ? 1 : 2;
        ((JComboBox) component).setSelectedIndex(index);
      }
    }
  }
  
  private boolean areAllComboBoxEntriesNumeric(RAMLMetaParameter metaP) {
    RAMLSimpleType simpleType = (RAMLSimpleType)metaP.getValueType();
    // Boolean and bit types never count as numeric. Any other type is cast to RAMLEnum, and an
    // enum with no texts counts as numeric.
    if ("boolean".equals(simpleType.getBaseType()) || "bit".equals(simpleType.getBaseType())) {
      return false;
    } else {
      RAMLEnum comboEntry = (RAMLEnum)metaP.getValueType();
      for (String entry: comboEntry.getTexts()) {
        if (!TextUtils.isNumeric(entry)) {
          return false;
        }
      }
    }
    return true;
  }
  
  private JComponent getComponentOfEntry(RNWEditListTableEntry entry) {
    RNWListTableFactories myFactories = new RNWListTableFactories();
    RAMLMetaParameter metaP = entry.getMetaParameter();
    return myFactories.getFactory(metaP).createComponent(metaP);
  }
  
  private boolean typeRendersComboBox(String type) {
    return "enumeration".equals(type) || "boolean".equals(type) || "bit".equals(type);
  }
  
  private void renderDeleteColumnHeader() {
    PTextIconValue headerValue = new PTextIconValue(CommonIcons.getDeleteIcon());
    getColumnModel().getColumn(myModel.getDeleteColumnIndex()).setHeaderValue(headerValue);
    getColumnModel().getColumn(myModel.getDeleteColumnIndex()).setHeaderRenderer(new PIconHeaderRenderer());
  }
  
  /**
   * Performs slightly rough estimation of widths of columns based on the combo box renderer widths of the rows
   * and the column header widths in pixels.
   */
  public void resizeColumns() {
    final TableColumnModel columnM = getColumnModel();
    for (int column = 0; column < getColumnCount(); column++) {
      // Every column starts at 30 pixels, and only combo box renderers can widen it. For example,
      // a combo box with a preferred width of 84 gives 85, and a header 120 wide then raises that
      // to 120.
      int width = 30;
      for (int row = 0; row < getRowCount(); row++) {
        TableCellRenderer renderer = getCellRenderer(row, column);
        Component contentcomp = prepareRenderer(renderer, row, column);
        if (contentcomp instanceof PComboBoxRenderer) {
          int rowComboBoxWidth = contentcomp.getPreferredSize().width + ONE_PIXEL;
          width = Math.max(rowComboBoxWidth, width);
        }
      }
      width = Math.max(getColumnHeaderWidth(column), width);
      columnM.getColumn(column).setPreferredWidth(width);
    }
  }

  /**
   * Returns the header width for the specified column in pixels.
   *
   * @param column a table column index.
   * @return the header width in pixels, 0 if column has no headers.
   */
  private int getColumnHeaderWidth(int column) {
    final TableColumn tableColumn = getColumnModel().getColumn(column);
    final Object value = tableColumn.getHeaderValue();
    // A column with empty header text returns 0, so its width comes from the rows alone.
    if (value.toString().isEmpty()) {
      return 0;
    }
    TableCellRenderer renderer = tableColumn.getHeaderRenderer();
    if (renderer == null) {
      renderer = getTableHeader().getDefaultRenderer();
    }
    // Row -1 is the usual Swing way of marking a header cell.
    final Component headerComponent =
        renderer.getTableCellRendererComponent(this, value, false, false, -1, column);
    return headerComponent.getPreferredSize().width;
  }
}
