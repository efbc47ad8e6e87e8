/*
 * Wraps one TFTP packet in a Q1 command, sends it to the FE resolved from the target SDN, and
 * turns the reply from getResponseAsK back into a TFTP packet. The payload is the menu command
 * bytes, then a four-byte length word, then the packet bytes. A write request to a far-end SDN is
 * sent after a preparatory command. A failed send switches the shared download channel to 8 and
 * retries. An error packet reply is thrown as PException.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Exception;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.commons.lang.StringUtils;

public class SendTftpPacketCmd extends Q1CommandEx {

	private static final String TFTP_MENU_COMMAND = "k:11,1,9";
	private final TftpPacket packet;
	private final String targetSdn;

	private static final byte[] commandByteArray = Q1Utils.getASCIIStringAsBytes(TFTP_MENU_COMMAND);

	private static final String Q1_FE_TARGET_STRING = "WP=FE,ID={FE},CH={CH},IPD=0";


	public SendTftpPacketCmd(TftpPacket packett, String targetSdn) {
		packet = packett;
		this.targetSdn = targetSdn;
	}

	@Override
	public final Object sendCommand(Q1Wrapper wrapper) throws PException {
		Object result = null;

		// A result of -1 skips sending, and the call returns null, though the far-end preparation
		// below still runs first.
		int fe = myComm.getFeBySDN(targetSdn);
		if ((CommonSdns.isFarEndSdn(targetSdn)) && (packet.getPacketType() == TftpPacket.PacketType.WRITE_REQUEST)) {
			// prepare the local unit before a far-end write request
			String meCommand = "k:20,3,1,8";
			String feTarget = Q1CommandFactory.getFeTargetString(126);
			wrapper.send(new Q1Command(feTarget, Q1Utils.getQ1Bytes(meCommand)));
		}
		if (fe != -1) {
			Q1CommandResponse response = sendPacket(wrapper, fe, myComm.getSwDownloadChannelNumber());
			// A null response, or an error left on the wrapper, counts as failure and goes to the
			// channel fallback.
			if ((response != null) && (wrapper.getError() == null)) {
				TftpPacket tftpPacket = AbstractTftpPacket.createPacket(Q1Utils.getMapper(response)
																							.getResponseAsK());

				if (tftpPacket instanceof ErrorPacket) {
					// last command related to Q1 failed
					myResponse = tftpPacket;

					// The error packet is stored as this command's response before throwing, so
					// the device reply stays readable.
					throw new PException(
										 "Sending TFTP packet failed, error code: " + ((ErrorPacket) tftpPacket).getErrorCode()
												 + " Error message: " + ((ErrorPacket) tftpPacket).getErrorMessage(),
										 2);
				}
				result = tftpPacket;
			} else {
				if (myComm.getSwDownloadChannelNumber() == 8) {
					if (wrapper.getError() instanceof Q1Exception) {
						throw ((Q1Exception) wrapper.getError());
					} else {
						throw new PException("Sending TFTP packet failed!", 2);
					}
				} else {// try channel 8
					// The channel change stays on myComm for later commands, and the retry repeats
					// the far-end preparation too.
					myComm.setSwDownloadChannelNumber(8);
					// The retry's return value becomes the result of this call.
					result = sendCommand(wrapper);
				}
			}
		}
		return result;
	}

	private Q1CommandResponse sendPacket(Q1Wrapper wrapper, int targetFE, int channel) {

		byte[] tftpByteArray = packet.getPacketBytes();

		int tftpLength = tftpByteArray.length;
		// Example: a 516-byte packet gives 0x00, 0x31, 0x02, 0x04; only the low 16 bits of the
		// length are encoded.
		byte[] lengthWord = new byte[] { 0x00, 0x31, (byte) (tftpLength >> 8), (byte) (tftpLength & 0xFF) };

		String target = null;

		byte[] commandBytes = null;

		if (CommonSdns.isFarEndSdn(targetSdn)) {
			// Far-end targets go through ID 126, with the menu command wrapped using the SDN's hop
			// number and the resolved FE; local targets use the FE number and the plain menu
			// command.
			target = StringUtils.replaceOnce(Q1_FE_TARGET_STRING, "{FE}", String.valueOf(126));
			commandBytes = Q1CommandFactory.getFarEndCommand(CommonSdns.getHopNumber(targetSdn), targetFE, TFTP_MENU_COMMAND)
										   .getCommand();
		} else {
			target = StringUtils.replaceOnce(Q1_FE_TARGET_STRING, "{FE}", String.valueOf(targetFE));
			commandBytes = commandByteArray;

		}

		byte[] finalByteArray = new byte[commandBytes.length + lengthWord.length + tftpLength];

		// # menu command
		System.arraycopy(commandBytes, 0, finalByteArray, 0, commandBytes.length);

		// # length word
		System.arraycopy(lengthWord, 0, finalByteArray, commandBytes.length, lengthWord.length);

		// # TFTP packet data
		System.arraycopy(tftpByteArray,
						 0, finalByteArray,
						 commandBytes.length + lengthWord.length,
						 tftpByteArray.length);

		target = StringUtils.replaceOnce(target, "{CH}", String.valueOf(channel));

		return wrapper.send(new Q1Command(target, finalByteArray));

	}

	@Override
	protected final Object sendCancelCommand() {
		return null;
	}

}
