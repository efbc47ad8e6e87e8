/*
 * Extends the shared line bean with alarm settings: polarity, severity, and start and cancel
 * delays. The polarity and severity setters take EACLine enum values and store fixed text such as
 * "Normally_closed" or "Major", so the getters return strings rather than enums. The constructor
 * stores whatever strings it is given unchanged. The delays are plain integers with no range
 * check.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.eac.model.EACLine;

public class ExternalAlarmBean extends EACBean
{
   private static String EXTERNALALARM_POLARITY_NORMALLY_CLOSED = "Normally_closed";
   private static String EXTERNALALARM_POLARITY_NORMALLY_OPEN = "Normally_open";
   private static String EXTERNALALARM_SEVERITY_MAJOR = "Major";
   private static String EXTERNALALARM_SEVERITY_MINOR = "Minor";
   private static String EXTERNALALARM_SEVERITY_CRITICAL = "Critical";

   /**
    * Public key names for the alarm list and its fields, alongside the shared keys inherited from
    * EACBean.
    */
   public static String EXTERNALALARM_EXTERNALALARMLIST = "extAlList";
   public static String EXTERNALALARM_POLARITY = "polarity";
   public static String EXTERNALALARM_SERVERITY = "severity";
   public static String EXTERNALALARM_START_DELAY = "startDelay";
   public static String EXTERNALALARM_CANCEL_DELAY = "cancelDelay";

   private String myPolarity;
   private String mySeverity;
   private int myStartDelay;
   private int myCancelDelay;

   public ExternalAlarmBean(int aId, boolean aInUse, String aDescription, String aModuleName,
                     String aPolarity, String aSeverity, int aStartDelay, int aCancelDelay)
   {
      super(aId, aInUse, aDescription, aModuleName);

      myPolarity = aPolarity;
      mySeverity = aSeverity;
      myStartDelay = aStartDelay;
      myCancelDelay = aCancelDelay;
   }

   public ExternalAlarmBean()
   {
   }

   public String getPolarity()
   {
     return myPolarity;
   }
   public void setPolarity(EACLine.Polarity aPolarity)
   {
      // Maps the enum to its stored text; any other value leaves myPolarity as it was.
      if(aPolarity.equals(EACLine.Polarity.NORMALLY_CLOSED))
         myPolarity = EXTERNALALARM_POLARITY_NORMALLY_CLOSED;
      else if(aPolarity.equals(EACLine.Polarity.NORMALLY_OPEN))
         myPolarity = EXTERNALALARM_POLARITY_NORMALLY_OPEN;
   }

   public String getSeverity()
   {
     return mySeverity;
   }
   public void setSeverity(EACLine.Severity aSeverity)
   {
      // Same mapping for severity to Critical, Major or Minor; any other value keeps the previous
      // text.
      if(aSeverity.equals(EACLine.Severity.CRITICAL))
         mySeverity = EXTERNALALARM_SEVERITY_CRITICAL;
      else if(aSeverity.equals(EACLine.Severity.MAJOR))
         mySeverity = EXTERNALALARM_SEVERITY_MAJOR;
      else if(aSeverity.equals(EACLine.Severity.MINOR))
         mySeverity = EXTERNALALARM_SEVERITY_MINOR;
   }

   public int getStartDelay()
   {
     return myStartDelay;
   }
   public void setStartDelay(int aStartDelay)
   {
     myStartDelay = aStartDelay;
   }

   public int getCancelDelay()
   {
     return myCancelDelay;
   }
   public void setCancelDelay(int aCancelDelay)
   {
     myCancelDelay = aCancelDelay;
   }
}
