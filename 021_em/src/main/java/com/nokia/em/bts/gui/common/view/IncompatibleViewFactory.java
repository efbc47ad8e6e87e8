package com.nokia.em.bts.gui.common.view;

import com.nokia.em.bts.gui.common.action.ActionRegistryAccess;
import com.nokia.em.bts.gui.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * IncompatibleViewFactory class is a helper class for returning
 * upgrade view in case when BTS SW version is not supported by the
 * current BTSEM version.
 * 
 */

public class IncompatibleViewFactory extends AbstractViewFactory implements
		PStateListener {

	/**
	 * A field, so its text stays with this factory instance after createPropertiesView returns.
	 */
	private final PLabel myLabel = new PLabel();

	public IncompatibleViewFactory(BTSFactory btsFactory) {
		super(null, btsFactory);
		// myFrame, myCenterView and myEquipmentPane come from AbstractViewFactory and are used
		// here, so the base constructor must have created them.
		myTaskViewHeadingBar = createTaskViewHeadingBar();
		setEquipmentView();
		getCenterPanel().add(myTaskViewHeadingBar, BorderLayout.NORTH);
		myFrame.setTopComponent(myCenterView);
		getCenterPanel().add(myFrame, BorderLayout.CENTER);
		// Registers only after the layout is built, so any later state callback finds the panels
		// in place.
		PoseidonRuntime.getRuntime().getService(PStateManager.class)
				.addStateListener(this);

	}

	/**
	 * 
	 * @see com.nokia.em.poseidon.services.state.PStateListener#block(com.nokia.em.poseidon.services.state.PBlockEvent)
	 */
	public void block(PBlockEvent be) {

	}

	/**
	 * 
	 * @see com.nokia.em.poseidon.services.state.PStateListener#stateChanged(com.nokia.em.poseidon.services.state.PStateEvent)
	 */
	public void stateChanged(PStateEvent se) {
		PState ns = se.getDesiredState();
		// Only the desired state's status is checked, so each event whose desired status is
		// CURRENT tries the update dialog again.
		if (PState.Status.CURRENT.equals(ns.getStatus())) {
			showSWUpdateDialog();
		}

	}

	public void buildUI() {
		super.buildUI();
		// After the base build, this fills the right side with the incompatibility text and the
		// frame's bottom with the alarm view.
		myCenterView.setRightComponent(createPropertiesView());
		myFrame.setBottomComponent(getAlarmMediator().getAlarmView());
	}

	/**
	 * Show dialog for upgrading BTS SW
	 * Show the dialog in case when connectionstate is connected
	 */

	private void showSWUpdateDialog() {

		// The connection check reads the manager's current state, not the event's desired state.
		boolean isConnectedState = PoseidonRuntime.getRuntime()
				.getService(PStateManager.class).getCurrentState() instanceof ConnectState;
		// The action runs only when this is called off the event dispatch thread; a call already
		// on that thread does nothing.
		if (isConnectedState && !SwingUtilities.isEventDispatchThread()) {
			// Queues the action onto the Swing event thread, since it touches UI.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					ActionRegistryAccess.getBTSAction(SWUpdateAction.class)
							.getExecutable().execute();
				}

			});
		}
	}

	/**
	 * Create properties view
	 *
	 */

	private Component createPropertiesView() {

		JPanel panel = new JPanel();
		panel.setLayout(new PVerticalLayout(4, 12, 12, 12));

		// information text
		String message = myRB.getString("IncompatibleMessage_Headline");
		PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
		String message2 = myRB.getString("IncompatibleMessage_Text");

		// Fills the text pattern's four arguments in order: element name, short public name,
		// version, then parseRelease().
		String text2 = MessageFormat.format(message2, runtime
				.getRuntimeProperty("elementName"), runtime
				.getRuntimeProperty("shortPublicName"), runtime
				.getRuntimeProperty("version"), parseRelease());

		// Create propertylabels
		PLabel headerLabel = new PLabel(message);
		// The headline is styled as a title label above the message text.
		headerLabel.setLabelType(ClientProperties.LABEL_TITLE);
		panel.add(headerLabel);

		myLabel.setText(text2);
		panel.add(myLabel);


		message2 = myRB.getString("IncompatibleMessage_Text");

		String text = MessageFormat.format(message2, runtime
				.getRuntimeProperty("elementName"), runtime
				.getRuntimeProperty("shortPublicName"), runtime
				.getRuntimeProperty("version"), parseRelease());

		myLabel.setText(text);

		return panel;
	}

	/**
	 * parse runtime property
	 *
	 */

	private String parseRelease() {
		// Returns "-" only when there is no runtime; a runtime without a version property yields
		// null.
		PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
		String result = "-";
		if (runtime != null)
			result = (String) runtime.getRuntimeProperty("version");
		return result;
	}

	/**
	 * Called from the constructor and from getView; each call builds a new panel holding a
	 * centered message and puts the equipment pane on the left of the center split.
	 */
	public void setEquipmentView() {
		JPanel panel = new JPanel(new BorderLayout());
		JLabel imgLabel = new JLabel(myRB.getString("UnknownSW_Text"));
		imgLabel.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(imgLabel);

		myEquipmentPane.setViewportView(panel);
		myCenterView.setLeftComponent(myEquipmentPane);

	}

	public void getSettings(PSettings settings) {
		// Saves the absolute pixel positions of both dividers under the same keys that
		// setDividerLocations reads back.
		settings.set("btsgui.verticaldividerabs",
				myCenterView.getDividerLocation());
		settings.set("btsgui.alarmdividerabs",
				myFrame.getDividerLocation());

	}

	public void setDividerLocations() {
		PSettings settings = StaticInfo.getSettings();
		try{
			// Uses defaults of 516 for the alarm divider and 470 for the vertical divider when a
			// key is absent. If the first call throws, the error is logged and the second call is
			// skipped.
			myFrame.setDividerLocation(settings.get(
					"btsgui.alarmdividerabs",
					516));
			myCenterView.setDividerLocation(settings.get(
					"btsgui.verticaldividerabs",
					470));
		}catch(IllegalArgumentException iae){
			myLogger.error(iae);
		}
	}

	/**
	 * 
	 * @see com.nokia.em.bts.gui.common.view.AbstractViewFactory#getView(com.nokia.em.bts.gui.common.view.AbstractViewFactory.ViewType)
	 */
	public Component getView(ViewType viewType) {
		// Other view types skip the rebuild and get the center panel back unchanged.
		if (viewType.equals(ViewType.HW_VIEW)) {
			myLogger.info(" View Change Request, try open BTS HW view");
			setCurrentView(viewType);
			// Clears the center panel, then nests the heading bar and center view in a fresh panel
			// as the frame's top component.
			getCenterPanel().removeAll();
			setEquipmentView();
			JPanel panel = new JPanel(new BorderLayout());
			panel.add(myTaskViewHeadingBar, BorderLayout.NORTH);
			panel.add(myCenterView, BorderLayout.CENTER);
			myFrame.setTopComponent(panel);
			setAlarmView(getAlarmMediator().getAlarmView());
			getCenterPanel().add(myFrame, BorderLayout.CENTER);
			// Re-applies the current location only when it is positive, leaving values such as -1
			// alone.
			if (myCenterView.getDividerLocation() > 0) {
				myCenterView.setDividerLocation(myCenterView
						.getDividerLocation());
			}
			// Revalidate and repaint are needed after the children of a visible container change,
			// or the old layout stays on screen.
			getCenterPanel().revalidate();
			getCenterPanel().repaint();
			this.myLogger.info("Property change listener added.");
		}
		return getCenterPanel();
	}
}
