package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.LCRView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.LCREQView;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.Collections;
import java.util.List;

/**
 * Controller class for the Local Cell Resource (LCR) page.
 */
public class LCRController extends PageController {

    /**
     * Typed reference to the same model that is passed to the base class, kept to avoid casts.
     */
    private LCRModel myPageModel;

    /**
     * Constructor
     * @param aName
     * @param aPageModel
     * @param pageEQView 
     */
    public LCRController(String aName, 
                         LCRModel aPageModel,
                         LCREQView pageEQView) {
        super(aName, aPageModel, pageEQView);      
        this.myPageModel = aPageModel;
       
    }
    
    // ---------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------
    
    public String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    @Override
    public boolean isValid() {
        super.isValid();
        // The base call only initialises view data; validity comes from the LCR model.
        return myPageModel.isValid();
    }

    /**
     * Overridden implementation, checks for confirmation messages
     */
    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
        List<ValidationResult> confirmResults = myPageModel.getConfirmResults();
        boolean isOk = true;
        // Each notify result asks for confirmation and the loop stops at the first refusal. An
        // info message is shown and always blocks, even if earlier items were confirmed. An empty
        // list passes.
        for (ValidationResult item : confirmResults) {
            if (item.isNotify()) {
                isOk = view.showConfirmationMessage(item);
            } else if (item.isInfoMessage()) {
                view.showInformationMessage(item);
                return false; // If an error occurs, we should not proceed!
            }
            if (!isOk) {
                break;
            }
        }
        return isOk;
    }

    /**
     * Checks the minimum tx and rx assignment per cell.
     * @return true if tx and rx assignments
     * for all cells are correct; otherwise false.
     */
    protected boolean checkMinTxRxPerCell() {

        
        // Stops at the first cell below its TX or RX minimum and shows a balloon for that cell
        // only.
        for (AbstractCellModel cell : myPageModel.getCells()) {
            
            // Get the tx and rx assignment for current cell.
            int txCount = cell.getTxCount();
            int rxCount = cell.getRxCount();
            
            // If the assignment is incorrect for any of the cells 
            if (txCount < cell.getMinTxForCell() ||
                rxCount < cell.getMinRxForCell()) {

                LCRView view = (LCRView)getView();
                view.showTxRxNotEnoughBalloon(cell);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Checks that tx & rx assignments of every cell are not above the maximum.
     * @return true if tx & rx assignments
     * for all cells are correct; otherwise false.
     */
    protected boolean checkMaxTxRxPerCell() {
        for (AbstractCellModel cell : myPageModel.getCells()) {
            
            // Get the tx and rx assignment for current cell.
            int txCount = cell.getTxCount();
            int rxCount = cell.getRxCount();
            
            // If the assignment is incorrect for any of the cells 
            if (txCount > cell.getMaxTxForCell() || rxCount > cell.getMaxRxForCell()) {
                LCRView view = (LCRView)getView();
                view.showTxRxTooMuchBalloon(cell, false);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Checks that antennas comply with correct TX/RX power capacity limits
     * @return true all antennas comply with correct TX/RX power capacity limits, otherwise false.
     */
    protected boolean checkAntennaTxRxPower() {
        for (AntennaModel ant : myPageModel.getAntennas()) {
            // The first antenna that exceeds its TX/RX power capacity shows a balloon and stops
            // the check.
            if (!ant.isTxRxPowerCapacityAllowed()) {
                LCRView view = (LCRView) getView();
                view.showAntTxRxPowerErrorBalloon(ant);
                return false;
            }
        }
        return true;
    }
    
    /**
     * Checks the symmetricity of power levels of cells allocated to an antenna
     * in case they are mapped to Rf module, for which asymmetric configurations are not allowed
     * @return true if power levels of all such cells are the same; otherwise false.
     */
    protected boolean checkRfSymmetricPowerLevels() {
        // With no cabinet there is nothing to check, so the result is true.
        AbstractCabinetModel cabinet = myPageModel.getCabinet();
        if (cabinet != null) {
            for (RFModel rf : cabinet.getRFModels()) {
                if (!rf.isAsymmetricPowerLevelSupported()) {
                    for (AntennaModel ant : rf.getTxAntennas()) {
                        if (!ant.getTxGroup().getLTERealCells().isEmpty()) {
                            // The smallest cell by natural ordering is the reference. Every other
                            // LTE real cell on the antenna TX group must have an equal dBm power,
                            // compared with GeneralUtils.isEqual, when the RF module does not
                            // support asymmetric power. The empty check keeps Collections.min from
                            // throwing.
                            AbstractCellModel firstCell = Collections.min(ant.getTxGroup().getLTERealCells());
                            for (AbstractCellModel cell : ant.getTxGroup().getLTERealCells()) {
                                if (!cell.equals(firstCell)&&
                                    !GeneralUtils.isEqual(cell.getPower().getDbm(), firstCell.getPower().getDbm())) {
                                    LCRView view = (LCRView) getView();
                                    view.showSymmetricPowerLevelsErrorBalloon(rf, firstCell);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return true;
    }
    
    /** The online help Id of the page. */
    private static final String ONLINE_HELP_ID =
        "BTS_Commissioning_LocalCellResources";

}
