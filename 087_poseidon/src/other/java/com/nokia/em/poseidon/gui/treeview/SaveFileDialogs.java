/*
 * Shows a save-file chooser whose default file name, filter, starting directory and message come
 * from static settings put in place by the setters. Callers set prefix, suffix and dialog title
 * first and then call chooseSaveFile. That method strips spaces from its names, builds a default
 * name with buildFileName, fills a SaveChooserBuilder, shows the chooser and returns the selected
 * file. Resource strings are kept encoded and decoded by unscramble when the class is loaded.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserBuilder;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.util.Preferences;
import com.nokia.em.poseidon.util.file.ExtensionFileFilter;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.filechooser.FileFilter;

/**
 * Dialogs for saving files, etc.
 */
public class SaveFileDialogs
{
   private static final String defaultExtension = unscramble("");

   /**
    * Prefix and suffix are static, so a value stays in force for every later call until a setter
    * replaces it.
    */
   private static String prefix = null;
   private static String suffix = null;
   public static void setFileFilter(FileFilter f){};
   public static void setPrefix(String s){ SaveFileDialogs.prefix = s; }
   public static void setSuffix(String s){ SaveFileDialogs.suffix = s; }
   /**
    * Used as the MessageFormat pattern for the chooser message, with the unstripped options as
    * argument {0}, so it must be set before chooseSaveFile.
    */
   private static String dialogTitle;
   public static void setDialogTitle(String s) { dialogTitle = s; }

   /**
    * Null passes through unchanged. Otherwise the ends are trimmed and every inner space is
    * removed, so " My Report " becomes "MyReport".
    */
   private static String stripSpaces(String s)
   {
      if (s == null)
         return s;
      
      s = s.trim();
      s = s.replace(" ", "");
      return s;
   }

   public static File chooseSaveFile(Component parent, String options, String type)
   {
      SaveChooser chooser = SaveChooserFactory.getChooser(parent);
      SaveChooserBuilder builder = chooser.getBuilder();
      
      // choose a default file name
      String defaultString = buildFileName(stripSpaces(options), stripSpaces(type));
      builder.setDefaultFile(defaultString);
      builder.setApproveText(resourceStrings[1]);
      builder.setPreferences(Preferences.getInstance());
      builder.setDirectory(PoseidonRuntime.getInstance().getConfigLocation());
      // Unlike the default file name, the message uses options with its spaces kept.
      builder.setMessage(MessageFormat.format(dialogTitle, options));

      ((SaveFileChooser)chooser.getFileChooser()).setSettingsKey(builder.getSettingsKey());

      LocalizedNode messages = I18nManager.getInstance().getNode(SaveFileDialogs.class);

      // The localized pattern is looked up by one resource string and filled with two others as
      // arguments 0 and 1.
      String description = MessageFormat.format(
         messages.getString(resourceStrings[4]),
         new Object[]{resourceStrings[0], resourceStrings[3]});
      builder.addFileFilter(new ExtensionFileFilter(resourceStrings[2],
                            description));
      chooser.setShowing(true);
      // The selected file is read only after the chooser has been shown.
      return chooser.getSelectedFile();
   }

   /**
    * Constructs a file name for the file chooser. If a prefix is set, it is prefix and suffix;
    * otherwise it is built from the given names, the current date and the suffix.
    */
   private static String buildFileName(String baseFileName, String extension)
   {
      // A set prefix takes precedence: the names and date are ignored, and with suffix ".txt" a
      // prefix "Summary" gives "Summary.txt".
      if (prefix != null)
      {
         if (suffix == null)
            return prefix;
         return prefix +""+ suffix;
      }

      SimpleDateFormat nameSdf = new SimpleDateFormat(resourceStrings[5]);
      StringBuffer buff = new StringBuffer();

      // Pieces are joined as base name, type, date, suffix, and any null piece is skipped.
      if (baseFileName != null)
         buff.append(baseFileName +"");
      if (extension != null)
         buff.append(extension +"");
      buff.append(nameSdf.format(new Date()));
      if (suffix != null)
         buff.append(""+ suffix);

      return buff.toString();
   }

   /** Decodes a string literal stored XOR-scrambled in this class. */
   private static String unscramble(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         // The key cycles every five characters, so position 5 reuses the key of position 0.
         switch (i % 5)
         {
            case 0:
               key = 43;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 23;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 38;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * chooseSaveFile uses entries 0 to 4, and buildFileName uses entry 5 as its date pattern.
    */
   private static final String[] resourceStrings = new String[]
   {
      /**0*/ unscramble(""),
      /**1*/ unscramble(""),
      /**2*/ unscramble(""),
      /**3*/ unscramble(""),
      /**4*/ unscramble(""),
      /**5*/ unscramble(""),
   };
}
