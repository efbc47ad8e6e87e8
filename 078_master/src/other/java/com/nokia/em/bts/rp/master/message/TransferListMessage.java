/*
 * Builds a message from a DOM node that holds a transfer type and a list of file entries. The
 * constructor scans the node's direct children once. A type element maps its trimmed text to a
 * numeric code, each entry element becomes a FileEntry built from matching sub-elements, text
 * nodes are passed over, and any other node aborts construction with an exception. Tag names,
 * recognised type values and the exception message come from the static exceps table, set once at
 * class load.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferListMessage extends NullMessage {

	/**
	 * Filled in document order and handed out directly by getEntries.
	 */
	private List<FileEntry> files = new ArrayList<FileEntry>();




	/**
	 * Reads the transfer type and the file entries from the child nodes.
	 *
	 * @param id message id
	 * @param node node holding the type and entry nodes
	 * @throws Exception if an unexpected non-text node is found
	 */
	public TransferListMessage(final int id, final Node node) throws Exception {
		super(id);

		// Read type and entries
		final NodeList nl1 = node.getChildNodes();
		for (int index1 = 0; index1 < nl1.getLength(); index1++) {

			// Transfer type
			if (nl1.item(index1).getNodeName().compareTo(exceps[5]) == 0
					&& nl1.item(index1).getFirstChild() != null) {
				// The null check on the first child protects this call; an empty type element is
				// not caught here but falls through to the tests below, so unless its name is also
				// the entry tag it reaches the final branch and throws.
				final String storageMedium = nl1.item(index1).getFirstChild().getNodeValue().trim();

				// Three values map to codes 36, 37 and 1; any other value leaves type unchanged,
				// and if several type elements appear, the last recognised one wins.
				if (storageMedium.compareTo(exceps[9]) == 0) {
					this.type = 36;
				} else if (storageMedium.compareTo(exceps[3]) == 0) {
					this.type = 37;
				} else if (storageMedium.compareTo(exceps[2]) == 0) {
					this.type = 1;
				}

				// Skips the entry and error tests for this child.
				continue;

			} else if (nl1.item(index1).getNodeName().compareTo(exceps[0]) == 0) {

				// Create entry
				final FileEntry entry = new FileEntry();

				// The same field rules as an entry apply here: a blank start, later duplicates
				// overwrite earlier ones, and unknown sub-elements are ignored.
				final NodeList nl2 = nl1.item(index1).getChildNodes();
				for (int index2 = 0; index2 < nl2.getLength(); index2++) {
					final Node n = nl2.item(index2);
					//only update if there are new data found. If there is just white space,
					// skip this step
					if(! n.hasChildNodes()){
						// This also keeps getFirstChild below non-null; an empty sub-element
						// leaves its field unset.
						continue;
					}
					// Create entry attributes
					if (n.getNodeName().compareTo(exceps[1]) == 0) {
						// Trimmed values drop indentation whitespace; tag matching is exact and
						// case-sensitive.
						entry.setName(n.getFirstChild().getNodeValue().trim());

					} else if (n.getNodeName().compareTo(exceps[7]) == 0) {
						entry.setPath(n.getFirstChild().getNodeValue().trim());

					} else if (nl2.item(index2).getNodeName().compareTo(exceps[8]) == 0) {
						entry.setTarget(n.getFirstChild().getNodeValue().trim());

					} else if (nl2.item(index2).getNodeName().compareTo(exceps[6]) == 0) {
						// The password is stored as a char array.
						entry.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
					}

				}

				// Add entry
				this.files.add(entry);

			} else if (nl1.item(index1).getNodeType() != Node.TEXT_NODE) {
				// Comments, CDATA sections, processing instructions or elements with any other
				// name end construction here, so the caller gets the exception and no message;
				// text nodes with any content are let through.
				throw new InstantiationException(exceps[4]);
			}
		}
	}




	public final List<FileEntry> getEntries() {
		// Returns the live list, not a copy, so a caller that changes it changes this message's
		// entries.
		return this.files;
	}




	/**
	 * Instance field initialisers run before the constructor body wherever they are written, so
	 * type is −1 before parsing starts and stays −1 when no recognised type element is found.
	 */
	private int type = -1;

	public final int getType() {
		return this.type;
	}


	private static final String tagNameA;
	private static final String tagNameB;
	private static final String tagNameC;
	private static final String tagNameD;
	private static final String tagNameE;
	private static final String tagNameF;
	private static final String tagNameG;
	private static final String tagNameH;
	private static final String tagNameI;

	private static final String exceps[];
	// Decodes the XOR-encoded strings
	static {
		// Built like every string in this block: each character is XORed with the key entry at its
		// position modulo 5, then interned; character 6, for example, uses 6 % 5 = 1, which is
		// 0x1E.
		String hash = "";
		final char[] par = hash.toCharArray();
		for (int j = 0; j < par.length; j++) {
			par[j] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[j % 5];
		}
		final String tagNameF1 = new String(par).intern();
		tagNameF = tagNameF1;
		hash = "";
		final char[] par2 = hash.toCharArray();
		for (int k = 0; k < par2.length; k++) {
			par2[k] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[k % 5];
		}
		final String tagNameI1 = new String(par2).intern();
		tagNameI = tagNameI1;
		hash = "";
		final char[] par3 = hash.toCharArray();
		for (int l = 0; l < par3.length; l++) {
			par3[l] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[l % 5];
		}
		final String tagNameA1 = new String(par3).intern();
		tagNameA = tagNameA1;
		hash = "";
		final char[] par4 = hash.toCharArray();
		for (int i1 = 0; i1 < par4.length; i1++) {
			par4[i1] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[i1 % 5];
		}
		final String tagNameB1 = new String(par4).intern();
		tagNameB = tagNameB1;
		hash = "";
		final char[] par5 = hash.toCharArray();
		for (int j1 = 0; j1 < par5.length; j1++) {
			par5[j1] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[j1 % 5];
		}
		final String tagNameE1 = new String(par5).intern();
		tagNameE = tagNameE1;
		hash = "";
		final char[] par6 = hash.toCharArray();
		for (int k1 = 0; k1 < par6.length; k1++) {
			par6[k1] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[k1 % 5];
		}
		final String tagNameH1 = new String(par6).intern();
		tagNameH = tagNameH1;
		hash = "";
		final char[] par7 = hash.toCharArray();
		for (int l1 = 0; l1 < par7.length; l1++) {
			par7[l1] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[l1 % 5];
		}
		final String tagNameG1 = new String(par7).intern();
		tagNameG = tagNameG1;
		hash = "";
		final char[] par8 = hash.toCharArray();
		for (int j4 = 0; j4 < par8.length; j4++) {
			par8[j4] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[j4 % 5];
		}
		final String tagNameD1 = new String(par8).intern();
		tagNameD = tagNameD1;
		hash = "";
		final char[] par9 = hash.toCharArray();
		for (int l3 = 0; l3 < par9.length; l3++) {
			par9[l3] ^= new int[] {
					0x45,
					0x1E,
					0x3C,
					0x5E,
					0x41
			}[l3 % 5];
		}
		final String tagNameC1 = new String(par9).intern();
		tagNameC = tagNameC1;
		// The constructor indexes this ten-entry table from 0 to 9, covering the tag names, the
		// type values it compares against and the exception message.
		final String[] strings = new String[10];
		for (int index = 0; index < strings.length; index++) {
			hash = "";
			final char[] par10 = hash.toCharArray();
			for (int i2 = 0; i2 < par10.length; i2++) {
				par10[i2] ^= new int[] {
						0x45,
						0x1E,
						0x3C,
						0x5E,
						0x41
				}[i2 % 5];
			}
			strings[index] = new String(par10).intern();
		}
		exceps = strings;
	}
}
