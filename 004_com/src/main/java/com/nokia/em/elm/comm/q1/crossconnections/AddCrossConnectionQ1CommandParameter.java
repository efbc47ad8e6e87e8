/*
 * Serialises an add-cross-connection request as one bank ID byte followed by the bytes of a
 * Q1CrossConnection, with format code 49.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.crossconnections.CrossConnection;

import java.util.ArrayList;
import java.util.List;

public class AddCrossConnectionQ1CommandParameter implements ByteDataBlock
{
    private int bankId;
    private Q1CrossConnection crossConnection;

    public AddCrossConnectionQ1CommandParameter(CrossConnection crossConnection)
    {
        // Copied as an int at construction, so later changes to the bank do not alter the bytes
        // sent.
        this.bankId = crossConnection.getCrossConnectionBank().getBankId();
        this.crossConnection = new Q1CrossConnection(crossConnection);
    }

    @Override
    public byte[] getAsBytes()
    {
        List<Byte> bankIdBytes = new ArrayList<Byte>();
        // byteValue keeps only the low 8 bits, so a bank ID of 257 would go out as 1.
        bankIdBytes.add(new Integer(bankId).byteValue());

        // result is the same list as bankIdBytes, so the connection bytes are appended after the
        // bank byte.
        List<Byte> result = bankIdBytes;

        byte[] crossConnectionBytes = crossConnection.getAsBytes();
        result.addAll(Q1Utils.byteArrayToList(crossConnectionBytes));

        return Q1Utils.byteListToArray(result);
    }

    @Override
    public byte getFormat()
    {
        return 49;
    }

}
