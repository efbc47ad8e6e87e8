/*
 * Builds the rows of a channel status table for an outdoor unit by querying its front-end node
 * over Q1. The constructor picks one of the two CommonSdns.SDN_OUTDOOR_UNIT entries, or null for a
 * far-end SDN. sendCommand reads the channel count first, because readNoiseLevels, readFrequencies
 * and the row loop are all sized by it. It then queries each channel's status. Each row holds four
 * values: a null placeholder, a CfgEnum status, and CfgString noise level and frequency entries
 * with one shared timestamp. A far-end or unknown node gives an empty list.
 */
package com.nokia.em.elm.comm.q1.cm.metrohopper;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.comm.q1stackex.SingleQ1Cmd;
import com.nokia.em.elm.model.cm.cfgitem.CfgEnum;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*******************************************************************************************************
 * Q1CommandEx for reading channel status in Metro Hopper Form Factor
 *******************************************************************************************************/
class ReadMetroHopperChannelStatusesQ1Command extends Q1CommandEx
{
    private static final String CHECK_CHANNEL_STATUS_CMD = "k:6,200,11,2,"; // channel number needed to be appended
    private static final String READ_NUMBER_OF_CHANNELS_CMD = "k:6,200,14";
    private static final String READ_NOISE_LEVELS_CMD = "k:11,200,6";
    private static final String READ_CHANNEL_FREQUENCY_CMD = "m:6,200,3,"; // channel number needed to be appended
    /**
     * Null marks a far-end SDN; otherwise this holds one of the outdoor unit SDNs.
     */
    private final String metroHopperSdn;

    ReadMetroHopperChannelStatusesQ1Command(String sdn)
    {
        // first check if FE part of the node
        if (CommonSdns.isFarEndSdn(CommonSdns.removeCMPrefix(sdn)))
        {
            // A null field makes sendCommand skip all queries and return an empty list.
            metroHopperSdn = null;
        }
        else
        {
            // Any SDN containing the first outdoor unit name maps to it, and every other near-end
            // SDN falls back to the second entry.
            metroHopperSdn = sdn.contains(CommonSdns.SDN_OUTDOOR_UNIT[0]) ? CommonSdns.SDN_OUTDOOR_UNIT[0]
                    : CommonSdns.SDN_OUTDOOR_UNIT[1];
        }
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1StackObj) throws PException
    {
        List<List<Object>> channelStatusList = new ArrayList<List<Object>>();

        // Starting at -1 keeps a null SDN away from getFeBySDN and makes it take the empty-list
        // path.
        int feIx = -1;
        if (metroHopperSdn != null)
        {
            feIx = myComm.getFeBySDN(metroHopperSdn);
        }
        if (feIx >= 0)
        {
            String target = Q1CommandFactory.getFeTargetString(feIx);

            // getNumberOfChannels throws on failure, so no partial table is built without a count.
            int numberOfChannels = getNumberOfChannels(q1StackObj, target);
            String[] noiseLevels = readNoiseLevels(q1StackObj, target, numberOfChannels);
            // No target is passed, because readFrequencies addresses the node by metroHopperSdn
            // through SingleQ1Cmd.
            String[] frequencies = readFrequencies(q1StackObj, numberOfChannels);

            for (int channel = 1; channel <= numberOfChannels; channel++)
            {
                List<Object> rowValues = new ArrayList<Object>();
                // first column is for the link enum list
                rowValues.add(null); // init with null since we don't have the proper linkenumlist here, yet.
                
                // 2nd column is for Link Status
                CfgEnum cfgEnum = getNewCfgEnum();
                // A failed status read throws and aborts the whole table. A failed noise or
                // frequency read only leaves null strings.
                int status = getChannelStatus(q1StackObj, target, channel);
                // The status byte becomes a string that must match one of the choice values "0",
                // "1", "2" or "-1" set in getNewCfgEnum.
                cfgEnum.setValue(String.valueOf(status));
                rowValues.add(cfgEnum);
                long timeStamp = System.currentTimeMillis();

                CfgString strItem = new CfgString();
                strItem.setValueAsStringWithoutValidation(noiseLevels[channel - 1]);
                strItem.setRefreshTimestamp(timeStamp);
                rowValues.add(strItem);

                strItem = new CfgString();
                strItem.setValueAsStringWithoutValidation(frequencies[channel - 1]);
                strItem.setRefreshTimestamp(timeStamp);
                rowValues.add(strItem);

                channelStatusList.add(rowValues);
            }
        }
        return channelStatusList;
    }

