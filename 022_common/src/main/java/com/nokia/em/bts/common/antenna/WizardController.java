package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a wizard that shows one panel controller at a time. Steps are 1-based, while the panel
 * list is 0-based, so step n is list entry n - 1.
 */
public abstract class WizardController extends ControllerBase
{

  protected int                          intCurrentStepIndex       = 1;
  protected WizardView                   myWizardView;
  /**
   * Only WizardPanelController entries work here, since resetPanelIndex and move cast every entry
   * to that type.
   */
  protected List                         wizardPanels              = new ArrayList(I_WZRD_PAN_VEC);

  private static final int               I_WZRD_PAN_VEC            = 20;
  private WizardPanelController          currentController;

   /**
   * Adds a controller to this wizard. The location of the panel in the Wizard
   * will be after the last panel.
   * 
   * @param wizardPanelConroller
   *          the controller of the panel to add to wizard
   */
  public void addPanelController(Controller wizardPanelConroller)
  {
    // A controller that is already present is ignored, so a panel never appears twice.
    if (!wizardPanels.contains(wizardPanelConroller))
    {
      wizardPanels.add(wizardPanelConroller);
    }
  }

  /**
   * Adds a controller to this wizard at the given position. This means that the
   * new panel will appear in the wizard as step intStepNummer. All next steps
   * will be get a +1 step number.
   * 
   * @param intStepNumber
   *          number of step where after this controller is added
   * @param wizardPanelConroller
   *          the controller to add to the wizard
   */
  public void addPanelController(int intStepNumber, Controller wizardPanelConroller)
  {
    if (!wizardPanels.contains(wizardPanelConroller))
    {
      // The index is a 0-based list position, so passing step number n puts the panel in front of
      // the current step n + 1. An index past the list size throws.
      wizardPanels.add(intStepNumber, wizardPanelConroller);
    }
  }

  /**
   * Removes the given controller from the wizard. The needed view should be
   * removed from the wizard by the developer.
   * 
   * @param wizardPanelConroller
   *          the controller to remove from wizard
   */
  public void removePanelController(Controller wizardPanelConroller)
  {
    // Null is ignored without any error.
    if (wizardPanelConroller == null)
    {
      return;
    }

    if (wizardPanels.contains(wizardPanelConroller))
    {
      wizardPanels.remove(wizardPanelConroller);
    }
  }

  /**
   * Moves to next panel is such next panel is available
   */
  public void moveNext()
  {
    move(1);
  }

  /**
   * Moves to previous panel is such previous panel is available
   */
  public void movePrevious()
  {
    move(-1);
  }

  /**
   * This enables or disables the next button
   * 
   * @param blnEnabled
   */
  public void setNextEnabled(boolean blnEnabled)
  {
    myWizardView.setNextEnabled(blnEnabled);
  }

  /**
   * This enables or disables the previous button
   * 
   * @param blnEnabled
   */
  public void setPreviousEnabled(boolean blnEnabled)
  {
    myWizardView.setPreviousEnabled(blnEnabled);
  }

  /**
   * This enables or disables the cancel button
   * 
   * @param enabled
   */
  public void setCancelEnabled(boolean enabled)
  {
    myWizardView.setCancelEnabled(enabled);
  }

  /**
   * Resets the panels index to 1, so that restarting wizard can be done. All
   * panels are also notified.
   */
  protected void resetPanelIndex()
  {
    // Clearing currentController makes the next move show panel 1 without consulting or hiding any
    // earlier panel.
    intCurrentStepIndex = 1;
    currentController = null;
    int numPanels = wizardPanels.size();
    for (int i = 0; i < numPanels; i++)
    {
      ((WizardPanelController) wizardPanels.get(i)).resetPanelActivated();
    }
  }

  /**
   * Gets the wizard panel controller currently activated
   * 
   * @return the currently activate wizard panel controller
   */
  public final WizardPanelController getCurrentController()
  {
    return currentController;
  }

  /**
   * Gets all of the wizard panels stored in a collection like List or Vector.
   * 
   * @return all of the wizard panels in a Collection.
   */
  public final List getControllers()
  {
    return wizardPanels;
  }

  /**
   * Gets the current step index
   * 
   * @return current step index
   */
  public final int getCurrentStepIndex()
  {
    return intCurrentStepIndex;
  }

  /**
   * Sets the current step index
   * 
   * @param index
   *          index to set
   */
  public final void setCurrentStepIndex(int index)
  {
    intCurrentStepIndex = index;
  }

  /**
   * A direction of 1 goes forward and -1 goes back. When no panel is shown yet, the current step
   * is shown as-is. This is how the first panel appears.
   */
  private void move(int intDirection)
  {
    boolean blnShowNext = true;
    boolean blnHidePrevious = true;

    WizardPanelController previousController = currentController;

    if (previousController != null)
    {
      // When the panel vetoes the move, the step index and the view are left unchanged.
      if ((intDirection == -1) && (!previousController.movePreviousPressed()))
      {
        // allowed to move to previous panel?
        blnShowNext = false;
        blnHidePrevious = false;
      }
      if ((intDirection == 1) && (!previousController.moveNextPressed()))
      {
        // allowed to move to next panel?
        blnShowNext = false;
        blnHidePrevious = false;
      }

      if (blnHidePrevious)
      {
        // The index only changes after the panel has accepted the move. For example, moving
        // forward from step 3 of 4 makes it step 4, which is list entry 3.
        intCurrentStepIndex += intDirection;
        WizardPanel previousView = (WizardPanel) previousController.getView();
        myWizardView.hidePreviousPanel(previousView); // do the actual hiding
        blnShowNext = true; // show next wizardpanel :-)
      }

    }
    if (blnShowNext)
    {
      // Show the next panel
      if ((intCurrentStepIndex - 1) == wizardPanels.size())
      {
        getView().setVisible(false); // past the last panel: close the wizard
      }
      else
      {
        // A back move from step 1 gives index 0, and get(-1) then throws. Callers depend on the
        // Previous button being disabled on step 1.
        WizardPanelController nextController = (WizardPanelController) wizardPanels
            .get(intCurrentStepIndex - 1);
        WizardPanel nextView = (WizardPanel) nextController.getView();
        myWizardView.showNextPanel(nextView);
        nextController.panelActivated();
        currentController = nextController;
        // Button states are only refreshed after a panel is shown, never when the wizard closes.
        setButtonsEnabled();
      }
    }
  }

  private void setButtonsEnabled()
  {
    // check if we are at the start of the wizard
    if (intCurrentStepIndex == 1)
    {
      myWizardView.setPreviousEnabled(false); // no prev enabled on the first panel
    }
    else
    {
      myWizardView.setPreviousEnabled(true); // prev enabled
    }
    // check if we are at the end of the wizard
    if (intCurrentStepIndex == wizardPanels.size())
    {
      myWizardView.setNextEnabled(false); // no next enabled on the last panel
      myWizardView.setCancelEnabled(false);
    }
    else
    {
      myWizardView.setNextEnabled(true); // next enabled
      myWizardView.setCancelEnabled(true);
    }
  }
}
