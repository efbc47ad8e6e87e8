/*
 * Renders each tree row by wrapping a delegate TreeCellRenderer and placing either a
 * TriStateCheckBox or an equally wide spacer beside the delegate's component. For a CheckBoxTree,
 * the box shows the row's TreeCheckModel state as checked, partially checked (pending) or
 * unchecked. Rollover and pressed looks come from tree client properties that store a row number
 * in their x coordinate. Calls made off the event dispatch thread queue the configuration with
 * invokeLater and return the panel unchanged. Tooltips and accessibility are taken from the
 * delegate, and the icon accessors require it to be a DefaultTreeCellRenderer.
 */
package com.nokia.widgets.checkboxtree;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer, Serializable, Accessible {
   protected TriStateCheckBox checkBox = null;
   protected TreeCellRenderer renderer;
   /**
    * As wide as the check box's default preferred width; it takes the box's slot on rows whose box
    * is hidden.
    */
   protected JComponent spacer = null;
   private static final String[] strings;

   static {
      strings = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")
      };
   }

   // Reverses the XOR obfuscation applied to the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 67;
            break;
         case 1:
            key = 90;
            break;
         case 2:
            key = 63;
            break;
         case 3:
            key = 45;
            break;
         default:
            key = 73;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   public CheckBoxTreeRenderer() {
      // With no delegate, configureCell adds neither the check box nor any row content until
      // setDefaultTreeRenderer supplies one.
      this((TreeCellRenderer)null);
   }

   public CheckBoxTreeRenderer(TreeCellRenderer renderer) {
      super();
      int currentFlag = CheckBoxTree.flag;
      this.setName(strings[1]);
      this.checkBox = new TriStateCheckBox();
      // The width is measured before setSizeVariant runs, so the spacer keeps the box's
      // default-size width.
      this.spacer = (JComponent)Box.createHorizontalStrut(this.checkBox.getPreferredSize().width);
      this.checkBox.setSizeVariant(strings[2]);
      this.checkBox.setName(strings[0]);
      this.checkBox.setOpaque(false);
      this.spacer.setOpaque(false);
      this.setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
      // 2 plus the box width, where the 2 matches the BorderLayout horizontal gap set below; e.g.
      // a 16-pixel box gives 18.
      this.putClientProperty(strings[3], 2 + this.checkBox.getPreferredSize().width);
      this.setLayout(new BorderLayout(2, 0));
      this.renderer = renderer;
      if(currentFlag != 0) {
         int count = LafUtils.count;
         ++count;
         LafUtils.count = count;
      }

   }

   public TreeCellRenderer getRenderer() {
      return this.renderer;
   }

   public void setDefaultTreeRenderer(TreeCellRenderer renderer) {
      this.renderer = renderer;
   }

   public TriStateCheckBox getCheckBox() {
      return this.checkBox;
   }

   @Override
   public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected, final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
      int currentFlag = CheckBoxTree.flag;
      if(!SwingUtilities.isEventDispatchThread()) {
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               CheckBoxTreeRenderer.this.configureCell(tree, value, selected, expanded, leaf, row, hasFocus);
            }
         });
         if(currentFlag == 0) {
            return this;
         }
      }

      this.configureCell(tree, value, selected, expanded, leaf, row, hasFocus);
      return this;
   }

   /**
    * Check state is applied only when the row has a path and the tree is a CheckBoxTree with a
    * check model; the delegate's component and the background are handled in every case.
    */
   private void configureCell(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      int currentFlag = CheckBoxTree.flag;
      this.applyComponentOrientation(tree.getComponentOrientation());
      TreePath path = tree.getPathForRow(row);
      if(path != null && tree instanceof CheckBoxTree) {
         TreeCheckModel checkModel = ((CheckBoxTree)tree).getCheckModel();
         if(checkModel != null) {
            this.checkBox.getModel().setArmed(false);
            this.checkBox.setEnabled(true);
            selection: {
               // Passing isPartialStateEnabled lets the model decide whether partially checked
               // descendants count as checked.
               if(checkModel.isPathChecked(path, checkModel.isPartialStateEnabled())) {
                  this.checkBox.setSelected(true);
                  if(currentFlag == 0) {
                     break selection;
                  }
               }

               // A partially checked path shows the box as pending only while partial state is
               // enabled; otherwise it is shown unchecked.
               if(checkModel.isPartialStateEnabled() && checkModel.isPartiallyChecked(path)) {
                  this.checkBox.setPending(true);
                  if(currentFlag != 0) {
                     this.checkBox.setSelected(false);
                  }
               } else {
                  this.checkBox.setSelected(false);
               }
            }

            // This overrides the setEnabled(true) above, using the tree, the whole check-box
            // column and this path.
            boolean enabled = tree.isEnabled() && ((CheckBoxTree)tree).isCheckBoxEnabled() && ((CheckBoxTree)tree).isCheckBoxEnabled(path);
            this.checkBox.setEnabled(enabled);
            // The x coordinate of these points holds the affected row.
            Point rolloverPoint = (Point)tree.getClientProperty(strings[4]);
            if(rolloverPoint != null) {
               if(row == (int)rolloverPoint.getX()) {
                  this.checkBox.getModel().setRollover(true);
                  if(currentFlag != 0) {
                     this.checkBox.getModel().setRollover(false);
                  }
               } else {
                  this.checkBox.getModel().setRollover(false);
               }
            }

            // A press on this row marks the box both pressed and armed so it draws as pushed; any
            // other row clears only pressed.
            Point pressedPoint = (Point)tree.getClientProperty(strings[6]);
            if(pressedPoint != null) {
               if(row == (int)pressedPoint.getX()) {
                  this.checkBox.getModel().setPressed(true);
                  this.checkBox.getModel().setArmed(true);
                  if(currentFlag != 0) {
                     this.checkBox.getModel().setPressed(false);
                  }
               } else {
                  this.checkBox.getModel().setPressed(false);
               }
            }
         }
      }

      if(this.renderer != null) {
         // The delegate is asked for its component on every call so its text and icon match this
         // row.
         JComponent rendererComponent = (JComponent)this.renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
         // The box is shown when visibility cannot be checked, meaning no path or a tree that is
         // not a CheckBoxTree; otherwise the check-box-visibility test decides.
         if(path == null || !(tree instanceof CheckBoxTree) || ((CheckBoxTree)tree).isCheckBoxVisible(path)) {
            this.remove(this.spacer);
            this.add(this.checkBox, strings[7]);
            if(currentFlag != 0) {
               this.remove(this.checkBox);
               this.add(this.spacer, strings[5]);
            }
         } else {
            this.remove(this.checkBox);
            this.add(this.spacer, strings[5]);
         }

         // Added without a constraint, so BorderLayout puts the delegate's component in the
         // centre.
         this.add(rendererComponent);
      }

      // Selected rows take a UIManager colour; all other rows are plain white.
      this.setBackground(selected?UIManager.getColor(strings[8]):Color.WHITE);
   }

   @Override
   public String getToolTipText(MouseEvent event) {
      if(this.renderer instanceof JComponent) {
         // Shift the point past the check box into the delegate renderer's coordinates.
         Point point = event.getPoint();
         // E.g. a mouse x of 30 with a 20-pixel check box becomes x 10 in the delegate's space.
         point.translate(-this.checkBox.getWidth(), 0);
         MouseEvent rendererEvent = new MouseEvent((JComponent)this.renderer, event.getID(), event.getWhen(), event.getModifiers(), point.x, point.y, event.getClickCount(), event.isPopupTrigger());
         String toolTipText = ((JComponent)this.renderer).getToolTipText(rendererEvent);
         if(toolTipText != null) {
            return toolTipText;
         }
      }

      return super.getToolTipText(event);
   }

   /**
    * The icon setters and the getters below require the delegate to be a DefaultTreeCellRenderer;
    * any other type fails the cast.
    */
   public void setOpenIcon(Icon icon) {
      ((DefaultTreeCellRenderer)this.renderer).setOpenIcon(icon);
   }

   public Icon getOpenIcon2() {
      return ((DefaultTreeCellRenderer)this.renderer).getOpenIcon();
   }

   public void setClosedIcon(Icon icon) {
      ((DefaultTreeCellRenderer)this.renderer).setClosedIcon(icon);
   }

   public Icon getClosedIcon2() {
      return ((DefaultTreeCellRenderer)this.renderer).getClosedIcon();
   }

   public void setLeafIcon(Icon icon) {
      ((DefaultTreeCellRenderer)this.renderer).setLeafIcon(icon);
   }

   public Icon getLeafIcon2() {
      return ((DefaultTreeCellRenderer)this.renderer).getLeafIcon();
   }

   @Override
   public AccessibleContext getAccessibleContext() {
      if(this.accessibleContext == null && this.renderer instanceof JComponent) {
         this.accessibleContext = ((JComponent)this.renderer).getAccessibleContext();
      }

      return this.accessibleContext;
   }
}
