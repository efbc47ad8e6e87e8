package com.nokia.widgets.about;

import com.nokia.widgets.systeminfo.SystemInfoController;
import com.nokia.widgets.systeminfo.SystemInfoView;

import javax.swing.JFrame;

/**
 * This is a controller class for AboutBox from AboutBoxView.
 */
public class AboutBoxController
{
    /**
     * Constructor for AboutBoxController. Creates a AboutBoxController 
     * with that parent frame, and AboutBoxModel.
     * @param myParent Parent frame.
     */
    public AboutBoxController(JFrame myParent)
    {
        // Starts with an empty model, so the view shows no optional buttons until properties are
        // set on it.
        this(myParent, new AboutBoxModel());
    }

    /**
     * Constructor for AboutBoxController. Create a new AboutBoxController 
     * with the argument passed as parameter as the parent frame and model.
     * 
     * @param myParent Parent frame
     * @param model AboutBoxModel
     */
    public AboutBoxController(JFrame myParent, AboutBoxModel model) 
    {
        setModel(model);
        myParentFrame = myParent;
    }

    /**
     * Sets view.
     * @param view -
     */
    public void setView(View view)
    {
        // The view must be set before showRequest or closeRequest is called, or they throw
        // NullPointerException on myView.
        myView = view;
        // Links the view back to this controller so its buttons and Escape key reach this
        // controller.
        myView.setController(this);
    }

    /**
     * Sets AboutBoxModel object.
     * @param model - AboutBoxModel argument being set as AboutBoxModel.
     */

    public void setModel(AboutBoxModel model)
    {
        myModel = model;
    }

    /**
     * Returns AboutBoxModel object.
     * @return The AboutBoxModel object.
     */
    public AboutBoxModel getModel()
    {
        return myModel;
    }

    /**
     * Show request.
     */
    public void showRequest() 
    {
        myView.setVisible(true);
    }

    /**
     * Close request.
     */
    public void closeRequest() 
    {
        myView.dispose();
    }

    /**
     * SysInfo request.
     */
    protected void sysInfoRequest() 
    {
        // Each call makes a new system info controller and view, owned by the same parent frame as
        // the about box.
        SystemInfoController controller = new SystemInfoController();
        SystemInfoView view = new SystemInfoView(controller, myParentFrame);
        controller.setView(view);
        controller.showRequest();
    }

    /** Parent's JFrame. */
    private JFrame myParentFrame; 

    /** View of AboutBoxController. */
    private View myView; 

    /** Model of AboutBoxController. */
    private AboutBoxModel myModel;
}
