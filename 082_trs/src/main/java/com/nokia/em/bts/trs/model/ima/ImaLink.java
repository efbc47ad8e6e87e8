/*
 * Declares the read-only view of one IMA link: the group it belongs to, its physical interface,
 * its operational flag, its relative delay, its TX and RX link ids, and four int states for the
 * near-end and far-end receive and transmit directions. The LINK_STATE constants supply values for
 * those four states, and no setters are declared here.
 */
package com.nokia.em.bts.trs.model.ima;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.hw.Interface;

public interface ImaLink
    extends ModelObject
{
    /**
     * Constants describing the State of IMA Link
     */
    static final int LINK_STATE_UNKNOWN = 0;
    static final int LINK_STATE_ACTIVE = 1;
    static final int LINK_STATE_USABLE = 2;
    /**
     * Codes 3 to 7 are the unusable variants, each with its own reason.
     */
    static final int LINK_STATE_UNUSABLE_NO_REASON = 3;
    static final int LINK_STATE_UNUSABLE_MISCONNECTED = 4;
    static final int LINK_STATE_UNUSABLE_INHIBITED = 5;
    static final int LINK_STATE_UNUSABLE_FAILED = 6;
    static final int LINK_STATE_UNUSABLE_FAULT = 7;
    static final int LINK_STATE_NOT_IN_GROUP = 8;
    static final int LINK_STATE_NOT_AVAILABLE = 9;

    int getFarEndRxState();

    int getFarEndTxState();

    ImaGroup getImaGroup();

    int getNearEndRxState();

    int getNearEndTxState();

    boolean getOperState();

    Interface getPhysicalInterface();

    int getRelativeDelay();

    int getTxLinkId();

    int getRxLinkId();
}
