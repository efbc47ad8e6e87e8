package com.nokia.em.poseidon.demos.components.alarmview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.alarms.PAlarmBroadcastListener;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is a demo for how to use the Alarms Service.
 * 
 */

public class DemoAlarmViewPanel extends JPanel implements PAlarmBroadcastListener, PAlarmGuiListener{
	
	private JSplitPane mySplitPane;
	private PAlarmService myAlarmService;
	private PAlarmViewService myAlarmViewService;
	private boolean mySourceVisible;
	private boolean mySourceEnabled; 
	private boolean myViewEnabled;
	private JButton raiseCritical;
	private JButton raiseMajor;
	private JButton raiseMinor;
	private JButton raiseWarning;
	private Timer alarmTimer;
	private PAlarmEntry latestAlarm;
	
	/**
	 * Constructor
	 */
	public DemoAlarmViewPanel() {
		// Set main panel
		setLayout(new BorderLayout());
		
		// Configure SplitPane
		mySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// A weight of 0.5 splits any extra or lost height equally between the controls and the
		// alarm view when the panel is resized.
		mySplitPane.setResizeWeight(0.5);		
		mySplitPane.setDividerLocation(0.5);
				
		add(mySplitPane, BorderLayout.CENTER);
		
		// Configure buttons to raise and clear alarms
		
		raiseCritical = new JButton(new AbstractAction("Raise Critical"){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(3,
						1001,
						Calendar.getInstance(),
						"My Critical Alarm",
						"My Network Element",
						"MyApplication",
						true);
				
				// Set the help request id
				alarm.setHelpRequestId("MY_CRITICAL_ALARM");
				
				// Set the alarm scope
				alarm.setAlarmScope("CRITICAL ALARM");
				
				// Raise the alarm
				myAlarmService.raiseAlarm(alarm);
			}
		});
		
