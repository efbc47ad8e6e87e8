package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/*******************************************************************************************************
 * Model Operation for starting measurement in the metrohopper unit
 *******************************************************************************************************/
public class MeasureNoiseLevelsOperation extends Q1ModelOperationEx
{

    public MeasureNoiseLevelsOperation(ModelGroupImpl containerGroup, String sdn)
    {
        // Wraps the blocking measurement command in a model operation with no target object id and
        // an undefined operation type.
        super(containerGroup, null, OPER_TYPE_NOT_DEFINED, new MeasureNoiseLevelsCommand(sdn), "Measuring Noise Levels");
    }

}
