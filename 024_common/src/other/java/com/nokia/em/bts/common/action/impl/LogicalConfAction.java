/*
 * Logical configuration action. createTask returns a command that opens a new SiteInfoDialog with
 * one key. That key is held in a constant that a static initializer builds once, when the nested
 * class loads.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoDialog;

/**
 * Logical conf action.
 * 
 */
public class LogicalConfAction extends BTSAction {

   public LogicalConfAction() {
      super(LogicalConfAction.class);
   }

   @Override
   public ActionTask createTask() {
      return new LogicalConfCommand();
   }

   private static class LogicalConfCommand implements ActionTask {

      private static final String KEY;
      // Decodes the XOR-encoded key
      static {
         // Each character is XORed with one of five values chosen by its index modulo 5, so the
         // pattern repeats every five characters. For index 7, 7 % 5 = 2, which selects 92.
         char[] chars = "".toCharArray();
         for (int i = 0, key; i < chars.length; i++) {
            switch (i % 5) {
            case 0:
               key = 115;
               break;
            case 1:
               key = 105;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 118;
               break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         // Interning makes the key share the pooled instance of any equal string.
         KEY = new String(chars).intern();
      }

      /**
       * Executes task.
       */
      @Override
      public void execute() {
         // Each execution opens its own dialog with the same single key.
         String[] keys = { KEY };
         new SiteInfoDialog().show(keys);
      }
   }
}
