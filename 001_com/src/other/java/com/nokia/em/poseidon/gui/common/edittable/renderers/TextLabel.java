/*
 * A JLabel used as the text part of ModifyIconCellRenderer, in which validate, revalidate, repaint
 * and boolean property events do nothing, and object property events are passed on for one
 * property name only. It keeps the renderer that created it in owner.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Rectangle;

import javax.swing.JLabel;

class TextLabel extends JLabel {
   final ModifyIconCellRenderer owner;

   TextLabel(ModifyIconCellRenderer owner) {
      super();
      this.owner = owner;
   }

   public void validate() {}
   public void revalidate() {}
   public void repaint(long tm, int x, int y, int width, int height) {}
   public void repaint(Rectangle r) { }
   public void firePropertyChange (String propertyName, boolean oldValue, boolean newValue) {}

   /**
    * Only the property named by propertyName still notifies listeners, and every other
    * object-valued change is dropped, so ordinary label updates cost no event dispatch.
    */
   protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
      if (TextLabel.propertyName.equals(propertyName)) {
         super.firePropertyChange(propertyName, oldValue, newValue);
      }
   }

   // The property name is stored XOR-masked and unmasked when the class is loaded.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int mask;
         switch (index % 5) {
            case 0: mask = 71; break;
            case 1: mask = 80; break;
            case 2: mask = 89; break;
            case 3: mask = 25; break;
            default: mask = 48; break;
         }
         chars[index] = (char) (chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   /**
    * Decoded once when the class loads, before any instance can fire an event.
    */
   private static final String propertyName = decode("");


}
