/*
 * Renders rows of an ObjectListModel with a per-row icon and font. iconFor reads the Counter at
 * the row index and gives the error icon to an unselected row whose first or second count is
 * positive, and the normal icon otherwise, including to every selected row.
 * getListCellRendererComponent lets the base renderer build the component, then sets bold or plain
 * from isBold. Here isBold always returns false, so only a subclass can make rows bold.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.Counter;
import com.nokia.em.bts.common.commissioning.model.ObjectListModel;
import com.nokia.em.bts.common.util.ui.BaseListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.icons.Icons;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;

public class HardwareListRenderer extends BaseListCellRenderer {
   
   /**
    * iconFor looks entries up by list index, so the model needs an entry for every row being
    * drawn.
    */
   protected ObjectListModel model;
   private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(HardwareListRenderer.class);
   /**
    * Both icons are loaded once and shared by all instances.
    */
   private static final ImageIcon errorIcon = Icons.errorIcon();
   private static final ImageIcon normalIcon = messages.getIcon(decode(""));
   
   /**
    * Restores a string constant that is stored XOR-masked.
    */
   private static String decode(String masked) {
      // Same position-based XOR as the other decode routines, with its own masks.
      char[] chars = masked.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 5) {
            case 0:
               mask = 73;
               break;
            case 1:
               mask = 90;
               break;
            case 2:
               mask = 86;
               break;
            case 3:
               mask = 23;
               break;
            default:
               mask = 52;
               break;
         }
         chars[index] = (char) (chars[index] ^ mask);
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }
       
   /**
    * @see com.nokia.em.bts.common.util.ui.BaseListCellRenderer#iconFor(JList, Object, int, boolean, boolean)
    */
   @Override
   public Icon iconFor(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      Icon icon;
      Counter pair = this.model.getEntryAt(index);
      // Example: counts (0, 3) on an unselected row give the error icon, while (2, 0) on a
      // selected row give the normal icon.
      if (!isSelected && pair.getFirst() > 0) {
         icon = errorIcon;
      } else if (!isSelected && pair.getSecond() > 0) {
         icon = errorIcon;
      } else {
         icon = normalIcon;
      }
      
      return icon;
      
   }
 
   public HardwareListRenderer(ObjectListModel model) {
      this.model = model;
   }
   
   /**
    * @see com.nokia.em.bts.common.util.ui.BaseListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
    */
   @Override
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      final int breakFlag = BalloonValidationView.breakFlag;

      // The font is set explicitly on both paths because the base component is reused, and a bold
      // font from one row would otherwise carry over to the next.
      Component rendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      
      if (isBold(index)) {
         Font bold = rendererComponent.getFont().deriveFont(Font.BOLD);
         rendererComponent.setFont(bold);
         // With a nonzero breakFlag a bold row is reverted to plain.
         if (breakFlag !=0){
            rendererComponent.setFont(rendererComponent.getFont().deriveFont(Font.PLAIN));
         }
      } else {
         rendererComponent.setFont(rendererComponent.getFont().deriveFont(Font.PLAIN));
      }
      
      return rendererComponent;
   }
   
   /**
    * Hook for subclasses; the base class never bolds a row.
    */
   protected boolean isBold(int index) {
      return false;
   }

}
