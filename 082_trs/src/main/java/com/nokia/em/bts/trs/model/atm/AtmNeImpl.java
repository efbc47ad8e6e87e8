package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * AtmNe represents the ATM network element.
 */
public class AtmNeImpl extends ModelObjectImpl implements AtmNe
{
    private boolean myUbrPlusState;
    private boolean myVccBundleState;
    
    /**
     * Constructor.
     * <p>
     * Enables framework to create objects.
     */
    public AtmNeImpl()
    {
        super();
    }
    
    /**
     * Constructor.
     * <p>
     * Create an AtmNe object.
     */
    public AtmNeImpl(final Object id,
                     final ModelGroupImpl parent)
    {
        super(id,
              parent);
    }

    /**
     * Implementation of the operation that allows current state of the "UBR+ feature" to be updated. 
     * <p>
     * Please see the {@link #setUbrPlusState} method for the detailed description.
     * @param ubrPlusState the ubrPlusState to set
     */
    public void setUbrPlusStateImpl(final boolean ubrPlusState)
    {
        // Sets the field without the modifiable check that setUbrPlusState does.
        myUbrPlusState = ubrPlusState;
    }

    /**
     * Implementation of the operation that allows current state of the "VCC Bundle feature" to be updated. 
     * <p>
     * Please see the {@link #setVccBundleState} method for the detailed description.
     * @param vccBundleState the vccBundleState to set
     */
    public void setVccBundleStateImpl(final boolean vccBundleState)
    {
        myVccBundleState = vccBundleState;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.AtmNe#setUbrPlusState(boolean)
     */
    @Override
    public void setUbrPlusState(final boolean ubrPlusState)
    {
        // Throws IllegalStateException when the object is not modifiable, before any state
        // changes.
        checkIsModifiable();

        setUbrPlusStateImpl(ubrPlusState);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.AtmNe#isUbrPlusEnabled()
     */
    @Override
    public boolean isUbrPlusEnabled()
    {
        return myUbrPlusState;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.AtmNe#setVccBundleState(boolean)
     */
    @Override
    public void setVccBundleState(final boolean vccBundleState)
    {
        checkIsModifiable();

        setVccBundleStateImpl(vccBundleState);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.AtmNe#isVccBundleEnabled()
     */
    @Override
    public boolean isVccBundleEnabled()
    {
        return myVccBundleState;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl mo)
    {
        // Only another AtmNeImpl is accepted; a null mo fails with NullPointerException when
        // building the message.
        if (mo instanceof AtmNeImpl)
        {
            setValuesFrom((AtmNeImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "AtmNe can't set the values of the " + mo.getClass().getName());
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy()
    {
        // The base copy must produce an AtmNeImpl for this cast to hold; the two feature flags are
        // then copied by hand.
        AtmNeImpl atmNe = (AtmNeImpl)super.getCopy();
        atmNe.myUbrPlusState = myUbrPlusState;
        atmNe.myVccBundleState = myVccBundleState;
        return atmNe;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(final ModelObject mo)
    {
        // Unlike setValuesFrom, a null argument counts as not modified rather than an error.
        if (null == mo)
        {
            return false;
        }
        
        if (mo instanceof AtmNeImpl)
        {
            return isModified((AtmNeImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "AtmNe can't be checked for modifications against " + mo.getClass().getName());
        }    
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(final ModelObject mo)
    {
        // A null argument compares unequal; a different type throws instead of returning false.
        if (null == mo)
        {
            return false;
        }
        
        if (mo instanceof AtmNeImpl)
        {
            return compare((AtmNeImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "AtmNe can't be compared with " + mo.getClass().getName());
        }    
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuffer output = new StringBuffer();
        output.append("AtmNeImpl\n");
        output.append("------------------------------\n");
        output.append("UbrPlusState: ");
        output.append(myUbrPlusState);
        output.append('\n');
        output.append("VccBundleState: ");
        output.append(myVccBundleState);
        output.append('\n');
        output.append('\n');
        output.append(super.toString());
        return output.toString();
    }

    private void setValuesFrom(final AtmNeImpl atmNe)
    {
        super.setValuesFrom(atmNe);
        myUbrPlusState = atmNe.isUbrPlusEnabled();
        myVccBundleState = atmNe.isVccBundleEnabled();
    }

    private boolean isModified(final AtmNeImpl atmNe)
    {
        // Only the two feature flags count; state held by the base class is not compared here.
        return
            isUbrPlusEnabled() != atmNe.isUbrPlusEnabled() ||
            isVccBundleEnabled() != atmNe.isVccBundleEnabled();
    }
    
    private boolean compare(final AtmNeImpl atmNe)
    {
        return
            isUbrPlusEnabled() == atmNe.isUbrPlusEnabled() &&
            isVccBundleEnabled() == atmNe.isVccBundleEnabled();
    }
}
