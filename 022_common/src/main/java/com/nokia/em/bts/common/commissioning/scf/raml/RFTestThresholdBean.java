/*
 * Reads and writes an RF test threshold managed object: five scalar thresholds go through the
 * inherited double parameter accessors, and the bandRfTestThresholds list holds one row per band.
 * getRFTestBandThresholdsBeans turns stored list items into RFTestBandThresholdsBean rows for
 * editing. setRFTestBandThresholdsBeans takes edited rows back and rebuilds the whole list only
 * when isAllItemsSameAsOriginal finds a change. That check runs through sameItemFound, which
 * matches by band class, and then isBandThreadholdSame, which compares both thresholds.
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

public class RFTestThresholdBean extends ManagedObjectBean {

    public final static String RF_TEST_THRESHOLD_CLASS_NAME = "RFTHLD";
    public final static String RF_TEST_THRESHOLD_ID = "rfTstTrhldId";
    public final static String RF_POWER_ERROR_HIGH_THRESHOLD = "rFPowerErrorHighThreshold";
    public final static String RF_POWER_ERROR_LOW_THRESHOLD = "rFPowerErrorLowThreshold";
    public final static String RX_ANTENNA_RTWP_HIGH_THRESHOLD = "rxAntennaRTWPHighThreshold";
    public final static String RX_ANTENNA_RTWP_LOW_THRESHOLD = "rxAntennaRTWPLowThreshold";
    public final static String TX_ANTENNA_VSWR_HIGH_THRESHOLD = "txAntennaVSWRHighThreshold";
    public final static String BAND_RF_TEST_THRESHOLDS_LIST = "bandRfTestThresholds";
    public final static String LISTPARAMETER_BANDCLASS = "bandClass";
    public final static String LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD = "totalRFPowerHighThreshold";
    public final static String LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD = "totalRFPowerLowThreshold";

    private Logger myLogger = Logger.getLogger(RFTestThresholdBean.class);

    /**
     * RFTestThresholdBean Constructor
     */
    public RFTestThresholdBean(RAMLManagedObject managedObject, String id) {
        super(managedObject, id);
    }

    public Double getRFPowerErrorHighThreshold() {
        Double rfPowerErrorHighThreshold = getDoubleParameterValue(RF_POWER_ERROR_HIGH_THRESHOLD);
        // An absent parameter yields Double.MIN_VALUE, the smallest positive double rather than
        // zero or null, and the other threshold getters use the same fallback, so callers never
        // get null.
        return null == rfPowerErrorHighThreshold ? Double.MIN_VALUE : rfPowerErrorHighThreshold;
    }

    public void setRFPowerErrorHighThreshold(double rFPowerErrorHighThreshold) {
        setDoubleParameter(RF_POWER_ERROR_HIGH_THRESHOLD, rFPowerErrorHighThreshold);
    }

    public Double getRFPowerErrorLowThreshold() {
        Double rfPowerErrorLowThreshold = getDoubleParameterValue(RF_POWER_ERROR_LOW_THRESHOLD);
        return null == rfPowerErrorLowThreshold ? Double.MIN_VALUE : rfPowerErrorLowThreshold;
    }

    public void setRFPowerErrorLowThreshold(double rFPowerErrorLowThreshold) {
        setDoubleParameter(RF_POWER_ERROR_LOW_THRESHOLD, rFPowerErrorLowThreshold);
    }

    public Double getRTWPHighThreshold() {
        Double rtwpHeighThreshold = getDoubleParameterValue(RX_ANTENNA_RTWP_HIGH_THRESHOLD);
        return null == rtwpHeighThreshold ? Double.MIN_VALUE : rtwpHeighThreshold;
    }

    public void setRTWPHighThreshold(double rxAntennaRTWPHighThreshold) {
        setDoubleParameter(RX_ANTENNA_RTWP_HIGH_THRESHOLD, rxAntennaRTWPHighThreshold);
    }

    public Double getRTWPLowThreshold() {
        Double rtwpLowThreshold = getDoubleParameterValue(RX_ANTENNA_RTWP_LOW_THRESHOLD);
        return null == rtwpLowThreshold ? Double.MIN_VALUE : rtwpLowThreshold;
    }

    public void setRTWPLowThreshold(double rxAntennaRTWPLowThreshold) {
        setDoubleParameter(RX_ANTENNA_RTWP_LOW_THRESHOLD, rxAntennaRTWPLowThreshold);
    }

    public Double getTXAntennaVSWRHighThreshold() {
        Double vswrHeighThreshold = getDoubleParameterValue(TX_ANTENNA_VSWR_HIGH_THRESHOLD);
        return null == vswrHeighThreshold ? Double.MIN_VALUE : vswrHeighThreshold;
    }

    public void setTXAntennaVSWRHighThreshold(double txAntennaVSWRHighThreshold) {
        setDoubleParameter(TX_ANTENNA_VSWR_HIGH_THRESHOLD, txAntennaVSWRHighThreshold);
    }

    /**
     * get RF test bands thresholds
     */
    public List<RFTestBandThresholdsBean> getRFTestBandThresholdsBeans() {
        // With no list the result is empty.
        List<RFTestBandThresholdsBean> rfTestBandThresholdBeans = new ArrayList<RFTestBandThresholdsBean>();
        ListBean listbean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
        if (listbean != null) {
            for (RAMLNode node : listbean.getChilds()) {
                ListItemBean bandItem = (ListItemBean) node;
                // The int and double locals unbox the values read, so a missing parameter throws
                // inside this try and only that row is dropped and logged.
                try {
                    int bandClass = bandItem.getIntParameterValue(LISTPARAMETER_BANDCLASS);
                    double totalRFPowerHighThreshold = bandItem
                            .getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD);
                    double totalRFPowerLowThreshold = bandItem
                            .getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD);
                    // The three-argument constructor marks each row read from the stored list as
                    // original.
                    RFTestBandThresholdsBean bandThresholdsBean = new RFTestBandThresholdsBean(bandClass,
                            totalRFPowerHighThreshold, totalRFPowerLowThreshold);
                    rfTestBandThresholdBeans.add(bandThresholdsBean);
                } catch (Exception e) {
                    myLogger.error("RF diagnostic test, getRFTestBandThresholdsBeans encountered exception ", e);
                }
            }
        }
        return rfTestBandThresholdBeans;
    }

    /**
     * set band RFTest Threadshold to original bean
     * 
     * @param rfTestBandThresholdBeans
     */
    public void setRFTestBandThresholdsBeans(List<RFTestBandThresholdsBean> rfTestBandThresholdBeans) {
	    // If every non-empty edited row still matches a stored item, nothing is written and the
	    // stored list is left as it is.
	    if (!isAllItemsSameAsOriginal(rfTestBandThresholdBeans)) {
			ListBean originalListBean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
			if (null != originalListBean) {
				// The old list is removed and a new one built, so the saved list holds exactly the
				// rows kept below rather than a merge with the old items.
				removeChild(originalListBean);
			}
			RAMLItemList list = new RAMLItemList();
			list.setName(BAND_RF_TEST_THRESHOLDS_LIST);
			ListBean listBean = super.createListBean((RAMLList) list);
			for (RFTestBandThresholdsBean testBandThresholdBean : rfTestBandThresholdBeans) {
				Double highThreshold = testBandThresholdBean.getTotalRFPowerHighThreshold();
				Double lowThreshold = testBandThresholdBean.getTotalRFPowerLowThreshold();
				// Rows that lack either threshold or are marked for deletion are left out, which
				// is how deleting a row takes effect.
				if (null != highThreshold && null != lowThreshold && !testBandThresholdBean.isDelete()) {
					ListItemBean listItemBean = listBean.addListItemBean();
					listItemBean.setIntParameter(LISTPARAMETER_BANDCLASS, testBandThresholdBean.getBandClass());
					listItemBean.setDoubleParameter(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD, highThreshold);
					listItemBean.setDoubleParameter(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD, lowThreshold);
				}
			}
		}
    }

	/**
	 * 	see it if all the items are the same as original one
	 */
	protected boolean isAllItemsSameAsOriginal(List<RFTestBandThresholdsBean> rfTestBandThresholdBeans) {
		// Returns true for an empty input or one whose rows are all empty; otherwise each
		// non-empty row must be undeleted and find a matching stored item. For example, with a
		// stored row for band 1 at 10.0/2.0, passing that row plus a blank row gives true, while
		// adding a band 2 row gives false. Only the given rows are checked against stored items,
		// and with no stored list any non-empty row gives false.
		ListBean bandThresholdListBean = getListBean(BAND_RF_TEST_THRESHOLDS_LIST);
		// see if all rows the same
		boolean isAllMatch = true;
		for (RFTestBandThresholdsBean bandThresholdBean : rfTestBandThresholdBeans) {
			if (bandThresholdBean.isEmpty()) {
				continue;
			}
			isAllMatch = bandThresholdListBean != null && !bandThresholdBean.isDelete() 
						  && sameItemFound(bandThresholdListBean, bandThresholdBean);
			if (!isAllMatch) {
				break;
			}
		}
		
		return isAllMatch;
	}

	/**
	 * 	see it if any of the items are the same as original one
	 * 
	 * @param bandThresholdListBean
	 * @param bandThresholdBean
	 */
	protected boolean sameItemFound(ListBean bandThresholdListBean, RFTestBandThresholdsBean bandThresholdBean) {
		// Entries that are not list items are skipped by the instanceof check below.
		List<AbstractListEntryBean> listItems = bandThresholdListBean.getEntries();
		boolean found = false;
		for (AbstractListEntryBean item : listItems) {
			if (!(item instanceof ListItemBean)) continue;
			ListItemBean listItemBean = (ListItemBean)item;
			// Items are matched by band class first; Integer.equals never matches a row whose band
			// class is null.
			if (!listItemBean.getIntParameterValue(LISTPARAMETER_BANDCLASS).equals(bandThresholdBean.getBandClass())) {
				continue;
			}
			// Several stored items may share a band class, so the search goes on until one also
			// has equal thresholds.
			found = isBandThreadholdSame(bandThresholdBean, listItemBean);
			if (found) {
				break;
			}
		}
		
		return found;
	}

	/**
	 * 	see if the two items are the same
	 * 
	 * @param bandThresholdBean
	 * @param listItemBean
	 */
	protected boolean isBandThreadholdSame(RFTestBandThresholdsBean bandThresholdBean, ListItemBean listItemBean) {
		try {
			// BigDecimal.compareTo ignores scale, so 2.0 and 2.00 count as equal. A null threshold
			// in the edited row fails when it is unboxed for BigDecimal.valueOf(double), and a NaN
			// makes valueOf throw; both end in the catch.
			return BigDecimal.valueOf(listItemBean.getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERHIGHTHRESHOLD)).compareTo(BigDecimal.valueOf(bandThresholdBean.getTotalRFPowerHighThreshold())) == 0 &&
				   BigDecimal.valueOf(listItemBean.getDoubleParameterValue(LISTPARAMETER_TOTALRFPOWERLOWTHRESHOLD)).compareTo(BigDecimal.valueOf(bandThresholdBean.getTotalRFPowerLowThreshold())) == 0;
		}  catch (Exception e) {
		    myLogger.error("RF Diagnostic test, isBandThreadholdSame encounter exception, ", e);
		}
		
		// Any failure counts as a mismatch, so the row is treated as changed and the list gets
		// rebuilt.
		return false;
	}
}
