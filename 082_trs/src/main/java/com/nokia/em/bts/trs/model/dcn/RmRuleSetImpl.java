package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * Class models the RM Rule Set MO
 */
public class RmRuleSetImpl extends ModelObjectImpl implements RmRuleSet
{
    
    /**
     * Rules are kept sorted by user label after every add or replace.
     */
    private List<RmRuleImpl> myRmRules = new ArrayList<RmRuleImpl>();

	private String myName;
	
	/**
     * Default constructor.
     */
    public RmRuleSetImpl()
    {
    }

    /**
     * @param objectId
     * @param modelGroup
     */
    public RmRuleSetImpl( final Object objectId, final ModelGroupImpl modelGroup )
    {
        super( objectId, modelGroup );
    }
    
    /**
     * @param objectId
     * @param modelGroup
     * @param name
     */
    public RmRuleSetImpl( final Object objectId, final ModelGroupImpl modelGroup, final String name )
    {
        super( objectId, modelGroup );
        this.myName = name;
    }
    
    /**
     * @param objectId
     * @param modelGroup
     * @param name
     * @param rmRules
     */
    public RmRuleSetImpl( final Object objectId, final ModelGroupImpl modelGroup, final String name, final List<RmRuleImpl> rmRules )
    {
        super( objectId, modelGroup );
        this.myName = name;
        // The given list is kept as is and is not sorted here, unlike in setRules.
        this.myRmRules = rmRules;
    }
    
    /**
     * Adds a new rule to this ruleset
     * @return rule
     */
    public RmRule addRule( final RmRuleImpl aRmRule )
    {
        aRmRule.setParentRuleSet( this );
        this.myRmRules.add( aRmRule );
        // The sort uses RmRuleImpl.compareTo, which orders by user label.
        Collections.sort( this.myRmRules ); //sort by user label
        return aRmRule;
    }
    
    /**
     * Sets the rules to this ruleset.
     * @param rules list of rules
     */
    public void setRules( final List<RmRuleImpl> rules )
    {
        // The caller's list is kept and sorted in place, so the caller sees the new order.
        this.myRmRules = rules;
        Collections.sort( this.myRmRules );
    }
    
    /**
     * Retrieves the rules of this ruleset.
     * @return list of rules
     */
    public List<RmRuleImpl> getRulesImpl()
    {
        // Returns the internal list itself; changes made through it bypass sorting and the
        // modifiability check.
        return this.myRmRules;
    }
    
    /**
     * @return List of copy rms rules
     */
    public List<RmRuleImpl> getCopyRules()
    {
        final List<RmRuleImpl> value = new ArrayList<RmRuleImpl>();
        
        for( final RmRuleImpl rule : this.myRmRules )
        {
            value.add( ( RmRuleImpl ) rule.getCopy() );
        }
        
        return value;
    }
    
    /**
     * Sets user label of the rule set
     * @param aName NAme of the ruleset
     */
    public void setNameImpl( final String aName )
    {
        this.myName = aName;
    }
    
    /**
     * Creates a new/empty rule to this rule set.
     * @return newly created rule
     */
    public RmRule createRule()
    {
        checkIsModifiable();
        final RmRuleImpl aRule = new RmRuleImpl( this );
        // The new rule joins this set's model group; its label is still null, so compareTo treats
        // it as equal to every rule when sorting.
        aRule.setModelGroup( this.myModelGroup );
        this.myRmRules.add( aRule );
        Collections.sort( this.myRmRules ); //sort by user label
        return aRule;
    }
    
    /**
     * Retrieves the rules attached to this ruleset.
     * @return list of rules
     */
    public List<RmRule> getRules()
    {
        // A new list is returned, so changes to it do not alter this set; the rules inside are
        // shared.
        return new ArrayList<RmRule>( this.myRmRules );
    }
    
    /**
     * Retrieves the user lalel of the rule set
     * @return name of the RuleSet
     */
    public String getName()
    {
        return this.myName;
    }
    
    /**
     * @param value ModelObjectImpl value
     */
    public void setValuesFrom( final ModelObjectImpl value )
    {
        if( value instanceof RmRuleSetImpl )
        {
            setValuesFrom( ( RmRuleSetImpl ) value );
        }
        else
        {
            throw new IllegalArgumentException( "RmRuleSetImpl can't set the values of the " + value.getClass().getName() );
        }
    }

    /**
     * @return RmRuleSetImpl
     */
    public ModelObject getCopy()
    {
        // The shallow copy carries only the name here; rules come from whatever the superclass
        // copy provides.
        RmRuleSetImpl copy = (RmRuleSetImpl) super.getCopy();
        copy.myName = this.myName;
        return copy;
    }
    
    /**
     * @return RmRuleSetImpl
     */
    public ModelObject getDeepCopy()
    {
        RmRuleSetImpl copy = (RmRuleSetImpl) super.getDeepCopy();
        // The deep copy copies each rule and points it at the new set, so the two sets share no
        // rule objects.
        copy.myRmRules = new Vector<RmRuleImpl>( this.myRmRules.size() );
        
        for( final RmRuleImpl rule : this.myRmRules )
        {
            final RmRuleImpl ruleCopy = (RmRuleImpl) rule.getCopy();
            ruleCopy.setParentRuleSet( copy );
            copy.myRmRules.add( ruleCopy );
        }
        
        return copy;
    }

    public boolean isModified( final ModelObject value )
    {
        // Always false, so a rule set is never reported as modified.
        return false;
    }

    /**
     * @param value RmRuleSetImpl compare(RmRuleSetImpl) method ignores all but
     * the name of the RmRuleSet.
     * @return true if the RmRuleSet names are the same.
     */
    public boolean compare( final ModelObject value )
    {
        if( null == value )
        {
            return false;
        }
        else if( value instanceof RmRuleSet )
        {
            // The name is the only thing compared; the rules are ignored. A null name on this side
            // throws NullPointerException.
            return compare( ( RmRuleSetImpl ) value );
        }
        throw new IllegalArgumentException( "RmRuleSet can't be compared with " + value.getClass().getName() );
    }
    
    public void destroyImpl()
    {
        // The rule list becomes null, so any later use of this set that touches its rules throws
        // NullPointerException.
        this.myRmRules = null;
        super.destroyImpl();
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("Object Id: ");
        b.append(this.getObjectId());
        b.append("\n");
        b.append("Name: ");
        b.append(getName()); 
        b.append("\n");
        b.append(super.toString());
        return b.toString();
    }
    
    public Collection<RmRule> getChildren()
    {
        // A HashSet holds the children, so their order is not kept.
        return new HashSet<RmRule>( this.myRmRules );
    }
    
    /**
     * @param value RmRuleSetImpl
     */
    private void setValuesFrom( final RmRuleSetImpl value )
    {
        super.setValuesFrom( value );
        this.myName = value.getName();
        // A new list holds the same rule objects as the source; their parent still points at the
        // source set.
        this.myRmRules = new Vector<RmRuleImpl>( value.myRmRules );
    }

    /**
     * @param value RmRuleSetImpl.
     * @return true if the RmRuleSet names are the same.
     */
    private boolean compare( final RmRuleSetImpl value )
    {
        return getName().equals( value.getName() );
    }
    
}
