/*
 * Turns a resource name into a Swing ImageIcon, trying a classpath resource first and then the
 * name as a file path. It returns null and logs an error when neither source yields a loadable
 * image. The shared KeyStrokeBuilder.toggle flag forces the file-path attempt.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBuilder;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class IconBuilder implements ResourceBuilder
{
   //-------------------
   // Constants
   //-------------------
   private final static String messages = "".intern();

   //-------------------
   // Operations
   //-------------------
   @Override
   public Object build(String text)
   {
      ImageIcon icon = null;
      URL url = findResource(text);

      if (url != null)
      {
         icon = new ImageIcon(url);
      }
      // The file-path attempt runs when no resource was found. It also runs whenever
      // KeyStrokeBuilder.toggle is set, and then it replaces any icon already built from the URL.
      if (null == icon || KeyStrokeBuilder.toggle)
      {
         icon = new ImageIcon(text);
         // ImageIcon reports a width of -1 when the image failed to load, so the failure is logged
         // and null is returned instead of an empty icon.
         if (icon.getIconWidth() == -1)
         {
            Logger.getLogger(this.getClass()).error(messages + text);
            icon = null;
         }
      }
      return (icon);
   }

   protected URL findResource(String text)
   {
      URL url;

      // Class.getResource resolves a name relative to this class's package unless the name starts
      // with a slash.
      url = getClass().getResource(text);

      if (url == null && !text.startsWith(""))
      {
         url = getClass().getResource("" + text);
      }

      return (url);
   }
}
