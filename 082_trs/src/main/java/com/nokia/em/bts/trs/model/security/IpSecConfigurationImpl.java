/*
 * Holds one IP security configuration in the model: a master IPsec switch, six ICMP switches and a
 * list of policy children kept sorted by policy number. Public setters run checkIsModifiable
 * before handing off to their Impl twins, which write the field directly. Copying, comparing,
 * change detection, value transfer and toString all check FlagManager.isIcmpSettingsSupported().
 * ICMP fields take part only while that flag is set, but the IPsec switch always does. Policies
 * are created through the model group's data mapper. getDeepCopy copies each policy through its
 * own getCopy and points the copies at the new configuration.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.security.xoh.SecurityModelXohDataMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A IP sec configuration 
 */
public class IpSecConfigurationImpl extends ModelObjectImpl implements IpSecConfiguration
{
    
    /**
     * Orders policies by ascending policy number by subtracting the two numbers; for numbers 5 and
     * 2 the result is 3, so 2 sorts first. addIpSecPolicy and addAllIpSecPolicies both re-sort
     * with it after adding.
     */
    private static final Comparator< IpSecPolicy > thePolicyComparator = new Comparator< IpSecPolicy >()
    {
        public int compare( IpSecPolicy aLhs, IpSecPolicy aRhs )
        {
            return aLhs.getPolicyNumber() - aRhs.getPolicyNumber();
        }
    };
    
    private boolean            myIcmpDestUnreachEnabled;
    private boolean            myIcmpEchoReplyEnabled;
    private boolean            myIcmpEchoRequestEnabled;
    private boolean            myIcmpEnabled;
    private boolean            myIcmpParameterProblem;
    private boolean            myIcmpTimeExceededEnabled;
    private boolean            myIpSecEnabled;
    /**
     * Child policies in ascending policy-number order as left by the add methods; the remove
     * methods only drop elements, so the order survives them.
     */
    private List< IpSecPolicy > myIpSecPolicies = new ArrayList< IpSecPolicy >();
    
    public IpSecConfigurationImpl()
    {
        super();
    }

    public IpSecConfigurationImpl( Object aObjectId, ModelGroupImpl aModelGroup )
    {
        super( aObjectId, aModelGroup );
    }

    /**
     * Returns the internal list itself, not a copy, so anything added through it skips the
     * re-sorting done by the add methods.
     */
    public List< IpSecPolicy > getIpSecPolicies()
    {
        return myIpSecPolicies;
    }

    public boolean isIcmpDestUnreachEnabled()
    {
        return myIcmpDestUnreachEnabled;
    }

    public boolean isIcmpEchoReplyEnabled()
    {
        return myIcmpEchoReplyEnabled;
    }

    public boolean isIcmpEchoRequestEnabled()
    {
        return myIcmpEchoRequestEnabled;
    }

    public boolean isIcmpEnabled()
    {
        return myIcmpEnabled;
    }

    public boolean isIcmpParameterProblem()
    {
        return myIcmpParameterProblem;
    }

    public boolean isIcmpTimeExceededEnabled()
    {
        return myIcmpTimeExceededEnabled;
    }

    public boolean isIpSecEnabled()
    {
        return myIpSecEnabled;
    }
    
