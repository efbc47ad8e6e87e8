package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

/**
 * Event handling implementation relevant to Fetch (loading) Logging Categories
 * 
 */
public class FetchCategoriesState implements FaultLogState {

	// encoded messages, decoded once when the class is loaded
	private static final String[] errorMessages = new String[]{
		decode("\025ms{\027Z5x\0166jmG}:!L"), decode("A\016\b\3722XDB\017p9U\034xwH=L\032f\027`"), decode("\025q\fq\026>9/bx\f\036\006Q+!A\024`<{\024s"), decode("?y;/\005`mc\007{~\020`/[?\",\"\005}Y\023l;j"), decode("msg\004b`\020dB\035p*}7\010erE\"U/q\033{"), decode("Mbs~\036\\\036K-~qNC\020L/}; U\034o{l\025"), decode("qkni\r}\020,~e\030"), decode("\025B\2422\036\021\0240\024\007.E\002(\000\031\005.J\014I\036\bx \000U"), decode("\027ZyaDsrX$e41\025\023O1y\",\"\036\025?+HA\024zo")
	};

	/**
	 * XOR-decodes an encoded message with this class' key.
	 * 
	 * @param encoded
	 *            encoded message
	 * @return decoded, interned message
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 44;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 116;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Handle result of fetching logging categories operation
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @param categories
	 *            list of logging categories
	 * 
	 */
	@Override
	public void handleLoggingCategories(FaultLogContext context, List<TechLogFile> categories) {
		// update model, notify fetch success and change state to Idle
		context.setLogCategoriesModel(categories);
		context.notifyFetchLoggingCategoriesSuccess();
		context.setState(new IdleState());
	}

	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void updateLoggingCategories(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[4]);
	}

	/**
	 * Handle connection interruption
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 */

	@Override
	public void handleConnectionInterrupt(FaultLogContext context, ConnectionEvent conEvent) {
		// notify connection interrupt and change state to Idle
		context.notifyConnectionInterrupt(conEvent);
		context.setState(new IdleState());
	}


	/**
	 * Not allowed in this state
	 *
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void handleRecordsMessage(FaultLogContext context, int msgType, Map<Long, Long> records) {
		throw new IllegalStateException(errorMessages[2]);
	}



	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */

	@Override
	public void handleEvent(FaultLogContext context, FaultLogEvents.EventType evType, FaultLogEvents.EventData eventData) {
		throw new IllegalStateException(errorMessages[6]);
	}

	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void refreshFileCounts(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[8]);
	}

	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void listLogFiles(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[0]);
	}

	/**
	 * Get information if this state is suitable for enabling/disabling Connect
	 * control
	 * 
	 * @return false
	 */
	@Override
	public boolean isConnectEnabled() {
		return false;
	}

	/**
	 * Get information if logging categories are being fetched in this state
	 * 
	 * @return true
	 */
	@Override
	public boolean isFetchingCategories() {
		return true;
	}

	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void connect(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[1]);
	}

	/**
	 * Handle trigger save list of logging categories
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @throws IllegalStateException
	 */
	@Override
	public void saveLoggingCategories(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[5]);
	}
	
	/**
	 * Not allowed in this state
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @param sortedRecords
	 *            map of records
	 * @throws IllegalStateException
	 */
	@Override
	public void handleSortedRecords(FaultLogContext context,Map<Long, Long> sortedRecords) {
		throw new IllegalStateException(errorMessages[7]);
	}

	
	@Override
	public void handleCount(FaultLogContext context, int number) {
		throw new IllegalStateException(errorMessages[3]);
	}
	
	/**
	 * Handle failure of fetching logging categories
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @param msgType
	 *            failure message type
	 */
	@Override
	public void handleFailure(FaultLogContext context, int msgType) {
		if (68 == msgType) {
			context.notifyFetchLoggingCategoriesTimeoutFailure();
		} else if (85 == msgType) {
			context.notifyFetchLoggingCategoriesNoSnapshot();
		} else if (86 == msgType) {
			context.notifyFetchLoggingCategoriesFailure();
		}
		// to idle state
		context.setState(new IdleState());
	}

	/**
	 * Get information if logging categories are being saved in this state
	 * 
	 * @return false
	 */
	@Override
	public boolean isSavingCategories() {
		return false;
	}
}