    /**
     * Reads the noise levels of all channels with one query. The entries stay null when the query
     * fails.
     */
    private String[] readNoiseLevels(Q1Wrapper q1StackObj, String target, int numberOfChannels)
    {
        String[] res = new String[numberOfChannels];

        Q1CommandResponse response = q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(READ_NOISE_LEVELS_CMD)));

        if (response != null && q1StackObj.getError() == null)
        {
            byte[] resp = Q1Utils.getMapper(response).getResponseAsK();

            // The first two reply bytes are skipped: channel 1 is read from bytes 2-3, channel 2
            // from bytes 4-5, and so on.
            int offset = 2;
            for (int ind = 0; ind < numberOfChannels; ind++)
            {
                // The two bytes are taken as a signed 16-bit value and divided by 256. For
                // example, 0xFD80 becomes short -640, giving "-2.5".
                res[ind] = String.valueOf(
                    (short) Q1Utils.getIntFromByteArray(resp, offset, 2) / 256.0);

                offset += 2;
            }
        }

        return res;
    }

    /**
     * Sends one frequency query per channel. A PException is logged, its entry is left null, and
     * the loop moves on to the next channel.
     */
    private String[] readFrequencies(Q1Wrapper q1StackObj, int numberOfChannels)
    {
        String[] res = new String[numberOfChannels];

        for (int channel = 1; channel <= numberOfChannels; channel++)
        {
            // send command 
            SingleQ1Cmd q1Cmd = new SingleQ1Cmd(metroHopperSdn, READ_CHANNEL_FREQUENCY_CMD + Integer.toString(channel));
            // Ties the single command to this command's myComm so it can resolve metroHopperSdn.
            q1Cmd.setQ1StackEx(myComm);

            Q1CommandResponseEx q1CmdRes;
            try
            {
                q1CmdRes = (Q1CommandResponseEx) q1Cmd.sendCommand(q1StackObj);
                if (q1CmdRes.getResponse() != null)
                {
                    // The reply text is trimmed, parsed as an integer and divided by 1000; for
                    // example, "38500" gives "38.5 GHz".
                    res[channel - 1] = String.valueOf(Integer.valueOf(q1CmdRes.getResponse().toString().trim()) / 1000.0) + " GHz";
                }
            }
            catch (PException e)
            {
                Logger.getLogger(this.getClass()).error("Exception occured in reading channel frequencies", e); //$NON-NLS-1$
            }
        }

        return res;
    }

    /**
     * A fresh enum is made for each row. Labels pair with values by position, so "Not Available"
     * maps to "-1", and all four flags are true.
     */
    private CfgEnum getNewCfgEnum()
    {
        CfgEnum cfgEnum = new CfgEnum();

        cfgEnum.setChoices(new String[] { "Enabled", "Disabled", "Selected", "Not Available" }, new String[] { "0", "1", "2", "-1" }, new boolean[] { true,
                true, true, true });

        return cfgEnum;
    }

    private int getNumberOfChannels(Q1Wrapper q1StackObj, String target) throws PException
    {
        Q1CommandResponse response = q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(READ_NUMBER_OF_CHANNELS_CMD)));
        if (response != null && q1StackObj.getError() == null)
        {
            Q1BeanMapper mapper = Q1Utils.getMapper(response);
            byte[] resp = mapper.getResponseAsK();
            // The first reply byte is taken as the channel count.
            return resp[0];
        }
        else
        {
            throw new PException("Failed to read number of channels from " + metroHopperSdn, 2);
        }
    }

    private int getChannelStatus(Q1Wrapper q1StackObj, String target, int channel) throws PException
    {

        Q1CommandResponse response = q1StackObj.send(new Q1Command(target, Q1Utils.getQ1Bytes(CHECK_CHANNEL_STATUS_CMD + channel)));
        if (response != null && q1StackObj.getError() == null)
        {
            Q1BeanMapper mapper = Q1Utils.getMapper(response);
            byte[] resp = mapper.getResponseAsK();
            return resp[0];
        }
        else
        {
            // Failing here aborts the whole table read with an empty message.
            throw new PException("", 2);
        }
    }

    @Override
    protected Object sendCancelCommand()
    {
        // There is no cancel action; this always returns null.
        return null;
    }

}
