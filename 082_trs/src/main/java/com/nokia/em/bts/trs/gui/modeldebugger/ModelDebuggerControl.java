/*
 * Controller that connects a model root to the debugger view. It registers itself on the root as
 * state, change and operation listener, forwards each callback to the view, and saves the root
 * through the XML writer. setUsedModel() swaps the watched root, and doDestroy() calls it with
 * null so the controller stops listening before the base class tears down. The view is created in
 * the constructor before any model is attached, because setUsedModel() passes the root on to it.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationListener;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelStateEvent;
import com.nokia.em.bts.trs.model.ModelStateListener;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;

import javax.swing.JFrame;

public class ModelDebuggerControl extends ControllerBase implements ModelChangeListener, ModelStateListener, ModelOperationListener {

    public static final String COMPONENT_NAME = "DATABROWSER";

    private ModelRoot myModelRoot;
    private ModelDebuggerView myView;
    private ModelDebuggerXmlFileWriter myXmlWriter = new ModelDebuggerXmlFileWriter();

    public ModelDebuggerControl(PSettings settings, JFrame parent) {
        this(settings, parent, null);
    }

    public ModelDebuggerControl(PSettings settings, JFrame parent, ModelRoot rootObject) {
        try {
            // If creating the view throws, myView stays null and no model is attached; the
            // listener callbacks check for null.
            myView = new ModelDebuggerView(this, parent, settings);
            setView(myView);
            if (rootObject != null) {
                setUsedModel(rootObject);
            }
        }
        catch (Throwable e) {
            System.err.println("Error in ModelDebuggerControl.<init>():" + e);
            e.printStackTrace();
        }

    }

    @Override
    public void doDestroy() {
        setUsedModel(null);
        super.doDestroy();
    }

    public void saveAsRequest(String fullPath, int format) {
        try {
            // format is passed to the writer unchanged; any Throwable from the writer is shown as
            // an error message in the view rather than thrown.
            myXmlWriter.write(new File(fullPath), myModelRoot, format);
        }
        catch (Throwable t) {
            myView.showErrorMessage("Couldn't save the file due to " + t + " : " + t.getMessage());
        }

    }

    public void setUsedModel(ModelRoot modelRoot) {
        try {
            // Listeners come off the old root first so that it no longer notifies this controller;
            // passing null only detaches.
            if (myModelRoot != null) {
                myModelRoot.removeModelStateListener(this);
                myModelRoot.removeChangeListener(this);
                myModelRoot.removeOperationListener(this);
            }

            myModelRoot = modelRoot;

            if (myModelRoot != null) {
                myModelRoot.addModelStateListener(this);
                myModelRoot.addChangeListener(this);
                myModelRoot.addOperationListener(this);
            }

            myView.setUsedModel(myModelRoot);
        }
        catch (Throwable e) {
            System.err.println("Error in ModelDebuggerControl.setUsedModel( ModelRoot ):" + e);
            e.printStackTrace();
        }
    }

    public void toTopRequest() {
        if (myView != null) {
            myView.setVisible(true);
        }
    }

    @Override
    public void stateChanged(ModelStateEvent event) {
        // A state event triggers the full rebuild, while change events below carry enough detail
        // for the incremental refresh.
        if (myView != null) {
            myView.refreshDataModel();
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent event) {
        if (myView != null) {
            myView.refreshDataModel(event);
        }
    }

    @Override
    public void operationStarted(ModelOperation op) {
        if (myView != null) {
            myView.operationStarted(op);
        }
    }

    @Override
    public void operationCompleted(ModelOperation op) {
        if (myView != null) {
            myView.operationCompleted(op);
        }

    }

}
