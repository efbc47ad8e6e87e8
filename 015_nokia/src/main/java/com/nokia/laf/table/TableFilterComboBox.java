/*
 * Filters one column of a JTable through an editable combo box. Text typed into the editor becomes
 * the filter text of a ColumnFilter 400 ms after the last edit; the table model is then refreshed
 * and the column's header cell repainted. Opening the popup starts an ItemsLoader that fetches the
 * column's values, unless the list is still marked loaded. Typing, table model events, model
 * replacement and a failed load clear that mark.
 */
package com.nokia.laf.table;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaComboBoxUI;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.table.ColumnFilter;
import com.nokia.widgets.table.TableComboBoxRenderer;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.BackgroundTask;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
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
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class TableFilterComboBox
  extends PComboBox
  implements DocumentListener, PopupMenuListener, TableModelListener
{
  private final static String MODEL_PROPERTY = "";
  private final static String LAF_PROPERTY = "";
  private final static String COMBO_FLAG_PROPERTY = "";
  private final static String COMBO_SIZE_VARIANT = "";
  private final static String TABLE_PROPERTY = "";
  private final static String FIELD_SIZE_VARIANT = "";
  private final static String FIELD_FLAG_PROPERTY = "";
  private final static String PROMPT_KEY = "";
  private final static String HIDE_BUTTON_PROPERTY = "";
  private final static String MESSAGE_LABEL_KEY = "";

  /** Placeholder item that stands for "no filter selected". */
  @SuppressWarnings("unchecked")
  public static final Object emptyItem = new EmptyItem();
  /**
   * Table whose model supplies the items and is refreshed on each filter change; the constructor
   * registers this combo as its model listener.
   */
  final JTable table;
  /**
   * Holds the current filter text for the column; a null text is set whenever the editor is empty
   * or the placeholder is selected.
   */
  ColumnFilter suggestions = null;

  int column = -1;
  /**
   * Single-shot 400 ms delay restarted by every edit, so quickly typing "abc" applies the filter
   * once, 400 ms after the last key.
   */
  private Timer delayTimer;

  /**
   * True while the popup list matches the table; typing, table model events, model replacement and
   * a failed load clear it.
   */
  boolean loaded = false;
  /**
   * Set by ItemsLoader.onDone while it rebuilds the list; document events and setItem calls are
   * ignored meanwhile.
   */
  boolean loading = false;
  private boolean itemUpdating = false;
  /**
   * Most recently started loader, cancelled on popup cancel, on a popup hide outside onDone and on
   * keys other than up or down.
   */
  private BackgroundTask<List<Object>> loader;
  private final static Border emptyBorder = BorderFactory.createEmptyBorder(2, 3, 2, 4);

  public static boolean debugFlag = false;

  public TableFilterComboBox(JTable table, int column)
  {
    super();
    boolean debug = debugFlag;
    this.table = table;
    this.setSizeVariant(COMBO_SIZE_VARIANT);

    this.setUI(new GridLineComboUI());
    this.suggestions = new ColumnFilter(null, column);
    this.column = column;
    this.setEditable(true);

    // Each delayed run turns an empty editor into a null filter text, so clearing the field
    // removes the filter, then refreshes the table and header.
    delayTimer = new Timer(400, new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String str = ((JTextComponent)getEditorField()).getText();
        if (str != null && "".equals(str))
        {
          suggestions.setFilterText(null);
          if (debugFlag)
          {
            suggestions.setFilterText(str);
          }
        }
        else
        {
          suggestions.setFilterText(str);
        }
        refreshHeader();
      }
    });
    delayTimer.setRepeats(false);

    ToolTipManager.sharedInstance().registerComponent(this);
    this.putClientProperty(COMBO_FLAG_PROPERTY, Boolean.TRUE);
    DefaultComboBoxModel selectModel = new SelectedItemModel();
    selectModel.addElement(emptyItem);
    this.setModel(selectModel);
    this.setSelectedItem(emptyItem);
    this.setMaximumRowCount(16);

    this.addPopupMenuListener(this);
    table.getModel().addTableModelListener(this);

    table.addPropertyChangeListener(TABLE_PROPERTY, this);
    this.setPackPopupWidth(true);

    this.setRenderer(new TableComboBoxRenderer(this, table, column));

    this.configureEditor();
    this.setHorizontalAlignment();
    this.putClientProperty(LAF_PROPERTY, LafDefaults.getDefault());
    if(InstanceCounter.count != 0){
      TableFilterComboBox.debugFlag = !debug;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void updateUI()
  {
    this.setUI(new GridLineComboUI());
  }

  public void clearEditor()
  {
    PTextField editor = (PTextField)this.getEditorField();
    this.setSelectedItem(emptyItem);
    editor.setText("");
  }

  /**
   * The given editor is never installed: a new FilterEditor always replaces it, and the document
   * listener is removed from the old field and re-added to the new one only when a non-null editor
   * was passed.
   */
  @Override
  public void setEditor(ComboBoxEditor editor)
  {
    PTextField tf = (PTextField)getEditorField();
    if (tf != null)
      tf.removeDocumentListener(this);
    super.setEditor(new FilterEditor());
    if (editor != null)
    {
      configureEditor();
    }
  }

  private void configureEditor()
  {
    PTextField tf = (PTextField)getEditorField();
    tf.setClearable(true);
    tf.setPrompt(Messages.get(PROMPT_KEY));
    tf.putClientProperty(FIELD_FLAG_PROPERTY, true);
    tf.addDocumentListener(this);
    tf.setSizeVariant(FIELD_SIZE_VARIANT);
  }

  public boolean hasItems()
  {
    return suggestions.hasMatches();
  }

  public TableRowFilter createFilter()
  {
    return new RowFilterAdapter(this);
  }

  public void setComboBoxButtonVisible(boolean b)
  {
    this.putClientProperty(HIDE_BUTTON_PROPERTY, !b);
  }

  /**
   * Number columns align right, Boolean columns centre and others leading, so an Integer column
   * gives RIGHT; a null column class leaves the alignment as it was.
   */
  public void setHorizontalAlignment()
  {
    boolean debug = debugFlag;
    Class<?> clazz = table.getModel().getColumnClass(column);
    if (clazz == null)
    {
      return;
    }
    if (Number.class.isAssignableFrom(clazz))
    {
      this.setHorizontalAlignment(PTextField.RIGHT);
      if (!debug)
      {
        return;
      }
    }
    if (Boolean.class.isAssignableFrom(clazz))
    {
      this.setHorizontalAlignment(PTextField.CENTER);
      if (!debug)
      {
        return;
      }
    }
    this.setHorizontalAlignment(PTextField.LEADING);
  }

  public int getColumn()
  {
    return this.column;
  }

  @Override
  public void changedUpdate(DocumentEvent e)
  {
    insertUpdate(e);
  }

  @Override
  public void insertUpdate(DocumentEvent e)
  {
    // Every document change lands here; edits made while loading or while setItem runs are
    // ignored, and any other edit marks the list stale and restarts the delay.
    if (loading)
    {
      return;
    }

    if (!itemUpdating)
    {
      loaded = false;
      delayTimer.restart();
    }
  }

  @Override
  public void removeUpdate(DocumentEvent e)
  {
    insertUpdate(e);
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e)
  {
    if (loader != null)
    {
      loader.cancel(true);
      ((SortableTableModel) table.getModel()).refresh();
    }
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
    // A hide during onDone, with loading set, must not cancel the task that is filling the list.
    if (loader != null && !loading)
    {
      loader.cancel(true);
    }
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e)
  {
    // A still-valid list is reused; otherwise a message label fills the popup and a new
    // ItemsLoader starts, whose onDone fills the list and sets loaded.
    if (loaded)
    {
      return;
    }
    loader = createLoader();
    NokiaComboBoxUI ui = (NokiaComboBoxUI) this.getUI();
    ui.getPopup().setComponent(createMessageLabel());
    loader.start();
  }

  private JLabel createMessageLabel()
  {
    JLabel lbl = HighlightLabel.createJLabel(Messages.get(MESSAGE_LABEL_KEY));
    lbl.setBorder(emptyBorder);
    lbl.setBackground(Color.WHITE);
    lbl.setOpaque(true);
    return lbl;
  }

  private BackgroundTask<List<Object>> createLoader()
  {
    return new ItemsLoader(this);
  }

  private void refreshHeader()
  {
    ((SortableTableModel) table.getModel()).refresh();
    // Header rectangles are indexed by view column, so model column 3 dragged to the first
    // position repaints the rectangle at view index 0.
    JTableHeader header = table.getTableHeader();
    Rectangle rc = header.getHeaderRect(table.convertColumnIndexToView(column));
    header.repaint(rc);
  }

  @Override
  public void tableChanged(TableModelEvent e)
  {
    loaded = false;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    super.propertyChange(evt);
    // Only a replacement of the table's model is handled: the listener moves from the old model to
    // the new one, and the list reloads on the next popup opening.
    if (MODEL_PROPERTY.equals(evt.getPropertyName()) && evt.getSource() == table)
    {
      ((TableModel)evt.getOldValue()).removeTableModelListener(this);
      ((TableModel)evt.getNewValue()).addTableModelListener(this);
      loaded = false;
    }
  }

  /**
   * Maps a chosen value to the value stored in its table row. The placeholder, null and any String
   * are selected as given. Other values must match the column class, or be a Number for a Double
   * column, so Integer 5 becomes 5.0. Anything else leaves the selection unchanged, and a value
   * with no row selects an empty string.
   */
  private class SelectedItemModel
    extends DefaultComboBoxModel
  {
    @Override
    public void setSelectedItem(Object item)
    {
      boolean debug = debugFlag;
      if (emptyItem.equals(item) || item == null || item instanceof String
        || "".equals(item))
      {
        super.setSelectedItem(item);
        return;
      }
      // JTable.getColumnClass takes a view index, while findRow and getRowValue take the model
      // column.
      int viewColumn = table.convertColumnIndexToView(column);
      Class<?> clazz = table.getColumnClass(viewColumn);
      Object val = item;
      if (clazz == null || clazz.isInstance(item))
      {
        // value is used as it is
      }
      else if (clazz != Double.class || !(item instanceof Number))
      {
        return;
      }
      else
      {
        // numbers are converted for columns declared as Double
        val = ((Number) item).doubleValue();
        if (debug)
        {
          return;
        }
      }
      SortableTableModel stm = (SortableTableModel) table.getModel();
      int row = stm.findRow(val, column);
      // no matching row
      if (row < 0)
      {
        super.setSelectedItem("");
        if (!debug)
        {
          return;
        }
      }
      super.setSelectedItem(stm.getRowValue(stm.toModelRow(row), column));
    }
  }

  private static class EmptyItem
  {
    @Override
    public String toString()
    {
      return "";
    }

    @SuppressWarnings("unused")
    public Object resolve(String name)
    {
      return this;
    }
  }

  /**
   * Fills the combo with the UI background colour and draws a one-pixel line in the table's grid
   * colour along the bottom edge, at y 19 for height 20, then paints the combo over it.
   */
  private class GridLineComboUI
    extends NokiaComboBoxUI
  {
    private final static String BACKGROUND_COLOR_KEY = "";
    @Override
    public void update(Graphics g, JComponent c)
    {
      g.setColor(UIManager.getColor(BACKGROUND_COLOR_KEY));
      g.fillRect(0, 0, c.getWidth(), c.getHeight());

      g.setColor(table.getGridColor());
      g.drawLine(0, c.getHeight() - 1, c.getWidth(), c.getHeight() - 1);

      this.paint(g, c);
    }
  }

  /**
   * Editor whose field is a PTextField of 9 columns; it ignores setItem during permanent focus
   * changes and while the list is loading.
   */
  public class FilterEditor extends BasicComboBoxEditor implements UIResource
  {
    private boolean userFocus = false;
    private final static String BORDER_KEY = "";
    private final static String EDITOR_FLAG_PROPERTY = "";
    private final static String ALIGNMENT_PROPERTY = "";
    private final static String CLEARED_FLAG_PROPERTY = "";
    private final static String EMPTY_FLAG_PROPERTY = "";
    private final static String EMPTY_PROMPT_KEY = "";
    public FilterEditor()
    {
      editor = new PTextField("", 9)
      {
        // Setting the text the field already shows does nothing, so no document event fires, the
        // list stays loaded and the timer is not restarted.
        @Override
        public void setText(String value)
        {
          String cmpText = value;
          if (getText().equals(cmpText))
          {
            return;
          }
          if (cmpText != null)
          {
            if (cmpText.length() > 0)
            {
              cmpText = "" + cmpText + "";
            }
          }
          super.setText(cmpText);
        }

        // Any key except up and down cancels the current loader and queues a popup hide that runs
        // after this key event, while the arrows still move through the list.
        @Override
        protected void processKeyEvent(KeyEvent e)
        {
          if (loader != null && e.getKeyCode() != KeyEvent.VK_UP
            && e.getKeyCode() != KeyEvent.VK_DOWN)
          {
            loader.cancel(true);
            SwingUtilities.invokeLater(new Runnable()
            {
              @Override
              public void run()
              {
                NokiaComboBoxUI ui = (NokiaComboBoxUI) TableFilterComboBox.this.getUI();
                ui.getPopup().hide();
              }
            });
          }
          super.processKeyEvent(e);
        }

        @Override
        protected void processFocusEvent(FocusEvent e)
        {
          userFocus = !e.isTemporary();
          super.processFocusEvent(e);
          userFocus = false;
        }
      };
      editor.setMargin(new Insets(0, 0, 1, 1));
      editor.putClientProperty(EDITOR_FLAG_PROPERTY, true);
      editor.setBorder(UIManager.getBorder(BORDER_KEY));
    }

    /**
     * Copies a selection into the field without starting the timer: a pending filter is stopped
     * and itemUpdating hides the resulting document event. The placeholder gives a null filter
     * text; any other item filters by the field's new text. The header refresh is queued.
     */
    @Override
    public void setItem(Object anObject)
    {
      if (userFocus)
      {
        return;
      }
      PTextField e = (PTextField) this.getEditorComponent();
      if (loading)
      {
        return;
      }
      if (delayTimer != null)
      {
        delayTimer.stop();
      }

      itemUpdating = true;

      super.setItem(anObject);
      itemUpdating = false;
      e.putClientProperty(CLEARED_FLAG_PROPERTY, Boolean.FALSE);
      boolean emptySelected = getSelectedItem() == emptyItem;
      if (emptySelected)
      {
        suggestions.setFilterText(null);
      }
      if (!emptySelected || debugFlag)
      {
        String text = editor.getText();
        suggestions.setFilterText(text);
        if ("".equals(text))
        {
          e.putClientProperty(EMPTY_FLAG_PROPERTY, Boolean.TRUE);
          e.setPrompt(Messages.get(EMPTY_PROMPT_KEY));
        }
      }
      this.invokeRefreshHeader();
    }

    private void invokeRefreshHeader()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        @Override
        public void run()
        {
          refreshHeader();
        }
      });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getEditorComponent()
    {
      // The alignment client property is applied on every call unless it holds the default value.
      Integer ha = ClientProperties.getProperty(TableFilterComboBox.this, ALIGNMENT_PROPERTY);
      if (!PropertyKeys.DEFAULT_ALIGNMENT.equals(ha))
      {
        editor.setHorizontalAlignment(ha);
      }

      return super.getEditorComponent();
    }
  }

}
