/*
 * Lays out the page as a one-VP checkbox above two termination editors that share one grid cell,
 * and setIubTerminationsView makes exactly one of them visible. Checkbox changes reach
 * IubTerminationsPageControl.iubViewChangeRequest only while action processing is enabled.
 * Programmatic checkbox updates switch processing off so they don't loop back into the control.
 * setEditingEnabled rebuilds the focus order to match whether the checkbox is usable.
 */
package com.nokia.em.arieltrs.gui.commissioning.iub;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageView;
import com.nokia.em.bts.trs.gui.properties.ViewBase;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class IubTerminationsPageView extends CommissioningWizardPageView
{
  private static final String IUBTERMONEIF_ACTION = "IubTerminationsPageView.enableOneVPForIUBAction";
  
  private String myCannotChangeIubViewTooltipText;
  /** Stores focusable components */
  private List<Component> myFocusableComponents = new ArrayList<Component>();
  
  /**
   * Control object
   */
  private IubTerminationsPageControl myIubControl;

  /**
   * Selected means the one-VP editor is shown; its state is kept in step with the control's view
   * mode.
   */
  private JCheckBox myOneVpViewCheckBox = new JCheckBox();

  /** Panel view that shows IUB Terminations list.
   */
  protected ViewBase myIubTerminationsView;
  
  /** Panel view that shows IubTerminations list one VP.
   */
  protected ViewBase myIubTerminationsOneVpView;

  public IubTerminationsPageView(CommissioningWizardPageControl aControl,
      ViewBase aIubTerminationsView, ViewBase aIubTerminationsOneVpView)
  {
    super(aControl);

    // The control passed in must be an IubTerminationsPageControl, since view change requests are
    // forwarded to it.
    myIubControl = (IubTerminationsPageControl) aControl;

    myIubTerminationsView = aIubTerminationsView;
    myIubTerminationsOneVpView = aIubTerminationsOneVpView;

    buildUI();
    initListeners();
    initFocusPolicy();
  }

  public void clear()
  {
  }

  public void dispose()
  {
    myIubControl = null;

    super.dispose();
  }

  /**
   * Inverts the current selection to undo a user click the control refused, with processing off so
   * the listener doesn't call the control again.
   */
  public void restoreVpTermCountCheckBoxValue()
  {
    setProcessActions(false);
    
    myOneVpViewCheckBox.setSelected(!myOneVpViewCheckBox.isSelected());
    
    setProcessActions(true);
  }
  
  public void setIubTerminationsView(boolean aOneVpView)
  {
    myIubTerminationsOneVpView.setVisible(aOneVpView);
    myIubTerminationsView.setVisible(!aOneVpView);
    
    setProcessActions(false);
    
    myOneVpViewCheckBox.setSelected(aOneVpView);
    
    setProcessActions(true);
    
    // Revalidation is needed so the shared grid cell lays out the newly visible editor.
    revalidate();
  }
  
  protected JPanel buildContentArea()
  {
    myCannotChangeIubViewTooltipText = myResourceBundle.getString("IubTerminationsPageView.CannotChangeIubView_Text");
    
    JPanel tPanel = new JPanel(new GridBagLayout());

    myOneVpViewCheckBox.setName(IUBTERMONEIF_ACTION);
    
    // The checkbox takes row 0. Both editors use row 1 with gridwidth and gridheight 0, which is
    // GridBagConstraints.REMAINDER, and weight 1.0, so whichever is visible fills the remaining
    // space.
    tPanel.add(myOneVpViewCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(12, 12, 0, 0), 0, 0));

    /* Add list table with list selection buttons */
    tPanel.add(myIubTerminationsView, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    tPanel.add(myIubTerminationsOneVpView, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    
    return tPanel;
  }

  protected List<Component> getFocusableComponents()
  {
    return myFocusableComponents;
  }
  
  /**
   * Makes this view provide its own focus traversal policy.
   */
  protected void initFocusPolicy()
  {
    super.initFocusPolicy();
    // Acting as a provider makes traversal inside this page follow its own component list instead
    // of an ancestor's policy.
    setFocusTraversalPolicyProvider(true);
    setFocusTraversalPolicy(myFocusPolicy);
  }
  
  private void initListeners()
  {
    myOneVpViewCheckBox.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        // Skips changes made while processing is switched off by setIubTerminationsView or
        // restoreVpTermCountCheckBoxValue.
        if (isProcessActionsEnabled())
        {
          iubTermCountCheckBoxChecked(e.getStateChange() == ItemEvent.SELECTED);
        }
      }
    });
  }

  /**
   * When enabled, the checkbox and the one-VP editor's components come first, then the normal
   * editor's. When disabled, only the normal editor is listed, matching activatePanel forcing that
   * editor.
   */
  private void initFocusableComponents(boolean aEnabled)
  {
    myFocusableComponents.clear();

    if (aEnabled)
    {
      myFocusableComponents.add(myOneVpViewCheckBox);
      myFocusableComponents.addAll(myIubTerminationsOneVpView.getFocusableComponents());
    }
    
    myFocusableComponents.addAll(myIubTerminationsView.getFocusableComponents());
    
    updateFocusPolicy(myFocusableComponents);
  }
  
  protected void iubTermCountCheckBoxChecked(boolean aOneVpView)
  {
    myIubControl.iubViewChangeRequest(aOneVpView);
  }
  
  protected void helpRequest()
  {
  }

  public void updateGuiState()
  {
  }
  
  public void setEditingEnabled(boolean aEnabled)
  {
    myOneVpViewCheckBox.setEnabled(aEnabled);

    if (aEnabled)
    {
      myOneVpViewCheckBox.setToolTipText(null);
    }
    else
    {
      // The tooltip explains the disabled checkbox, and a null tooltip removes it once editing is
      // re-enabled.
      myOneVpViewCheckBox.setToolTipText(myCannotChangeIubViewTooltipText);
    }
    
    initFocusableComponents(aEnabled);
  }
}
