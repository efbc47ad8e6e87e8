package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class GetSwInfoOperation extends Q1ModelOperationEx
{

    /**
     * Constructor
     * 
     * @param model not null
     * @param targetSdn not null
     */
    public GetSwInfoOperation( ModelGroupImpl model, String targetSdn )
    {
        // Unlike the other SW operations, this one passes OPER_TYPE_READ.
        super( model, null, OPER_TYPE_READ, new GetSwInfoCmd( targetSdn ), "Refresh sw info" );
        super.getProgress().setPredictable( false );
        myIsCancellable = false;
    }

}
