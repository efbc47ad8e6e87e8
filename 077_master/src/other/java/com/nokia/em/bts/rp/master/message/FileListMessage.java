/*
 * Builds a text listing of every file name returned by FileTransferFactory.getFileNames(). It
 * writes a fixed opening piece, wraps each name between two fixed pieces, then adds a closing
 * piece, all taken from a string table that the static initializer fills once.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;

public class FileListMessage extends Message {
	
	public FileListMessage(int streamdId) {
    	super(streamdId);
    }
	
	@Override
	public String serialize() {

		StringBuilder sb = new StringBuilder();
		sb.append(stringTable[3]);
		
		String[] names = FileTransferFactory.getFileNames();
		
		// An empty name array still yields the opening and closing pieces.
		for(int i=0; i < names.length; i++) {
			sb.append(stringTable[1]).append(names[i]).append(stringTable[2]);
		}
		
		sb.append(stringTable[0]);
		
		return sb.toString();
	}
	

	private static final String[] stringTable;
	// decodes the obfuscated string table
	static {
		String[] d = new String[4];
		String s = "";
		// Each of the four entries is made by XOR-ing every char with one of five keys picked by
		// its index mod 5, then interned.
		for (int i = 0; i < 4; i++) {
			char[] x = s.toCharArray();
			int l = x.length;
			int k = 0;
			// the first character is decoded before the length is checked
			do {
				int key;
				switch (k % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 73;
					break;
				}
				x[k] = ((char) (x[k] ^ key));
				k++;
			} while (k < l);

			d[i] = new String(x).intern();
		}
		stringTable = d;
	}
}
