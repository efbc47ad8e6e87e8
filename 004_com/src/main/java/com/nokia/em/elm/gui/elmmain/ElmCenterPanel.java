package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.trs.gui.properties.SubviewControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * 4 part split screen, which arranges 3 views.
 * 
 * first view is placed left, below tabbar
 * second view is placed right, below tabbar
 * third view is placed below 1 and 2
 */
public abstract class ElmCenterPanel extends ViewBase {

	/**
	 * Shared Class ID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The key for the centerpanel left right divider location.
	 */
	protected static final String SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION = ".leftright.splitpos";
	/**
	 * The key for the centerpanel top bottom divider location.
	 */
	protected static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION = ".topbottom.splitpos";

	/**
	 * The default topbottom divider location, if there is none set in the configuration file. 
	 */
	protected static final int DEFAULT_TOP_BOTTOM_SPLIT_POS = 450;
	/**
	 * The  default left right divider location, if there is none set in the configuration file.
	 */
	protected static final int DEFAULT_LEFT_RIGHT_SPLIT_POS = 450;
	/**
	 * The main top down split.
	 */
	private JSplitPane topBottomSplitPane;
	/**
	 * The sub left-right split.
	 */
	private JSplitPane leftRightSplitPane;

	/**
	 * Empty panel used to replace the "equipmentView" when no object is set.
	 */
	private JPanel equipmentViewPlaceHolder;

	/**
	 * Empty panel used to replace the "propertyView" when no object is set.
	 */
	private JComponent propertyViewPlaceHolder;

	/**
	 * Empty panel used to replace the "alarmsView" when no object is set.
	 */
	private JPanel alarmsViewPlaceHolder;

	/**
	 * View at the upper, left corner.
	 */
	private JPanel equipmentView;

	/**
	 * View at upper, right corner.
	 */
	private JComponent propertyView;

	/**
	 * View at the lower side, which spans over the whole
	 * width.
	 */
	private JPanel alarmsView;

	/**
	 *  The subcontrol instance.
	 */
	private final SubviewControlBase subControl;

	/**
	 * The base of the settings keys for the divider locations.
	 */
	protected String settingsBase = "CenterPanel";

