package com.nokia.em.bts.common.util.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.widgets.labels.StatusLabel;

/**
 * A table cell renderer that shows a text label and an icon label
 * side by side in one panel.
 */
public class TwoLabelTableCellRenderer extends DefaultTableCellRenderer
{

  private static final String strings[];

  static
  {
    String[] encoded = new String[] { "", "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      strings[n] = decode(encoded[n]);
    }
  }

  /**
   * Reverses the XOR masking applied to the string constants.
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
          mask = 30;
          break;
        case 1:
          mask = 27;
          break;
        case 2:
          mask = 109;
          break;
        case 3:
          mask = 52;
          break;
        default:
          mask = 112;
          break;
      }
      chars[n] = (char) (chars[n] ^ mask);
    }
    return new String(chars).intern();
  }
	
  protected StatusLabel primaryLabel;  // text label
  protected StatusLabel secondaryLabel; // icon label
  
  private JPanel panel;

  /**
   * Construct a two-label table cell renderer capable of displaying a text 
   * label and an icon label.
   */
  public TwoLabelTableCellRenderer()
  {
    panel = new JPanel(new BorderLayout());
    primaryLabel = new StatusLabel();
    secondaryLabel = new StatusLabel();
    
    primaryLabel.setBorder(BorderFactory.createEmptyBorder(6,
        3,
        6,
        6));
    panel.add(primaryLabel, strings[3]);
    panel.add(secondaryLabel,strings[2]); 
  }
    
  @Override
  public Component getTableCellRendererComponent(JTable table,
      Object obj, boolean selected, boolean focused, int row, int columnIndex)
  {
    if (selected) 
    {
      panel.setBackground(table.getSelectionBackground());
      panel.setForeground(table.getSelectionForeground());
      if (BaseDialog.toggle){
        panel.setBackground(table.getBackground());
        panel.setForeground(table.getForeground());
      }
    } 
    else 
    {     
      panel.setBackground(table.getBackground());
      panel.setForeground(table.getForeground());
    }
    if (focused) 
    {
      panel.setBorder(UIManager.getBorder(strings[0]));
      if (BaseDialog.toggle){
        panel.setBorder(UIManager.getBorder(strings[1]));
      }
    } 
    else 
    {
      panel.setBorder(UIManager.getBorder(strings[1]));
    }
    
    // set the cell value
    primaryLabel.setText(textFor(obj, row, columnIndex));
    secondaryLabel.setIcon(iconFor(table, row, columnIndex));
    
    return panel;
  }
  
  @Override
  public void setValue(Object obj)
  {
    primaryLabel.setText((obj == null) ? "" : obj.toString());
  }
  
  /**
   * Get the Icon for displaying in the cell (icon label).
   * @param table_  passed in from the getTableCellRendererComponent.
   * @param row_ passed in from the getTableCellRendererComponent.
   * @param column_ passed in from the getTableCellRendererComponent.
   * @return the icon to show, or null for none.
   */
  public Icon iconFor(JTable table_, int row_, int column_)
  {
    return null;
  } 

  /**
   * Get the text for displaying in the cell (text label).
   * @param obj passed in from the getTableCellRendererComponent.
   * @param row_ passed in from the getTableCellRendererComponent.
   * @param column_ passed in from the getTableCellRendererComponent.
   * @return the text to show.
   */
  public String textFor(Object obj, int row_, int column_)
  {
    return (obj == null) ? "" : obj.toString();
  }
}
