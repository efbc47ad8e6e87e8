/*
 * Turns finished alarm read operations into changes on a polling alarm group. For an active-alarm
 * read, map may clear the group, then merges the current alarms from the RAML reply and starts the
 * group if it is not running. For a log read, it sorts the entries by notification id, merges them
 * and advances the latest event id. Both paths build entries with createAlarmItemFromRamlItem and
 * look them up in the model root by "Alarm-" plus the alarm id. When the reply holds the expected
 * managed object, they also mark the group complete and fire at most one change event.
 */
package com.nokia.em.elm.model.alarms.xc.r21;

import com.nokia.em.elm.RamlUtils;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.xc.XCCommandResponse;
import com.nokia.em.elm.model.SoapModelOperation;
import com.nokia.em.elm.model.alarms.PollingAlarmModelGroupImpl;
import com.nokia.em.elm.model.hw.ElmHwModelGroupImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntry;
import com.nokia.em.poseidon.trs.model.alarm.AlarmEntryImpl;
import com.nokia.em.poseidon.trs.model.hw.HwModelGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FMMapper_XC_21 implements ModelDataMapper {

	private static final String ALARM_SEVERITY_CRITICAL = "critical";
	private static final String ALARM_SEVERITY_MAJOR = "major";
	private static final String ALARM_SEVERITY_MINOR = "minor";
	private static final String ALARM_SEVERITY_WARNING = "warning";
	private static final String ALARM_SEVERITY_CLEARED = "cleared";

	private static final String ALARM_TYPE_COMMUNICATION = "communicationsAlarm";
	private static final String ALARM_TYPE_ENVIRONMENTAL = "environmentalAlarm";
	private static final String ALARM_TYPE_EQUIPMENT = "equipmentAlarm";
	private static final String ALARM_TYPE_PROCESSING_ERROR = "processingErrorAlarm";
	private static final String ALARM_TYPE_QOS = "qualityOfServiceAlarm";
	
	/**
	 * Parses the space-separated timestamp form, e.g. 2009-03-31 10:28:38, in the default time
	 * zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Set by setModelGroup, and every mapping path dereferences it, so setModelGroup must run
	 * before map.
	 */
	private  PollingAlarmModelGroupImpl modelGroup;
	
	@Override
	public Object createObjectId(ModelObjectImpl modelObject) {
		return null;
	}

	@Override
	public Collection map(Object object) {
		// Nothing is ever added, so callers always get an empty list; the effects go straight into
		// the model group.
		ArrayList result = new ArrayList();
        if ((object instanceof ModelOperationImpl))
        {
            ModelOperationImpl o = (ModelOperationImpl)object;
            if (o.isSuccessful())
            {
            	if (object instanceof MWRGetActiveAlarmsOperation) {
            		// check if full refresh ... then clear values
            		if (((MWRGetActiveAlarmsOperation)object).isFullRefresh()) {
            			modelGroup.clear();
            		}
					// If the reply yields no RAML file the merge is skipped, but the group is
					// still started below.
					XCCommandResponse response = (XCCommandResponse)((SoapModelOperation)object).getResponse();
					RAMLFile fault = RamlUtils.getRamlFile(response.getResponse());
					if (fault != null){
						handleActiveAlarmResponse(fault);
					}
					// if the group is not running 
					// it will be started here
					if (!modelGroup.isRunning()) {
						modelGroup.start();
					}
				} else if (object instanceof MWRGetFaultEventLogOperation) {
					XCCommandResponse response = (XCCommandResponse)((SoapModelOperation)object).getResponse();
					RAMLFile fault = RamlUtils.getRamlFile(response.getResponse());
					if (fault != null){
						handleAlarmLogResponse(fault);
					}
				}
            }
        }
        return result;
	}

	private void handleAlarmLogResponse(RAMLFile fault) {
		RAMLManagedObject xcAlarmMO = RamlUtils.getFirstManagedObjectByClass(fault, "XCAL");
		if (xcAlarmMO != null) {
			RAMLItemList alarmList = (RAMLItemList) xcAlarmMO.getList("AlarmLog");
			boolean modelHasChanged = false;
			if (alarmList != null){
				Vector logItems = alarmList.getItems();
				// Sorts ascending by numeric notifId so later events for one alarm are applied
				// after earlier ones, e.g. 7 before 12 even though "12" comes first as text; a
				// non-numeric notifId throws NumberFormatException.
				Collections.sort(logItems, new Comparator(){
					@Override
					public int compare(Object first, Object second) {
						RAMLItem itemA = (RAMLItem)first;
						RAMLItem itemB = (RAMLItem)second;
						String valueA = itemA.getParameter("notifId").getValue();
						String valueB = itemB.getParameter("notifId").getValue();
						return new Integer(Integer.parseInt(valueA)).compareTo(new Integer(Integer.parseInt(valueB)));
					} 
				});
				// Stays 0 when the log has no items; the latest event id is then kept as it is.
				long currentMaxEventId = 0;
				for ( Object o : logItems){
					RAMLItem alarmEntry = (RAMLItem)o;
					AlarmEntryImpl newEntry = createAlarmItemFromRamlItem(alarmEntry);
					AlarmEntryImpl existingAlarm = (AlarmEntryImpl) modelGroup.getModelRootImpl().getObject(newEntry.getObjectId());
					// An unseen active entry is always added, while an unseen inactive entry is
					// kept only with warning severity.
					if ( existingAlarm ==null) {
						if (newEntry.isActive()) {
							modelGroup.addActiveAlarm(newEntry);
							modelGroup.getModelRootImpl().addObject(newEntry);
							modelHasChanged = true;
						} else {
							// inactive alarms should not be added to model
							// unless they have warning level
							if (newEntry.getSeverity() == AlarmEntry.SEVERITY_WARNING) {
								modelGroup.addInactiveAlarm(newEntry);
								modelGroup.getModelRootImpl().addObject(newEntry);
								modelHasChanged = true;
							}
						}
					} else {
						// Only the active-to-inactive change of a known alarm is applied: the
						// alarm moves to the inactive list with the log entry's clear time and any
						// non-blank additional info. Every other combination leaves the model
						// untouched.
						if (existingAlarm.isActive() && !newEntry.isActive()) {
							modelGroup.removeActiveAlarm(existingAlarm);
							// the clear time of the log entry is its event time
							existingAlarm.setClearTimeImpl(newEntry.getClearTime());
							if (StringUtils.isNotBlank(newEntry.getValue("alarmAdditionalInfo1").toString())) {
								existingAlarm.setValue("alarmAdditionalInfo1", newEntry.getValue("alarmAdditionalInfo1"));
							}
							modelGroup.addInactiveAlarm(existingAlarm);
							modelHasChanged = true;
						}
					}
					// even if alarm is not something we would want to add to the model
					// we still need to handle the events
					long notifyId = Long.valueOf(alarmEntry.getParameter("notifId").getValue());
					if (notifyId > currentMaxEventId) {
						currentMaxEventId = notifyId;
					}
				}
				if (currentMaxEventId > 0) {
					// Because the items are sorted, this is the last item's id, e.g. ids 5, 9, 14
					// store 14.
					modelGroup.setLatestEventId(currentMaxEventId);
				}
			} 
			// Complete is set even when the AlarmLog list is absent, as long as the XCAL object
			// exists.
			modelGroup.setComplete(true);
			if (modelHasChanged) {
				modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
			}
		}
	}

	private void handleActiveAlarmResponse(RAMLFile fault) {
		// Current alarms are read from the first "XCCA" managed object; without it nothing
		// changes, not even the complete flag.
		RAMLManagedObject xcAlarmMO = RamlUtils.getFirstManagedObjectByClass(fault, "XCCA");
		if (xcAlarmMO != null) {
			boolean modelHasChanged = false;
			RAMLItemList alarmList = (RAMLItemList) xcAlarmMO.getList("CurrentAlarms");
			if (alarmList != null){
				for ( Object o : alarmList.getItems()){
					RAMLItem alarmEntry = (RAMLItem)o;
					AlarmEntryImpl newEntry = createAlarmItemFromRamlItem(alarmEntry);
					AlarmEntryImpl existingAlarm = (AlarmEntryImpl) modelGroup.getModelRootImpl().getObject(newEntry.getObjectId());
					// This merge only adds or updates, so alarms absent from the reply stay unless
					// a full refresh cleared the group first.
					if ( existingAlarm ==null) {
						modelGroup.addActiveAlarm(newEntry);
						modelGroup.getModelRootImpl().addObject(newEntry);
						modelHasChanged = true;
					} else {
						// check if additional info has changed
						String newInfo = (String)newEntry.getValue("alarmAdditionalInfo1");
						String oldInfo = (String)existingAlarm.getValue("alarmAdditionalInfo1");
						if (!newInfo.equals(oldInfo)) { 
							// replace the active alarm with a copy carrying the new additional info
							AlarmEntryImpl copyEntry = copyAlarmEntry(existingAlarm);
							copyEntry.setValue("alarmAdditionalInfo1", newInfo);
							copyEntry.clearCopyFlag();
							modelGroup.removeActiveAlarm(existingAlarm);
							modelGroup.addActiveAlarm(copyEntry);
							modelGroup.getModelRootImpl().addObject(copyEntry);
							modelHasChanged = true;
						}
					}
				}
			} 
			modelGroup.setComplete(true);
			if (modelHasChanged) {
				modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
			}
		}
	}

	/**
	 * Builds a new entry from one RAML alarm item using fixed parameter names. The entry's
	 * alarmAdditionalInfo1 holds additionalText and alarmAdditionalInfo2 holds additionalText1. A
	 * "cleared" severity sets only the clear time and leaves the severity unset. Warnings also
	 * take the event time as clear time. The object id is "Alarm-" plus alarmId, e.g. alarm 42
	 * gives "Alarm-42".
	 */
	private AlarmEntryImpl createAlarmItemFromRamlItem(RAMLItem alarmEntry) {
		String elementSDN = alarmEntry.getParameter("systemDN").getValue();
		String additionalInfo1 = alarmEntry.getParameter("additionalText1").getValue();
		String specProblem = alarmEntry.getParameter("specificProblem").getValue();
		String timeString = alarmEntry.getParameter("eventTime").getValue();
		String alarmId = alarmEntry.getParameter("alarmId").getValue();
		String eventType = alarmEntry.getParameter("eventType").getValue();
		String alarmText = alarmEntry.getParameter("alarmText").getValue();
		String severity = alarmEntry.getParameter("perceivedSeverity").getValue();
		String probCause = alarmEntry.getParameter("probableCause").getValue();
		String notificationId = alarmEntry.getParameter("notifId").getValue();
		
		// Each text passes through convertTabs, which throws on null, so these parameters must
		// carry a value.
		alarmText = convertTabs(alarmText);
		String additionalInfo2 = alarmEntry.getParameter("additionalText").getValue();
		additionalInfo2 = convertTabs(additionalInfo2);
		additionalInfo1 = convertTabs(additionalInfo1);
		boolean isCleared = ALARM_SEVERITY_CLEARED.equals(severity);
		
		AlarmEntryImpl entry = new AlarmEntryImpl(null, modelGroup);
		entry.setValue("alarmAdditionalInfo1", additionalInfo2);
		entry.setValue("alarmAdditionalInfo2", additionalInfo1);
		// specificProblem must be a decimal long, or NumberFormatException propagates out of map.
		entry.setCodeImpl(Long.parseLong(specProblem));
		entry.setSourceImpl(elementSDN);
		entry.setSourceObjectIdImpl(getAlarmOwner(elementSDN));
		entry.setTextImpl(alarmText);
		
		entry.setTypeImpl(getAlarmType(eventType));
		Calendar calendar = Calendar.getInstance();
		// cater for case where same alarm message will come in two different time formats
		if (timeString.contains("T")){
			// two different formats for the alarm timestamps:
			// 2009-03-31T10:28:38Z
			// or
			// 2009-03-31 10:28:38
			DatatypeFactory factory = null;
			// The "T" form is parsed as an XML date-time and keeps any zone in the string; if no
			// datatype factory can be created, the calendar stays at the current time.
			try {
				factory = DatatypeFactory.newInstance();
				XMLGregorianCalendar gcal = factory.newXMLGregorianCalendar(timeString);
				calendar = gcal.toGregorianCalendar();
			} catch (DatatypeConfigurationException e) {
				Logger.getLogger(getClass()).error("Exception Occured, cannot create Xerces datatype factory", e);
			}
		} else {
			try {
				// A string that fits neither form leaves the calendar at the current time, because
				// the ParseException is swallowed.
				calendar.setTime(DATE_FORMAT.parse(timeString));
			} catch (ParseException e) {
			}
		}
		entry.setTimeImpl(calendar);
		// A cleared item records its event time as the clear time and never receives a severity.
		if (isCleared) {
			entry.setClearTimeImpl(calendar);
		} else {
			entry.setSeverityImpl(getSeverity(severity));
		}
		// warnings get the event time as clear time
		if (entry.getSeverity()==AlarmEntry.SEVERITY_WARNING) {
			entry.setClearTimeImpl(calendar);
		}
		entry.setObjectId("Alarm-"+alarmId);
		entry.clearCopyFlag();
		return entry;
	}
	
	/**
	 * Walks up the SDN with SDNParser.getParent until the hardware model has a unit for it. It
	 * stops at "FHXC-1" in any letter case, or at the empty string, which is returned when no
	 * ancestor matches. The model root must hold a HwModelGroup of type ElmHwModelGroupImpl.
	 */
	private Object getAlarmOwner(String elementSDN) {
		String owner = elementSDN;
		// alarm source might be too low in hierarchy where elements are not 
		// present in the hardware model. We must use the parent SDN then
		ElmHwModelGroupImpl modelGroup = (ElmHwModelGroupImpl) this.modelGroup.getModelRootImpl().getModelGroup(HwModelGroup.class);
		while(!owner.equals("") && modelGroup.getUnitBySDN(owner)==null) {
			if (owner.equalsIgnoreCase("FHXC-1")) {
				break;
			}
			owner = SDNParser.getParent(owner);
		}
		return owner;
	}

	/**
	 * Maps the five event types to codes 1 to 5 in constant order; blank or unknown types give 0.
	 */
	private int getAlarmType(String eventType) {
		int type = 0;
		if (!StringUtils.isBlank(eventType))
        {
			if (eventType.equals(ALARM_TYPE_COMMUNICATION)) {
				type = 1;
			} else if (eventType.equals(ALARM_TYPE_ENVIRONMENTAL)) {
				type = 2;
			} else if (eventType.equals(ALARM_TYPE_EQUIPMENT)) {
				type = 3;
			} else if (eventType.equals(ALARM_TYPE_PROCESSING_ERROR)) {
				type = 4;
			} else if (eventType.equals(ALARM_TYPE_QOS)) {
				type = 5;
			}
        }
		return type;
	}

	/**
	 * Only exact lower-case matches count: "Major", a blank value or "cleared" all give
	 * SEVERITY_UNKNOWN.
	 */
	private int getSeverity(String perceivedSeverity) {
		int severity = AlarmEntry.SEVERITY_UNKNOWN;
		if (!StringUtils.isBlank(perceivedSeverity))
        {
			if (perceivedSeverity.equals(ALARM_SEVERITY_CRITICAL)) {
				severity = AlarmEntry.SEVERITY_CRITICAL;
			} else if (perceivedSeverity.equals(ALARM_SEVERITY_MAJOR)) {
				severity = AlarmEntry.SEVERITY_MAJOR;
			} else if (perceivedSeverity.equals(ALARM_SEVERITY_MINOR)) {
				severity = AlarmEntry.SEVERITY_MINOR;
			} else if (perceivedSeverity.equals(ALARM_SEVERITY_WARNING)) {
				severity = AlarmEntry.SEVERITY_WARNING;
			}
        }
		return severity;
	}

	/**
	 * The remaining ModelDataMapper hooks return null or do nothing, since this mapper only reads
	 * alarms.
	 */
	@Override
	public ModelDataValidator getDataValidator() {
		return null;
	}

	@Override
	public Collection map(ModelObjectImpl modelObject) {
		return null;
	}

	@Override
	public Collection map(ModelObjectImpl modelObject, ModelObjectImpl newModelObject) {
		return null;
	}

	@Override
	public void setDefaultValues(ModelObjectImpl modelObject) {
	}

	@Override
	public void setModelGroup(ModelGroupImpl modelGroup) {
		this.modelGroup = (PollingAlarmModelGroupImpl) modelGroup;
	}

	@Override
	public void createOfflineModel() {
	}

	protected String convertTabs(String alarmText) {
		// Every tab becomes a newline, e.g. "a\tb" becomes two lines.
		return alarmText.replace("\t", "\n");
	}
	
	protected AlarmEntryImpl copyAlarmEntry( AlarmEntryImpl source) {
		// The new entry is attached to this mapper's group and carries the source's values and
		// object id.
		AlarmEntryImpl newEntry = new AlarmEntryImpl(null,modelGroup);
		newEntry.setValues(source.getValues());
		newEntry.setObjectId(source.getObjectId());
		return newEntry; 
	}
			
}
