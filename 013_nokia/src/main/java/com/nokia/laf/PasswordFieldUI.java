/*
 * Password field delegate, one per component, that installs helper objects with its listeners and
 * removes them on uninstall, replaces the caret, wraps the keymap for read-only fields, and draws
 * its own field background and overlay around the basic text painting. A static initializer fills
 * a three-slot key table used for a client property default.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Nokia Look and Feel password field class
 */
public class PasswordFieldUI extends BasicPasswordFieldUI {

   /**
    * Text helper created with the UI's property prefix.
    */
   protected com.nokia.laf.text.NetTextComponentHandler textHelper = null;

   /**
    * Helper attached to the component while the listeners are installed.
    */
   protected MousePositionTracker handler;
   /**
    * Slot 0 is a UIManager key, slot 1 the client property written from it, and slot 2 the client
    * property whose presence prevents that write.
    */
   private static final String[] strings;

    static {
        // The first pass (d is -1) fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and
        // publishes the table.
        String[] stringsP = new String[3];
        String[] ss = stringsP;
        int c = 0;
        String st = "";
        int d = -1;
L0:     while (true) {
            int d2 = d;
            char[] pwc = st.toCharArray();
            int lPwc = pwc.length;
            int k = 0;
            int n = lPwc;
            char[] ps = pwc;
            int s;
            if (lPwc > 1) {
                s = 1;
            } else {
                s = 0;
            }
            while (true) {
                if (s == 0) {
                    int numRef = k;
                    char[] charRef = ps;
                    while (true) {
                        char pl = charRef[numRef];
                        int p;
                         // The key is chosen by character position modulo 5 and XORed into each
                         // character in place.
                         switch (k % 5) {
                            case 0:  p = 102 /*f*/;
                               break;
                            case 1:  p = 116 /*t*/;
                               break;
                            case 2:  p = 43 /*+*/;
                               break;
                            case 3:  p = 126 /*~*/;
                               break;
                            default: p = 97 /*a*/;
                               break;
                        	}
                        		charRef[numRef] = (char) (pl ^ p);
                        		
                        k++;
                        if ((n = n) != 0) {
                            break;
                        }
                        charRef = ps;
                        numRef = n;
                    }
                    s = 1;
                } else {
                    if ((n = n) > k) {
                        s = 0;
                    } else {
                        String st2 = (new String(ps)).intern();
                        int numRef2 = n;
                        switch (d2) {
                            case 0:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 2;
                                st = "";
                                d = 1;
                                continue L0;
                            case 1:
                                ss[c] = st2;
                        strings = stringsP;                    
                                break L0;
                            default:
                                ss[c] = st2;
                                ss = stringsP;
                                c = 1;
                                st = "";
                                d = 0;
                                continue L0;
                        }
                    }
                }
            }
        }
	}

   /**
    * Creates ui objects.
    * 
    * @param c the component
    * @return a new password field UI
    */
   public static ComponentUI createUI(JComponent c) {
      // A new delegate per component, so textHelper and handler belong to a single field.
      return new PasswordFieldUI();
   }

   /**
    * {@inheritDoc}
    */
   protected void installDefaults() {
      super.installDefaults();

      // Copies the UIManager value into property strings[1] only when strings[2] is absent; a
      // field that already has strings[2] keeps its settings.
      if (getComponent().getClientProperty(
            strings[2]) == null) {
         getComponent().putClientProperty(
               strings[1],
               UIManager.get(strings[0]));
      }

      // Non-opaque so that BasicTextUI.paintSafely does not fill the background itself;
      // paintSafely below draws it through paintBackground instead.
      getComponent().setOpaque(false);
   }

   /**
    * {@inheritDoc}
    */
   protected void installListeners() {
      super.installListeners();
      // Both helpers are created here and released in uninstallListeners, which dereferences them,
      // so installListeners must run before uninstallListeners.
      textHelper = new com.nokia.laf.text.NetTextComponentHandler(getPropertyPrefix(), getComponent());
      LafUpdateListener.getInstance().install(getComponent());
      handler = new MousePositionTracker();
      handler.install(getComponent());
   }

   /**
    * {@inheritDoc}
    */
   protected void installKeyboardActions() {
      super.installKeyboardActions();
      GraphicsUtil.installKeyBindings(getComponent());
   }

   /**
    * {@inheritDoc}
    */
   protected Keymap createKeymap() {
      Keymap map = super.createKeymap();
      // Read-only state is tested only when the keymap is created, and the default keymap is
      // wrapped rather than replaced.
      if (ComponentUtil.isReadOnly(getComponent()) == true) {
         map = new com.nokia.laf.text.ReadOnlyKeymap(map);
      }

      return map;
   }

   /**
    * {@inheritDoc}
    */
   protected void uninstallListeners() {
      super.uninstallListeners();
      // Removes each helper installed in installListeners from the same component.
      textHelper.uninstallFrom(getComponent());
      handler.uninstall(getComponent());
      LafUpdateListener.getInstance().uninstall(getComponent());
   }

   /**
    * {@inheritDoc}
    */
   protected Caret createCaret() {
      return new NetCaret();
   }

   /**
    * {@inheritDoc}
    */
   protected void paintSafely(Graphics g) {
      // Order matters: hints first so all drawing uses them, then the field background, then the
      // basic text, and the overlay last so it lies on top.
      NokiaLookAndFeel.applyRenderingHints(g);
      paintBackground(g);
      super.paintSafely(g);    
      GraphicsUtil.paintOverlay(g, getComponent());
   }
   
   /**
    * {@inheritDoc}
    */
   protected void paintBackground(Graphics g) {
		// Replaces the basic background fill with the look and feel's field background;
		// paintSafely calls it explicitly because the field is non-opaque.
		GraphicsUtil.paintFieldBackground(g, getComponent());      
   }
   
}
