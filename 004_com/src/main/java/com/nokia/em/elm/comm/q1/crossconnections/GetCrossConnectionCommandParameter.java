/*
 * Builds the request parameter that names one cross-connection within one bank. getAsBytes
 * concatenates the encoded bank id and cross-connection id into a single byte block.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.util.List;

public class GetCrossConnectionCommandParameter implements ByteDataBlock 
{
    
    private Q1CrossConnectionBankId bankId;
    private Q1CrossConnectionId crossConnectionId;
    
    public GetCrossConnectionCommandParameter()
    {
        
    }
    
    public GetCrossConnectionCommandParameter( Q1CrossConnectionBankId bankId, Q1CrossConnectionId crossConnectionId)
    {
        this.bankId = bankId;
        this.crossConnectionId = crossConnectionId;
    }
    
    public byte[] getAsBytes()
    {
        // Both fields must be set first, by the two-argument constructor or by the setters. The
        // no-argument constructor leaves them null, and they are dereferenced here.
        byte[] bankAsBytes = bankId.getAsBytes();
        byte[] eBlkAsBytes = crossConnectionId.getAsBytes();
        List<Byte> bytes = Q1Utils.byteArrayToList( bankAsBytes );
        bytes.addAll( Q1Utils.byteArrayToList( eBlkAsBytes ) );
        // The bank bytes come first, then the id bytes. With the 1-byte Q1CrossConnectionBankId
        // and the 4-byte Q1CrossConnectionId, bank 3 gives [3, unit, block, timeslot, bit], which
        // is 5 bytes.
        return Q1Utils.byteListToArray( bytes );
    }

    public byte getFormat() 
    {
        return 49;
    }
    
    public Q1CrossConnectionBankId getBankId() {
        return bankId;
    }
    public void setBankId(Q1CrossConnectionBankId bankId) {
        this.bankId = bankId;
    }
    public Q1CrossConnectionId getCrossConnectionId() {
        return crossConnectionId;
    }
    public void setCrossConnectionId(Q1CrossConnectionId connectionId) {
        this.crossConnectionId = connectionId;
    }


}
