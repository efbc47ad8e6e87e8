package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.dependency.DependencyValidationResult;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * BalloonManager class is responsible for determing when the balloons 
 * should be displayed and which balloons should be dismissed.
 * <p>
 * BalloonManager registers to listen to Ancestor changes of the balloonAnchor
 * component, showing the balloon when the anchor becomes visible, and hiding
 * the balloon when the anchor is not showing or lies outside the visible
 * area of its viewport. The balloon is disposed when the Ancestor of the
 * anchor is removed.
 * <p>
 * BalloonManager keeps track of which ever invalid widget has focus and 
 * displays Balloon with validation error for that widget.  If current widget
 * is valid (has no error) or current widget is null, then balloon with error
 * for some other current invalid widget is displayed.
 */
public class BalloonManager implements AncestorListener{
	
	/** List of all the initialized widget instances on a page.
	 *  MUST be provided before update() is invoked. */
	private List<AbstractWidget> widgets;
	
	/** Current widget that has invalid input and which owns this BalloonWidget */
	private AbstractWidget balloonOwner = null;
	
	/** This is the anchor to which the balloon is bound to */
	private JComponent balloonAnchor = null;
	
	/** currently active Balloon Widget */
	private Balloon balloon = null;
	
	/** Runnable used to invoke doUpdate on EDT */
	private Runnable updateRunnable;
	

	
// CONSTRUCTORS

