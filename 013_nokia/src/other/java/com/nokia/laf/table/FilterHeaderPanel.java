/*
 * Renders a table-header cell that can hold a small close-icon button which resets the filters of
 * the grouped table header in the enclosing scroll pane, plus an optional auxiliary component. The
 * panel uses no layout manager, so the setBounds override places both children by hand on every
 * resize. One CloseIcon is created in the constructor and shared by every button that
 * setClearFilterButtonShown creates, and setClearAllButtonActive only recolours it. addNotify
 * stores the parent's root pane as a client property once the panel is attached.
 */
package com.nokia.laf.table;

import com.nokia.laf.GroupedTableHeaderUI;
import com.nokia.laf.borders.HeaderBorder;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.LocalizedText;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Header component that can show a button for clearing the table filters
 * and an auxiliary component.
 */
public class FilterHeaderPanel extends HeaderCellRenderer implements UIResource {

  /**
   * Null whenever the button is hidden; setBounds and setClearFilterButtonShown test for that.
   */
  private JButton     clearFilterButton;
  private CloseIcon   filterIcon;
  private JComponent  auxiliaryComponent;
  
  public FilterHeaderPanel() {
    super();
    setEnabled(false);
    // With no layout manager, the children get their positions only from the setBounds override.
    setLayout(null);
    setOpaque(false);
    
    // The static labels array is used here although it is declared lower down; static
    // initialisation finishes before any instance is built.
    putClientProperty(labels[6], true);
    setBorder(BorderFactory.createCompoundBorder(
        new HeaderBorder(false), BorderFactory.createEmptyBorder()));
    // Kept in a field so that setClearAllButtonActive recolours whichever button currently shows
    // this icon.
    filterIcon = new CloseIcon();
    filterIcon.setIconSize(13);
    filterIcon.setRolloverEnabled(true);
    filterIcon.setColor(LafUtils.getColor(labels[5]));
    filterIcon.setRolloverColor(LafUtils.getColor(labels[4]));
  }
  
  @Override
  public void addNotify() {
  
    super.addNotify();

    // Store the root pane of the parent as a client property.
    Container parent = getParent();
    // The root pane is only looked up for a Swing parent; for any other parent the property keeps
    // its earlier value.
    if (parent instanceof JComponent) {
      putClientProperty(labels[1], SwingUtilities.getRootPane(parent));
    }
  }
  
  /**
   * Passing null detaches the current component, and passing the component already held does
   * nothing.
   */
  public void setAuxiliaryComponent(JComponent component) {
    
    if (component == null) {
      if (auxiliaryComponent != null) {
        remove(auxiliaryComponent);
        auxiliaryComponent = null;
        revalidate();
        repaint();
      }
      return;
    }
    
    if (component != auxiliaryComponent) {
      auxiliaryComponent = component;
      add(auxiliaryComponent);
      revalidate();
      repaint();
    }
  }
  
  @Override
  public void setBounds(int x, int y, int width, int height) {
    
    super.setBounds(x, y, width, height);
    
    if (clearFilterButton != null) {
      JScrollPane parent = (JScrollPane) getParent();
      // The button gets real bounds only when the scroll pane always shows its vertical scroll
      // bar. For example, a 20 by 30 panel and a 15 by 15 button give x = 20 - 15 - 2 = 3 and y =
      // 30 - 15 - 7 = 8. Otherwise the button is shrunk to zero size.
      if (parent != null && parent.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) {
        Dimension dim = clearFilterButton.getPreferredSize();
        clearFilterButton.setBounds((int) (getWidth() - dim.getWidth()) - 2,
            getHeight() - dim.height - 7, dim.width, dim.height);
      } else {
        clearFilterButton.setBounds(-1, -1, 0, 0);
      }
    }
    
    if (auxiliaryComponent != null) {
      Dimension dim = auxiliaryComponent.getPreferredSize();
      // Centred horizontally and 3 pixels from the top: a panel 20 wide and a component 10 wide
      // give x = (20 - 10) / 2 = 5.
      auxiliaryComponent.setBounds(
          (int) (getWidth() - dim.getWidth()) / 2, 3,
          dim.width, dim.height);
    }
  }

  /**
   * Only the shared icon's colour changes; the button itself is left as it is.
   */
  public void setClearAllButtonActive(boolean active) {
    filterIcon.setColor(active 
        ? LafUtils.getColor(labels[2])
        : LafUtils.getColor(labels[3]));
  }
  
  public void setClearFilterButtonShown(boolean active) {
    
    if (active) {
      clearFilterButton = new JButton(filterIcon);
      clearFilterButton.setRolloverIcon(filterIcon);
      clearFilterButton.setFocusable(false);
      LafUtils.configureButton(clearFilterButton);
      clearFilterButton.setToolTipText(LocalizedText.getString(labels[0]));
      clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
      // A click resets filters only when the parent scroll pane shows a JTable whose column header
      // view is a JTableHeader with a GroupedTableHeaderUI. In every other case it does nothing.
      clearFilterButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          
          if (getParent() instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) getParent();
            if ((scroll.getViewport().getView() instanceof JTable) 
                && (scroll.getColumnHeader().getView() instanceof JTableHeader)){
              JTableHeader header = (JTableHeader) scroll.getColumnHeader().getView();
              if (header.getUI() instanceof GroupedTableHeaderUI) {
                ((GroupedTableHeaderUI) header.getUI()).resetFilters();
                FilterHeaderPanel.this.repaint();
              }
            }
          }
        }
      });
      
      add(clearFilterButton);
      revalidate();
      repaint();
    }
    
    if (!active && clearFilterButton != null) {
      remove(clearFilterButton);
      clearFilterButton = null;
      revalidate();
      repaint();
    }
  }
  
  // Property and tooltip keys, stored XOR-encoded.
  private static final String[] labels = {
      decodeLabel(""), decodeLabel(""), decodeLabel(""), decodeLabel(""),
      decodeLabel(""), decodeLabel(""), decodeLabel("")
  };

  /**
   * Each character is XORed with a mask picked by its index modulo 5, so the five masks repeat
   * every five characters. The result is interned.
   */
  private static String decodeLabel(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 11;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 23;
          break;
        default:
          mask = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
