/*
 * Writes a new mode value from a CfgEnum to the node and returns that enum, updated with the mode
 * read back afterwards. It reads the current mode first. A current value of "3", or a change
 * between "0" and "2" in either direction, makes it send one extra command before the new value.
 * After writing, it waits 2 seconds and reads the mode again with the same status command. All
 * commands go through SingleQ1Cmd objects that share myComm and address the parent front-end SDN
 * without its CM prefix.
 */
package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/*******************************************************************************************************
 * Q1Command to set Metro Hopper RX/TX Mode.
 *******************************************************************************************************/

public class SetMetroHopperTransModeCommand extends Q1CommandEx
{
    private CfgEnum cfgEnum;

    public SetMetroHopperTransModeCommand(CfgEnum param)
    {
        cfgEnum = param;
    }

    @Override
    protected Object sendCommand(Q1Wrapper wrapper) throws PException
    {
        CfgEnum resultParam = null;
        
        // First read the current mode; some transitions need an intermediate command before the new mode is set.
        boolean needsSwitch = false;
        boolean needsRxMode = false;
        // Every command, including the read-back, uses this prefix-free SDN.
        String feSdnNoCM = CommonSdns.removeCMPrefix(cfgEnum.getParentFeSdn());

        SingleQ1Cmd statusCmd = new SingleQ1Cmd(feSdnNoCM, "k:5,200,3,0");
        statusCmd.setQ1StackEx(myComm);
        Q1CommandResponseEx q1CmdRes = (Q1CommandResponseEx) statusCmd.sendCommand(wrapper);

        String result = null;
        if (q1CmdRes.getResponse() != null)
        {
            result = q1CmdRes.getResponse().toString();
        }

        // A current "3" takes this branch whatever the target. A current "0" with target "2" takes
        // the second branch, while a current "1" needs no extra command.
        if (result != null && result.equals("3"))
        {
            needsSwitch = true;
        }
        else if (result != null && result.equals("0") && cfgEnum.getValueAsString().equals("2"))
        {
            needsRxMode = true;
        }
        else if (result != null && result.equals("2") && cfgEnum.getValueAsString().equals("0"))
        {
            needsRxMode = true;
        }
        
        // The branches above are exclusive, so at most one extra command is sent, and it is always
        // sent before the mode write.
        SingleQ1Cmd q1Cmd = null;
        if (needsSwitch)
        {
            q1Cmd = new SingleQ1Cmd(feSdnNoCM, "k:11,200,1,2");
        }
        
        if (needsRxMode)
        {
            q1Cmd = new SingleQ1Cmd(feSdnNoCM, "k:5,200,3,1,1");
        }
        
        if (q1Cmd != null)
        {
            q1Cmd.setQ1StackEx(myComm);
            q1CmdRes = (Q1CommandResponseEx) q1Cmd.sendCommand(wrapper);
        }

        // The target value is appended directly, so the value "2" is sent as "k:5,200,3,1,2".
        String tasMask = "k:5,200,3,1," + cfgEnum.getValueAsString();
        q1Cmd = new SingleQ1Cmd(feSdnNoCM, tasMask);
        q1Cmd.setQ1StackEx(myComm);
        q1CmdRes = (Q1CommandResponseEx) q1Cmd.sendCommand(wrapper);

        try
        {
            // Waits before the read-back; an interrupt only shortens the wait.
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }

        // read back the mode; the earlier reading is kept if there is no response
        q1CmdRes = (Q1CommandResponseEx) statusCmd.sendCommand(wrapper);

        if (q1CmdRes.getResponse() != null)
        {
            result = q1CmdRes.getResponse().toString();
        }

        // resultParam stays null only when both status reads gave no response.
        if (result != null)
        {
            cfgEnum.setValueAsString(result);
            resultParam = cfgEnum;
        }

        return resultParam;
    }

    @Override
    protected Object sendCancelCommand()
    {
        // There is no cancel action; this always returns null.
        return null;
    }

}
