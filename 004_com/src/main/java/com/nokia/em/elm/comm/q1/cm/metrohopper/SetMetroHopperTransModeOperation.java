/*
 * Wraps SetMetroHopperTransModeCommand in a modify-type operation on the item's object id. The
 * item must be a CfgEnum, because it is cast and handed to the command, which writes its value and
 * then updates it with the mode read back.
 */
package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.cm.CMModifyItemModelOperation;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/*******************************************************************************************************
 * ModelOperation for Setting Metro Hopper Transmitter Mode.
 *******************************************************************************************************/

public class SetMetroHopperTransModeOperation extends Q1ModelOperationEx implements CMModifyItemModelOperation
{

    public SetMetroHopperTransModeOperation(ModelGroupImpl containerGroup, CfgItemImpl item)
    {
        super(containerGroup, item.getObjectId(), OPER_TYPE_MODIFY, new SetMetroHopperTransModeCommand((CfgEnum) item), null);
        // The command sends three or four Q1 commands plus a 2-second wait, so no progress
        // estimate is given.
        getProgress().setPredictable(false);
        getProgress().setOperation("Sending Transmitter Mode");
    }
}
