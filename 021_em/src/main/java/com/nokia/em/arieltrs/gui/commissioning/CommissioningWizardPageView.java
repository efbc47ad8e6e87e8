package com.nokia.em.arieltrs.gui.commissioning;

import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Abstract base class for commissioning wizard page. Provides
 * common functionality for the different commissioning wizard pages.
 * 
 */
public abstract class CommissioningWizardPageView extends JPanelViewBase {

	/**
	 * Spacing constants in pixels for the layouts of subclasses.
	 */
	protected static final int I_VERT_NO = 0;
	protected static final int I_VERT_SMALL = 6;
	protected static final int I_VERT_NORMAL = 12;
	protected static final int I_BORDER_SIZE = 18;
	protected static final int NUMBER_OF_LINES_IN_INFO_PANEL = 2;

	// Switch this to true to enable pencil icon
	public static final boolean PEN_ICON_VISIBLE = false;

	// Contains localization information
	protected ResourceBundle myResourceBundle;
	// Referenced controller
	private CommissioningWizardPageControl myWizardPageControl;
	// Used for balloon help
	private JFrame myParentFrame;
	// Dummy label for form error processing
	private JLabel myDummyErrorLabel = new JLabel(" "); //$NON-NLS-1$
	// Application's Local specific controller
	protected Localizer myLocalizer;
	// Application's focus policy
	protected PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
	/**
	 * Starts enabled; subclasses can turn action processing off while an operation runs.
	 */
	private boolean myProcessActionsEnabled = true;

	// Common I18n keys for all panels in commissioning
	private static final String COMM_VALIDATION_FAILED = "CommissioningMainControl.validationFailedTitle_Text";

	/**
	 * Creates a generic commissioning wizard panel with the desired control
	 * 
	 * @param theController
	 *            Referenced controller for the panel
	 */
	public CommissioningWizardPageView(
			CommissioningWizardPageControl theController) {
		super(theController);

		// Uses the main control reached through the controller, so the controller's main control
		// must be set before this view is built.
		setName("CommissioningWizardPageView"); //$NON-NLS-1$
		myWizardPageControl = theController;

		// Parent frame needed for balloon help
		myParentFrame = myWizardPageControl.getMainControl().getParentFrame();

		myResourceBundle = I18n.getI18n().getBundle(getClass());
		// Localizes the components that exist at this point; buildUI localizes the hierarchy again
		// after the content has been added.
		myLocalizer = LocalizerRegistry.lookupAndSetBundle(
				"swing", myResourceBundle);

		// Localize the whole UI
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	/**
	 * Displays an error text with balloon help.
	 * 
	 * @param errorText
	 *            Text to be displayed
	 */
	public void setErrorText(String errorText) {
		setErrorText(errorText, null);
	}

	public void showValidationBalloon(String errorText) {
		// Despite the name, this shows the standard validation balloon anchored on the hidden
		// label; an empty or null text hides the balloon.
		setErrorText(errorText, null);
	}

	public void showValidationBalloon(String errorText,
			String balloonBoxTitleText) {
		// Here the second argument is used as the balloon title and errorText as the body, unlike
		// setErrorText, which takes the title from COMM_VALIDATION_FAILED.
		GuiHelper.showBalloonHelp(myDummyErrorLabel, myParentFrame,
		        myResourceBundle, balloonBoxTitleText, errorText);
	}

	/**
	 * Displays an error text with balloon help at a specific component.
	 * 
	 * @param errorText
	 *            Text to be displayed
	 */
	public void setErrorText(String errorText, JComponent component) {
		JComponent componentInFocus = component;
		// Both null and empty text hide any balloon instead of showing an empty one.
		if (errorText == null || errorText.length() == 0) {
			GuiHelper.hideBalloonHelp();
		} else {
			if (componentInFocus == null)
				componentInFocus = myDummyErrorLabel;
			GuiHelper.showBalloonHelp(componentInFocus, myParentFrame,
					myResourceBundle, errorText, myResourceBundle
							.getString(COMM_VALIDATION_FAILED));
		}
	}

	/**
	 * Sets the controller action processing state.
	 * 
	 * @param isEnabled
	 *            Is action processing enabled or not
	 */
	public void setProcessActions(boolean isEnabled) {
		myProcessActionsEnabled = isEnabled;
	}

	/**
	 * Returns true if the panel is ready to accept new actions (can process new actions)
	 * 
	 * @return True if the panel is ready to accept new actions (can process new actions)
	 */
	public boolean isProcessActionsEnabled() {
		return myProcessActionsEnabled;
	}

	/**
	 * Updates focus traversal policy with given components.
	 * 
	 * @param components
	 *            List of components
	 */
	protected void updateFocusPolicy(List<Component> components) {
		// Components are appended, so calling this twice adds them again; the list order sets the
		// keyboard traversal order.
		for (Component c : components) {
			myFocusPolicy.add(c);
		}
	}

	/**
	 * Sets up the focus handling.
	 */
	protected void setupFocusHandling() {
		// Makes this panel a focus cycle root, so Tab stays inside the page and follows
		// myFocusPolicy.
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(myFocusPolicy);
	}

	/**
	 * Builds the GUI for the panel.
	 */
	protected void buildUI() {
		// Set the layout manager
		setLayout(new BorderLayout());
		// The dummy label is added to the south area only so the balloon help has a visible,
		// positioned anchor.
		add(buildContentArea(), BorderLayout.CENTER);
		// Only for balloon help support - otherwise not visible
		add(myDummyErrorLabel, BorderLayout.SOUTH);

		// Localize the whole UI
		myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}

	/**
	 * Initializes focus order handling for the view.
	 */
	protected void initFocusPolicy() {
		updateFocusPolicy(getFocusableComponents());
	}

	/**
	 * Creates main content panel containing all of the needed widgets, labels, containers etc.
	 * Used by buildUI -method.
	 * 
	 * @return Panel containing all of the needed widgets, labels, containers etc
	 */
	protected abstract JPanel buildContentArea();

	/**
	 * Implementation should return list of components supporting keyboard
	 * traversal. Ordering of components is important to be able to navigate the
	 * view easily using keyboard.
	 * 
	 * @return List containing components supporting keyboard traversal
	 */
	protected abstract List<Component> getFocusableComponents();

	/**
	 * Updates GUI components based on controller states. Less resource hungry than building
	 * the whole GUI part.
	 */
	public abstract void updateGuiState();

	/**
	 * Enables / disables possible editor components for the view.
	 * 
	 * @param isEditingEnabled
	 *            Is editing allowed for the view
	 */
	public abstract void setEditingEnabled(boolean isEditingEnabled);

	public JLabel getDummyErrorLabel() {
		return myDummyErrorLabel;
	}
}
