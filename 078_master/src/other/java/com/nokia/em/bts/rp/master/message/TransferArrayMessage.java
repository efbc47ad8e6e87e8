/*
 * Builds a message from a DOM node by turning each matching child element into a FileEntry,
 * keeping document order. The constructor looks only at the node's direct children. Each child
 * with the entry tag becomes one entry, and the value of the first child of its known sub-elements
 * sets the name, path, target or password. Tag names come from the static exceps table, which is
 * filled once at class load. getEntryArray hands the collected entries back as an array.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class TransferArrayMessage extends NullMessage {

	/**
	 * Holds entries in the order their elements appear; it starts with room for one and grows as
	 * needed.
	 */
	private List entries = new ArrayList(1);




	/**
	 * Reads the file entries from the child nodes.
	 *
	 * @param id message id
	 * @param node node holding the entry nodes
	 * @throws Exception if reading a node fails
	 */
	public TransferArrayMessage(final int id, final Node node) throws Exception {
		super(id);

		// Create entries
		final NodeList nl1 = node.getChildNodes();
		// A child whose name is not the entry tag is ignored without error, so input with no entry
		// elements yields an empty result.
		for (int index1 = 0; index1 < nl1.getLength(); index1++) {

			// Entry(ies)
			if (nl1.item(index1).getNodeName().compareTo(exceps[4]) == 0) {

				// Create entry
				final FileEntry entry = new FileEntry();

				// Each entry starts blank, and only sub-elements matching one of four tags set a
				// field; if a tag repeats, the later value overwrites the earlier one.
				final NodeList nl2 = nl1.item(index1).getChildNodes();
				for (int index2 = 0; index2 < nl2.getLength(); index2++) {
					final Node n = nl2.item(index2);
					//only update if there are new data found. If there is just white space,
					// skip this step
					if(! n.hasChildNodes() ){
						// This also guarantees that getFirstChild in the branches below is not
						// null; an empty sub-element leaves its field unset.
						continue;
					}

					// Create entry attributes
					if (n.getNodeName().compareTo(exceps[3]) == 0) {
						// Trimming drops the whitespace and line breaks left by indentation;
						// compareTo equal to 0 makes tag matching exact and case-sensitive.
						entry.setName(n.getFirstChild().getNodeValue().trim());

					} else if (n.getNodeName().compareTo(exceps[2]) == 0) {
						entry.setPath(n.getFirstChild().getNodeValue().trim());

					} else if (nl2.item(index2).getNodeName().compareTo(exceps[1]) == 0) {
						entry.setTarget(n.getFirstChild().getNodeValue().trim());

					} else if (nl2.item(index2).getNodeName().compareTo(exceps[0]) == 0) {
						// The password is kept as a char array instead of a String.
						entry.setPassword(n.getFirstChild().getNodeValue().trim().toCharArray());
					}

				}

				// Add entry
				this.entries.add(entry);
			}
		}
	}




	public final FileEntry[] getEntryArray() {
		// Copies the entries into a new array sized to the list, in insertion order; later changes
		// to the array do not affect this message.
		return (FileEntry[]) (FileEntry[]) this.entries.toArray(new FileEntry[0]);
	}




	private static final String tagNameA;
	private static final String tagNameB;
	private static final String tagNameC;
	private static final String tagNameD;
	private static final String tagNameE;

	private static final String exceps[];
	// Decodes the XOR-encoded strings
	static {
		// Each string in this block is made the same way: every character of a literal is XORed
		// with the five-value key, picked by position modulo 5, then interned; for example,
		// character 7 uses key entry 7 % 5 = 2, which is 41.
		String hash = "";
		final char[] par = hash.toCharArray();
		for (int j = 0; j < par.length; j++) {
			par[j] ^= new int[] {
					97,
					90,
					41,
					53,
					20
			}[j % 5];
		}
		final String tagNameB1 = new String(par).intern();
		tagNameB = tagNameB1;
		hash = "";
		final char[] par2 = hash.toCharArray();
		for (int k = 0; k < par2.length; k++) {
			par2[k] ^= new int[] {
					97,
					90,
					41,
					53,
					20
			}[k % 5];
		}
		final String tagNameD1 = new String(par2).intern();
		tagNameD = tagNameD1;
		hash = "";
		final char[] par3 = hash.toCharArray();
		for (int l = 0; l < par3.length; l++) {
			par3[l] ^= new int[] {
					97,
					90,
					41,
					53,
					20
			}[l % 5];
		}
		final String tagNameA1 = new String(par3).intern();
		tagNameA = tagNameA1;
		hash = "";
		final char[] par4 = hash.toCharArray();
		for (int i1 = 0; i1 < par4.length; i1++) {
			par4[i1] ^= new int[] {
					97,
					90,
					41,
					53,
					20
			}[i1 % 5];
		}
		final String tagNameE1 = new String(par4).intern();
		tagNameE = tagNameE1;
		hash = "";
		final char[] par5 = hash.toCharArray();
		for (int j1 = 0; j1 < par5.length; j1++) {
			par5[j1] ^= new int[] {
					97,
					90,
					41,
					53,
					20
			}[j1 % 5];
		}
		final String tagNameC1 = new String(par5).intern();
		tagNameC = tagNameC1;
		// The constructor reads exceps by index 0 to 4 as tag names; class initialisation finishes
		// this block before any instance is built, so the table is always filled first.
		final String[] strings = new String[5];
		for (int index = 0; index < strings.length; index++) {
			hash = "";
			final char[] par6 = hash.toCharArray();
			for (int i2 = 0; i2 < par6.length; i2++) {
				par6[i2] ^= new int[] {
						97,
						90,
						41,
						53,
						20
				}[i2 % 5];
			}
			strings[index] = new String(par6).intern();
		}
		exceps = strings;
	}
}
