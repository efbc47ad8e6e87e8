package com.nokia.em.arieltrs.gui.commissioning.ihspa;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsControlPlane;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IuPsUserPlane;
import com.nokia.em.bts.trs.model.atm.IurControlPlane;
import com.nokia.em.bts.trs.model.atm.IurUserPlane;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;

import java.util.List;

public class IuPsIurTerminationsPageControl extends CommissioningWizardPageControl {

    /** 3 Terminations are required for this page. */
    private static final int REQUIRED_TERMINATION_COUNT = 3;
    
    /** Text displayed on the Iu-PS/IurTerminationPageView */
    private static final String IUPSIURTERM_INFO_LABEL = "IuPsIurTerminationsPageView.iuPsIurTermInfo_Text";

    
    /** GUI for Iu-PS Iur Termination page*/
    private IuPsIurTerminationsPageView myPageView;

    /** Atm model group reference */
    private AtmModelGroup myAtmModelGroup;
    
    private CwIuPsIurTerminationsControl myIuPsIurTerminationsControl;
   
    /**
     * Constructor.
     * @param parentControl reference to parent control.
     * @param pageName name for page.
     */
    public IuPsIurTerminationsPageControl(CommissioningMainControl parentControl, String pageName) {
        super(parentControl, pageName);
        // Model groups are looked up once, from the parent's model root.
        myAtmModelGroup = myParentController.getModelRoot().getModelGroup(AtmModelGroup.class);
        DcnModelGroup dcnModelGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);
        PseudowireModelGroup pwGroup = myParentController.
                getModelRoot().getModelGroup(PseudowireModelGroup.class);
        // The control must exist before the view, because the view embeds its properties view.
        myIuPsIurTerminationsControl = 
            new CwIuPsIurTerminationsControl(this, myAtmModelGroup, dcnModelGroup, pwGroup); 
        myPageView = new IuPsIurTerminationsPageView(this, myIuPsIurTerminationsControl.getPropertiesView());
        setView(myPageView);
        // Finish stays disabled on this page. The wizard continues through Next.
        setFinishEnabled(false);
    }
    
    /**
     * @see com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl#doDestroy()
     */
    @Override
    public void doDestroy() {
        myPageView = null;
        myAtmModelGroup = null;
        myIuPsIurTerminationsControl = null;
        
        super.doDestroy();
    }
    
    /**
     * @see ControlBase#doNext()
     */
    public boolean doNext() {
        // Changes are validated with errors shown. An invalid page never advances, and the checks
        // below are then skipped.
        boolean doProcessNext = saveChangesRequest(true, true);
        if (doProcessNext) {
            //Check that the required Iu-PS/Iur terminations exist.
            if (!hasRequiredTerminations()) {
                doProcessNext = false;
                myPageView.showValidationBalloon(myResourceBundle.getString(
                        "CommissioningMainControl.iuPsIurPageValidationFailed_Text"));
            } else  if (!hasAtmInterfacesInUse()) {
                doProcessNext = false;
                myPageView.showValidationBalloon(myResourceBundle.getString(
                        "CommissioningMainControl.iuPsIurPageValidationFailed2_Text"));                
            } else {
                // Only a page that passes every check activates the next panel.
                getParentControl().activateNextPanel(this);
            }
        }
        return doProcessNext;
    }
    
    /**
     * @see ControlBase#doPrevious().
     */
    @Override
    public boolean doPrevious() {
        //Save changes if panel values are valid.
        if (myIuPsIurTerminationsControl.isNextAllowed()) {
            // Validation is silent here, and going back is allowed even when the values are
            // invalid.
            saveChangesRequest(true, false);
        }
        return super.doPrevious();
    }
    
    /**
     * @see CommissioningWizardPageControl#getDescription()
     */    
    public String getDescription() {
        return myResourceBundle.getString(IUPSIURTERM_INFO_LABEL);
    }
    
    /**
     * @see CommissioningWizardPageControl#activatePanel().
     */
    @Override
    public void activatePanel() {
        // The control is notified before Next is enabled, so its active child reflects the current
        // state.
        myIuPsIurTerminationsControl.activateNotify();
        setNextEnabled(myIuPsIurTerminationsControl.isNextAllowed());
    }

    /**
     * @see CommissioningWizardPageControl#getHelpID()
     */
    public String getHelpID() {
        return "TRS_Commissioning_Iu-PSIurTerminationstoBTS";
    }
    
    /**
     * Save Model changes.
     * If changes aren't valid then Model information will not be saved.
     * @param validate if true then Term is validated.
     * @param showError if true error messages are shown to user.
     * @return true if changes are valid.
     */
    protected boolean saveChangesRequest(boolean validate, boolean showError) {
        boolean isValid = true;

        if (validate) {
            if (showError) {
                // With showError, validation failures are shown to the user. Otherwise the check
                // is silent.
                isValid = myIuPsIurTerminationsControl.validateSubtreeChangesAndShowError();
            } else {
                isValid = myIuPsIurTerminationsControl.validateSubtreeChanges();
            }
        }
        
        // Changes are stored into the data model, then saved, then the control is refreshed. The
        // refresh also updates the Next button.
        if (isValid) {
            myIuPsIurTerminationsControl.storeChangesToDataModel();
            saveModelChanges();
            myIuPsIurTerminationsControl.refresh();
        }
        return isValid;
    }

    /**
     * Required terminations are Iu-PS Control Plane, Iu-PS User Plane and Iur User Plane.
     * @return true if all required terminations exist.
     */
    private boolean hasRequiredTerminations() {
        boolean hasAnsCp = false;
        boolean hasIuPsCp = false;
        boolean hasIurCp = true;
        boolean hasIurUp = false;
        
        List<IuPsIurTermination> Iuterms = (List<IuPsIurTermination>) (List) myAtmModelGroup.getIuPsIurTerminations();      
        // With fewer than 3 terminations, the check fails without inspecting any types.
        if (Iuterms.size() < REQUIRED_TERMINATION_COUNT) {
            return false;
        }
        
        for (IuPsIurTermination iuPsIurTermination : Iuterms) {
            if (iuPsIurTermination instanceof IuPsControlPlane) {
                hasAnsCp = true;
            } else if (iuPsIurTermination instanceof IuPsUserPlane) {
                hasIuPsCp = true;
            } else if (iuPsIurTermination instanceof IurControlPlane) {
                hasIurCp = true;
            } else  if (iuPsIurTermination instanceof IurUserPlane) {
                hasIurUp = true;
            }
        }
        return (hasAnsCp && hasIuPsCp && hasIurCp && hasIurUp); 
    }
    
    /**
     * Required virtual channels to terminations must be inside ATM interfaces which
     * are set in use.
     * @return true if above requirements are fulfilled
     */
    private boolean hasAtmInterfacesInUse() {
        List<IuPsIurTermination> Iuterms = (List<IuPsIurTermination>) (List) myAtmModelGroup.getIuPsIurTerminations();
        for (IuPsIurTermination iuPsIurTermination : Iuterms) {
            //Check if ATM interface is in use.
            if (!iuPsIurTermination.getVirtualChannel().getVirtualPath().getAtminterface().isInUse()) {
                return false;
            } 
        }
        return true;
    }
}
