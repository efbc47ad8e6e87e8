/*
 * Turns a numeric rejection reason into localized text and posts an event that carries that text
 * as extra info. showEventWithExtraInfo pairs a fixed label with the result of getFailureText,
 * then hands the event and its info to StaticInfo.addEvent. Both methods read one bundle that is
 * loaded when the class initializes.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.bts.common.view.event.EventExtraInfo;

public final class BlockFailureEvent {
    /**
     * Loaded once and shared by both methods, while keys are looked up on each call.
     */
    private static ResourceBundle theI18n = I18n.getI18n().getBundle(BlockFailureEvent.class);

    /**
     * The private constructor leaves the class usable only through its static methods.
     */
    private BlockFailureEvent() {
    }

    /**
     * The method create a event with some failure reason.
     * 
     * @param strEvent
     * @param nackreason
     */
    public static void showEventWithExtraInfo(String strEvent, int nackreason) {
        EventExtraInfo info =
                new EventExtraInfo(theI18n.getString("BU.ExtraEventInfoFailureReason_Text"),
                        getFailureText(nackreason));
        // The third argument is always true, and its effect is decided by StaticInfo.
        StaticInfo.addEvent(strEvent, info, true);
    }

    /**
     * get the failure text according to the failure reason
     * 
     * @param reasonType
     * @return localized failure text
     */
    public static String getFailureText(int reasonType) {
        String reasonText = null;

        // Seven codes have their own key, and any other value, such as 0 or 100, takes the default
        // unknown-failure key, so every path assigns reasonText.
        switch (reasonType) {
        case 27:
            reasonText = theI18n.getString("BU.btsNackBusy_Text");
            break;
        case 28:
            reasonText = theI18n.getString("BU.btsNackInvalidMessage_Text");
            break;
        case 29:
            reasonText = theI18n.getString("BU.btsNackBadValue_Text");
            break;
        case 30:
            reasonText = theI18n.getString("BU.btsNackExecutionError_Text");
            break;
        case 31:
            reasonText = theI18n.getString("BU.btsNackUnknownObject_Text");
            break;
        case 71:
            reasonText = theI18n.getString("BU.btsNackRejectedByRNC_Text");
            break;
        case 62:
            reasonText = theI18n.getString("BU.btsNackInterruptedByUser_Text");
            break;
        default:
            reasonText = theI18n.getString("BU.btsNackUnknownFailure_Text");
            break;
        }

        return reasonText;
    }
}
