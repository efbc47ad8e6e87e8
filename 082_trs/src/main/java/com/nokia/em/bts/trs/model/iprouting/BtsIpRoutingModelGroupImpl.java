package com.nokia.em.bts.trs.model.iprouting;

import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelRootImpl;

/**
 * This class represents the IpRouting functionality for BTS.
 */
public class BtsIpRoutingModelGroupImpl extends IpRoutingModelGroupImpl implements BtsIpRoutingModelGroup
{

    /*
     * **************************************************************************
     * Constructors / Init / Destroy
     * **************************************************************************
     */

    /**
     * Constructor.
     * 
     * @param rootModelObject
     * @param operationFactory
     * @param dataMapper
     */
    public BtsIpRoutingModelGroupImpl(final ModelRootImpl rootModelObject,
        final ModelOperationFactory operationFactory, final IpRoutingModelDataMapper dataMapper)
    {
        super(rootModelObject, operationFactory, dataMapper);        
    }

    /*
     * **************************************************************************
     * Member Methods
     * **************************************************************************
     */

    /**
     * Returns a string representation of this object.
     * 
     * @return String containing this object in text form
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        // Uses the platform line separator, while DirectIpRouteImpl and IndirectIpRouteImpl build
        // their text with "\n", so mixed output can contain both endings.
        String eol = System.getProperty("line.separator");

        result.append(BtsIpRoutingModelGroupImpl.class.getSimpleName()).append(eol);
        result.append("------------------------------").append(eol);
        result.append(eol);

        // The IpRoutingModelGroupImpl text is appended after this header, so the subclass name
        // always appears first.
        result.append(super.toString());
        
        result.append(eol);

        return result.toString();
    }

}
