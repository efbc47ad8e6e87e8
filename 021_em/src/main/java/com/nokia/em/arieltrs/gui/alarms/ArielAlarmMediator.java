/*
 * Adapts the shared alarm mediator to this element manager: broadcast alarms are mapped into the
 * alarm model on the Swing event thread, alarm sources are turned into hardware objects to
 * highlight in the equipment view, and descriptions and help IDs are built from the alarm code.
 * The mediator also listens to the system time model group. On model changes it removes each
 * mapped alarm from the alarm service, rewrites the timestamp in its text from GMT into the
 * network element's zone, and raises it again. A weak map keeps each entry's pre-rewrite text, so
 * repeated rewrites start from the GMT text instead of shifting twice.
 */
package com.nokia.em.arieltrs.gui.alarms;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.StateControlImpl;
import com.nokia.em.bts.trs.gui.alarm.EmAlarmMediator;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.alarm.AlarmEntry;
import com.nokia.em.bts.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.IubTerminationImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElement;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.systemtime.SystemTime;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.services.alarms.PAlarmBroadcastListener;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

/**
 * Ariel specific extension of the alarm mediator.
 */
public class ArielAlarmMediator extends EmAlarmMediator implements PAlarmBroadcastListener {

	private EmMainControlImpl myMainControl;
	/**
	 * Captures one timestamp of the form yyyy-MM-dd HH:mm:ss with a single space between date and
	 * time; it matches the format of the shared static parser.
	 */
	private static String TIME_STAMP_PATTERN = "(\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2})";
	/**
	 * Static and shared by every instance; getAdjustedTimeText replaces its calendar on each call,
	 * so its time zone depends on the last call.
	 */
	private static DateFormat myDefaultDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Pattern myTimePattern;
	// Per alarm entry: the text before the timestamp rewrite and the text after it.
	private Map<AlarmEntryImpl, String[]> myAlarmTexts = new WeakHashMap<AlarmEntryImpl, String[]>();
	
	/**
	 * Registers this mediator as a broadcast listener and as a system time change listener, so
	 * system time events reach modelChanged below.
	 */
	public ArielAlarmMediator(EmMainControlImpl mainControl) {
		super(mainControl, mainControl.getActionFactory());
		myMainControl = mainControl;
		// In standalone mode the alarm view shows times in the GMT+0 zone with the default
		// locale's date-time style.
		if (StateControlImpl.isStandaloneApplication()) {
			DateFormat df = DateFormat.getDateTimeInstance();
			df.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
			myAlarmViewService.setDateFormat(df);
		}
		myLogger.debug("Trying to initialise the Alarm Broadcast service");
		myAlarmService.addAlarmBroadcastListener(this);
		// register to get notified when system times change
		mainControl.getModelRoot().getModelGroup(SystemTimeModelGroup.class)
				.addChangeListener(this);
		myTimePattern = Pattern.compile(TIME_STAMP_PATTERN);

	}

	/*
	 * Overridden method of AlarmMediator to provide a logical name for element
	 */
	public String getSiteName() {
		// Falls back to the localised element name when there is no hardware group, no network
		// element, or the element's name is null or empty.
		HwModelGroup hwModel = myMainControl.getModelRoot().getModelGroup(HwModelGroup.class);
		if (hwModel != null && hwModel.getNetworkElement() != null) {
			String eneName = hwModel.getNetworkElement().getName();
			if (eneName != null && eneName.length() > 0) {
				return eneName;
			}
		}
		return myResourceBundle.getString("ElementLongName_Text");
	}

	public Application getApplicationRef() {
		return myMainControl;
	}

	/**
	 * A method from PAlarmBroadcastListener interface.
	 * 
	 * @param alarm
	 */
	public void alarmReceived(Object alarm) {
		myLogger.debug("Alarm Broadcast notification received from Poseidon service: " + alarm.toString());
		processBroadcastAlarms(alarm);
	}

	/**
	 * A method from PAlarmBroadcastListener interface.
	 * 
	 * @param alarmEntries
	 */
	public void alarmsReceived(List<PAlarmEntry> alarmEntries) {
		myLogger.debug("List of Alarms(Broadcast) received from Poseidon service; Size of list:" + alarmEntries.size());
		processBroadcastAlarms(alarmEntries);
	}

