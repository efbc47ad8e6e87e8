package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.util.Helper;

/**
 *
 * This class is an implemenation of the BfdGroup Class.
 */
public class BfdGroupImpl extends ModelObjectImpl implements BfdGroup {
    private String myBfdGrpId; 
    
    /* @see com.nokia.em.bts.trs.model.dcn.BfdGroup#getBfdGrpId()
     */
    @Override
    public String getBfdGrpId() {
        return myBfdGrpId;
    }

    /* @see com.nokia.em.bts.trs.model.ModelObjectImpl#compare(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean compare(ModelObject object) {
        if (object == null) {
            return false;
        }

        // Only exact BfdGroupImpl instances are comparable; other BfdGroup implementations throw
        // IllegalArgumentException.
        if (object instanceof BfdGroupImpl) {
            // Groups without an id set compare equal only to other groups without an id.
            return Helper.compareObjects(((BfdGroupImpl) object).getBfdGrpId(), myBfdGrpId);
        }

        throw new IllegalArgumentException("BfdGroupImpl can't be compared with " + object.getClass().getName());
    }

    /* @see com.nokia.em.bts.trs.model.ModelObjectImpl#isModified(com.nokia.em.bts.trs.model.ModelObject)
     */
    @Override
    public boolean isModified(ModelObject object) {
        // A BFD group is never reported as modified, whatever the argument.
        return false;
    }


}
