package com.nokia.em.arieltrs.gui.commissioning.ihspacwpara;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.IpNe;

public class IhspaCwParaPageControl extends CommissioningWizardPageControl
{
  /**
   * IHSPA parameter page view
   */
  private IhspaCwParaPageView myPageView;
  
  /**
   * DCN model group
   */
  private DcnModelGroup myDcnModelGroup;
  
  

  /**
   * Constructor
   * 
   * @param pParentController - commissioning main control
   * @param pPageName - page name
   */
  public IhspaCwParaPageControl(CommissioningMainControl pParentController,
      String pPageName)
  {
    super(pParentController, pPageName);
    
    // initialize DCN model group
    myDcnModelGroup = myParentController.getModelRoot()
        .getModelGroup(DcnModelGroup.class);
    
    // create view
    myPageView = new IhspaCwParaPageView(this, myDcnModelGroup);
    
    // set page view
    setView(myPageView);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected void activatePanel()
  {
    // Reloads the view from the model each time the page is shown, discarding any unsaved edits
    // left in the table.
    refresh(); 

    // always enable 'Next' button 
    setNextEnabled(true);
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean doNext()
  {
    // store changes to model
    storeChangesToDataModel();
    
    // refresh view
    refresh();
    
    // go 'next' 
    getParentControl().activateNextPanel(this);
    
    // Always reports success, since storing changes gives no failure result here.
    return true;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public boolean doPrevious()
  {
    // store changes to model
    storeChangesToDataModel();
    
    // Changes are stored first, so leaving backwards keeps the user's edits too.
    return super.doPrevious();
  }
  
  /**
   * Store changes to model
   */
  @Override
  protected void storeChangesToDataModel()
  {
    // save user input to the model
    if (myPageView.doModificationsExist())

    {
      // Only reached when the view reports modifications; the IpNe it returns is handed straight
      // to the DCN model group as a change request.
      IpNe modifiedIpNe = myPageView.getModifiedIpNe();
      
      // add change request to the model
      myDcnModelGroup.addChanges(modifiedIpNe);
    }
    // handle popups
    else if (getActiveChildControl() != null)
    {
      // An open popup child saves its own data, but only when the table itself has no
      // modifications; the two branches never both run.
      getActiveChildControl().storeChangesToDataModel();
    }
      
    // finally save model changes
    saveModelChanges();
  }
  
  /**
   * Refresh view content
   */
  @Override
  public void refresh()
  {
    // refresh view
    clear();
    
    // use data from model
    myPageView.setUsedModel();
    
    // data loaded, nothing to save for now
    setHasUnsavedChanges(false);
  }
  
  /**
   * Clear view content
   */
  public void clear()
  {
    myPageView.clear();
    
    // Resets the flag directly; refresh also calls setHasUnsavedChanges(false) after reloading the
    // model.
    myHasUnsavedChanges = false;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String getHelpID()
  {
    return "TRS_Commissioning_IHSPACommissioning";  
  }

  /**
   * {@inheritDoc}
   */
  public String getDescription()
  {
    return myResourceBundle.getString("CommissioningHwPropPageView.IhspaCwParaInfo_Text");
  }

  /**
   * Called when user edits the view.
   */
  public void viewEditedNotify()
  {
    myPageView.updateGuiState();
  }
}
