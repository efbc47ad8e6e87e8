package com.nokia.em.bts.common.util;

/**
 * General purpose counter for counting the amount of items added. FWI: For each ItemCounter object
 * there must be added own typed counter. (ie. ItemCounter<ItemAcoordianInterface> and
 * ItemCounter<ItemCheckBox>)
 */
public class ItemCounter<T>
{
	private T myItem;

	private int myItemCount;

	public ItemCounter()
	{
		super();
		myItem = null;
		myItemCount = 0;
	}

	public ItemCounter(T aItem)
	{
		this.myItem = aItem;
		myItemCount = 0;
	}

	public ItemCounter(T aItem, int aInitialCount)
	{
		this.myItem = aItem;
		myItemCount = aInitialCount;
	}

	public T getItem()
	{
		return myItem;
	}

	public void setItem(T aItem)
	{
		this.myItem = aItem;
	}

	public int getItemCount()
	{
		return myItemCount;
	}

	/**
	 * Has no bounds check: the count can go negative and can overflow int.
	 */
	public void increaseItemCount()
	{
		myItemCount++;
	}

	public void decreaseItemCount()
	{
		myItemCount--;
	}

	/**
	 * Adds only when both items are non-null and of exactly the same runtime class. A subclass is
	 * rejected. If this counter has no item, a NullPointerException is thrown.
	 */
	public void addItemCounts(ItemCounter<T> aItemCounter)
	{
		T otherItem = aItemCounter.getItem();
		if (otherItem != null && otherItem.getClass().equals(myItem.getClass()))
		{
			myItemCount += aItemCounter.getItemCount();
		}
		else
		{
			throw new IllegalArgumentException("Given item type is invalid");
		}
	}

	public void setInitialCount(int aInitialCount)
	{
		this.myItemCount = aInitialCount;
	}
}
