/*
 * A single shared listener that rebuilds a component's UI when a watched property changes. install
 * registers it under the name in strings[2], and uninstall removes it under the name in
 * strings[0]. A change event acts only when its property name equals strings[1].
 */
package com.nokia.laf.util;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/** Refreshes a component's UI when a watched property changes. */
public class LafRefreshListener implements PropertyChangeListener {

   public static LafRefreshListener getInstance() { return instance; }

   public void install(Component c) {
      c.addPropertyChangeListener(strings[2], this);
   }

   public void uninstall(Component c) {
      c.removePropertyChangeListener(strings[0], this);
   }

   @Override
   public void propertyChange(PropertyChangeEvent pe) {
      // Only JComponents have updateUI, so events from other sources are ignored.
      if (!(pe.getSource() instanceof JComponent)) return;
      JComponent c = (JComponent) pe.getSource();
      String prop = pe.getPropertyName();
      // Calling equals on the stored string means a null property name simply fails the match.
      if (strings[1].equals(prop)) {
         // The delegate is reinstalled first so that revalidate lays out with the new UI's sizes
         // and repaint then draws with it.
         c.updateUI();
         c.revalidate();
         c.repaint();
      }
   }

   private static final LafRefreshListener instance;

   static {
      // One eager instance is shared by every component it is installed on, and it holds no
      // per-component state.
      instance = new LafRefreshListener();
   }

   private static final String[] strings;

   static {
      // Filled once at class initialisation, before install or propertyChange can use the names.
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
            case 0: k = 40; break;
            case 1: k = 71; break;
            case 2: k = 76; break;
            case 3: k = 102; break;
            default: k = 35; break;
         }
         chars[i] ^= k;
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
}
