package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;

import org.apache.log4j.Logger;

/**
 * Class models the RM rule MO
 */
public class RmRuleImpl extends ModelObjectImpl implements RmRule, Comparable<RmRuleImpl>
{
    /**
     * The ports and address start null when the no-argument or shorter constructors are used;
     * getCopy passes them to copy constructors and so expects them to be set.
     */
    private RmIpPort myFirstPort;
    private RmIpAddress mySecondIpAddress;
    private RmIpPort mySecondPort;
    
    private String myUserLabel;
    
    private RmRuleSetImpl myParentRuleSet;
    
    /**
     * Constructor.
     */
    public RmRuleImpl() {
    	// nothing to do
    }
    
    /**
     * @param aParentRuleSet
     */
    public RmRuleImpl( final RmRuleSetImpl aParentRuleSet )
    {
        this.myParentRuleSet = aParentRuleSet;
    }

    /**
     * @param objectId
     * @param modelGroup
     * @param parentRuleSet
     */
    public RmRuleImpl( final Object objectId, final ModelGroupImpl modelGroup, final RmRuleSetImpl parentRuleSet )
    {
        super( objectId, modelGroup );
        this.myParentRuleSet = parentRuleSet;
    }
    
    /**
     * @param objectId
     * @param modelGroup
     * @param userLabel
     * @param parentRuleSet
     */
    public RmRuleImpl( final Object objectId, final ModelGroupImpl modelGroup, final String userLabel, final RmRuleSetImpl parentRuleSet )
    {
        super( objectId, modelGroup );
        this.myUserLabel = userLabel;
        this.myParentRuleSet = parentRuleSet;
    }
    
    /**
     * @param objectId
     * @param modelGroup
     * @param firstIpPort
     * @param secondIpAddress
     * @param secondIpPort
     * @param userLabel
     * @param parentRuleSet
     */
    public RmRuleImpl( final Object objectId, final ModelGroupImpl modelGroup, final RmIpPort firstIpPort, final RmIpAddress secondIpAddress,
                       final RmIpPort secondIpPort, final String userLabel, final RmRuleSetImpl parentRuleSet )
    {
        super( objectId, modelGroup );
        this.myFirstPort = firstIpPort;
        this.mySecondIpAddress = secondIpAddress;
        this.mySecondPort = secondIpPort;
        this.myUserLabel = userLabel;
        this.myParentRuleSet = parentRuleSet;
    }
    
    
    /**
     * Retrieves the first IP port. First port on Local side
     * @return IpPort object representing first port ( at local side of the network )
     */
    public RmIpPort getFirstPort()
    {
        //First port is on Local side
        return this.myFirstPort;
    }
    
    /**
     * Defines first of the ip ports which define port on local side 
     * (not necessary a local ip address, it might be a remote one or any address)
     * @param aPort first port
     */
    public void setFirstPort( final RmIpPort aPort )
    {
        // Every public setter checks modifiability first and then delegates to a private Impl
        // setter that assigns without that check.
        checkIsModifiable();
        setFirstPortImpl( aPort );
    }
    
    /**
     * Returns ip address which is defined as other part of the endpoint.
     * @return ip address
     */
    public RmIpAddress getSecondIpAddress()
    {
        //Second port and the corresponding ip address that belongs to the
        //rule are on remote side
        return this.mySecondIpAddress;
    }
    
    /**
     * Sets ip address which is defined as other part of the endpoint.
     * @param aIpAddress address
     */
    public void setSecondIpAddress( final RmIpAddress aIpAddress )
    {
        checkIsModifiable();
        setSecondIpAddressImpl( aIpAddress );
    }
    
    /**
     * Retrieves the second IP port ( second port is on remote side )
     * @return Second IP port
     */
    public RmIpPort getSecondPort()
    {
        return this.mySecondPort;
    }
    
    /**
     * Defines the ports on remote side which will be included to this rule
     * @param aPort remote Ip ports
     */
    public void setSecondPort( final RmIpPort aPort )
    {
        checkIsModifiable();
        setSecondPortImpl( aPort );
    }
    
    /**
     * Retrieves the user label of the Rule. Note that this is a user defined 
     * descriptive name attached to the rule
     * @return user label of rule
     */
    public String getUserLabel()
    {
        return this.myUserLabel;
    }
    
    /**
     * Sets the user label of the Rule. Note that this is a user defined 
     * descriptive name attached to the rule
     * @param aLabel Rule user label
     */
    public void setUserLabel( final String aLabel )
    {
        checkIsModifiable();
        setUserLabelImpl( aLabel );
    }
    
