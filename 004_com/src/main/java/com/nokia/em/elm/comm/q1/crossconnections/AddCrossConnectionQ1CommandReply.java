/*
 * Parses the 6-byte add-cross-connection reply: a 2-byte checksum at offset 0, then a 4-byte
 * cross-connection ID at offset 2.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1Utils;

public class AddCrossConnectionQ1CommandReply extends AbstractCrossConnectionKCommandQ1Bean
{
    private int checkSum;

    private Q1CrossConnectionId q1CrossConnectionId;

    /**
     * Must equal 2 + 4, the total width of the fields read in initFields.
     */
    public static final int STRUCT_SIZE_ADD_CROSS_CONNECTION_REPLY = 6;

    @Override
    public int getStructSize()
    {
        return STRUCT_SIZE_ADD_CROSS_CONNECTION_REPLY;
    }

    @Override
    protected void initFields(byte[] bytes)
    {
        int offset = 0;
        checkSum = Q1Utils.getIntFromByteArray(Q1Utils.getSubArray(bytes, offset, 2));
        offset += 2;
        q1CrossConnectionId = getQ1CrossConnectionIdFromByteArray(Q1Utils
                .getSubArray(bytes, offset, 4));
    }
}
