/*
 * Decodes a 20-byte K-command record describing a unit's SW transfer into the unit id, a process
 * state, the next packet number, the packet size and the total package size. The numeric state
 * code is mapped onto DLProcessState. The owning SDN is not part of the bytes and must be set by
 * the caller. getTransferInfo then copies everything into a model SwTransferInfo.
 */
package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.comm.q1.Q1BeanAdapter;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.elm.model.sw.SwTransferInfo;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class holding data related to the SW transfer state of a unit
 */
public class Q1SwTransferInfo extends Q1BeanAdapter
{
    /**
     * Process state of current transfer
     */
    public static enum DLProcessState {
        /** Not defined state **/
        UNDEFINED,
        /** No download in progress **/
        IDLE,
        /** Download in progress **/
        DOWNLOAD,
        /** Copy in progress**/
        COPY
    }
    
    /** Transfer unit Id, also used as bank number **/
    private long                                unitId;
    
    /** Process state of current transfer **/
    private DLProcessState                      processState;
    
    /** Number of next awaited packet **/
    private long                                nextPacketNumber;
    
    /** Packet size **/
    private long                                packetSize;
    
    /** Total SW package size **/
    private long                                totalSwPackageSize;

    /** SDN where this class belongs to **/
    private String unitSdn;

    /** {@inheritDoc} */
    @Override
    public boolean isKCommandSupported()
    {
        // Tells the bean framework that this record is parsed from K-command responses.
        return true;
    }
    
    /** {@inheritDoc} */
    @Override
    protected final void initFields( byte[] b )
    {
        // bytes 0 - 3
        this.unitId = Q1Utils.getLongFromByteArray( b, 0, 4 );
        
        // bytes 4 - 7: process state
        int stateCode = (int)(Q1Utils.getULongFromByteArray( b, 4, 4 ));
        // Mapping of the state code: 1 becomes IDLE, 2 becomes DOWNLOAD and 6 becomes COPY. Every
        // other code, such as 0, 3, 4 or 5, becomes UNDEFINED.
        switch ( stateCode )
        {
            case 1:
                this.processState = DLProcessState.IDLE;
                break;
            case 2:
                this.processState = DLProcessState.DOWNLOAD;
                break;
            case 6:
                this.processState = DLProcessState.COPY;
                break;
            default:
                this.processState = DLProcessState.UNDEFINED;
                break;
        }
        
        // bytes 8 - 11
        this.nextPacketNumber = Q1Utils.getLongFromByteArray( b, 8, 4 );
        
        // bytes 12 - 15
        this.packetSize = Q1Utils.getLongFromByteArray( b, 12, 4 );
        
        // bytes 16 - 19
        this.totalSwPackageSize = Q1Utils.getLongFromByteArray( b, 16, 4 );
    }
    
    /** {@inheritDoc} */
    @Override
    protected int getStructSize()
    {
        // This size matches the five 4-byte fields read in initFields at offsets 0, 4, 8, 12 and
        // 16.
        return 20;
    }

    // getters & setters
    public final long getNextPacketNumber()
    {
        return nextPacketNumber;
    }

    public final long getPacketSize()
    {
        return packetSize;
    }

    public final DLProcessState getProcessState()
    {
        return processState;
    }

    public final long getTotalSwPackageSize()
    {
        return totalSwPackageSize;
    }

    public final long getUnitId()
    {
        return unitId;
    }
    public final String getUnitSdn()
    {
        return this.unitSdn;
    }

    /**
     * The SDN is never filled from the response bytes, so without this call it stays null in
     * toString and in getTransferInfo.
     */
    public final void setUnitSdn(String sdn)
    {
        this.unitSdn = sdn;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder( this ).append( "unitId", unitId )
                .append( "nextPacketNumber", nextPacketNumber )
                .append( "totalSwPackageSize", totalSwPackageSize )
                .append( "processState", processState )
                .append( "packetSize", packetSize )
                .append( "unitSdn", unitSdn )
                .toString();
    }

    /**
     * unitId is copied as the bank number, and the operation comes from the process state.
     */
    public SwTransferInfo getTransferInfo()
    {
        SwTransferInfo result = new SwTransferInfo();
        result.setNextPacketNumber( nextPacketNumber);
        result.setOperation( getSwOperation() );
        result.setPacketSize( packetSize );
        result.setTotalSwPackageSize( totalSwPackageSize );
        result.setBankNumber( unitId );
        result.setUnitSdn( unitSdn);
        return result;
    }

    private SwPackage.SwOperation getSwOperation()
    {
        SwPackage.SwOperation result = null;
        // COPY and DOWNLOAD map to the matching SwOperation, while IDLE and UNDEFINED leave the
        // operation null.
        if ( processState.equals( DLProcessState.COPY ))
        {
            result = SwPackage.SwOperation.COPY;
        }
        else if ( processState.equals( DLProcessState.DOWNLOAD ))
        {
            result = SwPackage.SwOperation.DOWNLOAD;
        }
        return result;
    }
}
