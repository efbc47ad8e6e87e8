package com.nokia.em.bts.coreasset.message;

/**
 * class defines method to block or deblock the cell
 */
public class ChangeCellBlockingStateRequest extends BTSMessage {

	/**
	 * block code or deblock code
	 */
	private String myBlockingState;
	/**
	 * cell id
	 */
	private int myCellId;
	/**
	 * priority
	 */
	private String myPriority;

	/**
	 * constructor for ChangeCellBlockingStateRequest
	 * @param seqNumber message sequence number within the session
	 * @param cellId cell id
	 * @param state block state
	 * @param priority to block
	 *
	 */
	public ChangeCellBlockingStateRequest(final int seqNumber, final int cellId,
										  final int state, final int priority) {
		// cellId is inserted as a number. state and priority are sent as their decimal text, and
		// the getters return that text.
		super(seqNumber);
		myCellId = cellId;
		// valueOf comes from the superclass; its result is inserted as it stands, for both state
		// and priority.
		myBlockingState = valueOf(state);
		myPriority = valueOf(priority);
		this.setCodedMessage(getXMLVersion() + "<BTSMessage>" +
							 createBTSMessageHdr() +
							 "<ChangeCellBlockingStateRequest><_cellId>" +
							 myCellId + "</_cellId>" +
							 "<_blockingState>" +
							 myBlockingState + "</_blockingState>" +
							 "<_priority>" + myPriority + "</_priority>" +
							 "</ChangeCellBlockingStateRequest></BTSMessage>");

	}



	/**
	 * Gives blocking state for the cell
	 * @return String	blocking state
	 */
	public final String getBlockingState(){
		return this.myBlockingState;
	}

	/**
	 * gives cell id
	 * @return integer	cell id
	 */
	public final int getCellId(){
		return this.myCellId;
	}

	/**
	 * gives blocking state priority
	 * @return String	priority
	 */
	public final String getPriority(){
		return this.myPriority;
	}

}
