package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Groups the RF modules connected to one slot, kept in their natural sort order.
 */
public class RadioChain implements Iterable<RFModel>
{
    private List<RFModel> myRFModels = new ArrayList<RFModel>();
    private int mySlot;
    private int myCellsCapacity;

    public RadioChain(int theSlot, int theCapasity)
    {
        mySlot = theSlot;
        myCellsCapacity = theCapasity;
    }

    public Iterator<RFModel> iterator()
    {
        return myRFModels.iterator();
    }

    /**
     * Sub's chain is used if it has at least as many cells allocated as its capasity
     * 
     * @return true if all cells allocated in chain
     */
    public boolean isUsed()
    {
        // Counts used TX carriers over all modules; with capacity zero an empty chain already
        // counts as used.
        return countCells() >= myCellsCapacity;
    }

    public void add(RFModel theRFModel)
    {
        // Every module in a chain must report the chain's slot, otherwise adding it throws.
        if (theRFModel.getLinkMasterRP3Interface() != mySlot)
            throw new IllegalArgumentException("Can't add radio module from slot "
                    + theRFModel.getLinkMasterRP3Interface() + "to the this chain that is connected to " + mySlot);

        myRFModels.add(theRFModel);
        // The list is re-sorted on every add, so iteration always follows RFModel ordering.
        Collections.sort(myRFModels);
    }

    /**
     * Returns the slot where all radio modules from this radio chain are connected.
     */
    public int getLinkMasterRP3Interface()
    {
        return mySlot;
    }

    @Override
    public String toString()
    {
        return "Radio chain connected to slot " + mySlot;
    }

    private int countCells()
    {
        int usedTxs = 0;
        for (RFModel rf : myRFModels)
            usedTxs += rf.getUsedTxCount();

        return usedTxs;
    }
}
