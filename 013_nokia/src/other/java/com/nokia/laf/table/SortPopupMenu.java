/*
 * Builds a table-header pop-up menu with three submenus for primary, secondary and tertiary sort.
 * Each submenu offers two radio items that set the sort direction of the header column pressed
 * last. A mouse listener on the header records that column in pressedColumn. When the menu is
 * about to show, it installs an application-wide AWT event listener, selects the items that match
 * the model's current sort, and enables or disables the submenus. SortAction passes the chosen
 * direction and level to the table's FilteredTableModel and repaints the header. The AWT listener
 * is removed when the menu is cancelled or hidden.
 */
package com.nokia.laf.table;

import com.nokia.laf.util.PopupEventListener;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.util.LocalizedText;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

/**
 * Pop-up menu of a table header for choosing the sort order of the columns.
 */
public class SortPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {

  /**
   * The none items are never added to a menu. Each one sits only in its level's radio group, so
   * selecting it clears both visible items of that level.
   */
  private JRadioButtonMenuItem primaryNoneItem = new JRadioButtonMenuItem();
  private JRadioButtonMenuItem primaryAscItem,   primaryDescItem;

  private JRadioButtonMenuItem secondaryNoneItem = new JRadioButtonMenuItem();
  private JRadioButtonMenuItem secondaryAscItem, secondaryDescItem;

  private JRadioButtonMenuItem tertiaryNoneItem = new JRadioButtonMenuItem();
  private JRadioButtonMenuItem tertiaryAscItem,  tertiaryDescItem;

  private JMenu primaryMenu;
  private JMenu secondaryMenu;
  private JMenu tertiaryMenu;
 
  /**
   * View index of the header column under the last mouse press, or -1 before any press or when
   * columnAtPoint finds no column.
   */
  private int pressedColumn = -1; 
  
  /**
   * Passed to SortAction as its direction. In selectItem, sort order 1 selects the ascending item
   * and sort order 2 selects the descending item.
   */
  private static final int FIRST_KIND = 1;
  private static final int SECOND_KIND = 2;
  private static final int THIRD_KIND = 3;
  
  private MouseListener headerPressListener;
  private PopupEventListener awtListener; 
  
  public SortPopupMenu(JTableHeader header) {
  
    addPopupMenuListener(this);
    // The header is the invoker, and getHeaderModel, the press listener and uninstall all read it
    // back through getInvoker.
    setInvoker(header);
    
    headerPressListener = new HeaderPressListener();
    // Every press on the header updates pressedColumn, so the menu acts on the column last
    // pressed.
    header.addMouseListener(headerPressListener);
    // Built once here, but it is registered with the toolkit only while the menu is visible.
    awtListener = new PopupEventListener(this);
    
    // Create menus.
    primaryMenu = new JMenu(LocalizedText.getString(labels[2]));
    primaryAscItem = new JRadioButtonMenuItem(new SortAction(FIRST_KIND, 1));
    primaryDescItem = new JRadioButtonMenuItem(new SortAction(SECOND_KIND, 1));
    // Each group ties one level's two visible items to its hidden none item.
    new RadioGroup(primaryAscItem, primaryDescItem, primaryNoneItem);
    primaryMenu.add(primaryAscItem);
    primaryMenu.add(primaryDescItem);
    
    secondaryMenu = new JMenu(LocalizedText.getString(labels[1]));
    secondaryAscItem = new JRadioButtonMenuItem(new SortAction(FIRST_KIND, 2));
    secondaryDescItem = new JRadioButtonMenuItem(new SortAction(SECOND_KIND, 2));
    new RadioGroup(secondaryAscItem, secondaryDescItem, secondaryNoneItem);
    secondaryMenu.add(secondaryAscItem);
    secondaryMenu.add(secondaryDescItem);
    
    tertiaryMenu = new JMenu(LocalizedText.getString(labels[0]));
    tertiaryAscItem = new JRadioButtonMenuItem(new SortAction(FIRST_KIND, 3));
    tertiaryDescItem = new JRadioButtonMenuItem(new SortAction(SECOND_KIND, 3));
    new RadioGroup(tertiaryAscItem, tertiaryDescItem, tertiaryNoneItem);
    tertiaryMenu.add(tertiaryAscItem);
    tertiaryMenu.add(tertiaryDescItem);
  
    // Add menus.
    add(primaryMenu);
    add(secondaryMenu);
    add(tertiaryMenu);
    
  }

