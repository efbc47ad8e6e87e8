package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.commissioning.scf.raml.CellBean;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;

import java.util.ArrayList;
import java.util.List;

public class AntennaWizardCellController
extends AntennaWizardPanelController {
    // numbers attached to this LCR
    protected static final int I_BOUND_TO_THIS_LCR = 1;

    // numbers attached to other LCR
    protected static final int I_BOUND_TO_OTHER_LCR = 2;

    // numbers not connected to LCR
    protected static final int I_BOUND_TO_NOTHING = 3;

    // column numbers in settings array
    private static final int IDX_ID   = 0;
    private static final int IDX_TYPE = 1;
    private static final int IDX_SN   = 2;
    private static final int IDX_MINT = 3;
    private static final int IDX_MAXT = 4;
    private static final int IDX_LCR  = 5;
    private static final int IDX_ANG  = 6;

    private String[] myArrBtsLcrIds = null;

    private AntennaWizardController parentController;
    private AntennaWizardCellView view;
    private boolean blnRetCommissioned;
    private int numSettings;
    private String[][] arrSettings;
    private String[] arrNumbers;
    private String[][] arrOrigSettings;
    private int numMaxCells;
    private AntennaWizardView parentViewForCellController;

    public AntennaWizardCellController(AntennaWizardController parCtrlr,
            AntennaWizardView parView) {
        super(parCtrlr);
        this.parentController = parCtrlr;
        this.parentViewForCellController = parView;

        // get max number of cells
        numMaxCells = parentController.getMaxNumberOfCells();

        this.arrOrigSettings = this.parentController.getAntennaSettings();
        // The work array has twice as many rows as the original settings. This leaves room for
        // setNumberBinding to append new rows past the original count. The original array must
        // have at least one row, because its width is read from row 0.
        this.arrSettings = new String[2 * this.arrOrigSettings.length][this.arrOrigSettings[0].length];
        copyOriginalSettingsToWorkArray();
        this.numSettings = this.parentController.getNumberOfCommissionedAntennas();
        // Having any commissioned antennas decides whether the antennas' own LCR ids are used at
        // all in checkDifferentLcrId and getLcrIds.
        this.blnRetCommissioned = this.numSettings != 0;
        this.arrNumbers = this.parentController.getSerialNumbers();

        // create customized view
        view = new AntennaWizardCellView(this, parView);
        setView(view);
    } // public AntennaWizardCellController(...)

    protected final void panelActivated() {
        // The work array is refreshed from the originals only on the first activation. Later
        // activations keep the edits made on this panel.
        if (blnFirstActivation) {
            blnFirstActivation = false;
            copyOriginalSettingsToWorkArray();
        }
        super.panelActivated();
    }

    /**
     * get maximum number of cells the BTS suports
     * @return maximum number of cells
     */
    protected final int getMaxNumberOfCells() {
        return numMaxCells;
    }

    protected final boolean moveNextPressed() {
        // A mismatch between the antennas' LCR ids and the BTS LCR ids blocks moving on unless the
        // view's info dialog returns true.
        if (checkDifferentLcrId() && (!view.showDifferentLcrIdInfo(myArrBtsLcrIds))) {
            return false;
        }
        
        // Settings are saved only after editing has stopped and every live row has a numeric LCR
        // id.
        if(view.stopEditing() && checkValues()) {
            saveSettings();
        } else {
            return false;
        }

        return true;
    } // protected final boolean moveNextPressed()

    protected final boolean movePreviousPressed() {
        if (view.stopEditing()) {
            resetPanelActivated();
        } else {
            return false;
        }
        
        this.parentViewForCellController.setNextButtonEnabled(true);
        
        super.movePreviousPressed();
        return true;
    }

    protected final void updateData() {
        this.numMaxCells = this.parentController.getMaxNumberOfCells();
        this.arrOrigSettings = this.parentController.getAntennaSettings();
        copyOriginalSettingsToWorkArray();
        this.numSettings = this.parentController.getNumberOfCommissionedAntennas();
        this.arrNumbers = this.parentController.getSerialNumbers();
    }

    /**
     * checks whether the lcr ids of the retrieved antenna settings differ
     * from the lcr ids of the BTS
     * @return true if a retrieved lcr id is not found among the BTS lcr ids
     */
    protected final boolean checkDifferentLcrId() {
        String[] arrRetLcrIds = null;
        SCFBean bean = this.parentController.getCommissioningBean();

        if (this.blnRetCommissioned) {
            arrRetLcrIds = getRETLcrIds();
        }
        if (bean != null) {
            myArrBtsLcrIds = getBTSLcrIds(bean);
        }

        // The check is one-directional. It is true only when some antenna LCR id is missing among
        // the BTS ids, and extra BTS ids are ignored. A missing side counts as no difference.
        if (arrRetLcrIds != null && myArrBtsLcrIds != null) {
            return hasDifferentElements(arrRetLcrIds, myArrBtsLcrIds);
        }
        return false;
    }

    /**
     * Collects the distinct lcr ids of the antenna settings into an array.
     * @return  an array containing all RET lcr id's, or null if there are none.
     */
    private String[] getRETLcrIds() {
        List<String> lcrIdList = new ArrayList<String>();

        for (int i=0; i < numSettings; i++){
            if (!lcrIdList.contains(arrSettings[i][IDX_LCR])) {
                lcrIdList.add(arrSettings[i][IDX_LCR]);
            }
        }
        // Duplicates are skipped, and the original row order is kept. An empty list becomes null
        // rather than an empty array.
        return lcrIdList.size() > 0 ? lcrIdList.toArray(new String[lcrIdList.size()]) : null;
    } // private String[] getRETLcrIds()

    @SuppressWarnings("unchecked")
    private String[] getBTSLcrIds(SCFBean bean) {
        List<String> lcrIdList = new ArrayList<String>(this.numMaxCells);

        List<CellBean> cellBeans = (List<CellBean>) bean.getChilds(myResourceBundle.getString("LCEL_Name"));
        for (CellBean cell: cellBeans) {
            lcrIdList.add(cell.getId());
        }
        return lcrIdList.size() > 0 ? lcrIdList.toArray(new String[lcrIdList.size()]) : null;
    }

    private void showDifferentLCRInfo(String[] arrRetLcrIds,
            String[] arrBtsLcrIds) {
        
    	// info is shown only if a retrieved lcr id is missing from the BTS ids
    	if (hasDifferentElements(arrRetLcrIds, arrBtsLcrIds))
    	{
            view.showDifferentLcrIdInfo(arrBtsLcrIds);
    	}
    } // private void showDifferentLCRInfo(String[] arrRetLcrIds, String[] arrBtsLcrIds)

    /**
     * checks whether array1 contains an element that is not in array2
     */
    private static boolean hasDifferentElements(String[] array1,
            String[] array2) {
        if (array1 != null && array2 != null) {
            for (int i=0; i < array1.length; i++) {
                // check if current item is unique
                boolean notFound = true;
                for (int j=0; j < array2.length; j++) {
                    if (array2[j].equals(array1[i])) {
                        notFound = false;
                        break;
                    }
                }
                // found a non-match -> return stating, that arrays do not share same units!
                if (notFound) { 
                    return true;
                }
            }
            // no non-matching IDs found
            return false;
        }
        return false;
    } // private static boolean hasDifferentElements(String[] array1, String[] array2)
    
    /**
     * provide all LCR Ids, retrieved or unretrieved
     * @return array of LCR ids
     */
    protected final String[] getLcrIds() {
        String[] arrRetLcrIds = null;
        String[] arrBtsLcrIds = null;
        SCFBean bean = this.parentController.getCommissioningBean();

        if (this.blnRetCommissioned) {
            arrRetLcrIds = getRETLcrIds();
        }
        if (bean != null) {
            arrBtsLcrIds = getBTSLcrIds(bean);
        }

        if (arrRetLcrIds != null && arrBtsLcrIds != null) {
            showDifferentLCRInfo(arrRetLcrIds, arrBtsLcrIds);
        }

        // When the antennas carry LCR ids, these take precedence over the BTS ids. Before that,
        // the user may be shown the mismatch info.
        if (arrRetLcrIds != null) {
            return arrRetLcrIds;

        }        
        return arrBtsLcrIds;
    }

    /**
     * get all serial numbers of this LCR
     * @return array of serial numbers
     */
    protected final String[] getAllSerialNumbers() {
        return arrNumbers;
    }

    /**
     * return binding state for serial number
     * @param lcrId id of lcr
     * @param serNum serial number
     * @return  I_BOUND_TO_THIS_LCR:
     *              number bound to this LCR
     *          I_BOUND_TO_OTHER_LCR:
     *              number bound to another LCR
     *          I_BOUND_TO_NOTHING:
     *              number not bound to any LCR
     */
    protected final int getNumberBinding(String lcrId, String serNum) {
        int state = I_BOUND_TO_NOTHING;

        // search serial number
        for (int i=0; i < this.numSettings; i++) {
            // found number ?
            if (arrSettings[i][IDX_SN].equals(serNum)) {
                // compare ids
                if (arrSettings[i][IDX_LCR].equals(lcrId)) {
                    // same group as this lcr
                    state = I_BOUND_TO_THIS_LCR;
                } else {
                    // number removed ?
                    if (!arrSettings[i][IDX_LCR].equals("-1")) {
                        state = I_BOUND_TO_OTHER_LCR;
                    }
                }
                break;
            }
        } // for i
        return state;
    } // protected final int getNumberBinding(String lcrId, String serNum)

    /**
     * binds a device to an LCR
     * @param lcrId lcr id
     * @param serNum serial number
     * @param isBound true: bind number to LCR<br/>false: unbind number
     */
    protected final void setNumberBinding(String lcrId, String serNum, boolean isBound) {
        // get antenna settings
        boolean numberNotFound = true;

        // search serial number
        for (int i=0; i < this.numSettings; i++) {
            // number found ?
            if (arrSettings[i][IDX_SN].equals(serNum)) {
                // Unbinding does not remove the row. It sets the LCR to "-1", which
                // getNumberBinding and isAnyAntennaUnbound treat as unbound.
                arrSettings[i][IDX_LCR] = (isBound ? lcrId : "-1");
                numberNotFound = false; // number found
                break;
            }
        } // for i

        // check if serial number was not found in the settings
        if (numberNotFound) {
            // Find the first item with lcrId that has a SN which does not exist
            boolean invalidSnFound = false;
            // If the serial number is new, the first row with this LCR whose serial number is no
            // longer a known device is reused. The serial number and id are overwritten so rows do
            // not pile up.
            for (int i=0; i < this.numSettings; i++) {
                // SN must be invalid, not found in given SN array, and LCR id must be same as given id
                if (arrSettings[i][IDX_LCR].equals(lcrId) 
                        && !arrayContains(arrSettings[i][IDX_SN], this.arrNumbers)) 
                {
                    // Rewrite SN and secondary id with given SN

                    arrSettings[i][IDX_SN] = serNum;
                    arrSettings[i][IDX_ID] = serNum;

                    invalidSnFound = true;
                    break; // existing setting reused, no need for new
                }
            }

            // If no invalid SN found, a new setting is needed
            if (!invalidSnFound) {
                // create new setting
                createInitialSetting(this.arrSettings, this.numSettings, serNum, lcrId);
                this.numSettings++;
            }
        } // if (numberNotFound)
    } // protected final void setNumberBinding(String lcrId, String serNum, boolean isBound)

    /**
     * Helper method to create initial settings for redundant Objects
     * @param array String[][] to add setting
     * @param row Index(row) of new
     * @param serNum Serial number
     * @param lcrId Lcr id
     */
    private void createInitialSetting(String[][] array, int row, String serNum, String lcrId) {
        array[row][IDX_ID]   = serNum;                                      // => e.g. "ID-3"
        array[row][IDX_TYPE] = "-1";                                        // => "UNKNOWN"
        array[row][IDX_SN]   = serNum;                                      // => e.g. "D001000000001-a"
        array[row][IDX_MINT] = "-1";                                        // => -1
        array[row][IDX_MAXT] = "-1";                                        // => -1
        array[row][IDX_LCR]  = lcrId;                                       // => e.g. "0"
        array[row][IDX_ANG]  = "-1";                                        // => -1
    } // private void createInitialSetting(String[][] array, int row, String serNum, String lcrId)

    /**
     * changes binding from one cell to another
     * @param oldId old cell id
     * @param newId new cell id
     */
    protected final void changeCellId(String oldId, String newId) {
        // change all antenna settings for <oldId> to <newId>
        for (int i=0; i < this.numSettings; i++) {
            if (arrSettings[i][IDX_LCR].equals(oldId)) {
                arrSettings[i][IDX_LCR] = newId;
            }
        }
    }

    /**
     * check for known unbound antenna in arrays
     * @return flag, if any known antenna not used by cell
     */
    protected final boolean isAnyAntennaUnbound() {
        for (int i=0; i < this.arrNumbers.length; i++) {
            // numbers are either removed from device OR bound to a different LCR
            if (getNumberBinding("-1", this.arrNumbers[i]) != I_BOUND_TO_OTHER_LCR) {
                return true;
            }
        }
        return false;
    } // protected final boolean isAnyAntennaUnbound()

    /*
     * HELPER ROUTINES
     */
    
    private boolean blnFirstActivation = true;

    /**
     * checks for item in object array
     * @param item object to search
     * @param array object array to search in
     * @return flag stating if <it>array</it> contains <it>item</it>
     */
    private boolean arrayContains(Object item, Object[] array) {
        for (int i=0; i < array.length; i++) {
            // check items for Object item and array[i] is same
            if (array[i].equals(item)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * removes settings whose serial number is not among the known serial numbers
     */
    private void removeInvalidSettings() {
        // check old serial numbers against new
        for (int i=0; i < this.numSettings; i++) {
            // check if the current SN is unknown
            if (!arrayContains(arrSettings[i][IDX_SN], this.arrNumbers)) { 
                // shift items by one upward
                for (int j=i; j < this.numSettings - 1; j++) {
                    this.arrSettings[j][IDX_ID] = this.arrSettings[j + 1][IDX_ID];
                    this.arrSettings[j][IDX_TYPE] = this.arrSettings[j + 1][IDX_TYPE];
                    this.arrSettings[j][IDX_SN] = this.arrSettings[j + 1][IDX_SN];
                    this.arrSettings[j][IDX_MINT] = this.arrSettings[j + 1][IDX_MINT];
                    this.arrSettings[j][IDX_MAXT] = this.arrSettings[j + 1][IDX_MAXT];
                    this.arrSettings[j][IDX_LCR] = this.arrSettings[j + 1][IDX_LCR];
                    this.arrSettings[j][IDX_ANG] = this.arrSettings[j + 1][IDX_ANG];
                }

                // reset the last item in array (it is removed)
                createInitialSetting(this.arrSettings, this.numSettings - 1, "-1", "-1");

                // decrement number of antennas and, as array is rewritten (for loop), decrement also the positioning index
                this.numSettings--;
                i--;
            }
        } // for (int i=0; i < this.numSettings; i++)
    } // private void removeInvalidSettings()

    private boolean checkValues() {
        String notDefined = view.getDefaultId();

        for (int i=0; i < this.numSettings; i++) {
            // don't check old state settings
            if (arrayContains(arrSettings[i][IDX_SN], this.arrNumbers)) { 
                // An LCR id that is blank or equals the view's placeholder is error 1. A
                // non-integer LCR id is error 2.
                if (arrSettings[i][IDX_LCR] != null && arrSettings[i][IDX_LCR].trim().length() == 0 || arrSettings[i][IDX_LCR].trim().equals(notDefined)) {
                    view.showInvalidLcrIdError(1, arrSettings[i][IDX_SN]);
                    return false;
                }
                try {
                    Integer.parseInt(arrSettings[i][IDX_LCR].trim());
                } catch (NumberFormatException nfe) {
                    view.showInvalidLcrIdError(2, arrSettings[i][IDX_SN]);
                    return false;
                }
            }
        }
        return true;
    } // private boolean checkValues()

    private void saveSettings() {
        // remove invalid settings
        removeInvalidSettings();
        
        // copy the settings to "original" array
        copyWorkSettingsToOriginalArray();
        
        // give new number of antennas to parent controller
        this.parentController.updateSettingCount(this.numSettings);
    }

    /**
     * copies the original settings to work arrays
     */
    private void copyOriginalSettingsToWorkArray() {
        // Only as many rows as the original array holds are copied. The extra rows in the work
        // array keep whatever they held before.
        for (int i=0; i < this.arrOrigSettings.length; i++) {
            for (int j=0; j < this.arrOrigSettings[0].length; j++) {
                this.arrSettings[i][j] = this.arrOrigSettings[i][j];
            }
        }
    }

    /**
     * copies the final settings to "original" array (from controller)
     */
    private void copyWorkSettingsToOriginalArray() {
        // copy current settings
        for(int i=0; i < this.numSettings; i++) {
            for (int j=0; j < this.arrOrigSettings[0].length; j++) {
                this.arrOrigSettings[i][j] = this.arrSettings[i][j];
            }
        }
        // rest of items must be cleared
        for (int i=this.numSettings; i < this.arrOrigSettings.length; i++) {
            createInitialSetting(this.arrOrigSettings, i, "-1", "-1");
        }
    } // private void copyWorkSettingsToOriginalArray()
} // public class AntennaWizardCellController
