/*
 * Iu-PS user-plane counterpart of the control-plane termination. All channel handling is inherited
 * from IuPsIurTerminationImpl, and the overrides only decide equality by type and build a headed
 * description.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;

public class IuPsUserPlaneImpl extends IuPsIurTerminationImpl implements IuPsUserPlane {
    public IuPsUserPlaneImpl() {
        super();
    }

    public IuPsUserPlaneImpl(Object identities, ModelGroupImpl group) {
        super(identities, group);
    }

    public IuPsUserPlaneImpl(Object identities, ModelGroupImpl group, VirtualChannelImpl virtualChannel) {
        super(identities, group, virtualChannel);
    }

    /**
     * Always false, since this class holds no state of its own to compare.
     */
    public boolean isModified(ModelObject modelObject) {
        return false;
    }

    public boolean compare(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        // Two user-plane terminations on different virtual channels still compare equal; a
        // control-plane or Iur object raises IllegalArgumentException.
        if (modelObject instanceof IuPsUserPlaneImpl) {
            return true;
        }
        throw new IllegalArgumentException("IuPsUserPlane can't be compared with " + modelObject.getClass().getName());
    }

    /**
     * <p>
     * this method is used to get string of IuPsUserPlaneImpl.
     *
     * @uml.property name="IuPsUserPlaneImpl"
     */
    public String toString() {

        StringBuffer str = new StringBuffer();

        str.append("IuPsUserPlaneImpl");
        str.append('\n');
        str.append("------------------------------");
        str.append('\n');
        str.append(super.toString());
        return str.toString();
    }
}
