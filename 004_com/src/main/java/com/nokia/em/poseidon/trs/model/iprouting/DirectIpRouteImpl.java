package com.nokia.em.poseidon.trs.model.iprouting;

import com.nokia.em.poseidon.trs.model.ModelAssociation;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.dcn.DcnIface;
import com.nokia.em.poseidon.trs.model.dcn.DcnIfaceImpl;

/**
 * DirectIpRouteImpl is a representation of a direct route in
 * routing table.
 */
public class DirectIpRouteImpl extends IpRouteImpl implements DirectIpRoute
{
    /**
     * Holds either a resolved interface or only its id, depending on which setter was used; it is
     * null until one of them is called.
     */
    private ModelAssociation    myDcnInterface;

    /**
     * Empty constructor for the DirectIpRouteImpl.
     */
    public DirectIpRouteImpl()
    {
    }

    /**
     * Constructor for the DirectIpRouteImpl.
     * @param objectId The object id.
     * @param modelGroup The model group.
     */
    public DirectIpRouteImpl(Object objectId, ModelGroupImpl modelGroup)
    {
        super(objectId, modelGroup);
        // The subclass fixes its own route type here, so code that reads getRouteType can tell
        // direct and indirect routes apart.
        setRouteType(IpRouteImpl.TYPE_DIRECT);
    }

    /**
     * Setter for DcnInterface which is to be associated with the route.
     * @param dcnInterface The dcnInterface to be associated with the route.
     */
    public void setDncInterface(final DcnIfaceImpl dcnInterface)
    {
        // Wraps the interface together with this route's model group, so the association resolves
        // inside the same group.
        myDcnInterface = new ModelAssociation(dcnInterface, myModelGroup);
    }

    /**
     * Setter for DcnInterface id which is to be associated with the route.
     * @param dcnInterfaceId The id of the dcnInterface to be associated with the route.
     */
    public void setDncInterface(final Object dcnInterfaceId)
    {
        // Lets the route be linked by id before the interface object itself exists in the group.
        myDcnInterface = new ModelAssociation(dcnInterfaceId, myModelGroup);
    }

    /**
     * Getter for the Dcn interface that is associated with the ip route.
     * @return The Dcn interface that is associated with the ip route.
     */
    @Override
    public DcnIface getDncInterface()
    {
        // Throws NullPointerException if neither setter has been called, because the association
        // is still null.
        return (DcnIface)myDcnInterface.getModelObject();
    }

    /**
     * Get a full copy for the object.
     * @return A full copy of the object.
     */
    @Override
    public ModelObject getCopy()
    {
        DirectIpRouteImpl copy = (DirectIpRouteImpl)super.getCopy();
        // The association is copied separately from the superclass copy, so the copy does not
        // share this route's association object.
        copy.myDcnInterface = (null != myDcnInterface) ? myDcnInterface.getCopy() : null;
        return copy;
    }

    /**
     * @param object The checked object.
     * @return Always returns false, because operation isn't supported for this type of object.
     * @throws IllegalArgumentException If the object is not the same type as the current object.
     */
    @Override
    public boolean isModified(final ModelObject object)
    {
        if (null == object)
        {
            return false;
        }

        // Any direct route counts as unmodified, so this route's own fields never show up as
        // changes.
        if (object instanceof DirectIpRouteImpl)
        {
            return false;
        }
        else
        {
            // A null argument returns false above, but an argument of the wrong type is rejected
            // here.
            throw new IllegalArgumentException("DirectIpRoute can't be checked for modifications against " + object.getClass().getName());
        }
    }

    /**
     * Compares object with current object.
     * @param object The compared object.
     * @return true if the compared object is the same type and all
     *         non internal attributes are same. False otherwise.
     */
    @Override
    public boolean compare(final ModelObject object)
    {
        if (null == object)
        {
            return false;
        }

        if (object instanceof DirectIpRouteImpl)
        {
            return compare((DirectIpRouteImpl)object);
        }
        else
        {
            throw new IllegalArgumentException("DirectIpRoute can't be compared with " + object.getClass().getName());
        }
    }

    @Override
    public void destroyImpl()
    {
        super.destroyImpl();
        // The association is dropped after the superclass cleanup, so getDncInterface fails from
        // this point on.
        myDcnInterface = null;
    }

    /**
     * Creates nice formatted string out of all attributes in this object.
     * 
     * @return The string which represents this object.
     */
    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("DirectIpRouteImpl\n");
        buffer.append("------------------------------\n");
        buffer.append(super.toString());
        buffer.append('\n');
        buffer.append("DcnInterface: ");
        // The association can be null on a route built with the empty constructor, or after
        // destroyImpl.
        if (null != myDcnInterface)
        {
            buffer.append(myDcnInterface.getObjectId());
        }
        
        buffer.append('\n');
        return buffer.toString();
    }

    private boolean compare(final DirectIpRouteImpl other)
    {
        // A route with no interface association compares unequal; otherwise both interfaces are
        // dereferenced and compared.
        return super.compare(other) && null != myDcnInterface && null != other.myDcnInterface
            && getDncInterface().equals(other.getDncInterface());
    }


}
