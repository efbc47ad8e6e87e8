/*
 * Exposes the RF test threshold managed object as typed values: five scalar thresholds read and
 * written as doubles, and a list of per-band thresholds converted to and from
 * RFTestBandThresholdsBean objects. Reading builds beans from the stored list items. Writing first
 * asks isAllItemsSameAsOriginal, which relies on sameItemFound and isBandThreadholdSame, whether
 * every given band already matches a stored item. Only if one does not is the whole stored list
 * replaced. Errors on single items are logged and treated as missing or different data instead of
 * being thrown.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Wrapper Class for the dynamic managed object class RFTHLD
 */

public class RFTestThresholdBean extends ManagedObjectBean
{

   // The name of the managed object class, as defined in the SCF RAML file
   public static final String RF_TEST_THRESHOLD_CLASS_NAME = "RFTHLD";

   // Parameter IDs as defined in the SCF RAML file
   public static final String RF_TEST_THRESHOLD_ID = "rfThldId";
   public static final String RF_POWER_ERROR_HIGH_THRESHOLD = "rFPowerErrorHighThreshold";
   public static final String RF_POWER_ERROR_LOW_THRESHOLD = "rFPowerErrorLowThreshold";
   public static final String RX_ANTENNA_RTWP_HIGH_THRESHOLD = "rxAntennaRTWPHighThreshold";
   public static final String RX_ANTENNA_RTWP_LOW_THRESHOLD = "rxAntennaRTWPLowThreshold";
   public static final String TX_ANTENNA_VSWR_HIGH_THRESHOLD = "txAntennaVSWRHighThreshold";

   /**
    * Name of the per-band item list; each item carries the three parameters named below, and items
    * are matched by bandClass.
    */
   public static final String BAND_RF_TEST_THRESHOLDS_LIST = "bandRfTestThresholds";
   public static final String LISTPARAMETER_BANDCLASS = "bandClass";
   public static final String LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD = "totalRFPowerHighThreshold";
   public static final String LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD = "totalRFPowerLowThreshold";

   private Logger myLogger = Logger.getLogger(RFTestThresholdBean.class);

   public RFTestThresholdBean(RAMLManagedObject raml, String name)
   {
      super(raml, name);
   }

   /**
    * @return rFPowerErrorHighThreshold
    */
   public Double getRFPowerErrorHighThreshold()
   {
      // An unset parameter is returned as Double.MIN_VALUE, the smallest positive double (about
      // 4.9e-324), not as null or a negative number, so callers cannot tell unset from a tiny
      // positive value; both branches are double, so the boxed result is never null.
      Double rfPowerErrorHighThreshold = getDoubleParameterValue(RF_POWER_ERROR_HIGH_THRESHOLD);

      return null == rfPowerErrorHighThreshold ? Double.MIN_VALUE : rfPowerErrorHighThreshold.doubleValue();
   }

   /**
    * @param rFPowerErrorHighThreshold
    */
   public void setRFPowerErrorHighThreshold(double rFPowerErrorHighThreshold)
   {
      setDoubleParameter(RF_POWER_ERROR_HIGH_THRESHOLD, rFPowerErrorHighThreshold);
   }

   /**
    * @return rFPowerErrorLowThreshold
    */
   public Double getRFPowerErrorLowThreshold()
   {
      Double rfPowerErrorLowThreshold = getDoubleParameterValue(RF_POWER_ERROR_LOW_THRESHOLD);

      return null == rfPowerErrorLowThreshold ? Double.MIN_VALUE : rfPowerErrorLowThreshold.doubleValue();
   }

   /**
    * @param rFPowerErrorLowThreshold
    */
   public void setRFPowerErrorLowThreshold(double rFPowerErrorLowThreshold)
   {
      setDoubleParameter(RF_POWER_ERROR_LOW_THRESHOLD, rFPowerErrorLowThreshold);
   }

   /**
    * @return RTWPHighThreshold
    */
   public Double getRTWPHighThreshold()
   {
      Double rtwpHeighThreshold = getDoubleParameterValue(RX_ANTENNA_RTWP_HIGH_THRESHOLD);

      return null == rtwpHeighThreshold ? Double.MIN_VALUE : rtwpHeighThreshold.doubleValue();
   }

