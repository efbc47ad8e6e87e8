/*
 * Collects, by reflection, the names of boolean no-argument methods that return true on an object.
 * Each public entry point picks a set of stop classes: the toggle button classes for buttons, or
 * one state class for other objects. The hierarchy walk then gathers true-valued properties level
 * by level from the concrete class upward, until a stop class is reached or the class chain runs
 * out. Each matching method name has a prefix cut off, whose length comes from the string table,
 * before it is stored.
 */
package com.nokia.em.bts.common.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.CustomToggleButton;

public class BooleanPropertyCollector {
   protected static Logger log = Logger.getLogger(BooleanPropertyCollector.class);
   /**
    * For buttons, the walk ends at whichever of these classes it reaches first, so methods
    * declared there and above are not scanned.
    */
   static final Class[] buttonTypes = new Class[]{CustomToggleButton.class, JToggleButton.class};
   static final Class[] excludedTypes = new Class[]{ScfUpdateState.class};
   static final String prefix = decode("");
   private static final String[] strings = new String[]{decode(""), decode(""), decode("")};

   // Reverses the XOR encoding applied to the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int mask;
         switch(index % 5) {
            case 0:
               mask = 16;
               break;
            case 1:
               mask = 47;
               break;
            case 2:
               mask = 22;
               break;
            case 3:
               mask = 42;
               break;
            default:
               mask = 23;
               break;
         }

         chars[index] = (char)(chars[index] ^ mask);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   public static Set<String> collectButtonProperties(JToggleButton button) {
      return collectPropertiesExcluding(button, buttonTypes);
   }

   public static Set<String> collectProperties(Object target) {
      return collectPropertiesExcluding(target, excludedTypes);
   }

   // Walks up the class hierarchy until one of the stop types is reached; superclass properties come first.
   private static Set<String> collectPropertiesExcluding(Object target, Class[] stopTypes) {
      // A null target yields an empty HashSet rather than the ordered set built otherwise.
      if(null == target) {
         return new HashSet<>();
      }

      Set<String> properties = new LinkedHashSet<>();
      Class type = target.getClass();
      // A null stop array walks the whole chain. The stop class itself is never scanned.
      while(type != null && (stopTypes == null || !Arrays.asList(stopTypes).contains(type))) {
         Set<String> declared = collectPropertiesOf(target, type);
         // Adding the names collected so far after this level's names puts superclass properties
         // first. For example, a subclass giving {A} and a superclass giving {B} produce {B, A}.
         declared.addAll(properties);
         properties = declared;
         type = type.getSuperclass();
      }

      return properties;
   }

   public static Set<String> collectPropertiesOf(Object target, Class type) {
      Set<String> properties = new LinkedHashSet<>();
      // Only methods declared on this exact class are returned, including private ones. The
      // caller's loop up the hierarchy covers inherited methods.
      Method[] methods = type.getDeclaredMethods();
      int count = methods.length;
      int index = 0;

      while(index < count) {
         Method method = methods[index];

         try {
            // A method qualifies only if its name starts with the prefix from the string table and
            // it takes no parameters.
            if(method.getName().startsWith(strings[0]) && method.getParameterTypes().length == 0) {
               // Both primitive boolean and boxed Boolean return types are accepted.
               if(method.getReturnType() == Boolean.TYPE || method.getReturnType() == Boolean.class) {
                  method.setAccessible(true);
                  // Only methods that return true are kept. A null result from a boxed method
                  // fails here and is handled by the catch below.
                  if(((Boolean)method.invoke(target, (Object[])null)).booleanValue()) {
                     properties.add(method.getName().substring(strings[2].length()));
                  }
               }
            }
         } catch (Exception e) {
            // A failure on one method is logged at debug level, and the scan moves on to the next
            // method.
            log.debug(strings[1], e);
         }

         ++index;
      }

      return properties;
   }
}
