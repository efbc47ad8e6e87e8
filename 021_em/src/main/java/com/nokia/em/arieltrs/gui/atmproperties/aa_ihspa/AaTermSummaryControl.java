package com.nokia.em.arieltrs.gui.atmproperties.aa_ihspa;

import com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase;
import com.nokia.em.arieltrs.gui.atmproperties.AtmTreePropertiesParentControlBase;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.util.ModelHelper;

import java.util.List;

public class AaTermSummaryControl extends AtmPropertiesControlBase
{

  /**
   * @link aggregation
   * @supplierCardinality 1
   * @clientCardinality 1
   * @label parent
   */

  private AaTerminationsControl myAaTermControl;

  /**
   * @link aggregation
   * @supplierCardinality 1
   * @clientCardinality 1
   * @label ui
   */
  private AaTermSummaryView mySummaryView;  
  
  private List<AaTermination> myAaTerminations;
  
  /**
   * Constructor 
   * 
   * @param aAaTermControl AaTermControl
   * @param aAtmModelGroup AtmModelGroup
   */
  public AaTermSummaryControl(AaTerminationsControl aAaTermControl, AtmModelGroup aAtmModelGroup)
  {
    super(aAaTermControl, aAtmModelGroup);
    myAaTermControl = aAaTermControl;
    mySummaryView = new AaTermSummaryView(this);
    setView(mySummaryView);
  }


  public void doDestroy()
  {
    myAaTermControl = null;
    if(myAaTerminations != null)
    {
      myAaTerminations.clear();
      myAaTerminations = null;
    }
    super.doDestroy();
  }
  

  public void clear()
  {
    if(myAaTerminations != null)
    {
      myAaTerminations.clear();
      myAaTerminations = null;
    }    
    super.clear();    
  }

  /**
   * Shows AA termination properties
   *
   * @param selectedAaTermination Object to be shown in parent control's tree view
   */
  public void showTerminationPropertiesRequest(AaTermination selectedAaTermination)
  {
    if (myController instanceof AtmTreePropertiesParentControlBase)
    {      
      ((AtmTreePropertiesParentControlBase)myController).notifyTreeSelectionChangeRequest(selectedAaTermination);
    }
  }


  public void activateNotify()
  {
    // Nothing to do
  }


  /**
   * Sets used model object as a current node in the tree
   * 
   * @param model Current node in the AtmInterfaces tree
   */
  public void setUsedModel(Object model)
  {
      
    if (model instanceof AtmModelGroup)
    {
      // The old list is dropped before the new one is fetched; clear() also resets the base class.
      if (myAaTerminations != null)
      {
        clear();        
      } 
       
      // Any other model type is ignored and the table keeps its current contents.
      myAaTerminations = myAaTermControl.getSortedAaTerminations();
      refresh();
    }
  }
 
  
  /**
   * @see com.nokia.em.arieltrs.gui.atmproperties.AtmPropertiesControlBase#doModificationsExist()
   */
  public boolean doModificationsExist()
  {
    // The summary never edits anything, so it never has pending changes.
    return false;
  }
  

  public void refresh()
  {
    mySummaryView.setUsedModel(myAaTerminations);
    super.refresh();
    
  }

  /**
   * Gets the selected object in the relevant tree type.
   * 
   * @return The selected object or null
   */
  public Object getSelectedItem()
  {
    // The summary always reports the whole ATM model group as the selection, never one
    // termination.
    return myAtmModelGroup;
  }
  

  /**  
   * The type of the source model that is or can be used by this controller as a problem solver for the 
   * selected problem
   *
   * @param problemCandidate candidate to check
   * 
   * @return true if this controller can take the responsibility for solving problems in the model 
   * 		 object presented by this controller, false otherwise
   */
  public boolean isModelForThisController(Object problemCandidate)
  {
    return (problemCandidate instanceof AtmModelGroup);
  }  
  
  /**
   * Stores panel data to data model.
   */
  public void storeChangesToDataModel()
  {
    // Nothing to do here
  }
  

  //-----------------------------------------------------------------------------------
  // Common actions
  //-----------------------------------------------------------------------------------

  
  
  /**
   * Checks if View should show information of units
   * 
   * @return True if the system is not a single slot system
   */
  protected boolean showUnitInfo()
  {
   // The HwModelGroup is looked up from the model root every time, so the answer follows the
   // current hardware.
   HwModelGroup hwModelGroup = getMainControl().getModelRoot().getModelGroup(HwModelGroup.class);
    if(ModelHelper.isSingleSlotSystem(hwModelGroup))
    {
      return false;    	
    }
    else
    {
	    return true;
    }
  }


  /**	  
   * Checks if there are any traffic descriptors in unit
   * 
   * @return True if there are traffic descriptors
   */
  protected boolean hasTrafficDescriptors()
  {
    // Answers false on an empty traffic-descriptor list, which makes the view show a warning
    // instead of the table.
    return myAtmModelGroup.getTrafficDescriptors().size() > 0; 
  }
  
  /**
   * Check if atm interface is suitable for AA IHSPA termination
   * @return True if any atm interface is suitable otherwise false
   */
  protected boolean hasValidAtmInterface()
  {
    return myAaTermControl.hasValidAtmInterface();
  }  

}
