/*
 * Drives a page for managing RET tilts, reacting to row selection and table edits in its
 * RETManagementView. A selection change refreshes the view's RET properties and passes the
 * selected row to the page model as the selected tilt. A table edit refreshes the view and
 * re-checks whether Next is enabled. Activation sorts the tilt models and sets the Next state.
 * After a successful Next, an online session can show an information message when the view reports
 * that recommissioning is needed.
 */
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

public class RETManagementController extends PageController implements ListSelectionListener, TableModelListener
{
    private static String ONLINE_HELP_ID="BTS_Commissioning_RETSettings2_2";

    public RETManagementController(String name, PageModel pageModel, PageEQView eqView) {
        super(name, pageModel, eqView);
        myView = new RETManagementView(this, pageModel);
    }

    @Override
    public boolean isEnabled() {
        // Disables the page when the ALD settings model and its getRadiosExceptMAA list both exist
        // and the list is empty; a null model or a null list falls through to the checks below.
        if(getPageModel().getALDSettingsModel()!=null&&getPageModel().getALDSettingsModel().getRadiosExceptMAA()!=null&&getPageModel().getALDSettingsModel().getRadiosExceptMAA().size()==0)
            return false;
        // Otherwise the page is shown for an undefined unit or when the model reports real RET
        // settings for the argument 1.
        return this.isUnitUndefined() || getPageModel().hasRealRETSettings(1);
    }
    @Override
    public void valueChanged(ListSelectionEvent e) 
    {
        // Intermediate events sent while the user is still dragging a selection are ignored, so
        // the model is updated once per final selection.
        if (!e.getValueIsAdjusting()){
            
        // update the effectively selected tilt
        ((RETManagementView)myView).updateRETProperties();
        // The view is refreshed before the model gets the new index; -1 is passed when neither end
        // of the changed range is selected.
        updateSelectedTiltModel(getSelectedIndex((ListSelectionModel)e.getSource(), e));
        
        }
    }
    public void updateSelectedTiltModel(int selectedIndex){
    	
    	getPageModel().setSelectedTiltModel(selectedIndex);

    }
	/**
	 * The event gives only the changed range, so whichever end is still selected is taken.
	 * Example: the selection moves from row 2 to row 5, giving first=2 and last=5; row 2 is no
	 * longer selected but row 5 is, so 5 is returned. When the selection is cleared, neither end
	 * is selected and the result is -1.
	 */
	private int getSelectedIndex(ListSelectionModel selectionModel,ListSelectionEvent e) {
		int selectedIndxe=-1;
		if (selectionModel.isSelectedIndex(e.getFirstIndex())){
		   selectedIndxe=e.getFirstIndex();
		}
		else if(selectionModel.isSelectedIndex(e.getLastIndex())){
		   selectedIndxe=e.getLastIndex();
		}
		return selectedIndxe;
	}
    @Override
    public void tableChanged(TableModelEvent e) {
    	getView().updateRETProperties();
        // Next is re-evaluated after every table edit, so it is enabled only while the model
        // reports no logical validation error.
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
    public boolean doActivate()
    {
        // Sorts the list returned by getTiltModels into its elements' natural order before the
        // page is shown.
        Collections.sort(getPageModel().getRETManagementTableModel().getTiltModels());
        setNextEnabled(!getPageModel().hasLogicalValidationError());
        return super.doActivate();
    }
    
    @Override
    public boolean doNext(){
        boolean isOk=super.doNext();       
        // The message is shown only after the base navigation succeeded; it never changes the
        // returned result.
        if (isOk&&getView().isRecommissioningNeeded()&&getPageModel().isOnlineCommissioning()){
        	showNeedRecommissioningDialog();
        }        
        return isOk;
    }
    
    private void showNeedRecommissioningDialog()
    {          	
        getView().showInformationMessage(confirmneedRecommissioning());
    }
    /**
     * Builds a notify-type result from base-bundle texts, with the continue button label.
     */
    private ValidationResult confirmneedRecommissioning(){
    	ResourceBundle bundle = I18n.getI18n().getBaseBundle();
        ValidationResult result =
            ValidationResult.createNotifyResult(bundle.getString("Ret.Title_Text"),                        
            		bundle.getString( "Ret.recommissioningNeededHeader_Text"),
            		bundle.getString("Ret.recommissioningNeededMsg_Text"),            		
                "flexi_ContinueButton");
        return result;
    }
    @Override
    protected String getPageHelpId() {        
        return ONLINE_HELP_ID;
    }
    
}
