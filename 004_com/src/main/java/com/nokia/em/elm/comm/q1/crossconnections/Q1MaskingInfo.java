/*
 * Holds the two-byte masking part of a cross-connection record: a masking type byte followed by a
 * bit byte. initFields reads them in that order and getAsBytes writes them in the same order.
 * Q1CrossConnection parses this block at its own offset and builds one with defaults for new
 * connections.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;

public class Q1MaskingInfo extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    public static final int STRUCT_SIZE_MASKING_INFO = 2;
    
    private int maskingType;
    private int bit;

    public int getStructSize()
    {
        return STRUCT_SIZE_MASKING_INFO;
    }

    @Override
    protected void initFields( byte[] structBytes )
    {
        // Both bytes are masked with 0xff, so each value is read as unsigned, from 0 to 255.
        maskingType = ( ( structBytes[0] & 0xff ) );
        bit = ( ( structBytes[1] & 0xff ) );
    }

    public int getBit()
    {
        return bit;
    }

    public void setBit( int bit )
    {
        this.bit = bit;
    }

    public int getMaskingType()
    {
        return maskingType;
    }

    public void setMaskingType( int maskingType )
    {
        this.maskingType = maskingType;
    }
    
    public byte[] getAsBytes()
    {
        // byteValue keeps only the low 8 bits, so values above 255 wrap when written. Values
        // decoded by initFields round-trip unchanged.
        return new byte[] { new Integer(maskingType).byteValue(), new Integer(bit).byteValue() };
    }
    
    public byte getFormat()
    {
        return 49;
    }
    
    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append( "Masking type " + maskingType + "\n" );
        b.append( "Bit " + bit + "\n" );
        
        return b.toString();
    }
    
}
