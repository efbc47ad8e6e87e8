package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelObjectImpl;

import java.util.Collection;

/**
 * This interface provides the method to build the first hierarchy
 * of the objects into the IpRoutingModelGroup.
 */
public interface IpRoutingModelDataMapper extends ModelDataMapper
{
    
    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */
    
    /**
     * This method looks into the dbRecords provided and
     * builds the hierarchy of objects linked straight to
     * the IpRoutingModelGroupImpl
     * 
     * @param dbModelGroup the record from the DB that represents
     * the IpRoutingModelGroupImpl.
     * @return The Collection of objects to add to the IpRoutingModelGroupImpl.
     */
    public Collection<? extends ModelObjectImpl> map(
        final Object dbModelGroup);
    
    /**
     * Creates a new Direct IP Route MO.
     *
     * @return A newly created MO object for the IPRoute
     */
    public DirectIpRoute createDirectIpRoute();

    /**
     * Creates a new Indirect IP Route MO.
     *
     * @return A newly created MO object for the IPRoute
     */
    public IndirectIpRouteImpl createIndirectIpRoute();
}
