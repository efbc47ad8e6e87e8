/*
 * Shows a modal dialog that displays one WizardPanel at a time in its right-hand area and sends
 * Previous, Next and Finish clicks to the WizardController's movePrevious and moveNext. The
 * controller calls back into showNextPanel, hidePreviousPanel and the button setters as it steps
 * through its list of panels. The buttons are laid out and wired in jbInit, which the constructor
 * runs; any exception there is logged at debug level and the dialog is still built.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;
import com.nokia.widgets.layout.ButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public abstract class WizardView extends ManagerDialogView
{
  protected WizardController myWizardController;

  public WizardView(Controller controller, JFrame parentViewn)
  {
    super(controller, parentViewn);
    // The cast requires every controller passed in to be a WizardController, since the button
    // handlers call its move methods.
    myWizardController = (WizardController) controller;
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      Logger.getLogger(this.getClass()).debug("Initialization failed: ", e);
    }
  }

  /**
   * Next and Finish share a slot: disabling Next hides it and shows Finish in its place with
   * focus. The controller disables Next on the last panel, so Finish appears only there.
   */
  protected void setNextEnabled(boolean blnEnabled)
  {
    if (blnEnabled)
    {
      nextButton.setVisible(true);
      finishButton.setVisible(false);
    }
    else
    {
      nextButton.setVisible(false);
      finishButton.setVisible(true);
      finishButton.requestFocus();
    }
  }

  protected void setCancelEnabled(boolean enabled)
  {
    cancelButton.setEnabled(enabled);
  }

  protected void setPreviousEnabled(boolean blnEnabled)
  {
    previousButton.setEnabled(blnEnabled);
  }

  /**
   * Clears the right area before adding, so only the new panel is shown, then sets the title to
   * the stored base title followed by the panel's own title.
   */
  protected void showNextPanel(WizardPanel wizardPanel)
  {
    rightPanel.removeAll();
    rightPanel.add(wizardPanel, BorderLayout.CENTER);
    setTitle(strTitle, wizardPanel.getTitle());
    rightPanel.revalidate();
    rightPanel.repaint();
  }

  /**
   * Keeps the base title so that each step title can be appended to it later.
   */
  @Override
  public void setTitle(String title) {
	  strTitle = title;
	  super.setTitle(title);
  }
  
  /**
   * The two parts are joined with nothing between them, so "Wizard" and "Step 2" give "WizardStep
   * 2".
   */
  protected void setTitle(String baseTitle, String stepTitle) {
	  super.setTitle(baseTitle+stepTitle);
  }
  
  protected void hidePreviousPanel(WizardPanel wizardPanel)
  {

    rightPanel.remove(wizardPanel);
    rightPanel.invalidate();
    rightPanel.repaint();
  }

  protected void previousButton_actionPerformed()
  {
    myWizardController.movePrevious();
  }

  protected void nextButton_actionPerformed()
  {
    myWizardController.moveNext();
  }

  /**
   * Replaces the inherited close handling with a no-op.
   */
  @Override
  protected void closeButton_actionPerformed()
  {
    // Intentionally does nothing.
  }
  
  protected boolean isPreviousButtonEnabled()
  {
    return previousButton.isEnabled();
  }

  @Override
  protected PPanel createButtonPanel()
  {
    PPanel panel = super.createButtonPanel();
    panel.setLayout(new ButtonBarLayout());
    return panel;
  }

  private JPanel rightPanel            = new JPanel();
  private JPanel leftPanel             = new JPanel();
  private String strTitle;

  private void jbInit() throws Exception
  {
    previousButton.setName("PWizardConcept.BackButton"); //$NON-NLS-1$
    nextButton.setName("PWizardConcept.NextButton"); //$NON-NLS-1$
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);

    cancelButton.setName("wizardCancelButton");  // override closeButton //$NON-NLS-1$

    finishButton.setName("PWizardConcept.FinishButton"); //$NON-NLS-1$
    finishButton.setHorizontalTextPosition(SwingConstants.RIGHT);

    leftPanel.setLayout(new BorderLayout());
    rightPanel.setLayout(new BorderLayout(0, 0));
    this.getUpperPanel().setLayout(new BorderLayout(0, 0));
    this.getUpperPanel().add(leftPanel, BorderLayout.WEST);
    this.getUpperPanel().add(rightPanel, BorderLayout.CENTER);

    // Set new button panels layout and buttons.
    this.getButtonPanel().remove(closeButton);
    // Help is taken out and added back after the other buttons, under the help key of
    // ButtonBarLayout.
    this.getButtonPanel().remove(helpButton);
    this.getButtonPanel().setLayout(new PButtonRowLayout());
    // The order of this array sets the order of the buttons in the row.
    JButton[] listOfButtons = { previousButton, nextButton, finishButton, closeButton };
    addButtonsToButtonPanel(listOfButtons);
    this.getButtonPanel().add(helpButton, ButtonBarLayout.HELP_BUTTON_KEY);

    previousButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        previousButton_actionPerformed();
      }
    });
    nextButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        nextButton_actionPerformed();
      }
    });
    // Finish calls the same handler as Next; on the last panel, moveNext moves past the end and
    // the controller hides the dialog.
    finishButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        nextButton_actionPerformed();
      }
    });

    // localise
    this.localise(this);

    this.setModal(true);
    this.setResizable(false);
  }

  protected JButton previousButton = new JButton();
  protected JButton nextButton     = new JButton();
  /**
   * Refers to the inherited close button rather than a new one, so the controller's cancel toggle
   * acts on that button.
   */
  protected JButton cancelButton   = closeButton;
  protected JButton finishButton   = new JButton();
}