    /**
     * @param aParentRuleSet Parent ruleset
     */
    public void setParentRuleSet( final RmRuleSetImpl aParentRuleSet )
    {
        this.myParentRuleSet = aParentRuleSet;
    }
    
    /**
     * @return Parent ruleset
     */
    public RmRuleSetImpl getParentRuleSet()
    {
        return this.myParentRuleSet;
    }
    
    /**
     * @param value RmRuleImpl value
     */
    public void setValuesFrom( final ModelObjectImpl value )
    {
        // A value of another type is only logged; the cast below then throws ClassCastException.
        if( !( value instanceof RmRuleImpl ) )
        {
            Logger.getLogger( this.getClass() ).error( "Given modelobject is not an instance of RmRuleImpl" );
        }
        
        final RmRuleImpl rule = ( ( RmRuleImpl ) value );
        
        this.myUserLabel = rule.myUserLabel;
        // Port and address objects are shared with the source rule, not copied; getCopy is the
        // method that copies them.
        this.myFirstPort = rule.myFirstPort;
        this.mySecondIpAddress = rule.mySecondIpAddress;
        this.mySecondPort = rule.mySecondPort;
    }

    /**
     * {@inheritDoc}
     */
    public boolean compare( final ModelObject value )
    {
        // Always false, so rules never compare as equal through this method.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isModified( final ModelObject value )
    {
        if( value instanceof RmRuleImpl )
        {
            final RmRuleImpl rule = ( RmRuleImpl ) value;
            // Every field is compared with equals, treating two null values as equal.
            return !Helper.compareObjects( this.myUserLabel, rule.myUserLabel )
                   || !Helper.compareObjects( this.myFirstPort, rule.myFirstPort )
                   || !Helper.compareObjects( this.mySecondIpAddress, rule.mySecondIpAddress )
                   || !Helper.compareObjects( this.mySecondPort, rule.mySecondPort );
        }
        else
        {
            // A value of another type stops with an Error, not an exception; a null value throws
            // NullPointerException here.
            throw new Error( "Cannot compare rule to " + value.getClass() );
        }
    }
    
    /**
     * @return RmRuleImpl
     */
    public ModelObject getCopy()
    {
        final RmRuleImpl copy =  (RmRuleImpl) super.getCopy();
        copy.myUserLabel = this.myUserLabel;
        copy.myParentRuleSet = this.myParentRuleSet;
        // Ports and the address are copied so that edits on the copy do not reach this rule; the
        // parent rule set stays shared.
        copy.myFirstPort = new RmIpPort(this.myFirstPort);
        copy.mySecondIpAddress = new RmIpAddress(this.mySecondIpAddress);
        copy.mySecondPort = new RmIpPort(this.mySecondPort);
        return copy;
    }

    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("Name: ");
        b.append(getUserLabel());
        b.append("\n");
        b.append("Near Endpoint Port: ");
        b.append(myFirstPort);
        b.append("\n");
        b.append("Far Endpoint: ");
        b.append(mySecondIpAddress);
        b.append("\n");
        b.append("Far Endpoint Port: ");
        b.append(mySecondPort);
        b.append("\n");
        b.append(super.toString());
        return b.toString();
    }

    /**
     * Compares the current rule to the given one. The user label of the rule
     * serves as distinguishing criteria.
     * @param obj The rule to compare this one to
     * @return negative if this rules is less than rule given as parameter.
     *	       zero if they are equal. 
     *         positive if this rules is bigger.
     */
    public int compareTo( final RmRuleImpl obj )
    {
        // A null rule, or a null label on either side, compares as equal, so sorting by label
        // leaves unlabelled rules in no fixed position relative to the others.
        if ( obj == null )
        {
            return 0;
        }
        
        String theirName = obj.getUserLabel();
        String myName =  getUserLabel();
        
        if ( (myName == null ) || (theirName == null) )
        {
            return 0;
        }
        
        return myName.compareTo(theirName);
    }

    /**
     * @param aPort first port
     */
    private void setFirstPortImpl( final RmIpPort aPort )
    {
        this.myFirstPort = aPort;
    }
    
    /**
     * @param aIpAddress address
     */
    private void setSecondIpAddressImpl( final RmIpAddress aIpAddress )
    {
        this.mySecondIpAddress = aIpAddress;
    }
    
    /**
     * @param aPort remote Ip ports
     */
    private void setSecondPortImpl( final RmIpPort aPort )
    {
        this.mySecondPort = aPort;
    }
    
    /**
     * @param aLabel Rule user label
     */
    private void setUserLabelImpl( final String aLabel )
    {
        this.myUserLabel = aLabel;
    }
}