		raiseMajor = new JButton(new AbstractAction("Raise Major"){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(2,
						1002,
						Calendar.getInstance(),
						"My Major Alarm",
						"My Network Element",
						"MyApplication",
						true);
				
				// Set the help request id
				alarm.setHelpRequestId("MY_MAJOR_ALARM");
				
				// Set the alarm scope
				alarm.setAlarmScope("MAJOR ALARM");
				
				// Raise the alarm
				myAlarmService.raiseAlarm(alarm);
			}
		});
		
		raiseMinor = new JButton(new AbstractAction("Raise Minor"){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(1,
						1003,
						Calendar.getInstance(),
						"My Minor Alarm",
						"My Network Element",
						"MyApplication",
						true);
				
				// Set the help request id
				alarm.setHelpRequestId("MY_MINOR_ALARM");
				
				// Raise the alarm
				myAlarmService.raiseAlarm(alarm);
			}
		});
		
		raiseWarning = new JButton(new AbstractAction("Raise Warning"){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(0,
						1004,
						Calendar.getInstance(),
						"My Warning Alarm",
						"My Network Element",
						"MyApplication",
						true);
				
				// Set the help request id
				alarm.setHelpRequestId("MY_WARNING_ALARM");
				
				// Set the alarm scope
				alarm.setAlarmScope("SERIOUS WARINING");
				
				// Set the specific actions
				Action action1 = new CustomAction();
				// Action.NAME is the text shown for this specific action. Both actions share the
				// CustomAction handler and differ only in name.
				action1.putValue(Action.NAME, "Specific action");
				alarm.addSpecificAction(action1);
				
				Action action2 = new CustomAction();
				action2.putValue(Action.NAME, "Second specific action");
				alarm.addSpecificAction(action2);
				
				// Set alarm as toggling
				alarm.setAlarmToggling(true);
				
				// Raise the alarm
				myAlarmService.raiseAlarm(alarm);
			}
		});
		
		// This broadcast is sent with source "My Network Element", so alarmReceived in this panel
		// shows the ignore message instead of raising it.
		JButton broadcastAlarm = new JButton(new AbstractAction("Broadcast Alarm"){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(0,
						1,
						Calendar.getInstance(),
						"My Broadcast Alarm",
						"My Network Element",
						"MyApplication",
						true);
				
				// Set the help request id
				alarm.setHelpRequestId("MY_BROADCAST_ALARM");
				
				// Broadcast the alarm
				myAlarmService.broadcastAlarm(alarm);
			}
		});
		
		// Clearing is keyed by application id, so it removes every alarm raised here with
		// "MyApplication", including timer-generated ones.
		JButton clearAllAlarms = new JButton(new AbstractAction("Clear All Alarms"){
			public void actionPerformed(ActionEvent e){
				// Clear all alarms of this application
				myAlarmService.clearAlarms("MyApplication");			
			}
		});
		
		// Alarm View Buttons

		JButton printAlarms = new JButton(new AbstractAction("Print Alarms"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.printAlarms();		
			}
		});
		
		JButton getDateFormat = new JButton(new AbstractAction("Get Date Format"){
			public void actionPerformed(ActionEvent e){
				String date = myAlarmViewService.getAlarmDateFormat().getCalendar().getTime().toString();
				JOptionPane.showMessageDialog(mySplitPane, date);
			}
		});
		
		JButton saveAlarms = new JButton(new AbstractAction("Save Alarms"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.saveAlarms();		
			}
		});
		
		JButton filterWarnings = new JButton(new AbstractAction("Filter Warnings"){
			public void actionPerformed(ActionEvent e){
				boolean enable = !myAlarmViewService.getFilteringCriteria().isWarningsFiltered();
				myAlarmViewService.showWarnings(enable);		
			}
		});
		
		JButton filterMinor = new JButton(new AbstractAction("Filter Minor"){
			public void actionPerformed(ActionEvent e){
				boolean enable = !myAlarmViewService.getFilteringCriteria().isMinorAlarmsFiltered();
				myAlarmViewService.showMinorAlarms(enable);		
			}
		});
		
		JButton filterMajor = new JButton(new AbstractAction("Filter Major"){
			public void actionPerformed(ActionEvent e){
				boolean enable = !myAlarmViewService.getFilteringCriteria().isMajorAlarmsFiltered();
				myAlarmViewService.showMajorAlarms(enable);		
			}
		});
		
		JButton filterCritical = new JButton(new AbstractAction("Filter Critical"){
			public void actionPerformed(ActionEvent e){
				boolean enable = !myAlarmViewService.getFilteringCriteria().isCriticalAlarmsFiltered();
				myAlarmViewService.showCriticalAlarms(enable);		
			}
		});
		
		JButton filterHistory = new JButton(new AbstractAction("Filter History"){
			public void actionPerformed(ActionEvent e){
				boolean enable = myAlarmViewService.getFilteringCriteria().isAlarmHistoryFiltered();
				myAlarmViewService.showHistory(enable);		
			}
		});

		JButton addComponent = new JButton(new AbstractAction("Add Component"){
			public void actionPerformed(ActionEvent e){
				JButton newButton = new JButton(getCustomComponentAction());
				myAlarmViewService.addComponentToHeader(newButton);	
			}
		});

		JButton removeComponents = new JButton(new AbstractAction("Remove Components"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.removeComponentsFromHeader();		
			}
		});

		JButton showSource = new JButton(new AbstractAction("Show Source"){
			public void actionPerformed(ActionEvent e){
				// The field starts false, so the first click passes false and only then flips.
				// Each click sends the value from before the click.
				myAlarmViewService.setShowSourceVisible(mySourceVisible);
				mySourceVisible = !mySourceVisible;
			}
		});

		JButton enableSource = new JButton(new AbstractAction("Enable Source"){
			public void actionPerformed(ActionEvent e){
				// Same call-then-flip order as Show Source: the first click passes false.
				myAlarmViewService.setShowSourceEnabled(mySourceEnabled);
				mySourceEnabled = !mySourceEnabled;
			}
		});

		JButton changePath = new JButton(new AbstractAction("Default Path"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.setDefaultSavingPath("c:\\temp\\");
				JOptionPane.showMessageDialog(mySplitPane, "Path set to c:\\temp\\");
				
			}
		});

		JButton enableView = new JButton(new AbstractAction("Enable Alarm View"){
			public void actionPerformed(ActionEvent e){
				// Same call-then-flip order: the first click passes false to enableAlarmView.
				myAlarmViewService.enableAlarmView(myViewEnabled);
				myViewEnabled = !myViewEnabled;
				
			}
		});

		JButton clearSelection = new JButton(new AbstractAction("Clear Selection"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.clearAlarmSelection();
			}
		});

		JButton setSite = new JButton(new AbstractAction("Set Site"){
			public void actionPerformed(ActionEvent e){
				myAlarmViewService.setSiteName("TestSite");
				JOptionPane.showMessageDialog(mySplitPane, "Site set to TestSite");
			}
		});

		JToggleButton startStopTimer = new JToggleButton(new AbstractAction("Start/Stop alarm generation"){
			public void actionPerformed(ActionEvent e){
				// alarmTimer is created in init, which runs at the end of the constructor, so it
				// exists before any click can reach here.
				if(alarmTimer.isRunning()){
					alarmTimer.stop();
				}
				else{
					alarmTimer.start();
				}
			}
		});
		// The timer is already started in init, so the toggle starts selected to match. If the
		// generator stops itself after its tick limit, this toggle stays selected.
		startStopTimer.setSelected(true);

		JButton clearLastAlarm = new JButton(new AbstractAction("Clear Latest Alarm"){
			public void actionPerformed(ActionEvent e){
				// latestAlarm is set only by raiseCustomAlarm, so this clears the last alarm
				// raised from the custom entry row. Timer alarms and the fixed-severity button
				// alarms never change it. Before any custom alarm it is still null.
				myAlarmService.clearAlarm(latestAlarm);
			}
		});
		
		// Range is 2 to 2000 ms with a starting value of 1000, the same as the timer's initial
		// delay.
		final JSlider delaySlider = new JSlider(2, 2000, 1000);
		
		Hashtable labelTable = new Hashtable();
		// The lowest key is 2, the slider minimum, but it is labelled "0s". Keys must be values
		// inside the slider range to appear.
		labelTable.put( new Integer( 2), new JLabel("0s") );
		labelTable.put( new Integer( 500), new JLabel("0.5s") );
		labelTable.put( new Integer( 1000), new JLabel("1s") );
		labelTable.put( new Integer( 1500), new JLabel("1.5s") );
		labelTable.put( new Integer( 2000), new JLabel("2s") );

		delaySlider.setLabelTable( labelTable );
		delaySlider.setPaintLabels(true);
		delaySlider.setPaintTicks(true);
		// The delay is in milliseconds and applies from the timer's next cycle. alarmTimer is
		// assigned in init, which runs before any user can move the slider.
		delaySlider.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				alarmTimer.setDelay(delaySlider.getValue());				
			}			
		});
		
		// Custom alarm controls
		Object[] severities={"SEVERITY_WARNING","SEVERITY_MINOR","SEVERITY_MAJOR","SEVERITY_CRITICAL"};
		final JComboBox severityCombo = new JComboBox(severities);
		
		final JTextField alarmCode = TextFieldFactory.createIntegerTextField(1, 100000);
		alarmCode.setText("10000");
		
		final JTextField alarmDescription = new JTextField("My Custom Alarm");
		
		final JTextField alarmSource = new JTextField("My Network Element");
		
		final JCheckBox activeAlarm = new JCheckBox("Active");
		activeAlarm.setSelected(true);
		
		JButton raiseAlarm = new JButton(new AbstractAction("Raise Alarm"){
			public void actionPerformed(ActionEvent e){
				
				// The combo order warning, minor, major, critical gives indexes 0 to 3. These
				// match the severities the fixed buttons pass: warning 0, minor 1, major 2,
				// critical 3. Reordering the list changes the severity that gets raised.
				int severity = severityCombo.getSelectedIndex();
				long code;
				try{
					// Empty or non-numeric text throws NumberFormatException, and the code then
					// falls back to 10000, the field's initial value.
					code = Long.valueOf(alarmCode.getText());					
				}
				catch (NumberFormatException ex){
					code = 10000;
				}
				String description = alarmDescription.getText();
				String source = alarmSource.getText();
				String applicationID = "MyApplication";
				boolean active = activeAlarm.isSelected();
				
				raiseCustomAlarm(severity, code, Calendar.getInstance(), description, source, applicationID, active);
			}
		});
				
		// Create controls panel
		
		// Clearing controls
		JPanel clearPanel = new JPanel(new FlowLayout());
		clearPanel.add(clearLastAlarm);
		clearPanel.add(clearAllAlarms);
		
		// Filtering controls
		JPanel alarmViewControlsPanel = new JPanel();
		alarmViewControlsPanel.setLayout(new FlowLayout());
		alarmViewControlsPanel.add(filterWarnings);
		alarmViewControlsPanel.add(filterMinor);
		alarmViewControlsPanel.add(filterMajor);
		alarmViewControlsPanel.add(filterCritical);
		alarmViewControlsPanel.add(filterHistory);

		// Various controls
		JPanel miscPanel = new JPanel();
		miscPanel.setLayout(new FlowLayout());
		miscPanel.add(getDateFormat);
		miscPanel.add(broadcastAlarm);
		miscPanel.add(setSite);

		// Document alarms controls
		JPanel savePanel = new JPanel();
		savePanel.setLayout(new FlowLayout());
		savePanel.add(printAlarms);
		savePanel.add(saveAlarms);
		
		// Component controls
		JPanel componentPanel = new JPanel();
		componentPanel.setLayout(new FlowLayout());
		componentPanel.add(addComponent);
		componentPanel.add(removeComponents);
		componentPanel.add(showSource);
		componentPanel.add(enableSource);
		
		// Path and view controls
		JPanel pathPanel = new JPanel();
		pathPanel.setLayout(new FlowLayout());
		pathPanel.add(changePath);
		pathPanel.add(enableView);
		pathPanel.add(clearSelection);
		
		// Alarm generation
		JPanel timerPanel = new JPanel(new FlowLayout());
		timerPanel.add(delaySlider);
		timerPanel.add(startStopTimer);

		// Alarm entry
		JPanel alarmPanel = new JPanel();
		alarmPanel.setLayout(new FlowLayout());
		alarmPanel.add(new JLabel("Severity:"));
		alarmPanel.add(severityCombo);
		alarmPanel.add(new JLabel("Code:"));
		alarmPanel.add(alarmCode);
		alarmPanel.add(new JLabel("Description:"));
		alarmPanel.add(alarmDescription);
		alarmPanel.add(new JLabel("Source:"));
		alarmPanel.add(alarmSource);
		alarmPanel.add(activeAlarm);
		alarmPanel.add(raiseAlarm);
		

		// Add Main panel to the top split pane region
		JPanel myPanel = new JPanel(new PVerticalLayout(2, 10, 0, 10));
		myPanel.add(alarmPanel);
		myPanel.add(clearPanel);
		myPanel.add(timerPanel);
		myPanel.add(Box.createVerticalStrut(25));
		myPanel.add(alarmViewControlsPanel);
		myPanel.add(miscPanel);
		myPanel.add(savePanel);
		myPanel.add(componentPanel);
		myPanel.add(pathPanel);
		mySplitPane.setTopComponent(myPanel);
		
		// init needs mySplitPane and the four raise buttons to exist already. It sets the bottom
		// split component and reuses those buttons in the timer.
		init();
		
	}
	
	public void init(){
		// Get an internationalisation bundle for the application
		PAlarmUtils.setResourceBundle(I18n.getI18n().getBundle(getClass()));
		
		// Get reference to Alarms Service
		myAlarmService = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
		
		// Get reference to Alarm View Service
		myAlarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
		
		// Register the Alarm View Service as the AlarmChangeListener of the Alarms Service. 
		// This way Alarm View will be notified by the Alarms Service whenever alarms are 
		// raised/cleared.
		myAlarmService.addAlarmChangeListener(myAlarmViewService);
		
		// Get the Alarm View component from the Alarms View Service
		PAlarmView alarmView = myAlarmViewService.getAlarmView();
		
		// Add the Alarm View component to the lower split pane region
		mySplitPane.setBottomComponent(alarmView);

		// Set the details view for this Application
		DemoAlarmDetailsView detailView = new DemoAlarmDetailsView(null);
		// The key must equal the applicationID that the alarms carry, "MyApplication", for this
		// details view to be used for them.
		myAlarmViewService.setDetailsView("MyApplication", detailView);
		
		// Add custom component to the Alarm Header
		JButton customButton = new JButton(getCustomComponentAction());
		// The header starts with one custom button. Each "Add Component" click adds another, and
		// "Remove Components" takes them all away.
		myAlarmViewService.addComponentToHeader(customButton);

		// Add this demo panel as AlarmGuiListener to the Alarm View Service
		// to be notified of any selected alarms in Alarm View
		myAlarmViewService.addAlarmListener(this);
		
		// Register this demo panel as AlarmBroadcastListener to the Alarm Service
		// This way we will receive any alarms that are broadcasted by other application
		// instances
		myAlarmService.addAlarmBroadcastListener(this);
		
		// Timer used to generate random alarms
		
		ActionListener alarmGenerator = new ActionListener(){
			private int counter = 1;
			public void actionPerformed(ActionEvent e) {
				// Math.random is in [0, 1), so each severity gets about a quarter of the ticks.
				// For example, 0.8 gives critical, 0.6 major, 0.3 minor, and 0.1 warning.
				double choice = Math.random();
				if(choice > 0.75){
					// The button actions never read their event, so passing null is enough to
					// reuse them.
					raiseCritical.getAction().actionPerformed(null);					
				}
				else if(choice > 0.50){
					raiseMajor.getAction().actionPerformed(null);					
				}
				else if(choice > 0.25){
					raiseMinor.getAction().actionPerformed(null);					
				}
				else{
					raiseWarning.getAction().actionPerformed(null);					
				}
				// counter starts at 1 and is incremented before the check, so the timer stops
				// itself after 999 ticks. At the default 1000 ms delay that is about 16.6 minutes.
				counter ++;
				if(counter == 1000){
					alarmTimer.stop();
				}				
			}
		};
		
		// The first delay is 1000 ms, matching the slider's start value. The timer fires on the
		// Swing event thread, so the Swing calls in the raise actions run there.
		alarmTimer = new Timer(1000,alarmGenerator);
		alarmTimer.start();
		
	}
	
	/**
	 * Raises a custom alarm
	 * @param severity
	 * @param code
	 * @param raiseTime
	 * @param description
	 * @param source
	 * @param applicationID
	 * @param active
	 */
	private void raiseCustomAlarm(int severity, long code, Calendar raiseTime, String description, String source, String applicationID, boolean active){
			
		// Create a new alarm entry
		latestAlarm = new PAlarmEntry(severity,
				code,
				raiseTime,
				description,
				source,
				applicationID,
				active);
		
		// Set the help request id
		latestAlarm.setHelpRequestId("MY_CUSTOM_ALARM");
		
		// Raise the alarm
		myAlarmService.raiseAlarm(latestAlarm);
	}

	/**
	 * Creates the custom action for the custom toolbar button
	 */
	private Action getCustomComponentAction(){
		// The icon resource is looked up again on each call, so every header button gets its own
		// Action and icon instance.
		return new AbstractAction(null,new ImageIcon(DemoAlarmViewPanel.class.getResource("/com/nokia/em/poseidon/demos/res/Exit_Normal.gif"))){
			public void actionPerformed(ActionEvent e){
				// Create a new alarm entry
				PAlarmEntry alarm = new PAlarmEntry(0,
						1,
						Calendar.getInstance(),
						Calendar.getInstance(),
						"My Custom Button Alarm",
						"My Custom Button",
						"CUSTOM_ALARM",
						"MyApplication",
						true,
						1,
						1);
						
				// Raise the alarm
				myAlarmService.raiseAlarm(alarm);
			}
		};
	}
	
	/////////////////////////////////////////////////////////
	//// PAlarmBroadcastListener Interface Implementation 
	//////////////////////////////////////////////////////////
	public void alarmReceived(Object anObject) {
		
		// Only broadcasts whose source is exactly "Real Network Element" are raised locally. The
		// demo's own broadcast uses "My Network Element", so it always ends in the "ignoring"
		// dialog. The cast assumes every broadcast object is a PAlarmEntry.
		if(((PAlarmEntry)anObject).getSource().equals("Real Network Element")){
			// Raise the alarm			
			myAlarmService.raiseAlarm((PAlarmEntry)anObject);
		}
		else{
			// Ignore broadcasted alarm since it's not for this demo
			JOptionPane.showMessageDialog(mySplitPane, "Broadcast alarm received '" + ((PAlarmEntry)anObject).getDescription() + "' but it's not for this app. Ignoring it." );			
		}		
	}	

	/**
	 * Lists of broadcast alarms are dropped on purpose; only single alarms go through
	 * alarmReceived.
	 */
	public void alarmsReceived(List aList) {
		// Only single broadcast alarms are handled, so ignore this one
	}
	
	/////////////////////////////////////////////////////////	
	//// PAlarmGuiListener Interface Implementation 
	////////////////////////////////////////////////////////

	public void alarmSelectedNotify(PAlarmEntry alarm) {
		// The view can send a null alarm, so the description is read only when one is given.
		if(alarm == null){
			System.out.println("alarmSelectedNotify");
		}
		else{
			System.out.println("alarmSelectedNotify: " + alarm.getDescription());			
		}
	}

	public void alarmDeselectedNotify(PAlarmEntry alarm) {
		// Same null handling as for selection.
		if(alarm == null){
			System.out.println("alarmDeselectedNotify");
		}
		else{
			System.out.println("alarmDeselectedNotify: " + alarm.getDescription());			
		}
	}

	public void showAlarmHistory(boolean showHistory) {
		System.out.println("showAlarmHistory: " + showHistory);		
	}

	/**
	 * This fixed value is returned to the alarm view. The "Set Site" button sets a different name
	 * through the service.
	 */
	public String getSiteName() {
		return "My Site";
	}

	public void switchAndHighlightSource(PAlarmEntry alarm) {
		System.out.println("switchAndHighlightSource " + alarm.getDescription());
	}

	public void filteringCriteriaChangedNofity(PFilteringCriteria criteria) {
		System.out.println("filteringCriteriaChangedNofity");		
	}
	
	/**
	 * 
	 * Custom Action for Alarm
	 */
	
	private class CustomAction extends AbstractAction{
		
		public CustomAction(){
			
		}
		
		public void actionPerformed(ActionEvent e){
			System.out.println("Alarm specific custom action performed");
		}
		
	}

}
