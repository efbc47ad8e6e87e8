package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.CellConfiguration;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCabling;
import com.nokia.em.bts.gui.nora.commissioning.model.RxCablingModel;
import com.nokia.em.bts.gui.nora.commissioning.view.RxCablingView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The RxCablingController class is a coordinator for Nora's RX cabling logic.
 *
 */
public class RxCablingController extends PageController {

    protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_RXCabling";

    // Variables -------------------------------------------------------------
    private RxCablingView myRxCablingView;
    /**
     * One inner list per WTR unit; filled only when getDataStore runs, so getUnitData before that
     * call has nothing to read.
     */
    private List<List<RxCabling>> myVecDataStore;
    private RxCablingModel myRxCablingModel;

    /**
     * Constructs controller for RX cabling page.
     * 
     */
    public RxCablingController(String pageHeader, RxCablingModel model, CommissioningMediator commissioningMediator) {
        super(pageHeader, model, commissioningMediator);
        myRxCablingModel = model;
        myRxCablingView = new RxCablingView(this, myRxCablingModel);
        setView(myRxCablingView);
        setFinishEnabled(false);
    }

    /**
     * Returns model associated to Rx Cabling GUI.
     * @return Rx cabling model.
     */
    public final RxCablingModel getDataStore() {
        // Re-reads the model from the commissioning model on each call, replacing the instance
        // given to the constructor, and refreshes the per-WTR data used by getUnitData.
        myRxCablingModel = getCommissioningModel().getRxCablingModel();
        myVecDataStore = myRxCablingModel.getRxCablingData();
        return myRxCablingModel;
    }

    
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;
    }

    public void updateModel() {
        myRxCablingModel.createLCRMappings();
    }

    /**
     * Returns reference to model presenting defined WTR units.
     * @return Defined WTR units.
     */
    public final List<WTRModel> getDefinedWTRUnits() {
        return getCommissioningModel().getLCRModel().getAllLinkedWTRs();
    }

    /**
     * Returns online help ID for commissioning wizard's Rx Cabling page.
     * @return Help ID.
     */
    protected final String getHelpId() {
        return SPECIFIC_HELP_ID;
    }

    
    /**
     * {@inheritDoc}
     */
    @Override
    public void saveToModel() {
        ArrayList data = myRxCablingView.getAllValues();
        myRxCablingModel.setRxCablingData(data);
    }

    /**
     * All Rx cabling inputs must be Rx cabled correctly.
     */
    @Override
    public ValidationResult validateUserInput() {
        // Checks run in order and stop at the first failure: WTR RX cabling first, then
        // frequencies, then the MIMO DIV rule only when both earlier checks pass.
        ValidationResult result = getCommissioningModel().getLCRModel().getLCRRules().areWTRsRxCabled();
        if (!result.isOk()) {
            return result;
        }
        // Check that all RF modules are configured for product type
        result = (getCommissioningModel().getLCRModel().getLCRRules()).areFrequenciesOk(1);
        if (!result.isOk()) {
            return result;
        } else {
            // only if previous tests succeeds check cablings for MIMO 
            if (getCommissioningModel().getLCRModel().getConcept().getName().equals("MIMO and CEC")) {
                result = areWTRCablingsValidForMIMO();
                if (!result.isOk()) {
                    return result;
                }
             }
        }
        // validation ok if we get here 
        return ValidationResult.createOkResult();
    }

    /**
     * User is going back to previous page. Revert Rx cabling to its previous state.
     */
    @Override
    public boolean doPrevious() {
        // The panel is reset before the LCR mappings are rolled back, so going back discards this
        // page's edits.
        myRxCablingView.resetPanelActivated();
        myRxCablingModel.rollbackLCRMappings();
        return true;
    }

    /**
     * Returns Rx cabling data mapped to requested WTR unit.
 *     @param aIndex WTR index
     * @return Received Rx cabling data mapped to requested WTR
     */
    public final List<RxCabling> getUnitData(int aIndex) {
        // Throws IndexOutOfBoundsException for an index outside the WTR list, and fails if
        // getDataStore has not yet been called.
        return myVecDataStore.get(aIndex);
    }

    /****************************************************************************************
     * 
     * Methods to check Rx cabling status for specific WAF.
     */
    /**
     * Check if all Rx cabling lines of particular WAF are empty.
     * @param aWAFId WAFclass of WAF to be tested
     * 
     * @return True if the WAF has no line with any unit defined.
     */
    public final boolean isWAFCablingEmpty(String aWAFId) {
        List rawList = myRxCablingModel.getRxCablingUnits();
        List list = new ArrayList();
        // Find lines with matching WAF ids
        for (int i = 0; i < rawList.size(); i++) {
            RxCabling cabling = (RxCabling) rawList.get(i);
            // The argument is trimmed but the stored WAF id is not, so a stored id with spaces
            // never matches.
            if (cabling.getWAF().equals(aWAFId.trim())) {
                list.add(cabling);
            }
        }

        // Check cablings related to particular WAF
        int emptyCount = list.size();
        for (int i = 0; i < list.size(); i++) {
            RxCabling cabling = (RxCabling) list.get(i);
            if (cabling.areAllUnitsEmpty()) {
                emptyCount--;
            }
        }
        // Starts from the number of matching lines and counts down once per all-empty line; true
        // when every matching line is empty, and also when no line matches the WAF.
        return (emptyCount < 1);
    }

    /**
     * Check if there is any Rx cabling for particular WAF that is erroneous.
     * @param aWAFId WAFclass of WAF to be tested
     * 
     * @return True if there is any invalid WAF cabling
     */
    public final boolean isWAFCablingInvalid(String aWAFId) {
        List list = myRxCablingModel.getRxCablingUnits();
        boolean erroneous = false;
        // Look through RX cabling lines
        for (int i = 0; i < list.size(); i++) {
            RxCabling cabling = (RxCabling) list.get(i);
            // Find lines with WAF of interest
            if (cabling.getWAF().equals(aWAFId.trim())) {
                // RX cabling values point needs to be either listed or not
                String wafPort = cabling.getWAFPort();
                String wtr = cabling.getWTR();
                String wtrPort = cabling.getWTRPort();
                // A line is wrong when its WAF port, WTR and WTR port are partly filled: all three
                // empty or all three set is fine. For example WTR set with an empty WTR port is
                // wrong.
                erroneous =
                    !(wafPort.equals("") && wtr.equals("") && wtrPort
                        .equals(""))
                        && (wafPort.equals("") || wtr.equals("") || wtrPort
                            .equals(""));
                // A WIC other than EXTCOMB needs a WIC port
                String wic = cabling.getWIC();
                String wicPort = cabling.getWICPort();
                // An empty WIC, or EXTCOMB, needs no WIC port.
                if (!wic.equals("") && wicPort.equals("") &&
                        !wic.equals("EXTCOMB")) {
                    erroneous = true;
                }
                if (erroneous) {
                    // Erroneous WAF cabling found
                    break;
                }
            }
        }
        return erroneous;
    }

    /**
     * Check if there are any WAF cablings that are invalid.
     * @return true if any WAF cabling is invalid
     */
    public final boolean isAnyWAFCablingInvalid() {
        List list = myRxCablingModel.getRxCablingUnits();
        boolean erroneous = false;
        // Look through WAFs
        for (int i = 0; i < list.size(); i++) {
            RxCabling cabling = (RxCabling) list.get(i);
            // Each line re-checks its whole WAF, so a WAF with several lines is scanned more than
            // once; the loop stops at the first invalid WAF.
            erroneous |= isWAFCablingInvalid(cabling.getWAF());
            // Erroneous WAF cabling found
            if (erroneous) {
                break;
            }
        }
        return erroneous;
    }

    /**
     * Validate all WTR units which are used in MIMO cells. DIV is not possible for those units.
     * 
     * @return valid ValidationResult(ok) if everything ok else returns info ValidationResult
     */
    private ValidationResult areWTRCablingsValidForMIMO() {
        List<List<RxCabling>> wtrCablings  = myRxCablingModel.getRxCablingData();
        ValidationResult ivr = null;
        for (Iterator iterator = wtrCablings.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            // Only ArrayList entries are examined; other List types in the data are skipped.
            if (o instanceof ArrayList) {
                ArrayList list = (ArrayList) o;
                for (Iterator iter = list.iterator(); iter.hasNext();) {
                    RxCabling element = (RxCabling) iter.next();
                    Collection<WTRModel> rxLinks = getCommissioningModel().getLCRModel().getAllLinkedWTRs();
                    
                    for (Iterator itr = rxLinks.iterator(); itr.hasNext();) {
                        WTRModel wtrModel = (WTRModel) itr.next();
                        if (element.getWTR().equals(wtrModel.getNormalFormat())) {
                            // For a unit with sub-units, the linked cell is taken from the first
                            // sub-unit in the map's iteration order.
                            WTRModel wtr = wtrModel.hasSubUnits() ? 
                                                wtrModel.getSubUnits().values().iterator().next() : wtrModel;
                            CellConfiguration cell = wtr.getLinkedCell();
                            // No DIV choice is available for MIMO capable line location
                            if (null != cell) {
                                // Any WAF port name containing "DIV" on a line cabled to a MIMO
                                // cell fails the check; the first such line found is reported.
                                if (cell.isMimoCell() && (element.getWAFPort().indexOf("DIV") > -1)) 
                                {
                                    ivr = ValidationResult.createInfoResult();
                                    ivr.setTitle(getString("rxCablingErrorTitle_Text"));
                                    ivr.setHeader(getString("MIMODivNotCapable_Headline"));
                                    ivr.setText(
                                            TextUtils.format("MIMODivNotCapable_Text", element.getWAF()));
                                    return ivr;
                                }
                            }
                        }
                    }
                }
            }
        }
        return ValidationResult.createOkResult();
    }
}
