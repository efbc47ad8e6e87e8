package com.nokia.em.bts.common.util;

/**
 * Range class to be used as namespace limits
 */
public class Range<T extends Number>
{
	private T myMin;
	private T myMax;
	private T myStep;
	
	/**
	 * Constructs an instance of the Range class
	 * 
	 * @param aMin Minimum value
	 * @param aMax Maximum value
	 * @param aStep Step value
	 */
	public Range(T aMin, T aMax, T aStep)
	{
		this.myMin = aMin;
		this.myMax = aMax;
		this.myStep = aStep;
	}
	
	public T getMin()
	{
		return myMin;
	}
	
	public T getMax()
	{
		return myMax;
	}
	
	public T getStep()
	{
		return myStep;
	}
	
	public boolean hasMaxValue()
	{
		return this.myMax != null;
	}
	
	public boolean hasMinValue()
	{
		return this.myMin != null;
	}
	
	public boolean hasStepValue()
	{
		return this.myStep != null;
	}
	
	public void setMin(T aMin)
	{
		this.myMin = aMin;
	}
	
	public void setMax(T aMax)
	{
		this.myMax = aMax;
	}
	
	public void setStep(T aStep)
	{
		this.myStep = aStep;
	}
}
