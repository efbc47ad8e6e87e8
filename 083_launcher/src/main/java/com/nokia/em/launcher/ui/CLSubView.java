/*
 * Abstract base for launcher subviews: a left column holds an input panel above a button row with
 * cancel and action buttons, and a right column shows either progress tasks or error details above
 * a bottom bar with a time label. The constructor registers the view with the main controller's
 * progress handler, builds MigLayout panels, then calls init to arrange them. The progress handler
 * and controller events feed updateProgressTasks, updateTime, updateError and
 * processCLControllerEvent. Most of these return early unless setIsVisibleView(true) was called.
 * Pressing cancel sets myIsCancelled, which suppresses progress rendering until the action button
 * is pressed again.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;
import com.jalsalor.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public abstract class CLSubView extends CLPanelView implements CLProgressTimeListener {

	/**
	 * Taken from mainController.isDebugOn(); decides whether myMigConstrDebug is appended to every
	 * panel constraint.
	 */
	private final boolean myMigDebug;
	/**
	 * These constraint strings are read in the CLSubView constructor, so a subclass that assigns
	 * them in its own constructor does so after the panels are already built.
	 */
	protected String myLeftPanelMigConstr = "fillx, gapy 0, ins n n 0 0";
	protected String myRightPanelMigConstr = "fill, insets n n 0 n";
	protected String myInputPanelMigConstr = "fillx";
	protected String myInformationPanelMigConstr = "fillx, gapy 15";
	protected String myButtonPanelMigConstr = "rtl, filly, insets 0 n 15 n";
	protected String myBottomBarMigConstr = "fillx, rtl, insets 0";
	// Cleared in the constructor unless debugging is on
	protected String myMigConstrDebug = ", debug";  
	/**
	 * Values for myInformationPanelCurrentlyShows; processCLControllerEvent clears the panel on
	 * "update_ui" only when it holds SHOWS_PROGRESS_TASKS.
	 */
	protected static final int SHOWS_NOTHING = 1;
	protected static final int SHOWS_PROGRESS_TASKS = 2;
	protected static final int SHOWS_ERROR_DETAILS = 3;
	protected static final String EMPTY_TIME_TEXT = " ";
	
	protected CLMainController myMainController;
	protected ResourceBundle myResourceBundle;
	protected PButton myActionButton;
	protected PButton myCancelButton;
	protected PPanel myInformationPanel;
	protected PPanel myInputPanel;
	protected JPanel myLeftPanel;
	protected JPanel myRightPanel;
	protected JPanel myButtonPanel;
	protected JPanel myBottomBar;
	/**
	 * Base width, scaled by getLeftPanelWidth according to the look-and-feel font size increment.
	 */
	private int myLeftPanelPreferredWidth = 360;
	/**
	 * Set by the cancel listener and cleared by the action button listener; while true,
	 * updateProgressTasks ignores non-empty task maps.
	 */
	protected boolean myIsCancelled = false;
	protected int myInformationPanelCurrentlyShows = SHOWS_NOTHING;
	protected final PLabel myTimeLabel;
	/**
	 * Passed to formatProgressTasks on every progress update; setNumberOfStepsInView changes it
	 * for later updates.
	 */
	private int myNumberOfSteps = 9;
	protected boolean myIsVisibleView = false;
	protected PListFocusTraversalPolicy myTraversalPolicy = new PListFocusTraversalPolicy();
	
	/*
	 * Creates a new subview according to the mvc pattern.
	 * A subview includes a panel of buttons and a text/message field, to the right.
	 * This is where input is requested or messages are displayed.
	 * @param mainController, the main controller of the application
	 */
	public CLSubView(Controller controller, CLMainController mainController) {
		super(controller);
		
        myMigDebug = mainController.isDebugOn();
        		
		myMainController = mainController;
		// From here the progress handler can call updateTime and updateProgressTasks on this view,
		// which act only while it is the visible view.
		myMainController.getProgressHandler().addProgressTimeListener(this);
		// The bundle is looked up by runtime class, so Time_Text and CancelAction come from the
		// concrete subclass's bundle.
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		setOpaque(false);
		
		myTimeLabel = new PLabel(myResourceBundle.getString("Time_Text"));
		myTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		myCancelButton = new PButton(myResourceBundle.getString("CancelAction"));
	    myCancelButton.setName("ConnectView.CancelButton");
	    ActionListener listener = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
            	// setInputComponentsEnabled(true) below also disables cancel and enables the
            	// action button, then "cancelled" is fired for the controllers.
            	myCancelButton.setEnabled(false);
            	myActionButton.setDefaultButton(true);
            	myIsCancelled = true;
	            setInputComponentsEnabled(true);
	            fireGuiEvent(new GuiEvent(this, "cancelled"));
	        }
	    };

		myCancelButton.addActionListener(listener);
	    // Escape and Alt+F4 anywhere in the focused window run the same cancel listener.
	    myCancelButton.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_IN_FOCUSED_WINDOW);
	    myCancelButton.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK), WHEN_IN_FOCUSED_WINDOW);
	    
	    // Must run before the panels are created, since each MigLayout reads the suffix once.
	    if (!myMigDebug) myMigConstrDebug = "";
	    myLeftPanel = new PPanel(new MigLayout(myLeftPanelMigConstr + myMigConstrDebug));
	    myRightPanel = new PPanel(new MigLayout(myRightPanelMigConstr + myMigConstrDebug));
	    myInputPanel = new PPanel(new MigLayout(myInputPanelMigConstr + myMigConstrDebug));
	    myInformationPanel = new PPanel(new MigLayout(myInformationPanelMigConstr + myMigConstrDebug));
	    myButtonPanel = new PPanel(new MigLayout(myButtonPanelMigConstr + myMigConstrDebug));
	    myBottomBar = new PPanel(new MigLayout(myBottomBarMigConstr + myMigConstrDebug));
	    myActionButton = new PButton();
	    // Only resets the cancel flag; subclasses attach the listener that performs the actual
	    // action.
	    myActionButton.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent e) {
	          myIsCancelled = false;
	       };
	    });
	    // init places the panels and buttons, then the focus policy is installed on the finished
	    // component tree.
	    init();
	    createFocusTraversalPolicy();
	}
	
	/*
	 * Updates the progress messages
	 */
	public void updateProgressTasks(LinkedHashMap<String, ProgressTask> tasks) {
		if (!isVisibleView()) { 
			return;
		}
		// An empty map means no running tasks: the panel is cleared and the action button becomes
		// the root pane's default again, when the view is already in a window.
		if(tasks.isEmpty()) {
			clearInformationPanel();
			JRootPane rootpane = this.getRootPane();
	        if (rootpane != null) {
	            rootpane.setDefaultButton(myActionButton);
	        }
			return;
		}
		if(!myIsCancelled) {
			List<Component> showableItems = (myMainController.getProgressHandler().formatProgressTasks(tasks, myNumberOfSteps));
			myInformationPanel.removeAll();
			Component screenItem;
			for (int i = 0; i < showableItems.size(); i++) {
				screenItem = showableItems.get(i);
				// Null entries from formatProgressTasks are skipped.
				if (screenItem != null) {
				    //Updates the message window
					myInformationPanel.remove(myBottomBar);
					myInformationPanel.add(screenItem, "wrap");
					myInformationPanel.add(myBottomBar);
				}
			}
			myCancelButton.requestFocusInWindow();
			myCancelButton.setEnabled(true);
			// Re-adding the same label moves it within the bar rather than duplicating it.
			myBottomBar.add(myTimeLabel, "gaptop 8");
			myInformationPanelCurrentlyShows = SHOWS_PROGRESS_TASKS;
			myInformationPanel.revalidate();
			myInformationPanel.repaint();
		}
	}

	/*
	 * Sets the name of the action button and its mnemonic
	 * @param actionName, the action the button will perform
	 * @param actionMnemonic, the mnemonic character associated with this action
	 */
	protected void setActionProperties(String actionName, Character actionMnemonic) {
		if(actionName != null) {
			myActionButton.setText(actionName);
		}
		if(actionMnemonic != null) {
			myActionButton.setMnemonic(actionMnemonic.charValue());
		}
	}
	
	protected void setNumberOfStepsInView(int amount) {
		myNumberOfSteps = amount;
	}
	
	/*
	 * Updates the time label
	 */
	public void updateTime(String time) {
		if (isVisibleView()) {
			myTimeLabel.setText(myResourceBundle.getString("Time_Text") + " " + time);
		}
	}
	
	public int getLeftPanelWidth() {
	   // With the 360 base: increment 0 gives 360, increment 2 gives 396, any other value gives
	   // 468.
	   if(NetLookAndFeel.getFontSizeIncrement() == 0) {
         return myLeftPanelPreferredWidth;
	   } else if(NetLookAndFeel.getFontSizeIncrement() == 2) {
         return (int) (myLeftPanelPreferredWidth * 1.1);
	   } else {
	      return (int) (myLeftPanelPreferredWidth * 1.3);
	   }
	}
	
	protected void clearInformationPanel() {
		myInformationPanel.removeAll();
		myInformationPanelCurrentlyShows = SHOWS_NOTHING;
		myInformationPanel.revalidate();
		myInformationPanel.repaint();
	}
	
	/**
	 * The action and cancel buttons are always left in opposite enabled states.
	 */
	protected void setInputComponentsEnabled(boolean enable) {
		myActionButton.setEnabled(enable);
		myCancelButton.setEnabled(!enable);
	}

	/*
     * Used when you need to add further button(s) to the left of the default buttons
     * @param buttonToAdd, the button which will be added to the left of the default buttons.  If multiple
     *        buttons are added they will appear in the order they are added. 
     */
	protected void addButtonToLeft(AbstractButton buttonToAdd) {
	   // The button panel is laid out right-to-left, so cancel is rightmost, action next, and
	   // added buttons go further left in the order added; "push" gives them the slack space.
	   myButtonPanel.add(buttonToAdd, "push, alignx left");
	}
	
	/*
	 * Updates the error details panel
	 */
	public void updateError(ErrorInfo errorInfo) {
	   if (isVisibleView()) {
	      clearInformationPanel();
	      // A null error leaves the panel cleared and marked SHOWS_NOTHING.
	      if(errorInfo == null) return; 
	      Component error = UIUtils.formatErrorMessage(errorInfo, myMainController.getModel(), this);
    	  myInformationPanel.add(error, "wrap, grow");
    	  myInformationPanelCurrentlyShows = SHOWS_ERROR_DETAILS;
    	  myInformationPanel.revalidate();
      	  myInformationPanel.repaint();
	   }
	}
	

	/*
	 * Configures the visuals of the subview
	 */
	private void init() {
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		this.setBackground(Definitions.BACKGROUND_COLOR);
		myInputPanel.setOpaque(false);
		// Width is computed once at construction, so a later font size change does not resize the
		// left panel.
		myLeftPanel.setPreferredSize(new Dimension(getLeftPanelWidth(), 0));
		myLeftPanel.add(myInputPanel, "growx, wrap, gap");
		myLeftPanel.add(myButtonPanel, "growx, wrap");
		myButtonPanel.add(myCancelButton);
		myButtonPanel.add(myActionButton);
		myCancelButton.setEnabled(false);
		myActionButton.setDefaultButton(true);
		myInformationPanel.setOpaque(false);
		myRightPanel.add(myInformationPanel, "grow, wrap");
		// The bottom bar starts docked under the information panel until a progress update moves
		// it.
		myRightPanel.add(myBottomBar, "growx, dock south");
		this.setBorder(new EmptyBorder(0,0,0,1));
		this.add(myLeftPanel, BorderLayout.WEST);
		this.add(myRightPanel, BorderLayout.CENTER);
	}
	
	
	/*
	 * @param value, set if the subview is the currently visible one
	 */
	public void setIsVisibleView(boolean value) {
		myIsVisibleView = value;
	}
	
	/*
	 * @return true if the subview is the currently visible one
	 */
	public boolean isVisibleView() {
		return myIsVisibleView;
	}
	
	public void processCLControllerEvent(CLControllerEvent event) {
		// Handled before the visibility check, so hidden views also re-enable input and drop stale
		// progress output.
		if (event.getType().equals("update_ui")) {
			setInputComponentsEnabled(true);
			if (myInformationPanelCurrentlyShows == SHOWS_PROGRESS_TASKS) { 
				clearInformationPanel();
			}
		}
		if(!isVisibleView()) return;
		if (event.getType().equals("enable_buttons")) {
			setInputComponentsEnabled(true);
		} else if (event.getType().equals("cancellable_true")) {
			myCancelButton.setEnabled(true);
		} else if (event.getType().equals("cancellable_false")) {
			myCancelButton.setEnabled(false);
		} else if (event.getType().equals("cancelled")) {
			myCancelButton.setEnabled(false);
			// Unlike "enable_buttons", a cancel event only disables cancel and blanks the time; it
			// does not re-enable the action button.
			myTimeLabel.setText(EMPTY_TIME_TEXT);
		}
	}
	
	protected void emptyTimeLabel() {
		myTimeLabel.setText(EMPTY_TIME_TEXT);
	}
	
	/*
	 * Creates the enter traversal policy
	 */
	private void createFocusTraversalPolicy() {
	    setFocusTraversalPolicy(myTraversalPolicy);
	}
	
	/**
	 * The policy is set again after each addition so the component uses the updated node list.
	 */
	protected void addFocusNode(Component component) {
	   myTraversalPolicy.add(component);
	   setFocusTraversalPolicy(myTraversalPolicy);
	}
}
