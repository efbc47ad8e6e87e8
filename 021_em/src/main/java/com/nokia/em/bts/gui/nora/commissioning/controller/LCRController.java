/*
 * Drives the local cell resources page, where TRX units are linked to cells. Going forward first
 * checks each linked WTR for a summed unit whose TRX has no cell, showing a balloon on the first
 * one found. It then checks the linked TRX count against six per WSP unit. Only when both pass are
 * local cell resources constructed from the linked WTRs and the BTS concept, and the superclass
 * step run. validateUserInput separately rejects a selected TRX with no usage choice and warns
 * about units linked to no cell.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRModel;
import com.nokia.em.bts.gui.nora.commissioning.view.LCRView;
import com.nokia.em.bts.gui.nora.facility.Tools;

import javax.swing.JComponent;

public class LCRController extends PageController {

    private static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_LocalCellResources";
    /**
     * The same LCRModel that was given to the superclass, kept typed so doNext, validateWTRules
     * and checkTRxAmount need no casts.
     */
    private LCRModel myModel;
    
    /**
     * Constructor
     * 
     * @param pageName
     * @param pageModel
     * @param mediator
     */
    public LCRController(String pageName,
                         LCRModel pageModel,
                         CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
        
        myView = new LCRView(this, pageModel);
        
        myModel = pageModel;
        
        setView(myView);
        setFinishEnabled(false);
    }   
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {
        // validation of linked and non-linked TRXs by Rules
        if (validateWTRules((LCRView) getView())) {
            // Construction happens before super.doNext, so the resources are rebuilt even if the
            // superclass step then returns false.
            myModel.getLCRRules().constructLCRs(myModel.getAllLinkedWTRs(),
                                                myModel.getParentModel().getBTSSettingsModel().getConcept());
            return super.doNext();
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
    }

    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        ValidationResult result = null;
        
        String cellResourcesErrorTitle = getString("cellResourcesErrorTitle_Text"); 
        String notLinkedUnitsHeadline = "";
        StringBuilder notLinkedTRXs = new StringBuilder();
        LCRModel myMdl = (LCRModel) getPageModel();
        
        //Validate that all TRX units that are added to WSD have usage selection done.
        for (WTRModel trxModel : myMdl.getAllTRXs()) {
            // The first selected TRX with a usage selection of 0 ends validation with an error
            // naming it, and no not-linked warning is built.
            if (trxModel.isSelected() && trxModel.getTxrxSelection() == 0) {
                result = ValidationResult.createErrorResult(cellResourcesErrorTitle,
                                                            getString("TXRXUsageNotSelectedTitle_Text"),
                                                            Tools.replaceString(getString("TXRXUsageNotSelected_Text"),
                                                                                trxModel.getNormalFormat()));
                                
                return result;                
            }            
        }
                     
        for (WTRModel iter: myMdl.getNotLinkedWTRs()) {
            // A separator is added only once the builder has content. Units "A" and "B" give "A,
            // B", and the period appended below makes it "A, B.".
            notLinkedTRXs.append(notLinkedTRXs.toString().length() > 0 ? ", " + iter.getNormalFormat() : iter.getNormalFormat());
        }
        // Any unit linked to no cell yields a notify result with a continue button rather than an
        // error; with none, the result is OK.
        if (myMdl.getNotLinkedWTRs().size() > 0) {
            //Validate, that all TRX units are added to Cell.
            //Construct message
            
            notLinkedTRXs.append(".");
            
            notLinkedUnitsHeadline = getString("UnitsWithoutCell_Text");
            
            StringBuilder sb = new StringBuilder(getString("UnitsNotDefinedToAnycell_Text"));
            sb.append("\n");
            sb.append(notLinkedTRXs.toString());
            sb.append("\n\n");            
            sb.append(getString("PressContinue_Text"));   
            
            String notLinkedUnitsMsgStr = sb.toString();                              
            result = ValidationResult.createNotifyResult(cellResourcesErrorTitle,
                                                         notLinkedUnitsHeadline,
                                                         notLinkedUnitsMsgStr,
                                                         "continueButton");
        } else {
            result = ValidationResult.createOkResult();
        }
        
        return result;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#getOnlineHelpId()
     */
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;
    }
    
    private boolean validateWTRules (LCRView aView) {
        ValidationResult result = null;
        JComponent balloonComponent = null;
        String cellResourcesErrorTitle = null;
        String aHeader = null;
        String aMessage = null;
        String trxName = null;
        for (WTRModel trxModel: myModel.getAllLinkedWTRs()) {
            // The assignment inside the condition keeps the name of the TRX lacking a cell for use
            // in the message.
            if ((trxName = trxModel.getTRXOfSummedWTRNotDefinedtoCell()) != null) {                
                cellResourcesErrorTitle = getString("cellResourcesErrorTitle_Text");
                aHeader = getString("LcrViewIncompleteSummingHeader_Text");
                // That name fills two placeholders, after the summed unit's own name.
                String[] msg = new String[] {trxModel.getNormalFormat(), trxName, trxName};
                aMessage = Tools.replaceString(getString("LcrViewIncompleteSummingMessage_Text"), msg);
                
                result = ValidationResult.createNotifyResult(cellResourcesErrorTitle, aHeader, aMessage, "");
                Object[] summandTRXs = trxModel.getSubUnits().values().toArray();
                // The last sub-unit in the map's iteration order anchors the balloon, so the
                // summed unit must have at least one sub-unit. The anchor is looked up by its
                // commissioning format in the view's usage combo box map.
                WTRModel summandTRX = (WTRModel) summandTRXs[summandTRXs.length - 1];
                balloonComponent = (JComponent) aView.
                                                getMyWTRUsageComboBoxMap().
                                                get(summandTRX.getCommissioningFormat());                    
                aView.showBalloonMessage(balloonComponent, result);
                // Stops at the first incomplete summing, so later units are not checked and
                // checkTRxAmount is not reached.
                return false;
            }
        }
    return checkTRxAmount();
    }

    /**
     * Returns true only when the model reports the linked TRX amount is not exceeded. Otherwise it
     * shows an information message and returns false, whichever button is offered.
     */
    public final boolean  checkTRxAmount() {
        LCRView view = (LCRView) getView();
        if (myModel.isTRxAmountNotExceeded()) {        
            return true;
        } else {
            /*
             * Information message is displayed every time the linked TRX amount is exceeded.
             */
            StringBuffer message =  new StringBuffer();
            // Six TRXs per WSP unit, so three units give a limit of 18, which fills the second
            // sentence together with the per-unit figure "6".
            int maxTRXAmount = 6 * myModel.getWspUnitCount();
            //first sentence
            if (myModel.getWspUnitCount() == 1) {
                message.append(getString("LcrViewOneWspErrorBegin_Text"));    
            } else {
                message.append(Tools.replaceString(getString("LcrViewManyWspErrorBegin_Text"),
                            new String[] {myModel.getWspUnitCount() + ""}));
            }
            //second sentence
            String[] secondSentenceParams = new String[] {"6", maxTRXAmount + ""};
            message.append(" ").append(Tools.replaceString(getString("LcrViewWspErrorEnd_Text"), 
                        secondSentenceParams));
            
            String[] buttons = new String[]{"LcrViewContinueButton", "LcrViewExitButton"};
            
            view.showInfoMessage(message, buttons);
        }
        return false;
    }

    

}
