/*
 * Builds the XML body of a request that sets a DAC word from an int fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeDACWordRequest extends BTSMessage
{
	public ChangeDACWordRequest(int intSeqNbr, int intDACWord)
	{
		super(intSeqNbr);
		myDACWord = intDACWord;
	}

        public String getContent() {
		StringBuilder s = new StringBuilder();
                
                s.append("<ChangeDACWordRequest><_dacWord>");
                // The int is written as a signed decimal, so for example 2048 becomes
                // <_dacWord>2048</_dacWord>.
                s.append(myDACWord);
                s.append("</_dacWord></ChangeDACWordRequest>");
		return s.toString();
        }
                

	private int myDACWord;
}
