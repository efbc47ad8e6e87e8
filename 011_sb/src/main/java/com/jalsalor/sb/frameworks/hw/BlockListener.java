package com.jalsalor.sb.frameworks.hw;

/**
 * Listener for the LI cell block change
 * 
 *
 */
public interface BlockListener
{
	/**
	 * Callback for the cell block completed
	 * 
	 * @param cellModel Cell model reference 
	 */
	void blockCompleted(CellModel cellModel);

	/**
	 * Callback for the cell unblock completed
	 * 
	 * @param cellModel Cell model reference 
	 */
	void unblockCompleted(CellModel cellModel);

	/**
	 * Callback for the cell block failed
	 * 
	 * @param cellModel Cell model reference 
	 */
    void blockFailed(CellModel cellModel);

	/**
	 * Callback for the cell unblock failed
	 * 
	 * @param cellModel Cell model reference 
	 */
    void unblockFailed(CellModel cellModel);
}
