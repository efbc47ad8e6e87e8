/*
 * Extends the shared line bean with an initial state, kept as the text "Off" or "On". The setter
 * maps an EACLine initial-state enum to that text, while the constructor stores the given string
 * unchanged.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.eac.model.EACLine;

public class ExternalControlBean extends EACBean
{
   private static String EXTERNALCONTROL_INITSTATE_OFF = "Off";
   private static String EXTERNALCONTROL_INITSTATE_ON = "On";

   public static String EXTERNALCONTROL_LISTNAME = "extCtrlList";
   public static String EXTERNALCONTROL_INTIALSTATE = "initState";

   private String myInitState;

   /**
    * Argument order differs from the base constructor: the initial state comes before the module
    * name, and the description is last.
    */
   public ExternalControlBean(int aId, boolean aInUse, String aInitState, String aModuleName, String aDescription)
   {
      super(aId, aInUse, aDescription, aModuleName);
      myId = aId;
      myInUse= aInUse;
      myModule = aModuleName;
      myInitState = aInitState;
      myDescription = aDescription;
   }

   public ExternalControlBean()
   {
   }

   public String getInitState()
   {
     return myInitState;
   }
   public void setInitState(EACLine.InitialState aInitState)
   {
      // Any enum value other than OFF or ON leaves myInitState unchanged.
      if(aInitState.equals(EACLine.InitialState.OFF))
         myInitState = EXTERNALCONTROL_INITSTATE_OFF;
      else if(aInitState.equals(EACLine.InitialState.ON))
         myInitState = EXTERNALCONTROL_INITSTATE_ON;
   }
}
