package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerCompatibility;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.nokia.em.poseidon.services.cl.conf.application.Function;

import java.net.URL;
import java.util.LinkedHashMap;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;

/**
 * Controller for the snapshot view. It registers with the model for progress and error callbacks
 * and forwards them to the view on the Swing event thread.
 */
public class CLSnapshotController
    extends ControllerBase
    implements CLErrorListener, CLProgressListener, CLContollerListener
{
    // Reference to cl model
    private final CLModel myClModel;
    // Reference to snapshot main controller which is controlling the snapshot
    // view.
    private final CLMainController myParentController; 
    
    /**
     * Constructor.
     * 
     * @param mainController
     */
    public CLSnapshotController(CLMainController mainController)
    {
        super();
        
        // Store parent controller
        myParentController = mainController;
        
        // Store model
        myClModel = mainController.getModel();

        // Register as progress listener
        myClModel.addProgressListener(this);
        
        // Register as error listener
        myClModel.addErrorListener(this);
    }

    // //////////////////////
	// Functions delegated to main-controller and model.
	
    /**
     * Calls model to find the most compatible Snapshot manager used to detect
     * the target phone's Snapshot system-software version
     * 
     * @param snapshotDoc
     *            the xml document containing the Snapshot software version
     *            description
     * @return the resolved manager compatibility
     */
    public ManagerCompatibility resolveMostCompatibleSnapshotManager(
        Document snapshotDoc)
    {
        return myClModel.resolveMostCompatibleSnapshotManager(snapshotDoc);
    }

    /**
     * Gets xml document from ZIP file
     * 
     * @param zipFileUrl
     *            url to ZIP file
     * @return xml document if document was found otherwise null
     */
    public Document getDocumentFromZip(URL zipFileUrl)
    {
        // The zip must contain snapshotDesc.xml, which is validated against snapshotDesc.xsd.
        return myClModel.getDocumentFromZip(zipFileUrl,
            "snapshotDesc.xml",
            "snapshotDesc.xsd");
    }
    
    /**
     * Calls parent to execute Snapshot action with selected manager.
     * 
     * @param managerToBeStarted
     */
    public void startManagerForSnapshotFileOpening(
        ManagerInfoProvider managerToBeStarted, URL snapshotUrl)
    {
        // First create progress tasks
        myClModel.initProgressTasksForSnapshot();
        
        // And start manager
        myParentController.startManagerForSnapshotFileOpening(managerToBeStarted, snapshotUrl);
    }
    
    // /////////////////////

    /**
     * Forwards GUI events to the parent controller.
     * 
     * @param event
     *            - the event to be processed
     */
    public void processGuiEvent(GuiEvent event)
    {
        myParentController.processGuiEvent(event);
    }

    /**
     * Forwards the controller event to the view on the Swing dispatch thread.
     */
    public void processCLControllerEvent(final CLControllerEvent event)
    {
        // Execute on Swing dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            // getView is read when the task runs, not when the event arrives.
            public void run() {
                ((CLSnapshotView) getView()).processCLControllerEvent(event);
            }
        });
        
    }
    
    /**
     * Shows the given error through the model.
     * 
     * @param errorInfo
     *            Error information to be shown
     */
    public void showError(ErrorInfo errorInfo)
    {
        // Delegate to model, view is registered as error listener.
        myClModel.showError(errorInfo);
    }
    
    /**
     * Handles existing Snapshot file. Gets file URL from view, create document
     * from Snapshot zip and passes it back to view.
     * 
     * @param open, true if we really should start to open file.
     */
    public void handleSnapshotSelection(boolean open)
    {
        // This assumes the attached view is a CLSnapshotView; any other view fails this cast.
        CLSnapshotView view = (CLSnapshotView) myView;
        Document snapshotDocument = null;
        
        // Get the snapshot file url from gui
        URL selectedFileUrl = view.getSnapshotURL();

        // A null URL means no file is selected or it could not be found; the view reports that
        // case itself.
        if(selectedFileUrl != null)
        {
            // Create document from Snapshot file
            snapshotDocument = getDocumentFromZip(selectedFileUrl);

            // A null document means the zip did not contain a readable snapshotDesc.xml that
            // matches snapshotDesc.xsd, so the file is reported as invalid.
            if(snapshotDocument == null)
            {
                // Show information about invalid file on gui
                view.showInvalidFileInfo();
            }
            else
            {
                // Resolve the most compatible Snapshot manager
                ManagerCompatibility comp = resolveMostCompatibleSnapshotManager(snapshotDocument);

                 // If incompatible management product
                if(comp == null)
                {
                    // A null compatibility result means no manager product matches the snapshot at
                    // all, which is different from a version mismatch.
                    view.showIncompatibleTypeInfo();
                }
                else if(comp.getBestMatchingManager() == null || checkSelectedManagerCompatibility(comp) == false)
                {
                    // If incompatible management version, show
                    view.showIncompatibleVersionInfo(snapshotDocument);
                }
                else
                {
                    // With open false the snapshot is only inspected and its info shown; nothing
                    // is started.
                    if(open) {
                        // Create snapshot processing tasks and start manager
                        startManagerForSnapshotFileOpening(comp.getBestMatchingManager(), selectedFileUrl);
                        // Disable inputs until error/ready callback is called.
                        view.setInputComponentsEnabled(false);
                        // Disable components in main view.
                        view.setUIComponentsEnabled(false);
                    }
                    else {
                        // Show info
                        view.showSnapshotInfo(snapshotDocument);
                    }
                }
            }
        }
        else
        {
        	// File not found
            view.showFileNotFound();
        }
    }
    
    /**
     * Checks if the selected manager is compatible with phone software version
     * 
     * @return true if selected manager is compatible with phone software
     *         version
     */
    private boolean checkSelectedManagerCompatibility(ManagerCompatibility comp)
    {
        // Check if correct manager is open for selected version
        Function snapshotFunction = comp.getBestMatchingManager().getSupportedFunction("snapshot");
        // This assumes the best matching manager supports the snapshot function; the caller has
        // already checked that this manager is non-null.
        String additionalProperties = snapshotFunction.getAdditionalProperties();

        // Without a compatibility property, only the flags decide: INCOMPATIBLE or
        // ONLY_SW_DOWNLOAD rejects, anything else accepts.
        if((additionalProperties == null) || (additionalProperties.contains("compatibility") == false))
        {
        	// Determine compatibility from flags
        	return !comp.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE)
        		&& !comp.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD);
        }

        // COMPATIBLE or REDUCED is accepted no matter what the properties say.
        if(comp.isCompatibility(Definitions.COMPATIBILITY.COMPATIBLE) || comp.isCompatibility(Definitions.COMPATIBILITY.REDUCED))
        {
            // Compatible for loading
            return true;
        }

        // Expecting string like this: "compatibility=normal;update=major"  
        String[] properties = additionalProperties.split(";");
        // Example: "compatibility=normal;update=major" splits into two entries, and only the
        // "compatibility" entry is read, giving the value "normal".
        for (int i = 0; i < properties.length; i++)
        {
            // Detect by using additional properties information
            if(properties[i].startsWith("compatibility"))
            {
                // Order of ifs is important!
                String value = properties[i].substring(properties[i].indexOf("=") + 1, properties[i].length());
               
                // The value "major" accepts an INCOMPATIBLE result. Both "major" and "minor"
                // accept ONLY_SW_DOWNLOAD. Any other value, such as "normal", falls through to
                // false.
                if(comp.isCompatibility(Definitions.COMPATIBILITY.INCOMPATIBLE) && value.equalsIgnoreCase("major"))
                {
                    // Incompatible for loading but major version difference
                    return true;
                }
                else if(comp.isCompatibility(Definitions.COMPATIBILITY.ONLY_SW_DOWNLOAD) &&
                    (value.equalsIgnoreCase("major") || value.equalsIgnoreCase("minor")))
                {
                    // Not compatible but only software download is possible.
                    return true;
                }
            }
        }

        // Reached when no compatibility entry accepts the current flags.
        return false;
    }


    
    /**
     * Forwards the error to the view on the Swing dispatch thread.
     */
    public void updateError(final ErrorInfo error)
    {
        // Execute on Swing dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLSnapshotView) getView()).updateError(error);
            }
        });
    }

    /**
     * Update progress info to view.
     */
    public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> tasks)
    {
        // Execute on Swing dispatch thread
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((CLSnapshotView) getView()).updateProgressTasks(tasks);
            }
        }); 
    }
    
}
