/*
 * Base panel that shows commissioning data in a left and a right table, each under a title label,
 * and keeps the controller's input-valid flag in step with cell errors in both models. refresh
 * must run first: it builds the layout and creates both tables. load then binds the left and right
 * models from the TableDataSource, hides a table with no rows and calls the sizing hooks, which
 * set fixed widths and editors by column index. The panel listens to both models, and each change
 * recounts the validated cells that are in error. Column selection listeners clear one table's
 * selection when the other's changes, and subclasses supply the title and may override sizing and
 * layout.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.AbstractCommissionController;
import com.nokia.em.bts.common.commissioning.model.CommissioningData;
import com.nokia.em.bts.common.commissioning.model.CommissioningTableModel;
import com.nokia.em.bts.common.commissioning.model.OutputTableModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.TableDataSource;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.table.AlignedCellRenderer;
import com.nokia.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.IntegerEditor;
import com.nokia.widgets.table.TextFieldCellEditor;
import com.nokia.widgets.table.WidgetTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Button;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public abstract class CommissioningTablePanel
extends CommissioningBalloonPanel
implements TableModelListener {
   /**
    * Supplies both table models and the choice lists for the combo box columns.
    */
   protected TableDataSource tableModelSource;
   /**
    * Same object as the settings model given to the constructor, held under its concrete type;
    * sizeColumns takes the text field format from it.
    */
   protected CommissioningData model2;
   /**
    * Created in refresh and bound to a model in load; load on a panel that has not been refreshed
    * fails on these null tables.
    */
   protected JTable leftTable;
   protected JTable rightTable;
   protected FormLabel rightLabel;
   protected FormLabel extraLabel;
   protected FormLabel leftLabel;
   protected static final int ONE = 1;
   protected static final int TWO = 2;
   protected static final int THREE = 3;
   protected static final int ZERO = 0;
   protected static final int FOUR = 4;
   protected static final int FIVE = 5;
   protected static final int SIX = 6;
   protected static final int SEVEN = 7;
   protected static final int FOUR_ALT = 4;
   protected static final int MIN_WIDTH = 200;
   protected static final double HEADER_SCALE = 1.3D;
   protected static final double WIDE_SCALE = 1.2D;
   protected static final double NUMERIC_SCALE = 1.5D;
   protected static final int PADDING = 15;
   /**
    * Filled with slots 0 to 12 in order by the static initializer; refresh takes component names,
    * layout constraints and the localizer key from it, and createTable takes two client property
    * keys.
    */
   private static final String[] deobfuscate;
   
   public CommissioningTablePanel(MvcContext context, SettingsModel model, TableDataSource tableModelSource) {
      super(context, model);
      // The settings model must be a CommissioningData; any other type throws ClassCastException
      // here.
      this.model2 = (CommissioningData)model;
      this.tableModelSource = tableModelSource;
   }
   
   @Override
   public void refresh() {
      setTitle(this.getTitle2());
      FormPanel panel = new FormPanel();
      panel.setLayout(new MigLayout());
      this.leftLabel = new FormLabel();
      this.leftLabel.setName(deobfuscate[3]);
      this.leftLabel.setLabelType(LabelTypes.TITLE);
      panel.add(this.leftLabel, deobfuscate[6]);
      this.leftTable = this.createTable();
      // A column selection change in the left table clears the right table's selection; the right
      // table gets the mirror listener below.
      this.leftTable.getColumnModel().addColumnModelListener(new LeftColumnSelectionListener());
      this.leftTable.setName(deobfuscate[8]);
      panel.add(this.leftTable.getTableHeader(), deobfuscate[0]);
      panel.add(this.leftTable, deobfuscate[10]);
      this.rightLabel = new FormLabel();
      this.rightLabel.setName(deobfuscate[7]);
      this.rightLabel.setLabelType(LabelTypes.TITLE);
      panel.add(this.rightLabel, deobfuscate[4]);
      this.rightTable = this.createTable();
      this.rightTable.getColumnModel().addColumnModelListener(new RightColumnSelectionListener());
      this.rightTable.setName(deobfuscate[5]);
      panel.add(this.rightTable.getTableHeader(), deobfuscate[9]);
      panel.add(this.rightTable, deobfuscate[2]);
      // The subclass hook runs after both tables are in the form and before the form is added to
      // this panel.
      this.customizeLayout(panel);
      this.add(panel);
      // Localization runs last, once the labels and tables are in place, using the panel's
      // resource bundle.
      Localizer localizer = LocalizerFactory.getLocalizer(deobfuscate[1]);
      localizer.setResourceBundle(this.resourceBundle);
      localizer.localize(new SwingLocalizerBinding(this));
   }
   
   protected void customizeLayout(FormPanel panel) {
   }
   
   protected abstract String getTitle2();
   
   protected JTable createTable() {
      JTable table = new WidgetTable();
      // 0 is JTable.AUTO_RESIZE_OFF, so the explicit widths from the sizing methods are kept
      // rather than stretched; with resizing and reordering also off, column indices and widths
      // stay as set.
      table.setAutoResizeMode(0);
      table.getTableHeader().setResizingAllowed(false);
      table.getTableHeader().setReorderingAllowed(false);
      table.getTableHeader().setFocusable(true);
      table.setDragEnabled(false);
      table.putClientProperty(deobfuscate[12], Boolean.FALSE);
      table.putClientProperty(deobfuscate[11], Boolean.TRUE);
      // A keystroke on a cell starts editing and moves focus into the editor component, which is
      // where NextColumnKeyListener receives its key events.
      table.setSurrendersFocusOnKeystroke(true);
      table.setFocusTraversalKeysEnabled(true);
      return table;
   }
   
   @Override
   public void load() {
      // A table with zero rows is hidden along with its header and label and cannot take focus,
      // but its columns are still sized, so the model must still report every column the sizing
      // code indexes.
      CommissioningTableModel leftModel = this.tableModelSource.getLeftModel();
      leftModel.addTableModelListener(this);
      this.leftTable.setModel(leftModel);
      int leftRows = leftModel.getRowCount();
      this.leftTable.getTableHeader().setVisible(leftRows > 0);
      this.leftTable.setVisible(leftRows > 0);
      this.leftTable.setFocusable(leftRows > 0);
      this.leftLabel.setVisible(leftRows > 0);
      // Must run before sizeRightColumns, which reads the preferred widths of left columns 4 and
      // 5.
      this.sizeLeftColumns();
      CommissioningTableModel rightModel = this.tableModelSource.getRightModel();
      rightModel.addTableModelListener(this);
      this.rightTable.setModel(rightModel);
      int rightRows = rightModel.getRowCount();
      this.rightTable.getTableHeader().setVisible(rightRows > 0);
      this.rightTable.setVisible(rightRows > 0);
      this.rightTable.setFocusable(rightRows > 0);
      this.rightLabel.setVisible(rightRows > 0);
      this.sizeRightColumns();
   }
   
   @Override
   public void save() {
      // Makes sure a row is selected, then forces a full recount; the null event takes the plain
      // left-plus-right branch of tableChanged.
      this.selectDefaultRow();
      this.tableChanged(null);
   }
   
   private void selectDefaultRow() {
      // getSelectedRow returns -1 when nothing is selected; only when both tables report -1 is
      // cell 0,0 of the left table selected.
      if (this.rightTable.getSelectedRow() == -1 && this.leftTable.getSelectedRow() == -1) {
         this.leftTable.changeSelection(0, 0, false, false);
      }
   }
   
   public void stopEditing() {
      // Commits the left table's active editor value to its model and does nothing if no left cell
      // is being edited; an edit open in the right table is left as is.
      this.leftTable.editingStopped(null);
   }
   
   @Override
   public BalloonMessage getSettings() {
      // Returns the default balloon message whatever the table state.
      return BalloonMessage.getDefault();
   }
   
   protected void sizeLeftColumns() {
      this.sizeColumns(this.leftTable);
      // Column 3 gets a fixed 200-pixel width; its editor was installed by sizeColumns just above.
      TableColumn nameColumn = this.leftTable.getColumnModel().getColumn(3);
      nameColumn.setMinWidth(200);
      nameColumn.setPreferredWidth(200);
      nameColumn.setWidth(200);
      TableColumn column4 = this.leftTable.getColumnModel().getColumn(4);
      // Editing column 4 is limited to the values in the data source's list, since the combo box
      // cannot be typed into.
      JComboBox combo = new JComboBox<>(this.tableModelSource.getLeftColumn4Values().toArray());
      combo.setEditable(false);
      column4.setCellEditor(new DefaultCellEditor(combo));
      column4.setCellRenderer(new IntegerEditor());
      // E.g. a 100-pixel header gives 130; column 5 below uses 1.5, giving 150 for the same
      // header.
      int width4 = (int)Math.round(FontUtil.getHeaderWidth(column4, this.getFont()) * 1.3D);
      column4.setMinWidth(width4);
      column4.setPreferredWidth(width4);
      column4.setWidth(width4);
      TableColumn column5 = this.leftTable.getColumnModel().getColumn(5);
      JComboBox combo2 = new JComboBox<>(this.tableModelSource.getLeftColumn5Values().toArray());
      combo2.setEditable(false);
      column5.setCellEditor(new DefaultCellEditor(combo2));
      column5.setCellRenderer(new IntegerEditor());
      int width5 = (int)Math.round(FontUtil.getHeaderWidth(column5, this.getFont()) * 1.5D);
      column5.setMinWidth(width5);
      column5.setPreferredWidth(width5);
      column5.setWidth(width5);
      this.setupNumericColumn(6, CommissioningData.getColumn6Range());
      this.setupNumericColumn(7, CommissioningData.getColumn7Range());
      this.leftTable.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxHeaderRenderer(this.leftTable));
      ((CheckBoxHeaderRenderer)this.leftTable.getColumnModel().getColumn(2).getHeaderRenderer()).getCheckBox().isSelected();
   }
   
   /**
    * Always works on the left table. bounds must hold at least two entries, which become the
    * number field's two limits, and an entry is mandatory. Width is the header width plus 10
    * pixels with no scaling, e.g. 60 gives 70.
    */
   protected void setupNumericColumn(int columnIndex, int[] bounds) {
      TableColumn column = this.leftTable.getColumnModel().getColumn(columnIndex);
      PTextField field = TextFieldFactory.createNumberField(bounds[0], bounds[1]);
      field.setMandatoryEntry(true);
      column.setCellEditor(new TextFieldCellEditor(field, 1));
      column.setCellRenderer(new AlignedCellRenderer(4));
      int width = FontUtil.getHeaderWidth(column, this.getFont()) + 10;
      column.setMinWidth(width);
      column.setPreferredWidth(width);
      column.setWidth(width);
   }
   
   protected void sizeRightColumns() {
      this.sizeColumns(this.rightTable);
      // Right column 4 has its own choice list from getRightColumn4Values, with the same 1.3
      // header sizing as on the left.
      TableColumn column = this.rightTable.getColumnModel().getColumn(4);
      JComboBox combo = new JComboBox<>(this.tableModelSource.getRightColumn4Values().toArray());
      combo.setEditable(false);
      column.setCellEditor(new DefaultCellEditor(combo));
      column.setCellRenderer(new IntegerEditor());
      int width = (int)Math.round(FontUtil.getHeaderWidth(column, this.getFont()) * 1.3D);
      // These are the widths sizeLeftColumns set, since load runs it before this method.
      int leftWidth5 = this.leftTable.getColumnModel().getColumn(5).getPreferredWidth();
      int leftWidth4 = this.leftTable.getColumnModel().getColumn(4).getPreferredWidth();
      column.setMinWidth(width);
      column.setPreferredWidth(width);
      column.setWidth(width);
      TableColumn column2 = this.rightTable.getColumnModel().getColumn(2);
      int width2 = (int)Math.round(FontUtil.getHeaderWidth(column2, this.getFont()) * 1.3D + 15.0D);
      column2.setMinWidth(width2);
      column2.setPreferredWidth(width2);
      column2.setWidth(width2);
      // Lines the right table up with the overall width of the left table's columns 3 to 5
      int width3 = 200 + leftWidth5 + leftWidth4 - width;
      // E.g. left columns 4 and 5 at 130 and 150 with right column 4 at 130 give 200 + 150 + 130 -
      // 130 = 350, so right columns 3 and 4 span 480 pixels, like left columns 3, 4 and 5.
      TableColumn column3 = this.rightTable.getColumnModel().getColumn(3);
      column3.setMinWidth(width3);
      column3.setPreferredWidth(width3);
      column3.setWidth(width3);
      this.rightTable.getColumnModel().getColumn(2).setHeaderRenderer(new CheckBoxHeaderRenderer(this.rightTable));
   }
   
   protected void sizeColumns(JTable table) {
      // Default sizing shared by both tables: columns 0 and 1 at 1.3 times header width, and
      // column 2 at 1.3 times plus 15, e.g. a 100-pixel header gives 145.
      TableColumn column1 = table.getColumnModel().getColumn(1);
      int width1 = (int)Math.round(FontUtil.getHeaderWidth(column1, this.getFont()) * 1.3D);
      column1.setMinWidth(width1);
      column1.setPreferredWidth(width1);
      column1.setWidth(width1);
      TableColumn column0 = table.getColumnModel().getColumn(0);
      int width0 = (int)Math.round(FontUtil.getHeaderWidth(column0, this.getFont()) * 1.3D);
      column0.setMinWidth(width0);
      column0.setPreferredWidth(width0);
      column0.setWidth(width0);
      TableColumn column2 = table.getColumnModel().getColumn(2);
      int width2 = (int)Math.round(FontUtil.getHeaderWidth(column2, this.getFont()) * 1.3D + 15.0D);
      column2.setMinWidth(width2);
      column2.setPreferredWidth(width2);
      column2.setWidth(width2);
      TableColumn column3 = table.getColumnModel().getColumn(3);
      // Each call builds a separate text field for column 3 of the given table, in the model's
      // field format; its key listener copies the text into column 4 on every key release while
      // editing.
      PTextField field = TextFieldFactory.createTextField(this.model2.getFieldFormat(), true);
      field.addKeyListener(new NextColumnKeyListener());
      column3.setCellEditor(new ColumnTextCellEditor(this, field, 1));
   }
   
   /**
    * Counts cells that are both validated and in error by scanning every row and column, so each
    * call makes rows times columns checks. When the shared breakEarly flag is set, both loops stop
    * after their first pass and only cell 0,0 is checked. The table model must be a
    * CommissioningTableModel.
    */
   protected int countErrors(JTable table) {
      boolean breakEarly = CommissioningBalloonPanel.breakEarly;
      CommissioningTableModel model = (CommissioningTableModel)table.getModel();
      int n = 0;
      int i = 0;
      while (i < model.getRowCount()) {
         int j = 0;
         while (j < model.getColumnCount()) {
            if (model.isValidated(i, j) && model.hasError(i, j)) {
               ++n;
            }
            ++j;
            if (breakEarly) {
               break;
            }
         }
         ++i;
         if (breakEarly) {
            return n;
         }
      }
      return n;
   }
   
   @Override
   public void tableChanged(TableModelEvent e) {
      int n = 0;
      if (e != null && e.getSource() != null && e.getSource() instanceof OutputTableModel) {
         n = this.countErrors(this.rightTable) + this.countErrors(this.leftTable);
         if (CommissioningBalloonPanel.breakEarly) {
            n = this.countErrors(this.leftTable) + this.countErrors(this.rightTable);
         }
      }
      else {
         n = this.countErrors(this.leftTable) + this.countErrors(this.rightTable);
      }
      ((AbstractCommissionController)this.getController()).setInputValid(n == 0);
      this.repaint();
      this.revalidate();
   }
   
   // Valid when there are no errors, or the only error is in the cell being edited
   @Override
   public boolean isInputValid() {
      // E.g. one error in the cell open in an editor gives n = 1 and true; one error elsewhere, or
      // two errors, give false.
      boolean cellBeingEdited = this.isCellBeingEdited(this.leftTable) || this.isCellBeingEdited(this.rightTable);
      int n = this.countErrors(this.leftTable) + this.countErrors(this.rightTable);
      return n == 0 || (n == 1 && cellBeingEdited);
   }
   
   /**
    * True only when a cell is open for editing and that same cell is validated and in error;
    * getEditingRow returns -1 when nothing is being edited.
    */
   protected boolean isCellBeingEdited(JTable table) {
      boolean cellBeingEdited = false;
      if (table.getEditingRow() > -1) {
         int editingRow = table.getEditingRow();
         int editingColumn = table.getEditingColumn();
         CommissioningTableModel model = (CommissioningTableModel)table.getModel();
         cellBeingEdited = (model.isValidated(editingRow, editingColumn) && model.hasError(editingRow, editingColumn));
      }
      return cellBeingEdited;
   }
   
   /**
    * Returns the widest text in the column for the given font, measured through a new AWT Button's
    * font metrics; values must be Strings. An empty model returns 0, and with breakEarly set only
    * row 0 is measured. E.g. cells 40 and 75 pixels wide give 75.
    */
   public static int maxColumnWidth(Font font, int col, TableModel model) {
      boolean breakEarly = CommissioningBalloonPanel.breakEarly;
      int n = 0;
      int i = 0;
      while (i < model.getRowCount()) {
         String s = (String)model.getValueAt(i, col);
         n = Math.max(n, new Button().getFontMetrics(font).stringWidth(s));
         ++i;
         if (breakEarly) {
            break;
         }
      }
      return n;
   }
   
   // Decodes the string table
   static {
      // Each pass turns one encoded string into chars, XORs each char with one of five masks
      // chosen by position modulo 5, interns the result and stores it in the current slot of the
      // thirteen-entry array.
      String[] strings = new String[13];
      String[] target = strings;
      int slot = 0;
      String encoded = "";
      int step = -1;
      decode:
      while (true) {
         int current = step;
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int pos = 0;
         int limit = length;
         char[] buffer = chars;
         int state;
         if (length <= 1) {
            state = 0;
         }
         else {
            state = 1;
         }
         while (true) {
            if (state == 0) {
               char[] work = buffer;
               int index = pos;
               while (true) {
                  char ch = work[index];
                  int mask;
                  switch (pos % 5) {
                     case 0:
                        mask = 5;
                        break;
                     case 1:
                        mask = 95;
                        break;
                     case 2:
                        mask = 105;
                        break;
                     case 3:
                        mask = 36;
                        break;
                     default:
                        mask = 53;
                        break;
                  }
                  work[index] = (char)(ch ^ mask);
                  ++pos;
                  if (limit != 0) {
                     break;
                  }
                  work = buffer;
                  index = limit;
               }
               state = 1;
               continue;
            }
            if (limit <= pos) {
               String value = new String(buffer).intern();
               // Step -1 fills slot 0 and moves on to slot 1 with step 0; each step k from 0 to 10
               // fills slot k+1 and moves on, and step 11 fills slot 12 and publishes the array.
               switch (current) {
                  case 0:
                     target[slot] = value;
                     target = strings;
                     slot = 2;
                     encoded = "";
                     step = 1;
                     continue decode;
                  case 1:
                     target[slot] = value;
                     target = strings;
                     slot = 3;
                     encoded = "";
                     step = 2;
                     continue decode;
                  case 2:
                     target[slot] = value;
                     target = strings;
                     slot = 4;
                     encoded = "";
                     step = 3;
                     continue decode;
                  case 3:
                     target[slot] = value;
                     target = strings;
                     slot = 5;
                     encoded = "";
                     step = 4;
                     continue decode;
                  case 4:
                     target[slot] = value;
                     target = strings;
                     slot = 6;
                     encoded = "";
                     step = 5;
                     continue decode;
                  case 5:
                     target[slot] = value;
                     target = strings;
                     slot = 7;
                     encoded = "";
                     step = 6;
                     continue decode;
                  case 6:
                     target[slot] = value;
                     target = strings;
                     slot = 8;
                     encoded = "";
                     step = 7;
                     continue decode;
                  case 7:
                     target[slot] = value;
                     target = strings;
                     slot = 9;
                     encoded = "";
                     step = 8;
                     continue decode;
                  case 8:
                     target[slot] = value;
                     target = strings;
                     slot = 10;
                     encoded = "";
                     step = 9;
                     continue decode;
                  case 9:
                     target[slot] = value;
                     target = strings;
                     slot = 11;
                     encoded = "";
                     step = 10;
                     continue decode;
                  case 10:
                     target[slot] = value;
                     target = strings;
                     slot = 12;
                     encoded = "";
                     step = 11;
                     continue decode;
                  case 11:
                     target[slot] = value;
                     deobfuscate = strings;
                     break decode;
                  default:
                     target[slot] = value;
                     target = strings;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
               }
            }
            state = 0;
         }
      }
   }
   
   /**
    * Static nested class, so it holds no panel reference; it reaches the table through the editing
    * text field instead.
    */
   static class NextColumnKeyListener implements KeyListener
   {
      @Override
      public void keyPressed(KeyEvent e) {
      }
      
      // Mirrors the typed text into the column to the right of the edited cell
      @Override
      public void keyReleased(KeyEvent e) {
         PTextField pTextField = (PTextField)e.getSource();
         // While a cell is being edited, the editor component is placed inside the table, so its
         // parent is the JTable.
         JTable table = (JTable)pTextField.getParent();
         int editingRow = table.getEditingRow();
         // The target is the column right of the edited one, e.g. editing column 3 writes to
         // column 4; the model is written on each key release, before the edit itself is
         // committed.
         int editingColumn = table.getEditingColumn() + 1;
         String text = pTextField.getText();
         if (editingRow >= 0 && editingColumn >= 0) {
            ((CommissioningTableModel)table.getModel()).setValueAt(text, editingRow, editingColumn);
         }
      }
      
      @Override
      public void keyTyped(KeyEvent e) {
      }
   }
   
   /**
    * Clears the left table's selection whenever the right table's column selection changes; the
    * other column model events are ignored.
    */
   private class RightColumnSelectionListener implements TableColumnModelListener
   {
      @Override
      public void columnAdded(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnMarginChanged(ChangeEvent e) {
      }
      
      @Override
      public void columnMoved(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnRemoved(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnSelectionChanged(ListSelectionEvent e) {
         CommissioningTablePanel.this.leftTable.clearSelection();
      }
   }
   
   /**
    * Clears the right table's selection whenever the left table's column selection changes; the
    * other column model events are ignored.
    */
   private class LeftColumnSelectionListener implements TableColumnModelListener
   {
      @Override
      public void columnAdded(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnMarginChanged(ChangeEvent e) {
      }
      
      @Override
      public void columnMoved(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnRemoved(TableColumnModelEvent e) {
      }
      
      @Override
      public void columnSelectionChanged(ListSelectionEvent e) {
         CommissioningTablePanel.this.rightTable.clearSelection();
      }
   }
}
