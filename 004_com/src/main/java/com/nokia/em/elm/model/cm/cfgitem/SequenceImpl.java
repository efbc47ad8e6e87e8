/*
 * Keeps the counter in a long. The constructor starts it one below the first number, so the first
 * getNextValue returns firstNumber itself.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class SequenceImpl implements Sequence{

	private long currentNumber;
	private CfgTable table;
	private long firstNumber;
	private Column column;
	private boolean hidden;
	
	public SequenceImpl(CfgTable table){
		this(table, DEFAULT_FIRST_NUMBER);
	}
	public SequenceImpl(CfgTable table, long firstNumber) {

		this.table = table;
		this.firstNumber = firstNumber;
		currentNumber = firstNumber - 1;
	}

	/**
	 * Pre-increments: firstNumber 5 starts current at 4, so calls return 5, then 6. After
	 * setCurrentValue(9) the next value is 10.
	 */
	public long getNextValue() {

		return ++currentNumber;
	}

	public void setCurrentValue(long number) {

		this.currentNumber = number;
	}

	public long getCurrentValue() {

		return currentNumber;
	}

	public CfgTable getTable() {

		return table;
	}

	public void setTable(CfgTable table) {

		this.table = table;
	}

	public long getFirstNumber() {
		return firstNumber;
	}
	
	public Column getColumn() {
		return column;
	}
	
	public void setColumn(Column column) {
		this.column = column;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