	/**
	 * Creates a new splitted center panel.
	 * 
	 * @param subcontrol the control instance.
	 * @param settingsKey the base key for the divider locations.
	 */
	public ElmCenterPanel(final SubviewControlBase subcontrol, final String settingsKey) {
		// The control is stored before buildUI() runs, so the store and restore helpers can reach
		// the main control as soon as views are swapped.
		super(subcontrol);
		this.subControl = subcontrol;
		settingsBase = settingsKey;

		// This builds the placeholders and both split panes. The view setters assume these are
		// already non-null.
		buildUI();
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateGuiState() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void clear() {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setEditingEnabled(final boolean value) {
		// Only the property view follows the editing state. The equipment and alarms views are
		// left as they are.
		if (propertyView != null) {
			propertyView.setEnabled(value);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected JPanel buildContentArea() {
		/*
		 * This method is never called because buildUI()
		 * is overridden. Returning null in case this method
		 * is called some day to prevent a null pointer exception.
		 */
		return null;
	}

	/**
	 * Build the taskview heading bar to be used for the view.
	 * 
	 * @return the built panel.
	 */
	protected abstract JPanel buildTaskViewHeadingBar();

	/**
	 * Overriding this builds the whole layout here, so this class never uses buildContentArea().
	 */
	@Override
	protected void buildUI() {

		// create 3 dummy views
		equipmentViewPlaceHolder = new JPanel();
		propertyViewPlaceHolder = new JPanel();
		alarmsViewPlaceHolder = new JPanel();

		// assign them to the actual views
		equipmentView = this.equipmentViewPlaceHolder;
		propertyView = this.propertyViewPlaceHolder;
		alarmsView = this.alarmsViewPlaceHolder;

		// arrange the splits 	
		leftRightSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, equipmentView, propertyView);
		leftRightSplitPane.setOneTouchExpandable(true);

		// The left-right split is the top of the vertical split. This is why the alarms view spans
		// the full width under the equipment and property views.
		topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, leftRightSplitPane, alarmsView);
		topBottomSplitPane.setOneTouchExpandable(true);

		// redraw continuously while the dividers are dragged
		leftRightSplitPane.setContinuousLayout(true);
		topBottomSplitPane.setContinuousLayout(true);

		// arrange views in the centerPanel
		this.setLayout(new BorderLayout());
		// A subclass may return null. In that case no heading bar is added and the splits fill the
		// whole panel.
		JPanel captionBar = this.buildTaskViewHeadingBar();
		if (captionBar != null) {
			this.add(captionBar, BorderLayout.NORTH);
		}
		this.add(topBottomSplitPane, BorderLayout.CENTER);
	}

	/**
	 * Assigns the left, upper located JPanel.
	 * 
	 * @param view the new view. can be null to remove view
	 */
	public void setEquipmentView(final JPanel view) {

		// if we want to set a new view or if we want to reset to default
		if ((view != this.equipmentView) && (view != null || this.equipmentView != this.equipmentViewPlaceHolder)) {
			// Divider locations are saved before the component is replaced and reapplied
			// afterwards. Without this, swapping a view could move the dividers. The outer check
			// skips the swap when the same view is passed again, or when null is passed while the
			// placeholder is already shown.
			storeSettings(); // store divider locations

			// Passing null puts the empty placeholder back, so the split always holds a component.
			leftRightSplitPane.remove(this.equipmentView);
			if (view != null) {// null removes the current component and puts the default (empty panel) instead
				this.equipmentView = view;
			} else {
				this.equipmentView = equipmentViewPlaceHolder;
			}
			leftRightSplitPane.setLeftComponent(this.equipmentView);

			restoreSettings(); // restore divider locations
		}
	}

	/**
	 * Assigns the lower, spanned over width JPanel.
	 * 
	 * @param view the new view. can be null to remove view
	 */
	public void setAlarmsView(final JPanel view) {
		// if we want to set a new view or if we want to reset to default
		if ((view != this.alarmsView) && (view != null || this.alarmsView != this.alarmsViewPlaceHolder)) {
			// Same store, swap and restore sequence as the equipment view, but on the bottom of
			// the vertical split.
			storeSettings(); // store divider locations

			topBottomSplitPane.remove(this.alarmsView);
			if (view != null) { // null removes the current component and puts the default (empty panel) instead
				this.alarmsView = view;
			} else {
				this.alarmsView = alarmsViewPlaceHolder;
			}
			topBottomSplitPane.setBottomComponent(this.alarmsView);

			restoreSettings(); // restore divider locations
		}
	}

	/**
	 * Assigns the right upper located JPanel.
	 * 
	 * @param view the new view. can be null to remove view
	 */
	public void setPropertyView(final JComponent view) {
		// if we want to set a new view or if we want to reset to default
		if ((view != this.propertyView) && (view != null || this.propertyView != this.propertyViewPlaceHolder)) {
			// Same store, swap and restore sequence as the equipment view, but on the right of the
			// horizontal split.
			storeSettings(); // store divider locations

			leftRightSplitPane.remove(this.propertyView);
			if (view != null) { // null removes the current component and puts the default (empty panel) instead
				this.propertyView = view;
			} else {
				this.propertyView = propertyViewPlaceHolder;
			}
			leftRightSplitPane.setRightComponent(this.propertyView);

			restoreSettings(); // restore divider locations
		}
	}

	/**
	 * Get the current property view.
	 * 
	 * @return the property view.
	 */
	protected JComponent getPropertyView() {
		return propertyView;
	}

	/**
	 * Restores the divider locations from configuration.
	 */
	private void restoreSettings() {
		// Without a main control there are no settings, so the dividers keep their current
		// positions.
		if (subControl.getMainControl() != null) {
			PSettings settings = subControl.getMainControl().getSettings();

			// update divider location from settings
			int leftRight = settings.get(settingsBase + ElmCenterPanel.SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION, DEFAULT_LEFT_RIGHT_SPLIT_POS);
			leftRightSplitPane.setDividerLocation(leftRight);

			// update divider location from settings
			int topBottom = settings.get(settingsBase + ElmCenterPanel.SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION,DEFAULT_TOP_BOTTOM_SPLIT_POS);
			topBottomSplitPane.setDividerLocation(topBottom);
		}
	}

	/**
	 * Stores the actual divider locations into the configuration file.
	 */
	private void storeSettings() {
		
		// Without a main control nothing is written, which matches restoreSettings().
		if (subControl.getMainControl() != null) {
			PSettings settings = subControl.getMainControl().getSettings();

			// store divider location to settings
			int leftRight = leftRightSplitPane.getDividerLocation();
			// JSplitPane reports -1 until a location has been set. Skipping it keeps a stored
			// location from being overwritten with -1.
			if (leftRight != -1) {
				settings.set(settingsBase + ElmCenterPanel.SETTINGSKEY_LEFT_RIGHT_SPLIT_POSITION, leftRight);
			}

			// store divider location to settings
			int topBottom = topBottomSplitPane.getDividerLocation();
			if (topBottom != -1) {
				settings.set(settingsBase + ElmCenterPanel.SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION, topBottom);
			}
		}
	}
	
	
	public final PHelpRequestListener getHelpRequestListener() {
		// Unlike the settings helpers, this always goes through the main control.
		return subControl.getMainControl().getHelpRequestListener();
	}
} // end of ElmCenterPanel
