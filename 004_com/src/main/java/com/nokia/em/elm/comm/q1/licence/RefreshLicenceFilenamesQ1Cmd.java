/*
 * Reads licence file entries from every unit in the SDN list, page by page, and returns them all
 * in one list. Each bean is tagged with the SDN it came from. For each SDN, paging starts at page
 * 0, and the page number is appended to the command prefix. A page holding exactly 10 beans leads
 * to the next page, while a shorter page or a null response ends that unit. Wrapper errors go to
 * Q1Utils.handleError once that unit's paging ends.
 */
package com.nokia.em.elm.comm.q1.licence;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Short description: Class to retrieve licence filenames and features
 * 
 */
public class RefreshLicenceFilenamesQ1Cmd extends Q1CommandEx {

    private static final String Q1COMMAND_PREFIX = "k:11,100,4,";

    private final List<String> sdnList; 

    /**
     * Creates the command
     * 
     * @param sdnList SDNs of the units to query
     */
    public RefreshLicenceFilenamesQ1Cmd(List<String> sdnList) {
        this.sdnList = sdnList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException {
            List<LicenceFileInfoQ1Bean> allBeans = new ArrayList<LicenceFileInfoQ1Bean>();
            
            for (String sdn : sdnList) {
                int page = 0; //respond with max 10 beans, increase page until response contains less than 10 beans
                while (true) {
                String sendCommand = Q1COMMAND_PREFIX + page;
                // Q1CommandFactory.getCommand resolves the SDN into the command target.
                Q1CommandResponse response = q1Wrapper.send(Q1CommandFactory.getCommand(myComm, sdn, sendCommand));
                if (response != null) {
                    List beans = Q1Utils.getMapper(response).getBeans(LicenceFileInfoQ1Bean.class.getName());
                        for (Q1Bean b: (List<Q1Bean>) beans) {
                            LicenceFileInfoQ1Bean b2 = (LicenceFileInfoQ1Bean) b;
                            b2.setSDN(sdn);
                            allBeans.add(b2);
                }
                    page++;
                    // page is incremented before this test, so after page 255 is requested it
                    // equals 256 and paging stops; this allows at most 256 requests per unit even
                    // when every page is full.
                    if (beans.size() == 10 && page <= 255) {
                        continue;
                    }
                }
                // This is reached only on a null response or a short page; a full page continues
                // without this check.
                if (q1Wrapper.getError() != null) {
                    Q1Utils.handleError(q1Wrapper, false, true);
                }
                break;
            }
                
            }
            return allBeans;
    }

    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected Object sendCancelCommand() {
        return null;
    }
}
