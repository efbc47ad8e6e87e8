/*
 * Builds an XML request that sets an object's blocking state. The object id is written as its
 * decimal number, while the object type and the blocking state are each passed through valueOf
 * before being placed in their elements.
 */
package com.nokia.em.bts.coreasset.message;

public class ChangeObjectBlockingStateRequest extends BTSMessage {

	/**
	 * Constructor builds the coded message
	 * 
	 * @param messageId
	 *            the message id
	 */
	public ChangeObjectBlockingStateRequest(int messageId, int configObjectId,
			int configObjectType, int blockingState) {
		super(messageId);
		setCodedMessage(getXMLVersion() + "<BTSMessage>"
				+ createBTSMessageHdr()
				+ "<ChangeObjectBlockingStateRequest>"
				+ "<_configObjectId>" + configObjectId + "</_configObjectId>"
				+ "<_configObjectType>" + valueOf(configObjectType) + "</_configObjectType>"
				+ "<_blockingState>" + valueOf(blockingState) + "</_blockingState>" + "</ChangeObjectBlockingStateRequest></BTSMessage>");

	}

}
