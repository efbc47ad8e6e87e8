package com.nokia.em.launcher.ui.tool;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.launcher.utils.ToolParser;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * This is the controller class for tools.
 */
public class ToolController extends ControllerBase implements Observer {

    private ToolModel myToolModel;
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * The constructor registers the tool controller as an observer in the manager registry.
     * In this way, the underlying tools data model is updated when managers are changed.
     */
    public ToolController() {
        // Registration happens before the model is built, so a registry change arriving during
        // construction re-runs initToolModel and the later call simply rebuilds the model again.
        ManagerRegistry.getInstance().addObserver(this);
        initToolModel();
    }

    /**
     * Initializes the tools data model by (re)parsing the configuration files and creating the 
     * tools model based on the parsed configuration.
     */
    public void initToolModel() {
        ToolParser toolParser = ToolParser.getInstance();
        myToolModel = toolParser.createToolModel();
    }

    /**
     * Called by UI to launch tool.
     */
    protected void launchTool(int id) {
        myLogger.debug("Launching tool with id " + id);
        try {
            // Any failure here, including an unknown id, a missing view or an empty executable
            // array, is caught by the broad catch below and only logged.
            Tool t = myToolModel.getTool(id);
            ((ToolView) getView()).toolLaunched();
            String[] executable = t.getExecutable();
            // An executable whose first element is "uri" is not started here; only toolLaunched()
            // has been signalled for it.
            if (!executable[0].equals("uri")) {
                if (executable[0].equals("cmd.exe") ) {
                // Only cmd.exe launches get the tool path as their working directory; other
                // executables inherit the launcher's current directory.
                ProcessBuilder p = new ProcessBuilder(executable);
                p.directory(new File(t.getToolPath()));
                p.start();
                } else {
                Runtime.getRuntime().exec(executable);                    
                }	
            }
        } catch (Exception e) {
            myLogger.error("Cannot launch tool.", e);
        }
    }

    /**
     * Called by UI to launch tool documentation.
     */
    protected void launchToolDocumentation(int id) {
        Tool t = myToolModel.getTool(id);
        String[] docExecutable = t.getDocumentationExecutable();
        try {
            // Unlike launchTool, only IOException is caught, so a null or empty documentation
            // array propagates to the caller.
            Runtime.getRuntime().exec(docExecutable);
        } catch (IOException e) {
            myLogger.error("Cannot launch tool.", e);
        }

    }

    protected Tool getTool(int id) {
        return myToolModel.getTool(id);
    }

    protected ToolModel getToolModel() {
        return myToolModel;
    }

    /**
     * A manager has been added, so re-parse the tool configuration and 
     * create the tool model in order to provide updated information
     * to the view.
     * 
     * @param obs the observable, i.e., the ManagerRegistry
     * @param obj the observed objects
     */
    @Override
    public void update(Observable obs, Object obj) {
        // The model is rebuilt from scratch on every registry notification, and the event carries
        // no payload, so listeners must re-read getToolModel().
        initToolModel();
        fireControllerEvent(null);
    }
}
