/*
 * Holds one node of a controller tree, with an optional parent, a set of child controllers, an
 * optional view and an optional application. A child joins its parent's set only when it calls
 * fireControllerCreated, which the constructors do not do. It leaves the set through
 * controllerDestroyedNotify, which doDestroy triggers. Destruction runs depth-first: children
 * first, then the view is disposed, then doDestroy notifies the parent or, for a parentless
 * controller with an application, the application. Show and hide requests walk down the tree, GUI
 * events travel up to the root, and controller events can travel either way.
 */
package com.nokia.em.poseidon.frameworks.hmvc;

import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ControllerBase implements Controller {
	/**
	 * Listeners are notified in the order they were added, and because this is a list the same
	 * listener can be registered more than once.
	 */
	protected ArrayList listenerList;
	/**
	 * Live set of registered children; being a HashSet, a child that registers twice is held once.
	 */
	private Set subControllers;
	private Controller parentController;
	protected View myView;
	/**
	 * Only the locally set application; getApplication falls back to the parent chain when this is
	 * null.
	 */
	private Application application;
	private boolean destroyed;
	/**
	 * One event object is reused for every notification this controller sends, and its source is
	 * always this controller.
	 */
	protected final ControllerEvent myCtrlEvent;

	public static int instanceCount = 0;
	
	private static final String nullControllerMessage = decode("");

	// XOR-decodes an obfuscated string literal with a rolling five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on position modulo 5, so positions 0, 5 and 10 share the same
			// key.
			switch (i % 5) {
			case 0:
				key = 39;
				break;
			case 1:
				key = 74;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ControllerBase() {
		myCtrlEvent = new ControllerEvent(this);
		listenerList = new ArrayList();
		subControllers = new HashSet();
	}

	/**
	 * Rejects a null parent here, but setParentController accepts null later;
	 * fireControllerCreated must still be called to register with the parent.
	 */
	public ControllerBase(Controller parentController) {
		myCtrlEvent = new ControllerEvent(this);
		listenerList = new ArrayList();
		subControllers = new HashSet();
		if (parentController == null) {
			throw new NullPointerException(nullControllerMessage);
		}
		this.parentController = parentController;
	}

	/**
	 * A controller built this way that has no parent reports its own destruction to the
	 * application in doDestroy.
	 */
	public ControllerBase(Application application) {
		myCtrlEvent = new ControllerEvent(this);
		listenerList = new ArrayList();
		subControllers = new HashSet();
		this.application = application;
	}

	// Fires controller created event to the parent
	public void fireControllerCreated() {
		if (parentController == null) {
			return;
		}
		// The parent's default handler adds this controller to its child set; without that, the
		// parent will not destroy, show or hide-check this child.
		parentController.controllerCreatedNotify(myCtrlEvent);
	}

	// Fires controller destroyed event to the parent
	public void fireControllerDestroyed() {
		if (parentController == null) {
			return;
		}
		parentController.controllerDestroyedNotify(myCtrlEvent);
	}

	// Will dispose also the View.
	public void destroy() {
		if (isDestroyed()) {
			return; // Already destroyed
		}
		// Destroy subcontrollers
		Set children = new HashSet(subControllers); // To avoid concurrent
													// modification
		for (Iterator i = children.iterator(); i.hasNext();) {
			Controller c = (Controller) i.next();
			c.destroy();
		}
		// Clears children whose parent link points elsewhere and so did not remove themselves.
		subControllers.clear();
		if (getView() != null) {
			getView().dispose();
		}
		// Runs last because doDestroy nulls myView, which must be disposed first.
		doDestroy();
	}

	// Requests the View to destroy itself. Returns false if the view
	// refuses to be disposed, in which case the controller is not destroyed.
	public boolean destroyRequestToView() {
		if (isDestroyed()) {
			return false; // Already destroyed
		} else {
			// Traverse the subcontrollers, destroy them if the request to their
			// views is succesful
			Set children = new HashSet(subControllers); // To avoid concurrent
														// modification
			for (Iterator i = children.iterator(); i.hasNext();) {
				Controller c = (Controller) i.next();
				// A child that refuses stays in the set, but this controller still goes on to its
				// own view. For example, if a child refuses and this view agrees, the call returns
				// true with that child still registered.
				boolean canDestroy = c.destroyRequestToView();
				if (canDestroy) {
					subControllers.remove(c);
				}
			}
			// Now handle the view
			if (getView() != null) {
				// GenericViewBase answers false here unless a subclass overrides canDispose.
				boolean canDestroyView = getView().canDispose();
				if (canDestroyView) {
					getView().dispose();
					doDestroy();
					return true; // Destroy succesfull
				} else {
					return false; // Did not get rights to destroy the view;
									// therefore the controller is not destroyed
									// either
				}
			} else {
				// Having no view counts as consent.
				doDestroy();
				return true; // Destroy successfull
			}

		}
	}

	// Should ONLY be called from destroyRequestToView and destroy.
	protected void doDestroy() {
		// Setting destroyed makes later destroy and destroyRequestToView calls return at once.
		myView = null;
		destroyed = true;
		// A controller that has both an application and a parent notifies the parent, not the
		// application.
		if (application != null) {
			if (getParentController() == null) {
				application.mainControllerDestroyedNotify();
				return;
			}
		}
		fireControllerDestroyed();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void setView(View view) {
		// Clears the old view's back-reference first, so it stops reporting to this controller;
		// passing null just detaches.
		if (view == myView) {
			return; // Same view, do nothing.
		}
		if (myView != null) {
			myView.setController(null);
		}
		myView = view;
		if (myView == null) {
			return; // View removed
		}
		myView.setController(this);
	}

	public View getView() {
		return myView;
	}

	public void setParentController(Controller parent) {
		parentController = parent;
	}

	public Controller getParentController() {
		return parentController;
	}

	public Application getApplication() {
		// Walks up the parents until one has an application. For example, a grandchild of a root
		// built with an application returns the root's application.
		if (application == null) {
			if (parentController == null)
				return null;
			else
				return parentController.getApplication();
		} else
			return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public boolean hideRequest() {
		// The whole subtree must agree, but only this controller's own view is asked to hide;
		// child views are left as they are.
		if (!canHierarchyHide()) {
			return false;
		}
		View view = getView();
		if (view != null) {
			view.hideRequest();
		}
		if (application == null)
			return true;
		application.mainControllerHiddenNotify();
		return true;
	}


	/**
	 * Any descendant whose canHide returns false vetoes the hide; subclasses override canHide, not
	 * this final method.
	 */
	public final boolean canHierarchyHide() {
		for (Iterator i = subControllers.iterator(); i.hasNext();) {
			Controller controller = (Controller) i.next();
			if (!controller.canHierarchyHide()) {
				return false;
			}
		}
		return canHide();
	}

	public boolean canHide() {
		return true;
	}

	public void showRequest() {
		View view = getView();
		if (view != null) {
			// Unlike hideRequest, showing reaches every child controller too.
			view.showRequest();
		}
		for (Iterator i = subControllers.iterator(); i.hasNext();) {
			((Controller) i.next()).showRequest();
		}
		if (application == null) return;
		application.mainControllerShownNotify();
	}

	public boolean closeRequest() {
		// Destroys without asking the view, unlike destroyRequestToView.
		this.destroy();
		return true;
	}

	protected boolean canClose() {
		return true;
	}
	
	public boolean isShown() {
		View view = getView();
		// With no own view, the result is true if any direct child's view is shown; grandchildren
		// are not checked.
		if (view != null)
			return view.isShown();
		else {
			boolean shown = false;
			for (Iterator iter = subControllers.iterator(); iter.hasNext();) {
				Controller element = (Controller) iter.next();
				View subView= element.getView();
				if(subView!=null)
					shown=subView.isShown();
				if(shown)
					return true;
			}
			return shown;
		}
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////

	// Default implementation only notifies parent
	public void viewShownNotify() {
		// GenericViewBase.setVisible calls this only when visibility actually changes; the
		// parent's default controllerShownNotify does nothing.
		if (parentController == null) {
			return;
		}
		parentController.controllerShownNotify(myCtrlEvent);
	}

	public void viewHiddenNotify() {
		if (parentController == null) {
			return;
		}
		parentController.controllerHiddenNotify(myCtrlEvent);
	}

	public void controllerCreatedNotify(ControllerEvent event) {
		// A subclass that overrides this without adding the source will not track its children.
		subControllers.add(event.getSourceController());
	}

	public void controllerDestroyedNotify(ControllerEvent event) {
		subControllers.remove(event.getSourceController());
	}

	public void controllerShownNotify(ControllerEvent event) {
	}

	public void controllerHiddenNotify(ControllerEvent event) {
	}

	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////////////

	public Collection getSubControllers() {
		// Returns the live set, so changes to it alter the tree.
		return subControllers;
	}

	public void addSubView(View source, Object constraints) {
		// When there is no view, the sub-view is silently dropped.
		if (myView == null) {
			return;
		} else {
			myView.add(source, constraints);
		}
	}

	public void processGuiEvent(GuiEvent guiEvent) {
		// Pass to the parent, it knows what to do
		if (getParentController() == null) {
			return;
		} else {
			getParentController().processGuiEvent(guiEvent);
		}
	}

	public boolean isAncestor(Controller controller) {
		Controller parent = getParentController();
		// Follows parent links and returns false if the chain leads back to this controller. For
		// example, with c under b under a, c.isAncestor(a) is true. A null argument throws once a
		// parent exists, because equals is called on it.
		while (parent != null) {
			if (parent == this) {
				return false; // Cycle is dangerous
			} else if (controller.equals(parent)) {
				return true;
			} else {
				parent = parent.getParentController();
			}
		}
		return false;
	}

	public void processControllerEvent(ControllerEvent e) {
		processControllerEvent(e, false);
	}
	public void processControllerEvent(ControllerEvent e, boolean isFromParent) {
		// Events from the parent are pushed down to the children, who receive them through the
		// one-argument form, that is, as not from a parent.
		if (isFromParent) {
			fireChildrenNotify(e);
			return;
		}
		// Other events go upward only when their source is an ancestor of this controller; all
		// others stop here.
		if (isAncestor(e.getSourceController())) {
			if (getParentController() == null) {
				return;
			}
			getParentController().processControllerEvent(e);
		}
	}
	
	public void addControllerListener(ControllerListener listener) {
		listenerList.add(listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		listenerList.remove(listener);
	}

	protected void fireControllerEvent(ControllerEvent event) {
		// Passing null sends this controller's own event.
		if (event == null) {
			event = myCtrlEvent;
		}
		for (Iterator i = listenerList.iterator(); i.hasNext();) {
			((ControllerListener) i.next()).processControllerEvent(event);
		}
	}

	protected void fireChildrenNotify(ControllerEvent event) {
		if (event == null) {
			event = myCtrlEvent;
		}
		ControllerEvent e = null;
		// Each child gets the same event object through the one-argument overload.
		for (Iterator i = subControllers.iterator(); i.hasNext();) {
			((Controller) i.next()).processControllerEvent(event);
		}
	}

	protected void fireParentNotify(ControllerEvent event) {
		if (event == null) {
			event = myCtrlEvent;
		}
		// A null event is replaced before the parent check, and a root controller sends nothing.
		if (parentController == null) {
			return;
		}
		parentController.processControllerEvent(event);
	}
}
