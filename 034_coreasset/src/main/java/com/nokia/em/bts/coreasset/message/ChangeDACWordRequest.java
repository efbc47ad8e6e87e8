/*
 * Builds an outbound request that carries a DAC word value, optionally aimed at one unit, and
 * writes it as XML in getContent.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

import java.util.Optional;

public class ChangeDACWordRequest extends BTSMessage {

	private int myDACWord;

	/**
	 * Stays empty for the two shorter constructors, so no <_unitId> element is written; only the
	 * four-argument constructor fills it, with the int in decimal.
	 */
	private Optional<String> myUnitId = Optional.empty();

	public ChangeDACWordRequest(int intSeqNbr, int intDACWord) {
		super(intSeqNbr);
		myDACWord = intDACWord;
	}

	public ChangeDACWordRequest(int intSeqNbr, int intDACWord,
			BTSMessage.Type type) {
		super(intSeqNbr, type);
		myDACWord = intDACWord;
	}

	public ChangeDACWordRequest(int intSeqNbr, int intDACWord,
			BTSMessage.Type type, int unitId) {
		this(intSeqNbr, intDACWord, type);
		this.myUnitId = Optional.of(Integer.toString(unitId));
	}

	public String getContent() {
		StringBuilder sb = new StringBuilder();
		sb.append("<ChangeDACWordRequest>");
		// Example: DAC word 512 and unit 3 give
		// <ChangeDACWordRequest><_unitId>3</_unitId><_dacWord>512</_dacWord></ChangeDACWordRequest>.
		myUnitId.ifPresent((unitId) -> sb.append("<_unitId>" + unitId + "</_unitId>"));
		sb.append("<_dacWord>" + myDACWord + "</_dacWord>");
		sb.append("</ChangeDACWordRequest>");
		return sb.toString();
	}
}
