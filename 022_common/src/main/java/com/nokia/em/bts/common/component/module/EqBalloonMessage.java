package com.nokia.em.bts.common.component.module;

import com.nokia.em.sitemgr.services.commission.CommissionMessage;

/**
 * Message to be displayed on a balloon
 */
public class EqBalloonMessage extends CommissionMessage {

    /**
     * Identifies which unit the balloon belongs to; fixed at construction.
     */
    private final int myUnitId;
    /**
     * Defaults to false, so messages show in every view unless restricted.
     */
    private boolean myCommissionViewOnly = false;

    /**
     * Initialize the balloon message
     * @param theWhen to show the message
     * @param theType the type
     * @param theTitle the title to display
     * @param theText the text to display
     * @param theUnitId the unit id
     */
    public EqBalloonMessage(final Timing theWhen, final int theType, final String theTitle, final String theText, final int theUnitId) {
        // When, type, title and text are handled by CommissionMessage; only the unit id is kept here.
        super(theWhen, theType, theTitle, theText);
        myUnitId = theUnitId;
    }

    /**
     * @return the unit id
     */
    public int getUnitId() {
        return myUnitId;
    }

    /**
     * 
     * @return true if the balloon should be displayed in the commission view only
     */
    public boolean isCommissionViewOnly() {
        return myCommissionViewOnly;
    }


    /**
     * Sets if the message should only be displayed in the commissioning view
     * @param theCommissionViewOnly true to display in commission view only
     */
    public void setCommissionViewOnly(final boolean theCommissionViewOnly) {
        myCommissionViewOnly = theCommissionViewOnly;
    }

   

}
