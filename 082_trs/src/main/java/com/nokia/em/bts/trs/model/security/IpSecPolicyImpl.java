/*
 * Holds one policy's settings as a model object. These are values of nested IpSecPolicy types,
 * integer timers, ports and numbers, a boolean, and address and mask objects, plus a link to a
 * parent configuration. Every public setter calls the inherited checkIsModifiable guard before it
 * writes. All but setLocalIpAddress do the write by delegating to a matching Impl setter, which
 * writes without the guard. compare, isModified, setValuesFrom and toString each walk the same
 * twenty settings field by field, and getCopy copies them too; the six address and mask fields are
 * compared through Helper.compareObjects. The parent link is handled apart: getCopy carries it
 * over, but comparison and setValuesFrom leave it out.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;

/**
 * Until a setter runs, every int reads 0, the boolean false and every reference null, because
 * neither constructor assigns a policy field.
 */
public class IpSecPolicyImpl
    extends ModelObjectImpl
    implements IpSecPolicy
{
    /**
     * The twenty fields from here through myAntiReplayEnabled form the set that compare,
     * isModified, setValuesFrom, toString and getCopy each list by hand, so a new field must be
     * added to all five or it will be silently skipped by whichever one is missed.
     */
    private IpSecPolicy.AntiReplayWindowSize myAntiReplayWindowSize;                     // Used in IpSecPolicyImpl


    private IpSecPolicy.Authentication myAuthentication;                                 // Used in IpSecPolicyImpl


    /**
     * No setter checks the range of this or the other int fields, so zero, negative or very large
     * values are stored exactly as passed.
     */
    private int myDpdDelay;                                                              // Used in IpSecPolicyImpl


    private int myDpdTimeout;                                                            // Used in IpSecPolicyImpl


    private IpSecPolicy.EncryptionMethod myEncryptionMethod;                             // Used in IpSecPolicyImpl


    private IpSecPolicy.IkeEncryptionMethod myIkeEncryptionMethod;                       // Used in IpSecPolicyImpl


    private IpSecPolicy.IkeProtocol myIkeProtocol;                                       // Used in IpSecPolicyImpl


    private IpSecPolicy.IpSecStatus myIpSecStatus;                                       // Used in IpSecPolicyImpl


    /**
     * The address and mask fields hold object references: the setters, getCopy and setValuesFrom
     * assign the reference itself, so a policy and its copy point at the same IpAddress or
     * SubnetMask object.
     */
    private IpAddress myLocalIpAddress;                                                  // Used in IpSecPolicyImpl


    private int myLocalIpPort;                                                           // Used in IpSecPolicyImpl


    private SubnetMask myLocalNetmask;                                                   // Used in IpSecPolicyImpl


    private IpAddress myLocalTunnelEndpoint;                                             // Used in IpSecPolicyImpl


    /**
     * Plain int with no uniqueness check in this class; two policies may hold the same number.
     */
    private int myPolicyNumber;                                                          // Used in IpSecPolicyImpl


    private int myProtocol;                                                              // Used in IpSecPolicyImpl


    private IpAddress myRemoteIpAddress;                                                 // Used in IpSecPolicyImpl


    private int myRemoteIpPort;                                                          // Used in IpSecPolicyImpl


    private SubnetMask myRemoteNetmask;                                                  // Used in IpSecPolicyImpl


    private IpAddress myRemoteTunnelEndpoint;                                            // Used in IpSecPolicyImpl


    private int mySaMaxLifeTime;                                                         // Used in IpSecPolicyImpl


    private boolean myAntiReplayEnabled;                                                 // Used in IpSecPolicyImpl


    // Parent part
    private IpSecConfiguration myIpSecConfiguration;


    /**
     * Leaves every field at its default and sets no parent link; getParent returns null until
     * setIpSecConfiguration is called.
     */
    public IpSecPolicyImpl()
    {
    }


    public IpSecPolicyImpl( Object parent, ModelGroupImpl group )
    {
        // The parent given here goes only to ModelObjectImpl; getParent in this class reads
        // myIpSecConfiguration instead, so it stays null until setIpSecConfiguration is called
        // separately.
        super(parent, group);
    }


    public IpSecPolicy.AntiReplayWindowSize getAntiReplayWindowSize() {
        return myAntiReplayWindowSize;
    }

    public IpSecPolicy.Authentication getAuthentication() {
        return myAuthentication;
    }

    /**
     * Returns the value written by setDpdDelay or setDpdDelayImpl, or 0 if neither has run.
     */
    public int getDpddelay() {
        return myDpdDelay;
    }

    public int getDpdTimeout() {
        return myDpdTimeout;
    }

    public IpSecPolicy.EncryptionMethod getEncryptionMethod() {
        return myEncryptionMethod;
    }

    public IpSecPolicy.IkeEncryptionMethod getIkeEncryptionMethod() {
        return myIkeEncryptionMethod;
    }

    public IpSecPolicy.IkeProtocol getIkeProtocol() {
        return myIkeProtocol;
    }

    public IpSecPolicy.IpSecStatus getIpSecStatus() {
        return myIpSecStatus;
    }

    /**
     * Returns the stored reference itself; it is null before any setter runs and again after
     * destroyImpl.
     */
    public IpAddress getLocalIpAddress() {
        return myLocalIpAddress;
    }

    public int getLocalIpPort() {
        return myLocalIpPort;
    }

    public SubnetMask getLocalNetmask() {
        return myLocalNetmask;
    }

    public IpAddress getLocalTunnelEndpoint() {
        return myLocalTunnelEndpoint;
    }

    public int getPolicyNumber() {
        return myPolicyNumber;
    }

    public int getProtocol() {
        return myProtocol;
    }

    public IpAddress getRemoteIpAddress() {
        return myRemoteIpAddress;
    }

    public int getRemoteIpPort() {
        return myRemoteIpPort;
    }

    public SubnetMask getRemoteNetmask() {
        return myRemoteNetmask;
    }

    public IpAddress getRemoteTunnelEndpoint() {
        return myRemoteTunnelEndpoint;
    }

    public int getSaMaxLifeTime() {
        return mySaMaxLifeTime;
    }

    public boolean isAntiReplayEnabled() {
        return myAntiReplayEnabled;
    }

    /**
     * The Impl call runs only after checkIsModifiable returns, so if that guard throws, the old
     * value stays in place; every public setter below follows this order.
     */
    public void setAntiReplayEnabled(boolean zAntiReplayEnabled) {
        checkIsModifiable();
        setAntiReplayEnabledImpl(zAntiReplayEnabled);
    }


    /**
     * Writes without the modifiability check, so it changes the field whatever state
     * checkIsModifiable tests.
     */
    public void setAntiReplayEnabledImpl(boolean zAntiReplayEnabled) {
        myAntiReplayEnabled = zAntiReplayEnabled;
    }


    public void setAntiReplayWindowSize(IpSecPolicy.AntiReplayWindowSize zAntiReplayWindowSize) {
        checkIsModifiable();
        setAntiReplayWindowSizeImpl(zAntiReplayWindowSize);
    }


    public void setAntiReplayWindowSizeImpl(IpSecPolicy.AntiReplayWindowSize zAntiReplayWindowSize) {
        myAntiReplayWindowSize = zAntiReplayWindowSize;
    }


    public void setAuthentication(IpSecPolicy.Authentication zAuthentication) {
        checkIsModifiable();
        setAuthenticationImpl(zAuthentication);
    }


    public void setAuthenticationImpl(IpSecPolicy.Authentication zAuthentication) {
        myAuthentication = zAuthentication;
    }


    public void setDpdDelay(int zDpdDelay) {
        checkIsModifiable();
        setDpdDelayImpl(zDpdDelay);
    }


    public void setDpdDelayImpl(int zDpdDelay) {
        myDpdDelay = zDpdDelay;
    }


    public void setDpdTimeout(int zDpdTimeout) {
        checkIsModifiable();
        setDpdTimeoutImpl(zDpdTimeout);
    }


    public void setDpdTimeoutImpl(int zDpdTimeout) {
        myDpdTimeout = zDpdTimeout;
    }


    public void setEncryptionMethod(IpSecPolicy.EncryptionMethod zEncryptionMethod) {
        checkIsModifiable();
        setEncryptionMethodImpl(zEncryptionMethod);
    }


    public void setEncryptionMethodImpl(IpSecPolicy.EncryptionMethod zEncryptionMethod) {
        myEncryptionMethod = zEncryptionMethod;
    }


    public void setIkeProtocol(IpSecPolicy.IkeProtocol zIkeProtocol) {
        checkIsModifiable();
        setIkeProtocolImpl(zIkeProtocol);
    }


    public void setIkeProtocolImpl(IpSecPolicy.IkeProtocol zIkeProtocol) {
        myIkeProtocol = zIkeProtocol;
    }


    public void setIpSecStatus(IpSecPolicy.IpSecStatus zIpSecStatus) {
        checkIsModifiable();
        setIpSecStatusImpl(zIpSecStatus);
    }


    public void setIpSecStatusImpl(IpSecPolicy.IpSecStatus zIpSecStatus) {
        myIpSecStatus = zIpSecStatus;
    }


    /**
     * Unlike the other public setters, this one assigns the field directly after the check instead
     * of calling setLocalIpAddressImpl; the stored result is the same, but a change made later to
     * setLocalIpAddressImpl will not reach this path.
     */
    public void setLocalIpAddress(IpAddress zLocalIpAddress) {
        checkIsModifiable();
        myLocalIpAddress = zLocalIpAddress;
    }


    public void setLocalIpAddressImpl(IpAddress zLocalIpAddress) {
        myLocalIpAddress = zLocalIpAddress;
    }


    public void setLocalIpPort(int zLocalIpPort) {
        checkIsModifiable();
        setLocalIpPortImpl(zLocalIpPort);
    }


    public void setLocalIpPortImpl(int zLocalIpPort) {
        myLocalIpPort = zLocalIpPort;
    }


    public void setLocalNetmask(SubnetMask zLocalNetmask) {
        checkIsModifiable();
        setLocalNetmaskImpl(zLocalNetmask);
    }


    public void setLocalNetmaskImpl(SubnetMask zLocalNetmask) {
        myLocalNetmask = zLocalNetmask;
    }


    public void setLocalTunnelEndpoint(IpAddress zLocalTunnelEndpoint) {
        checkIsModifiable();
        setLocalTunnelEndpointImpl(zLocalTunnelEndpoint);
    }


    public void setLocalTunnelEndpointImpl(IpAddress zLocalTunnelEndpoint) {
        myLocalTunnelEndpoint = zLocalTunnelEndpoint;
    }


    public void setPolicyNumber(int zPolicyNumber) {
        checkIsModifiable();
        setPolicyNumberImpl(zPolicyNumber);
    }


    public void setPolicyNumberImpl(int zPolicyNumber) {
        myPolicyNumber = zPolicyNumber;
    }


    public void setProtocol(int zProtocol) {
        checkIsModifiable();
        setProtocolImpl(zProtocol);
    }


    public void setProtocolImpl(int zProtocol) {
        myProtocol = zProtocol;
    }


    public void setRemoteIpAddress(IpAddress zRemoteIpAddress) {
        checkIsModifiable();
        setRemoteIpAddressImpl(zRemoteIpAddress);
    }


    public void setRemoteIpAddressImpl(IpAddress zRemoteIpAddress) {
        myRemoteIpAddress = zRemoteIpAddress;
    }


    public void setRemoteIpPort(int zRemoteIpPort) {
        checkIsModifiable();
        setRemoteIpPortImpl(zRemoteIpPort);
    }


    public void setRemoteIpPortImpl(int zRemoteIpPort) {
        myRemoteIpPort = zRemoteIpPort;
    }


    public void setRemoteNetmask(SubnetMask zRemoteNetmask) {
        checkIsModifiable();
        setRemoteNetmaskImpl(zRemoteNetmask);
    }


    public void setRemoteNetmaskImpl(SubnetMask zRemoteNetmask) {
        myRemoteNetmask = zRemoteNetmask;
    }


    public void setRemoteTunnelEndpoint(IpAddress zRemoteTunnelEndpoint) {
        checkIsModifiable();
        setRemoteTunnelEndpointImpl(zRemoteTunnelEndpoint);
    }


    public void setRemoteTunnelEndpointImpl(IpAddress zRemoteTunnelEndpoint) {
        myRemoteTunnelEndpoint = zRemoteTunnelEndpoint;
    }


    public void setSaMaxLifeTime(int zSaMaxLifeTime) {
        checkIsModifiable();
        setSaMaxLifeTimeImpl(zSaMaxLifeTime);
    }


    public void setSaMaxLifeTimeImpl(int zSaMaxLifeTime) {
        mySaMaxLifeTime = zSaMaxLifeTime;
    }


    public void setIkeEncryptionMethod(IpSecPolicy.IkeEncryptionMethod zIkeEncryptionMethod) {
        checkIsModifiable();
        setIkeEncryptionMethodImpl(zIkeEncryptionMethod);
    }


    public void setIkeEncryptionMethodImpl(IpSecPolicy.IkeEncryptionMethod zIkeEncryptionMethod) {
        myIkeEncryptionMethod = zIkeEncryptionMethod;
    }


    /**
     * A null argument gives false rather than an exception, and a matching type goes to the
     * private field-by-field compare. Any other ModelObject type throws IllegalArgumentException
     * naming its class; for example, passing an IpSecurityAssociationImpl throws, with a message
     * ending in that class name.
     */
    public boolean compare( ModelObject zObject )
    {
        boolean retval = false;

        if( zObject == null )
        {
            retval = false;
        }
        else if( zObject instanceof IpSecPolicyImpl )
        {
            // The cast makes Java pick the private compare(IpSecPolicyImpl) overload; without it
            // this call would resolve to compare(ModelObject) again and recurse until the stack
            // overflows.
            retval = compare( (IpSecPolicyImpl)zObject );
        }
        else
        {
            throw new IllegalArgumentException( "IpSecPolicy can't be compared with " + zObject.getClass().getName() );
        }

        return retval;
    }


    /**
     * Dispatches the same way as compare, so null counts as not modified: isModified(null) and
     * compare(null) both return false, which is the one case where the two are not opposites.
     */
    public boolean isModified( ModelObject zObject )
    {
        boolean retval = false;

        if( zObject == null )
        {
            retval = false;
        }
        else if( zObject instanceof IpSecPolicyImpl )
        {
            // As in compare, the cast selects the private overload instead of calling this method
            // again.
            retval = isModified( (IpSecPolicyImpl)zObject );
        }
        else
        {
            throw new IllegalArgumentException( "IpSecPolicy can't be checked for modifications against " + zObject.getClass().getName() );
        }

        return retval;
    }


    /**
     * Starts from the copy built by ModelObjectImpl and then fills in this class's fields, so
     * base-class state and the fields here are copied by separate code.
     */
    public ModelObject getCopy()
    {
        // The cast needs super.getCopy() to return an instance of this runtime class; otherwise
        // this line throws ClassCastException.
        IpSecPolicyImpl retval = (IpSecPolicyImpl)super.getCopy();

        retval.myAntiReplayWindowSize = myAntiReplayWindowSize;
        retval.myAuthentication = myAuthentication;
        retval.myDpdDelay = myDpdDelay;
        retval.myDpdTimeout = myDpdTimeout;
        retval.myEncryptionMethod = myEncryptionMethod;
        retval.myIkeEncryptionMethod = myIkeEncryptionMethod;
        retval.myIkeProtocol = myIkeProtocol;
        retval.myIpSecStatus = myIpSecStatus;
        // Copies the reference only, so the copy shares this IpAddress object with the source; the
        // same holds for the other address and mask fields.
        retval.myLocalIpAddress = myLocalIpAddress;
        retval.myLocalIpPort = myLocalIpPort;
        retval.myLocalNetmask = myLocalNetmask;
        retval.myLocalTunnelEndpoint = myLocalTunnelEndpoint;
        retval.myPolicyNumber = myPolicyNumber;
        retval.myProtocol = myProtocol;
        retval.myRemoteIpAddress = myRemoteIpAddress;
        retval.myRemoteIpPort = myRemoteIpPort;
        retval.myRemoteNetmask = myRemoteNetmask;
        retval.myRemoteTunnelEndpoint = myRemoteTunnelEndpoint;
        retval.mySaMaxLifeTime = mySaMaxLifeTime;
        retval.myAntiReplayEnabled = myAntiReplayEnabled;
        // The parent link is copied as well, so the copy's getParent returns the same
        // configuration as the source's; setValuesFrom, by contrast, leaves the target's parent
        // alone.
        retval.myIpSecConfiguration = myIpSecConfiguration;

        return retval;
    }


    /**
     * Accepts only an IpSecPolicyImpl; any other subclass throws IllegalArgumentException. A null
     * argument fails the instanceof test, and then getClass() in the message throws
     * NullPointerException instead.
     */
    public void setValuesFrom( com.nokia.em.bts.trs.model.ModelObjectImpl zObjectImpl )
    {
        if( zObjectImpl instanceof IpSecPolicyImpl )
        {
            // The cast routes to the private setValuesFrom(IpSecPolicyImpl) overload rather than
            // back into this method.
            setValuesFrom( (IpSecPolicyImpl)zObjectImpl );
        }
        else
        {
            throw new IllegalArgumentException( "IpSecPolicyImpl can't set values from a(n) " + zObjectImpl.getClass().getName() + "!" );
        }
    }


    /**
     * Runs the inherited teardown first, then drops the six address and mask references. The
     * nested-type, int and boolean fields keep their values, so their getters still return them
     * after this call, while the address and mask getters return null.
     */
    public void destroyImpl()
    {
        super.destroyImpl();

        // Drop references to the address and mask objects
        myLocalIpAddress = null;
        myLocalNetmask = null;
        myLocalTunnelEndpoint = null;
        myRemoteIpAddress = null;
        myRemoteNetmask = null;
        myRemoteTunnelEndpoint = null;
        
    }


    /**
     * Returns the link set by setIpSecConfiguration or copied by getCopy, not the parent passed to
     * the two-argument constructor.
     */
    public Object getParent()
    {
        return myIpSecConfiguration;
    }


    /**
     * Builds one "Name: value" line per field in declaration order, then appends ModelObjectImpl's
     * own text; null references print as null and the boolean as true or false.
     */
    public String toString()
    {
        StringBuffer retval = new StringBuffer();
        retval.append( "IpSecPolicyImpl" ).append('\n');
        retval.append( "------------------------------" ).append('\n');
        retval.append( '\n' );
        // StringBuffer.append(Object) goes through String.valueOf, so an unset field prints the
        // word null instead of throwing.
        retval.append( "AntiReplayWindowSize: " );                        retval.append( myAntiReplayWindowSize ).append( '\n' );
        retval.append( "Authentication: " );                              retval.append( myAuthentication ).append( '\n' );
        retval.append( "DpdDelay: " );                                    retval.append( myDpdDelay ).append( '\n' );
        retval.append( "DpdTimeout: " );                                  retval.append( myDpdTimeout ).append( '\n' );
        retval.append( "EncryptionMethod: " );                            retval.append( myEncryptionMethod ).append( '\n' );
        retval.append( "IkeEncryptionMethod: " );                         retval.append( myIkeEncryptionMethod ).append( '\n' );
        retval.append( "IkeProtocol: " );                                 retval.append( myIkeProtocol ).append( '\n' );
        retval.append( "IpSecStatus: " );                                 retval.append( myIpSecStatus ).append( '\n' );
        retval.append( "LocalIpAddress: " );                              retval.append( myLocalIpAddress ).append( '\n' );
        retval.append( "LocalIpPort: " );                                 retval.append( myLocalIpPort ).append( '\n' );
        retval.append( "LocalNetmask: " );                                retval.append( myLocalNetmask ).append( '\n' );
        retval.append( "LocalTunnelEndpoint: " );                         retval.append( myLocalTunnelEndpoint ).append( '\n' );
        retval.append( "PolicyNumber: " );                                retval.append( myPolicyNumber ).append( '\n' );
        retval.append( "Protocol: " );                                    retval.append( myProtocol ).append( '\n' );
        retval.append( "RemoteIpAddress: " );                             retval.append( myRemoteIpAddress ).append( '\n' );
        retval.append( "RemoteIpPort: " );                                retval.append( myRemoteIpPort ).append( '\n' );
        retval.append( "RemoteNetmask: " );                               retval.append( myRemoteNetmask ).append( '\n' );
        retval.append( "RemoteTunnelEndpoint: " );                        retval.append( myRemoteTunnelEndpoint ).append( '\n' );
        retval.append( "SaMaxLifeTime: " );                               retval.append( mySaMaxLifeTime ).append( '\n' );
        retval.append( "AntiReplayEnabled: " );                           retval.append( myAntiReplayEnabled ).append( '\n' );
        retval.append( super.toString() );

        return retval.toString();
    }


    /**
     * True as soon as any of the twenty fields differs, evaluated left to right with short-circuit
     * ||. It is the exact negation of the private compare over the same fields; for example, two
     * policies that differ only in DpdTimeout, 30 versus 60, give isModified true and compare
     * false. The parent link is not checked.
     */
    private boolean isModified( com.nokia.em.bts.trs.model.security.IpSecPolicyImpl zObjectImpl )
    {
        // The nested-type fields use != (reference identity) and the primitive fields compare by
        // value, while the six address and mask fields go through Helper.compareObjects with this
        // object's value as the first argument.
        boolean retval = (
            ( zObjectImpl.myAntiReplayWindowSize != myAntiReplayWindowSize ) ||
            ( zObjectImpl.myAuthentication != myAuthentication ) ||
            ( zObjectImpl.myDpdDelay != myDpdDelay ) ||
            ( zObjectImpl.myDpdTimeout != myDpdTimeout ) ||
            ( zObjectImpl.myEncryptionMethod != myEncryptionMethod ) ||
            ( zObjectImpl.myIkeEncryptionMethod != myIkeEncryptionMethod ) ||
            ( zObjectImpl.myIkeProtocol != myIkeProtocol ) ||
            ( zObjectImpl.myIpSecStatus != myIpSecStatus ) ||
            ( !Helper.compareObjects( myLocalIpAddress, zObjectImpl.myLocalIpAddress ) ) ||
            ( zObjectImpl.myLocalIpPort != myLocalIpPort ) ||
            ( !Helper.compareObjects( myLocalNetmask, zObjectImpl.myLocalNetmask ) ) ||
            ( !Helper.compareObjects( myLocalTunnelEndpoint, zObjectImpl.myLocalTunnelEndpoint ) ) ||
            ( zObjectImpl.myPolicyNumber != myPolicyNumber ) ||
            ( zObjectImpl.myProtocol != myProtocol ) ||
            ( !Helper.compareObjects( myRemoteIpAddress, zObjectImpl.myRemoteIpAddress ) ) ||
            ( zObjectImpl.myRemoteIpPort != myRemoteIpPort ) ||
            ( !Helper.compareObjects( myRemoteNetmask, zObjectImpl.myRemoteNetmask ) ) ||
            ( !Helper.compareObjects( myRemoteTunnelEndpoint, zObjectImpl.myRemoteTunnelEndpoint ) ) ||
            ( zObjectImpl.mySaMaxLifeTime != mySaMaxLifeTime ) ||
            ( zObjectImpl.myAntiReplayEnabled != myAntiReplayEnabled ) 
        );

        return retval;
    }


    /**
     * Copies the same twenty fields that isModified and compare check, by plain assignment and
     * without calling checkIsModifiable. myIpSecConfiguration is not copied, so the target keeps
     * its own parent, and the address and mask objects become shared with the source.
     */
    private void setValuesFrom( com.nokia.em.bts.trs.model.security.IpSecPolicyImpl zObjectImpl )
    {
        myAntiReplayWindowSize = zObjectImpl.myAntiReplayWindowSize;
        myAuthentication = zObjectImpl.myAuthentication;
        myDpdDelay = zObjectImpl.myDpdDelay;
        myDpdTimeout = zObjectImpl.myDpdTimeout;
        myEncryptionMethod = zObjectImpl.myEncryptionMethod;
        myIkeEncryptionMethod = zObjectImpl.myIkeEncryptionMethod;
        myIkeProtocol = zObjectImpl.myIkeProtocol;
        myIpSecStatus = zObjectImpl.myIpSecStatus;
        myLocalIpAddress = zObjectImpl.myLocalIpAddress;
        myLocalIpPort = zObjectImpl.myLocalIpPort;
        myLocalNetmask = zObjectImpl.myLocalNetmask;
        myLocalTunnelEndpoint = zObjectImpl.myLocalTunnelEndpoint;
        myPolicyNumber = zObjectImpl.myPolicyNumber;
        myProtocol = zObjectImpl.myProtocol;
        myRemoteIpAddress = zObjectImpl.myRemoteIpAddress;
        myRemoteIpPort = zObjectImpl.myRemoteIpPort;
        myRemoteNetmask = zObjectImpl.myRemoteNetmask;
        myRemoteTunnelEndpoint = zObjectImpl.myRemoteTunnelEndpoint;
        mySaMaxLifeTime = zObjectImpl.mySaMaxLifeTime;
        myAntiReplayEnabled = zObjectImpl.myAntiReplayEnabled;
    }


    /**
     * Mirrors isModified: && stops at the first mismatch, so the result is true only when all
     * twenty fields match; the parent link takes no part.
     */
    private boolean compare( com.nokia.em.bts.trs.model.security.IpSecPolicyImpl zObjectImpl )
    {
        boolean retval = false;
        
        // Field order matches isModified, so a new field added to one chain must be added to the
        // other in the same place to keep the two results opposite.
        retval = (zObjectImpl.myAntiReplayWindowSize == myAntiReplayWindowSize)
            && (zObjectImpl.myAuthentication == myAuthentication)
            && (zObjectImpl.myDpdDelay == myDpdDelay)
            && (zObjectImpl.myDpdTimeout == myDpdTimeout)
            && (zObjectImpl.myEncryptionMethod == myEncryptionMethod)
            && (zObjectImpl.myIkeEncryptionMethod == myIkeEncryptionMethod)
            && (zObjectImpl.myIkeProtocol == myIkeProtocol)
            && (zObjectImpl.myIpSecStatus == myIpSecStatus)
            && (Helper.compareObjects(myLocalIpAddress, zObjectImpl.myLocalIpAddress))
            && (zObjectImpl.myLocalIpPort == myLocalIpPort)
            && (Helper.compareObjects(myLocalNetmask, zObjectImpl.myLocalNetmask))
            && (Helper.compareObjects(myLocalTunnelEndpoint, zObjectImpl.myLocalTunnelEndpoint))
            && (zObjectImpl.myPolicyNumber == myPolicyNumber)
            && (zObjectImpl.myProtocol == myProtocol)
            && (Helper.compareObjects(myRemoteIpAddress, zObjectImpl.myRemoteIpAddress))
            && (zObjectImpl.myRemoteIpPort == myRemoteIpPort)
            && (Helper.compareObjects(myRemoteNetmask, zObjectImpl.myRemoteNetmask))
            && (Helper.compareObjects(myRemoteTunnelEndpoint, zObjectImpl.myRemoteTunnelEndpoint))
            && (zObjectImpl.mySaMaxLifeTime == mySaMaxLifeTime)
            && (zObjectImpl.myAntiReplayEnabled == myAntiReplayEnabled);

        return retval;
    }


    // Additional methods
    public void setIpSecConfiguration(IpSecConfiguration zIpSecConfiguration)
    {
        // A plain assignment with no checkIsModifiable call, unlike the field setters, so the
        // parent link can be set on any instance; getParent returns whatever is set here.
        myIpSecConfiguration = zIpSecConfiguration;
    }


}
