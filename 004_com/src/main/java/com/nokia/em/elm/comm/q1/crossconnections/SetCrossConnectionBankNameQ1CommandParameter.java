/*
 * Encodes a bank id and a bank name as the byte block that the set-name request carries: one id
 * byte followed by the name's own byte encoding.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.util.ArrayList;
import java.util.List;

public class SetCrossConnectionBankNameQ1CommandParameter implements ByteDataBlock {

    private int bankId;

    /**
     * Wrapping the name here lets getAsBytes reuse the name's own encoding.
     */
    private Q1CrossConnectionBankName bankName;

    public SetCrossConnectionBankNameQ1CommandParameter(int bankId, String name) {
        super();
        this.bankId = bankId;
        this.bankName = new Q1CrossConnectionBankName(name);
    }
    @Override
    public byte[] getAsBytes() {
        List<Byte> bytes = new ArrayList<Byte>();
        Integer i = new Integer(this.bankId);
        // byteValue keeps only the low eight bits, e.g. id 2 gives 2, 200 gives -56 and 300 gives
        // 44.
        byte b = i.byteValue();
        bytes.add(Byte.valueOf(b));
        bytes.addAll(Q1Utils.byteArrayToList(this.bankName.getAsBytes()));
        return Q1Utils.byteListToArray(bytes);
    }

    @Override
    public byte getFormat() {
        // Fixed format code for this block, the same whatever the content.
        return 49;
    }

}
