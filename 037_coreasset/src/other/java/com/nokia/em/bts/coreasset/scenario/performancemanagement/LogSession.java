package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlUtils;

/**
 * File filter that accepts files whose name matches a single pattern.
 */
public class LogSession implements ScenarioListener
{
   private static final String PATTERN;

   static
   {
      PATTERN = ("").intern();
   }

   public LogSession()
   {
      // Logger
      @SuppressWarnings("unused")
      Logger log = Logger.getLogger(getClass());
   }

   /**
    * File filter.
    *
    * @param name - name of the file
    * @return <code>true</code> if the name matches the pattern
    */
   @Override
   public boolean accepts(String name)
   {
      if (name == null) return false;
      return name.matches(PATTERN);
   }

   /**
    * Converts the file.
    *
    * @param file
    * @return the converted file
    */
   @Override
   public File process(File file)
   {
      return XmlUtils.convertFirstFormat(file);
   }
}
