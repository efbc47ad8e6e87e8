/*
 * Serialises a bank copy as two bytes, source bank ID then destination bank ID, with format code
 * 49.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.util.ArrayList;
import java.util.List;

public class CopyCrossConnectionBankQ1CommandParameter implements ByteDataBlock
{
    private int sourceBankId;
    private int destinationBankId;

    public CopyCrossConnectionBankQ1CommandParameter(int sourceBankId,
            int destinationBankId)
    {
        this.sourceBankId = sourceBankId;
        this.destinationBankId = destinationBankId;
    }

    @Override
    public byte[] getAsBytes()
    {
        List<Byte> result = new ArrayList<Byte>();
        // Source must come first; each ID keeps only its low 8 bits, so source 1 and destination 2
        // give the bytes {1, 2}.
        result.add(new Integer(sourceBankId).byteValue());
        result.add(new Integer(destinationBankId).byteValue());

        return Q1Utils.byteListToArray(result);
    }

    @Override
    public byte getFormat()
    {
        return 49;
    }

}
