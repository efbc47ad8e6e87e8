/*
 * Applies one transfer status message to a TransferPanel's text document and progress bar. run
 * branches on the message status. On completion it appends a timestamp, then the received payload
 * or a fixed text, then two newlines, and finally resets the bar and re-enables the panel
 * controls. Errors and cancellations only reset the bar and re-enable the controls. Ongoing
 * transfers turn on string painting and move the bar to the message's progress.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Message;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.BadLocationException;

class ProgressUpdater implements Runnable {
	//UI texts, stored XOR-masked and decoded when the class is loaded
	private static final String[] TEXT = decode(new String[] {
			"", "", "", "", "", "", ""
	});

	final private Message info;
	final private TransferPanel owner;
	
	ProgressUpdater(TransferPanel owner, Message info) {
		this.owner = owner;
		this.info = info;
	}

	//Reverses the XOR masking of the stored texts
	private static String[] decode(String[] masked) {
		String[] texts = new String[masked.length];
		for (int i = 0; i < masked.length; i++) {
			char[] chars = masked[i].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				// The key repeats every five characters, so position 7 uses 7 % 5 = 2 and mask 60;
				// applying the same XOR again restores the character.
				switch (pos % 5) {
				case 0:
					mask = 64;
					break;
				case 1:
					mask = 116;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 4;
					break;
				default:
					mask = 33;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			texts[i] = new String(chars).intern();
		}
		return texts;
	}
	
	@Override
	public void run() {
		// If the status matches no branch, run changes nothing.
		if (info.getStatus() == Message.Status.TRANSFER_COMPLETED) {
			try {
				//Insert timestamp
				owner.document.insertString(
						owner.document.getLength(), 
						new SimpleDateFormat(TEXT[3]).
						format(new Date(System.currentTimeMillis())),
						owner.timeStyle);
				//Build string from received data
				Object data = info.getData();
				if (data instanceof File) {
					// If the FileReader cannot be opened, the buffer stays zero-length and only
					// the label and newline are inserted.
					char[] contentChars = new char[0];
					try {
						FileReader fr = new FileReader((File) data);
						// The buffer is sized from the file length in bytes, cast to int.
						contentChars = new char[(int) ((File) data).length()];
						fr.read(contentChars);
						fr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					owner.document.insertString(owner.document.getLength(), TEXT[6] + 
							TransferBase.NEWLINE + new String(contentChars), owner.textStyle);	
				}
				else if (data instanceof byte[])
					owner.document.insertString(owner.document.getLength(), TEXT[4] + 
							TransferBase.NEWLINE + new String((byte[]) data), owner.textStyle);
				else
					owner.document.insertString(owner.document.getLength(), TEXT[5], owner.textStyle);
				//Add 2 new lines
				owner.document.insertString(owner.document.getLength(), 
						TransferBase.NEWLINE + TransferBase.NEWLINE, null);
			} catch (BadLocationException e) {
				// The exception is only printed, so the bar reset and control re-enabling below
				// still run.
				e.printStackTrace();
			}

			owner.progressBar.setString(TEXT[0]);
			owner.progressBar.setValue(0);
			owner.setControlsEnabled(true);
		}
		else if (info.getStatus() == Message.Status.TRANSFER_ERROR) {
			owner.progressBar.setString(TEXT[1]);
			owner.progressBar.setValue(0);
			owner.setControlsEnabled(true);
		}
		else if (info.getStatus() == Message.Status.TRANSFER_ONGOING) {
			if (!owner.progressBar.isStringPainted()) {
				owner.progressBar.setStringPainted(true);
			}
			// The cast truncates the message progress to an int bar value.
			owner.progressBar.setValue((int)
					info.getProgress());
		}
		else if (info.getStatus() == Message.Status.TRANSFER_CANCELLED) {
			owner.progressBar.setString(TEXT[2]);
			owner.progressBar.setValue(0);
			owner.setControlsEnabled(true);
		}
	}
}