	/*
	 * Overridden method of AlarmMediator to add time zone awareness to the
	 * alarm list.
	 */
	@Override
	public void modelChanged(ModelChangeEvent ev) {
		
		// The base class handles the change only when the mode is not INCOMPATIBLE, the permanent
		// state is not 1 and the change is not from the system time group; system time changes go
		// only to the timestamp rewrite below.
		if(myMainControl.getConfigurableInfo().getMode() != Mode.INCOMPATIBLE
				&& myMainControl.getPermanentState() != 1
				&& !(ev.getModelGroup() instanceof SystemTimeModelGroup)) {
			super.modelChanged(ev);
		}

		SystemTimeModelGroup systemTimeMgr = myMainControl.getModelRoot().getModelGroup(
				SystemTimeModelGroup.class);
		// The rewrite runs only once the system time group is complete, and then for every model
		// change, not just system time changes.
		if (systemTimeMgr != null && systemTimeMgr.isComplete()) {
			SystemTime systemTime = systemTimeMgr.getSystemTime();
			// The key set is cast so the alarm entries can be iterated with their implementation
			// type; only alarms that already have a GUI entry are rewritten.
			Iterator<AlarmEntryImpl> it = ((Set<AlarmEntryImpl>) (Set) myModelToGuiMap.keySet()).iterator();

			while (it.hasNext()) {

				AlarmEntryImpl amoAlarmEntry = it.next();
				PAlarmEntry poseidonAlarmEntry = myModelToGuiMap.get(amoAlarmEntry);
				// The GUI entry is removed before the text and zone change and raised again
				// afterwards, so the alarm service shows the updated values.
				myAlarmService.removeAlarm(poseidonAlarmEntry);
				adjustAlarmDetail(systemTime, amoAlarmEntry);
				if(ev.getModelObject() != null && ev.getModelObject() instanceof SystemTime
						&& ev.getChangeType() == 3) {
					// adjust alarm time zone only if system time is changed
					adjustTimeToNe(systemTime, amoAlarmEntry);
				}
				raiseAlarm(amoAlarmEntry);

			}

		}
	}
	
	/**
	 * Does nothing when the system time or its current network element time is missing; otherwise
	 * the alarm's calendar takes that zone.
	 */
	private void adjustTimeToNe(SystemTime sysTime, AlarmEntryImpl amoAlarmEntry) {
		if(sysTime != null && sysTime.getCurrentNeTime() != null)
			amoAlarmEntry.getTime().setTimeZone(sysTime.getCurrentNeTime().getTimeZone());
	}
	
	/**
	 * Rewrites the first timestamp in the alarm text from GMT into the network element zone.
	 * Example: with a GMT+2 zone, 10:00:00 in the text becomes 12:00:00. Text without a timestamp
	 * is left unchanged and not recorded.
	 */
	private void adjustAlarmDetail(SystemTime sysTime, AlarmEntryImpl alarmEntry) {
		if(sysTime != null && sysTime.getCurrentNeTime() != null) {
			String alarmDetail = alarmEntry.getText();
			String[] texts = myAlarmTexts.get(alarmEntry);
			// If the text is still the one this method produced last time, the stored original is
			// used, so a second zone change converts from GMT again rather than from the shifted
			// value.
			if (texts != null && alarmDetail.equals(texts[1])) {
				alarmDetail = texts[0];
			}
			Matcher m = myTimePattern.matcher(alarmDetail);
			if(m.find()) {
				// The pattern has one group, so groupCount is 1 and the loop runs once with
				// group(0), the whole match, which equals the captured timestamp.
				for(int i = 0 ; i< m.groupCount() ; i++) {
					alarmEntry.setTextImpl(m.replaceFirst(getAdjustedTimeText(m.group(i), sysTime.getCurrentNeTime().getTimeZone())));
				}
				// Stores the original text at index 0 and the rewritten text at index 1 for the
				// check above.
				myAlarmTexts.put(alarmEntry, new String[] { alarmDetail, alarmEntry.getText() });
			}
		}
	}
	
	/**
	 * Parses the text as a GMT time and formats the same instant in the given zone. If parsing
	 * fails, the error is logged and the calendar keeps the current time, so the current time in
	 * the element zone is returned.
	 */
	private String getAdjustedTimeText(String timeText, TimeZone neZone) {
		Calendar cal = GregorianCalendar.getInstance(TimeZone.getTimeZone("GMT"));
		
		try {
			myDefaultDf.setCalendar(cal);
			cal.setTime(myDefaultDf.parse(timeText));
		} catch (ParseException e) {
			myLogger.error("Date parse error of alarm detail.");
			e.printStackTrace();
		}
		
		// Changing the zone after parsing keeps the instant; formatting through this calendar then
		// gives the wall-clock time in that zone.
		cal.setTimeZone(neZone);
		myDefaultDf.setCalendar(cal);
		
		return myDefaultDf.format(cal.getTime());
	}

	/*
	 * Overridden method of AlarmMediator to perform highlights on equipment
	 * view.
	 */
	protected void highlightAlarm(AlarmEntry alarmEntry) {
		// Highlights are added only when the source maps to at least one hardware object.
		List<ModelObject> modelObjects = mapSourceToHwModelObjects(alarmEntry.getSourceObject());
		if (modelObjects.size() > 0) {
			myMainControl.getSharedEquipmentController().addAlarmHighlights(modelObjects, alarmEntry.getSeverity());
		}
	}

