package com.nokia.em.bts.trs.model.dcn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rule Manager IP Port.
 */
public class RmIpPort
{
    /**
     * Type of ip port.
     */
    public enum IpPortType 
    {
        /**
         * Type for ranged ports
         */
        IP_PORT_RANGED, 
        
        /**
         * Type for list of numbers
         */
        IP_PORT_SEQUENCED,
        
        /**
         * Type for any ip port
         */
        IP_PORT_ANY 
    }
    
    /**
     * A port object with no constructor arguments matches any port; only the constructors and
     * setters below change this type.
     */
    private IpPortType myType = IpPortType.IP_PORT_ANY;
    
    //the first part of RANGE
    private int myRangedFirstPort;
    //the second ( last ) part of RANGE
    private int myRangedLastPort;
    
    //SEQUENCE definition
    private int[] myPortSequence;

    /**
     * Class constructor for empty port object.
     */
    public RmIpPort()
    {
        this.myType = IpPortType.IP_PORT_ANY;
    }
    
    /**
     * Class constructor for port object specified via port id range.
     * @param aRangedFirstPort first part of the range
     * @param aRangedLastPort last part of the range
     */
    public RmIpPort( final int aRangedFirstPort, final int aRangedLastPort )
    {
        // The range bounds are stored as given, with no check that the first is not above the
        // last.
        this.myRangedFirstPort = aRangedFirstPort;
        this.myRangedLastPort = aRangedLastPort;
        this.myType = IpPortType.IP_PORT_RANGED;
    }
    
    /**
     * Class constructor for port object definined as an set of port ids.
     * @param aPortSequence Port sequence
     */
    public RmIpPort( final int[] aPortSequence )
    {
        // The caller's array is kept by reference, so later changes to it show through this
        // object; only the copy constructor copies it.
        this.myPortSequence = aPortSequence;
        this.myType = IpPortType.IP_PORT_SEQUENCED;
    }
    
    /**
     * Public copy constructor
     * @param  value RmIpPort value
     */
    public RmIpPort( final RmIpPort value )
    {
        //array must be copied deeply.
        if ( value.myPortSequence != null )
        {
            // The sequence is copied so that the copy and the source never share one array; a null
            // sequence stays null in the copy.
            this.myPortSequence = new int[value.myPortSequence.length];
            System.arraycopy(value.myPortSequence, 0, this.myPortSequence, 0, this.myPortSequence.length);
        }
        // Range fields are copied even when the type is not RANGED, so switching the type later
        // brings back the same stale values as in the source.
        this.myRangedFirstPort = value.myRangedFirstPort;
        this.myRangedLastPort = value.myRangedLastPort;
        this.myType = value.myType;
    }
    
    /**
     * Retrieve the port id sequence of this port object.
     * @return int[] Port id array
     */
    public int[] getPortSequence()
    {
        // Returns the stored array itself, not a copy.
        return myPortSequence;
    }
    
    /**
     * Define an array of port ids for this port object.
     * @param aPortSequence Port sequence
     */
    public void setPortSequence( final int[] aPortSequence )
    {
        // Switching to SEQUENCED leaves the old range values in place; they are ignored while the
        // type is SEQUENCED.
        this.myPortSequence = aPortSequence;
        this.myType = IpPortType.IP_PORT_SEQUENCED;
    }
    
    /**
     * Define a range of port ids for this port object.
     * @param aRangedFirstPort first part of the range
     * @param aRangedLastPort last part of the range
     */
    public void setRangedPorts( final int aRangedFirstPort, final int aRangedLastPort )
    {
        this.myRangedFirstPort = aRangedFirstPort;
        this.myRangedLastPort = aRangedLastPort;
        this.myType = IpPortType.IP_PORT_RANGED;
    }
    
    /**
     * Retrieve the first (lowest) elemenet of the port id range.
     * @return int To first element of the range
     */
    public int getRangedFirstPort()
    {
        return this.myRangedFirstPort;
    }
    
    /**
     * Retrieve the last (highest) elemenet of the port id range.
     * @return int To last element of the range
     */
    public int getRangedLastPort()
    {
        return this.myRangedLastPort;
    }
    
    /**
     * Retrieve the type of the current definition of this port object instance.
     * @return IpPortType port object type
     */
    public IpPortType getType()
    {
        return myType;
    }
    
    /**
     * Create a string representation of this port object.
     * @return String to the object string representation
     */
    public String toString()
    {
        switch( this.myType )
        {
            case IP_PORT_ANY:           return "All";
            case IP_PORT_RANGED:        return myRangedFirstPort + " - " + myRangedLastPort;
            case IP_PORT_SEQUENCED:     return Arrays.toString(this.myPortSequence);
            default:                    return "";
        }
    }
    
    /**
     * Define this port object as an 'any' port type.
     */
    public void setAnyPort()
    {
        // Only the type changes; the stored range and sequence are kept and become visible again
        // if the type is set back.
        this.myType = IpPortType.IP_PORT_ANY;
    }
    
    /**
     * @param  other object to compare with
     * @return true if objects are equal
     */
    public boolean equals( final Object other )
    {
        if ( this == other )
        {
            return true;
        }
        // Exact class match, so a subclass instance is never equal to an RmIpPort.
        if(( other == null ) || !( other.getClass() == this.getClass() ))
        {
            return false;
        }
        if( other instanceof RmIpPort )
        {
            final RmIpPort obj = ( RmIpPort ) other;
            // Only fields that belong to the current type are compared; leftover range or sequence
            // values from an earlier type do not affect equality.
            if( this.myType == obj.myType )
            {
                switch( this.myType )
                {
                    case IP_PORT_ANY:
                        return true;
                    case IP_PORT_RANGED:
                        return ( this.myRangedFirstPort == obj.myRangedFirstPort
                                && this.myRangedLastPort == obj.myRangedLastPort );
                    case IP_PORT_SEQUENCED:
                        return compareIntArrays( this.myPortSequence, obj.myPortSequence );
                    default:
                        return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Check if the given two object arrays are exactly equal. The order of their
     * elements must be equal as well. If both arrays are null, the method still returns
     * true. 
     * @param leftArray 1st array
     * @param rightArray 2nd array
     * @return true if objects are equal
     */
    private static boolean compareIntArrays( final int[] leftArray, final int[] rightArray )
    {
        // Same reference, including both null, counts as equal.
        if ( leftArray == rightArray )
        {
            return true;
        }
        
        if ( ( leftArray == null ) || ( rightArray == null ) )
        {
            // at this point, we know that leftArray and rightArray are unequal,
            // so this does the following:
            // - if leftArray != null, return false
            // - if leftArray == null, return right == null
            return leftArray == rightArray;
        }

        final int arrayLength = leftArray.length;

        if ( arrayLength != rightArray.length )
        {
            return false;
        }

        // Each element is boxed into a list so that List.equals gives an ordered,
        // element-by-element comparison; for example {1, 2} and {2, 1} are not equal.
        final List<Integer> left = new ArrayList<Integer>( arrayLength );
        final List<Integer> right = new ArrayList<Integer>( arrayLength );

        for ( int i = 0; i < arrayLength; ++i )
        {
            left.add( leftArray[i] );
            right.add( rightArray[i] );
        }

        return left.equals( right );
    }
}
