/*
 * Runs a SendTftpPacketCmd as a non-cancellable model operation with unpredictable progress, and
 * exposes its reply as a TftpPacket.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

import java.util.Collection;

public class SendTftpPacketOperation extends Q1ModelOperationEx {

	public SendTftpPacketOperation(ModelGroupImpl apparatuses, TftpPacket packet, String targetSdn) {
		super(apparatuses, null, OPER_TYPE_NOT_DEFINED, new SendTftpPacketCmd(packet, targetSdn), "Send TFTP packet to " + targetSdn);

		this.myIsCancellable = false;
		this.getProgress()
			.setPredictable(false);

	}

	public TftpPacket getResponsePacket() {
		TftpPacket result = null;
		if (getResponse() instanceof TftpPacket) {
			result = (TftpPacket) getResponse();
		} else if (getResponse() instanceof Collection<?>) {
			// A collection response yields its first element, and an empty collection makes next()
			// throw NoSuchElementException; any other response type gives null.
			result = (TftpPacket) ((Collection<?>) getResponse()).iterator()
																 .next();
		}
		return result;
	}
}
