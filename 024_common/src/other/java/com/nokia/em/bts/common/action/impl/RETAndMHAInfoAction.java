/*
 * Shows RET and MHA information. showInfo opens a new SiteInfoDialog with two bundle-translated
 * keys and then may flip ActiveTestAction.active, depending on ScfUpdateFlags.enabled. The class
 * extends AbstractUiAction directly and builds its two key strings once in a static initializer.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.services.ui.action.AbstractUiAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

import java.awt.event.ActionEvent;

/**
 * Show site information action for RET information.
 */
public class RETAndMHAInfoAction extends AbstractUiAction {

   private static final String[] KEYS = new String[2];
   // Decodes the XOR-encoded keys
   static {
      String[] encoded = { "", "" };
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         // Uses the same five-value XOR cycle as elsewhere. Character 3 of an entry uses key 72,
         // since 3 % 5 = 3, and character 5 wraps back to 27.
         for (int i = 0, key; i < chars.length; i++) {
            switch (i % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 72;
               break;
            case 2:
               key = 91;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 84;
               break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         KEYS[index] = new String(chars).intern();
      }
   }

   /**
    * Default constructor
    */
   public RETAndMHAInfoAction() {
      // The action is named by getSimpleName, the class name without its package.
      super(RETAndMHAInfoAction.class.getSimpleName());
   }

   /**
    * Shows RET and MHA information in the site info dialog.
    * 
    * @param e
    *           action event
    */
   public void showInfo(ActionEvent e) {
      // The value is captured before the dialog opens.
      boolean active = ActiveTestAction.active;
      String[] keys = { messages.getString(KEYS[0]), messages.getString(KEYS[1]) };
      new SiteInfoDialog().show(keys);
      // When enabled is true, active is set to the inverse of the captured value; for example, a
      // captured false gives true. When enabled is false, active is left untouched.
      if (ScfUpdateFlags.enabled) {
         ActiveTestAction.active = !active;
      }
   }
}
