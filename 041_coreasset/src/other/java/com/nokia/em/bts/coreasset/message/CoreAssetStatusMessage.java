/*
 * A BtsMessage that carries a cell code and a timestamp supplied by the caller. describe joins the
 * two values with three fixed text pieces.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class CoreAssetStatusMessage extends BtsMessage {
	private int cellCode;
	private long timestamp;
	
	public CoreAssetStatusMessage(int messageType, int cellCode, long currentTimestamp) {
		super(messageType);
		this.cellCode = cellCode;
		// The timestamp is stored exactly as given; this class never reads the clock.
		this.timestamp = currentTimestamp;
	}
	
	public String describe() {
		StringBuilder sb = new StringBuilder();
		// The output order is strings[1], the cell code formatted by formatValue, strings[0], the
		// raw timestamp, then strings[2].
		sb.append(CoreAssetStatusMessage.strings[1]);
		sb.append(formatValue(cellCode));
		sb.append(CoreAssetStatusMessage.strings[0]);
		sb.append(timestamp);
		sb.append(CoreAssetStatusMessage.strings[2]);
		return sb.toString();
	}
	private static final int[] key1 = {
		94, 84, 108, 16, 16,
	};
	private static final String[] strings;
	static {
	
		String[] sa = new String[3];
		sa[0] = decode("");
		sa[1] = decode("");
		sa[2] = decode("");
		strings = sa;
	}

	// Decodes an XOR-masked string constant.
	private static String decode(String config) {
		char[] ca = config.toCharArray();
		
		for(int x = 0; ca.length > x; x++) {
			ca[x] ^= key1[x%5];
		}
		
		return new String(ca).intern();
	}
}
