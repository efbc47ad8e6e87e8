package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.util.helper.Exportable;
import com.nokia.em.poseidon.util.helper.SummaryHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DateFormat;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * TreeDocumentWriter exports a TreeNode tree to an output stream.
 */
public class TreeDocumentWriter implements TreeWriter, Exportable
{
   public TreeDocumentWriter()
   {
      messages = I18nManager.getInstance().getNode(this.getClass());
   }

   /* TreeWriter methods */

   /**
    * {@inheritDoc}
    */
   @Override
   public void writeTo(OutputStream stream, TreeNode2 rootNode, String reportTitle)
   {
      initialize(stream, rootNode, reportTitle);
      // make a new helper object; it calls into us
      documentHelper = new SummaryHelper(this);
      writeDocument();
   }

   /* Exportable methods */
   @Override
   public PrintWriter getWriter()
   {
      return writer;
   }

   @Override
   public String getTitle()
   {
      return title;
   }

   /**
    * Prepare to write out a document to the designated output stream.
    */
   public void initialize(OutputStream stream, TreeNode2 rootNode, String reportTitle)
   {
      logger.debug(resourceStrings[4]+ Charset.defaultCharset());

      try
      {
         logger.debug(resourceStrings[5]);
         writer = new PrintWriter(new BufferedWriter(
            new OutputStreamWriter(stream, resourceStrings[6])));
         long size = getStreamSize(stream);
         // an empty target starts with the Unicode byte order mark, otherwise with a new line
         if (size == 0)
         {
            writer.print('\uFEFF');
         }
         else
         {
            writer.println();
         }
      }
      catch (UnsupportedEncodingException e)
      {
         logger.warn(resourceStrings[3], e);
         writer = new PrintWriter(stream);
      }
      currentNode = rootNode;
      this.title = reportTitle;
      columnWidth = Math.max(columnWidth, measureWidth(rootNode, -INDENT_STEP));
   }

   /**
    * Get size of the underlying stream. Currently, we know only about FileOutputStreams which have
    * channels; for all other streams, return -1.
    * @param stream output stream
    * @return size of stream, or -1 if unknown
    */
   private long getStreamSize(OutputStream stream)
   {
      long size = -1;
      if (stream instanceof FileOutputStream)
      {
         FileOutputStream fos = (FileOutputStream) stream;
         try
         {
            size = fos.getChannel().size();
         }
         catch (IOException e)
         {
            throw new IllegalArgumentException(resourceStrings[7]);
         }
      }
      return size;
   }

   /** Write the document we've been set up to write. */
   private void writeDocument()
   {
      beginDocument();
      synchronized (currentNode)
      {
         writeNode(currentNode, 0, false);
      }
      writer.println();
      endDocument();
      writer.flush();
      writer.close();
   }

   /* TreeWriter methods */

   /**
    * Get a file filter for the type of file we can write.
    */
   @Override
   public FileFilter getFileFilter()
   {
      return new TextFileFilter();
   }

   /**
    * Return a subtitle used to differentiate among the binding's file types.
    */
   @Override
   public String getSubtitle()
   {
      return null;
   }

   /**
    * Return the file extension of the written files.
    */
   @Override
   public String getFileExtension()
   {
      return resourceStrings[8];
   }