	/**
	 * Empty constructor
	 */
	public BalloonManager(){
		this(null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param widgetList
	 */
	public BalloonManager(List<AbstractWidget> widgetList){
		setWidgetList(widgetList);
		updateRunnable = createUpdateRunnable();
	}


//Public Interface
	public void setWidgetList(List<AbstractWidget> widgets) {
		this.widgets = widgets;
	}
	
	
    /**
     * Update state of Balloon. If there is none selected and some widget is 
     * having invalid state, the BalloonWidget is set for that Widget. 
     */
	public void update(){
		// Work is queued onto the EDT, so the widget list is read only when the runnable runs;
		// several calls in a row each queue their own pass.
		SwingUtilities.invokeLater(updateRunnable);
	}
	
	
	/** close currently visible Balloon Widget */
	public void closeBalloon(){
		balloonOwner = null;
		if (balloonAnchor != null) {
			balloonAnchor.removeAncestorListener(this);
			balloonAnchor = null;
		}
		disposeBalloonWindow();
	}
	
//Private
	
	private Runnable createUpdateRunnable() {
		return new Runnable() {
			public void run() {
				doUpdate();
			}
		};
	}
	
	/**
	 * Finds the widget which needs an invalid balloon
	 * and if found then sets the balloon to that widget.
	 */
	private void doUpdate() {
        
		// Fails fast rather than silently showing nothing when neither constructor nor
		// setWidgetList supplied a list.
		if(widgets == null)
			throw new IllegalStateException("Widget list not provided for BalloonManager");
		
	    //See if we have info about focused widgets.
	    // - any focused widget with invalid state will take priority for balloon display!
	    //Invalid widget  - the first invalid one in the list
		AbstractWidget focusedWidget = null;
	    AbstractWidget invalidWidget = null;
	    
	    // The last focused widget in the list wins, while the first invalid widget in list order
	    // is kept as the fallback.
	    for(AbstractWidget widget : widgets){
	        if(widget.widgetHasFocus()){
	        	focusedWidget = widget;
	        }
	        if(invalidWidget == null && widget.getValidity().isValid() == false){
	            invalidWidget = widget;
	        }
	    }
			
	    // A focused valid widget does not suppress the balloon; the fallback invalid widget,
	    // possibly null, is used instead.
	    if(focusedWidget != null && focusedWidget.getValidity().isValid() == false){
	         //invalid focused widget has priority to display its balloon.
	         setBalloonToWidget(focusedWidget);
	    }
	    else{
	         //either there is no focused widget or 
	         //it is valid but some widget elsewhere in screen might not be valid 
	         //so display balloon for it
	         setBalloonToWidget(invalidWidget);
	    }
	}
	
    /**
     * Closes the current balloon and, if an owner is given,
     * binds a new balloon to that invalid widget.
     * 
     * @param balloonOwner 
     */
	private void setBalloonToWidget(AbstractWidget balloonOwner){
		// Skips the close-and-rebuild only when there is neither a new nor an old owner; the same
		// owner is still closed and rebound on every update.
		if (balloonOwner == null && this.balloonOwner == null) return; //nothing new or changed
		
		// Closing first removes the listener from the old anchor, so no anchor keeps reporting to
		// this manager after ownership moves.
		closeBalloon();
		if(balloonOwner != null) {
			this.balloonOwner = balloonOwner;
			this.balloonAnchor = balloonOwner.getComponentForBalloon();
			// Registered before showing so later visibility changes of the anchor toggle the
			// balloon even if it is hidden now.
			balloonAnchor.addAncestorListener(this); //register for state changes
			showBalloonIfAnchorShowing();
		}
	}
	

	/**
	 * Checks if the balloon anchor is shown on screen, also taking into
	 * account whether it lies inside the visible area of an enclosing
	 * JViewport (as used by JScrollPanes).
     * 
     * @param component
     * @return boolean
     */
	private boolean isComponentReallyShowing(Component component) {
		boolean isReallyShowing = true;
		// The check always uses balloonAnchor; the component argument is not read.
		if (balloonAnchor.isShowing() == false) {
			isReallyShowing = false;
		} else {
			// One-element array acts as an out parameter so the recursive helper can return both a
			// location and the viewport it found.
			JViewport viewport[] = new JViewport[1];
			Point location = getLocationInScrollViewport(balloonAnchor, viewport);
			// A null location means no enclosing JViewport, and then isShowing alone decides.
			if (location != null) {
				Rectangle widgetRect = new Rectangle(location.x, location.y,
						balloonAnchor.getWidth(), balloonAnchor.getHeight());
				Rectangle viewportRect = viewport[0].getViewRect();
				// Standard rectangle overlap test: any partial overlap counts as showing, e.g. a
				// widget at y 90 with height 20 against a view of y 0 to 100 overlaps.
				if (!((widgetRect.x < viewportRect.x + viewportRect.width) &&
						(widgetRect.y < viewportRect.y + viewportRect.height) &&
						(viewportRect.x < widgetRect.x + widgetRect.width) &&
						(viewportRect.y < widgetRect.y + widgetRect.height))){
					isReallyShowing = false;
				}
				
			}
		}
		return isReallyShowing;
	}
	

	/**
	 * Util method called from {@link #isComponentReallyShowing}
	 * to collect coordinates within the nearest enclosing viewport
	 * for the component, if any.
	 * 
	 * @param component
	 * @param viewport one-element array which is filled with the enclosing JViewport
	 * @return the location, or null if no viewport is found
	 */
	private static Point getLocationInScrollViewport(Component component, JViewport viewport[]) {
		Container parent = component.getParent();
		if (parent == null) {
			return null;
		} else if (parent instanceof JViewport) {
			// The viewport's direct child sits at 0,0 in view coordinates, so offsets are summed
			// from here upward.
			viewport[0] = (JViewport) parent;
			return new Point(0, 0);
		} else {
			Point location = getLocationInScrollViewport(parent, viewport);
			if (location == null) {
				return null;
			} else {
				Point widgetLocation = component.getLocation();
				// Adds each component's offset within its parent, so the result is the anchor's
				// position in the viewport's view coordinates.
				location.translate(widgetLocation.x, widgetLocation.y);
				return location;
			}
		}
	}	
	
    /**
     * Returns the error message and title of the widget's validation result.
     * 
     * @param widget 
     * @return array with the message at index 0 and the title at index 1
     */
	private String[] getErrorMessageAndTitle(AbstractWidget widget){
		ValidationResult valRes = widget.getValidity();
		String errorMsgAndTitle[] = new String[2];
		// Dependency results carry one message per item, so the item id selects the message for
		// this widget's own cfg item.
		if(valRes instanceof DependencyValidationResult)
			errorMsgAndTitle[0] = ((DependencyValidationResult) valRes).getErrorMessageForItemId(widget.getCfgItem().getItemId());
		else
			errorMsgAndTitle[0] = valRes.getErrorMessage();
		errorMsgAndTitle[1] = valRes.getErrorTitle();
		return errorMsgAndTitle;
	}
	
	/**
	 * Creates a new Balloon for the given balloon owner component.
	 * A blank title is replaced by a default one. Default parameters for
	 * the frame and offsets are used.
	 * @param balloonOwner
	 * @param message
	 * @param title
	 * @return Balloon
	 */
    private static Balloon createNewBalloon(JComponent balloonOwner, String message, String title) {
    	return createNewBalloon(balloonOwner,
        		message, 
        		(StringUtils.isBlank(title)) ? "Invalid configuration" :
        			title,
                1, 0);    	
    }
    
	/**
	 * Creates a new Balloon for the given balloon owner component.
	 * Parameters that are used: Parent frame and X and Y offset of the balloon.
	 * @param balloonOwner
	 * @param message
	 * @param title
	 * @param xOffset
	 * @param yOffset
	 * @return Balloon
	 */
    public static Balloon createNewBalloon(JComponent balloonOwner, String message, String title, int xOffset, int yOffset) {
        return createNewBalloon(balloonOwner,
        		findParentJFrame(balloonOwner),
        		message,
        		title,
        		xOffset, yOffset);
    }
    
	/**
	 * Creates a new Balloon for the given balloon owner component.
	 * Parameters that are used: Parent frame and X and Y offset of the balloon.
	 * @param balloonOwner
	 * @param parentFrame
	 * @param message
	 * @param title
	 * @param xOffset
	 * @param yOffset
	 * @return Balloon
	 */
    public static Balloon createNewBalloon(JComponent balloonOwner, JFrame parentFrame, String message, String title, int xOffset, int yOffset) {
    	Balloon newBalloon = new Balloon(balloonOwner,parentFrame,message,title,xOffset, yOffset);
    	// Balloons are disposed, not only hidden, when closed.
    	newBalloon.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	// Keeps the balloon window and its children from taking keyboard focus away from the
    	// widget being edited.
    	makeNonFocusableRecursively(newBalloon);
    	return newBalloon;
    }
    
    /**
	 * Creates a new Balloon for the given balloon owner component.
	 * Parameters that are used: Parent dialog and X and Y offset of the balloon.
	 * @param balloonOwner
	 * @param parentDialog
	 * @param message
	 * @param title
	 * @param xOffset
	 * @param yOffset
	 * @return Balloon
	 */
    public static Balloon createNewBalloon(JComponent balloonOwner, JDialog parentDialog, String message, String title, int xOffset, int yOffset) {
    	Balloon newBalloon = new Balloon(balloonOwner,parentDialog,message,title,xOffset, yOffset);
    	newBalloon.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	makeNonFocusableRecursively(newBalloon);
    	return newBalloon;
    }
    

	/**
	 * Creates a new Balloon for the given balloon owner component that
	 * goes away when balloonOwner is removed from the UI
	 * 
	 * @param balloonOwner
	 * @param message
	 * @param title
	 * @param xOffset
	 * @param yOffset
	 * @return Balloon
	 */
    public static Balloon createNewBalloonWithAutoClose(JComponent balloonOwner, String message, String title, int xOffset, int yOffset) {
    	final Balloon bw = new Balloon(balloonOwner,
                findParentJFrame(balloonOwner),
                message, title,
                xOffset, yOffset);
    	bw.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	makeNonFocusableRecursively(bw);
    	
		// The listener holds the balloon until the owner's ancestry is removed; it is never
		// unregistered from balloonOwner.
		balloonOwner.addAncestorListener( new AncestorListener() {
			public void ancestorAdded(AncestorEvent event) {}
			public void ancestorMoved(AncestorEvent event) {}
			public void ancestorRemoved(AncestorEvent event) {
				if (bw != null) {
					bw.close();
					bw.dispose();					
				}
			}
		});
        return bw;
    }
    
    private static void makeNonFocusableRecursively(Component component) {
    	component.setFocusable(false);
    	if (component instanceof Container) {
    		// Recursion covers nested containers at any depth.
    		for (Component subcomp : ((Container) component).getComponents()) {
    			makeNonFocusableRecursively(subcomp);
    		}
    	}
    }

	public static JFrame findParentJFrame(Component c) {
		Container parent = c.getParent();
		if(parent == null) {
			return null;
		} else if (parent instanceof JFrame) {
			return (JFrame) parent;
		} else {
			return findParentJFrame(parent);
		}
	}

	private void showBalloon() {
		// Only one balloon per manager; a later show is ignored until the current one is disposed.
		if (balloon != null) return;
		String errorMsgAndTitle[] = null;
		try {
        	errorMsgAndTitle = getErrorMessageAndTitle(balloonOwner);
        	this.balloon = createNewBalloon(this.balloonAnchor,
            		errorMsgAndTitle[0],
            		errorMsgAndTitle[1]);
        	this.balloon.showBalloon();
        } catch (NullPointerException e) {
        	Logger.getLogger(this.getClass()).error("Could not create Balloon with message: " + (errorMsgAndTitle != null ? errorMsgAndTitle[0] : null), e);
        }
	}
	
	private void showBalloonIfAnchorShowing() {
		if (balloonAnchor != null && isComponentReallyShowing(balloonAnchor)) {
			showBalloon();
		}
	}
	
	private void disposeBalloonWindow() {
		if (balloon != null) {
			balloon.close();
			balloon.dispose();
			balloon = null;
		}		
	}

	/**
	 * Proxy for handling anchor state changes.
	 * <p>Shows or hides the balloon based on whether the balloonAnchor component is visible.
	 */
	private void toggleBalloon() {
		// Despite its name, the flag means the anchor is visible in its viewport.
		boolean isInvalid = null != balloonAnchor && isComponentReallyShowing(balloonAnchor);
		if (isInvalid) {
			showBalloon();
		} else {
			disposeBalloonWindow();
		}
	}

	@Override
	/**
	 * Shows or hides the balloon, later on the EDT, when the anchor's
	 * ancestor hierarchy is added.
	 */
	public void ancestorAdded(AncestorEvent event) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				toggleBalloon();
			}
		});
	}

	@Override
	/**
	 * Shows or hides the balloon, later on the EDT, when the anchor's
	 * ancestor hierarchy is moved.
	 */
	public void ancestorMoved(AncestorEvent event) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				toggleBalloon();
			}
		});
	}

	/**
	 * Dispose balloon when balloonAnchor is removed
	 */
	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// Runs immediately, unlike added and moved events; the listener stays on the anchor, so
		// re-adding it can show the balloon again.
		disposeBalloonWindow();
	}
}
