/*
 * A single shared PropertyChangeListener that stores a component's border insets, from
 * GraphicsUtil.getBorderInsets, as a client property. install writes the insets at once and then
 * listens for one named property, so later changes of it recompute and overwrite the stored
 * insets. uninstall removes the listener under the name in strings[1].
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/** Stores a component's border insets as a client property and keeps it updated. */
public class InsetsUpdater implements PropertyChangeListener {

   public static InsetsUpdater getInstance() { return instance; }

   public void install(Component c) {
      // The cast means only JComponents can be installed. Computing the insets before registering
      // means the client property exists even if the watched property never fires.
      updateInsets((JComponent) c);
      c.addPropertyChangeListener(strings[0], this);
   }

   public void uninstall(Component c) {
      c.removePropertyChangeListener(strings[1], this);
   }

   @Override
   public void propertyChange(PropertyChangeEvent pe) {
      // Events whose source is not a JComponent are ignored, since client properties exist only on
      // JComponent.
      if (!(pe.getSource() instanceof JComponent)) return;
      updateInsets((JComponent) pe.getSource());
   }

   private void updateInsets(JComponent c) {
      Insets insets = GraphicsUtil.getBorderInsets(c);
      c.putClientProperty(strings[2], insets);
   }

   private static final InsetsUpdater instance;

   static {
      // One eager instance is shared by every component it is installed on, so it keeps no
      // per-component state.
      instance = new InsetsUpdater();
   }

   private static final String[] strings;

   static {
      // Filled once at class initialisation. Index 0 is the property that install listens to, and
      // index 2 is the client-property key for the insets.
      strings = new String[3];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
   }

   /** XORs each character with a repeating five-value key. */
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      do {
         int k;
         switch (i % 5) {
            case 0: k = 1; break;
            case 1: k = 88; break;
            case 2: k = 74; break;
            case 3: k = 125; break;
            default: k = 80; break;
         }
         chars[i] ^= k;
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
