/*
 * Keeps the equipment view in step with the TMA RET settings page. After the inherited
 * TiltSettingsEQView update, if the selected entry is a TMARETSettings, the MHA units of its LN1
 * and LN2 branches are highlighted and the operational cabinet expanded. The two protected
 * overrides return the antennas and RET settings of the selected entry, and only when it is
 * editable. getPageModel narrows the model to TMARETSettingsModel, so the constructor needs that
 * model type.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettings;
import com.nokia.em.bts.common.commissioning.model.SiemensRET;
import com.nokia.em.bts.common.commissioning.model.TMARETSettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the equipment view controller for TMA RET settings page. 
 */
public class TMARETSettingsEqView extends TiltSettingsEQView {

    /**
     * Constructor.
     * 
     * @param pageModel the page model instance associated with this page 
     */
    public TMARETSettingsEqView(final PageModel pageModel) {
        super(pageModel);
    }

    /**
     * Update the view.
     */
    @Override
    public void updateEQView() {
        super.updateEQView();
        
        // instanceof is false for null, so this check also makes the cast in showHighlightedMHAs
        // safe to reach.
        if (getPageModel().getSelectedSettings() instanceof TMARETSettings) {
            showHighlightedMHAs(getPageModel().getSelectedSettings());
        }    
        
    }
    
    /**
     * Show the highlights for all the TMA MHAs.
     * 
     * @param current the selected TMA RET settings
     */
    private void showHighlightedMHAs(SiemensRET current) {
        
        TMARETSettings tmaret = (TMARETSettings) current;
        
        MHASettings ln1MHA = tmaret.getLN1Mha();
        // An MHA is skipped when either the branch setting or its hardware model is missing, so a
        // TMA with one branch highlights one unit.
        if (ln1MHA != null && ln1MHA.getMHAModel() != null) {
            getEQView().showHighlighted(new int[] { ln1MHA.getMHAModel().getId() });
            ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
        }
        
        MHASettings ln2MHA = tmaret.getLN2Mha();
        if (ln2MHA != null && ln2MHA.getMHAModel() != null) {
            getEQView().showHighlighted(new int[] { ln2MHA.getMHAModel().getId() });
            ((EqViewController) getEQView()).getOperationalCabinet().expandAll();
        }
    }

    @Override
    protected List<AntennaModel> getCurrentAntennas() {
        
        List<AntennaModel> antennas = new ArrayList<AntennaModel>();
        
        // Returns an empty list, never null, both when nothing is selected and when the selection
        // is not editable.
        if (getPageModel().getSelectedSettings() == null) {
            return antennas;
        } else if (getPageModel().getSelectedSettings().isEditable()) {
            SiemensRET siemensRET = getPageModel().getSelectedSettings();
            RETSettings ret = siemensRET.getRETSettings();
            
            // RET settings' antennas win; otherwise antenna1 and antenna2 are collected, dropping
            // nulls, giving zero to two entries.
            if (ret != null) {
                return ret.getAntennas();
            } else {
                
                AntennaModel nodeB0Antenna = siemensRET.getAntenna1();
                AntennaModel nodeB1Antenna = siemensRET.getAntenna2();
                if (nodeB0Antenna != null) {                
                    antennas.add(nodeB0Antenna);
                }
                if (nodeB1Antenna != null) {
                    antennas.add(nodeB1Antenna);
                }
                return antennas;
                
            }
        } else {
            return antennas;
        }
    }

    @Override
    protected RETSettings getCurrentRETSettings() {
        
        // Null covers both no selection and a non-editable selection, just as the antenna list is
        // empty in those cases.
        if (getPageModel().getSelectedSettings() == null) {
            return null;
        } else if (getPageModel().getSelectedSettings().isEditable()) {
            return getPageModel().getSelectedSettings().getRETSettings();
        } else {
            return null;
        } 
    }  
    
    @Override
    public TMARETSettingsModel getPageModel() {
        // Throws ClassCastException if this view was built with a page model of another type.
        return (TMARETSettingsModel) super.getPageModel();
    }



}
