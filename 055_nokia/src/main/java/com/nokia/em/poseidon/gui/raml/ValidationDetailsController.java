package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for showing ValidationDetailsView and for
 * saving and printing the validation details from the view.
 *
 */
public class ValidationDetailsController extends ControllerBase
{
    private static final String VALIDATION_DETAILS_COMPONENT = "VALIDATION_DETAILS_COMPONENT";
    private static final String FILE_EXTENSION = "xml";
    private static final String DEFAULT_FILE_NAME = "Validation_Results.xml";
    private static final String SETTINGS_KEY_SAVING_FILE = "ValidationDetailsFile";

    /** Validation context with validation details to show. */
    private RAMLValidationContext myValidationContext;

    private Logger myLogger = Logger.getLogger(getClass());
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    /** Edit panel associated with the details showed in the view. */
    private RAMLEditPanel myEditPanel;

    /** Constructor without an associated edit panel. */
    public ValidationDetailsController()
    {
    }

    /**
     * Constructor of validation details controller.
     * Associates the controller with the given edit panel.
     *
     * @param aRAMLEditPanel Edit panel associated with the details
     *                       showed in ValidationDetailsDialog created
     *                       by this controller.
     */
    public ValidationDetailsController(final RAMLEditPanel aRAMLEditPanel)
    {
        this();
        myEditPanel = aRAMLEditPanel;
    }

    /**
     * Sets validation context containing validation results model to
     * show in ValidationDetailsDialog.
     *
     * @param aValidationContext Validation context containing validation
     *                           details displayed in ValidationDetailsDialog.
     */
    public void setValidationContext(final RAMLValidationContext aValidationContext)
    {
        myValidationContext = aValidationContext;
        // The view is updated on the event dispatch thread, so this method may be called from any
        // thread; the field is read when the task runs, so a later call replaces the context
        // shown.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // A null context leaves the view showing whatever results it already had.
                if (myValidationContext != null)
                {
                    ((ValidationDetailsView) getView()).setValidationResults(myValidationContext.getResults());
                }
            }
        });
    }

    /**
     * Returns validation context containing validation result model.
     *
     * @return Validation context containing validation result model.
     */
    public RAMLValidationContext getValidationContext()
    {
        return myValidationContext;
    }

    /**
     * Saves validation details to a file.
     *
     * @param aDialogTitleKey Titlekey to be used when showing the dialog
     */
    public void saveValidationDetails(String aDialogTitleKey)
    {
        // The chooser model is configured before the chooser is shown, so the default name, title,
        // remembered path and filter all apply to the first display.
        SaveChooserController myChooser = SaveChooserFactory.createFileChooserController();
        SaveChooserModel saveModel = myChooser.getModel();
        saveModel.setDefaultFileName(DEFAULT_FILE_NAME);
        saveModel.setDialogTitleKey(aDialogTitleKey);
        saveModel.setSettings(PSettings.getInstance());
        // The last chosen file is kept in the settings under this key, so later saves start from
        // that location instead of the default path.
        saveModel.setSettingsKey(SETTINGS_KEY_SAVING_FILE);
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setFileFilter(new PFileFilter(FILE_EXTENSION, myResourceBundle.getString("ValidationDetailsView.XMLFileFilter_Text")));
        myChooser.setVisible(true);
        // A null destination means the user cancelled, and nothing is written.
        File destination = myChooser.selectFile();

        if (destination != null)
        {
            try
            {
                // This assumes a validation context has been set; with none, the failure is caught
                // below and reported as a save error.
                myValidationContext.writeToFile(destination);
            }
            catch (Exception e)
            {
                ((ValidationDetailsView) getView()).showErrorDialog(myResourceBundle
                        .getString(aDialogTitleKey), // title (same as in the save dialog)
                        myResourceBundle.getString("ValidationDetailsView.SaveErrorHeadline_Text"), // headline
                        myResourceBundle.getString("ValidationDetailsView.SaveErrorMessage_Text")); // body

                // The error is logged after the dialog, so the user sees the failure even if
                // logging is not configured.
                myLogger.error("Failed to save validation details.", e);
            }
        }
    }

    /**
     * Prints validation details page.
     */
    public void printValidationDetails()
    {

        // The document is built from the context current at the time of the call; later changes to
        // the context are not reflected in it.
        ValidationDetailsPrintableDoc validationDetailsDoc =
            new ValidationDetailsPrintableDoc(myValidationContext);

        // The content must be added before the print dialog is opened, because the dialog prints
        // the document as it stands.
        validationDetailsDoc.doPrinting();

        PrintDialogFactory.showPrintdialog(
                validationDetailsDoc,
                I18n.getI18n().getBundle(getClass()).getString("ValidationDetailsView.PrintDialogTitle_Text"),
                VALIDATION_DETAILS_COMPONENT);
    }

    /**
     * Called when existing validation result has been selected in validation details.
     *
     * @param aValidationResult Selected validation result.
     * @param aIsFocused True if the selected result is focused.
     */
    public void validationResultSelected(RAMLValidationResult aValidationResult, boolean aIsFocused)
    {
        // A controller created without an edit panel ignores selections.
        if (myEditPanel != null)
        {
            myEditPanel.highlightResult(aValidationResult, aIsFocused);
        }
    }

}
