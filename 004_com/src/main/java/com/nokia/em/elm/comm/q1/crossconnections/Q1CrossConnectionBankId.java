/*
 * Carries a cross-connection bank number as a one-byte Q1 block. initFields reads it from byte 0
 * and getAsBytes writes it back. DeleteCrossConnectionBankQ1Command and
 * GetCrossConnectionCommandParameter use it to put the bank into requests.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;

public class Q1CrossConnectionBankId extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    public static final int STRUCT_SIZE_CROSS_CONNECTION_BANK_ID = 1;
    
    private int bankId;

    public Q1CrossConnectionBankId()
    {
        
    }
    
    public Q1CrossConnectionBankId( int bankId )
    {
        this.bankId = bankId;
    }
    
    public int getStructSize()
    {
        return STRUCT_SIZE_CROSS_CONNECTION_BANK_ID;
    }

    @Override
    protected void initFields( byte[] dataBlock )
    {
        // Bank id
        bankId = ( dataBlock[0] & 0xff );
    }

    public int getBankId()
    {
        return bankId;
    }

    public void setBankId( int bankId )
    {
        this.bankId = bankId;
    }
    
    public String getBankIdAsString()
    {
        return new Integer(bankId).toString();
    }

    public byte[] getAsBytes()
    {
        // Only the low 8 bits are written, so a bank number of 256 would be sent as 0.
        return new byte[] { ( new Integer(bankId) ).byteValue() };
    }
    
    public byte getFormat()
    {
        return 49;
    }
    
    @Override
    public String toString()
    {
        return "Q1 Bank id " + getBankId();
    }
    
}
