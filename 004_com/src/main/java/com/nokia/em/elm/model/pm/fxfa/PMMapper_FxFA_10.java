/*
 * Turns finished device operations into PM model objects. Capability responses become
 * MeasurementImpl objects carrying the name, nature, unit, supported operations, unit SDN, alarm
 * block name and the Q1 addressing values. Data responses become LongPerformanceValueImpl objects
 * whose device end time is moved back to the interval start. Each object gets an id built from its
 * fields. setModelGroup has to be called before map, because both branches use the group and its
 * model root. Any other response type, and the other map overloads, return null.
 */
package com.nokia.em.elm.model.pm.fxfa;

import com.nokia.em.elm.comm.q1.pm.Q1PmCapabilityBean;
import com.nokia.em.elm.comm.q1.pm.Q1PmDataBean;
import com.nokia.em.elm.comm.q1.pm.ReadPmDataOperation;
import com.nokia.em.elm.comm.q1.pm.RefreshPmCapabilitiesOperation;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.pm.LongPerformanceValueImpl;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.elm.model.pm.PerformanceDataType;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelDataValidator;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Mapper for Q1 protocol bean type objects into PM data interface. 
 * 
 */
public class PMMapper_FxFA_10 implements ModelDataMapper {

	/**
	 * The group is set through setModelGroup and is used for object construction and for unit
	 * lookups.
	 */
	private ElmPmModelGroupImpl_FxFA_10 modelGroup;

	public PMMapper_FxFA_10() {}
	
	public Collection map(ModelObjectImpl object) {
		return null;
	}

	public Collection<ModelObject> map(Object response) {
		// This stays null unless the response is one of the two handled operation types.
		List l = null;
		if(response instanceof RefreshPmCapabilitiesOperation) {
			RefreshPmCapabilitiesOperation op = (RefreshPmCapabilitiesOperation)response;
			l = new ArrayList();
			for (Iterator iter = ((List) op.getResponse()).iterator(); iter.hasNext();) {
				Q1PmCapabilityBean element = (Q1PmCapabilityBean) iter.next();
				MeasurementImpl impl = new MeasurementImpl(null, modelGroup);
				impl.setMeasurementName(element.getMeasurementCounterName());
				impl.setMeasurementNature(element.getMeasurementNature());
				impl.setDataType(convertToPerformanceUnit(element.getValueCoding()));
				impl.setSupportedOperations(element.getSupportedOperationList());
				
				// The owning unit is looked up by the capability's SDN in the model root, and it
				// must be there, because its block name is read directly.
				ElmUnit parentUnit = (ElmUnit)modelGroup.getModelRootImpl().getObject(element.getSdn());
				impl.setUnitSdn(element.getSdn());
				impl.setBlockName(parentUnit.getAlarmBlockName(element.getSb()));
				
				// The Q1 block number, counter number and both history depths are kept as decimal
				// strings under fixed keys.
				impl.putCommunicationData(MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_SB, String.valueOf(element.getSb()));
				impl.putCommunicationData(MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_MC, String.valueOf(element.getMeasurementCounterNumber()));
				impl.putCommunicationData(MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_15MIN_DEPTH, String.valueOf(element.getHistoryDepth15Min()));
				impl.putCommunicationData(MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_24H_DEPTH, String.valueOf(element.getHistoryDepth24h()));
				
				// The id is built only after the unit SDN, block name and measurement name are
				// set, because createObjectId concatenates those three.
				impl.setObjectId(createObjectId(impl));			
				l.add(impl);
			}
		}
		else if(response instanceof ReadPmDataOperation) {
			ReadPmDataOperation op = (ReadPmDataOperation)response;
			// One formatter in the default locale and time zone is used for every entry in this
			// response, and it formats only the id suffix.
			DateFormat df = DateFormat.getDateTimeInstance();
			l = new ArrayList();
			for (Iterator iter = ((List) op.getResponse()).iterator(); iter.hasNext();) {
				Q1PmDataBean element = (Q1PmDataBean) iter.next();
				PerformanceValue.Type type = PerformanceValue.Type.forOperation(element.getReadOperation());
				
				// When reading the measurements from the device
				// we expect to get the end time, and when we store
				// them in the model we expect the start time
				// (that is, when the measurement interval started).
				Calendar cal = Calendar.getInstance();
				// Setting GMT changes only the calendar's field view, because the instant comes
				// from setTimeInMillis.
				cal.setTimeZone(TimeZone.getTimeZone("GMT"));			
				long endTime = element.getTimestamp().getTime();
				// For example, a 15-minute value ending at 12:15:00 is stored with a start of
				// 12:00:00, 900000 ms earlier, and a 24-hour value is moved back 86400000 ms.
				long startTime = endTimeToStartTime(endTime,type);
				cal.setTimeInMillis(startTime);
				// If the read operation matches none of the three branches, the suffix stays null
				// and the id ends in "/null".
				String timeSuffix = null;
				if(element.getReadOperation().equals(Measurement.Operation.READ_CURRENT)) {
					timeSuffix = "CURRENT";
				}
				else if(element.getReadOperation().equals(Measurement.Operation.READ_15_MIN)) {
					timeSuffix = "15MIN/"+df.format(cal.getTime());
				}
				else if(element.getReadOperation().equals(Measurement.Operation.READ_24_HOUR)) {
					timeSuffix = "24H/"+df.format(cal.getTime());
				}
				
				LongPerformanceValueImpl pvp = new LongPerformanceValueImpl(null,modelGroup);
				pvp.setValue(element.getValue());
				pvp.setStartTime(cal);
				pvp.setStatus(element.getStatus());
				pvp.setMeasurementSdn(element.getMeasurementSdn());
				// Ids take the form SDN/CURRENT, SDN/15MIN/<start> or SDN/24H/<start>, so reading
				// the same interval again produces the same id.
				pvp.setObjectId(element.getMeasurementSdn()+"/"+timeSuffix);
				pvp.setValueType(type);
				l.add(pvp);
			}
		}
		return l;
	}


