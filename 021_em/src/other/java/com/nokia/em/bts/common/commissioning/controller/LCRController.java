/*
 * Validates the local cell resources commissioning page before it is accepted. Each check walks
 * the shared page model's cells, antennas or cabinet RF units. It stops at the first item that
 * breaks its rule, asks the page view to show an error balloon naming that item, and returns
 * false. An empty collection passes.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.view.LCRView;
import com.nokia.em.bts.common.commissioning.view.eqview.LCREQView;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.poseidon.util.GeneralUtils;

public class LCRController extends PageController {

    /**
     * Same model object handed to the superclass, kept with its concrete type so the checks can
     * read cells, antennas and the cabinet.
     */
    private LCRModel myPageModel;

    public LCRController(String name, LCRModel pageModel, LCREQView pageEQView) {
        super(name, pageModel, pageEQView);
        myPageModel = pageModel;
    }

    @Override
    public String getPageHelpId() {
        return "BTS_Commissioning_LocalCellResources";
    }

    @Override
    public boolean isValid() {
        super.isValid();
        return myPageModel.isValid();
    }

    /**
     * Fails on the first cell whose TX or RX count is below its own minimum. For example, with a
     * minimum of 2 TX, a cell with 1 TX fails even if its RX count is enough.
     */
    protected boolean checkMinTxRxPerCell() {
        for (CellModel cell : myPageModel.getCells()) {
            int txCount = cell.getTxCount();
            int rxCount = cell.getRxCount();

            if (txCount < cell.getMinTxForCell() || rxCount < cell.getMinRxForCell()) {
                LCRView view = (LCRView) getView();
                view.showTxRxNotEnoughBalloon(cell);
                return false;
            }
        }

        return true;
    }

    /**
     * Checks that the maximum number of TX and RX is not exceeded per cell.
     * 
     * @return true if the validation passes
     */
    protected boolean checkMaxTxRxPerCell() {
        for (CellModel cell : myPageModel.getCells()) {
            int txCount = cell.getTxCount();
            int rxCount = cell.getRxCount();

            if (txCount > cell.getMaxTxForCell() || rxCount > cell.getMaxRxForCell()) {
                LCRView view = (LCRView) getView();
                view.showTxRxTooMuchBalloon(cell, false);
                return false;
            }
        }

        return true;
    }

    /**
     * Only cells with MIMO or VAM in use are held to the MIMO minimums; other cells pass here
     * whatever their counts.
     */
    protected boolean checkTxRxNotEnoughForMimoVam() {
        for (CellModel cell : myPageModel.getCells()) {
            if ((cell.isMimoInUse() || cell.isVAMInUse())
      && (cell.getTxCount() < cell.getMimoMinTxForCell() || cell.getRxCount() < cell.getMimoMinRxForCell())) {
                LCRView view = (LCRView) getView();
                view.showTxRxNotEnoughForMimoVamBalloon(cell);
                return false;
            }
        }

        return true;
    }

    /**
     * Each antenna decides for itself whether its TX/RX power capacity is allowed; the first
     * refusal ends the check.
     */
    protected boolean checkAntennaTxRxPower() {
        for (AntennaModel ant : myPageModel.getAntennas()) {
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
        // Without a cabinet there are no RF units to inspect, so the check passes.
        if (cabinet == null) return true;

        for (RFModel rf : cabinet.getRFModels()) {
            if (!rf.isAsymmetricPowerLevelSupported()) {
                // Only rfs without asymmetric power level support need symmetric power levels
                for (AntennaModel ant : rf.getTxAntennas()) {
                    // Skipping TX groups with no cells keeps the get(0) below from failing on an
                    // empty list.
                    if (ant.getTxGroup().getCells().isEmpty())
                        continue;
                    // The first cell's power is the reference. For example, 20 W and 40 W cells in
                    // one TX group fail, and the balloon names the RF unit and this first cell.
                    CellModel firstCell = (CellModel) ant.getTxGroup().getCells().get(0);
                    for (CellModel cell : ant.getTxGroup().getCells())
                        if (!cell.equals(firstCell)
                                && !GeneralUtils.isEqual(cell.getPower().getWattDoubleValue(), firstCell.getPower()
                                        .getWattDoubleValue())) {
                            LCRView view = (LCRView) getView();
                            view.showSymmetricPowerLevelsErrorBalloon(rf, firstCell);
                            return false;
                        }
                }
            }
        }
        return true;
    }
}
