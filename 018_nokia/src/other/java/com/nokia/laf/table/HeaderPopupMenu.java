/*
 * Right-click menu for a JTableHeader that lets the user set, for the clicked column, a choice of
 * 1 or 2 in the first, second or third column slot of a RowMappingTableModel. A mouse listener on
 * the header records the view column under each press. When the popup is about to show, it
 * registers a global AWT dismiss listener, copies the model's slot states into three radio groups
 * and enables or disables the three menus. Each radio item's ColumnStateAction writes its choice
 * back to the model. The dismiss listener is removed again when the popup closes or is cancelled,
 * and uninstall detaches the header listener.
 */
package com.nokia.laf.table;

import com.nokia.laf.util.LafPaintUtil;
import com.nokia.laf.util.PopupDismissListener;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.util.Messages;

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
 * Popup menu of table headers. Offers three menus of two radio choices each,
 * applied to the clicked column when the table is bound to a
 * {@link RowMappingTableModel}.
 */
public class HeaderPopupMenu extends JPopupMenu implements UIResource,
   PopupMenuListener {
   /**
    * The default items are never added to a menu. Selecting one clears the visible pair in its
    * group, because a ButtonGroup keeps at most one item selected.
    */
   private JRadioButtonMenuItem group1Default = new JRadioButtonMenuItem();
   private JRadioButtonMenuItem group1Option1;
   private JRadioButtonMenuItem group1Option2;
   private JRadioButtonMenuItem group2Default = new JRadioButtonMenuItem();
   private JRadioButtonMenuItem group2Option1;
   private JRadioButtonMenuItem group2Option2;
   private JRadioButtonMenuItem group3Default = new JRadioButtonMenuItem();
   private JRadioButtonMenuItem group3Option1;
   private JRadioButtonMenuItem group3Option2;
   private JMenu                menu1;
   private JMenu                menu2;
   private JMenu                menu3;
   /**
    * View index of the last pressed header column: -1 before any press, or when the press hit no
    * column. The actions do nothing while it is negative.
    */
   private int                  selectedColumn            = -1;
   private MouseListener        headerListener;
   private PopupDismissListener dismissListener;

   public HeaderPopupMenu(JTableHeader header) {
      addPopupMenuListener(this);
      // The header is the invoker, and every later getInvoker() call casts it back to
      // JTableHeader.
      setInvoker(header);

      headerListener = new HeaderMouseListener();
      header.addMouseListener(headerListener);
      dismissListener = new PopupDismissListener(this);

      menu1 = new JMenu(Messages.getString(labels[1]));
      // The first argument is the choice (1 or 2) passed to the model, and the second picks the
      // slot: 1 is first, 2 is second, 3 is third.
      group1Option1 = new JRadioButtonMenuItem(new ColumnStateAction(1, 1));
      group1Option2 = new JRadioButtonMenuItem(new ColumnStateAction(2, 1));
      new HeaderPopupMenu.RadioGroup(group1Option1, group1Option2, group1Default);
      menu1.add(group1Option1);
      menu1.add(group1Option2);

      menu2 = new JMenu(Messages.getString(labels[2]));
      group2Option1 = new JRadioButtonMenuItem(new ColumnStateAction(1, 2));
      group2Option2 = new JRadioButtonMenuItem(new ColumnStateAction(2, 2));
      new HeaderPopupMenu.RadioGroup(group2Option1, group2Option2, group2Default);
      menu2.add(group2Option1);
      menu2.add(group2Option2);

      menu3 = new JMenu(Messages.getString(labels[0]));
      group3Option1 = new JRadioButtonMenuItem(new ColumnStateAction(1, 3));
      group3Option2 = new JRadioButtonMenuItem(new ColumnStateAction(2, 3));
      new HeaderPopupMenu.RadioGroup(group3Option1, group3Option2, group3Default);
      menu3.add(group3Option1);
      menu3.add(group3Option2);
      add(menu1);
      add(menu2);
      add(menu3);
      if ( FilterComboBox.flag != 0 ) {
         LafPaintUtil.counter++;
      }
   }

   /**
    * Uninstalls the listener from the JTableHeader component bound to the popup
    * menu.
    */
   public void uninstall() {
      // Only the header mouse listener is removed here; the AWT dismiss listener is handled by the
      // popup callbacks.
      getInvoker().removeMouseListener(headerListener);
   }

   private RowMappingTableModel getHeaderModel() {
      JTableHeader header = ( JTableHeader ) getInvoker();
      // Returns null unless the header, its table and a RowMappingTableModel model are all
      // present; every caller treats null as nothing to do.
      if ( header != null && header.getTable() != null && header.getTable().getModel() instanceof RowMappingTableModel ) {
         return ( RowMappingTableModel ) header.getTable().getModel();
      }
      return null;
   }

   public void popupMenuCanceled(PopupMenuEvent e) {
      // Cancel and close both unregister, so the global listener is live only while the popup is
      // open.
      Toolkit.getDefaultToolkit().removeAWTEventListener(dismissListener);
   }

   public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      Toolkit.getDefaultToolkit().removeAWTEventListener(dismissListener);
   }

   public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      // Listeners are added first, then the radio states and enabled flags are refreshed from the
      // model for the column recorded at the last press.
      addEventListeners();
      updateSelection();
      updateMenuState();
   }

   private void addEventListeners() {
      // Watches mouse and window events across the whole application so the dismiss listener can
      // react to clicks outside the popup.
      Toolkit.getDefaultToolkit().addAWTEventListener(dismissListener,
         AWTEvent.MOUSE_EVENT_MASK | AWTEvent.WINDOW_EVENT_MASK);
   }

   private void updateMenuState() {
      RowMappingTableModel model = getHeaderModel();
      // The first-slot menu is always re-enabled first. With no suitable model, the other two keep
      // whatever state they had.
      menu1.setEnabled(true);
      if ( model != null ) {
         JTableHeader header = ( JTableHeader ) getInvoker();
         if ( header != null && model != null && selectedColumn >= 0 ) {
            JTable table = header.getTable();

            if ( table != null ) {
               int colModel = table.convertColumnIndexToModel(selectedColumn);
               if ( colModel >= 0 ) {
                  // A column the model reports as disabled turns off all three menus and stops
                  // here.
                  if ( !model.isColumnEnabled(colModel) ) {
                     menu1.setSelected(false);
                     menu1.setEnabled(false);
                     menu2.setEnabled(false);
                     menu3.setEnabled(false);
                     return;
                  }
               }
            }
         }

         int col1 = model.getFirstColumn();
         int col2 = model.getSecondColumn();

         // The second slot needs a first column, and the third slot needs both; neither may be the
         // clicked column. For example, first = 2, second = -1 and a click on 4 enable the second
         // menu and disable the third.
         menu2.setEnabled(col1 >= 0 && selectedColumn != col1);
         menu3.setEnabled(col1 >= 0 && col2 >= 0 && selectedColumn != col1 && selectedColumn != col2);
      }
   }

   private void updateSelection() {
      RowMappingTableModel model = getHeaderModel();
      if ( model != null ) {
         // Each group is refreshed against its own slot's column in the model.
         updateRadioGroup(model, model.getFirstColumn(), group1Option1, group1Option2, group1Default);
         updateRadioGroup(model, model.getSecondColumn(), group2Option1, group2Option2, group2Default);
         updateRadioGroup(model, model.getThirdColumn(), group3Option1, group3Option2, group3Default);
      }
   }

   private void updateRadioGroup(RowMappingTableModel model, int index, JMenuItem option1, JMenuItem option2,
      JMenuItem defaultOption) {
      // JTable.convertColumnIndexToModel returns a negative view index unchanged, so before any
      // press this is -1 and the hidden default is selected.
      int modelColumn = (( JTableHeader ) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
      // Only the slot holding the clicked column shows a choice. For example, view column 3 maps
      // to model column 5; if the first column is 5 with state 1, option1 is selected. A state
      // other than 1 or 2 leaves the group as it was.
      if ( index >= 0 && modelColumn == index ) {
         int state = model.getColumnState(index);
         if ( state == 1 ) {
            option1.setSelected(true);
            return;
         }
         if ( state != 2 ) {
            return;
         }
         option2.setSelected(true);
         if ( FilterComboBox.flag == 0 ) {
            return;
         }
      }
      // Any other column selects the hidden default, which clears both visible options.
      defaultOption.setSelected(true);
   }

   private class HeaderMouseListener extends MouseAdapter {

      public void mousePressed(MouseEvent event) {
         JTableHeader header = ( JTableHeader ) getInvoker();
         // Runs on every press, including ones that never open the popup; columnAtPoint gives -1
         // outside all columns.
         selectedColumn = header.columnAtPoint(event.getPoint());
      }
   }

   private static class RadioGroup extends ButtonGroup {

      /**
       * Adds the items in the order given; the group allows one selection among them.
       */
      public RadioGroup(JMenuItem... buttons) {
         for ( JMenuItem b : buttons ) {
            add(b);
         }
      }
   }

   private class ColumnStateAction extends AbstractAction {
      private int                  column;
      private int                  mode;
      private static final String[] actionLabels;

      public ColumnStateAction(int column, int mode) {
         this.column = column;
         this.mode = mode;
         // The action's value under key actionLabels[0] is a message chosen by the choice:
         // actionLabels[1] for 1, actionLabels[2] for anything else.
         putValue(actionLabels[0], column == 1 ? Messages.getString(actionLabels[1]) : Messages.getString(actionLabels[2]));
      }

      public void actionPerformed(ActionEvent e) {
         RowMappingTableModel model = getHeaderModel();
         if ( selectedColumn >= 0 && model != null ) {
            JTableHeader header = ( JTableHeader ) getInvoker();
            // The model is always addressed by model index, so reordering columns in the view does
            // not change which model column is set.
            int colIndex = header.getTable().convertColumnIndexToModel(selectedColumn);
            if ( mode == 1 ) {
               // Setting the first slot to a different column calls clearColumns before the set.
               // Re-applying it to the current first column keeps the other slots. For example,
               // with first = 2, choosing on model column 4 clears first, then sets 4.
               if ( colIndex != model.getFirstColumn() ) {
                  model.clearColumns();
               }
               model.setFirstColumn(column, colIndex);
               getInvoker().repaint();
               return;
            } else if ( mode == 2 ) {
               // The second and third slots are set without clearing anything.
               model.setSecondColumn(column, colIndex);
               getInvoker().repaint();
               return;
            } else if ( mode == 3 ) {
               model.setThirdColumn(column, colIndex);
            }

            // A mode outside 1 to 3 changes nothing and only repaints the header.
            getInvoker().repaint();
         }
      }

      // Strings are stored XOR-encoded and decoded once at class load.
      static {
         String[] decoded = new String[]{ "", "", "" };
         for ( int i = 0; i < decoded.length; i++ ) {
            char[] chars = decoded[i].toCharArray();
            // The key cycles over five values by character position, so positions 0, 5, 10 and so
            // on share one key.
            for ( int j = 0; j < chars.length; j++ ) {
               int key;
               switch ( j % 5 ) {
                  case 0:
                     key = 39;
                     break;
                  case 1:
                     key = 61;
                     break;
                  case 2:
                     key = 99;
                     break;
                  case 3:
                     key = 93;
                     break;
                  default:
                     key = 27;
                     break;
               }
               chars[j] = ( char ) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
         }
         actionLabels = decoded;
      }
   }
   /**
    * Message keys by index: 1 titles the first menu, 2 the second and 0 the third.
    */
   private static final String[] labels;

   // Strings are stored XOR-encoded and decoded once at class load.
   static {
      String[] decoded = new String[]{ "", "", "" };
      for ( int i = 0; i < decoded.length; i++ ) {
         char[] chars = decoded[i].toCharArray();
         for ( int j = 0; j < chars.length; j++ ) {
            int key;
            switch ( j % 5 ) {
               case 0:
                  key = 101;
                  break;
               case 1:
                  key = 29;
                  break;
               case 2:
                  key = 37;
                  break;
               case 3:
                  key = 71;
                  break;
               default:
                  key = 34;
                  break;
            }
            chars[j] = ( char ) (chars[j] ^ key);
         }
         decoded[i] = new String(chars).intern();
      }
      labels = decoded;
   }
}
