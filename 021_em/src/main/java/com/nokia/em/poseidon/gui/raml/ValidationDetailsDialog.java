/*
 * Modal window that wraps a ValidationDetailsPanel in a dialog with help, save, print and close
 * buttons along the bottom. Both constructors build the UI first and only then register the dialog
 * as the controller's view. The panel registers itself on the same controller during buidUI, so
 * the later call leaves the dialog as the view the controller talks to. When results arrive, the
 * dialog enables or disables save and print and forwards the list to the panel, and each button
 * click is passed to the controller or the help service.
 */
package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.buttons.PHelpButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * Dialog used to show validation details.
 *
 */
public class ValidationDetailsDialog extends JDialogViewBase
	implements ValidationDetailsView
{
	/** Minimum height of the dialog */
	private static final int MINIMUM_DIALOG_HEIGHT = 500;

	/**
	 * Created in buidUI and receives the results that setValidationResults forwards.
	 */
	private ValidationDetailsPanel myValidationPanel;
	/**
	 * Kept as fields so updateButtonStatus can toggle them once results arrive.
	 */
	private JButton                mySaveButton;
	private JButton                myPrintButton;

    /**
     * Constructor.
     * @param controller controller.
     * @param owner Parent frame.
     */
    public ValidationDetailsDialog(ValidationDetailsController controller, Frame owner, String title)
    {
        super(controller, owner);
        setTitle(title);
        setName(title);
        // Must run before setView below: the panel built here calls setView on the same
        // controller, and the call that follows replaces the panel with this dialog as the view.
        buidUI();
        controller.setView(this);
        // Called last, once the components and the view registration are in place.
        restoreSettings();
    }

    /**
     * Constructor.
     * @param controller controller.
     * @param owner Parent dialog.
     */
    public ValidationDetailsDialog(ValidationDetailsController controller, Dialog owner, String title)
    {
        // Same sequence as the Frame-owned constructor; only the owner type differs.
        super(controller, owner);
        setTitle(title);
        setName(title);
        buidUI();
        controller.setView(this);
        restoreSettings();
    }

    /**
     * Builds the dialog's ui.
     */
    private void buidUI()
    {
    	setLayout(new BorderLayout());

    	myValidationPanel = new ValidationDetailsPanel((ValidationDetailsController)getController());
    	myValidationPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
    	add((Component) myValidationPanel, BorderLayout.CENTER);

    	mySaveButton = new JButton();
        // The buttons are created without text, and the localizeObjectHierarchy call near the end
        // of buidUI walks the component tree only after all the names have been set.
        mySaveButton.setName("ValidationDetailsView.SaveDetails");
        mySaveButton.addActionListener(
    		new ActionListener()
    		{
    			public void actionPerformed(ActionEvent event)
    			{
    		    	((ValidationDetailsController)getController()).saveValidationDetails("ValidationDetailsView.SaveDialogTitle_Text");
    			}
    		});

        myPrintButton = new JButton();
        myPrintButton.setName("ValidationDetailsView.PrintDetails");
        myPrintButton.addActionListener(
    		new ActionListener()
    		{
    			public void actionPerformed(ActionEvent event)
    			{
    		    	((ValidationDetailsController)getController()).printValidationDetails();
    			}
    		});

        JButton closeButton = new JButton();
        closeButton.setName("CloseAction");
        closeButton.addActionListener(
    		new ActionListener()
    		{
    			public void actionPerformed(ActionEvent event)
    			{
    				// Closing is passed to the controller's destroy instead of being handled
    				// inside the dialog.
    				getController().destroy();
    			}
    		});

        PHelpButton helpButton = new PHelpButton(new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Help is looked up through the runtime's PHelp service, with a fixed topic id and
				// this dialog as the parent.
				PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(ValidationDetailsDialog.this, "Poseidon_IncorrectFileContentDetails") ;
			}
		});

        // The order of this array is the order in which the buttons are handed to the button bar.
        AbstractButton[] buttons = new AbstractButton[]
        {
        	helpButton,
        	mySaveButton,
    		myPrintButton,
    		closeButton
        };

    	add(new PTaskViewButtonBar(buttons), BorderLayout.SOUTH);

    	// Runs after every child, including the button bar, has been added, so the whole hierarchy
    	// is covered.
    	LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));

    	// Width is fixed at 960 pixels for both the minimum and the preferred size, so pack starts
    	// the dialog at 960 x 500.
    	int width = 960;
    	setMinimumSize(new Dimension(width, MINIMUM_DIALOG_HEIGHT));
    	setPreferredSize(new Dimension(width, MINIMUM_DIALOG_HEIGHT));

    	// Save and print stay disabled until a non-empty result list arrives.
    	updateButtonStatus(false);

    	// While the dialog is shown, its owner receives no input until the dialog closes.
    	setModal(true);

    	pack();
    }

    /**
     * Updates the status of the dialog's buttons.
     * @param enabled should the buttons be enabled.
     */
    private void updateButtonStatus(boolean enabled)
    {
    	mySaveButton.setEnabled(enabled);
    	myPrintButton.setEnabled(enabled);
    }

    /**
     * Called when the validation results are refreshed.
     * @see com.nokia.em.poseidon.gui.raml.ValidationDetailsView#setValidationResults(java.util.List<com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult>)
     */
    public void setValidationResults(List<RAMLValidationResult> results)
    {
    	// For example, an empty list disables save and print, while a list with one result enables
    	// both.
    	updateButtonStatus(results.isEmpty() == false);
    	myValidationPanel.setValidationResults(results);
    }

    public void showErrorDialog(String title, String error, String details)
	{
	    // The dialog itself is the parent, so the error appears over it; the final argument is
	    // passed as null.
	    PStaticDialogs.showErrorDialog(this, title, error, details, null);
	}
}
