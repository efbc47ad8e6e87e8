/*
 * Keeps a fractional link's state: an array of time slots and an association to its transmission
 * interface, held through ModelAssociation so the interface can be bound either by object or by
 * raw id. The array is copied on every set, get and copy, so no caller shares the stored array.
 * Capacity is not stored; the owning FractionalModelGroup computes it from the interface type and
 * the slot count. compare and setValuesFrom accept only FractionalLinkImpl and throw Error for
 * anything else, and destroyImpl nulls both fields after the superclass teardown.
 */
package com.nokia.em.bts.trs.model.fractional;

import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.hw.Interface;

import java.util.Arrays;

/**
 * Fractional link model object implementation.
 */
public class FractionalLinkImpl extends ModelObjectImpl implements FractionalLink
{
    /**
     * Null until setTimeSlotSequence runs; after that it is a private copy whose length is the
     * slot count used for capacity.
     */
    private int[] myTimeslotSequence;
    private ModelAssociation myTransmissionInterface;


    /**
     * Two links match when both lack an interface, or when both have interfaces with equal object
     * ids and time slot arrays that are equal element by element; when this link has no interface,
     * the slot arrays are not checked.
     */
    public boolean compare(ModelObject other)
    {
        if(other instanceof FractionalLinkImpl)
        {
            FractionalLinkImpl otherImpl = (FractionalLinkImpl)other;

            if(myTransmissionInterface == null)
            {
                return otherImpl.myTransmissionInterface == null;
            }

            return (otherImpl.myTransmissionInterface != null && myTransmissionInterface.getObjectId().equals(otherImpl.myTransmissionInterface.getObjectId()) && Arrays.equals(myTimeslotSequence, otherImpl.myTimeslotSequence));
        }

        throw new Error("!?");
    }

    public int getCapacity()
    {
        // If either part is missing, the capacity is 0, for example for a link whose interface was
        // never set.
        if(myTimeslotSequence == null || myTransmissionInterface == null)
        {
            return 0;
        }
        else
        {
            // Relies on myModelGroup being a FractionalModelGroup; for example, an interface of
            // type 3 with 4 slots gives 603.
            FractionalModelGroup fractionalGroup = (FractionalModelGroup)myModelGroup;
            return fractionalGroup.getCapacity(((Interface)myTransmissionInterface.getModelObject()).getType(), myTimeslotSequence.length);
        }
    }

    public ModelObject getCopy()
    {
        FractionalLinkImpl copy = (FractionalLinkImpl)super.getCopy();

        copy.myTimeslotSequence = copyTimeSlotSequence(myTimeslotSequence);
        // A null association stays null; otherwise the copy takes the result of the association's
        // getCopy.
        copy.myTransmissionInterface = myTransmissionInterface == null ? null : myTransmissionInterface.getCopy();

        return copy;
    }

    public Interface getPhysicalInterface()
    {
        return myTransmissionInterface == null ? null : (Interface)myTransmissionInterface.getModelObject();
    }

    public int[] getTimeSlotSequence()
    {
        return copyTimeSlotSequence(myTimeslotSequence);
    }

    public boolean isModified(ModelObject original)
    {
        // fractional links are never reported as modified
        return false;
    }
    public void setInterface(Interface transmissionInterface)
    {
        // The cast requires the given Interface to be a ModelObjectImpl, and the association is
        // tied to this link's current model group.
        myTransmissionInterface = new ModelAssociation((ModelObjectImpl)transmissionInterface, myModelGroup);
    }

    /**
     * Sets association to interface using raw object id.
     *
     * @param transmissionInterfaceId The transmission interface raw object id
     */
    public void setInterface(Object transmissionInterfaceId)
    {
        myTransmissionInterface = new ModelAssociation(transmissionInterfaceId, myModelGroup);
    }

    public void setTimeSlotSequence(int[] timeSlotSequence)
    {
        myTimeslotSequence = copyTimeSlotSequence(timeSlotSequence);
    }

    public void setValuesFrom(ModelObjectImpl other)
    {
        if(other instanceof FractionalLinkImpl)
        {
            super.setValuesFrom(other);

            FractionalLinkImpl otherImpl = (FractionalLinkImpl)other;

            // getTimeSlotSequence already returns a copy, so the source's array is not shared.
            myTimeslotSequence = otherImpl.getTimeSlotSequence();
            myTransmissionInterface = otherImpl.myTransmissionInterface == null ? null : otherImpl.myTransmissionInterface.getCopy();
        }
        else
        {
            throw new Error("!?");
        }
    }

    public String toString()
    {
        StringBuilder buffer = new StringBuilder(100);
        buffer.append("Transmission Interface: ").append(myTransmissionInterface == null ? "null" : myTransmissionInterface.getObjectId());
        buffer.append("\nTimeslots: ").append(Arrays.toString(myTimeslotSequence));
        buffer.append('\n').append(super.toString());

        return buffer.toString();
    }

    public void destroyImpl()
    {
        super.destroyImpl();

        myTransmissionInterface = null;
        myTimeslotSequence = null;
    }

    /**
     * Null in gives null out, so an unset sequence stays distinct from an empty one.
     */
    private int[] copyTimeSlotSequence(int[] timeSlotSequence)
    {
        int[] copy = null;

        if(timeSlotSequence != null)
        {
            int length = timeSlotSequence.length;
            copy = new int[length];
            System.arraycopy(timeSlotSequence, 0, copy, 0, length);
        }

        return copy;
    }


    public FractionalLinkImpl()
    {
        super();
    }

    /**
     * Creates new fractional link.
     *
     * @param primaryId The primary model object id
     * @param modelGroup Model group containing this model object
     */
    public FractionalLinkImpl(Object primaryId, FractionalModelGroupImpl modelGroup)
    {
        super(primaryId, modelGroup);
    }
}
