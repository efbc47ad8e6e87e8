/*
 * Concrete Iu-PS control-plane termination that inherits its virtual-channel link, copying and
 * teardown from IuPsIurTerminationImpl and adds no attributes. So isModified always reports no
 * change, compare checks only the other object's type, and toString puts a heading before the
 * parent's text.
 */
package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;

public class IuPsControlPlaneImpl extends IuPsIurTerminationImpl implements IuPsControlPlane {
    public IuPsControlPlaneImpl() {
        super();
    }

    public IuPsControlPlaneImpl(Object identities, ModelGroupImpl group) {
        super(identities, group);
    }

    public IuPsControlPlaneImpl(Object identities, ModelGroupImpl group, VirtualChannelImpl virtualChannel) {
        super(identities, group, virtualChannel);
    }

    /**
     * There are no attributes here that could differ, so false comes back even for null.
     */
    public boolean isModified(ModelObject modelObject) {
        return false;
    }

    public boolean compare(ModelObject modelObject) {
        if (null == modelObject) {
            return false;
        }
        // This matches on type alone, so the virtual channels are never compared; any other
        // non-null type throws instead of returning false.
        if (modelObject instanceof IuPsControlPlaneImpl) {
            return true;
        }
        throw new IllegalArgumentException("IuPsControlPlane can't be compared with " + modelObject.getClass().getName());
    }

    /**
     * <p>
     * this method is used to get string of IuPsControlPlaneImpl.
     *
     * @uml.property name="IuPsControlPlaneImpl"
     */
    public String toString() {

        StringBuffer str = new StringBuffer();

        str.append("IuPsControlPlaneImpl");
        str.append('\n');
        str.append("------------------------------");
        str.append('\n');
        str.append(super.toString());
        return str.toString();
    }
}
