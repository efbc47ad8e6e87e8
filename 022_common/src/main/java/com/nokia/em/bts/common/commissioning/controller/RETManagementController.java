package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RETManagementView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class handles the RET Management view controller tasks.
 * 
 */
public class RETManagementController extends PageController implements ListSelectionListener, TableModelListener {
    /** Online help id. */
    private static String ONLINE_HELP_ID = "BTS_Commissioning_RETSettings2_2";
    

    /**
     * 
     * @param name the name of
     * @param pageModel the page model
     * @param eqView eq view
     */
    public RETManagementController(final String name, final PageModel pageModel, final PageEQView eqView) {
        super(name, pageModel, eqView);
        myView =  new RETManagementView(this, pageModel);
    }

    /**
     * Section E enables only if there are "real" RETs but in model we never
     * create tilt devices if whole shared mast is replaced with TDMAA so no need to check
     * that possibility here.
     */
    @Override
    public boolean isEnabled() {
        // When the ALD settings have no radios other than TDMAA the page is disabled.
        if(getPageModel().getALDSettingsModel() != null && getPageModel().getALDSettingsModel().getRadiosExceptTDMAA() != null &&
                getPageModel().getALDSettingsModel().getRadiosExceptTDMAA().size() == 0){
            return false;
        } else {
            // With an undefined unit the page stays enabled; otherwise it needs real RET settings.
            return isUnitUndefined() || getPageModel().hasRealRETSettings(1);
        }
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Intermediate selection events during a drag are ignored.
        if (!e.getValueIsAdjusting()) {
            ((RETManagementView)myView).updateRETProperties();
            updateSelectedTiltModel(getSelectedIndex((ListSelectionModel)e.getSource(), e));
        }
    }

    /**
     * Update the TiltSettingModel model
     * 
     * @param selectedIndex
     *            The selected row number in the table.
     */
    public void updateSelectedTiltModel(int selectedIndex) {
        getPageModel().setSelectedTiltModel(selectedIndex);
    }

    /**
     * @param selectionModel .
     * @param e .
     * @return .
     */
    private int getSelectedIndex(ListSelectionModel selectionModel, final ListSelectionEvent e) {
        // Returns -1 when neither end of the changed range is selected, and the first index wins
        // when both are.
        int selectedIndxe = -1;
        if (selectionModel.isSelectedIndex(e.getFirstIndex())) {
            selectedIndxe = e.getFirstIndex();
        } else if (selectionModel.isSelectedIndex(e.getLastIndex())) {
            selectedIndxe = e.getLastIndex();
        }
        return selectedIndxe;
    }

    /**
     * Table model listener catches and handles the "diverse" combo box changes.
     * 
     * @param e The table model event triggered by a change in the table(diverse
     *            combo) content.
     */
    @Override
    public void tableChanged(final TableModelEvent e) {      
        getView().updateRETProperties();
        // Next is disabled while the model has a logical validation error.
        setNextEnabled(!getPageModel().hasLogicalValidationError());    
    }
    
    @Override
    public RETManagementView getView() {
        return (RETManagementView)super.getView();
    }
    
    @Override
    public RETSettingsModel getPageModel() {
        return (RETSettingsModel)super.getPageModel();
    }
    
    @Override
    public boolean doActivate() {
        // Tilt models are sorted in place so the table order is stable on each activation.
        Collections.sort(getPageModel().getRETManagementTableModel().getTiltModels());
        setNextEnabled(!getPageModel().hasLogicalValidationError()); 
        return super.doActivate();
        
    }

    @Override
    public boolean doNext() {
        boolean isOk = super.doNext();
        if(isOk){
            // The recommissioning notice is shown only after a successful Next and only in online
            // commissioning.
            if(getView().isRecommissioningNeeded()){
                if(getPageModel().isOnlineCommissioning()){
                    showNeedRecommissioningDialog();
                }
            }
        }
        return isOk;
    }

    private void showNeedRecommissioningDialog() {
        getView().showInformationMessage(confirmneedRecommissioning());
    }
    
    private ValidationResult confirmneedRecommissioning(){   
        ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        ValidationResult result = ValidationResult.createNotifyResult(
                bundle.getString("Ret.Title_Text"), 
                bundle.getString("Ret.recommissioningNeededHeader_Text"), 
                bundle.getString("Ret.recommissioningNeededMsg_Text"), 
                "flexi_ContinueButton");
        return result;
    }


    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }
 
    
}
