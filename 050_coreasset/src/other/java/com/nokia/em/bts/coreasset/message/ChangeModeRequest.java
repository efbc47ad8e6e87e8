/*
 * Builds a fixed XML request body that always asks for master mode; only the sequence number
 * varies.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeModeRequest extends BTSMessage
{
	public ChangeModeRequest(int intSeqNbr)
	{
		super(intSeqNbr);
	}

	@Override
	public String getContent() {
		return "<ChangeModeRequest><_mode>master</_mode></ChangeModeRequest>";
	}
}
