package com.nokia.em.elm.comm.q1.sw;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Send k:11,1,200,2 (copy/check) or k:11,1,200,3 (Stop) command.
 * Check command expects all parameters when starting copy or check operation, and returns only
 * result.
 */
class CopySwCmd extends Q1CommandEx
{

    private final String sourceUnitSdn;
    private final int sourceBankNumber;
    private final String targetUnitSdn;
    private final boolean start; // start = true if we start copy or check operation, otherwise false

    /**
     * Constructor
     * 
     * Bank number and target unit are ignored when start = false
     * 
     * @param sourceUnitSdn not null
     * @param sourceBankNumber bigger or equal 0
     * @param targetUnitSdn not null
     * @param start
     */
    CopySwCmd(String sourceUnitSdn, int sourceBankNumber, String targetUnitSdn, boolean start)
    {
        this.sourceUnitSdn = sourceUnitSdn;
        this.sourceBankNumber = sourceBankNumber;
        this.targetUnitSdn = targetUnitSdn;
        this.start = start;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1wrapper) throws PException
    {
        // resolving fe
        int fe = myComm.getFeBySDN(sourceUnitSdn);
        if (fe != -1)
        {

            // Building command string
            String command;
            if (start)
            {
                int hopNumberTo;
                int feTo = myComm.getFeBySDN(targetUnitSdn);

                hopNumberTo = CommonSdns.getHopNumber(targetUnitSdn);
                
                //When both SDN are far end, we always have to use hop number 0
                if (CommonSdns.isFarEndSdn(sourceUnitSdn) && CommonSdns.isFarEndSdn(targetUnitSdn))
                {
                    // A copy between two far end units works only when both sit behind the same
                    // hop.
                    if (CommonSdns.getHopNumber(sourceUnitSdn) != CommonSdns.getHopNumber(targetUnitSdn))
                    {
                        throw new PException("Cannot copy far end units which are behind different hops!", 2);
                    }
                    // When both units are behind the same far end hop, the target hop is given as
                    // 0.
                    hopNumberTo = 0;
                }
                //In this case we need to figure out hop number of far end unit to construct from or to
                else if (CommonSdns.isFarEndSdn(sourceUnitSdn)) 
                {
                    // Only the source is far end here, so the hop number has to be queried from
                    // the equipment. If the target alone is far end, its own hop number from the
                    // SDN is kept.
                    hopNumberTo = getFarEndHopNumber(sourceUnitSdn, q1wrapper);
                }

                // For example, bank 1, hop 2 and target fe 5 give "k:11,1,200,2,1,2,5". The value
                // of feTo is not checked, so an unresolved target still sends -1.
                command = "k:11,1,200,2," + sourceBankNumber + "," + hopNumberTo + "," + feTo;
            }
            else
            {
                command = "k:11,1,200,3";
            }

            Q1Command cmd = null;

            // building command
            if (CommonSdns.isFarEndSdn(sourceUnitSdn))
            {
                cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sourceUnitSdn), fe, command);
            }
            else
            {
                // creating target string
                String target = Q1CommandFactory.getFeTargetString(fe);
                cmd = new Q1Command(target, Q1Utils.getQ1Bytes(command));
            }

            // sending command
            q1wrapper.send(cmd);

            // checking for error
            if (q1wrapper.getError() != null)
            {
                // clearing error field
                Q1Utils.clearErrorField(q1wrapper);
                // Unlike activation, any send error here is cleared and then thrown, so the caller
                // sees the failure.
                throw new PException("Sending copy operation failed!", 2);
            }
        }

        return null;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

    /**
     * Works out the hop number to use for a far end source unit. Queries the relay card for the
     * hop, then reads the HW unit type and the link mode of the far end unit to decide the result.
     *
     * @param sourceUnitSdn
     * @param q1wrapper
     * @return hop number, 0 if it could not be determined
     */
    private int getFarEndHopNumber(String sourceUnitSdn, Q1Wrapper q1wrapper)
    {
        // query the relay card about the far end hop
        String loadedOmuCmd = "k:20,4," + CommonSdns.getHopNumber(sourceUnitSdn);
        // This command goes to fe 126, whatever fe the source unit is on.
        String target = Q1CommandFactory.getFeTargetString(126);
        Q1CommandResponse qResponse = q1wrapper.send(new Q1Command(target, Q1Utils
                        .getQ1Bytes(loadedOmuCmd)));
        
        // On a failed query the method returns 0 rather than throwing, so the copy still goes
        // ahead with hop 0.
        if (qResponse == null || q1wrapper.getError() != null)
        {
            //return default to be hop number 0
            return 0;
        }
        
        // Byte 1 of the K response plus one gives the hop, so a byte value of 0 gives hop 1. It is
        // read as unsigned, so 255 gives 256.
        int hopNumberTo = Q1Utils.unsignedByteToInt(Q1Utils.getMapper(qResponse).getResponseAsK()[1]) + 1;
        
        //Read unit type HW for the far end unit
        String hwCmd = "m:4,1";
        qResponse = q1wrapper.send(Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sourceUnitSdn), 0, hwCmd));
        
        if (qResponse == null || q1wrapper.getError() != null)
        {
            //return default to be hop number 0
            return 0;
        }
        
        String unitHw = Q1Utils.getMapper(qResponse).getResponseAsString(); 
        // If the link mode read fails it comes back null, so the hardware-based rules below apply.
        RadioLink.LinkMode linkMode = readOperationMode(q1wrapper);
        
        if (RadioLink.LinkMode.Single.equals(linkMode))
        {
            //single units use the hop number as read from the relay card
        }
        else 
        {
            //Hopper part
            if("3GBTSFIU".equals(unitHw) || "2GBTSFIU".equals(unitHw) || "Hopper RRIC".equals(unitHw))
            {
                hopNumberTo = 1;
            }
            else if ("Hopper 19".equals(unitHw) || "Hopper IFUE".equals(unitHw))
            {
                // Clamped at 1: a relay value of 1 gives hop 1, not 0.
                hopNumberTo = Math.max(1, hopNumberTo - 1);
            }
            else
            {
                hopNumberTo = 0;
            }
        }

        return hopNumberTo;
    }

    private RadioLink.LinkMode readOperationMode(Q1Wrapper q1wrapper)
    {
        String rrdtGroup = "k:6,5,72,200,2,99";
        String target = Q1CommandFactory.getFeTargetString(0);
        Q1Command cmd = new Q1Command(target, Q1Utils.getQ1Bytes(rrdtGroup));
        
        RadioLink.LinkMode linkMode = null;
        
        if (CommonSdns.isFarEndSdn(sourceUnitSdn))
        {
            //Read link mode from the far end
            target = Q1CommandFactory.getFeTargetString(126);
            // For a far end source, the link mode is read through the hop; the reassigned target
            // string is not used.
            cmd = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(sourceUnitSdn), 0, rrdtGroup);
        }
        
        // sending command
        Q1CommandResponse tmp = q1wrapper.send(cmd);
        
        if (tmp != null && q1wrapper.getError() == null)
        {
            byte[] rspdata = Q1Utils.getMapper(tmp).getResponseAsK();
            int value = Q1Utils.getIntFromByteArray(rspdata, 0, rspdata.length);
            // The whole response is read as one integer; only the value 1 means Single.
            if(value == 1)
            {
                linkMode = RadioLink.LinkMode.Single;
            }
            else 
            {
                //any other value means HSB
                linkMode = RadioLink.LinkMode.HSB;
            }
        }
        
        // Null when the read failed.
        return linkMode;
    }

}
