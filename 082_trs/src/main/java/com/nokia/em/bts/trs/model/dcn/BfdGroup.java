package com.nokia.em.bts.trs.model.dcn;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * This interface represents an BFD GROUP ID inside an DcnIFace.
 *
 */
public interface BfdGroup extends ModelObject {
    
    /**
     * this method return the BfdGroupID
     * @return the BFD group id
     */
    public String getBfdGrpId();

}
