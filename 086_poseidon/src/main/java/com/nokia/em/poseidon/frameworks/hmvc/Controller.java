package com.nokia.em.poseidon.frameworks.hmvc;

import java.util.Collection;

/**
 * Interface defining the public behaviors of a Controller.
 * <p>
 * A Controller may contain other sub-controllers.
 * <p>
 * A Controller has a main view and, in case of an MDI application, some sub-views.
 * <p>
 * A Controller has one main Application. There can be only one instance of
 * a Controller per Application. The Controllers belonging to the same Application
 * share the same model.
 * <p>
 * A Controller must register to it's model a DataModelListener.
 * When a data has changed, the DataModel will notify the Controller via the
 * DataModelListener.dataModelChanged(DataModelEvent) method.
 * <p>
 * A Controller may also register to it's Views the specific Action-listeners.
 * When an action is performed by the user on a View, this action is captured
 * and transfered to the Controller.
 * A View doesn't detect the behavior of the user.
 * The aim of the Views is to display the datas sent by the DataModel and to
 * detect the actions performed by the user (clic, menu choice, text entered,...).
 * <p>
 * The Controller will update the DataModel accordingly to the action (via the
 * DataModel.updateModel() method). This will trigger the DataModelListener
 * (the Controller itself) and update the Controller.
 *
 */

public interface Controller extends GuiListener, ControllerListener {
	
    /**
     * Destroys the controller. Destroying the controller includes disposing
     * it's view and all psecific resources allocated by this controller.
     */
    public void destroy();
    
    /**
     * Should contain this controller specific destroy logic.
     */
    public boolean destroyRequestToView();
    public boolean isDestroyed();

	/**
	 * Defines the main View associated to this Controller.
	 * <p>
     * This method will be called in an initialisation phase.
     * The Controller should add to the new View the required Action listeners.
     * 
	 * @param view the View to set.
	 */
	public void setView(final View view);
	
	/**
	 * @return the View associated to this Controller.
	 */
	public View getView();
	
	/**
	 * Defines the parent Controller of this Controller.
	 * <p>
	 * When an event occurs in one Controller, this event is sent to the 
	 * parent Controller by means of the guiEvent(GuiEvent) method. 
	 * The parent Controller can react accordingly to the event or relay it to
	 * its parent Controller.
	 * 
	 * @param parent The parent Controller of this Controller.
	 */
	public void setParentController(final Controller parent);
	
	/**
	 * @return the parent Controller of this Controller.
	 */
	public Controller getParentController();
	
	/**
	 * @return the Application wrapping this Controller.
	 */
	public Application getApplication();
	
	/** 
	 * Show request from parent Controller or View.
	 * <p>
	 * The Controller will set the main View to visible.
	 */
	public void showRequest();
	
	/**
	 * Close request from parent Controller.
	 * <p>
	 * The Controller will be destroyed.
	 * 
	 * @return true if the related main View can be disposed.
	 */
	public boolean closeRequest();
	
	/**
	 * 
	 * @return The visibility of the main View associated with this Controller
	 */
	public boolean isShown();
	
	/**
	 * @return true if the main View of this Controller can be hidden.
	 */
	public boolean canHide();
    public boolean canHierarchyHide();

	/**
	 * Hide request from parent Controller or View
	 * <p>
	 * The Controller will set the main View to hide.
	 */
	public boolean hideRequest();
	
	public void viewShownNotify();
	
	public void viewHiddenNotify();
	
	/**
	 * Callback method for event coming from GuiControllerEvent. <br>
	 * GuiControllerEvent are triggered by Controller of the application.<br>
	 * Can be not relevant for the Controller and must be forwarded to the
	 * parent Controller until the main Controller.
	 * 
	 * @param event GuiControllerEvent occurred.
	 */
	public void controllerCreatedNotify(final ControllerEvent event);
	
	/**
	 * Callback method for event coming from GuiControllerEvent. <br>
	 * GuiControllerEvent are triggered by Controller of the application.<br>
	 * Can be not relevant for the Controller and must be forwarded to the
	 * parent Controller until the main Controller.
	 * 
	 * @param event GuiControllerEvent occurred.
	 */
	public void controllerDestroyedNotify(final ControllerEvent event);

	/**
	 * Callback method for event coming from GuiControllerEvent. <br>
	 * GuiControllerEvent are triggered by Controller of the application.<br>
	 * Can be not relevant for the Controller and must be forwarded to the
	 * parent Controller until the main Controller.
	 * 
	 * @param event GuiControllerEvent occurred.
	 */
	public void controllerShownNotify(final ControllerEvent event);

	/**
	 * Callback method for event coming from GuiControllerEvent. <br>
	 * GuiControllerEvent are triggered by Controller of the application.<br>
	 * Can be not relevant for the Controller and must be forwarded to the
	 * parent Controller until the main Controller.
	 * 
	 * @param event GuiControllerEvent occurred.
	 */
	public void controllerHiddenNotify(final ControllerEvent event);

    /**
     * @return A collection of sub-controllers of this Controller.
     */
	public Collection getSubControllers();
	
    /**
     * Defines the sub View associated to this Controller in the main View.
     * 
     * @param view the sub View to set.
	 * @param constraint The constraint on position in the main view for placing the
	 * sub view.
     */
	void addSubView(final View view, final Object constraint);
}
