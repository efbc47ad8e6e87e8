package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * File filter that accepts files whose name matches one of two patterns and converts them.
 */
public class BtsErrorHandler implements ScenarioListener
{

   private Logger logger = Logger.getLogger(getClass());
   private static final String[] TEXTS;

   static
   {
      TEXTS = new String[]
               {
                  ("").intern(),
                  ("").intern(),
                  ("").intern(),
                  ("").intern(),
                  ("").intern()
               };
   }

   /**
    * File filter.
    *
    * @param name - name of the file
    * @return <code>true</code> if the name matches one of the accepted patterns
    */
   @Override
   public boolean accepts(String name)
   {
      if (name == null) return false;
      if (name.matches(TEXTS[3]) || name.matches(TEXTS[4])) return true;
      return false;
   }

   /**
    * Converts the file.
    *
    * @param file
    * @return the converted file, or <code>null</code> if it could not be converted
    */
   @Override
   public File process(File file)
   {
      try
      {
         return resolve(file);
      }
      catch (IOException e)
      {
         logger.error(TEXTS[2] + file.getName() + TEXTS[0] + e.getMessage());
         logger.error(TEXTS[1] + file.getName());
         return null;
      }
   }

   private File resolve(File file) throws IOException
   {
      File resolved = null;
      try
      {
         if (XmlUtils.isFirstFormat(file))
         {
            return XmlUtils.convertFirstFormat(file);
         }
         else if (XmlUtils.isSecondFormat(file))
         {
            return XmlUtils.convertSecondFormat(file);
         }
      }
      catch (IOException e)
      {
         throw e;
      }
      return resolved;
   }
}
