/*
 * Reads the results of an RF test from its managed object. Plain string getters return the start
 * and stop times, the outcome and the forward and reverse dispositions as stored.
 * getRfAntannaResult walks the rfAntResults item list and turns each item's nine parameters into
 * an RFAntennaResultsBean. The class only reads and has no setters. A per-antenna item that cannot
 * be read is logged and left out rather than failing the whole call.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wrapper Class for the dynamic managed object class RFRES
 */

public class RFTestResultBean extends ManagedObjectBean
{
   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RFTSTRSLT_CLASS_NAME = "RFRES";

   // Parameter IDs as defined in the SCF RAML file
   public static final String ACTUAL_STARTTIME = "actualStartTime";
   public static final String ACTUAL_STOPTIME = "actualStopTime";
   public static final String TEST_OUTCOME = "testOutcome";
   public static final String TEST_OUTCOME_ADDITIONALINFO = "testOutcomeAdditionalInfo";
   public static final String FWD_TEST_DISP = "fwdTestDisp";
   public static final String RVRS_TEST_DISP = "rvrsTestDisp";
   /**
    * Name of the item list that holds one entry per antenna; the keys after it name the parameters
    * read from each entry of that list.
    */
   public static final String RFANTRESULTS_LIST_NAME = "rfAntResults";
   public static final String RFANTRESULTS_ANTID = "antlId";
   public static final String RFANTRESULTS_RMODID = "rModId";
   public static final String RFANTRESULTS_VSWR = "vswr";
   public static final String RFANTRESULTS_RTWP = "rtwp";
   public static final String RFANTRESULTS_FWD_TTP_DBM = "fwdTTPdBm";
   public static final String RFANTRESULTS_FWD_TTP_PW = "fwdTTPW";
   public static final String RFANTRESULTS_FWD_ETP_DBM = "fwdETPdBm";
   public static final String RFANTRESULTS_FWD_ETP_PW = "fwdETPW";
   public static final String RFANTRESULTS_FWD_TP_ERROR = "fwdTPError";

   /**
    * Used only to log items that getRfAntannaResult drops.
    */
   private Logger myLogger = Logger.getLogger(RFTestResultBean.class);

   public RFTestResultBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   public String getActualStartTime()
   {
      return getParameterValue(ACTUAL_STARTTIME);
   }

   public String getActualStopTime()
   {
      return getParameterValue(ACTUAL_STOPTIME);
   }

   public String getTestOutCome()
   {
      return getParameterValue(TEST_OUTCOME);
   }

   public String getTestOutComeAdditionalInfo()
   {
      return getParameterValue(TEST_OUTCOME_ADDITIONALINFO);
   }

   public String getForwardTestDisposition()
   {
      return getParameterValue(FWD_TEST_DISP);
   }

   public String getReverseTestDisposition()
   {
      return getParameterValue(RVRS_TEST_DISP);
   }

   public List<RFAntennaResultsBean> getRfAntannaResult()
   {
      // A new list is built on every call, so callers get no live view of the stored items, and an
      // absent list gives an empty list, never null.
      List<RFAntennaResultsBean> rfAntResults = new ArrayList<RFAntennaResultsBean>();
      RAMLList rfAntResultRAMLList = getList(RFANTRESULTS_LIST_NAME);

      // instanceof is false for null and for list kinds other than RAMLItemList, and in both cases
      // the method returns the empty list.
      if (rfAntResultRAMLList instanceof RAMLItemList)
      {

         List<RAMLItem> rfTestResultItems = ((RAMLItemList) rfAntResultRAMLList).getAllItems();

         for (RAMLItem item : rfTestResultItems)
         {
            try
            {
               String antId = item.getParameter(RFANTRESULTS_ANTID).getValue();
               // Values are rendered with String.valueOf and then parsed, so a value that is not
               // numeric throws NumberFormatException; for example an rModId of "2.0" fails
               // Integer.parseInt, while a vswr of "1.3" parses to 1.3.
               int rModId = Integer.parseInt(String.valueOf(item.getParameter(RFANTRESULTS_RMODID).getValue()));
               double vswr = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_VSWR).getValue()));
               double rtwp = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_RTWP).getValue()));
               double fwdTTPdBm = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_TTP_DBM).getValue()));
               double fwdTTPW = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_TTP_PW).getValue()));
               double fwdETPdBm = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_ETP_DBM).getValue()));
               double fwdETPW = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_ETP_PW).getValue()));
               double fwdTPError = Double.parseDouble(String.valueOf(item.getParameter(RFANTRESULTS_FWD_TP_ERROR).getValue()));

               RFAntennaResultsBean antennaResultBean = new RFAntennaResultsBean(antId, rModId, vswr, rtwp, fwdTTPdBm,
                     fwdTTPW, fwdETPdBm, fwdETPW, fwdTPError);
               rfAntResults.add(antennaResultBean);
            }
            catch (Exception e)
            {
               // Any exception from one item is caught here, so that item is skipped and the loop
               // goes on; with three items where the second has an rtwp that will not parse, the
               // result holds two beans.
               myLogger.error("RF diagnostic, getRfAntannaResult encountered exception ", e);
            }
         }
      }
      return rfAntResults;
   }
}
