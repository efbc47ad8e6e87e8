/*
 * Sends one TFTP packet inside a Q1 command to the fixed FE target ID 0 on the current download
 * channel, and parses the reply as a TFTP packet. The payload is the menu command bytes, then a
 * four-byte length word, then the packet bytes. Unlike the SDN-based command, it has no SDN
 * resolution or far-end handling, and it falls back to channel 8 in the same way.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Exception;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.commons.lang.StringUtils;

public class XCSendTftpPacketCmd extends Q1CommandEx {

	private static final String TFTP_MENU_COMMAND = "k:11,1,9";
	private final TftpPacket packet;

	private static final byte[] MENUCOMMAND_BYTES = Q1Utils.getASCIIStringAsBytes(TFTP_MENU_COMMAND);

	private static final String Q1_FE_TARGET_STRING = "WP=FE,ID=0,CH={CH},IPD=0";

	public XCSendTftpPacketCmd(TftpPacket packett) {
		packet = packett;
	}

	@Override
	public final Object sendCommand(Q1Wrapper wrapper) throws PException {
		Object result = null;

		Q1CommandResponse response = sendPacket(wrapper, myComm.getSwDownloadChannelNumber());
		// A null response, or an error recorded on the wrapper, counts as a failed send.
		if ((response != null) && (wrapper.getError() == null)) {
			byte[] responseBytes = Q1Utils.getMapper(response).getResponseAsK();

			// An empty reply is not parsed and gives a null result.
			if (responseBytes.length > 0) {
				TftpPacket tftpPacket = AbstractTftpPacket.createPacket(responseBytes);

				if (tftpPacket instanceof ErrorPacket) {
					// last command related to Q1 failed
					final ErrorPacket errorPacket = (ErrorPacket) tftpPacket;

					// The device's error code and message go into the exception text; the error
					// packet itself is not kept.
					throw new PException(
										 "Sending TFTP packet failed, error code: " + errorPacket.getErrorCode()
												 + " Error message: " + errorPacket.getErrorMessage(),
										 2);
				}
				result = tftpPacket;
			} else {
				result = null;
			}

		} else {
			// Channel 8 is the last attempt; before it, the channel is switched and the send
			// repeated once, returning the retry's result.
			if (myComm.getSwDownloadChannelNumber() == 8) {
				if (wrapper.getError() instanceof Q1Exception) {
					throw ((Q1Exception) wrapper.getError());
				} else {
					throw new PException("Sending TFTP packet failed!", 2);
				}
			} else {// try channel 8
				// The new channel stays set on myComm, so later commands also use channel 8.
				myComm.setSwDownloadChannelNumber(8);
				result = sendCommand(wrapper);
			}
		}
		return result;
	}

	private Q1CommandResponse sendPacket(Q1Wrapper wrapper, int channel) {

		byte[] tftpByteArray = packet.getPacketBytes();

		int tftpLength = tftpByteArray.length;
		// Two fixed bytes come first, then the packet length in 16 bits, high byte first: a
		// 300-byte packet gives 0x00, 0x31, 0x01, 0x2C.
		byte[] lengthWord = new byte[] { 0x00, 0x31, (byte) (tftpLength >> 8), (byte) (tftpLength & 0xFF) };

		String target = StringUtils.replaceOnce(Q1_FE_TARGET_STRING, "{CH}", String.valueOf(channel));

		byte[] finalCommand = new byte[MENUCOMMAND_BYTES.length + lengthWord.length + tftpLength];

		// commandOffset tracks where each of the three parts starts in finalCommand.
		int commandOffset = 0;
		// # menu command
		System.arraycopy(MENUCOMMAND_BYTES, 0, finalCommand, commandOffset, MENUCOMMAND_BYTES.length);
		commandOffset += MENUCOMMAND_BYTES.length;

		// # length word
		System.arraycopy(lengthWord, 0, finalCommand, commandOffset, lengthWord.length);
		commandOffset += lengthWord.length;

		// # TFTP packet data
		System.arraycopy(tftpByteArray, 0, finalCommand, commandOffset, tftpByteArray.length);

		return wrapper.send(new Q1Command(target, finalCommand));

	}

	/**
	 * No cancel command is sent for a TFTP packet; null is returned.
	 */
	@Override
	protected final Object sendCancelCommand() {
		return null;
	}


}
