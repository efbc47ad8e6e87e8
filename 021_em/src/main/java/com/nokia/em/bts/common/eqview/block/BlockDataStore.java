package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for holding all blocking/unblocking operations that have not yet been sent to the BTS.
 * 
 */
public class BlockDataStore {
	/**
	 * All state is static, so pending operations are shared across the whole application until
	 * they are removed or cleared.
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
	/**
	 * Maps an object key to a text of pending operations. Repeated operations on the same key are
	 * joined into one entry.
	 */
	protected static Map<String, String> myOperations = new HashMap<String, String>();
	/**
	 * A single listener instance is reused, so the same object is added and removed each time.
	 */
	private static final DataSaveStatusListener theDataSaveStatusListener = new BlockStatus();

	
	/**
	 * Returns operations not sent to BTS, converted to {@link DataSaveStatus}.
	 * @return Unsaved block/unblock ops
	 */
	public static DataSaveStatus isAnyNotSentBlockOperations() {
		final DataSaveStatus status = new DataSaveStatus();
		// An empty store returns a fresh status with no details added.
		if (myOperations.size() > 0) {
			status.setDataSaved(false);
			final SaveDetail saveDetail = new SaveDetail(theRB.getString("BU.PlainExitModuleBTSMgrMessage_Text"));
			status.addDetail(saveDetail);
		}
		return status;
	}

	/**
	 * Adds an operation.
	 * 
	 * @param key
	 *            Operations key
	 * @param oper
	 *            Operation
	 */
	public static void addNotSentOperation(final String key, final String oper) {
		if (myOperations.containsKey(key))
			updateOperation(key, oper);
		else
			myOperations.put(key, oper);
		
		// The listener is added on every call, not only the first; this relies on the application
		// ignoring duplicates.
		StaticInfo.getBTSApplication().addDataSaveStatusListener(theDataSaveStatusListener);
	}

	/**
	 * Removes Operation specified by key.
	 * 
	 * @param key
	 *            Operation's key
	 */
	public static void removeOperation(final String key) {
		if (myOperations.containsKey(key))
			myOperations.remove(key);
		// The listener is removed once the last operation goes, even if the key was not present.
		if (myOperations.size() == 0)
			StaticInfo.getBTSApplication().removeDataSaveStatusListener(theDataSaveStatusListener);
	}

	public static void clear() {
		// Unlike removeOperation, this does not unregister the save-status listener.
		myOperations.clear();
	}

	/**
	 * Appends the given operation to the one already stored under the key.
	 * 
	 * @param key
	 *            key
	 * @param operation
	 *            operation
	 */
	private static void updateOperation(String key, String operation) {
		// Example: an existing "Block" updated with "Unblock" becomes "Block" plus the localised
		// comma, then a space and "Unblock".
		String newOperation = myOperations.get(key)
				+ theRB.getString("BU.BlockingComma_Text") + " " + operation;
		myOperations.put(key, newOperation);
	}
	
	private static class BlockStatus implements DataSaveStatusListener {
		public DataSaveStatus reportSaveStatus() {
			return BlockDataStore.isAnyNotSentBlockOperations();
		}
	}
}
