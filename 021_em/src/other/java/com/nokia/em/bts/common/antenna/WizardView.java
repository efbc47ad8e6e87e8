/*
 * Builds the modal wizard dialog around a WizardController. The upper area has a left panel and a
 * right panel that holds the current wizard panel; the controller swaps panels through
 * hidePreviousPanel and showNextPanel. Previous, Next and Finish forward to the controller's
 * movePrevious and moveNext, and the controller calls back to enable buttons. The dialog title is
 * a stored base title with the current panel's title appended.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.WizardButtonBarLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Common view for the Wizard functions
 *
 */
public abstract class WizardView extends ManagerDialogView {
    protected JButton previousButton = new JButton();

    protected JButton nextButton = new JButton();

    /**
     * The same button object as the inherited closeButton, so enabling or disabling Cancel affects
     * that button.
     */
    protected JButton cancelButton = closeButton;

    protected JButton finishButton = new JButton();

    private JPanel rightPanel = new JPanel();

    private JPanel leftPanel = new JPanel();

    private JLabel pictureLabel;

    private String strTitle;

    protected WizardController myController;

    /**
     * Creates a new wizard dialog.
     *
     * @param controller
     * @param frame
     */
    public WizardView(Controller controller, JFrame frame) {
        super(controller, frame);

        // The controller must be a WizardController, or this cast throws before any setup runs.
        myController = (WizardController) controller;

        try {
            // A failure during setup is only logged at debug level and the dialog is still
            // constructed.
            initThis();
        } catch (Exception e) {
            Logger.getLogger(getClass()).debug("Initialization failed: ", e);

        }
    }

    protected void setNextEnabled(boolean enabled) {
        // Next and Finish share one slot: exactly one of them is visible, and Finish gets focus
        // when it appears at the last step.
        if (enabled) {
            nextButton.setVisible(true);
            finishButton.setVisible(false);
        } else {
            nextButton.setVisible(false);
            finishButton.setVisible(true);
            finishButton.requestFocus();
        }

    }

    protected void setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);

    }

    protected void setPreviousEnabled(boolean enabled) {
        previousButton.setEnabled(enabled);

    }

    /**
     * Set top level wizard image
     *
     * @param newImage
     */
    protected void setImage(ImageIcon newImage) {
        pictureLabel.setIcon(newImage);

    }

    /**
     * Show the next panel
     */
    protected void showNextPanel(WizardPanel panelToShow) {
        // Everything in the right panel is cleared first, so only one wizard panel is shown at a
        // time.
        rightPanel.removeAll();
        rightPanel.add(panelToShow, BorderLayout.CENTER);

        // E.g. base title "Antenna setup: " and panel title "Step 1" give "Antenna setup: Step 1",
        // since the two are joined with no separator.
        setTitle(strTitle, panelToShow.getTitle());
        rightPanel.revalidate();
        rightPanel.repaint();
    }

    /*
     * Set the title of the dialog
     *
     * @see javax.swing.JDialog#setTitle(java.lang.String)
     */
    public void setTitle(String newTitle) {
        // The base title is kept so later panel titles can be appended to it.
        strTitle = newTitle;
        super.setTitle(newTitle);
    }

    /*
     * Set the title of the dialog with panel title
     */
    protected void setTitle(String newTitle, String panelTitle) {
        // Calls the superclass directly so the stored base title is not overwritten by the
        // combined one.
        super.setTitle(newTitle + panelTitle);
    }

    /**
     * Hides the last panel before activating the new one
     */
    protected void hidePreviousPanel(WizardPanel panelToHide) {
        rightPanel.remove(panelToHide);
        // Only invalidates; the layout is redone by the revalidate in showNextPanel that normally
        // follows.
        rightPanel.invalidate();
        rightPanel.repaint();
    }

    //---------------------------------------------------------------------------------

    // EVENTS

    //---------------------------------------------------------------------------------

    /**
     * <p>
     * Method handling the previous button press
     * in the wizard button area.
     */
    protected void previousButton_actionPerformed() {
        myController.movePrevious();

    }

    /**
     * <p>
     * Method handling the next button press
     * in the wizard button area.
     */
    protected void nextButton_actionPerformed() {
        myController.moveNext();

    }

    /**
     * <p>
     * Overrides the close button action in ManagerDialogView by
     * stopping the default action.
     */
    protected void closeButton_actionPerformed() {
        // Empty block
    }

    protected boolean isPreviousButtonEnabled() {
        return previousButton.isEnabled();

    }

    /*
     * Uses the wizard button bar layout for the button panel
     */
    protected PPanel createButtonPanel() {
        PPanel buttonPanel = super.createButtonPanel();
        buttonPanel.setLayout(new WizardButtonBarLayout());
        return buttonPanel;
    }

    private void initThis() throws Exception {
        //-----------------------------------------------------------------------------------------
        // INITIALISATION OF AWT COMPONENTS
        //-----------------------------------------------------------------------------------------
        // set buttons
        previousButton.setName("PWizardConcept.BackButton");
        nextButton.setName("PWizardConcept.NextButton");
        // Next shows its text left of its icon, Finish to the right.
        nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
        cancelButton.setName("wizardCancelButton");
        finishButton.setName("PWizardConcept.FinishButton");
        finishButton.setHorizontalTextPosition(SwingConstants.RIGHT);

        leftPanel.setLayout(new BorderLayout());
        rightPanel.setLayout(new BorderLayout(0, 0));

        getUpperPanel().setLayout(new BorderLayout(0, 0));
        // The left panel sits west and the right panel, which hosts wizard panels, fills the
        // centre.
        getUpperPanel().add(leftPanel, BorderLayout.WEST);
        getUpperPanel().add(rightPanel, BorderLayout.CENTER);

        //swap buttons
        getButtonPanel().remove(closeButton);
        // Both buttons are taken out so the button row can be rebuilt in wizard order below.
        getButtonPanel().remove(helpButton);

        getButtonPanel().setLayout(new PButtonRowLayout());

        addButtonsToButtonPanel(new JButton[] { previousButton, nextButton, finishButton,
                closeButton });
        // Help is placed separately, using the wizard layout's help-button constraint.
        getButtonPanel().add(helpButton, WizardButtonBarLayout.HELP_BUTTON);

        previousButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                previousButton_actionPerformed();
            }
        });
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed();
            }
        });
        finishButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Finish triggers a next move; from the last step this moves past the final panel,
                // which makes the controller hide the dialog.
                nextButton_actionPerformed();
            }
        });

        //-----------------------------------------------------------------------------------------
        // LOCALISATION
        //-----------------------------------------------------------------------------------------
        localise(this);

        // set dialog to modal by default
        setModal(true);
        // Localisation runs after every button has been named and added.
        setResizable(false);
    }
}
