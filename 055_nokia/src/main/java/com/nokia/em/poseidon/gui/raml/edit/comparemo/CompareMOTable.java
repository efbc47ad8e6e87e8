/*
 * Shows two objects' parameter values side by side for comparison. Column 0 of each row holds the
 * row's parameter descriptor and columns 1 and 3 hold the two compared values. Per row, it picks
 * renderers and editors for those two columns from the parameter's value type, and it highlights
 * rows whose two values differ. Any open header editor is closed when columns are resized or their
 * selection changes. The sort and filter methods share state with the table model: each one
 * records the active mode there, which the header reads after a column update.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSpecialValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.em.poseidon.gui.raml.edit.CreationPriorityComparator;
import com.nokia.em.poseidon.gui.raml.edit.RelatedFunctionComparator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.NetTheme;
import com.nokia.widgets.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableCellRenderer;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class CompareMOTable extends PTable {
   /**
    * Same object as the model passed to super; the constructor's cast throws ClassCastException
    * for any other model type.
    */
   private CompareMOTableModel myTableModel;

   public CompareMOTable(TableModel tableModel) {
      super(tableModel);
      myTableModel = (CompareMOTableModel)tableModel;
   }

   @Override
   public TableCellRenderer getCellRenderer(int row, int column) {
      // Column 0 holds either a RAMLBit or a RAMLMetaParameter for the row, and the cast below
      // throws for anything else; only the compared columns 1 and 3 get custom renderers.
      Object value = getValueAt(row, 0);

      if (column == 1 || column == 3) {
         if (value instanceof RAMLBit) {
            return getComboBoxRenderer(row);
         }
         RAMLMetaParameter meta = (RAMLMetaParameter)value;
         RAMLSimpleType simpleType = (RAMLSimpleType)meta.getValueType();
         // Parameters that are system-set or locked fall through to the default renderer, so they
         // get no difference highlight; booleans and enums are drawn as combo boxes, and
         // everything else as plain cells.
         if (meta.isSetByTheSystem() == false && !meta.isLocked()) {
            if (simpleType instanceof RAMLBoolean || simpleType instanceof RAMLEnum) {
               return getComboBoxRenderer(row);
            } else {
               return getTableCellRenderer(row);
            }
         }  
      }
      return super.getCellRenderer(row, column);
   }

   /**
    * A new renderer is built on each call, capturing the row so that painting can compare that
    * row's columns 1 and 3 just before drawing.
    */
   private TableCellRenderer getTableCellRenderer(final int row) {
      return new PTableCellRenderer() {
         protected void paintComponent(Graphics g) {
            changeCellBackgroundIfValuesAreNotEqual(this, row);
            super.paintComponent(g);
         }
      };
   }

   private TableCellRenderer getComboBoxRenderer(final int row) {
      return new PComboBoxRenderer() {
         protected void paintComponent(Graphics g) {
            changeCellBackgroundIfValuesAreNotEqual(this, row);
            super.paintComponent(g);
         }
      };
   }

   @Override
   public TableCellEditor getCellEditor(int row, int column) {
      // Unlike the renderer, only isSetByTheSystem gates the typed editors here; locked state is
      // not checked in this method.
      Object value = getValueAt(row, 0);
      if (column == 1 || column == 3) {
         if (value instanceof RAMLBit) {
            // Bit rows get a two-choice combo with no empty entry, unlike boolean rows, which can
            // be deselected.
            String[] bitValues = new String[] { "true", "false" };
            return new PDefaultCellEditor(new PComboBox(bitValues));
         }
         RAMLMetaParameter meta = (RAMLMetaParameter)value;
         RAMLSimpleType simpleType = (RAMLSimpleType)meta.getValueType();

         if (meta.isSetByTheSystem() == false) {
            if (simpleType instanceof RAMLBoolean) {
               // add empty string for deselect dropdown
               String[] booleanValues = new String[] { "", "true", "false" };
               return new PDefaultCellEditor(new PComboBox(booleanValues));
            }
            if (simpleType instanceof RAMLEnum) {
               return getRAMLEnumCellEditor(simpleType);
            }
            // The integer and decimal editors take their range and special values from the value
            // type, while the string editor also needs the meta parameter.
            if (simpleType instanceof RAMLInteger) {
               return getRAMLIntegerCellEditor(simpleType);
            }
            if (simpleType instanceof RAMLDecimal) {
               return getRAMLDecimalCellEditor(simpleType);
            }
            if (simpleType instanceof RAMLString) {
               return getRAMLStringCellEditor(meta, simpleType); 
            }
         }
      }
      return super.getCellEditor(row, column);
   }

   private TableCellEditor getRAMLStringCellEditor(RAMLMetaParameter meta,
         RAMLSimpleType simpleType) {
      RAMLString string = (RAMLString)simpleType;
      String regularExp = meta.getRegularExpression();
      // Branches are tried in order: a negative max length sizes the field by fixed length, then
      // printable strings, then a regular expression containing &, < or > passes true to the
      // factory, and otherwise a plain field of max length is used. For example, max length -1 and
      // fixed length 8 give createAlphaNumericTextField(8).
      if (string.getMaxLength() < 0) {
         return new PDefaultCellEditor(TextFieldFactory.createAlphaNumericTextField(string.getFixedLength()), 1);
      } else if (meta.isPrintableString()) {
         return new PDefaultCellEditor(TextFieldFactory.createASN1PrintableStringTextField(string.getMaxLength()), 1);
      } else if (regularExp != null && (regularExp.contains("&") || regularExp.contains("<") || regularExp.contains(">")) ) {
         return new PDefaultCellEditor(TextFieldFactory.createAlphaNumericTextField(string.getMaxLength(), true), 1);
      }
      return new PDefaultCellEditor(TextFieldFactory.createAlphaNumericTextField(string.getMaxLength()), 1);
   }

   private TableCellEditor getRAMLDecimalCellEditor(RAMLSimpleType simpleType) {
      RAMLDecimal decimal = (RAMLDecimal)simpleType;
      return new PDefaultCellEditor(TextFieldFactory.createDecimalTextField(
            decimal.getDigits(),
            (Double)decimal.getMinValue(),
            (Double)decimal.getMaxValue(),
            getDoubleSpecialValuesAsArray(decimal.getSpecialValues())), 1);
   }

   private TableCellEditor getRAMLIntegerCellEditor(RAMLSimpleType simpleType) {
      RAMLInteger integer = (RAMLInteger) simpleType;
      return new PDefaultCellEditor(TextFieldFactory.createIntegerTextField(
            (Integer)integer.getMinValue(),
            (Integer)integer.getMaxValue(),
            getIntegerSpecialValuesAsArray(integer.getSpecialValues())), 1);
   }

   private TableCellEditor getRAMLEnumCellEditor(RAMLSimpleType simpleType) {
      // The blank entry goes at index 0 so the deselect choice is first, and it is skipped if the
      // texts already contain one; it is added to the list returned by getTexts.
      List<String> values = ((RAMLEnum)simpleType).getTexts();
      if (values.contains("") == false) {
         values.add(0, "");
      }
      Object[] enumValues = values.toArray();
      return new PDefaultCellEditor(new PComboBox(enumValues));
   }

   private int[] getIntegerSpecialValuesAsArray(
         List<RAMLSpecialValue<Integer>> integerSpecialValues) {
      // Each special value is unboxed in list order, so two special values give a two-element
      // array in the same order, and a null value would throw NullPointerException.
      int[] specialValues = new int[integerSpecialValues.size()];
      for (int i = 0; i < integerSpecialValues.size(); i++) {
         specialValues[i] = integerSpecialValues.get(i).getValue();
      }
      return specialValues;
   }

   private double[] getDoubleSpecialValuesAsArray(
         List<RAMLSpecialValue<Double>> doubleSpecialValues) {
      double[] specialValues = new double[doubleSpecialValues.size()];
      for (int i = 0; i < doubleSpecialValues.size(); i++) {
         specialValues[i] = doubleSpecialValues.get(i).getValue();
      }
      return specialValues;
   }

   private void changeCellBackgroundIfValuesAreNotEqual(JComponent component, int row) {
      // Values are compared by their toString text, so a null in column 1 or 3 throws
      // NullPointerException; equal text keeps the cell white, and different text uses the hover
      // colour.
      String firstValue = getValueAt(row, 1).toString();
      String secondValue = getValueAt(row, 3).toString();
      component.putClientProperty("Table.tableCellBackground", firstValue.equals(secondValue) ? NetLookAndFeel.getWhite() : NetTheme.getHoverColor());
   }

   @Override
   public void columnMarginChanged(ChangeEvent e) {
      // Any open header combo was given bounds from the header rectangle when editing began, so it
      // is committed before the header relays out at the new widths.
      super.columnMarginChanged(e);
      stopCellEditing();
      getTableHeader().resizeAndRepaint();  
   }

   @Override
   public void columnSelectionChanged(ListSelectionEvent e) {
      super.columnSelectionChanged(e);
      // A selection change also commits a pending header edit, so the editor does not stay open
      // over a changed column state.
      stopCellEditing();
   }

   private void stopCellEditing() {
      // The cast assumes the header was replaced by CompareMOHeader. Stopping its editor lets the
      // header, as a registered listener, run editingStopped, which may ask for confirmation and
      // reload the column.
      CompareMOHeader header = (CompareMOHeader)getTableHeader();
      if (header != null && header.isEditing()) {
         header.getCellEditor().stopCellEditing();
      }      
   }

   /** 
    * Sets all columns that are sortable with isSortable parameter  
    */
   protected void setSortableForAllColumns(TableRowSorter tableRowSorter, boolean isSortable) {
      // The indices are fixed, so this assumes the view has exactly columns 0 to 4.
      tableRowSorter.setSortable(0, isSortable);
      tableRowSorter.setSortable(1, isSortable);
      tableRowSorter.setSortable(2, isSortable);
      tableRowSorter.setSortable(3, isSortable);
      tableRowSorter.setSortable(4, isSortable);
   }

   /**
    * Sorting by related functions.
    */
   protected void sortByRelatedFunctions() {
      stopCellEditing();
      // TableRowSorter ignores toggleSortOrder on a non-sortable column, so sorting is enabled
      // only around the toggle and then disabled again so that header clicks cannot re-sort. If
      // column 0 is already the primary key, the toggle flips the order rather than setting
      // ascending.
      setSortableForAllColumns((TableRowSorter)getRowSorter(), true);
      ((TableRowSorter)getRowSorter()).setComparator(0, new RelatedFunctionComparator());
      ((TableRowSorter)getRowSorter()).toggleSortOrder(0);
      setSortableForAllColumns((TableRowSorter)getRowSorter(), false);
      // After each of the three sort methods, exactly one of the model's three sort flags is true.
      myTableModel.setSortedAlphabetically(false);
      myTableModel.setMySortedRelatedFunctionFlag(true);
      myTableModel.setMySortedCreationPriorityFlag(false);
   }

   /**
    * Sorting by creation priority.
    */
   protected void sortByCreationPriority() {
      stopCellEditing();
      setSortableForAllColumns((TableRowSorter)getRowSorter(), true);
      ((TableRowSorter)getRowSorter()).setComparator(0, new CreationPriorityComparator());

      ((TableRowSorter)getRowSorter()).toggleSortOrder(0);
      setSortableForAllColumns((TableRowSorter)getRowSorter(), false);
      myTableModel.setSortedAlphabetically(false);
      myTableModel.setMySortedRelatedFunctionFlag(false);
      myTableModel.setMySortedCreationPriorityFlag(true);
   }

   /**
    * Sorting in alphabetically sequence by name.
    */
   protected void sortAlphabetically() {
      stopCellEditing();
      setSortableForAllColumns((TableRowSorter)getRowSorter(), true);
      ((TableRowSorter)getRowSorter()).setComparator(0, new Comparator() {
         public int compare(Object o1, Object o2) {
            // The operands are reversed, so an ascending toggle yields the reverse of
            // RAMLMetaParameter's natural order.
            return ((RAMLMetaParameter)o2).compareTo((RAMLMetaParameter)o1);
         }
      });
      ((TableRowSorter)getRowSorter()).toggleSortOrder(0);
      setSortableForAllColumns((TableRowSorter)getRowSorter(), false);
      myTableModel.setSortedAlphabetically(true);
      myTableModel.setMySortedRelatedFunctionFlag(false);
      myTableModel.setMySortedCreationPriorityFlag(false);
   }

   /**
    * Sets a row filter that includes every row, so all rows are shown.
    */
   protected void showAllCells() {
      stopCellEditing();
      ((TableRowSorter)getRowSorter()).setRowFilter(new RowFilter() {
         public boolean include(Entry entry) {
            return true;
         }
      });
      myTableModel.setShowingAll(true);
   }

   /**
    * Adds a row filter to the table, so we will see only
    * differences between parameter values. 
    */
   protected void showDifferencesOnly() {
      stopCellEditing();
      ((TableRowSorter)getRowSorter()).setRowFilter(new RowFilter() {
         // The list lives as long as this filter instance, and the identifier is the model row
         // index. A row recorded as different stays included on later re-filtering even if its
         // values become equal, until a new filter is installed. For example, if row 5 differs at
         // first and is later edited to match, row 5 still shows.
         List<Integer> difference = new ArrayList<Integer>();  
         public boolean include(Entry entry) {
            // Uses the sorter's string values for columns 1 and 3, which can differ from the
            // toString comparison used for the highlight.
            boolean notEqual = !entry.getStringValue(1).equals(entry.getStringValue(3));
            if (notEqual) { 
               difference.add((Integer)entry.getIdentifier());
            }
            return difference.contains(entry.getIdentifier());
         }
      });
      // The header reads this flag after loading a new node into a column and calls this method
      // again only when it is false, which installs a fresh filter.
      myTableModel.setShowingAll(false);
   }
}
