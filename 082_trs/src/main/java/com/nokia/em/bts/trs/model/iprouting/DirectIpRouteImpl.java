package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.dcn.DcnIface;
import com.nokia.em.bts.trs.model.dcn.DcnIfaceImpl;

/**
 * DirectIpRoute represents direct ip routing.
 */
public class DirectIpRouteImpl extends IpRouteImpl implements DirectIpRoute
{

    /*
     * **************************************************************************
     * Member Variables
     * **************************************************************************
     */

    private ModelAssociation myDcnInterface = new ModelAssociation();

    /*
     * **************************************************************************
     * Constructors / Init / Destroy
     * **************************************************************************
     */

    /**
     * Constructor.
     */
    public DirectIpRouteImpl()
    {
        ;
    }

    /**
     * Constructor.
     * Uses the providen parameters to initialise a new MO.
     * 
     * @param objectId
     * the object id of the new MO.
     * @param modelGroup
     * the object where the new MO is added to
     */
    public DirectIpRouteImpl(final Object objectId, final ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
        setRouteType(IpRoute.TYPE_DIRECT);
    }

    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */

    public void setDncInterface(final DcnIfaceImpl dncInterface)
    {
        // The association is built with myModelGroup, so set the interface only after the route
        // has been given its group, or the association is made with a null group.
        myDcnInterface = new ModelAssociation(dncInterface, myModelGroup);
    }

    /**
     * Overload taking only the object id, for when the interface object is not loaded yet; the
     * association holds the id and the group.
     */
    public void setDncInterface(final Object dncInterfaceObjectId)
    {
        myDcnInterface = new ModelAssociation(dncInterfaceObjectId, myModelGroup);
    }

    public ModelObject getCopy()
    {
        DirectIpRouteImpl copy = (DirectIpRouteImpl) super.getCopy();
        // The association is copied, not shared, so changing the copy's interface does not change
        // this route's.
        copy.myDcnInterface = myDcnInterface.getCopy();
        return copy;
    }

    /**
     * Always returns false for another DirectIpRouteImpl, so a change of interface or of any
     * inherited field is never reported as a modification here. A null argument also gives false,
     * and any other type throws.
     */
    public boolean isModified(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            return false;
        }
        else if (modelObject instanceof DirectIpRouteImpl)
        {
            return false;
        }
        else
        {
            throw new IllegalArgumentException("DirectIpRoute can't be checked for modifications against "
                + modelObject.getClass().getName());
        }
    }

    public boolean compare(final ModelObject modelObject)
    {
        if (null == modelObject)
        {
            return false;
        }
        else if (modelObject instanceof DirectIpRouteImpl)
        {
            // Goes to the private compare, which adds the interface association to the inherited
            // field checks.
            return compare((DirectIpRouteImpl) modelObject);
        }
        else
        {
            throw new IllegalArgumentException("DirectIpRoute can't be compared with " + modelObject.getClass().getName());
        }
    }

    public void destroyImpl()
    {
        super.destroyImpl();
        // After destroy the association is null: toString and compare still work, but
        // getDncInterface would throw a NullPointerException.
        myDcnInterface = null;
    }

    public String toString()
    {
        StringBuffer result = new StringBuffer();
        final String eol = "\n";

        result.append(DirectIpRouteImpl.class.getSimpleName()).append(eol);
        result.append("------------------------------").append(eol);

        result.append(super.toString()).append(eol);
        result.append("DcnInterface: ");
        // Guards only against a destroyed route; a route built with the no-argument constructor
        // has an empty association that is printed as its object id.
        if (null != myDcnInterface)
        {
            result.append(myDcnInterface.getObjectId());
        }
        result.append(eol);

        return result.toString();
    }

    private boolean compare(final DirectIpRouteImpl directIpRoute)
    {
        boolean result = super.compare(directIpRoute);
        // Uses ModelAssociation.equals, so two routes match only when their associations are equal
        // as that class defines equality; a destroyed route has none and compares unequal.
        result = result && null != myDcnInterface && null != directIpRoute.myDcnInterface
            && myDcnInterface.equals(directIpRoute.myDcnInterface);
        return result;
    }

    /*
     * **************************************************************************
     * Getters and Setters
     * **************************************************************************
     */

    public DcnIface getDncInterface()
    {
        // The cast fails with ClassCastException if the associated object is not a DcnIface.
        return (DcnIface) myDcnInterface.getModelObject();
    }

}