    /**
     * Each public setter calls checkIsModifiable before writing; the matching Impl method writes
     * the field with no such check.
     */
    public void setIcmpDestUnreachEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpDestUnreachEnabledImpl( aEnabled );
    }
    public void setIcmpDestUnreachEnabledImpl( boolean aEnabled )
    {
        myIcmpDestUnreachEnabled = aEnabled;
    }
    public void setIcmpEchoReplyEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpEchoReplyEnabledImpl( aEnabled );
    }
    public void setIcmpEchoReplyEnabledImpl( boolean aEnabled )
    {
        myIcmpEchoReplyEnabled = aEnabled;
    }
    public void setIcmpEchoRequestEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpEchoRequestEnabledImpl( aEnabled );
    }
    public void setIcmpEchoRequestEnabledImpl( boolean aEnabled )
    {
        myIcmpEchoRequestEnabled = aEnabled;
    }
    public void setIcmpEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpEnabledImpl( aEnabled );
        
    }
    public void setIcmpEnabledImpl( boolean aEnabled )
    {
        myIcmpEnabled = aEnabled;
    }
    public void setIcmpParameterProblem( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpParameterProblemImpl( aEnabled );
    }
    public void setIcmpParameterProblemImpl( boolean aEnabled )
    {
        myIcmpParameterProblem = aEnabled;
    }
    public void setIcmpTimeExceededEnabledImpl( boolean aEnabled )
    {
        myIcmpTimeExceededEnabled = aEnabled;
        
    }
    public void setIcmpTimeExceededEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIcmpTimeExceededEnabledImpl( aEnabled );
        
    }
    
    public void setIpSecEnabled( boolean aEnabled )
    {
        checkIsModifiable();
        setIpSecEnabledImpl( aEnabled );
    }
    public void setIpSecEnabledImpl( boolean aEnabled )
    {
        myIpSecEnabled = aEnabled;
    }
    
    /**
     * Appends, then re-sorts the whole list; Collections.sort is stable, so policies that share a
     * number keep their insertion order.
     */
    public void addIpSecPolicy( IpSecPolicy aIpSecPolicy )
    {
        myIpSecPolicies.add( aIpSecPolicy );
        
        Collections.sort( myIpSecPolicies, thePolicyComparator );
    }
    /**
     * Sorts once after the whole batch is appended rather than once per policy.
     */
    public void addAllIpSecPolicies( List< IpSecPolicy > aIpSecPolicyList )
    {
        myIpSecPolicies.addAll( aIpSecPolicyList );
        
        Collections.sort( myIpSecPolicies, thePolicyComparator );
    }
    /**
     * Removes the first element equal to the argument and leaves the rest in order; unlike
     * clearAllIpSecPolicies, it does not call destroyImpl on the policy.
     */
    public void removeIpSecPolicy( IpSecPolicy aIpSecPolicy )
    {
        myIpSecPolicies.remove(aIpSecPolicy);
    }
    
    /**
     * Removes every element that equals any entry of the given list.
     */
    public void removeAllIpSecPolicies( List< IpSecPolicy > aIpSecPolicyList )
    {
        myIpSecPolicies.removeAll(aIpSecPolicyList);
    }
    
    /**
     * Calls destroyImpl on each policy before emptying the list; the cast means every entry must
     * be an IpSecPolicyImpl, or a ClassCastException is raised.
     */
    public void clearAllIpSecPolicies()
    {
        if(  null != myIpSecPolicies )
        {
            for(  IpSecPolicy lIpSecPolicy : myIpSecPolicies )
            {
                 ( ( IpSecPolicyImpl ) lIpSecPolicy).destroyImpl();
            }
            myIpSecPolicies.clear();
        }
    }
    
    /**
     * Delegates construction to the model group's data mapper, which must be a
     * SecurityModelXohDataMapper, and passes this configuration to it.
     */
    public IpSecPolicy createIpSecPolicy()
    {
        return ( (SecurityModelXohDataMapper)myModelGroup.getDataMapper() ).createIpSecPolicy(this);
    }
    
    
    /**
     * Reads the text after the last '-' in each policy's object id as a number, keeps the largest
     * and returns one more. Ids ending in -3 and -12 give 13, and an empty list gives 1. An id
     * with no '-' is parsed whole, and non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getNewMaxIpSecPolicyId()
    {
        int lNewIpSecPolicyNumber = 0;
        int lTmpIpSecPolicyNumber = 0;
        
        for( IpSecPolicy lTmpIpSecPolicy: myIpSecPolicies )
        {
            String lIdString = (String)(((IpSecPolicyImpl)lTmpIpSecPolicy).getObjectId());
            lTmpIpSecPolicyNumber = Integer.parseInt( lIdString.substring(lIdString.lastIndexOf("-")+1,lIdString.length()) );

            if(  lTmpIpSecPolicyNumber > lNewIpSecPolicyNumber)
            {
                lNewIpSecPolicyNumber = lTmpIpSecPolicyNumber;
            }
        }
        
        return lNewIpSecPolicyNumber + 1;
    }
    
    /**
     * A null argument returns false, another type raises IllegalArgumentException, and an
     * IpSecConfigurationImpl goes to the private compare overload.
     */
    public boolean compare( ModelObject aObject )
    {
        if( null == aObject )
        {
            return false;
        }
        else if( aObject instanceof IpSecConfigurationImpl )
        {
            return compare((IpSecConfigurationImpl)aObject); 
        }
        throw new IllegalArgumentException( "IpSecConfigurationImpl can't be compared with " + aObject.getClass().getName());
    }

    /**
     * Dispatches the same way as compare: null counts as unmodified and a foreign type raises
     * IllegalArgumentException.
     */
    public boolean isModified( ModelObject aModelObject )
    {
        boolean lModified = false;
        if( null == aModelObject )
        {
            lModified = false;
        }
        else if( aModelObject instanceof IpSecConfigurationImpl )
        {
            lModified = isModified((IpSecConfigurationImpl)aModelObject);
        }
        else throw new IllegalArgumentException( "IpSecConfigurationImpl can't be checked for modifications against a(n) " + aModelObject.getClass().getName() + "!");
        
        return lModified;
    }

    public void destroyImpl()
    {
        super.destroyImpl();
    }

    /**
     * Takes the shallow copy first, then adds a fresh copy of each policy from getChildCopy. Each
     * add re-sorts the copy's list, and each copied policy is pointed at the new configuration
     * rather than this one.
     */
    public ModelObject getDeepCopy()
    {
        IpSecConfigurationImpl lCopy = (IpSecConfigurationImpl) super.getDeepCopy();

        for( ModelObject lChild : getChildCopy() )
        {
            lCopy.addIpSecPolicy((IpSecPolicyImpl)lChild);
            ((IpSecPolicyImpl)lChild).setIpSecConfiguration(lCopy);
        }
        return lCopy;
    }

    /**
     * Copies only the scalar flags, not the policy list. ICMP flags are set here only when ICMP
     * settings are supported; otherwise this method does not touch them.
     */
    public ModelObject getCopy()
    {
        IpSecConfigurationImpl lIpSecConfiguration = (IpSecConfigurationImpl) super.getCopy();

        if( FlagManager.isIcmpSettingsSupported() )
        {
            lIpSecConfiguration.myIcmpDestUnreachEnabled = this.myIcmpDestUnreachEnabled;
            lIpSecConfiguration.myIcmpEchoReplyEnabled = this.myIcmpEchoReplyEnabled;
            lIpSecConfiguration.myIcmpEchoRequestEnabled = this.myIcmpEchoRequestEnabled;
            lIpSecConfiguration.myIcmpEnabled = this.myIcmpEnabled;
            lIpSecConfiguration.myIcmpParameterProblem = this.myIcmpParameterProblem;
            lIpSecConfiguration.myIcmpTimeExceededEnabled = this.myIcmpTimeExceededEnabled;
        }

        lIpSecConfiguration.myIpSecEnabled = this.myIpSecEnabled;

        return lIpSecConfiguration;
    }

    /**
     * A null argument fails the instanceof test and then throws NullPointerException from getClass
     * while the message is being built.
     */
    public void setValuesFrom( ModelObjectImpl aModelObject )
    {
        if( aModelObject instanceof IpSecConfigurationImpl )
        {
            setValuesFrom( (IpSecConfigurationImpl) aModelObject );
        }
        else
        {
            throw new IllegalArgumentException( "IpSecConfigurationImpl can't set values from a(n) " + aModelObject.getClass().getName() + "!" );
        }
    }

    /**
     * Returns new policy objects made by each policy's getCopy, in the current sorted order, so
     * getDeepCopy does not share children with this configuration.
     */
    @Override
    public Collection< ? extends ModelObject> getChildCopy()
    {
        Collection< IpSecPolicy > lResult = new ArrayList<IpSecPolicy>( myIpSecPolicies.size());     
        lResult.addAll( copyIpSecPolices());
        return lResult;
    }

    /**
     * Returns a snapshot list, so callers can iterate over it while this configuration changes its
     * own list.
     */
    public Collection< ? extends ModelObject > getChildren()
    {
        Collection< IpSecPolicy > lResult = new ArrayList< IpSecPolicy>();
        if( null != myIpSecPolicies )
        {
            lResult.addAll(myIpSecPolicies);
        }
        return lResult;
    }
    
    /**
     * The ICMP lines appear only when ICMP settings are supported; the superclass text is appended
     * last.
     */
    public String toString()
    { 
        StringBuffer lStringBuffer = new StringBuffer();
        lStringBuffer.append( "IpSecConfigurationImpl\n" );
        lStringBuffer.append( "------------------------------\n" );
        lStringBuffer.append( '\n' );
        if( FlagManager.isIcmpSettingsSupported() )
        {
            lStringBuffer.append( "IcmpDestUnreachEnabled: " );
            lStringBuffer.append( myIcmpDestUnreachEnabled );
            lStringBuffer.append( '\n' );
            lStringBuffer.append( "IcmpEchoReplyEnabled: " );
            lStringBuffer.append( myIcmpEchoReplyEnabled );
            lStringBuffer.append( '\n' );
            lStringBuffer.append( "IcmpEchoRequestEnabled: " );
            lStringBuffer.append( myIcmpEchoRequestEnabled );
            lStringBuffer.append( '\n' );
            lStringBuffer.append( "IcmpEnabled: " );
            lStringBuffer.append( myIcmpEnabled );
            lStringBuffer.append( '\n' );
            lStringBuffer.append( "IcmpParameterProblem: " );
            lStringBuffer.append( myIcmpParameterProblem );
            lStringBuffer.append( '\n' );
            lStringBuffer.append( "IcmpTimeExceededEnabled: " );
            lStringBuffer.append( myIcmpTimeExceededEnabled );
            lStringBuffer.append( '\n' );
        }
        lStringBuffer.append( "IpSecEnabled: " );
        lStringBuffer.append( myIpSecEnabled );
        lStringBuffer.append( '\n' );
        lStringBuffer.append( super.toString());
        return lStringBuffer.toString();
    }
    
    /**
     * The cast assumes each policy's getCopy returns an IpSecPolicy.
     */
    private List<IpSecPolicy> copyIpSecPolices()
    {
        List< IpSecPolicy > lResult = new ArrayList< IpSecPolicy>( myIpSecPolicies.size());
        for( IpSecPolicy lIpSecPolicy : myIpSecPolicies )
        {
            lResult.add( (IpSecPolicy) lIpSecPolicy.getCopy());
        }
        return lResult;
    }    
    
    /**
     * Without ICMP support only the IPsec switch decides equality; with it, all seven flags must
     * match. Policies are never compared here.
     */
    private boolean compare(IpSecConfigurationImpl aIpSecConfigurationImpl)
    {
        if( !FlagManager.isIcmpSettingsSupported() )
        {
             return aIpSecConfigurationImpl.isIpSecEnabled() == myIpSecEnabled;
        }
        return    aIpSecConfigurationImpl.isIcmpDestUnreachEnabled() == myIcmpDestUnreachEnabled 
                  && aIpSecConfigurationImpl.isIcmpEchoReplyEnabled() == myIcmpEchoReplyEnabled 
                  && aIpSecConfigurationImpl.isIcmpEchoRequestEnabled() == myIcmpEchoRequestEnabled 
                  && aIpSecConfigurationImpl.isIcmpEnabled() == myIcmpEnabled 
                  && aIpSecConfigurationImpl.isIcmpParameterProblem() == myIcmpParameterProblem 
                  && aIpSecConfigurationImpl.isIcmpTimeExceededEnabled() == myIcmpTimeExceededEnabled 
                  && aIpSecConfigurationImpl.isIpSecEnabled() == myIpSecEnabled;

    }
    
    /**
     * The exact negation of the private compare for the same flag state: it returns true as soon
     * as any compared flag differs.
     */
    private boolean isModified(IpSecConfigurationImpl aIpSecConfigurationImpl)
    {

        if( !FlagManager.isIcmpSettingsSupported() )
        {
             return aIpSecConfigurationImpl.isIpSecEnabled() != myIpSecEnabled;
        }
        return    aIpSecConfigurationImpl.isIcmpDestUnreachEnabled() != myIcmpDestUnreachEnabled 
                  || aIpSecConfigurationImpl.isIcmpEchoReplyEnabled() != myIcmpEchoReplyEnabled 
                  || aIpSecConfigurationImpl.isIcmpEchoRequestEnabled() != myIcmpEchoRequestEnabled 
                  || aIpSecConfigurationImpl.isIcmpEnabled() != myIcmpEnabled 
                  || aIpSecConfigurationImpl.isIcmpParameterProblem() != myIcmpParameterProblem 
                  || aIpSecConfigurationImpl.isIcmpTimeExceededEnabled() != myIcmpTimeExceededEnabled 
                  || aIpSecConfigurationImpl.isIpSecEnabled() != myIpSecEnabled;

    }
    
    
    /**
     * Copies the same fields that compare checks for the current flag state. Without ICMP support
     * the ICMP fields keep their values, and the policy list is never touched.
     */
    private void setValuesFrom(IpSecConfigurationImpl aIpSecConfigurationImpl)
    {
        if( !FlagManager.isIcmpSettingsSupported() )
        {
            myIpSecEnabled = aIpSecConfigurationImpl.myIpSecEnabled;
        }
        else
        {
            myIcmpDestUnreachEnabled = aIpSecConfigurationImpl.myIcmpDestUnreachEnabled;
            myIcmpEchoReplyEnabled = aIpSecConfigurationImpl.myIcmpEchoReplyEnabled;
            myIcmpEchoRequestEnabled = aIpSecConfigurationImpl.myIcmpEchoRequestEnabled;
            myIcmpEnabled = aIpSecConfigurationImpl.myIcmpEnabled;
            myIcmpParameterProblem = aIpSecConfigurationImpl.myIcmpParameterProblem;
            myIcmpTimeExceededEnabled = aIpSecConfigurationImpl.myIcmpTimeExceededEnabled;
            myIpSecEnabled = aIpSecConfigurationImpl.myIpSecEnabled;
        }
    }

}