	/* Q1 uses end time for measurement history, start times are used in performance reporting by trs.model package. */
	private long endTimeToStartTime(long endTime, PerformanceValue.Type type) {
		// Any type other than the two averages, including CURRENT, keeps its device timestamp
		// unchanged.
		long startTime = endTime;
		switch (type) {

			case AVERAGE_15_MIN:
				startTime -= 15*60*1000;
				break;
			case AVERAGE_24_HOUR:
				// Both products stay within int range (900000 and 86400000), so the int-to-long
				// subtraction does not overflow.
				startTime -= 24*60*60*1000;
				break;
			default:
				break;
		}
		return startTime;
	}
	
	private PerformanceDataType convertToPerformanceUnit(int valueCoding) {
		// Any coding outside 0 to 15 leaves this null, and the measurement gets no data type.
		PerformanceDataType unit = null;
		switch (valueCoding) {
  			case 0: //counter
				unit = PerformanceDataType.COUNTER;
				break;
	    	case 1: //millisecond
				unit = PerformanceDataType.MILLISECOND;
				break;
	    	case 2: //second
				unit = PerformanceDataType.SECOND;
				break;
	    	case 3: //minute
				unit = PerformanceDataType.MINUTE;
				break;
	    	case 4: //dbm
				unit = PerformanceDataType.DBM;
				break;
	    	case 5: //kelvin 01
				unit = PerformanceDataType.KELVIN_01;
				break;
	    	case 6: //celsius 01
				unit = PerformanceDataType.CELSIUS_01;
				break;
	    	case 7: //fahrenheit 01
				unit = PerformanceDataType.FAHRENHEIT_01;
				break;
	    	case 8: //millivolt
				unit = PerformanceDataType.MILLIVOLT;
				break;
	    	case 9: //milliwatt
				unit = PerformanceDataType.MILLIWATT;
				break;
	    	case 10: //watt
				unit = PerformanceDataType.WATT;
				break;
	    	case 11: //milliampere
				unit = PerformanceDataType.MILLIAMPERE;
				break;
	    	case 12: //milliampere hour
				unit = PerformanceDataType.MILLIAMPEREHOUR;
				break;
	    	case 13: //ampere hour
				unit = PerformanceDataType.AMPEREHOUR;
				break;
	    	case 14: //watt second
				unit = PerformanceDataType.WATTSECOND;
				break;
	    	case 15: //kilowatt hour
				unit = PerformanceDataType.KILOWATTHOUR;
				break;
		}
		return unit;
	}


	public Collection map(ModelObjectImpl object1, ModelObjectImpl object2) {
		return null;
	}

	public Object createObjectId(ModelObjectImpl object) {
		
		// Objects that are not MeasurementImpl get a null id.
		String identity = null;
		if(object instanceof MeasurementImpl) {
			Measurement m = (Measurement)object;
			// No separator sits between the SDN and the block name, and a null block name is
			// written as "null".
			identity = m.getUnitSdn()+m.getBlockName()+"/"+m.getMeasurementName();
		}			
		return identity;
	}

	public void setModelGroup(ModelGroupImpl modelGroup) {
		// The group must be an ElmPmModelGroupImpl_FxFA_10, or the cast throws ClassCastException.
		this.modelGroup = (ElmPmModelGroupImpl_FxFA_10)modelGroup;		
	}

	public void createOfflineModel() {
	}

	public ModelDataValidator getDataValidator() {
		return null;
	}

	public void setDefaultValues(ModelObjectImpl object) {
	}
}
