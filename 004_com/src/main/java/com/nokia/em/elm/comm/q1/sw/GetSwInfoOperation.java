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
        // Unlike the other SW operations, this one passes 1 as the third argument.
        super( model, null, 1, new GetSwInfoCmd( targetSdn ), "Refresh sw info" );
        super.getProgress().setPredictable( false );
        myIsCancellable = false;
    }

}
