package com.nokia.em.bts.common.faultlog.states;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.faultlog.service.FaultLogContext;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.util.List;
import java.util.Map;

/**
 * Event handling implementation relevant to Save Logging Categories
 * 
 * 
 */
public class SaveCategoriesState implements FaultLogState {

	// encoded messages, decoded once when the class is loaded
	private static final String[] errorMessages = new String[]{
	    decode("|2\016+}\007,@{*b<M"), decode("|\r\004\r|H>]#+\020a\r~-H~;8\003.{!~[{2\005"), decode("|e/r\005m\016<3$\03331\034!W\032,\005!L\017*\"]7]>)\031k"), decode("L|M#\r./y+\00538\0374\0061\020?*X+*!+|\r\023r$\033-\0036"), decode("iy\037}K:55\0128x{?\03655,9\027g\037{\\2z\022i+=&"), decode("]+\r3X$j\034o\006{\032&4\027j\006p\\[l;Z+h>\0362\",\"\024:yU}v^h{$:"), decode("_#\r\027[%T#RY\003p8`\017\037_!\000\",\"6\022L\005M-\0177Q4\024!^\0340\034\030@p\006\032o3sS_cSw!r60"), decode("_y\n\032b\0323>.y,6c8iC{s)%(%/vF\003H;U0zXK\"&&"), decode("s\030V\027ug3p$r$\0000\033I")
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
					key = 122;
					break;
				case 1:
					key = 16;
					break;
				case 2:
					key = 112;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 110;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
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
		throw new IllegalStateException(errorMessages[7]);
	}

	@Override
	public void updateLoggingCategories(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[5]);
	}

	/**
	 * Get information if logging categories are being saved in this state
	 * 
	 * @return true
	 */
	@Override
	public boolean isSavingCategories() {
		return true;
	}

	/**
	 * Handle connection interruption
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 */
	@Override
	public void handleConnectionInterrupt(FaultLogContext context, ConnectionEvent conEvent) {
		// notify connection interruption and go back to Idle state
		context.notifyConnectionInterrupt(conEvent);
		context.setState(new IdleState());
	}

	/**
	 * Handle logging categories received after save
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @param categories
	 *            list of logging categories
	 */
	@Override
	public void handleLoggingCategories(FaultLogContext context, List<TechLogFile> categories) {
		// update model, notify save complete and change the state to Idle
		context.setLogCategoriesModel(categories);
		context.notifySaveLoggingCategoriesSuccess();
		context.setState(new IdleState());
	}

	
	@Override
	public boolean isConnectEnabled() {
		return false;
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
		throw new IllegalStateException(errorMessages[0]);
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
		throw new IllegalStateException(errorMessages[4]);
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
		throw new IllegalStateException(errorMessages[3]);
	}

    /**
	 * Get information if logging categories are being fetched in this state
	 *
	 * @return false
	 */
	@Override
	public boolean isFetchingCategories() {
			return false;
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
	public void connect(FaultLogContext context) {
		throw new IllegalStateException(errorMessages[8]);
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
	public void handleCount(FaultLogContext context, int number) {
		throw new IllegalStateException(errorMessages[1]);
	}
	
	/**
	 * Handle failure of saving logging categories
	 * 
	 * @param context
	 *            {@link FaultLogContext}
	 * @param msgType
	 *            failure message type
	 */
	@Override
	public void handleFailure(FaultLogContext context, int msgType) {
		if (68 == msgType) {
			context.notifySaveLoggingCategoriesTimeoutFailure();
		} else {
			context.notifySaveLoggingCategoriesFailure();
		}
		// back to Idle state
		context.setState(new IdleState());
	}
}
