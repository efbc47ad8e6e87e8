/*
 * Encodes a cross-connection point as four bytes: unit id, supervision block, timeslot and bit.
 * initFields and getAsBytes convert between those bytes and the fields. The Channel constructor
 * and getChannel map between model channels and the unit and supervision-block pair through the
 * shared BTSFIUCrossConnectionSDNMapper. Timeslot and bit do not take part in that mapping.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.fxfa.ChannelImpl;

public class Q1CrossConnectionId extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    public static final int STRUCT_SIZE_CROSS_CONNECTION_ID = 4;

    private int unitId;
    private int supervisionBlock;
    private int timeslot;
    private int bit;
    private int e1;
    
    public Q1CrossConnectionId()
    {
        
    }
    
    /**
     * Only the unit id and supervision block are derived from the channel's SDN. Timeslot, bit and
     * e1 are set to zero.
     */
    public Q1CrossConnectionId( Channel channel )
    {
        BTSFIUCrossConnectionSDNMapper mapper = BTSFIUCrossConnectionSDNMapper.getInstance();
        unitId = mapper.getChannelUnitIdBySdn( channel.getSdn() );
        supervisionBlock = mapper.getChannelSupervisionBlockBySdn( channel.getSdn() );
        timeslot = 0;
        bit = 0;
        e1 = 0;
    }
    
    public int getStructSize()
    {
        return STRUCT_SIZE_CROSS_CONNECTION_ID;
    }

    @Override
    protected void initFields( byte[] crossConnectionBytes )
    {
        // The byte positions are fixed: 0 is the unit, 1 is the supervision block, 2 is the
        // timeslot and 3 is the bit. Each is read as unsigned.
        unitId = ( ( crossConnectionBytes[0] & 0xff ) );
        supervisionBlock = ( ( crossConnectionBytes[1] & 0xff ) );
        timeslot = ( ( crossConnectionBytes[2] & 0xff ) );
        
        bit = ( ( crossConnectionBytes[3] & 0xff ) );
        // e1 combines the timeslot byte as the high byte with the bit byte as the low byte. For
        // example, bytes 2 and 3 holding 5 and 3 give 5 * 256 + 3 = 1283.
        e1 =  ( ( ( ( crossConnectionBytes[2] & 0xff ) << 8 ) ) + ( bit ) );
        
        
    }

    public int getBit()
    {
        return bit;
    }

    public void setBit( int bit )
    {
        this.bit = bit;
    }

    public int getE1()
    {
        return e1;
    }

    public void setE1( int e1 )
    {
        this.e1 = e1;
    }

    public int getSupervisionBlock()
    {
        return supervisionBlock;
    }

    public void setSupervisionBlock( int supervisionBlock )
    {
        this.supervisionBlock = supervisionBlock;
    }

    public int getTimeslot()
    {
        return timeslot;
    }

    public void setTimeslot( int timeslot )
    {
        this.timeslot = timeslot;
    }

    public int getUnitId()
    {
        return unitId;
    }

    public void setUnitId( int unitId )
    {
        this.unitId = unitId;
    }

    public byte[] getAsBytes()
    {
        // Only the four stored fields are written. e1 is derived when reading and is not encoded,
        // so setE1 has no effect on the bytes.
        byte[] asBytes = new byte[4];
        
        asBytes[0] = new Integer( unitId ).byteValue();
        asBytes[1] = new Integer( supervisionBlock ).byteValue();
        asBytes[2] = new Integer( timeslot ).byteValue();
        asBytes[3] = new Integer( bit ).byteValue();
        
        return asBytes;
    }
    
    public byte getFormat()
    {
        return 49;
    }
    
    public Channel getChannel()
    {
        Channel channel = new ChannelImpl();
        // The reverse mapping uses only the unit id and supervision block, so two ids that differ
        // only in timeslot or bit give the same channel.
        channel.setSdn( BTSFIUCrossConnectionSDNMapper.getInstance().getChannelSDNByUnitNumberAndSB( unitId, supervisionBlock ) );
        return channel;
    }
    
    @Override
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        
        b.append( "UnitId " + unitId + "\n" );
        b.append( "Supervision block " + supervisionBlock + "\n" );
        b.append( "Timeslot " + timeslot + "\n" );
        b.append( "Bit " + bit + "\n" );
        b.append( "E1 " + e1 + "\n" );
        
        return b.toString();
    }
    
}
