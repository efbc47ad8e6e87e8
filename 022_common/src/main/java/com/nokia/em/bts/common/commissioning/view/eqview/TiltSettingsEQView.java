package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.List;

/**
 * EQ View implementation for RET/RAE settings
 */
public abstract class TiltSettingsEQView extends PageEQView {

    /**
     * Constructor
     * @param pageModel Page model
     */
    public TiltSettingsEQView(PageModel pageModel) {
        super(pageModel);
    }
    
    @Override
    public void updateEQView() {
        // The order matters: the tilt is drawn first, then antennas and linked cells are layered
        // on top of the cleared cabinet.
        getEQView().clearAll();
        showHighlightedTilt();
        showHighlightedAntennas();
        showHighlightedCells();
    }

    protected abstract List<AntennaModel> getCurrentAntennas();
    
    protected abstract RETSettings getCurrentRETSettings();
    
    /**
     * Shows highlighted Tilt in EQView
     */
    protected void showHighlightedTilt() {
        // Returning early without settings or a tilt model also skips the RAE hook and the cabinet
        // expansion.
        if (getCurrentRETSettings() == null || getCurrentRETSettings().getModel() == null) {
            return;
        }

        getEQView().showHighlighted(new int[] {getCurrentRETSettings().getModel().getId()});
        // Selecting the tilt unit comes before the RAE hook, so RETSettingsEQView can move the
        // selection to a related RAE.
        getEQView().setSelectedEqObject(getCurrentRETSettings().getModel().getUnitId());      
        
        dohighlightModuleRae();
        ((EqViewController)getEQView()).getOperationalCabinet().expandAll();
    }
    
    /**
     * Hook for subclasses to highlight related RAE modules; does nothing by default
     */
    protected  void dohighlightModuleRae (){

        
    }
    
    /**
     * Shows highlighted Antenna's in EQView
     */
    private void showHighlightedAntennas() {
        for (AntennaModel antenna : getCurrentAntennas()) {
            int[] number = {antenna.getNumber()};
            getEQView().showAntennaHighlighted(antenna.getOwner().getId(), number);
        }
    }

    /**
     * Shows highlighted Cell in EQView for every antenna
     */
    private void showHighlightedCells() {
        for (AntennaModel antennaModel : getCurrentAntennas()) {
            showHighlightedCells(antennaModel);
        }
    }

    /**
     * Shows highlighted Cell for Antenna in EQView
     * 
     * @param antennaModel antenna
     */
    private void showHighlightedCells(AntennaModel antennaModel) {
        if (antennaModel == null) {
            return;
        }

        // One antenna can link several cells, and every linked cell is highlighted; a cell shared
        // by antennas is simply highlighted again.
        for (AbstractCellModel cellModel : antennaModel.getLinkedCells()) {
            getEQView().showHighlighted(new int[] {cellModel.getId()});
        }
    }
}
