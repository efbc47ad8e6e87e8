/*
 * Wraps one of four receive/transmit usage states in an object that can only be built through the
 * static factories. A state can come from an integer code, from a list of interface units or from
 * two flags. getUsageType maps a state back to the same integer code that the int factory accepts,
 * so codes 0 to 3 round-trip.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.List;

public class RxTxUsageModel
{
    public enum RxTxUsage
    {
        RX_AND_TX_USED, RX_USED, TX_USED, NOT_USED
    }

    private RxTxUsage myUsage;

    private RxTxUsageModel(RxTxUsage theUsage)
    {
        myUsage = theUsage;
    }

    public static RxTxUsageModel createRxTxUsage(int theUsageType)
    {
        RxTxUsage usage;
        switch (theUsageType)
        {
        case 0:
            usage = RxTxUsage.RX_AND_TX_USED;
            break;
        case 1:
            usage = RxTxUsage.RX_USED;
            break;
        case 2:
            usage = RxTxUsage.TX_USED;
            break;
        // Any code outside 0 to 2, including negatives, falls back to NOT_USED, so 3 and 99 both
        // give NOT_USED.
        default:
            usage = RxTxUsage.NOT_USED;
            break;
        }
        return new RxTxUsageModel(usage);
    }

    /**
     * Classifies units by runtime type: an RXModel sets the receive flag and a TXModel sets the
     * transmit flag. Other unit types are ignored, and an empty list gives NOT_USED.
     */
    public static RxTxUsageModel createRxTxUsage(List<UnitModel> theInterfaces)
    {
        boolean txUsed = false;
        boolean rxUsed = false;
        for (UnitModel unit : theInterfaces)
        {
            if (unit instanceof RXModel)
                rxUsed = true;
            else if (unit instanceof TXModel)
                txUsed = true;
        }
        return createRxTxUsage(rxUsed, txUsed);
    }

    public static RxTxUsageModel createRxTxUsage(boolean theRxUsed, boolean theTxUsed)
    {
        RxTxUsage usage;
        if (theTxUsed && theRxUsed)
        {
            usage = RxTxUsage.RX_AND_TX_USED;
        }
        else if (!theTxUsed && theRxUsed)
        {
            usage = RxTxUsage.RX_USED;
        }
        else if (theTxUsed && !theRxUsed)
        {
            usage = RxTxUsage.TX_USED;
        }
        else
        {
            usage = RxTxUsage.NOT_USED;
        }
        return new RxTxUsageModel(usage);
    }

    /**
     * Gives 0 for RX_AND_TX_USED, 1 for RX_USED, 2 for TX_USED and 3 for anything else. A null
     * argument throws NullPointerException from equals.
     */
    public static int getUsageType(RxTxUsage theUsage)
    {
        int type = 0;
        if (theUsage.equals(RxTxUsage.RX_AND_TX_USED))
        {
            type = 0;
        }
        else if (theUsage.equals(RxTxUsage.RX_USED))
        {
            type = 1;
        }
        else if (theUsage.equals(RxTxUsage.TX_USED))
        {
            type = 2;
        }
        else
        {
            type = 3;
        }

        return type;
    }

    public boolean isTxUsed()
    {
        // Transmit counts as used both in the combined state and in the transmit-only state.
        return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.TX_USED);
    }

    public boolean isRxUsed()
    {
        return myUsage.equals(RxTxUsage.RX_AND_TX_USED) || myUsage.equals(RxTxUsage.RX_USED);
    }

    public RxTxUsage getUsage()
    {
        return myUsage;
    }
}
