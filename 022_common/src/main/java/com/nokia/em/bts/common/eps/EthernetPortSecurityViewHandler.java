package com.nokia.em.bts.common.eps;

/**
 * Handles the requests of the Ethernet port security view: the enable and disable buttons, the
 * check of the stored state against the site before a change, and whether an access to the BTS is
 * ongoing.
 */
public interface EthernetPortSecurityViewHandler
{
    /**
     * Called when the enable button is pressed.
     */
    void enableButtonActionPerformed();

    /**
     * Called when the disable button is pressed.
     */
    void disableButtonActionPerformed();

    /**
     * Updates the stored Ethernet port security state from the site.
     *
     * @return true if the stored state already matched the site
     */
    boolean updateEPSState();

    /**
     * @return true while an access to the BTS is ongoing
     */
    boolean isAccessOngoing();
}