	/*
	 * Overridden method of AlarmMediator to clean highlights from equipment
	 * view.
	 */
	protected void clearHighlights() {
		myMainControl.getSharedEquipmentController().clearAlarmHighlights();
	}

	protected String getHelpIdForAlarm(AlarmEntry alarmEntry) {
		// for Ariel we need a prefix before the help ID
		return "TRS_Alarm_" + alarmEntry.getCode();
	}

	/**
	 * Looks up a description by alarm code; if the lookup throws for any reason, the alarm's own
	 * text is returned. Example: additional info "3 7" with a bundle text "Link {0} on unit {1}"
	 * gives "Link 3 on unit 7".
	 */
	protected String localiseAlarmDescription(AlarmEntry alarmEntry) {
		String key = "Alarm.Description." + alarmEntry.getCode();
		String localisedText;
		try {
			localisedText = myResourceBundle.getString(key);
		} catch (Throwable t) {
			return alarmEntry.getText();
		}
		String additionalInfo = (String) alarmEntry.getValue("alarmAdditionalInfo1");
		if (additionalInfo != null && additionalInfo.length() > 0) {
			List<String> substitutions = new ArrayList<String>();
			// Tokens split on single spaces become the MessageFormat arguments in order; with no
			// additional info the bundle text is returned unformatted.
			StringTokenizer t = new StringTokenizer(additionalInfo, " ");
			while (t.hasMoreTokens()) {
				substitutions.add(t.nextToken());
			}
			localisedText = MessageFormat.format(localisedText, substitutions.toArray());
		}
		return localisedText;
	}

	/*
	 * Overridden method of AlarmMediator to provide additional info for the
	 * alarm.
	 */
	protected String getAdditionalInfo(AlarmEntry alarmEntry) {
		// ResourceBundle.getString throws when the key is absent, and this method does not catch
		// it.
		return myResourceBundle.getString("Alarm.AdditionalInfo." + alarmEntry.getCode());
	}

