package com.nokia.em.bts.trs.model.hw;

import com.nokia.em.bts.trs.model.ModelDataMapper;

/**
 * The <code>HwModelDataMapper</code> provides the operations needed
 * to create hardware related model objects. These operations will usually
 * reside in some class that understands what kind of model objects will be needed.
 *
 */
public interface HwModelDataMapper extends ModelDataMapper
{
    /**
     * Creates a UnitImpl using the given arguments.
     *
     * @param parent must not be <code>null</code>
     * @param unitId
     * @param equipmentCode
     * @return returns a new UnitImpl
     */
    UnitImpl createUnit(RackImpl parent, int unitId, int equipmentCode);
}
