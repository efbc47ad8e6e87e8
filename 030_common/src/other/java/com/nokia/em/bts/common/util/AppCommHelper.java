/*
 * Static helpers for sending messages through the application communication service and for
 * filling tree view models. A send looks up the AppCommProxy service from the runtime on each
 * call, wraps the id and payload in an AppCommMessage and hands back the reply, or null after
 * logging any failure. The tree helpers build Vector rows, with an optional blank separator row
 * ahead of a node. A separate mapping turns three numeric codes into small indices.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeCellValue;
import com.nokia.em.poseidon.gui.treeview.TreeViewModel;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;

import java.util.Vector;

import org.apache.log4j.Logger;

public final class AppCommHelper {
   private static Logger log = Logger.getLogger(AppCommHelper.class);
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

   // Reverses the XOR encoding applied to the string constants.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;
      do {
         int mask;
         switch(index % 5) {
            case 0:
               mask = 29;
               break;
            case 1:
               mask = 73;
               break;
            case 2:
               mask = 1;
               break;
            case 3:
               mask = 82;
               break;
            default:
               mask = 72;
               break;
         }

         chars[index] = (char)(chars[index] ^ mask);
         ++index;
      } while(index < chars.length);

      return new String(chars).intern();
   }

   public static Object sendAppCommMessage(int messageId, Object payload) {
      AppCommProxy proxy = (AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class);
      Object response = null;
      // The message is addressed with a fixed entry from the string table together with the
      // caller's id.
      AppCommMessage message = new AppCommMessage(strings[4], messageId, payload);

      // Any exception from the send is caught and only logged at debug level. Callers therefore
      // get null both when sending fails and when the reply itself is null.
      try {
         response = proxy.sendTo(message, strings[1]);
         log.debug(strings[0] + messageId);
         log.debug(strings[2] + response);
      } catch (Exception e) {
         log.debug(strings[3] + messageId, e);
      }

      return response;
   }

   public static void addTreeNode(TreeViewModel tree, String text, Integer style, String value, boolean withSeparator) {
      Vector row = new Vector();
      // The labelled cell is added only when both text and style are given, so a row may hold just
      // the value or be empty.
      if(text != null && style != null) {
         row.add(new TreeCellValue(text, style));
      }

      if(value != null) {
         row.add(value);
      }

      // The blank separator row is added before the node row, so it appears above the node.
      if(withSeparator) {
         addBlankRow(tree);
      }

      tree.addRow(row);
   }

   public static void addBlankRow(TreeViewModel tree) {
      Vector row = new Vector();
      // Two single-space cells give a visibly empty row.
      row.add(" ");
      row.add(" ");
      tree.addRow(row);
   }

   public static int codeToIndex(int code) {
      // For example, 17 yields 2, and any code other than 16, 17 or 18 yields 0.
      switch(code) {
      case 16:
         return 1;
      case 17:
         return 2;
      case 18:
         return 3;
      default:
         return 0;
      }
   }
}