   /**
    * @param rxAntennaRTWPHighThreshold
    */
   public void setRTWPHighThreshold(double rxAntennaRTWPHighThreshold)
   {
      setDoubleParameter(RX_ANTENNA_RTWP_HIGH_THRESHOLD, rxAntennaRTWPHighThreshold);
   }

   /**
    * @return RTWPLowThreshold
    */
   public Double getRTWPLowThreshold()
   {
      Double rtwpLowThreshold = getDoubleParameterValue(RX_ANTENNA_RTWP_LOW_THRESHOLD);

      return null == rtwpLowThreshold ? Double.MIN_VALUE : rtwpLowThreshold.doubleValue();
   }

   /**
    * @param rxAntennaRTWPLowThreshold
    */
   public void setRTWPLowThreshold(double rxAntennaRTWPLowThreshold)
   {
      setDoubleParameter(RX_ANTENNA_RTWP_LOW_THRESHOLD, rxAntennaRTWPLowThreshold);
   }

   /**
    * @return TXAntennaVSWRHighThreshold
    */
   public Double getTXAntennaVSWRHighThreshold()
   {
      // Same Double.MIN_VALUE fallback as the other threshold getters when the parameter is unset.
      Double vswrHeighThreshold = getDoubleParameterValue(TX_ANTENNA_VSWR_HIGH_THRESHOLD);

      return null == vswrHeighThreshold ? Double.MIN_VALUE : vswrHeighThreshold.doubleValue();
   }

   /**
    * @param txAntennaVSWRHighThreshold
    */
   public void setTXAntennaVSWRHighThreshold(double txAntennaVSWRHighThreshold)
   {
      setDoubleParameter(TX_ANTENNA_VSWR_HIGH_THRESHOLD, txAntennaVSWRHighThreshold);
   }

