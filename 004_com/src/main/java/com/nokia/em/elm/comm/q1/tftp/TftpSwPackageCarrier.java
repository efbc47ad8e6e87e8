/*
 * Feeds a TFTP software download one packet at a time from a packet list built out of a local
 * file. startLocalFileTransfer must run first: it opens the file, builds the list with the request
 * at index 0 and the data blocks after it, and creates the progress event. Each device reply then
 * goes to getNextTftpPacket, which picks the next block, resends the request, or records an error.
 * Once completed or cancelled, the next call closes the file and returns null.
 */
package com.nokia.em.elm.comm.q1.tftp;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class TftpSwPackageCarrier {

	private FileInputStream currentFile;
	private List<TftpPacket> packetList;

	private int numberOfBlocks;
	private int currentBlock;

	/**
	 * This takes effect only if set before startLocalFileTransfer, which builds the packets.
	 */
	private int packetSize = 950;
	private int retryCount;

	private TftpPacket previousDataPacket;

	private PProgressEvent progressEvent;
	private boolean completed;

	private Throwable myError;

	public Throwable getLastError() {
		return myError;
	}

	public int getMaxProgress() {
		return numberOfBlocks;
	}

	public int getCurrentProgress() {
		return currentBlock;
	}

	public void cancel() {
		if (!completed) {
			completed = true;
		}
	}

	public TftpPacket getNextTftpPacket(final TftpPacket lastResponsePacket) {
		TftpPacket result = null;

		if (completed) {
			// no new packet
			progressEvent.reset();

			try {
				currentFile.close();
			} catch (IOException e) {

			}

		} else {

			// A reply that is neither an ack nor an error, including null, returns null and
			// changes nothing.
			if (lastResponsePacket instanceof AckPacket) {
				myError = null;

				// # next block follows the acknowledged one
				currentBlock = ((AckPacket) lastResponsePacket).getBlockNumber() + 1;

				// # the first data block is 1
				if (currentBlock < 1) {
					currentBlock = 1;
				}
				// Example: three data blocks give numberOfBlocks 3. An ack for block 2 selects
				// block 3, marks completion and still returns that block, so the next call ends
				// the transfer.
				if (currentBlock >= numberOfBlocks) {
					completed = true;
				}

				result = packetList.get(currentBlock);

				retryCount = 0;

				previousDataPacket = result;

				progressEvent.setCurrent(getCurrentProgress());

			} else if (lastResponsePacket instanceof ErrorPacket) {
				final int errorCode = ((ErrorPacket) lastResponsePacket).getErrorCode();

				switch (errorCode) {
				// Code 1005 restarts from the request packet at index 0 without touching the block
				// counter.
				case 1005: // resend the request packet
					myError = null;
					if (packetList.get(0) instanceof ReadWriteRequestPacket) {
						result = (ReadWriteRequestPacket) packetList.get(0);
					}
					break;

				default:
					// Other codes leave the transfer not completed; the error is kept for
					// getLastError, and null is returned.
					myError = new PException("TFTP operation failed: " + ErrorPacket.getErrorMessageForCode(errorCode), 2);
					result = null;
					break;

				}

			}
		}

		return result;
	}

	public ReadWriteRequestPacket startLocalFileTransfer(final File file) {

		completed = false;
		ReadWriteRequestPacket result = null;

		try {
			currentFile = new FileInputStream(file);

			// The stream stays open after the packets are built, and is closed only by a
			// getNextTftpPacket call made once completed.
			packetList = PacketCreator.getPackets(currentFile, "SWDownloadX", packetSize);

			if (packetList.get(0) instanceof ReadWriteRequestPacket) {
				result = (ReadWriteRequestPacket) packetList.get(0);
			}

			// The request packet is not counted, so a list of 4 packets gives 3 blocks.
			numberOfBlocks = packetList.size() - 1;

		} catch (FileNotFoundException e1) {
			// Open or read failures become IllegalArgumentException, and the progress event is
			// then not created.
			throw new IllegalArgumentException("Error while reading file: " + file.getAbsolutePath(), e1);
		} catch (IOException e) {
			throw new IllegalArgumentException("Error while reading file: " + file.getAbsolutePath(), e);
		}

		progressEvent = new PProgressEvent();

		progressEvent.setCurrent(0);
		progressEvent.setMax(numberOfBlocks);
		progressEvent.setPredictable(true);
		progressEvent.setOperation(null);

		return result;
	}

	public final boolean isCompleted() {
		return completed;
	}

	public PProgressEvent getCurrentProgressEvent() {
		return progressEvent;
	}

	public final void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public final void setCurrentBlock(int currentBlock) {
		this.currentBlock = currentBlock;
	}

	@Override
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("numberOfBlocks", numberOfBlocks)
																		.append("currentBlock", currentBlock)
																		.append("retryCount", retryCount)
																		.append("packetSize", packetSize)
																		.append("currentFile", currentFile)
																		.append("event", progressEvent)
																		.append("completed", completed)
																		.append("previousDataPacket", previousDataPacket)
																		.toString();
	}

}
