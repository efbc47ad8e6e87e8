package com.jalsalor.laf.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * The buttons and combo boxes whose UIs of the look and feel are installed: a UI registers its
 * component on install and unregisters it on uninstall. The components are held weakly, so a
 * component that is dropped without its UI being uninstalled does not stay in memory.
 */
public final class ButtonRegistry
{
   private static final ButtonRegistry INSTANCE = new ButtonRegistry();

   /**
    * Weak keys let a dropped component leave the map, and the synchronized wrapper serialises
    * register and unregister across threads. The Boolean value only marks membership.
    */
   private final Map<JComponent, Boolean> components = Collections.synchronizedMap(new WeakHashMap<JComponent, Boolean>());

   private ButtonRegistry()
   {
   }

   public static ButtonRegistry getInstance()
   {
      return INSTANCE;
   }

   public void register(JComponent component)
   {
      // Registering twice keeps a single entry, and unregistering an absent component does
      // nothing.
      components.put(component, Boolean.TRUE);
   }

   public void unregister(JComponent component)
   {
      components.remove(component);
   }
}
