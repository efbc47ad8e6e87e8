/*
 * Supplies a split pane look-and-feel delegate built on the Metal one: createUI hands out a fresh
 * instance for each component, the divider is a SplitPaneDivider built with this delegate, and
 * property changes go to an inner handler. The handler first lets the basic handler react. Then,
 * for one watched property fired by this delegate's own split pane, it lays the pane out again,
 * and for a second watched property it queues a repaint on the event thread. Both property names
 * come from a two-entry table that a static initializer fills once, before any handler can run.
 */
package com.nokia.laf;

import com.nokia.laf.borders.BaseBorder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class SplitPaneUI extends MetalSplitPaneUI {
   protected SplitPaneUI() {
   }

   /**
    * Builds a new delegate on every call, so split panes never share delegate state; the component
    * argument is not used.
    */
   public static ComponentUI createUI(JComponent c) {
      return new SplitPaneUI();
   }

   protected void installDefaults() {
      super.installDefaults();
   }

   /**
    * Swing's basic delegate calls this during install to obtain the divider; this delegate is
    * passed to the divider's constructor.
    */
   public BasicSplitPaneDivider createDefaultDivider() {
      return new SplitPaneDivider(this);
   }

   protected PropertyChangeListener createPropertyChangeListener() {
      // The qualified inner-class form ties the handler to this delegate, which lets it read this
      // delegate's splitPane field.
      return this.new SplitPanePropertyHandler();
   }

   public class SplitPanePropertyHandler extends BasicSplitPaneUI.PropertyHandler {
      /**
       * Two property names: index 1 triggers a relayout of the pane, index 0 a deferred repaint.
       */
      private static final String[] propertyKeys;

      // Decodes the property names used below.
      static {
         String[] keys = new String[2];
         String[] target = keys;
         int slot = 0;
         String encoded = "";
         int step = -1;
         // Each pass of the labelled loop turns one encoded string into an interned name and
         // stores it in the current slot. Step -1 fills slot 0 and moves on to slot 1; step 0
         // fills slot 1 and publishes the array.
         decode: while(true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if(length <= 1) {
               state = 0;
            } else {
               state = 1;
            }

            while(true) {
               if(state == 0) {
                  char[] work = buffer;
                  int at = pos;
                  while(true) {
                     char ch = work[at];
                     int mask;
                     // The XOR mask cycles with the character position modulo 5.
                     switch(pos % 5) {
                     case 0:
                        mask = 92;
                        break;
                     case 1:
                        mask = 54;
                        break;
                     case 2:
                        mask = 113;
                        break;
                     case 3:
                        mask = 18;
                        break;
                     default:
                        mask = 11;
                        break;
                     }

                     work[at] = (char)(ch ^ mask);
                     ++pos;
                     if((limit = limit) != 0) {
                        break;
                     }

                     work = buffer;
                     at = limit;
                  }

                  state = 1;
                  continue;
               }

               // Once every character has been processed the buffer becomes a string, and the
               // switch on the step picks the next slot or ends the initializer.
               if((limit = limit) <= pos) {
                  String decoded = new String(buffer).intern();
                  int end = limit;
                  switch(current) {
                  case 0:
                     target[slot] = decoded;
                     // The array is assigned only after its last slot is written, so code reading
                     // the field sees both names set.
                     propertyKeys = keys;
                     break decode;
                  default:
                     target[slot] = decoded;
                     target = keys;
                     slot = 1;
                     encoded = "";
                     step = 0;
                     continue decode;
                  }
               }

               state = 0;
            }
         }
      }

      public SplitPanePropertyHandler() {
         super();
      }

      public void propertyChange(PropertyChangeEvent e) {
         // The basic handler runs first, so its own updates are in place before the extra work
         // here.
         super.propertyChange(e);
         // Only changes fired by this delegate's own split pane for the index-1 name force
         // doLayout.
         if(e.getSource() == SplitPaneUI.this.splitPane && propertyKeys[1].equals(e.getPropertyName())) {
            if(SplitPaneUI.this.splitPane == null) {
               return;
            }

            SplitPaneUI.this.splitPane.doLayout();
            // While BaseBorder.countingEnabled is false the method returns after the layout;
            // otherwise it goes on to the index-0 test as well.
            if(!BaseBorder.countingEnabled) {
               return;
            }
         }

         if(propertyKeys[0].equals(e.getPropertyName())) {
            // invokeLater defers the repaint until after the current event. The null check covers
            // splitPane being null by the time the task runs.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  if(SplitPaneUI.this.splitPane != null) {
                     SplitPaneUI.this.splitPane.repaint();
                  }

               }
            });
         }

      }
   }
}
