/*
 * Turns an editable combo box into a filter control for one column of a JTable. Typing into the
 * editor restarts a one-shot 400 ms timer. When it fires, the typed text goes into a ColumnFilter,
 * the table's SortableTableModel reapplies its filters, and the column header is repainted.
 * Opening the popup starts a background lookup task, which is cancelled when the popup is
 * cancelled or closed, or on most keystrokes. The box follows the table's model, including when
 * the model is replaced. A custom model maps chosen objects to cell values, and a custom editor
 * keeps the filter in step with the selected item.
 */
package com.jalsalor.laf.table;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.StyledComboBoxUI;
import com.jalsalor.widgets.LayoutFlags;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.labels.StyledLabel;
import com.jalsalor.widgets.table.ColumnFilter;
import com.jalsalor.widgets.table.ComboBoxCellRenderer;
import com.jalsalor.widgets.table.RowFilter;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.util.BackgroundTask;
import com.jalsalor.widgets.util.Messages;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * Simple ComboBox component, recommended to use in table context.  Provide autocomplete and autoassist
 * from column model
 */
public class TableComboBox extends LayoutFlags
        implements javax.swing.event.DocumentListener, javax.swing.event.PopupMenuListener,
        javax.swing.event.TableModelListener {
  /**
   * The table whose model supplies values, applies filters and owns the header that gets
   * repainted; the model must be a SortableTableModel.
   */
  final JTable table;
  /**
   * Holds the current filter text; hasFilter and every RowFilter from createRowFilter read it
   * live.
   */
  ColumnFilter filter = null;
  /**
   * Model column index; it is converted to a view index wherever the table or header needs one.
   */
  int column = -1;
  private Timer timer;
  /**
   * While true, opening the popup starts no lookup; typing, any table model change and a model
   * swap reset it to false.
   */
  boolean suppressPopup = false;
  /**
   * While true, document edits don't restart the timer, the editor's setItem does nothing, and
   * closing the popup leaves the lookup running.
   */
  boolean ignoreEvents = false;
  /**
   * True only while the editor's setItem pushes text, so the document events it causes don't
   * restart the timer.
   */
  private boolean settingItem = false;
  /**
   * The most recent lookup task; it is cancelled on popup cancel, on popup close, and on keys
   * other than up and down.
   */
  private BackgroundTask<List<Object>> pendingLookup;

  private static final Border popupBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);
  // special item of combo-box model that when selected expresses user's choice of empty value
  // use it to show prompt (clear field operator)
  public static final Object emptyItem = new Object() {
    public String toString() {
      return "";
    }

    public Object resolve(String unused) {
      return this;
    }
  };

  /**
   * When set, the early returns in setHorizontalAlignment, ColumnComboBoxModel.setSelectedItem and
   * the editor's setItem are passed over, so their later steps run too; the constructor flips it
   * when WidgetFlags.verbose is set.
   */
  public static boolean forceRetry;
  // client-property and resource keys, stored masked with a repeating five-value key
  private static final String strings[] = unmask(new String[] {"", "", "", "", "", "", "", ""},
          16, 74, 52, 21, 2);

  /**
   * XORs each character with key[pos % key.length], cycling the key; with the five-value key, the
   * character at position 6 uses key[1]. Results are interned so callers can compare them by
   * reference.
   */
  static String[] unmask(String[] masked, int... key) {
    String[] result = new String[masked.length];
    for (int index = 0; index < masked.length; index++) {
      char[] chars = masked[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
      }
      result[index] = new String(chars).intern();
    }
    return result;
  }

  /**
   * Column, filter and UI are set before the timer, renderer and alignment, which depend on them;
   * configureEditor needs the editor installed by the UI to be a ValidatingTextField.
   */
  public TableComboBox(JTable table, int col) {
    this.table = table;
    setSizeVariant(strings[3]);
    setUI(new GridCellUI());
    filter = new ColumnFilter(null, col);
    column = col;
    setEditable(true);
    // Every document edit restarts this timer, so the filter is applied once, 400 ms after the
    // last keystroke. Three keys typed 100 ms apart give a single refresh.
    timer = new Timer(400, new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        String text = ((JTextComponent) getTextEditor()).getText();
        // Empty text clears the filter to null rather than filtering on an empty string.
        if (text != null && "".equals(text)) {
          filter.setFilterText(null);
          if (forceRetry) {
            filter.setFilterText(text);
          }
        } else {
          filter.setFilterText(text);
        }
        refreshTable();
      }
    });
    timer.setRepeats(false);
    ToolTipManager.sharedInstance().registerComponent(this);
    putClientProperty(strings[5], Boolean.TRUE);
    // The model starts holding only emptyItem, and selects it, so the field opens blank.
    DefaultComboBoxModel model = new ColumnComboBoxModel();
    model.addElement(emptyItem);
    setModel(model);
    setSelectedItem(emptyItem);

    setMaximumRowCount(16);
    addPopupMenuListener(this);
    // Listens to the current model and to table property changes under key 4; propertyChange moves
    // the model listener when the model is replaced.
    this.table.getModel().addTableModelListener(this);
    this.table.addPropertyChangeListener(strings[4], this);
    setPackPopupWidth(true);
    setRenderer(new ComboBoxCellRenderer(this, table, this.column));
    configureEditor();
    setHorizontalAlignment();
    putClientProperty(strings[6], ColorPalette.getDefault());
    if (WidgetFlags.verbose)
      forceRetry = !forceRetry;
  }

  /**
   * Reinstalls GridCellUI instead of the look-and-feel default, so switching look and feel keeps
   * the grid-cell painting.
   */
  public void updateUI() {
    setUI(new GridCellUI());
  }

  /**
   * Selecting emptyItem makes the editor clear the filter; the text is then cleared as well.
   */
  public void clearSelection() {
    ValidatingTextField editor = (ValidatingTextField) getTextEditor();
    setSelectedItem(emptyItem);
    editor.setText("");
  }

  /**
   * Whatever editor is passed in, a new TableComboBoxEditor is installed. The old text field first
   * loses this document listener so it stops driving the timer, and configureEditor runs only for
   * a non-null argument.
   */
  public void setEditor(ComboBoxEditor newEditor) {
    ValidatingTextField vtf = (ValidatingTextField) getTextEditor();
    if (vtf != null)
      vtf.removeDocumentListener(this);
    super.setEditor(new TableComboBoxEditor());
    if (newEditor != null)
      configureEditor();
  }

  private void configureEditor() {
    ValidatingTextField editor = (ValidatingTextField) getTextEditor();
    editor.setClearable(true);
    editor.setPrompt(Messages.getString(strings[1]));
    editor.putClientProperty(strings[2], true);
    editor.addDocumentListener(this);
    editor.setSizeVariant(strings[3]);
  }

  public boolean hasFilter() {
    return filter.isActive();
  }

  /**
   * The returned filter delegates to the shared ColumnFilter, so later text changes take effect on
   * the next applyFilters without a new RowFilter.
   */
  public RowFilter createRowFilter() {
    return new RowFilter() {
      public boolean accepts(int row, SortableTableModel model) {
        return filter.accepts(row, model);
      }

      public boolean anyMatches() {
        return filter.isActive();
      }
    };
  }

  public void setComboBoxButtonVisible(boolean value) {
    // The stored property is the inverse of the requested visibility.
    putClientProperty(strings[0], !value);
  }

  /**
   * Numeric columns align RIGHT (4) and Boolean columns CENTER (0); all others align LEADING (10);
   * a null column class leaves the alignment unchanged.
   */
  public void setHorizontalAlignment() {
    Class Class = table.getModel().getColumnClass(column);
    if (Class != null) {
      if (Number.class.isAssignableFrom(Class)) {
        setHorizontalAlignment(4);
        if (!forceRetry) return;
      }
      if (Boolean.class.isAssignableFrom(Class)) {
        setHorizontalAlignment(0);
        if (!forceRetry) return;
      }
      setHorizontalAlignment(10);
    }
  }

  public int getColumn() {
    return column;
  }

  /**
   * All three document callbacks go through insertUpdate.
   */
  public void changedUpdate(javax.swing.event.DocumentEvent e) {
    insertUpdate(e);
  }

  public void insertUpdate(DocumentEvent e) {
    if (ignoreEvents)
      return;
    if (!settingItem) {
      suppressPopup = false;
      timer.restart();
    }
  }

  public void removeUpdate(javax.swing.event.DocumentEvent e) {
    insertUpdate(e);
  }

  /**
   * Cancelling the popup stops the lookup and reapplies the model's filters.
   */
  public void popupMenuCanceled(PopupMenuEvent e) {
    if (pendingLookup != null) {
      pendingLookup.cancel(true);
      ((SortableTableModel) table.getModel())
              .applyFilters();
    }
  }

  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    if (pendingLookup != null) {
      if (!ignoreEvents)
        pendingLookup.cancel(true);
    }
  }

  /**
   * Each opening creates a new lookup, puts a heading label into the custom popup and then runs
   * the task; getUI must be a StyledComboBoxUI.
   */
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    if (suppressPopup) {
      return;
    }
    pendingLookup = createLookupTask();
    StyledComboBoxUI ui = (StyledComboBoxUI) getUI();
    ui.getCustomPopup().setComponent(createPopupLabel());
    pendingLookup.execute();

  }

  private JLabel createPopupLabel() {
    JLabel label = StyledLabel.createHeading(Messages.getString(strings[7]));
    label.setBorder(popupBorder);
    label.setBackground(Color.WHITE);
    label.setOpaque(true);
    return label;
  }

  private BackgroundTask<List<Object>> createLookupTask() {
    return new ColumnValueLookup(this);
  }

  /**
   * Only this column's header rectangle is repainted, found through its view index, so a moved
   * column repaints in its current place.
   */
  private void refreshTable() {
    ((SortableTableModel) table.getModel()).applyFilters();
    JTableHeader th = table.getTableHeader();
    th.repaint(th.getHeaderRect(table.convertColumnIndexToView(column)));
  }

  public void tableChanged(javax.swing.event.TableModelEvent e) {
    suppressPopup = false;
  }

  /**
   * On a model swap fired by the table, the listener moves from the old model to the new one; both
   * values are cast and used without a null check.
   */
  public void propertyChange(PropertyChangeEvent e) {
    super.propertyChange(e);
    String propertyName = e.getPropertyName();
    if (strings[4].equals(propertyName)) {
      if (e.getSource() == table) {
        TableModel oldVal = (TableModel) e.getOldValue();
        oldVal.removeTableModelListener(this);
        TableModel value = (TableModel) e.getNewValue();
        value.addTableModelListener(this);
        suppressPopup = false;
      }
    }
  }

  /**
   * Selects emptyItem, null and strings directly. Any other object is used only if it is an
   * instance of the column class: it is looked up with findRow, and the cell value of row
   * toModelRow(i) is selected, or an empty string if no row matched. Objects of another class
   * leave the selection unchanged.
   */
  private class ColumnComboBoxModel extends DefaultComboBoxModel {

    public void setSelectedItem(Object object) {
      if (TableComboBox.emptyItem.equals(object) || object == null || object instanceof String
              || "".equals(object)) {
        super.setSelectedItem(object);
      } else {
        int view = table.convertColumnIndexToView(column);
        Class columnClass = table.getColumnClass(view);
        if (columnClass == null || columnClass.isInstance(object)) {
          SortableTableModel model =
                  (SortableTableModel)
                          table.getModel();
          int i = model.findRow(object, column);
          if (i < 0) {
            super.setSelectedItem("");
            if (!forceRetry)
              return;
          }
          super.setSelectedItem(model.getCellValue(model.toModelRow(i), column));
        }
      }
    }

  }

  private class GridCellUI extends StyledComboBoxUI {
    private static final String backgroundKey = unmask(new String[] {""}, 43, 71, 93, 4, 67)[0];

    public GridCellUI() {
    }

    /**
     * Fills the background from the UIManager colour and draws a grid-colour line along the bottom
     * pixel row, so the cell blends with the table grid, then paints the contents.
     */
    public void update(Graphics g, JComponent c) {
      g.setColor(UIManager.getColor(backgroundKey));
      g.fillRect(0, 0, c.getWidth(), c.getHeight());

      g.setColor(table.getGridColor());
      g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);

      paint(g, c);
    }

  }

  public class TableComboBoxEditor extends BasicComboBoxEditor implements UIResource {
    /**
     * True only while a permanent focus event is being processed, so setItem calls caused by that
     * focus change are ignored.
     */
    private boolean focusPermanent = false;
    private static final String strings[] = unmask(new String[] {"", "", "", "", ""},
            60, 83, 102, 94, 99);

    /**
     * Stops the timer so typed text that is still pending can't overwrite the new item. Under
     * settingItem the text is pushed without restarting the timer. The filter then follows the
     * item: emptyItem clears it, and otherwise the editor text is used, and empty text also marks
     * the field and shows the prompt. The table refresh is deferred with invokeLater.
     */
    public void setItem(Object anObject) {
      if (focusPermanent) {
        return;
      }

      ValidatingTextField tf = (ValidatingTextField) getEditorComponent();
      if (!ignoreEvents) {
        if (timer != null) {
          timer.stop();
        }
        settingItem = true;
        super.setItem(anObject);
        settingItem = false;
        tf.putClientProperty(strings[1], Boolean.FALSE);
        updateFilter: {
          if (getSelectedItem() == emptyItem) {
            filter.setFilterText(null);
            if (!forceRetry)
              break updateFilter;
          }
          String text = editor.getText();
          filter.setFilterText(text);
          if ("".equals(text)) {
            tf.putClientProperty(strings[1], Boolean.TRUE);
            tf.setPrompt(Messages.getString(strings[0]));
          }
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            refreshTable();
          }
        });
      }
    }

    public TableComboBoxEditor() {
      editor = new ValidatingTextField("", 9) {
        @Override
        public void setText(String text) {
          // Unchanged text returns early, so no document events fire and the timer is not
          // restarted.
          if (getText().equals(text))
            return;

          String value = text;
          if (value != null && value.length() > 0) {
            value = "" + text + "";
          }
          super.setText(value);
        }

        @Override
        protected void processKeyEvent(KeyEvent e) {
          // Up and down leave the lookup running so the popup can be navigated; any other key
          // cancels it and hides the popup.
          if (pendingLookup != null) {
            if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
              pendingLookup.cancel(true);
              ((StyledComboBoxUI) TableComboBox.this.getUI()).getCustomPopup().hide();
            }
          }
          super.processKeyEvent(e);
        }

        @Override
        protected void processFocusEvent(FocusEvent e) {
          focusPermanent = !e.isTemporary();
          super.processFocusEvent(e);
          focusPermanent = false;
        }
      };
      editor.setMargin(new Insets(0, 0, 1, 1));
      editor.putClientProperty(strings[3], true);
      editor.setBorder(UIManager.getBorder(strings[4]));
    }

    public Component getEditorComponent() {
      // The alignment is read from the combo's client property on each call and applied unless it
      // equals PanelTypes.DefaultAlignment.
      Integer hAlignment = PropertyUtil.getIntegerProperty(TableComboBox.this, strings[2]);
      if (!PanelTypes.DefaultAlignment.equals(hAlignment))
        editor.setHorizontalAlignment(hAlignment);
      return super.getEditorComponent();
    }

  }

}
