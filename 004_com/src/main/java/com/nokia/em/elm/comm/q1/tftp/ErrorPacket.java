/*
 * TFTP error packet holding a 2-byte error code and an ASCII message. It is parsed from received
 * bytes or built from a code and a message. getErrorMessageForCode gives text for known codes.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.elm.comm.q1.Q1Utils;

import java.io.UnsupportedEncodingException;

public class ErrorPacket extends AbstractTftpPacket {

	private int errorCode;
	private String errorMessage;

	/**
	 * @param data
	 */
	public ErrorPacket(byte[] data) {
		super(data);
	}

	/**
	 * @param errorCode
	 * @param errorMessage
	 */
	public ErrorPacket(int errorCode, String errorMessage) {
		super(PacketType.ERROR);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	@Override
	byte[] getDataPacketBytes() {
		byte[] errorMsgBytes = null;
		try {
			// Encodes the message as ASCII.
			errorMsgBytes = errorMessage.getBytes("ASCII");
		} catch (UnsupportedEncodingException e) {
			// this should never happen
		}
		// error code, message and terminating zero
		byte[] out = new byte[errorMsgBytes.length + 3];
		// Only the low 16 bits of the code are written, most significant byte first.
		out[0] = (byte) (errorCode >> 8);
		out[1] = (byte) errorCode;
		System.arraycopy(errorMsgBytes, 0, out, 2, errorMsgBytes.length);
		return out;
	}

	@Override
	public void initDataFromBytes(byte[] bytes, final int offset) {
		errorCode = Q1Utils.getIntFromByteArray(bytes, offset, 2);
		// The message is read from offset + 2 to the end of the array, including any terminating
		// zero the sender added.
		errorMessage = Q1Utils.getASCIIFromByteArray(bytes, offset + 2,
				bytes.length - offset - 2);
	}

	/**
	 * @return the errorCode
	 */
	public final int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the errorMessage
	 */
	public final String getErrorMessage() {
		return errorMessage;
	}

	public static String getErrorMessageForCode(int code) {
    	String msg;
    	// Codes 0x00 to 0x08 and 1001 to 1010 each have a text, and 1100 has one of its own; every
    	// other value gives "Unknown error code".
    	switch (code) {
    		case 0x00: msg = "Not defined";break;
    		case 0x01: msg = "File not found";break;
    		case 0x02: msg = "Access violation";break;
    		case 0x03: msg = "Disk full or allocation exceeded";break;
    		case 0x04: msg = "Illegal TFTP operation";break;
    		case 0x05: msg = "Unknown transfer id";break;
    		case 0x06: msg = "File already exists";break;
    		case 0x07: msg = "No such user";break;
    		case 0x08: msg = "OACK rejected";break;
    		
    		case 1001: msg = "Err_Checksum";break;
    		case 1002: msg = "Wrong activity in target unit";break;
    		case 1003: msg = "Wrong status in target unit";break;
    		case 1004: msg = "Error in block sequence number";break;
    		case 1005: msg = "Err_Command";break;
    		case 1006: msg = "State error";break;
    		case 1007: msg = "Target FE 0 not allowed";break;
    		case 1008: msg = "Unknown target FE";break;
    		case 1009: msg = "Invalid block size";break;
    		case 1010: msg = "Invalid compression method";break;
    		
    		case 1100: msg = "Internal sw error base";break;
    		default: msg = "Unknown error code";break;
    	}
    	return msg;
    }
}
