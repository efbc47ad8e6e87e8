/*
 * Draws a table header cell that can hold a clear-filter button in its lower right corner and an
 * extra component centred near its top. A null layout is used, so the overridden setBounds places
 * both children by hand every time the panel is moved or resized. setClearFilterButtonShown builds
 * the button around one shared CloseIcon, and setClearAllButtonActive recolours that icon.
 * Clicking the button finds the enclosing JScrollPane's column header and, when its UI is a
 * FilterTableHeaderUI, clears its editors. Colours, client property keys and the tooltip key are
 * read by index from the strings table.
 */
package com.nokia.laf.table;

import com.nokia.laf.NokiaLookAndFeel;

import com.nokia.laf.FilterTableHeaderUI;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.Messages;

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
 * Panel that contains the clear filter button and the auxiliary component
 * centered horizontally in the cell.
 */
public class FilterButtonPanel extends HeaderCellRenderer implements
   UIResource{
   /**
    * Null while the button is hidden; setBounds and the remove path check this before touching it.
    */
   private JButton    clearFilterButton;
   /**
    * Created once in the constructor and used as both the normal and the rollover icon of each
    * button built, so a colour change applies to whichever button is showing.
    */
   private CloseIcon  filterIcon;
   private JComponent auxiliaryComponent;

   public FilterButtonPanel() {
      setEnabled(false);
      // With no layout manager, the children get their position and size only from the setBounds
      // override below.
      setLayout(null);
      setOpaque(false);
      // The client property key and the colour keys below are taken from the strings table by
      // index.
      putClientProperty(strings[4], true);

      setBorder(BorderFactory.createCompoundBorder(new PanelBorder(false),
         BorderFactory.createEmptyBorder()));
      filterIcon = new CloseIcon();
      filterIcon.setSize(13);
      filterIcon.setFilled(true);
      filterIcon.setFillColor(GraphicsUtil.getColor(strings[2]));
      filterIcon.setColor(GraphicsUtil.getColor(strings[3]));
   }

   public void addNotify() {
      super.addNotify();

      // The root pane is stored only when the parent is a JComponent; SwingUtilities.getRootPane
      // returns null if the parent is not yet under a root pane.
      Container parent = getParent();
      if ( parent instanceof JComponent ) {
         putClientProperty(strings[5], SwingUtilities
            .getRootPane(parent));
      }
   }

   /**
    * Sets the auxiliary component.
    *
    * @param component auxiliary component, or <code>null</code> to remove the
    *        current one
    */
   public void setAuxiliaryComponent(JComponent component) {
      // A null argument removes the current component, and does nothing if there is none. Passing
      // the component already held is a no-op, so it is never added twice.
      if ( component == null ) {
         if ( auxiliaryComponent != null ) {
            remove(auxiliaryComponent);
            auxiliaryComponent = null;
            revalidate();
            repaint();
         }
      } else if ( component != auxiliaryComponent ) {
         auxiliaryComponent = component;
         // The new component has no bounds until setBounds runs on this panel again.
         add(auxiliaryComponent);
         revalidate();
         repaint();
      }
   }

   public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x, y, width, height);
      // While the button exists, the parent must be a JScrollPane or null, or the cast below
      // throws ClassCastException.
      if ( clearFilterButton != null ) {
         JScrollPane pane = ( JScrollPane ) getParent();
         // 22 is ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS. With any other policy, or with no
         // parent, the button is moved out of sight.
         if ( pane != null && pane.getVerticalScrollBarPolicy() == 22 ) {
            Dimension dim = clearFilterButton.getPreferredSize();

            // Anchors the button 2 pixels from the right edge and 7 from the bottom. For example,
            // a 100x30 panel and a 13x13 preferred size give x = 100-13-2 = 85 and y = 30-13-7 =
            // 10.
            clearFilterButton.setBounds( ( int ) (getWidth() - dim.getWidth())
               - 2, getHeight() - dim.height - 7, dim.width, dim.height);
            if ( NokiaLookAndFeel.abortFlag != 0 ) {
               clearFilterButton.setBounds(-1, -1, 0, 0);
            }
         } else {
            // A zero-size box at (-1, -1) hides the button but keeps it as a child.
            clearFilterButton.setBounds(-1, -1, 0, 0);
         }
      }

      if ( auxiliaryComponent != null ) {
         Dimension size = auxiliaryComponent.getPreferredSize();
         // Fixed top inset for the centred component.
         int h = 3;
         // Centres the component horizontally with integer division. For example, panel width 100
         // and preferred width 41 give x = (100-41)/2 = 29 and y = 3.
         auxiliaryComponent.setBounds( ( int ) (getWidth() - size.getWidth()) / 2,
            h, size.width, size.height);
      }
   }

   public void setClearAllButtonActive(boolean flag) {
      // Only the icon's fill colour changes: true takes the colour for key strings[1], false the
      // one for strings[0]. No repaint is asked for, so the change shows on the next paint.
      filterIcon.setFillColor(flag ? GraphicsUtil.getColor(strings[1])
         : GraphicsUtil.getColor(strings[0]));
   }

   public void setClearFilterButtonShown(boolean flag) {
      if ( flag ) {
         // Each call with true builds a new JButton around the shared icon.
         clearFilterButton = new JButton(filterIcon);
         clearFilterButton.setRolloverIcon(filterIcon);
         clearFilterButton.setFocusable(false);
         GraphicsUtil.configureButton(clearFilterButton);

         clearFilterButton
            .setToolTipText(Messages.getString(strings[6]));
         clearFilterButton.setBorder(BorderFactory.createEmptyBorder());

         clearFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Outside a JScrollPane a click does nothing.
               if ( !(getParent() instanceof JScrollPane) ) {
                  return;
               }

               JScrollPane pane = ( JScrollPane ) getParent();
               // Editors are cleared only when the viewport holds a JTable and the column header
               // holds a JTableHeader whose UI is a FilterTableHeaderUI.
               if ( pane.getViewport().getView() instanceof JTable &&
                  (pane.getColumnHeader().getView() instanceof JTableHeader) ) {
                  JTableHeader header = ( JTableHeader ) pane.getColumnHeader()
                     .getView();
                  if ( header.getUI() instanceof FilterTableHeaderUI ) {
                     (( FilterTableHeaderUI ) header.getUI()).clearEditors();
                     repaint();
                  }
               }
            }
         });

         // The button stays unplaced until setBounds positions it.
         add(clearFilterButton);

         revalidate();
         repaint();

         if ( NokiaLookAndFeel.abortFlag == 0 ) {
            return;
         }
      }

      if ( clearFilterButton != null ) {
         // Clearing the field makes setBounds skip the button from then on.
         remove(clearFilterButton);
         clearFilterButton = null;

         revalidate();
         repaint();
      }
   }

   /**
    * Lookup table read by index: 0 to 3 are colour keys, 4 and 5 are client property keys, and 6
    * is the tooltip message key.
    */
   private static final String[] strings;

   // Strings are stored XOR-encoded and decoded once at class load.
   static {
      String[] decoded = new String[]{ "", "", "", "", "", "", "" };
      for ( int i = 0; i < decoded.length; i++ ) {
         char[] chars = decoded[i].toCharArray();
         for ( int j = 0; j < chars.length; j++ ) {
            int key;
            switch ( j % 5 ) {
               case 0:
                  key = 106;
                  break;
               case 1:
                  key = 73;
                  break;
               case 2:
                  key = 58;
                  break;
               case 3:
                  key = 115;
                  break;
               default:
                  key = 83;
                  break;
            }
            chars[j] = ( char ) (chars[j] ^ key);
         }
         decoded[i] = new String(chars).intern();
      }
      strings = decoded;
   }
}
