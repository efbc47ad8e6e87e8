/*
 * Extends the hardware unit model with a single integer type that serves both as the unit's type
 * and as the source of the frame type of every interface it carries. Public setters call
 * checkIsModifiable, then delegate to an Impl variant that writes with no check.
 * setInterfacesTypeImpl also pushes a derived default frame type down to each interface in the
 * inherited interface list. Shallow copying, value transfer, modification checks and comparison
 * each run the UnitImpl version first and then handle the type field.
 */
package com.nokia.em.poseidon.trs.model.hw;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.util.Iterator;

/**
 * Implements class SingleIfTypeUnit
 */
public class SingleIfTypeUnitImpl extends UnitImpl implements SingleIfTypeUnit
{

    public SingleIfTypeUnitImpl()
    {
        super();
    }

    /**
     * The usual model object constructor
     */
    public SingleIfTypeUnitImpl(Object id, ModelGroupImpl group)
    {
        super(id, group);
    }

    // from interface SingleIfTypeUnit
    public int getType()
    {
        return myType;
    }

    // from interface SingleIfTypeUnit
    public void setType(final int type)
    {
        checkIsModifiable();
        setTypeImpl(type);
    }

    // The implementation without the validation
    public void setTypeImpl(final int type)
    {
        // Writes only the unit's type and accepts UNIT_TYPE_UNKNOWN; unlike setInterfacesTypeImpl
        // it leaves the interfaces' frame types as they are.
        myType = type;
    }

    // from SingleIfTypeUnit
    public void setInterfacesType(final int type)
    {
        checkIsModifiable();
        setInterfacesTypeImpl(type);
    }

    // The implementation without the validation
    public void setInterfacesTypeImpl(final int type)
    {
        // UNIT_TYPE_UNKNOWN (0) is ignored outright, so neither the type nor any frame type
        // changes; without this guard every interface would be reset to frame type 0.
        if (type == UNIT_TYPE_UNKNOWN) {
            return;
        }

        myType = type;
        for (Iterator i = myInterfaces.iterator(); i.hasNext();) {
            // Every interface on this unit must be a PdhInterfaceImpl or the cast throws
            // ClassCastException partway through the loop, after myType has already been changed.
            final PdhInterfaceImpl oInterface = (PdhInterfaceImpl) i.next();
            oInterface.setFrameTypeImpl(getDefaultFrameType(type));
        }

    }

    public int getInterfacesType()
    {
        // Reads the same field as getType; the unit keeps no separate interface type.
        return myType;
    }

    // Maps a unit type to the default frame type of its interfaces
    private int getDefaultFrameType(final int type)
    {
        // Unit types 1 to 4 map to frame types 2, 5, 3 and 6, and anything else yields 0. For
        // example, type 2 takes the second case and returns 5, while type 9 falls to default and
        // returns 0.
        int frameType = 0;
        switch (type) {
        case 1: {
            frameType = 2;
            break;
        }
        case 2: {
            frameType = 5;
            break;
        }
        case 3: {
            frameType = 3;
            break;
        }
        case 4: {
            frameType = 6;
            break;
        }
        default: {
            // no default frame type for other unit types

        }
        }
        return frameType;
    }

    public void setValuesFrom(ModelObjectImpl object)
    {
        // The cast selects the private overload below, which copies the base unit fields and the
        // type; any other object is rejected with IllegalArgumentException.
        if (object instanceof SingleIfTypeUnit) {
            setValuesFrom((SingleIfTypeUnitImpl) object);
        } else {
            throw new IllegalArgumentException("SingleIfTypeUnit can't set the values of the "
                    + object.getClass().getName());
        }
    }

    public ModelObject getCopy()
    {
        SingleIfTypeUnitImpl copy = (SingleIfTypeUnitImpl) super.getCopy();
        // The type is not set by the superclass copy, so it is copied here.
        copy.myType = myType;

        return copy;
    }

    public ModelObject getDeepCopy()
    {
        SingleIfTypeUnitImpl root = (SingleIfTypeUnitImpl) (super.getDeepCopy());
        return root;
    }

    public boolean isModified(ModelObject object)
    {
        boolean result = true;
        // A null reference always counts as modified.
        if (null == object) {
            result = true;
        } else if (object instanceof SingleIfTypeUnit) {
            result = isModified((SingleIfTypeUnitImpl) object);
        } else {
            throw new IllegalArgumentException("SingleIfTypeUnit can't be checked for modifications against "
                    + object.getClass().getName());
        }
        return result;

    }

    public boolean compare(ModelObject object)
    {
        boolean result = false;
        if (null == object) {
            result = false;
        } else if (object instanceof SingleIfTypeUnit) {
            result = compare((SingleIfTypeUnitImpl) object);
        } else {
            throw new IllegalArgumentException("SingleIfTypeUnit can't be compared with "
                    + object.getClass().getName());
        }
        return result;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Single Unit Interface Type: ");
        buffer.append(myType);
        buffer.append('\n');
        buffer.append('\n');
        buffer.append(super.toString());
        return buffer.toString();
    }

    private void setValuesFrom(SingleIfTypeUnitImpl source)
    {
        super.setValuesFrom((UnitImpl) source);
        myType = source.getType();
    }

    private boolean isModified(SingleIfTypeUnitImpl current)
    {
        // Short-circuits: if the base unit already reports a change, the types are not compared.
        return super.isModified((UnitImpl) current) || getType() != current.getType();
    }

    private boolean compare(SingleIfTypeUnitImpl current)
    {
        // Equal only when the base unit fields match and the types match too.
        return super.compare((UnitImpl) current) && getType() == current.getType();
    }

    private int myType;

}