  /**
   * Removes only the header press listener. The AWT listener is removed by the hide and cancel
   * callbacks.
   */
  public void uninstall() {
    getInvoker().removeMouseListener(headerPressListener);
  }
  
  private static class RadioGroup extends ButtonGroup {
    public RadioGroup(JMenuItem... items) {
      for (JMenuItem item : items) {
        add(item);
      }
    }
  }
  
  /**
   * Returns null when there is no invoker, no table, or a model that is not a FilteredTableModel.
   * Callers then skip their work.
   */
  private FilteredTableModel getHeaderModel() {
    JTableHeader header = (JTableHeader) getInvoker();
    if (header != null && header.getTable() != null 
        && (header.getTable().getModel() instanceof FilteredTableModel)) {
      return (FilteredTableModel) header.getTable().getModel();
    }
    return null;
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent e) {
     Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // Selection is updated before the enabled states, and both read the model's current sort
    // columns.
    installEventListener();
    updateItemSelection();
    updateMenuStates();
  }
  
  private void installEventListener() {
    Toolkit.getDefaultToolkit().addAWTEventListener(awtListener,
        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
  }

  /**
   * Primary is re-enabled on every opening. All three submenus are disabled when the pressed
   * column's model index is not sortable. With no model the method returns early, so secondary and
   * tertiary keep their previous state.
   */
  private void updateMenuStates() {
    
    FilteredTableModel model = getHeaderModel();
    primaryMenu.setEnabled(true);
    
    if (getInvoker() != null && model != null && getInvoker() instanceof JTableHeader) {
      if (pressedColumn >= 0 && model != null) {
        JTable table = ((JTableHeader) getInvoker()).getTable();
        if (table != null) {
          int pressedModelColumn = table.convertColumnIndexToModel(pressedColumn);
          if (pressedModelColumn >= 0 && !model.isSortable(pressedModelColumn)) {
            primaryMenu.setSelected(false);
            primaryMenu.setEnabled(false);
            secondaryMenu.setEnabled(false);
            tertiaryMenu.setEnabled(false);
            return;
          }
        }
      }
    } else {
      return;
    }
 
    int primarySortColumn = model.getPrimarySortColumn();
    int secondarySortColumn = model.getSecondarySortColumn();
    // For example, with primary column 2, secondary -1 and pressed column 4, secondary is enabled
    // and tertiary is disabled because no secondary sort exists yet.
    secondaryMenu.setEnabled(primarySortColumn >= 0 && pressedColumn != primarySortColumn);
    tertiaryMenu.setEnabled(primarySortColumn >= 0 && secondarySortColumn >= 0
        && pressedColumn != primarySortColumn && pressedColumn != secondarySortColumn);
  }
  
  private void updateItemSelection() {
    
    FilteredTableModel model = getHeaderModel();
    if (model != null) {
      // Primary sort.
      int column = model.getPrimarySortColumn();
      selectItem(model, column, primaryAscItem, primaryDescItem, primaryNoneItem);
      
      // Secondary sort.
      column = model.getSecondarySortColumn();
      selectItem(model, column, secondaryAscItem, secondaryDescItem, secondaryNoneItem);
      
      // Tertiary sort.
      column = model.getTertiarySortColumn();
      selectItem(model, column, tertiaryAscItem, tertiaryDescItem, tertiaryNoneItem);
    }
  }
  
  /**
   * If the pressed column maps to this level's sort column, order 1 selects asc and order 2
   * selects desc, while any other order leaves the selection as it is. Otherwise the none item is
   * selected, which clears both items. For example, with primary column 3 in order 2 and a press
   * on column 3, the primary level shows desc.
   */
  private void selectItem(FilteredTableModel model, int sortColumn, JMenuItem asc, JMenuItem desc, JMenuItem none) {
    
    int pressedModelColumn = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(pressedColumn);
    
    if (sortColumn >= 0 && pressedModelColumn == sortColumn) {
      int sortMode = model.getSortOrder(sortColumn);
      if (sortMode == 1) {
        asc.setSelected(true);
        return;
      }
      if (sortMode == 2) {
        desc.setSelected(true);
      }
      return;
    } 
    
    none.setSelected(true);
  }
  
  private class HeaderPressListener extends MouseAdapter {

    @Override
    public void mousePressed(MouseEvent e) {
      JTableHeader header = (JTableHeader) SortPopupMenu.this.getInvoker();
      // columnAtPoint returns -1 outside every column, and actionPerformed then does nothing.
      SortPopupMenu.this.pressedColumn = header.columnAtPoint(e.getPoint());
    }
  }
  
  private class SortAction extends AbstractAction {

    /**
     * direction is FIRST_KIND or SECOND_KIND, and operation is the sort level 1, 2 or 3 given by
     * the constructor.
     */
    private int direction;
    private int operation;
    
    public SortAction(int type, int level) {
      direction = type;
      operation = level;
      // Sets the item's text through the actionLabels[2] key. The text comes from actionLabels[1]
      // for direction 1 and from actionLabels[0] for any other direction.
      putValue(actionLabels[2], direction == 1 
          ? LocalizedText.getString(actionLabels[1]) 
            : LocalizedText.getString(actionLabels[0]));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
     
      FilteredTableModel model = SortPopupMenu.this.getHeaderModel();
      if (SortPopupMenu.this.pressedColumn >= 0 && model != null) {

        int pressedModelColumn = ((JTableHeader) SortPopupMenu.this.getInvoker()).getTable()
            .convertColumnIndexToModel(SortPopupMenu.this.pressedColumn);
        
        // Choosing a primary sort on a column other than the current primary clears all sorting
        // first, which drops secondary and tertiary. Choosing it again on the same column only
        // changes the direction.
        if (operation == 1) {
          if (pressedModelColumn != model.getPrimarySortColumn()) {
            model.clearSorting();
          }
          model.setPrimarySort(direction, pressedModelColumn);
          SortPopupMenu.this.getInvoker().repaint();
          return;
        }
        
        if (operation == 2) {
          model.setSecondarySort(direction, pressedModelColumn);
          SortPopupMenu.this.getInvoker().repaint();
          return;
        }
        
        if (operation == 3) {
          model.setTertiarySort(direction, pressedModelColumn);
        }
    
        SortPopupMenu.this.getInvoker().repaint();
      }
    }     
  }
  
  // Menu title keys, stored XOR-encoded.
  private static final String[] labels = {
      decodeMenuLabel(""), decodeMenuLabel(""), decodeMenuLabel("")
  };

  // Sort action keys, stored XOR-encoded.
  private static final String[] actionLabels = {
      decodeActionLabel(""), decodeActionLabel(""), decodeActionLabel("")
  };

  /**
   * Works like the other decoder but with its own five masks, chosen by index modulo 5, and the
   * result is interned.
   */
  private static String decodeMenuLabel(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 72;
          break;
        case 1:
          mask = 83;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 9;
          break;
        default:
          mask = 52;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Same scheme with another set of five masks, used for the sort action keys.
   */
  private static String decodeActionLabel(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 44;
          break;
        case 1:
          mask = 115;
          break;
        case 2:
          mask = 16;
          break;
        case 3:
          mask = 59;
          break;
        default:
          mask = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
