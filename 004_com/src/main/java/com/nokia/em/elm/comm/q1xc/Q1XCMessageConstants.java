/*
 * Shared constants for the Q1XC messages. AttachmentMode maps the wire id to how a message's
 * attachment is carried.
 */
package com.nokia.em.elm.comm.q1xc;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;

/**
 * Common stuff used by Q1XCCommunicator and its subclasses
 */
public interface Q1XCMessageConstants {

    String CHARSET = "utf-8";
    int MAX_Q1_MESSAGE_LENGTH = 900;

    /**
     * Target string for FE id 0.
     */
    String WAYPOINT = Q1CommandFactory.getFeTargetString(0);
    public static final int USER_LENGTH = 20;
    public static final int MD5_HASH_LENGTH = 16;
    
	public enum AttachmentMode {
		NO_ATTACHMENT(0),
		INCLUDED(1),
		USE_TFTP(2);
		
		int id;
		
		AttachmentMode(int id) {
			this.id = id;
		}
		
	
		/**
		 * Linear scan over the values; an id with no match returns null, so callers must handle
		 * null.
		 */
		static AttachmentMode forId(int id) {
			for (AttachmentMode attachmentMode : values()) {
				if (attachmentMode.id == id) {
					return attachmentMode;
				}
			}
			return null;
		}
	}

}