   /**
    * The returned list is rebuilt from the stored band thresholds on each call.
    */
   public List<RFTestBandThresholdsBean> getRFTestBandThresholdsBeans()
   {
      List<RFTestBandThresholdsBean> rfTestBandThresholdBeans = new ArrayList<RFTestBandThresholdsBean>();
      ListBean listbean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
      // An absent stored list gives an empty result, never null.
      if (listbean != null)
      {
         for (RAMLNode node : listbean.getChilds())
         {
            ListItemBean bandItem = (ListItemBean) node;
            try
            {
               // getIntParameterValue and getDoubleParameterValue return objects that are unboxed
               // here, so a missing bandClass or threshold throws inside the try, and that band is
               // dropped with a log entry.
               int bandClass = bandItem.getIntParameterValue(LISTPARAMETER_BANDCLASS);

               double totalRFPowerHighThreshold = bandItem
                     .getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD);

               double totalRFPowerLowThreshold = bandItem.getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD);

               RFTestBandThresholdsBean bandThresholdsBean = new RFTestBandThresholdsBean(Integer.valueOf(bandClass),
                     Double.valueOf(totalRFPowerHighThreshold), Double.valueOf(totalRFPowerLowThreshold));
               rfTestBandThresholdBeans.add(bandThresholdsBean);
            }
            catch (Exception e)
            {
               myLogger.error("RF diagnostic test, getRFTestBandThresholdsBeans encountered exception ", e);
            }
         }
      }
      return rfTestBandThresholdBeans;
   }

   /**
    * @param rfTestBandThresholdBeans
    */
   public void setRFTestBandThresholdsBeans(List<RFTestBandThresholdsBean> rfTestBandThresholdBeans)
   {
      // Nothing is written when isAllItemsSameAsOriginal is true, which includes an empty argument
      // list or one whose entries are all empty, so an empty list never clears the stored bands.
      if (!isAllItemsSameAsOriginal(rfTestBandThresholdBeans))
      {
         // remove original list and add the changes
         ListBean originalListBean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
         if (null != originalListBean)
         {
            // The whole stored list is dropped and rebuilt rather than edited in place, so any
            // stored band not carried in the argument list is lost on a rebuild.
            removeChild(originalListBean);
         }

         RAMLItemList list = new RAMLItemList();
         list.setName(BAND_RF_TEST_THRESHOLDS_LIST);

         ListBean listBean = createListBean((RAMLList) list);

         for (RFTestBandThresholdsBean testBandThresholdBean : rfTestBandThresholdBeans)
         {
            Double highThreshold = testBandThresholdBean.getTotalRFPowerHighThreshold();
            Double lowThreshold = testBandThresholdBean.getTotalRFPowerLowThreshold();

            // Entries missing either threshold, or flagged for deletion, are not copied, and this
            // is how a band is removed; for example bands 1, 2 and 3 with band 2 flagged give a
            // stored list of bands 1 and 3.
            if (null != highThreshold && null != lowThreshold && !testBandThresholdBean.isDelete())
            {
               ListItemBean listItemBean = listBean.addListItemBean();
               listItemBean.setIntParameter(LISTPARAMETER_BANDCLASS, testBandThresholdBean.getBandClass());
               listItemBean.setDoubleParameter(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD, highThreshold);
               listItemBean.setDoubleParameter(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD, lowThreshold);
            }

         }

      }
   }

   protected boolean isAllItemsSameAsOriginal(List<RFTestBandThresholdsBean> rfTestBandThresholdBeans)
   {
      ListBean bandThresholdListBean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
      boolean isAllMatch = true;
      // Only the given entries are checked against the stored ones, not the reverse; stored bands
      // 1 and 2 against an argument holding just band 1 with equal values gives true, so band 2
      // stays stored.
      for (RFTestBandThresholdsBean bandThresholdBean : rfTestBandThresholdBeans)
      {
         if (bandThresholdBean.isEmpty())
         {
            continue;
         }

         // A non-empty entry counts as changed when no stored list exists, when it is flagged for
         // deletion, or when no stored item with its band class has equal thresholds; the first
         // such entry stops the loop.
         isAllMatch = (bandThresholdListBean != null) && !bandThresholdBean.isDelete()
               && sameItemFound(bandThresholdListBean, bandThresholdBean);
         if (!isAllMatch)
         {
            break;
         }
      }
      return isAllMatch;
   }

   protected boolean sameItemFound(ListBean bandThresholdListBean, RFTestBandThresholdsBean bandThresholdBean)
   {
      List<AbstractListEntryBean> listItems = bandThresholdListBean.getEntries();
      boolean found = false;
      for (AbstractListEntryBean item : listItems)
      {
         if (item instanceof ListItemBean)
         {
            ListItemBean listItemBean = (ListItemBean) item;
            // Band class is compared with equals on the boxed value; when several stored items
            // share a band class, scanning goes on until one of them has equal thresholds.
            if (listItemBean.getIntParameterValue(LISTPARAMETER_BANDCLASS).equals(bandThresholdBean.getBandClass()))
            {
               found = isBandThreadholdSame(bandThresholdBean, listItemBean);

               if (found)
               {
                  break;
               }
            }
         }
      }
      return found;
   }

   protected boolean isBandThreadholdSame(RFTestBandThresholdsBean bandThresholdBean, ListItemBean listItemBean)
   {
      try
      {
         // Each double becomes a BigDecimal through its canonical string and is compared with
         // compareTo, and both high and low must match; stored 43.0/-10.0 against given 43.0/-10.0
         // gives true, and against 43.0/-10.5 gives false.
         return BigDecimal
               .valueOf(listItemBean.getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD).doubleValue())
               .compareTo(BigDecimal.valueOf(bandThresholdBean.getTotalRFPowerHighThreshold().doubleValue())) == 0
               && BigDecimal
                     .valueOf(listItemBean.getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD)
                           .doubleValue())
                     .compareTo(BigDecimal.valueOf(bandThresholdBean.getTotalRFPowerLowThreshold().doubleValue())) == 0;
      }
      catch (Exception e)
      {
         // A null threshold on either side throws and lands here, so the band is reported as
         // different and the caller rebuilds the list.
         myLogger.error("RF Diagnostic test, isBandThreadholdSame encounter exception, ", e);
      }
      return false;
   }
}
