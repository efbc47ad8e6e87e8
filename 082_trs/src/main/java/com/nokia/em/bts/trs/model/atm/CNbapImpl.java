/*
 * Represents a C-NBAP termination that adds no fields to IubTerminationImpl. It reports its
 * virtual channel as its parent and copies and sets values only through the superclass. It treats
 * any two C-NBAP objects as equal: compare returns true for every CNbapImpl, and isModified always
 * returns false.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

/**
 * Implementation of the C-NBAP termination.
 */
public class CNbapImpl extends IubTerminationImpl implements CNbap
{
    /**
     * Constructor.
     * <p>
     * Enables framework to create objects.
     */
    public CNbapImpl()
    {
        super();
    }

    /**
     * Constructor.
     * <p>
     * Create a CNbapImpl object.
     */
    public CNbapImpl(Object id,
                     ModelGroupImpl parent)
    {
        super(id,
              parent);
    }
    
    /**
     * Constructor.
     * <p>
     * Create a CNbapImpl object.
     */
    public CNbapImpl(Object id,
                     ModelGroupImpl parent,
                     VirtualChannelImpl vcModelObject)
    {
        super(id,
              parent,
              vcModelObject);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl mo)
    {
        // The cast selects the private overload below; an argument that is not a CNbapImpl throws
        // IllegalArgumentException.
        if (mo instanceof CNbapImpl)
        {
            setValuesFrom((CNbapImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "CNbap can't set the values of the " + mo.getClass().getName());
        }
    }

    /**
     * Reports the owning virtual channel as the parent, not the group passed to the constructor.
     */
    @Override
    public Object getParent()
    { 
        return super.getVirtualChannel();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#getCopy()
     */
    @Override
    public ModelObject getCopy()
    {
        return super.getCopy();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(final ModelObject mo)
    {
        // There is no own state that could differ, so no change is ever reported, even for null or
        // other types.
        return false;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(final ModelObject mo)
    {
        // Null gives false, any CNbapImpl gives true without inherited state being compared, and
        // any other type throws IllegalArgumentException.
        if (null == mo)
        {
            return false;
        }
        
        if (mo instanceof CNbapImpl)
        {
            return true;
        }
        else
        {
            throw new IllegalArgumentException(
                "CNbap can't be compared with " + mo.getClass().getName());
        }    
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuffer output = new StringBuffer();
        output.append("CNbapImpl\n");
        output.append("------------------------------\n");
        output.append(super.toString());
        return output.toString();
    }

    private void setValuesFrom(final CNbapImpl cNbap)
    {
        super.setValuesFrom(cNbap);
    }
}
