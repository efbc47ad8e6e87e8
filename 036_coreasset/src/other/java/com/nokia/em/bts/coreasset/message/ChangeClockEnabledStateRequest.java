/*
 * Builds an outgoing XML request asking for a named clock to be switched to the enabled or
 * disabled state. The constructor stores the clock and the text form of the requested state. It
 * then joins the XML version string, the header from BTSMessage and the two values into one body
 * and passes it to setCodedMessage, so the message is fully encoded once construction returns.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.ClockEnabledStateListener;

public class ChangeClockEnabledStateRequest extends BTSMessage {
	   
   private String         myEnabledState;
   private ClockEnabledStateListener.Clock     myClockName;
   
   public final String getEnabledState(){
   	return myEnabledState;
   }
   
   public final ClockEnabledStateListener.Clock getClockName(){
   	return myClockName;
   }
   
   public ChangeClockEnabledStateRequest(int messageId, ClockEnabledStateListener.Clock clock, ClockEnabledStateListener.State status) {
      
	   super(messageId);

      myClockName = clock;
      // Must be set before the string below is built, because the XML embeds it. A state other
      // than ENABLED or DISABLED produces an empty _enabledState element.
      myEnabledState =  getValue(status);
      
      String strRequest = getXMLVersion() +
                          "<BTSMessage>" +
                          createBTSMessageHdr() + 
                          "<ChangeClockEnabledStateRequest>" +
                          "<_clockName>" + myClockName.toString() + "</_clockName>" +
                          "<_enabledState>" + myEnabledState + "</_enabledState>" +
                          "</ChangeClockEnabledStateRequest>" +                                                     
                          "</BTSMessage>";                                      
      
      setCodedMessage(strRequest); 
      
   } 
   
   /**
    * Maps ENABLED to "enabled" and DISABLED to "disabled", and returns "" for any other constant.
    * A null state throws NullPointerException at the switch.
    */
   private String getValue(ClockEnabledStateListener.State state) {
   	   	
   	   String str = "";
   	   switch(state)
   	   {
   	   		case ENABLED:
   				str = "enabled";
   				break;
   			case DISABLED:
   				str = "disabled";
   				break;   	   				
   			default:
   				break;
   	   }
   	
   	   return str;
   }  
   
}