   @Override
   public String getDialogTitle()
   {
      return messages.getString(resourceStrings[0]);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setDateFormat(DateFormat fmt)
   {
   }

   /**
    * Recursively traverses the tree writing nodes beneath the supplied node. This method is
    * sensitive to content type and writes the content appropriately.
    */
   private void writeNode(TreeNode2 node, int depth, boolean checkNode)
   {
      switch (node.getType())
      {
         case 1:
            // outside of a recursive call the parent's label is written one level up
            if (!checkNode)
            {
               int parentDepth = depth > 0 ? depth - 1 : 0;
               writeNodeLabel(node.getParent(), parentDepth);
            }
         case 0:
            writeNodeLabel(node, depth);
            TreeNode2[] childTemp = null;
            try
            {
               childTemp = ((FolderItem)node).getChildren();
            }
            catch (UnsupportedOperationException unse)
            {
            }
            TreeNode2[] children = childTemp;
            if (children != null)
            {
               for (int i = 0; i < children.length; i++)
               {
                  if (i != 0)
                  {
                     // don't write a new line for table tree node
                     if( !(children[i] instanceof TableTreeNode) )
                        writer.println();
                  }
                  writeNode(children[i], depth + 1, true);
               }
            }
            break;

         case 2:
            // write out the rows of the table node
            Object[] tableRows = ((TableTreeNode)node).getRows();
            if (tableRows != null)
            {
               for (int i = 0; i < tableRows.length; i++)
               {
                  writer.println(indent(depth) + tableRows[i]);
               }
            }

            break;
         default:
            break;
      }
   }

   /** Indents according to level. */
   private String indent(int level)
   {
      StringBuilder result = new StringBuilder();
      for (int i = 0; i < level; i++)
      {
         result.append(" ");
      }
      return result.toString();
   }

   /**
    * Writes the supplied node's name indented according to level, framed by padding lines.
    */
   private void writeNodeLabel(TreeNode2 node, int level)
   {
      try
      {
         if (!((FolderItem)node).getName().equals(resourceStrings[1]))
         {
            writePadding(level);
            writer.println(indent(level) + ((FolderItem)node).getName());
            writePadding(level);
         }
      }
      catch (IllegalArgumentException ex)
      {
         throw ex;
      }
   }

   /**
    * Make ready for document output.
    */
   private void beginDocument()
   {
      documentHelper.begin();
   }

   /**
    * Finish off the document output that started with beginDocument().
    */
   private void endDocument()
   {
      documentHelper.end();
   }

   /**
    * Writes a padding line over the column width for the given indent level.
    */
   protected void writePadding(int level)
   {
      for (int i = 0; i < columnWidth; i++)
      {
         if (i < level)
            writer.print(" ");
         else
            writer.print("");
      }
      writer.println();
   }

   /**
    * Recursively measure the supplied tree as it would be rendered by this writer.
    */
   private int measureWidth(TreeNode2 node, int depth)
   {
      int npad = 0;
      switch (node.getType())
      {
         case 0:
         case 1:
            if (!((FolderItem)node).getName().equals(resourceStrings[2]))
               npad = Math.max(npad, (indent(depth) + ((FolderItem)node).getName()).length());
            TreeNode2 [] children = ((FolderItem)node).getChildren();
            if (children != null)
            {
               for (int i = 0; i < children.length; i++)
               {
                  npad = Math.max(npad, measureWidth(children[i], depth + INDENT_STEP));
               }
            }
            break;

         case 2:
            // measure the rows of the table node
            Object[] tableRows = ((TableTreeNode)node).getRows();
            if (tableRows != null)
            {
               for (int i = 0; i < tableRows.length; i++)
               {
                  // add to the pad the length of the table row
                  npad = Math.max(npad, (indent(depth) + tableRows[i]).length());
               }
            }
         default:
            break;
      }
      return npad;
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
               key = 88;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 121;
               break;
            default:
               key = 10;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /** File extension filter for the written files. */
   private static class TextFileFilter extends FileFilter
   {
      private static final String[] filterStrings = new String[]
      {
         /**0*/ unscrambleFilterString(""),
         /**1*/ unscrambleFilterString(""),
      };

      private String extension = filterStrings[1];

      public TextFileFilter()
      {
      }

      @Override
      public boolean accept(File f)
      {
         if (f.isDirectory())
            return true;
         return f.getName().endsWith(extension);
      }

      @Override
      public String getDescription()
      {
         return filterStrings[0];
      }

      /** Decodes a string literal stored XOR-scrambled in this class. */
      private static String unscrambleFilterString(String s)
      {
         char[] chars = s.toCharArray();
         for (int i = 0; i < chars.length; i++)
         {
            int key;
            switch (i % 5)
            {
               case 0:
                  key = 32;
                  break;
               case 1:
                  key = 65;
                  break;
               case 2:
                  key = 68;
                  break;
               case 3:
                  key = 61;
                  break;
               default:
                  key = 94;
                  break;
            }
            chars[i] = (char) (chars[i] ^ key);
         }
         return new String(chars).intern();
      }
   }

   /** Current node. */
   private TreeNode2 currentNode;

   /** Document title. */
   private String title;

   /** Writer to which we export. */
   private PrintWriter writer;

   /** Insets for indenting nodes. */
   private static final int INDENT_STEP = 2;

   /** Required column width. */
   private int columnWidth = 100;

   /** Logging facility. */
   private Logger logger = Logger.getLogger(TreeDocumentWriter.class);

   private LocalizedNode messages;

   private SummaryHelper documentHelper;

   /**
    * Strings returned by methods of this class.
    */
   private static final String[] resourceStrings = new String[]
   {
      /**0*/ unscramble(""),
      /**1*/ unscramble(""),
      /**2*/ unscramble(""),
      /**3*/ unscramble(""),
      /**4*/ unscramble(""),
      /**5*/ unscramble(""),
      /**6*/ unscramble(""),
      /**7*/ unscramble(""),
      /**8*/ unscramble(""),
   };
}
