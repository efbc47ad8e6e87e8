package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/*******************************************************************************************************
 * ModelOperation for getting Metro Hopper End Mode.
 *******************************************************************************************************/
public class GetMetroHopperEndModeOperation extends Q1ModelOperationEx
{

    /**
     * Constructs the operation for running the CMD to get metrohopper End Mode.
     * 
     * @param containerGroup - container model group for the operation
     * @param item - Configuration Item as the operation's target.
     */
    public GetMetroHopperEndModeOperation(ModelGroupImpl containerGroup, CfgItemImpl item)
    {
        // The object id is passed both as the operation target and, cast to String, as the SDN for
        // the command; it must therefore be a String.
        super(containerGroup, item.getObjectId(), OPER_TYPE_READ, new GetMetroHopperEndModeCommand((String) item.getObjectId()),
                "Get Hop End Mode");
    }

}
