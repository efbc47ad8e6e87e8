package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * Exports a tree either through a save dialog into a file or through a node exporter, falling
 * back to the default writer or exporter when none is given.
 */
public class TreeViewExporter implements TreeExporter
{
   Logger logger = Logger.getLogger(this.getClass());

   /**
    * Lets the user choose a target file, configured from the writer, and writes the tree into it.
    */
   @Override
   public void exportWithDialog(TreeWriter writer, Component ui, TreeNode2 root, String type,
                                String options)
   {
      // the writer can legitimately be null; need to handle that
      if (writer == null)
         writer = WriterFactory.getWriter(0);

      SaveFileDialogs.setFileFilter(writer.getFileFilter());
      SaveFileDialogs.setPrefix(writer.getSubtitle());
      SaveFileDialogs.setSuffix(writer.getFileExtension());
      SaveFileDialogs.setDialogTitle(writer.getDialogTitle());

      File f = SaveFileDialogs.chooseSaveFile(ui, type, options);
      if (f == null)
         return; //user cancelled operationn
      FileOutputStream out;
      try
      {
         out = new FileOutputStream(f);
      }
      catch (Exception e)
      {
         logger.error(errorMessage, e);
         return;
      }
      writer.writeTo(out, root, type);
   }

   /**
    * Exports the tree with the given exporter, or with the default exporter when none is given.
    */
   @Override
   public void exportTree(TreeNodeExporter writer, TreeNode2 root, String type)
   {
      // the exporter can legitimately be null; need to handle that
      if (writer == null)
      {
         ExporterFactory.getExporter(0).exportNode(root, type);
         return;
      }

      writer.exportNode(root, type);
   }

   /** Decodes a string literal stored XOR-scrambled in this class. */
   private static String unscramble(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 49;
               break;
            case 1:
               key = 119;
               break;
            case 2:
               key = 62;
               break;
            case 3:
               key = 88;
               break;
            default:
               key = 32;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String errorMessage = unscramble("");
}
