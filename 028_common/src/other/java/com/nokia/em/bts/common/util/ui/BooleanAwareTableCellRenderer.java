package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A JTable cell value renderer that renders cell values as 
 * checkboxes in case the cell value is of 'Boolean' data type.
 * Otherwise default renderer will be used.<br>
 * Optionally it renders every cell with an <code>EditableColumnButton</code>,
 * which is then always returned by <code>getTableCellRendererComponent</code>.
 */
public class BooleanAwareTableCellRenderer extends DefaultTableCellRenderer
{
   private EditableColumnButton editor;

  /**
   * Constructs a <code>BooleanAwareTableCellRenderer</code>.
   */
  public BooleanAwareTableCellRenderer()
  {
    super();
  }

  /**
   * Constructs a <code>BooleanAwareTableCellRenderer</code> with the horizontal alignment set to alignment.
   * @param alignment one of <code>SwingConstants.CENTER</code><br>
   * <code>SwingConstants.LEFT SwingConstants.RIGHT</code>
   */
  public BooleanAwareTableCellRenderer(int alignment)
  {
    this();
    setHorizontalAlignment(alignment);
  }
  /**
 * Constructs a renderer that draws every cell with an <code>EditableColumnButton</code>.
 * @param column the column passed to the <code>EditableColumnButton</code>.
 * @param what the value passed to the <code>EditableColumnButton</code>.
 * @param addExitToolTip if true, the button uses its pressed border and has no border set.
 */
  public BooleanAwareTableCellRenderer(TableColumn column, float what, boolean addExitToolTip)
  {
    this();
    editor = new EditableColumnButton(column, what);
    if (addExitToolTip)
      {
    	editor.setPressedBorder();    
    	editor.setBorder(null);
      }
      }
/**
 * Renders 'Boolean' values as check boxes; other values use the default renderer.
 */
  @Override
  public Component getTableCellRendererComponent(JTable table,
      Object value,
      boolean isSelected,
      boolean hasFocus,
      int row,
      int column)
  {
    Component rendererComponent = null;
    if( editor != null ) {
      rendererComponent = editor;
      editor.removeAllItems();
      editor.addItem(value);
      if (hasFocus) {       
        editor.setForeground(table.getSelectionForeground());
        editor.setBackground(table.getSelectionBackground());
        editor.showCompoundBorder();
        if (!BaseDialog.toggle){
          ((JComponent)rendererComponent).setOpaque(true);
          return rendererComponent;
        }
      }
      editor.setForeground(table.getForeground());
      editor.setBackground(table.getBackground());
      editor.restoreBorder();
      if (!BaseDialog.toggle){
        ((JComponent)rendererComponent).setOpaque(true);
        return rendererComponent;
      }
    }
    Class cls = (value == null) ? null : value.getClass();
    if (Boolean.class.equals(cls)) {
      rendererComponent = new CenteredCheckBox(((Boolean) value).booleanValue(), hasFocus);
      if (BaseDialog.toggle){
        rendererComponent = super.getTableCellRendererComponent(table, value, isSelected,
          hasFocus, row, column);
      }
    } else {
      rendererComponent = super.getTableCellRendererComponent(table, value, isSelected,
          hasFocus, row, column);
    }
    ((JComponent)rendererComponent).setOpaque(true);
    return rendererComponent;
  }

  private static final class CenteredCheckBox extends JCheckBox 
  {
    private static final String strings;

    /**
     * Constructs a centered check box without label.
     * @param isChecked if true the check box is selected.
     * @param isFocused if true the cell has the focus and gets the focus border.
     */
    private CenteredCheckBox(boolean isChecked, boolean isFocused) {
      super("", isChecked);
      setHorizontalAlignment(SwingConstants.CENTER);
      setBorder(isFocused ? UIManager.getBorder(strings) : new EmptyBorder(new Insets(0,0,0,0)));
      setBorderPainted(true);
    } 
    static
    {
      strings = decode("");
    }

    /**
     * Reverses the XOR masking applied to the string constant.
     */
    private static String decode(String s)
    {
      char[] chars = s.toCharArray();
      for (int n = 0; n < chars.length; n++)
      {
        int mask;
        switch (n % 5)
        {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 74;
            break;
          default:
            mask = 12;
            break;
        }
        chars[n] = (char) (chars[n] ^ mask);
      }
      return new String(chars).intern();
    }
  }
}
