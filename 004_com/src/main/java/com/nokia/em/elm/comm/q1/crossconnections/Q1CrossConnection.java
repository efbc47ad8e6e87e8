/*
 * Maps one cross-connection record between its Q1 byte layout and the model. initFields walks a
 * fixed sequence of fields and nested Q1 beans by offset. getAsBytes writes the same fields in the
 * same order. One constructor fills a record for sending from a model CrossConnection, applying
 * protocol defaults for fields the model lacks. getCrossConnection converts a received record back
 * into a model object. Any change to the field order must be made in initFields, getAsBytes and
 * the size constant together.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.ByteDataBlock;
import com.nokia.em.elm.comm.q1.Q1Constants;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.crossconnections.ChannelNotAvailableException;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class Q1CrossConnection extends AbstractCrossConnectionKCommandQ1Bean implements ByteDataBlock
{
    /**
     * The fixed parts add up to 43 bytes: bank 1, class 1, timeout 4, granularity 1, multiplier 4,
     * four term-point ids 16, masking 2, condition 9, id 4 and type 1. The total of 75 therefore
     * holds only when CROSS_CONNECTION_LABEL_LENGTH is 32.
     */
    public static final int STRUCT_SIZE_CROSS_CONNECTION = 75;
    
    private int bankId;
    private String label;
    private int crossConnectionClass;
    private long timeout;
    private int granularity;
    private long connectionMultiplier;
    private Q1CrossConnectionId firstTermPoint;
    private Q1CrossConnectionId secondTermPoint;
    
    private Q1CrossConnectionId protectedTermPoint;
    private Q1CrossConnectionId protectingTermPoint;
    private Q1MaskingInfo maskingInfo;
    private Q1ConditionInfo conditionInfo;
    
    private Q1CrossConnectionId crossConnectionId;
    private int crossConnectionType;

    public Q1CrossConnection()
    {
        
    }
    
    /**
     * Builds an outgoing record from a model cross-connection. Only the bank, label and two term
     * points come from the model; every other field gets a protocol default.
     */
    public Q1CrossConnection( CrossConnection cc )
    {
        bankId = cc.getCrossConnectionBank().getBankId();
        label = cc.getLabel();
        // A missing label is replaced by a string of spaces, so getAsBytes always has text to
        // encode.
        if( label == null )
        {
            label = "                                ";
        }
        crossConnectionClass = Q1Constants.CROSS_CONNECTION_CLASS_UNSPECIFIED;
        timeout = Q1Constants.CROSS_CONNECTION_TIMEOUT_PERMANENT;
        granularity = Q1Constants.CROSS_CONNECTION_GRANULARITY_2M;
        connectionMultiplier = 0;
        // The term points are converted from model channels through their SDN, using the mapper in
        // Q1CrossConnectionId. The protected and protecting points, and the cross-connection id,
        // are left as default-constructed ids.
        firstTermPoint = new Q1CrossConnectionId( cc.getFirstTermPoint() );
        secondTermPoint = new Q1CrossConnectionId( cc.getSecondTermPoint() );
        protectedTermPoint = new Q1CrossConnectionId();
        protectingTermPoint = new Q1CrossConnectionId();
        
        Q1MaskingInfo maskingInfo = new Q1MaskingInfo();
        // Masking is built as its own bean with bit 0 and the unspecified masking type. The
        // condition info is likewise built with the unspecified type and two default ids, so that
        // getAsBytes can serialize both.
        maskingInfo.setBit( 0 );
        maskingInfo.setMaskingType( Q1Constants.CROSS_CONNECTION_MASKING_TYPE_UNSPECIFIED );
        this.maskingInfo = maskingInfo;
        
        Q1ConditionInfo conditionInfo = new Q1ConditionInfo();
        conditionInfo.setConditionType( Q1Constants.CROSS_CONNECTION_CONDITION_TYPE_UNSPECIFIED );
        conditionInfo.setFirstCondition( new Q1CrossConnectionId() );
        conditionInfo.setSecondCondition( new Q1CrossConnectionId() );
        
        this.conditionInfo = conditionInfo;
        
        crossConnectionId = new Q1CrossConnectionId();
        
        crossConnectionType = Q1Constants.CROSS_CONNECTION_TYPE_BIDIRECTIONAL;
        
    }
    
    
    @Override
    public int getStructSize()
    {
        return STRUCT_SIZE_CROSS_CONNECTION;
    }

    @Override
    protected void initFields( byte[] crossConnectionBytes )
    {
        // With a 32-byte label, the offsets are: bank 0, label 1 to 32, class 33, timeout 34 to
        // 37, granularity 38, multiplier 39 to 42, and term points at 43, 47, 51 and 55. After
        // those come masking 59 to 60, condition 61 to 69, id 70 to 73 and type 74, for 75 bytes
        // in all.
        int offset = 0;
        bankId = ( crossConnectionBytes[offset++] & 0xff );
        
        byte[] labelBytes = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1Constants.CROSS_CONNECTION_LABEL_LENGTH );
        label = Q1Utils.getASCIIFromByteArray( labelBytes );
        offset += Q1Constants.CROSS_CONNECTION_LABEL_LENGTH;
        
        crossConnectionClass = ( crossConnectionBytes[offset++] & 0xff );
        // The timeout is decoded from 4 bytes starting at the current offset. The offset is then
        // advanced by hand, because the helper does not move it.
        timeout = Q1Utils.getLongFromByteArray( crossConnectionBytes, offset, 4 );
        offset += 4;
        
        granularity = ( crossConnectionBytes[offset++] & 0xff );
        connectionMultiplier = Q1Utils.getLongFromByteArray( crossConnectionBytes, offset, 4 );
        offset += 4;
        
        byte[] eBlkArray = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        firstTermPoint = getQ1CrossConnectionIdFromByteArray( eBlkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;
        
        eBlkArray = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        secondTermPoint = getQ1CrossConnectionIdFromByteArray( eBlkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;;
        
        eBlkArray = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        protectedTermPoint = getQ1CrossConnectionIdFromByteArray( eBlkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;;
        
        eBlkArray = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        protectingTermPoint = getQ1CrossConnectionIdFromByteArray( eBlkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;;
        
        // The nested masking and condition beans are parsed by calling initFields on fresh
        // instances with their own slices. Their STRUCT_SIZE constants drive how far the offset
        // advances.
        byte[] maskingInfoBytes = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1MaskingInfo.STRUCT_SIZE_MASKING_INFO );
        maskingInfo = new Q1MaskingInfo(); 
        maskingInfo.initFields( maskingInfoBytes );
        offset += Q1MaskingInfo.STRUCT_SIZE_MASKING_INFO;
        
        byte[] conditionInfoBytes = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1ConditionInfo.STRUCT_SIZE_CONDITION_INFO );
        conditionInfo = new Q1ConditionInfo();
        conditionInfo.initFields( conditionInfoBytes );
        offset += Q1ConditionInfo.STRUCT_SIZE_CONDITION_INFO;
        
        eBlkArray = Q1Utils.getSubArray( crossConnectionBytes, offset, Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID );
        crossConnectionId = getQ1CrossConnectionIdFromByteArray( eBlkArray );
        offset += Q1CrossConnectionId.STRUCT_SIZE_CROSS_CONNECTION_ID;
        
        crossConnectionType = ( crossConnectionBytes[offset++] & 0xff );
        
    }

    /**
     * The fields are written in exactly the order initFields reads them, so a record decoded from
     * bytes encodes back to the same layout. No padding is applied to the label in this method.
     */
    public byte[] getAsBytes()
    {
        List<Byte> bytes = new ArrayList<Byte>();
        
        // Single-byte fields such as the bank, class, granularity and type keep only their low 8
        // bits when written.
        bytes.add( new Integer(bankId).byteValue() );
        
        byte[] labelBytes = Q1Utils.getASCIIStringAsBytes( label );
        bytes.addAll( Q1Utils.byteArrayToList( labelBytes ) );
        
        bytes.add( new Integer(crossConnectionClass).byteValue() );
        
        // The timeout and multiplier longs are encoded through longU32ToBytes to fill the 4-byte
        // fields that initFields reads.
        byte[] timeoutBytes = Q1Utils.longU32ToBytes( timeout );
        bytes.addAll( Q1Utils.byteArrayToList( timeoutBytes ) );
        
        bytes.add( new Integer(granularity).byteValue() );
        
        byte[] connectionMultiplierBytes = Q1Utils.longU32ToBytes( connectionMultiplier );
        bytes.addAll( Q1Utils.byteArrayToList( connectionMultiplierBytes ) );

        // Every nested id, the masking info and the condition info must be non-null here. Both the
        // CrossConnection constructor and initFields set all of them.
        bytes.addAll( Q1Utils.byteArrayToList( firstTermPoint.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( secondTermPoint.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( protectedTermPoint.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( protectingTermPoint.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( maskingInfo.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( conditionInfo.getAsBytes() ) );
        
        bytes.addAll( Q1Utils.byteArrayToList( crossConnectionId.getAsBytes() ) );
        
        bytes.add( new Integer(crossConnectionType).byteValue() );
        
        return Q1Utils.byteListToArray( bytes );
    }

    public byte getFormat()
    {
        return 49;
    }

    public int getBankId()
    {
        return bankId;
    }

    public void setBankId( int bankId )
    {
        this.bankId = bankId;
    }

    public Q1ConditionInfo getConditionInfo()
    {
        return conditionInfo;
    }

    public void setConditionInfo( Q1ConditionInfo conditionInfo )
    {
        this.conditionInfo = conditionInfo;
    }

    public int getCrossConnectionClass()
    {
        return crossConnectionClass;
    }

    public void setCrossConnectionClass( int crossConnectionClass )
    {
        this.crossConnectionClass = crossConnectionClass;
    }

    public Q1CrossConnectionId getCrossConnectionId()
    {
        return crossConnectionId;
    }

    public void setCrossConnectionId( Q1CrossConnectionId crossConnectionId )
    {
        this.crossConnectionId = crossConnectionId;
    }

    public int getCrossConnectionType()
    {
        return crossConnectionType;
    }

    public void setCrossConnectionType( int crossConnectionType )
    {
        this.crossConnectionType = crossConnectionType;
    }

    public Q1CrossConnectionId getFirstTermPoint()
    {
        return firstTermPoint;
    }

    public void setFirstTermPoint( Q1CrossConnectionId firstTermPoint )
    {
        this.firstTermPoint = firstTermPoint;
    }

    public int getGranularity()
    {
        return granularity;
    }

    public void setGranularity( int granularity )
    {
        this.granularity = granularity;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel( String label )
    {
        this.label = label;
    }

    public Q1MaskingInfo getMaskingInfo()
    {
        return maskingInfo;
    }

    public void setMaskingInfo( Q1MaskingInfo maskingInfo )
    {
        this.maskingInfo = maskingInfo;
    }

    public long getConnectionMultiplier()
    {
        return connectionMultiplier;
    }

    public void setConnectionMultiplier( long connectionMultiplier )
    {
        this.connectionMultiplier = connectionMultiplier;
    }

    public Q1CrossConnectionId getProtectedTermPoint()
    {
        return protectedTermPoint;
    }

    public void setProtectedTermPoint( Q1CrossConnectionId protectedTermPoint )
    {
        this.protectedTermPoint = protectedTermPoint;
    }

    public Q1CrossConnectionId getProtectingTermPoint()
    {
        return protectingTermPoint;
    }

    public void setProtectingTermPoint( Q1CrossConnectionId protectingTermPoint )
    {
        this.protectingTermPoint = protectingTermPoint;
    }

    public Q1CrossConnectionId getSecondTermPoint()
    {
        return secondTermPoint;
    }

    public void setSecondTermPoint( Q1CrossConnectionId secondTermPoint )
    {
        this.secondTermPoint = secondTermPoint;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout( long timeout )
    {
        this.timeout = timeout;
    }
    
    /**
     * Builds a model cross-connection from only the label and the two term points. The other
     * fields of the record are not carried over.
     */
    public CrossConnectionImpl getCrossConnection()
    {
        CrossConnectionImpl crossConnection = new CrossConnectionImpl();
        crossConnection.setLabel( getLabel() );
        try 
        {
            // The term points are turned back into channels through the SDN mapper, using each
            // id's unit and supervision block.
            crossConnection.setFirstTermPoint( getFirstTermPoint().getChannel() );
            crossConnection.setSecondTermPoint( getSecondTermPoint().getChannel() );
        } catch (ChannelNotAvailableException e) {
            // If a channel is not available, the error is logged and the partly filled object is
            // still returned. Its label is set, and the first term point may also be set.
            Logger.getLogger(getClass()).error("Connector point not available. Received cross-connection data is invalid.");
        }
        return crossConnection;
    }
    
    @Override
    public String toString()
    {
        // Only the bank, label, term points and id are printed. The label is followed by a dot so
        // that trailing spaces are visible.
        StringBuffer b = new StringBuffer();
        b.append( "Bank id " + bankId + "\n" );
        b.append( "Label " + label + "." + "\n" );
        
        b.append( "First term point " + "\n" + firstTermPoint + "\n" );
        b.append( "Second term point " + "\n" + secondTermPoint + "\n" );
        b.append( "CC id " + "\n" + crossConnectionId + "\n" );
        
        return b.toString();
    }
    
    
}