	/*
	 * Overridden AlarmMediator method to invoke it differently.
	 */
	@Override
	public void switchAndHighlightSource(final PAlarmEntry alarm) {
		// Only alarms known in the GUI-to-model map trigger navigation; other alarms are ignored.
		if (myGuiToModelMap.get(alarm) != null) {
			// navigate to the hardware view
			SemUI semUi = PoseidonRuntime.getRuntime().getService(SemUI.class);
			semUi.invokeNavigationItem("ShowHwViewAction");

			myMainControl.showEqView();

			// do the highlighting when the equipment view and log are
			// populated
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					// Deferred to a later event so the equipment view and log are populated before
					// the base class highlights the source.
					ArielAlarmMediator.super.switchAndHighlightSource(alarm);
				}
			});
		}
	}

	/**
	 * A helper method that invokes data mapping in Event Dispatch Thread
	 * 
	 * @param alarms
	 */
	private void processBroadcastAlarms(final Object alarms) {

		// Both broadcast callbacks come here, with either one alarm or a list; the data mapper
		// receives the object as given, on the event dispatch thread, and any failure is only
		// logged.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				try {
					((AlarmModelGroupImpl) myModel).getDataMapper().map(alarms);
				} catch (Throwable t) {
					myLogger.error("Mapping of Broadcast alarms failed: ", t);
				}
			}
		});

	}

	/**
	 * A helper method that calculates a collection of ModelObjects that should
	 * be highlighted for a particular alarm
	 * 
	 * @param modelObject
	 */
	private List<ModelObject> mapSourceToHwModelObjects(ModelObject modelObject) {
		// Maps an alarm source to hardware objects to highlight; the first matching instanceof
		// branch decides, so branch order matters. The result may be empty, for example when no
		// network element exists.
		List<ModelObject> result = new ArrayList<ModelObject>(9);
		if (modelObject instanceof NetworkElement || modelObject instanceof Unit || modelObject instanceof Interface) {
			// For a PDH interface on certain unit types the whole unit is
			// highlighted.
			if(modelObject instanceof PdhInterface) {
				Unit unit = ((PdhInterface) modelObject).getUnit();
				// For a PDH interface whose unit has actual type 19 or 22 the whole unit is
				// highlighted instead of the interface.
				if (unit.getActualType() == 19
						|| unit.getActualType() == 22) {
					result.add(unit);
				} else {
					result.add(modelObject);
				}
			} else {
				result.add(modelObject);
			}
			return result;
		} else if (modelObject instanceof Rack) {
			// A rack alarm highlights the network element.
			HwModelGroup hwModelGroup = myModel.getModelRoot().getModelGroup(HwModelGroup.class);
			NetworkElement ne = hwModelGroup.getNetworkElement();
			if (ne != null) {
				result.add(ne);
			}
		} else if (modelObject instanceof AtmInterface) {
			// An ATM interface over an IMA group highlights the physical interface of every link;
			// otherwise its associated interface is highlighted.
			ModelObject underlyingInterface = ((AtmInterface) modelObject).getAssociatedInterface();
			if (underlyingInterface instanceof ImaGroup) {
				Iterator<ImaLink> iterator = ((Collection<ImaLink>) (Collection) ((ImaGroup) underlyingInterface)
						.getImaLinks()).iterator();
				while (iterator.hasNext()) {
					ImaLink link = iterator.next();
					result.add(link.getPhysicalInterface());
				}
			} else {
				result.add(underlyingInterface);
			}
		} else if (modelObject instanceof ImaGroup) {
			Iterator<ImaLink> iterator = ((Collection<ImaLink>) (Collection) ((ImaGroup) modelObject).getImaLinks())
					.iterator();
			while (iterator.hasNext()) {
				ImaLink link = iterator.next();
				result.add(link.getPhysicalInterface());
			}
		} else if (modelObject instanceof ImaLink) {
			ModelObject underlyingInterface = ((ImaLinkImpl) modelObject).getPhysicalInterface();
			result.add(underlyingInterface);
		} else if (modelObject instanceof Synchronization) {
			HwModelGroup hwModelGroup = myModel.getModelRoot().getModelGroup(HwModelGroup.class);
			// Synchronization alarms highlight the first unit in the hardware group, if any.
			List units = hwModelGroup.getUnits();
			if (units.size() > 0)
				result.add((Unit) units.get(0));
		} else if (modelObject instanceof RecoveredClock) {
			RecoveredClockImpl recClock = (RecoveredClockImpl) modelObject;
			// ASM sync or Synchronous Ethernet. Add alarm for these interfaces
			if (recClock.getAssociatedModelObject() instanceof Interface) {
				result.add(recClock.getAssociatedModelObject());
			}
		} else if (modelObject instanceof Aal2Sig) {
			// The source is cast to the Iub termination type and followed from its virtual channel
			// through virtual path and ATM interface to the interface beneath, then mapped as for
			// ATM interfaces.
			IubTerminationImpl sig = (IubTerminationImpl) modelObject;
			ModelObject underlyingInterface = sig.getVirtualChannel().getVirtualPath().getAtminterface()
					.getAssociatedInterface();
			if (underlyingInterface instanceof ImaGroup) {
				Iterator<ImaLink> iterator = ((Collection<ImaLink>) (Collection) ((ImaGroup) underlyingInterface)
						.getImaLinks()).iterator();
				while (iterator.hasNext()) {
					ImaLink link = iterator.next();
					result.add(link.getPhysicalInterface());
				}
			} else {
				result.add(underlyingInterface);
			}
		} else if (modelObject instanceof CesPseudowireTunnelImpl) {
			// There will always be only one unit with multiple PDH interfaces
			Unit unit = null;
			// A tunnel alarm highlights the first unit, if one exists.
			HwModelGroup hwModelGroup = myModel.getModelRoot().getModelGroup(HwModelGroup.class);
			List units = hwModelGroup.getUnits();
			if (units.size() > 0) unit = (Unit) units.get(0);
			if (unit != null) {
				/**
				 * Highlight the full unit when alarm is seen at
				 * CesPseudowireImpl (synchronization alarm) or
				 * CesPseudowireTunnelImpl (tunnel alarms) level.
				 */
				result.add(unit);	
			}
		} else if (modelObject instanceof CesPseudowireImpl) {
			CesPseudowireImpl pseudo = ((CesPseudowireImpl) modelObject);
			// Nothing is highlighted when the pseudowire has no active PDH interface; otherwise
			// the same unit-type 19 or 22 rule as for PDH interfaces applies, using the first
			// unit.
			PdhInterface pdhIF = pseudo.getActivePdhIf();
			// There will always be only one unit with multiple PDH interfaces
			Unit unit = null;
			HwModelGroup hwModelGroup = myModel.getModelRoot().getModelGroup(HwModelGroup.class);
			List units = hwModelGroup.getUnits();
			if (units.size() > 0) unit = (Unit) units.get(0);
			if (pdhIF != null) {
				if (unit != null && (unit.getActualType() == 19
					|| unit.getActualType() == 22)) {
				result.add(unit);	
				} else result.add(pdhIF);
			}
		} else	{// For other alarms show all Network Element
			// Any other source type highlights the network element when one exists.
			HwModelGroup hwModelGroup = myModel.getModelRoot().getModelGroup(HwModelGroup.class);
			NetworkElement ne = hwModelGroup.getNetworkElement();
			if (ne != null) {
				result.add(ne);
			}
		}
		return result;
	}

}
