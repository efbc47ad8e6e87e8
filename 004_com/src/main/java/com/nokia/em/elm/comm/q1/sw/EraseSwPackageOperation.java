package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class EraseSwPackageOperation extends Q1ModelOperationEx
{

    /**
     * Constructor
     * 
     * @param model not null
     * @param targetSdn not null
     * @param bankNumber equals 0 or 1
     */
    public EraseSwPackageOperation( ModelGroupImpl model, String targetSdn, int bankNumber )
    {
        super( model, null, OPER_TYPE_NOT_DEFINED, new EraseSwPackageCmd( targetSdn, bankNumber ),
                "Erasing Software Package" );
        getProgress().setPredictable( false );
        // Cancellable only in the sense that the command stops polling; the erase itself cannot be
        // reversed.
        myIsCancellable = true;
    }

}
