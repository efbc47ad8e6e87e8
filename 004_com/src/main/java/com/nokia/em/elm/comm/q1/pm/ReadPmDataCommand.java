/*
 * Reads performance data for one measurement. It builds a single K command from the measurement's
 * unit SDN, sub-board and counter number plus the requested operation, sends it to that unit's FE,
 * and maps the response into data beans. Counter-nature measurements are mapped to the unsigned
 * bean, others to the signed one. Each bean is stamped with the measurement's object id and the
 * operation; a send error or null response yields an empty list.
 */
package com.nokia.em.elm.comm.q1.pm;

import com.nokia.em.elm.comm.q1.Q1Bean;
import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.MeasurementImpl;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;

import java.util.ArrayList;
import java.util.List;

class ReadPmDataCommand extends Q1CommandEx {

    private final Measurement.Operation operation;
    private final MeasurementImpl measurementToRead;
    
    ReadPmDataCommand(final MeasurementImpl measurementToRead, final Measurement.Operation operation) {
    	// Only the measurement is checked; a null operation makes the switch in getOperationCode
    	// throw NullPointerException.
    	if (measurementToRead == null) {
    		throw new IllegalArgumentException("Needed parameter (Measurement) was null!");
    	}
		this.measurementToRead = measurementToRead;
		this.operation = operation;
	}
    
	@Override
	protected Object sendCommand(final Q1Wrapper q1wrap) {
		List<Q1PmDataBean> beanList = new ArrayList<Q1PmDataBean>();
		int feIndex = myComm.getFeBySDN(measurementToRead.getUnitSdn());
		if (feIndex == -1 && measurementToRead == null) {
			return beanList;
		}
		
		// Sub-board and counter number come from the measurement's communication data as decimal
		// strings; a missing or non-numeric entry throws NumberFormatException.
		final int sb = Integer.parseInt(
				measurementToRead.getCommunicationData(
						MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_SB));
		final String k1 = "k:15,1," + sb + ",";
		final String fe = Q1CommandFactory.getFeTargetString(feIndex);
		final int operationCode = getOperationCode(operation);
		
		final int measurementCounterNumber = Integer.parseInt(
				measurementToRead.getCommunicationData(
						MeasurementImpl.COMMUNICATION_DATA_KEY_Q1_MC));
		
		// For sub-board 2, counter 7 and READ_24_HOUR the text is k:15,1,2,7,7,2,0; the counter
		// number appears twice.
		Q1Command q1com = new Q1Command(fe, Q1Utils.getQ1Bytes(
                k1 + measurementCounterNumber + "," +
                measurementCounterNumber + "," +
                operationCode + "," + 0));
		Q1CommandResponse response = q1wrap.send(q1com);
		if (q1wrap.getError() != null || response == null) {
			return beanList;
		}
		
		final Q1BeanMapper mapper = Q1Utils.getMapper(response);
		List<Q1Bean> bl;
		if (measurementToRead.getMeasurementNature() == Measurement.Nature.COUNTER) {
			bl = mapper.getBeans(Q1PmUnsignedDataBean.class.getName());
		} else {
			bl = mapper.getBeans(Q1PmDataBean.class.getName());
		}
		
		for (Q1Bean b : bl) {
			Q1PmDataBean dataBean = (Q1PmDataBean) b;
			dataBean.setMeasurementSdn((String) measurementToRead.getObjectId());
			dataBean.setReadOperation(operation);
			beanList.add(dataBean);
		}
		
		return beanList;
	}

	/**
	 * Maps the five operations to codes 1 to 5; -1 remains only for a value not listed.
	 */
	private int getOperationCode(final Measurement.Operation operation) {
		int operationCode = -1;
        switch(operation) {
        case READ_15_MIN:
        	operationCode = 1;
        	break;
        case READ_24_HOUR:
        	operationCode = 2;
        	break;
        case READ_CURRENT:
        	operationCode = 3;
        	break;
        case READ_AND_RESET:
        	operationCode = 4;
        	break;
        case RESET:
        	operationCode = 5;
        	break;
        }
        return operationCode ;
	}
	@Override
	protected Object sendCancelCommand() {
		return null;
	}

}
