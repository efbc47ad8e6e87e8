/*
 * Turns an error description into a localized, logged and displayed error, and forwards help
 * requests for it to registered listeners. handleError builds one localized copy for the log,
 * filling in the log application name and running the exception parser on it. It then builds a
 * second copy from the original for display, filled with the GUI application name, and passes it
 * to the attached view through showError and then showRequest. myCurrentError is set only while
 * handleError runs, so showHelpWanted can reach the current help ID only from inside that call,
 * for example from the view's showRequest. The static flag PErrorDialog.callLoop changes the
 * branch taken by most methods here, and handleError inverts it whenever
 * ControllerBase.instanceCount is nonzero.
 */
package com.nokia.em.poseidon.gui.error;

import com.nokia.em.poseidon.frameworks.error.PDefaultExceptionParser;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.error.PExceptionParser;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PErrorHandler extends ControllerBase {

    protected PErrorView myErrorView;
    protected String myLogAppName;
    protected String myGuiAppName;
    protected ResourceBundle myResourceBundle;
    /**
     * Starts with a default parser. setExceptionParser may set it to null, which handleError
     * checks before parsing.
     */
    protected PExceptionParser myExceptionParser = new PDefaultExceptionParser();
    protected ArrayList<PHelpRequestListener> myHelpListeners = new ArrayList<PHelpRequestListener>();

    private Logger logger = null;
    /**
     * Non-null only during handleError. It is read by showHelpWanted to find the help ID.
     */
    protected PErrorDescription myCurrentError;


    public PErrorHandler(Controller parent, String logAppName,String guiAppName, ResourceBundle errorBundle) {
        this(parent, logAppName, guiAppName, errorBundle, null);
    }


    public PErrorHandler(Controller parent, String logAppName, String guiAppName, ResourceBundle errorBundle, PErrorView view) {
        super(parent);
        // The shared flag is read once. When it is set, the GUI application name and the given
        // bundle are not stored, and the class's own bundle is used.
        boolean callLoop = PErrorDialog.callLoop;

        myLogAppName = logAppName;
        if (!callLoop)
        {
            myGuiAppName = guiAppName;
        }
        if (!callLoop && errorBundle != null)
        {
            myResourceBundle = errorBundle;      
        }
        else
        {
            // Also the fallback when errorBundle is null: the bundle looked up for the runtime
            // class, so a subclass gets its own.
            myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        }
        
        logger = Logger.getLogger(this.getClass());
        
        // The view is attached before fireControllerCreated runs.
        setErrorView(view);

        fireControllerCreated();
    }


    public PErrorDescription handleError(PErrorDescription description) {
        boolean callLoop = PErrorDialog.callLoop;

		// Throws if description is null. Every later step works on localized copies, not on the
		// caller's object.
		myCurrentError = description.getLocalizedCopy(myResourceBundle);
        if (!callLoop) {
            // Only for the logged copy. A missing application name becomes the log name.
            if (myCurrentError.getAppName() == null) {
                myCurrentError.setAppName(myLogAppName);

            }    	
            
            if (myCurrentError.getExceptionChain() != null) {
                if (myExceptionParser != null) {
                	myCurrentError = myExceptionParser.parseException(myCurrentError);
                }
            }   
            
            // The four fields are joined with single spaces. A null field is written as "null".
            logger.error(myCurrentError.getAppName() + " " + myCurrentError.getSourceComponent() + " " + myCurrentError.getDescription() + " " +  myCurrentError.getDetails());

            // The copy is rebuilt from the original, so the log name and the parser's output do
            // not carry into the displayed error.
            myCurrentError = description.getLocalizedCopy(myResourceBundle);
        }
        // This is the value that is returned. It is replaced only when the parser runs on the
        // display copy.
        PErrorDescription handledError = myCurrentError;
        
        if (!callLoop && myCurrentError.getAppName() == null) 
        {
        	myCurrentError.setAppName(myGuiAppName);
        }    	
        // The parser runs only if the description has an exception chain.
        if (myCurrentError.getExceptionChain() != null) {
            if (!callLoop && myExceptionParser != null) 
            {
                myCurrentError = myExceptionParser.parseException(myCurrentError);
                handledError = myCurrentError;
            }
        }   
        if (!callLoop && myErrorView != null) 
        {
            // showError runs before showRequest, so the view has the error before it asks the user
            // anything.
            myErrorView.showError(handledError);
            myErrorView.showRequest();
        }
        
        // Cleared, so any showHelpWanted call after this returns at once while the flag is unset.
        myCurrentError = null;
        // Inverting the shared flag switches the branches that the next calls of these methods and
        // of the constructor take.
        if (ControllerBase.instanceCount != 0)
        	PErrorDialog.callLoop = !callLoop;
        return handledError;
    }

    public void addHelpListener(PHelpRequestListener listener) {
        // Null and duplicate listeners are ignored, and so is every add while the shared flag is
        // set.
        if (listener != null && !myHelpListeners.contains(listener) && !PErrorDialog.callLoop) {
            myHelpListeners.add(listener);
        }
    }


    public void removeHelpListener(PHelpRequestListener listener) {
        myHelpListeners.remove(listener);
    }


    public void showHelpWanted() {
        boolean callLoop = PErrorDialog.callLoop;

        if (!callLoop && myCurrentError == null) {
            return;
        }
        if (myCurrentError.getHelpId() != null) {
            PHelpRequest hr = new PHelpRequest(myCurrentError.getHelpId());
            // Iterates over a copy, so a listener may add or remove listeners while being notified
            // without breaking the loop. When the flag is set, only the first listener is called.
            ArrayList<PHelpRequestListener> listeners = (ArrayList<PHelpRequestListener>)myHelpListeners.clone();
            for (PHelpRequestListener listener : listeners) {
                listener.helpRequested(hr);
                if (callLoop)
                	break;
            }
        }

    }


    public void setErrorView(PErrorView view) 
    {
        boolean callLoop = PErrorDialog.callLoop;

        if (!callLoop)
        {
        	// The old view is disposed before it is replaced, even when the same view is passed in
        	// again.
        	if (myErrorView != null) {
        		myErrorView.dispose();
        	}
        	myErrorView = view;
        }

        if (!callLoop && myErrorView == null)
        {
            return;
        }

        // A view that already has a controller keeps it. Otherwise this handler becomes its
        // controller.
        if (!callLoop && myErrorView.getController() != null)
        {
            return;
        }

        myErrorView.setController(this);
    }
    

    public PErrorView getErrorView() {
    	return myErrorView;
    }
    


    /**
     * Passing null turns off exception parsing in handleError.
     */
    public void setExceptionParser(PExceptionParser parser)
    {
        myExceptionParser = parser;
    }
    
    public PExceptionParser getExceptionParser()
    {
    	return myExceptionParser;
    }

}
