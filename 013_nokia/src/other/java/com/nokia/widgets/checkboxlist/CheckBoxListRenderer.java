/*
 * Renders each row of a check-box list as one reused panel: a check box on one side and a
 * highlight label on the other. The check state comes from the list's separate check selection
 * model, not from the row's list selection, and view rows are mapped through an
 * IndexMappedListModel when there is one. getListCellRendererComponent sets orientation, check
 * box, label, border and colours in turn and returns the same panel every time, so each step must
 * overwrite whatever the previous row left behind. The list passed in must be a CheckBoxList.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.labels.HighlightLabel;
import com.nokia.widgets.list.IndexMappedListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

public class CheckBoxListRenderer extends JPanel implements ListCellRenderer, Serializable {
   private static final long serialVersionUID = 1L;
   /**
    * Shared by all instances so the UIManager border lookup runs only once, on the first
    * construction.
    */
   private static boolean bordersLoaded;
   protected JCheckBox checkBox = null;
   protected HighlightLabel label;
   /**
    * Border for cells without focus, cached once, so a later look-and-feel change does not update
    * it.
    */
   protected static Border defaultBorder;
   /**
    * Read at the start of several methods; when it is zero the early returns take effect, and when
    * it is nonzero each construction also increments LafUtils.count.
    */
   public static int flag;
   private static final String[] strings;

   static {
      strings = new String[] {
         decode(""), decode(""), decode(""), decode(""), decode(""),
         decode(""), decode(""), decode(""), decode("")
      };
      bordersLoaded = false;
   }

   // Reverses the XOR obfuscation applied to the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 63;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 115;
            break;
         case 3:
            key = 79;
            break;
         default:
            key = 83;
            break;
         }
         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   public CheckBoxListRenderer() {
      super();
      int currentFlag = flag;
      if(!bordersLoaded) {
         defaultBorder = UIManager.getBorder(strings[4]);
         bordersLoaded = true;
      }

      this.checkBox = new JCheckBox();
      // Fixed 20x20 size, with an empty border, so the label sits directly beside the box.
      this.checkBox.setPreferredSize(new Dimension(20, 20));
      this.checkBox.putClientProperty(strings[2], strings[3]);
      this.checkBox.setOpaque(false);
      this.checkBox.setBackground(null);
      this.checkBox.setForeground(null);
      this.checkBox.setBorder(BorderFactory.createEmptyBorder());
      this.label = HighlightLabel.createEmptyJLabel();
      this.label.setOpaque(false);
      this.label.setBackground(null);
      // Publishes the check box width, 20, on the panel.
      this.putClientProperty(strings[5], this.checkBox.getPreferredSize().width);
      this.setLayout(new BorderLayout(0, 0));
      this.add(this.checkBox, strings[1]);
      this.add(this.label, strings[0]);
      if(currentFlag != 0) {
         int count = LafUtils.count;
         ++count;
         LafUtils.count = count;
      }

   }

   /**
    * Called once per visible row; because this panel is reused, the armed, rollover, icon and text
    * state must be reset on every call.
    */
   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      this.applyComponentOrientation(list.getComponentOrientation());
      this.updateCheckBox(list, index);
      this.updateLabel(list, value, isSelected);
      this.updateBorder(isSelected, cellHasFocus);
      this.updateColors(list, isSelected);
      return this;
   }

   /**
    * A selected row in a disabled list falls through to the normal colours. With flag at zero, a
    * selected row in an enabled list returns early and keeps the selection colours.
    */
   private void updateColors(JList list, boolean isSelected) {
      int currentFlag = flag;
      if(isSelected && list.isEnabled()) {
         this.setBackground(list.getSelectionBackground());
         this.setForeground(list.getSelectionForeground());
         if(currentFlag == 0) {
            return;
         }
      }

      this.setBackground(list.getBackground());
      this.setForeground(list.getForeground());
   }

   /**
    * A focused and selected cell first tries one UIManager border and falls back to a second if
    * that is null. Focused but unselected cells go straight to the second, and unfocused cells use
    * the cached defaultBorder.
    */
   private void updateBorder(boolean isSelected, boolean cellHasFocus) {
      Border border = null;
      if(cellHasFocus) {
         if(isSelected) {
            border = UIManager.getBorder(strings[8]);
         }

         if(border == null) {
            border = UIManager.getBorder(strings[7]);
         }
      } else {
         border = defaultBorder;
      }

      this.setBorder(border);
   }

   private void updateLabel(JList list, Object value, boolean isSelected) {
      int currentFlag = flag;
      this.label.setEnabled(list.isEnabled());
      this.label.setFont(list.getFont());
      // A single space, not an empty string, so a null or "" value still gives the label a text
      // line's height.
      String text = " ";
      // Icon values are shown as the icon alone; with flag at zero the method returns before the
      // text and foreground are touched.
      if(value instanceof Icon) {
         this.label.setIcon((Icon)value);
         this.label.setText("");
         if(currentFlag == 0) {
            return;
         }
      }

      this.label.setIcon(null);
      HighlightLabel target = this.label;
      if(value != null && !"".equals(value)) {
         text = value.toString();
      }

      target.setText(text);
      this.label.setForeground(isSelected?list.getSelectionForeground():list.getForeground());
   }

   /**
    * With no check selection model, the check box is left exactly as it was.
    */
   private void updateCheckBox(JList list, int index) {
      int currentFlag = flag;
      DefaultListSelectionModel selectionModel = ((CheckBoxList)list).getCheckSelectionModel();
      if(selectionModel != null) {
         // Enabled only when the list, the check-box column as a whole and this particular row all
         // allow it.
         boolean enabled = list.isEnabled() && ((CheckBoxList)list).isCheckBoxEnabled() && ((CheckBoxList)list).isCheckBoxEnabled(index);
         this.checkBox.setEnabled(enabled);
         this.checkBox.getModel().setArmed(false);
         // The selection model holds model indices, so a filtered view row 2 that maps to actual
         // index 5 shows the check state of index 5.
         int modelIndex = this.toModelIndex(list, index);
         this.checkBox.setSelected(selectionModel.isSelectedIndex(modelIndex));
         if(this.isRolloverCell(list, index)) {
            this.checkBox.getModel().setRollover(true);
            if(currentFlag == 0) {
               return;
            }
         }

         this.checkBox.getModel().setRollover(false);
      }

   }

   private int toModelIndex(JList list, int index) {
      // Falls back to the view index when the model does no index mapping.
      return list.getModel() instanceof IndexMappedListModel?((IndexMappedListModel)list.getModel()).getActualIndexAt(index):index;
   }

   /**
    * True only when the list's rollover point is set and not at (-1, -1), and it resolves to this
    * row.
    */
   private boolean isRolloverCell(JList list, int index) {
      Point rolloverPoint = (Point)list.getClientProperty(strings[6]);
      if(rolloverPoint != null && rolloverPoint.getX() != -1.0D && rolloverPoint.getY() != -1.0D) {
         int rolloverIndex = this.toModelIndex(list, list.locationToIndex(rolloverPoint));
         Rectangle cellBounds = list.getCellBounds(index, index);
         if(index == rolloverIndex) {
            // locationToIndex returns the nearest row even for a point below the last cell, so the
            // bounds check confirms the point is really inside this cell.
            return cellBounds.contains(rolloverPoint);
         }
      }

      return false;
   }

   /**
    * The UIResource marker lets look-and-feel code recognise this renderer as UI-installed and
    * replace it on a UI change.
    */
   public static class CheckBoxListRendererUIResource extends CheckBoxListRenderer implements UIResource {
   }
}
