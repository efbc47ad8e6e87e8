package com.nokia.em.bts.gui.common.util;

/**
* This class keeps track of limited counting. Meaning, there will always be an addition to certain amount and reduction from that limit.
* For Example, if a master TRX does wants to keep track of the maximum extension based on the TRX count in the main BTS
*/
public class ItemCounter <T>
{
	/**
	 * The tracked item may be null when the no-argument constructor is used. addItemCounts then
	 * fails when it dereferences the item.
	 */
	private T myItem;
	/**
	 * The count has no bounds: decreaseItemCount can take it below zero, and callers enforce any
	 * limit.
	 */
	private int myItemCount;
	
	/**
	 * The constructor creates the tracking result without a resource item.
	 */
	public ItemCounter ()
	{
		myItem = null;
		myItemCount = 0;
	}
	
	/**
	 * The constructor creates the tracking result.
	 * @param itemResource Resource item for which the tracking is done for.
	 */
	public ItemCounter (T itemResource)
	{
		myItem = itemResource;
		myItemCount = 0;
	}
	
	/**
	 * Method returns the resource item for which the tracking is done for.
	 * @return Resource item
	 */
	public T getItem ()
	{
		return myItem;
	}
	
	/**
	 * Sets the new item provided as parent for the counter.
	 * @param itemResource Resource item for which the tracking is done.
	 */
	public void setItem (T itemResource)
	{
		myItem = itemResource;
	}
	
	/**
	 * Returns the count of the counter.
	 * @return Count of resources verified
	 */
	public int getItemCount ()
	{
		return myItemCount;
	}
	
	/**
	 * Increases the count of the items being tracked.
	 */
	public void increaseItemCount ()
	{
		myItemCount++;
	}
	
	/**
	 * Decreases the count of the items being tracked.
	 */
	public void decreaseItemCount ()
	{
		// There is no check against zero, so repeated calls give negative counts.
		myItemCount--;
	}
	
	/**
	 * Increases the current item count with the one given as parameter. The parameter must have have same item.
	 * @param itemCounter Counted item tracker.
	 */
	public void addItemCounts (ItemCounter<T> itemCounter)
	{
		// Only the runtime classes are compared, not the items themselves. Two different items of
		// the same class pass, for example two counters over different TRX objects. A null item on
		// either side throws NullPointerException.
		if (!itemCounter.getItem().getClass().equals(myItem.getClass()))
        throw new IllegalArgumentException ("Given item type is invalid");
		
		// The other counter is left unchanged; its count is added once per call, so calling this
		// twice double counts.
		myItemCount += itemCounter.getItemCount();
	}
}
