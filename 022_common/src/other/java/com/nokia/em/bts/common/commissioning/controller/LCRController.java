/*
 * Controls a wizard page whose validity comes from an LCRModel; moving Next asks the user to
 * confirm each notify result the model has collected. Protected checks walk the model's cells and
 * antennas and the cabinet's RF models. Each check stops at the first violation, shows a balloon
 * for it through the LCRView and returns false; otherwise it returns true.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.LCRView;
import com.nokia.em.bts.common.commissioning.view.PageView;
import com.nokia.em.bts.common.commissioning.view.eqview.LCREQView;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.util.GeneralUtils;

import java.util.Collections;
import java.util.List;

public class LCRController extends PageController{

	/**
	 * Same object as the base page model, kept with its concrete type.
	 */
	private LCRModel myPageModel;


	public LCRController(String name, LCRModel pageModel, LCREQView pageEQView) {
		super(name,pageModel,pageEQView);
		myPageModel = pageModel;
	}

    @Override
    public String getPageHelpId() {
        return "BTS_Commissioning_LocalCellResources";
    }

	public boolean isValid() {
		// Called only to initialise the view data; the model's own isValid decides.
		super.isValid();
		return myPageModel.isValid();
	}

    protected boolean isOkToNextPage(PageView view, ValidationResult result) {
    	// The result passed in is ignored and confirmations come from the model's list: each
    	// notify result shows a dialog, and the first one declined returns false, while an empty
    	// list or one without notify results returns true.
    	boolean isOk = true;
    	List<ValidationResult> confirmResults = myPageModel.getConfirmResults();

    	for(ValidationResult validationResult : confirmResults) {
    		if (validationResult.isNotify()) {
    			isOk = view.showConfirmationMessage(validationResult);
    		}

    		if(isOk)
    			continue;
    		else return false;
    	}

        return isOk;
    }


    protected boolean checkMinTxRxPerCell() {

		for (CellModel cell : myPageModel.getCells()) {
			int txCount = cell.getTxCount();
			int rxCount = cell.getRxCount();

			// Falling below either minimum fails, for example 1 TX against a minimum of 2 fails
			// even when RX is sufficient.
			if ( (txCount < cell.getMinTxForCell()) || (rxCount < cell.getMinRxForCell()) ) {
                LCRView view = (LCRView) getView();
                view.showTxRxNotEnoughBalloon(cell);
                return false;
            }
        }
		return true;
    }

    protected boolean checkMaxTxRxPerCell() {

		for (CellModel cell : myPageModel.getCells()) {
			int txCount = cell.getTxCount();
			int rxCount = cell.getRxCount();

			// Mirror of the minimum check: exceeding either maximum shows a balloon for that cell
			// and fails.
			if ( (txCount > cell.getMaxTxForCell()) || (rxCount > cell.getMaxRxForCell()) ) {
				LCRView view = (LCRView) getView();
				view.showTxRxTooMuchBalloon(cell,false);
				return false;
			}
		}
		return true;
    }

	protected boolean checkAntennaTxRxPower() {
        for(AntennaModel ant : myPageModel.getAntennas()) {
            if (!ant.isTxRxPowerCapacityAllowed()) {
                LCRView view = (LCRView) getView();
                view.showAntTxRxPowerErrorBalloon(ant);
                return false;
            }
        }
		return true;
	}

    protected boolean checkRfSymmetricPowerLevels() {
        CabinetModel cabinet = myPageModel.getCabinet();

        // With no cabinet there is nothing to compare and the check passes.
        if(cabinet != null) {
            for(RFModel rf : cabinet.getRFModels()) {
                // Only RF models that cannot run asymmetric power levels are checked; in each TX
                // antenna's group, the smallest cell by the cells' natural order is the reference.
                if(!rf.isAsymmetricPowerLevelSupported()) {
                    for(AntennaModel ant : rf.getTxAntennas()) {
                        if(!ant.getTxGroup().getCells().isEmpty()) {
                            CellModel firstCell = Collections.min(ant.getTxGroup().getCells());
                            for (CellModel otherAntCell : ant.getTxGroup().getCells()) {
                                // Every other cell must match the reference power in dBm, compared
                                // with GeneralUtils.isEqual; for example, cells at 40 and 43 dBm
                                // on one antenna fail.
                                if (!otherAntCell.equals(firstCell) && !GeneralUtils.isEqual(otherAntCell.getPower().getDbm(), firstCell.getPower().getDbm())) {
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

}
