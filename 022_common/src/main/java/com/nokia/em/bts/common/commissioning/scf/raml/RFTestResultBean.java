/*
 * Reads a stored RF test result. Scalar fields such as start and stop time, outcome and
 * dispositions are returned as raw strings through the inherited getParameterValue.
 * getRfAntannaResult walks the rfAntResults list and turns each item into an RFAntennaResultsBean
 * by parsing its numeric parameters.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RFTestResultBean extends ManagedObjectBean {

    private Logger myLogger = Logger.getLogger(RFTestResultBean.class);

    public final static String RFTSTRSLT_CLASS_NAME = "RFRST";
    public final static String ACTUAL_STARTTIME = "actualStartTime";
    public final static String ACTUAL_STOPTIME = "actualStopTime";
    public final static String TEST_OUTCOME = "testOutcome";
    public final static String TEST_OUTCOME_ADDITIONALINFO = "testOutcomeAdditionalInfo";
    public final static String FWD_TEST_DISP = "fwdTestDisp";
    public final static String RVRS_TEST_DISP = "rvrsTestDisp";

    /**
     * Name of the result list and of the parameters read from each of its items in
     * getRfAntannaResult.
     */
    public final static String RFANTRESULTS_LIST_NAME = "rfAntResults";
    public final static String RFANTRESULTS_ANTID = "antId";
    public final static String RFANTRESULTS_RMODID = "rModId";
    public final static String RFANTRESULTS_VSWR = "vswr";
    public final static String RFANTRESULTS_RTWP = "rtwp";
    public final static String RFANTRESULTS_FWD_TTP_DBM = "fwdTTPdBm";
    public final static String RFANTRESULTS_FWD_TTP_PW = "fwdTTPW";
    public final static String RFANTRESULTS_FWD_ETP_DBM = "fwdETPdBm";
    public final static String RFANTRESULTS_FWD_ETP_PW = "fwdETPW";
    public final static String RFANTRESULTS_FWD_TP_ERROR = "fwdTPError";

    public RFTestResultBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public String getActualStartTime() {
        return getParameterValue(ACTUAL_STARTTIME);
    }

    public String getActualStopTime() {
        return getParameterValue(ACTUAL_STOPTIME);
    }

    public String getTestOutCome() {
        return getParameterValue(TEST_OUTCOME);
    }

    public String getTestOutComeAdditionalInfo() {
        return getParameterValue(TEST_OUTCOME_ADDITIONALINFO);
    }

    public String getForwardTestDisposition() {
        return getParameterValue(FWD_TEST_DISP);
    }

    public String getReverseTestDisposition() {
        return getParameterValue(RVRS_TEST_DISP);
    }

    /**
     * get RFAntanna test result
     */
    public List<RFAntennaResultsBean> getRfAntannaResult() {
        List<RFAntennaResultsBean> rfAntResults = new ArrayList<RFAntennaResultsBean>();
        // Only an RAMLItemList is parsed; a list of another kind, or no list at all (instanceof is
        // false for null), gives an empty result.
        RAMLList rfAntResultRAMLList = getList(RFANTRESULTS_LIST_NAME);
        RAMLItem item;
        if (rfAntResultRAMLList instanceof RAMLItemList) {
            List<RAMLItem> rfTestResultItems = ((RAMLItemList) rfAntResultRAMLList).getItems();
            Iterator<RAMLItem> rfTestBandThresholdItemIt = rfTestResultItems.iterator();
            while (rfTestBandThresholdItemIt.hasNext()) {
                // Each item is parsed inside its own try, so any exception while reading one item
                // drops only that item, is logged, and the loop goes on with the next.
                try {
                    item = rfTestBandThresholdItemIt.next();
                    String antId = item.getParameter(RFANTRESULTS_ANTID).getValue();
                    // String.valueOf turns a null value into "null", which the parse rejects, so a
                    // missing number fails the item instead of defaulting; for example "3" gives
                    // 3, while "3.5" throws for the int field.
                    int rModId = Integer.parseInt(String.valueOf(item.getParameter(RFANTRESULTS_RMODID).getValue()));
                    double vswr = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_VSWR).getValue()));
                    double rtwp = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_RTWP).getValue()));
                    double fwdTTPdBm = Double.parseDouble(String
                            .valueOf(item.getParameter(RFANTRESULTS_FWD_TTP_DBM).getValue()));
                    double fwdTTPW = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_TTP_PW)
                            .getValue()));
                    double fwdETPdBm = Double.parseDouble(String.valueOf(item
                            .getParameter(RFANTRESULTS_FWD_ETP_DBM).getValue()));
                    double fwdETPW = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_ETP_PW)
                            .getValue()));
                    double fwdTPError = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_TP_ERROR)
                            .getValue()));
                    // The constructor takes nine arguments, eight of them numeric, so this order
                    // must match its parameter order exactly; two swapped double values would
                    // still compile.
                    RFAntennaResultsBean antennaResultBean = new RFAntennaResultsBean(antId, rModId, vswr, rtwp,
                            fwdTTPdBm, fwdTTPW, fwdETPdBm, fwdETPW, fwdTPError);
                    rfAntResults.add(antennaResultBean);

                } catch (Exception e) {
                    myLogger.error("RF diagnostic, getRfAntannaResult encountered exception ", e);
                }
            }
        }
        // Never null; items appear in list order, minus any that failed to parse.
        return rfAntResults;
    }

}
