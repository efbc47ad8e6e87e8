/*
 * Runs a hardware search over Q1. For each requested SDN it sends a pair of fixed k-commands to
 * front end 1. It then sends an m-command to front end 0, and the reply string is taken as the BTS
 * type. It then polls the equipment structure until every requested SDN appears among the reported
 * units. Each poll rebuilds the unit list, puts a unit-0 entry typed with the BTS type first, and
 * gives the other units SDNs from their slot positions. A wrapper error or a missing reply throws
 * a PException with code 2, and so does a search that never matches; after success it waits
 * another 30 seconds and returns null.
 */
package com.nokia.em.elm.comm.q1.commissioning;

import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1BeanMapperImpl;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1.hw.Q1EqStruct;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.hw.GenericUnit;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SearchHardwareCmd extends Q1CommandEx
{
    /**
     * Read twice in sendCommand: once to choose the per-unit commands and once to test each poll's
     * unit list.
     */
    private final List<String> sdnList;

    public SearchHardwareCmd(List<String> sdnList)
    {
        this.sdnList = sdnList;
    }

    @Override
    protected Object sendCancelCommand()
    {
        // Sends nothing to stop the search.
        return null;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {
        Object result = null;

        // Only the two outdoor unit SDNs below are recognised, compared case-insensitively; for
        // each one cmd1 is sent before cmd2, and the first failure stops the loop.
        for (String sdn : sdnList)
        {
            Q1Command cmd1 = null;
            Q1Command cmd2 = null;

            if (sdn.compareToIgnoreCase("NE/IU-1/OU-1") == 0)
            {
                cmd1 = new Q1Command("WP=FE, ID=1", Q1Utils.getQ1Bytes("k:6,5,1,200,2,1"));
                cmd2 = new Q1Command("WP=FE, ID=1", Q1Utils.getQ1Bytes("k:6,5,1,200,1,2"));

            }
            else if (sdn.compareToIgnoreCase("NE/IU-1/OU-2") == 0)
            {
                cmd1 = new Q1Command("WP=FE, ID=1", Q1Utils.getQ1Bytes("k:6,5,2,200,2,1"));
                cmd2 = new Q1Command("WP=FE, ID=1", Q1Utils.getQ1Bytes("k:6,5,2,200,1,2"));
            }
            else
            {
                Logger.getLogger(getClass()).error("SearchHardwareCmd: Cannot search unit " + sdn);
            }

            // The error is read from the wrapper after each send, so each check must follow its
            // own send before the next command goes out.
            Q1CommandResponse p1 = q1Wrapper.send(cmd1);
            // An exception is thrown when there is a wrapper error or no response.
            if (q1Wrapper.getError() != null || p1 == null)
            {
                throw new PException("Hardware search failed, p1", 2,
                        q1Wrapper.getError());
            }

            Q1CommandResponse p2 = q1Wrapper.send(cmd2);
            if (q1Wrapper.getError() != null || p2 == null)
            {
                throw new PException("Hardware search failed, p2", 2,
                        q1Wrapper.getError());
            }

        }

        // Sent once, after all per-unit commands; its reply string is the BTS type used for the
        // fake unit 0 and for mapping slot positions to SDNs.
        Q1CommandResponse p3 = q1Wrapper.send(new Q1Command("WP=FE, ID=0", Q1Utils
                .getQ1Bytes("m:4,1")));

        Q1CommandResponse p4 = null;
        String btsType = null;

        if (q1Wrapper.getError() != null || p3 == null)
        {
            throw new PException("Hardware search failed, p3", 2,
                    q1Wrapper.getError());
        }

        if (q1Wrapper.getError() == null && p3 != null)
        {
            boolean searchReady = false;
            int retryCount = 0;
            List<Q1EqStruct> eqStructBeans = null;
            Q1BeanMapper mapper = new Q1BeanMapperImpl();
            mapper.setSourceBytes(p3.getResponse());
            btsType = mapper.getResponseAsString();

            List<GenericUnit> ouss = new ArrayList<GenericUnit>();

            // at most 12 polls, 5 seconds apart

            while (!searchReady && retryCount < 12)
            {
                // Counted before the sleep, so each try sleeps once and then polls once; 12 tries
                // of 5000 ms give up after about 60 seconds of sleeping.
                retryCount++;

                try
                {
                    Thread.sleep(5000);
                }
                catch (InterruptedException e)
                {
                    Logger.getLogger(getClass())
                            .error("Hardware search interrupted!", e);
                }

                // A failed poll ends the whole search instead of using up another retry.
                p4 = q1Wrapper.send(Q1CommandFactory.getInstance().getReadEQStructCommand());
                if (q1Wrapper.getError() != null || p4 == null)
                {
                    throw new PException("Hardware search failed, p4", 2,
                            q1Wrapper.getError());
                }
                // Reset on each poll so that units from an earlier reply do not count toward the
                // match.
                ouss = new ArrayList<GenericUnit>();
                mapper = new Q1BeanMapperImpl();
                mapper.setSourceBytes(p4.getResponse());

                eqStructBeans = null;
                // Each Q1EqStruct bean parsed from the reply supplies a unit and its slot
                // position.
                eqStructBeans = (List<Q1EqStruct>) (List) mapper.getBeans(Q1EqStruct.class.getName());

                // Add IU "unit" (fake) to the list
                GenericUnit unit = new GenericUnit();
                unit.setUnitNumber(0);
                unit.setUnitType(btsType);
                unit.setSdn(Q1Utils.getSDNforSlot(btsType, new int[] {0}));
                unit.setInstalled(true);
                unit.setPresent(true);
                ouss.add(unit);

                for (Q1EqStruct bean : eqStructBeans)
                {
                    GenericUnit oudevice = bean.getUnit();
                    // The SDN comes from the BTS type together with the bean's position array.
                    oudevice.setSdn(Q1Utils.getSDNforSlot(btsType, bean.getPosition()));
                    ouss.add(oudevice);
                }

                // Counts the pairs of requested SDN and listed unit whose SDNs match, ignoring
                // case; for example, two requested SDNs each found once give 2, which equals the
                // list size, so the search is ready.
                int foundOuCt = 0;
                for (String sdn : sdnList)
                {
                    for (GenericUnit device : ouss)
                    {
                        if (device.getSdn().compareToIgnoreCase(sdn) == 0)
                        {
                            foundOuCt++;
                        }
                    }
                }

                if (foundOuCt == sdnList.size())
                {
                    searchReady = true;
                }
            }

            // Reached with searchReady false only after all 12 polls failed to match.
            if (!searchReady)
            {
                throw new PException("Outdoor unit not found. Ensure that the unit " +
                        "is physically connected\nand check the Flexbus cable for faults.", 2);
            }

            // wait a while after all units were found before declaring finished
            try
            {
                Thread.sleep(30000);
            }
            catch (InterruptedException e)
            {
                Logger.getLogger(getClass()).error("Hardware search interrupted!", e);
            }
        }

        // result is never assigned, so a successful search returns null.
        return result;
    }
}
