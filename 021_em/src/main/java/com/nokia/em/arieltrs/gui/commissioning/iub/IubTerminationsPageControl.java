/*
 * Drives the IUB terminations page of the commissioning wizard by building a
 * CwIubTerminationsControl over the ATM, DCN and pseudowire model groups and wrapping its two
 * editors, normal and one-VP, in an IubTerminationsPageView. Switching editors, Next and Previous
 * all go through saveChangesRequest, which validates, stores the editor's changes, saves the model
 * and refreshes. Next is accepted only when each of the four termination kinds exists and the ATM
 * interfaces behind them are in use. Entering one-VP mode from multi-VP mode first asks, in a
 * warning dialog, whether existing terminations may be deleted; the dialog's delete action sets
 * myDoDeleteTerminations.
 */
package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.atmproperties.iub.IubTerminationsView;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.CNbap;
import com.nokia.em.bts.trs.model.atm.DNbap;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ModelHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class IubTerminationsPageControl extends CommissioningWizardPageControl
{

  private IubTerminationsPageView myView;

  private CwIubTerminationsControl myIubTerminationsControl; 

  private static final String IUBTERM_INFO_LABEL = "IubTerminationsPageView.iubTermInfo_Text";
  
  private AtmModelGroup myAtmModelGroup;
  
  private PseudowireModelGroup myPwModelGroup;
  
  private String myDeleteTerminationsTitleText;
  
  private String myDeleteTerminationsHeadingText;
  
  private String myDeleteTerminationsMessageText;

  private Action[] myDeleteTerminationsActions;

  /** Variable indicating does the user have selected to delete existing iub terminations or not
   */
  protected boolean myDoDeleteTerminations;

  /**
   * @param aParent
   */
  public IubTerminationsPageControl(CommissioningMainControl aParent, String aPanelName)
  {
    super(aParent, aPanelName);

    // The termination control gets these same model group instances, so edits it stores land in
    // the model this page later checks in hasRequiredTerminations and hasAtmInterfacesInUse.
    myAtmModelGroup = myParentController.getModelRoot().getModelGroup(AtmModelGroup.class);
    myPwModelGroup = myParentController.getModelRoot().getModelGroup(PseudowireModelGroup.class);
    DcnModelGroup dcnGroup = myParentController.getModelRoot().getModelGroup(DcnModelGroup.class);

    myIubTerminationsControl = new CwIubTerminationsControl(this, myAtmModelGroup, dcnGroup, myPwModelGroup);
    
    /* Constructing the view */
    myView = new IubTerminationsPageView(this, myIubTerminationsControl.getIubTerminationsView(), myIubTerminationsControl.getIubTerminationsOneVpView());
    setView(myView);

    init();
    
    // Finish stays disabled on this page, so the user leaves it through Next or Previous.
    setFinishEnabled(false);
  }

  private void init()
  {
    ResourceBundle tBundle = I18n.getI18n().getBundle(this.getClass());
    
    // Texts and actions for the confirmation dialog in doDeleteTerminations are built once here
    // and reused on every view switch.
    myDeleteTerminationsTitleText = tBundle.getString("IubTerminationsPageView.OneVpChange_Title");
    myDeleteTerminationsHeadingText = tBundle.getString("IubTerminationsPageView.OneVpChangeHeader_Text");
    myDeleteTerminationsMessageText = tBundle.getString("IubTerminationsPageView.OneVpChangeDescription_Text");

    // Cancel is an empty action, so choosing it leaves myDoDeleteTerminations false and the switch
    // is refused.
    Action tCancelAction = PStaticDialogs.getEmptyAction(tBundle.getString("CancelAction_Text"), (char) tBundle
        .getMnemonic(""));

    Action tDeleteAction = new DeleteTerminationsAction(tBundle.getString("AtmOverEthernetView.DeletePwAction_Text"),
        (char) tBundle.getMnemonic("AtmOverEthernetView.DeletePwAction_Mnemonic"));

    myDeleteTerminationsActions = new Action[]
    { tDeleteAction, tCancelAction }; 

  }

  public void doDestroy()
  {
    myView = null;
    myAtmModelGroup = null;
    myPwModelGroup = null;
    
    super.doDestroy();
  }

  /**
   * Called from the page view's checkbox listener. Valid edits are first stored silently. Going
   * from multi-VP to one-VP needs confirmation, and refusing it flips the checkbox back. Any other
   * switch saves again with errors shown and reverts on failure. If the current values are
   * invalid, nothing is stored and the switch proceeds anyway.
   */
  public void iubViewChangeRequest(boolean aOneVpView)
  {
    // if current view values are valid, store changes before changing view
    if (myIubTerminationsControl.isNextAllowed())
    {
      saveChangesRequest( true, false );
    }    
    
    if (aOneVpView && !myIubTerminationsControl.isUsingOneVp())
    {
      // check if we are about to remove some terminations
      if (!doDeleteTerminations())
      {
        // The checkbox already shows the new state, so it is toggled back to match the unchanged
        // view mode.
        myView.restoreVpTermCountCheckBoxValue();
        
        return;
      } 
      else
      {
        // Deletion happens only after the user chose the delete action in the dialog.
        myIubTerminationsControl.deleteExistingIubTerminations();
      }
    }
    else if (myIubTerminationsControl.isNextAllowed())
    {
      if (saveChangesRequest( true, true )==false)
      {
        myView.restoreVpTermCountCheckBoxValue();
        
        return;
      }
    }
    
    // The control's mode must be set before refresh so the refreshed data matches the editor made
    // visible.
    myIubTerminationsControl.setViewMode(aOneVpView);
    myView.setIubTerminationsView(aOneVpView);
    myIubTerminationsControl.refresh();

    setNextEnabled(myIubTerminationsControl.isNextAllowed());
  }
  
  /** Method gets the information, is current system a single slot system or not.
   * 
   * @return true if system is a single slot system, otherwise false.
   */
  public boolean isSingleSlotSystem()
  {
    HwModelGroup tHwGroup = myParentController.getModelRoot().getModelGroup(HwModelGroup.class);
    
    return ModelHelper.isSingleSlotSystem(tHwGroup);    
  }
  
  /**
   * Saves with validation and error display, then checks that terminations exist and that their
   * interfaces are in use, and only then advances. A failed check returns false although the save
   * has already been applied to the model.
   */
  public boolean doNext()
  {
    boolean tSuccess = saveChangesRequest(true, true);
    
    if ( tSuccess )
    {
      if( this.hasRequiredTerminations() == false )
      {
        // Doesn't have all required terminations?
        // returning false because this element is not in good state.
        if( myIubTerminationsControl.isUsingOneVp() )
        {
          // The error marker is anchored to the table in one-VP mode and to the New button in the
          // normal editor.
          IubTerminationsOneVpView v = ( IubTerminationsOneVpView ) myView.myIubTerminationsOneVpView;
      
          myView.setErrorText( myResourceBundle
              .getString( "CommissioningMainControl.iubPageValidationFailed_Text" ), v.getAal2UserPathsTable() );
        }
        else
        {
          IubTerminationsView v = ( IubTerminationsView ) myView.myIubTerminationsView;
   
          myView.setErrorText( myResourceBundle
            .getString( "CommissioningMainControl.iubPageValidationFailed_Text"), v.getNewButton() );   
        }
        
        return false;
      }

      if( this.hasAtmInterfacesInUse() == false )
      {
        if( myIubTerminationsControl.isUsingOneVp() )
        {
          myView.showValidationBalloon(myResourceBundle.getString("CommissioningMainControl.iubPageValidationFailed2_OneVp_Text"));
        }
        else
        {
          myView.showValidationBalloon(myResourceBundle.getString("CommissioningMainControl.iubPageValidationFailed2_Text"));
        }
            
        return false;
      }
      
      // Reached only when the save succeeded and both checks passed.
      getParentControl().activateNextPanel(this);
    }
    
    return tSuccess;
  }

  /**
   * Invalid edits are neither stored nor reported here; navigation back proceeds regardless.
   */
  public boolean doPrevious()
  {
    if (myIubTerminationsControl.isNextAllowed())
    {
      saveChangesRequest(true,false);
    }    
    
    return super.doPrevious();
  }  
  
  public String getDescription()
  {
    return myResourceBundle.getString(IUBTERM_INFO_LABEL);
  }

  public void activatePanel()
  {
    // The control is notified first so the mode it reports below reflects the current model.
    myIubTerminationsControl.activateNotify();
    
    if (isOneVpViewUsable())
    {
      myView.setIubTerminationsView( myIubTerminationsControl.getViewMode() );
      
      myView.setEditingEnabled(true);
    }
    else
    {
      // When one-VP mode is unusable, the page is forced to the normal editor and the checkbox is
      // disabled, whatever mode was last chosen.
      myIubTerminationsControl.setViewMode(false);
      myIubTerminationsControl.refresh();
      myView.setIubTerminationsView(false);
       
      myView.setEditingEnabled(false);
    }
    
    setNextEnabled( myIubTerminationsControl.isNextAllowed() );
  }

  public String getHelpID()
  {
    return "TRS_Commissioning_IUBTerminationstoBTS";
  }
  
  public String getAal2EndAddress()
  {
    return myParentController.getEndPointAddress();
  }

  /** Method which saves changes of current active panel to datamodel.
   * 
   * @param validate True means check data, false no check needed
   * @param showError True means error message on screen, false no error message shown
   * @return True means changes were saved to model, false otherwise
   */
  protected boolean saveChangesRequest(boolean validate, boolean showError)
  {
    // With validate false nothing is checked and changes are always stored. Callers use (true,
    // false) for silent saves before a view switch or Previous, and (true, true) on Next.
    boolean tSuccess = true;
    
    if (validate)
    {
      tSuccess = showError ? myIubTerminationsControl.validateSubtreeChangesAndShowError() :
                             myIubTerminationsControl.validateSubtreeChanges();
    }

    if (tSuccess)
    {
      myIubTerminationsControl.storeChangesToDataModel();
    
      this.saveModelChanges();
      
      // Refreshing after the model save makes the editor show the values as stored.
      myIubTerminationsControl.refresh();
    }
    
    return tSuccess;
  }

  /** Method shows dialog to ask are you sure you want to delete other IUB terminations
   * 
   * @return True means delete, false is Cancel
   */
  private boolean doDeleteTerminations()
  {
    // Reset before showing the dialog, because only DeleteTerminationsAction sets it true; the
    // value is read as soon as showMessage returns.
    myDoDeleteTerminations = false;

    PAppMessage tMessage = 
      new PAppMessage(myDeleteTerminationsTitleText,
                    myDeleteTerminationsHeadingText,
                    myDeleteTerminationsMessageText,
                    PAppMessage.MessageLevel.WARNING, 
                    myDeleteTerminationsActions);

    GuiHelper.showMessage(myMainControl, tMessage);
    
    return myDoDeleteTerminations;
  }
  
  /**
   * True only if at least one CNbap, DNbap, Aal2Sig and Aal2UserPath termination exists; an empty
   * model gives false.
   */
  private boolean hasRequiredTerminations()
  {
    return (myAtmModelGroup.getIubTerminations(CNbap.class).isEmpty()==false &&
            myAtmModelGroup.getIubTerminations(DNbap.class).isEmpty()==false &&
            myAtmModelGroup.getIubTerminations(Aal2Sig.class).isEmpty()==false &&
            myAtmModelGroup.getIubTerminations(Aal2UserPath.class).isEmpty()==false);
  }
  
  /**
   * Every non-user-path termination must sit on an in-use ATM interface, and the first that
   * doesn't returns false at once. User paths need only one on an in-use interface. Example: NBAPs
   * on in-use interfaces plus user paths on one unused and one in-use interface give true; with no
   * user paths the result is false.
   */
  private boolean hasAtmInterfacesInUse()
  {
    boolean tIsInUse = false;
    
    for( IubTermination tIubTerm:myAtmModelGroup.getIubTerminations())
    {
      if( tIubTerm instanceof Aal2UserPath )
      {
        if( tIsInUse == false )
        {
          tIsInUse = tIubTerm.getVirtualChannel().getVirtualPath().getAtminterface().isInUse();
        }
      }
      else if( tIubTerm.getVirtualChannel().getVirtualPath().getAtminterface().isInUse() == false )
      {
        return false;
      }
    }
    
    return tIsInUse;
  }
  
  /**
   * Zero interfaces or one plain interface allow one-VP mode, and more than one interface forbids
   * it. A single pseudowire-tunnel interface allows it only with at most one pseudowire, so a
   * tunnel carrying two gives false.
   */
  private boolean isOneVpViewUsable()
  {
    List<AtmInterface> tAtmList = myAtmModelGroup.getAtmInterfaces();
    
    int tSize = tAtmList.size();
    
    if( tSize == 1 )
    {
      AtmInterface tAtmIf = tAtmList.get(0);
      
      if( tAtmIf.isPwTunnel() )
      {
        // The cast relies on a pseudowire-tunnel ATM interface having a PseudowireTunnel as its
        // associated interface.
        PseudowireTunnel tPwTun = (PseudowireTunnel) tAtmIf.getAssociatedInterface();
        
        return tPwTun.getPseudowires().size() <= 1;
      }
      
      return true;
    }
    else if( tSize > 1 )
    {
      return false;
    }
    
    return true;
  }
  
  /** Inner class for delete action when user wants to remove existing terminations
   *
   */
  private class DeleteTerminationsAction extends AbstractAction
  {
    public DeleteTerminationsAction(String aLabel, char aMnemonic)
    {
      putValue(AbstractAction.NAME, aLabel);
      putValue(AbstractAction.MNEMONIC_KEY, new Integer(aMnemonic));
    }

    public void actionPerformed(ActionEvent e)
    {
      myDoDeleteTerminations = true;
    }
  }
  
}
