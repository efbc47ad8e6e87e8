package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.bts.trs.gui.properties.ControlBase;

public class InformationPropertyControl
extends ControlBase
{
  private InformationPropertyView myView;
  

  /**
   * Creates new InformationPropertyControl object.
   */
  public InformationPropertyControl()
  {
    super();
    // The view is created after super() so it can receive this fully constructed control as its
    // controller.
    myView = new InformationPropertyView(this);
    setView(myView);
  }

  /**
   * Creates new InformationPropertyControl object.
   *
   * @param aPropertyControl
   *          The parent property control.
   */
  public InformationPropertyControl(ControlBase aPropertyControl)
  {
    super(aPropertyControl);
    myView = new InformationPropertyView(this);
    setView(myView);
  }

  /**
   * Destroys the control.
   */
  public void doDestroy()
  {
    // The view reference is cleared before the base destroy runs; calling setUsedModel after
    // destroy would then throw a NullPointerException.
    myView = null;
	
    super.doDestroy();
  }

  public void setUsedModel(String aIcon, String aInformationText)
  {
    myView.setUsedModel(aIcon, aInformationText);
  }
 
  /**
   * Updates "has changes" state indication.
   */
  public void updateHasChangesState()
  {
    //nothing to update!
  }

  /**
   * Sets the values of the components.
   */
  public void refresh()
  {
  //nothing to update!
  }

  /**
   * Accepts the user inputs to data model and refreshes the gui.
   */
  public void applyChangesRequest()
  {
  //nothing to update!
  }

  /**
   * Cancels action.
   */
  public void cancelChangesRequest()
  {
  //nothing to update!
  }

  
  /**
   * Stores the changes from the user interface to the data model.
   */
  public void storeChangesToDataModel()
  {
  //nothing to update!
  }

  /**
   * Checks model.
   *
   * @param aModel
   *          The model.
   *
   * @return Model is for this controller boolean.
   */
  public boolean isModelForThisController(Object aModel)
  {
    // This control never claims a model, so it is only ever filled through setUsedModel.
    return false;
  }

  /**
   * Checks if the property controller does some changes.
   *
   * @return Checking result boolean.
   */
  public boolean doModificationsExist()
  {
    // This throws instead of returning false, so any caller that asks this control for
    // modifications fails at once.
    throw new Error("not used");
  }

 
}
