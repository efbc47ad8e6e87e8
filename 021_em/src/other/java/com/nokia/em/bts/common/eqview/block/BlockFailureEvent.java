package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public final class BlockFailureEvent  {

	/**
	 * Failure texts come from this class's own bundle, not from the base bundle.
	 */
	private static ResourceBundle theI18n = I18n.getI18n().getBundle( BlockFailureEvent.class );
	
	/**
	 * Shows an event with an additional info about block/unblock failure.
	 * @param eventMsg text of the event
	 * @param failureCode number of the event
	 */
	public static void showEventWithExtraInfo( final String eventMsg, final int failureCode ) {
		final EventExtraInfo extIinfo = new EventExtraInfo( theI18n.getString("BU.ExtraEventInfoFailureReason_Text"), getFailureText(failureCode) );
		// The final true is passed to StaticInfo.addEvent unchanged.
		StaticInfo.addEvent( eventMsg, extIinfo , true);
	}
	
	/**
	 * Get the reason of the failure depending on failureCode that was returned by the block/unblock operation
	 * @param failureCode the returned failureCode from the operation
	 * @return the failure as a string
	 */
	public static final String getFailureText( final int failureCode ) {
		String retCode = null;
	    
	    // Codes not listed here all map to the generic unknown-failure text, so the result is
	    // never left null.
	    switch (failureCode) {
	    case 27:
	    	retCode = theI18n.getString("BU.btsNackBusy_Text");
	    	break;
	    case 28:
	    	retCode = theI18n.getString("BU.btsNackInvalidMessage_Text");
	    	break;
	    case 29:
	    	retCode = theI18n.getString("BU.btsNackBadValue_Text");
	    	break;
	    case 30:
	    	retCode = theI18n.getString("BU.btsNackExecutionError_Text");
	    	break;
	    case 31:
	       retCode = theI18n.getString("BU.btsNackUnknownObject_Text");
	    	break;
	    case 62:
		       retCode = theI18n.getString("BU.btsNackInterruptedByUser_Text");
		    	break;
	       
	    case 71:
		       retCode = theI18n.getString("BU.btsNackRejectedByRNC_Text");
		    	break;
	    default:
	    	retCode = theI18n.getString("BU.btsNackUnknownFailure_Text");
	    	break;
	    }
	   return retCode;
	}
}
