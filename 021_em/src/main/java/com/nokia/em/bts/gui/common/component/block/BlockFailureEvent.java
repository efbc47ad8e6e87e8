/*
 * Adds an event whose extra info is the localized reason for a nack cause code, resolved through
 * one switch.
 */
package com.nokia.em.bts.gui.common.component.block;

import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public final class BlockFailureEvent
{
    /**
     * Texts come from the bundle tied to this class, not from the base bundle.
     */
    private static ResourceBundle theI18n = I18n
            .getI18n().getBundle( BlockFailureEvent.class );

    /**
     * Adds event to event list
     * 
     * @param aText
     *            Text of the event
     * @param aNackCause
     *            reason in nack from MP
     */
    static public void showEventWithExtraInfo( String aText, int aNackCause )
    {
        StaticInfo.addEvent( aText, new EventExtraInfo( theI18n.getString( "BU.ExtraEventInfoFailureReason_Text" ),
                getFailureText( aNackCause ) ), true );
    }

    /**
     * Maps a cause code to one localized message key. For example, 29 returns the
     * BU.btsNackBadValue_Text string. Any unlisted code, including zero or a negative value, falls
     * to the unknown-failure text, so a non-null key lookup is always made.
     */
    static public final String getFailureText( int aFailureCode )
    {
        String retVal = null;

        switch ( aFailureCode )
        {

            case 27:
                retVal = theI18n.getString( "BU.btsNackBusy_Text" ); //BUSY_Nackcause
                break;
            case 28:
                retVal = theI18n.getString( "BU.btsNackInvalidMessage_Text" );
                break;
            case 29:
                retVal = theI18n.getString( "BU.btsNackBadValue_Text" );
                break;
            case 30:
                retVal = theI18n.getString( "BU.btsNackExecutionError_Text" );
                break;
            case 31:
                retVal = theI18n.getString( "BU.btsNackUnknownObject_Text" );
                break;
            // Interrupted by user
            case 62:
                retVal = theI18n.getString( "BU.btsNackInterruptedByUser_Text" );
                break;
            case 71:
                retVal = theI18n.getString( "BU.btsNackRejectedByRNC_Text" );
                break;
            default:
                retVal = theI18n.getString( "BU.btsNackUnknownFailure_Text" );
        }

        return retVal;
    }
}
