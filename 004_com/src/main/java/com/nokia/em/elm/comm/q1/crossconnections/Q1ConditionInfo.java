/*
 * Holds the condition part of a cross-connection record: a condition type byte followed by two
 * 4-byte Q1CrossConnectionId blocks. initFields decodes the block from bytes and getAsBytes writes
 * it back in the same order. Q1CrossConnection parses this block at its own offset and also builds
 * one with default values for new connections.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Utils;

import java.util.ArrayList;
import java.util.List;

public class Q1ConditionInfo extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    /**
     * 9 bytes are 1 condition-type byte plus two Q1CrossConnectionId blocks of 4 bytes each.
     */
    public static final int STRUCT_SIZE_CONDITION_INFO = 9;
    
    private int conditionType;
    
    private Q1CrossConnectionId firstCondition;
    private Q1CrossConnectionId secondCondition;

    @Override
    public int getStructSize()
    {
        return STRUCT_SIZE_CONDITION_INFO;
    }

    @Override
    protected void initFields( byte[] structBytes )
    {
        int offset = 0;
        // Masking with 0xff reads the byte as unsigned, so 0xC8 becomes 200, not -56.
        conditionType = ( structBytes[offset++] & 0xff );
        
        // The first id is taken from bytes 1 to 4, and the second id from bytes 5 to 8. Each goes
        // through the inherited getQ1CrossConnectionIdFromByteArray.
        byte[] eBLkArray = Q1Utils.getSubArray( structBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        
        firstCondition = getQ1CrossConnectionIdFromByteArray( eBLkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;
        
        eBLkArray = Q1Utils.getSubArray( structBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        
        secondCondition = getQ1CrossConnectionIdFromByteArray( eBLkArray );
        // After this step the offset is 9, which equals STRUCT_SIZE_CONDITION_INFO, so the whole
        // struct has been consumed.
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;
    }

    public byte[] getAsBytes()
    {
        List<Byte> bytes = new ArrayList<Byte>();
        
        // byteValue keeps only the low 8 bits, so a type of 256 would be written as 0. Values that
        // came from initFields are always 0 to 255 and round-trip unchanged.
        bytes.add( new Integer( conditionType ).byteValue() );
        // Both condition ids must be non-null here, as they are after initFields or after the
        // CrossConnection-based setup in Q1CrossConnection.
        bytes.addAll( Q1Utils.byteArrayToList( firstCondition.getAsBytes() ) );
        bytes.addAll( Q1Utils.byteArrayToList( secondCondition.getAsBytes() ) );
        
        return Q1Utils.byteListToArray( bytes );
    }

    public byte getFormat()
    {
        return 49;
    }

    public int getConditionType()
    {
        return conditionType;
    }

    public void setConditionType( int conditionType )
    {
        this.conditionType = conditionType;
    }

    public Q1CrossConnectionId getFirstCondition()
    {
        return firstCondition;
    }

    public void setFirstCondition( Q1CrossConnectionId firstCondition )
    {
        this.firstCondition = firstCondition;
    }

    public Q1CrossConnectionId getSecondCondition()
    {
        return secondCondition;
    }

    public void setSecondCondition( Q1CrossConnectionId secondCondition )
    {
        this.secondCondition = secondCondition;
    }

    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append( "Condition type " + conditionType + "\n" );
        b.append( "First condition " + "\n" + firstCondition + "\n" );
        b.append( "Second condition " + "\n" + secondCondition + "\n" );
        
        return b.toString();
    }
    
}
