/*
 * Holds a bank name carried as a fixed 32-byte ASCII block. getAsBytes pads the name to that width
 * before encoding, and initFields decodes the block and trims it, so the padding does not show up
 * in the name.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

public class Q1CrossConnectionBankName extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    public static final int STRUCT_SIZE_BANK_NAME = 32;

    private String name;

    public Q1CrossConnectionBankName()
    {
        
    }
    
    public Q1CrossConnectionBankName( String name )
    {
       this.name = name;
    }
    
    public int getStructSize()
    {
        return STRUCT_SIZE_BANK_NAME;
    }

    @Override
    protected void initFields( byte[] dataBlock )
    {
        // trim strips leading and trailing whitespace, including the spaces added by padding. A
        // name sent as "A" and read back therefore returns "A".
        name = Q1Utils.getASCIIFromByteArray( dataBlock );
        name = name.trim();
    }
    
    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public byte[] getAsBytes()
    {
        byte[] asBytes = null;
        
        // The name is padded to STRUCT_SIZE_BANK_NAME before ASCII encoding, so that the written
        // block has the width this bean declares.
        String paddedName = ElmUtils.getPaddedString( name, STRUCT_SIZE_BANK_NAME );
        asBytes = Q1Utils.getASCIIStringAsBytes( paddedName );
        return asBytes;
    }
    
    public byte getFormat()
    {
        return 49;
    }

}
