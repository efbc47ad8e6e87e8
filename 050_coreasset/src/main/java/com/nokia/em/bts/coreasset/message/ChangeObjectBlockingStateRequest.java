/*
 * Builds the XML body of a request that sets the blocking state of one configuration object, from
 * three ints fixed at construction.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSMessage;

public class ChangeObjectBlockingStateRequest extends BTSMessage
{
    public ChangeObjectBlockingStateRequest(int intSeqNbr, int intConfigObjectId, int intConfigObjectType,
	    int intBlockingState)
    {
	super(intSeqNbr);
	myId = intConfigObjectId;
	myDBType = intConfigObjectType;
	myState = intBlockingState;
    }

    @Override
    public String getContent() {
	StringBuilder s = new StringBuilder();

	s.append("<ChangeObjectBlockingStateRequest><_configObjectId>");
	// The id is appended as a plain decimal number, while the type and state below go through the
	// inherited valueOf conversion.
	s.append(myId);
	s.append("</_configObjectId><_configObjectType>");
	s.append(valueOf(myDBType));
	s.append("</_configObjectType><_blockingState>");
	s.append(valueOf(myState));
	s.append("</_blockingState></ChangeObjectBlockingStateRequest>");
	return s.toString();
    }

    private int myId;
    private int myDBType;
    private int myState;
}
