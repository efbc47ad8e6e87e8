/*
 * Holds a macro's header as public fields: date, application, network element and free-text
 * descriptions, and the RAML object version; toString joins all of them except the version with
 * newlines.
 */
package com.nokia.em.bts.trs.model.macrorecorder;

import java.util.Date;

public class MacroInfo
{
   /**
    * SimpleDateFormat pattern with literal dashes and a literal T between date and time.
    */
   public static String FORMAT_DATETIME = "yyyy'-'MM'-'dd'T'HH:mm:ss";

   public Date myDate;

   public String myApplicationDescription;

   public String myNeDescription;

   public String myDescription;

   public String myRamlMoVersion;


   public MacroInfo()
   {
   }

   public MacroInfo(Date theDate,
         String theApplicationDescription,
         String theNeDescription,
         String theDescription,
         String theRamlMoVersion)
   {
      myDate = theDate;
      myApplicationDescription = theApplicationDescription;
      myNeDescription = theNeDescription;
      myDescription = theDescription;
      myRamlMoVersion = theRamlMoVersion;
   }

   public String toString()
   {
      StringBuffer result = new StringBuffer();
      // The date prints through Date.toString, not FORMAT_DATETIME, and null fields print as
      // "null".
      result.append(myDate);
      result.append('\n');
      result.append(myApplicationDescription);
      result.append('\n');
      result.append(myNeDescription);
      result.append('\n');
      result.append(myDescription);

      return result.toString();
   }
}
