package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

/**
 * Message for changing the state of the blocking cells.
 *
 *
 */
public class ChangeCellBlockingStateRequest extends BTSMessage
{
    /**
     * Holds the value of the wanted cell blocking state.
     */
    private String myBlockingState;

    /**
     * Holds the id of the cell.
     */
    private int myCellId;

    /**
     * Holds the priority value.
     */
    private String myPriority;

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param intCellId
     *            Id of cell
     * @param intBlockingState
     *            Value of cell blocking state.
     * @param intPriority
     *            priority value
     */
    public ChangeCellBlockingStateRequest(int intSeqNbr, int intCellId, int intBlockingState,
        int intPriority)
    {
        super(intSeqNbr);
        myCellId = intCellId;
        // Blocking state and priority are stored as strings, converted from ints by the inherited
        // valueOf.
        myBlockingState = valueOf(intBlockingState);
        myPriority = valueOf(intPriority);
    }

    /**
     * The constructor.
     *
     * @param intSeqNbr
     *            Sequence number
     * @param intCellId
     *            Id of cell
     * @param intBlockingState
     *            of cell blocking state.
     * @param intPriority
     *            priority value
     * @param type
     *            Type of the source module of the message.
     */
    public ChangeCellBlockingStateRequest(int intSeqNbr, int intCellId, int intBlockingState,
        int intPriority, Type type)
    {
        // Chains to the four-argument constructor, then overwrites myType, so the source type is
        // set after the base setup.
        this(intSeqNbr, intCellId, intBlockingState, intPriority);
        setType(type);
    }

    /**
     * Fetches the wanted cell blocking state.
     *
     * @return The cell blocking state.
     */
    public final String getBlockingState()
    {
        return myBlockingState;
    }

    /**
     * Fetches the id of the cell.
     *
     * @return The id of the cell.
     */
    public final int getCellId()
    {
        return myCellId;
    }

    /**
     * Fetches the priority value.
     *
     * @return The priority value.
     */
    public final String getPriority()
    {
        return myPriority;
    }

    /**
     * Gets the content of the message.
     *
     * @return The message snippet.
     */
    @Override
    public String getContent()
    {
        StringBuilder sb = new StringBuilder();

        // Every field is always written, in the order cellId, blockingState, priority. A null
        // string from valueOf would appear as the text "null".
        sb.append("<");
        sb.append("ChangeCellBlockingStateRequest");
        sb.append("><_cellId>");
        sb.append(myCellId);

        sb.append("</_cellId><_blockingState>");
        sb.append(myBlockingState);
        sb.append("</_blockingState><_priority>");
        sb.append(myPriority);

        sb.append("</_priority></");
        sb.append("ChangeCellBlockingStateRequest");
        sb.append(">");

        return sb.toString();
    }
}
