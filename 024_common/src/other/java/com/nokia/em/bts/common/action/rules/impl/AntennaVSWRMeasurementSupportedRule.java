/*
 * Satisfied when any carrier in the cabinet supports VSWR measurement. It observes the cabinet and
 * site model, re-attaches board and carrier listeners after radio validation, and re-evaluates on
 * each change. Unchanged values are not passed on to the base rule.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

public class AntennaVSWRMeasurementSupportedRule extends AbstractHWModelRule<Flags> {

    /**
     * Kept only to register this rule as a site model listener.
     */
    private SiteModel siteModel;

    
    @Override
    protected void onModelCreated() {

        setModel(hwModelService().getSiteModel(SiteModel.class).getCabinet());
        siteModel = hwModelService().getSiteModel(SiteModel.class);                        
        siteModel.addListener(this);
    }
    

    @Override
    public void hwStateChanged(ValidationResult validationResult) {
        // Only RADIO-scope validations rewire listeners, and each board and carrier is detached
        // before being attached again. Satisfaction is recomputed for every result.
        if (getCabinet() != null && validationResult.contains(HWValidator.Scope.RADIO)) {

            for (BoardModel boardModel : getCabinet().getBoards()) {
                boardModel.removeListener(CoreContext.listenerFor(this));
                boardModel.addListener(CoreContext.listenerFor(this));
                for (Carrier carrier : boardModel.getAllCarriers()) {
                    carrier.removeListener(CoreContext.listenerFor(this));
                    carrier.addListener(CoreContext.listenerFor(this));
                }
            }
        }
        setSatisfied(hasMeasuredUnits());
    }

    public boolean hasMeasuredUnits() {


        if (getCabinet() != null) {

            // Stops at the first carrier that supports measurement. A null cabinet or an empty
            // carrier list gives false.
            for (Object unit : getCabinet().getCarriers()) {

                if (((Carrier) unit).supportsVswrMeasurement()) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        setSatisfied(hasMeasuredUnits());

    }

    private CabinetModel getCabinet() {
        return (CabinetModel) getModel();
    }

    @Override
    public void setSatisfied(boolean value){
        // Passes the value on only when it differs from the current state, so repeated identical
        // evaluations do not reach the base rule.
        if(value != isSatisfied()){
            super.setSatisfied(value);
        }
    }
}
