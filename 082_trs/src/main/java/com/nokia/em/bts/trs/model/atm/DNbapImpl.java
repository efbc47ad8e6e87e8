/*
 * Represents a D-NBAP termination that adds one connection point id to IubTerminationImpl. Each
 * constructor sets that id to 1. setConnectionPointId checks modifiability before storing the id,
 * while setConnectionPointIdImpl stores it directly. Copying and value transfer carry the id along
 * with the superclass state, but the modification check and comparison look only at the id. The
 * virtual channel is reported as the parent.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

public class DNbapImpl extends IubTerminationImpl implements DNbap
{
    /**
     * Defaults to 1 in every constructor. Neither setter enforces a range, so zero or negative
     * values are stored as given.
     */
    private int myConnectionPointId;
    
    /**
     * Constructor.
     * <p>
     * Enables framework to create objects.
     */
    public DNbapImpl()
    {
        super();
        myConnectionPointId = 1; // 1 is default value.
    }

    /**
     * Constructor.
     * <p>
     * Create a DNbapImpl object.
     */
    public DNbapImpl(Object id,
                     ModelGroupImpl parent)
    {
        super(id,
              parent);
        myConnectionPointId = 1; // 1 is default value.
    }
    
    /**
     * Constructor.
     * <p>
     * Create a DNbapImpl object.
     */
    public DNbapImpl(Object id,
                     ModelGroupImpl parent,
                     VirtualChannelImpl vcModelObject)
    {
        super(id,
              parent,
              vcModelObject);
        myConnectionPointId = 1; // 1 is default value.
    }
    
    /**
     * Stores the id without the modifiability check that setConnectionPointId performs.
     */
    public void setConnectionPointIdImpl(final int connectionPointId)
    {
        myConnectionPointId = connectionPointId;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.DNbap#setConnectionPointId(int)
     */
    @Override
    public void setConnectionPointId(final int connectionPointId)
    {
        // The check runs first, so the id changes only after checkIsModifiable returns normally.
        checkIsModifiable();
        setConnectionPointIdImpl(connectionPointId);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.atm.DNbap#getConnectionPointId()
     */
    @Override
    public int getConnectionPointId()
    {
        return myConnectionPointId;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#setValuesFrom(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public void setValuesFrom(final ModelObjectImpl mo)
    {
        // The cast selects the private overload, which copies inherited values and then the id;
        // any other type throws IllegalArgumentException.
        if (mo instanceof DNbapImpl)
        {
            setValuesFrom((DNbapImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "DNbap can't set the values of the " + mo.getClass().getName());
        }
    }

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
        // The superclass copy carries the inherited state, and the connection point id is set on
        // it here.
        DNbapImpl dNbap = (DNbapImpl)super.getCopy();
        dNbap.myConnectionPointId = myConnectionPointId;
        return dNbap;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(final ModelObject mo)
    {
        // Null counts as unmodified, and an argument that is not a DNbapImpl throws
        // IllegalArgumentException.
        if (null == mo)
        {
            return false;
        }
        
        if (mo instanceof DNbapImpl)
        {
            return isModified((DNbapImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "DNbap can't be checked for modifications against " + mo.getClass().getName());
        }    
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(final ModelObject mo)
    {
        if (null == mo)
        {
            return false;
        }
        
        if (mo instanceof DNbapImpl)
        {
            return compare((DNbapImpl)mo);
        }
        else
        {
            throw new IllegalArgumentException(
                "DNbap can't be compared with " + mo.getClass().getName());
        }    
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuffer output = new StringBuffer();
        output.append("DNbapImpl\n");
        output.append("------------------------------\n");
        output.append("ConnectionPointId: ");
        output.append(myConnectionPointId);
        output.append('\n');

        output.append(super.toString());
        return output.toString();
    }

    private void setValuesFrom(final DNbapImpl dNbap)
    {
        super.setValuesFrom(dNbap);
        myConnectionPointId = dNbap.getConnectionPointId();
    }

    /**
     * Only the connection point id is compared: objects with ids 1 and 2 count as modified, and
     * two objects with id 1 do not, whatever their inherited state.
     */
    private boolean isModified(final DNbapImpl dNbap)
    {
        return getConnectionPointId() != dNbap.getConnectionPointId();
    }

    /**
     * The exact inverse of isModified: ids 3 and 3 compare true, while 3 and 4 compare false.
     */
    private boolean compare(final DNbapImpl dNbap)
    {
        return getConnectionPointId() == dNbap.getConnectionPointId();
    }
}
