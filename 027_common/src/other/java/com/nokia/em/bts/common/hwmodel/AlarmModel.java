/*
 * Wraps one alarm entry, passing its severity, active flag and detailed number through and mapping
 * severity to a small icon. Icons come from a resource bundle loaded lazily: getResourceIcon fills
 * the instance field on first use from getResourceBundle, which loads the bundle once into a
 * static field shared by every instance.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.Icon;

/**
 * This class helps to extract simple things like icons out of AlarmEntries
 */
public class AlarmModel
{
   private static ResourceBundle RESOURCE_BUNDLE;

   // To be used with PAlarmEntry.get()
   public final static String ALARM_OBJECT_ID = "ALARM_OBJECT_ID";
   public final static String ALARM_CELLULAR_INFORMATION = "ALARM_CELLULAR_INFORMATION";
   public final static String ALARM_DETAILED_NUMBER = "ALARM_DETAILED_NUMBER";

   protected ResourceBundle myRB;

   private final PAlarmEntry myAlarmEntry;

   public AlarmModel(PAlarmEntry alarm)
   {
      myAlarmEntry=alarm;
   }

   public PAlarmEntry getEntry()
   {
      return myAlarmEntry;
   }
   
   public String getDetailedNumber()
   {
      // The cast throws ClassCastException if the entry holds a non-String under this key; a
      // missing value returns null.
      return (String)myAlarmEntry.get(ALARM_DETAILED_NUMBER);
   }
   
   public Icon getIcon()
   {
      Icon icon = null;

      // Severity values: 0 warning, 1 minor, 2 major, 3 critical
      switch (myAlarmEntry.getSeverity())
      {
            // Severity 2 gives the major icon; any value outside 0 to 3, such as 4 or -1, falls to
            // the "UnknownState" key.
            case 0:
             icon=getResourceIcon("EqViewAlarmWarning_Small_Icon");               
               break;
            case 1:
               icon=getResourceIcon("EqViewAlarmMinor_Small_Icon");               
               break;
            case 2:
             icon=getResourceIcon("EqViewAlarmMajor_Small_Icon");                              
               break;
            case 3:
               icon=getResourceIcon("EqViewAlarmCritical_Small_Icon");                              
               break;
            default:
               icon=getResourceIcon("UnknownState");                              
               break;
      }
      return icon;
   }
   
   public int getSeverity()
   {
      return myAlarmEntry.getSeverity();
   }
   
   public boolean isActive()
   {
      return myAlarmEntry.isActive();
   }
   
   private Icon getResourceIcon(final String key)
   {
      // The bundle is fetched on the first icon request only, so building an AlarmModel never
      // touches I18n.
      if (myRB==null)
      {
         myRB=getResourceBundle();
      }
      return myRB.getImageIcon(key);
   }
    
    private ResourceBundle getResourceBundle() {
        // The bundle is looked up for the runtime class of whichever instance calls first, and
        // that bundle then serves all later instances, subclasses included.
        if (RESOURCE_BUNDLE == null) {
            RESOURCE_BUNDLE = I18n.getI18n().getBundle(getClass());
        }
        return RESOURCE_BUNDLE;
    }

}
