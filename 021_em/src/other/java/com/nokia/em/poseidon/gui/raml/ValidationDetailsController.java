/*
 * Connects a validation details view with a RAMLValidationContext and an optional RAMLEditPanel.
 * Setting a context stores it and schedules a push of its results to the view on the Swing event
 * thread. The save and print actions read the same stored context, so a context should be set
 * before either is used. Saving asks the user for an XML file through a save chooser and writes
 * the context to it, printing builds a ValidationDetailsPrintableDoc and shows a print dialog, and
 * selecting a result sends it to the edit panel to be highlighted.
 */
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

public class ValidationDetailsController extends ControllerBase
{
	/** Name for the PPrintable component */
	private static final String VALIDATION_DETAILS_COMPONENT = "VALIDATION_DETAILS_COMPONENT";

	/**
	 * Used both in the default file name and as the extension of the chooser's file filter.
	 */
	private static final String FILE_EXTENSION = "xml";

	private static final String DEFAULT_FILE_NAME = "Validation_Results." + FILE_EXTENSION;

	/**
	 * Settings key handed to the save chooser model together with PSettings.
	 */
	private static final String SETTINGS_KEY_SAVING_FILE = "ValidationDetailsFile";

	private RAMLValidationContext                myValidationContext;
	private RAMLEditPanel                        myEditPanel;
	private Logger                               myLogger            = Logger.getLogger(getClass());
	private ResourceBundle                       myResourceBundle   = I18n.getI18n().getBundle(getClass());

	/**
     * Constructor.
     */
    public ValidationDetailsController()
    {
        super();
    }

    /**
     * Constructor.
     */
    public ValidationDetailsController(RAMLEditPanel editPanel)
    {
        this();
        // Left null by the no-argument constructor; in that case selections are ignored.
        myEditPanel = editPanel;
    }

    /**
     * Sets the validation context.
     * @param validationContext the validation context to set.
     */
    public void setValidationContext(RAMLValidationContext validationContext)
    {
    	myValidationContext = validationContext;

    	// The view update is queued on the event dispatch thread, so callers on other threads
    	// never touch Swing components directly.
    	SwingUtilities.invokeLater(new Runnable()
    	{
			@Override
			public void run()
			{
				// The field is read when the task runs, not when it was queued: after two quick
				// calls both tasks show the second context's results, and a null context skips the
				// update.
				if (myValidationContext != null)
		    	{
					((ValidationDetailsView)getView()).setValidationResults(myValidationContext.getResults());
		    	}
			}
    	});
    }

    /**
     * Gets the validation context.
     * @return the current validation context.
     */
    public RAMLValidationContext getValidationContext()
    {
    	return myValidationContext;
    }

    /**
     * Saves the validation details.
     */
    public void saveValidationDetails()
    {
        // Initializes the save chooser.
        SaveChooserController fileChooserController = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = fileChooserController.getModel();

        model.setDefaultFileName(DEFAULT_FILE_NAME);
        model.setDialogTitleKey("ValidationDetailsView.SaveDialogTitle_Text");
        model.setSettings(PSettings.getInstance());
        model.setSettingsKey(SETTINGS_KEY_SAVING_FILE);
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        PFileFilter fileFilter = new PFileFilter(FILE_EXTENSION, myResourceBundle.getString("ValidationDetailsView.XMLFileFilter_Text"));
        model.setFileFilter(fileFilter);

        fileChooserController.setVisible(true);
        // A null return skips writing completely.
        File saveFile = fileChooserController.selectFile();

        if (saveFile != null)
        {
	        try
	        {
	        	myValidationContext.writeToFile(saveFile);
	        }
	        catch (Exception exception)
	        {
	        	((ValidationDetailsView)getView()).showErrorDialog(
	    			myResourceBundle.getString("ValidationDetailsView.SaveDialogTitle_Text"),
	    			myResourceBundle.getString("ValidationDetailsView.SaveErrorHeadline_Text"),
	    			myResourceBundle.getString("ValidationDetailsView.SaveErrorMessage_Text"));
	        	// The user sees a localized error dialog, while the full exception goes only to
	        	// the log.
	        	myLogger.error("Failed to save validation details.", exception);
	        }
        }
    }

    /**
     * Prints the details.
     */
    public void printValidationDetails()
    {
        ValidationDetailsPrintableDoc printableDoc = new ValidationDetailsPrintableDoc(myValidationContext);
    	// The document's content is filled in before the print dialog receives it.
    	printableDoc.doPrinting();

        // The title comes from this class's bundle, the same one the myResourceBundle field holds.
        String title = I18n.getI18n().getBundle(getClass()).getString("ValidationDetailsView.PrintDialogTitle_Text");

        // The constant names the printable component for the print dialog.
        PrintDialogFactory.showPrintdialog(printableDoc, title, VALIDATION_DETAILS_COMPONENT);
    }

    /**
     * This is called when the user selects a validation result in the table.
     * @param result result selected by the user.
     */
    public void validationResultSelected(RAMLValidationResult result)
    {
    	if (myEditPanel != null)
    	{
    		// The edit panel decides how to show the chosen result; this controller only forwards
    		// it.
    		myEditPanel.highlightResult(result);
    	}
    }
}
