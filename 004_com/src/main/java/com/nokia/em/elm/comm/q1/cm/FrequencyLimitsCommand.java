/*
 * Reads a min/max frequency table from the element and turns the raw reply into six rows of
 * capacity, modulation, minimum and maximum strings. The constructor takes the Q1 read string from
 * the table item and derives the SDN from its object id. sendCommand resolves the FE, sends the
 * raw bytes and passes a good reply to processResponse. Far-end SDNs are skipped and yield null.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1CommandResponseEx;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.Vector;

import org.apache.commons.lang.exception.NestableException;

public class FrequencyLimitsCommand extends Q1CommandEx {

    private CfgMinMaxTable myTableItem;
    private String mySDN;
    private String myQ1Cmd;

    /**
     * Row i takes its capacity and modulation from index i of these two parallel arrays, so both
     * must keep six entries.
     */
    private static final String [] CAPACITY_LIST = { "1", "2", "3", "4", "3", "4" };
    private static final String [] MODULATION_LIST = { "1", "1", "1", "1", "2", "2" };
   
    /**
     * Leaves all fields null.
     */
    public FrequencyLimitsCommand() {
    }

    public FrequencyLimitsCommand(CfgItem tableItem) {
        myTableItem = (CfgMinMaxTable)tableItem;
        mySDN = "";
        myQ1Cmd = myTableItem.getQ1Read();
        // The SDN is the object id without its first and last two path segments
        String[] list = myTableItem.getObjectId().toString().split("/");

        // For an object id "a/b/c/d/e" the split gives five segments and the loop joins indexes 1
        // and 2 into "b/c"; with fewer than four segments the loop never runs and the SDN stays
        // empty.
        for (int i=1; i<list.length-2; i++) {
            mySDN += list[i];
            if (i<list.length-3) {
                mySDN += "/";
            }
        }
    }
    
    protected Object sendCommand(Q1Wrapper wrapper) throws PException {
        // The FE lookup runs before the far-end check, so it happens even when nothing is sent.
        int feId = myComm.getFeBySDN(mySDN);
        if(CommonSdns.isFarEndSdn(mySDN)) {
            return null;
        }
        String target = Q1CommandFactory.getFeTargetString( feId);
        Q1Command cmd = new Q1Command( target, Q1Utils.getQ1Bytes( myQ1Cmd));
        Q1CommandResponse resp = wrapper.send( cmd);
        Q1CommandResponseEx ret = null;
        // On an error or a missing reply the error is handled and, if one is still set, stored in
        // myError; null is returned.
        if (wrapper.getError() != null || resp == null) {
            Q1Utils.handleError( wrapper, true, true);
            if (wrapper.getError() != null) {
                myError = new NestableException( wrapper.getError());
            }
        }
        else {
            ret = processResponse( resp);
        }
        return ret;
    }
    
    protected Q1CommandResponseEx processResponse( Q1CommandResponse resp) {
        Q1CommandResponseEx ret = new Q1CommandResponseEx();
        Vector table_rows = new Vector( 6);
        int modulationIndex = 0;
        int size = 4;
        int offsetStart = 4;
        // The six minima start at byte 4 and the six maxima follow at byte 28, four bytes each;
        // for row 2 the min is read from bytes 12 to 15 and the max from bytes 36 to 39, so the
        // reply spans at least 52 bytes.
        int offsetEnd = offsetStart + (CAPACITY_LIST.length * size);
        // modulationIndex always equals i here.
        for (int i = 0; i < 6; i++) {
            Vector row = new Vector( 4);
            row.add( CAPACITY_LIST[modulationIndex]); // capacity
            row.add( MODULATION_LIST[modulationIndex]); // modulation
            // Each unsigned four-byte value is cast to int before becoming a string, so values
            // above 2147483647 come out negative.
            row.add( new Integer (( int)Q1Utils.getULongFromByteArray( resp.getResponse(), offsetStart + (i * size), size)).toString()); // min
            row.add( new Integer (( int)Q1Utils.getULongFromByteArray( resp.getResponse(), offsetEnd + (i * size), size)).toString()); // max
            table_rows.add( row);
            modulationIndex++;
        }
        ret.setResponse( table_rows);
        return ret;
    }
    

    protected Object sendCancelCommand() {
        return null;
    }

}
