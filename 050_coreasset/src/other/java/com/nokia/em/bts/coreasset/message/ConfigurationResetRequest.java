/*
 * Builds the XML body of a configuration reset request, with an optional id.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ConfigurationResetRequest extends BTSMessage
{
	public ConfigurationResetRequest(int intSeqNbr)
	{
		super(intSeqNbr);
		// -1 marks the no-id case that getContent checks for.
		myId = -1;
	}

	public ConfigurationResetRequest(int intSeqNbr, int id)
	{
		super(intSeqNbr);
		myId = id;
	}

        public String getContent() {
		StringBuilder s = new StringBuilder();
                
                // Any negative id, not only -1, yields the empty element. Id 0 is still written,
                // as <_id>0</_id>.
                if (myId >= 0) {
                    s.append("<ConfigurationResetRequest><_id>");
                    s.append(myId);
                    s.append("</_id></ConfigurationResetRequest>");
                } else {
                    s.append("<ConfigurationResetRequest/>");
                }
		return s.toString();
        }
                

	private int myId;
}
