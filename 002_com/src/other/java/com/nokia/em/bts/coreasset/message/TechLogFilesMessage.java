/*
 * Builds a list of Category entries from an XML node whose children each hold name and code
 * sub-elements. The constructor walks every child's sub-elements and resolves code text through
 * the static knownCodes map. It records each name/code pair both in logFiles and in codeByName.
 * hasNonDefaultCode and allCodesDefault then test the codes in codeByName against 36, and
 * getLogFiles returns the collected list.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.Category;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.FileTools;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads TechLogFiles message data and creates the log files list.
 */
public class TechLogFilesMessage extends BaseMessage
{
	/**
	 * Reads TechLogFiles parameter data and creates the log files list.
	 * 
	 * @param node XML node which contains data for TechLogFiles set
	 */
	public TechLogFilesMessage(int n, final Node node) throws Exception {
		super(n);
		this.logger = Logger.getLogger(this.getClass());
		this.logFiles = new ArrayList<Category>();
		this.codeByName = new HashMap<String, Integer>();
		this.applyAttributes(FileTools.readNode(node));
		final NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); ++i) {
			try {
				// s resets for each child but is kept across its sub-elements, so a name must come
				// before its code. A stringTable[9] element followed by a stringTable[4] element
				// records one pair at the second; in the reverse order nothing is recorded.
				String s = null;
				final NodeList childNodes2 = childNodes.item(i).getChildNodes();
				for (int j = 0; j < childNodes2.getLength(); ++j) {
					final Node item = childNodes2.item(j);
					// Because the code resets for each sub-element, a pair is recorded only on the
					// sub-element carrying the code, so one name followed by two codes records two
					// entries.
					this.currentCode = -1;
					// After a match, the labeled break leaves the block when BuildFlags.debugFlag
					// is off, so recognised elements skip the error log. Sub-elements without
					// children, such as whitespace text, are passed over silently.
					entry: if (item.hasChildNodes()) {
						if (item.getNodeName().equals(TechLogFilesMessage.stringTable[9])) {
							s = item.getFirstChild().getNodeValue().trim();
							if(!BuildFlags.debugFlag)
								break entry;
						}
						if (item.getNodeName().equals(TechLogFilesMessage.stringTable[4])) {
							this.currentCode = this.readCode(item);
							if(!BuildFlags.debugFlag)
								break entry;
						}
						this.logger.error(TechLogFilesMessage.stringTable[7] + item.getNodeName());
					}
					if (s != null && this.currentCode != -1) {
						this.logger.trace(TechLogFilesMessage.stringTable[6] + s + TechLogFilesMessage.stringTable[5] + this.currentCode);
						// A repeated name overwrites its code in codeByName but adds another
						// Category to logFiles, so the list can be longer than the map.
						this.codeByName.put(s, this.currentCode);
						this.logFiles.add(new Category(s, this.currentCode));
					}
					if(BuildFlags.debugFlag)
						break;
				}
			}
			catch (Exception t) {
				// A failure inside one child, such as an unknown code, abandons that child's
				// remaining sub-elements and is logged; the loop then continues with the next
				// child.
				this.logger.error(TechLogFilesMessage.stringTable[8], t);
			}
			if(BuildFlags.debugFlag)
				break;
		}
	}
	
	private int readCode(final Node node) {
		final String trim = node.getFirstChild().getNodeValue().trim();
		// Text absent from knownCodes gives null, and unboxing it throws NullPointerException,
		// which reaches the constructor's catch.
		return TechLogFilesMessage.knownCodes.get(trim);
	}
	
	public List<Category> getLogFiles() {
		// The live list is returned, so changes made by callers alter this message's contents.
		return this.logFiles;
	}
	
	/**
	 * Maps four code texts to 36, 37, 122 and 123. The unmodifiable view keeps the shared static
	 * map from being changed.
	 */
	private static Map<String, Integer> buildCodeMap() {
		final HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
		hashMap.put(TechLogFilesMessage.stringTable[0], 36);
		hashMap.put(TechLogFilesMessage.stringTable[3], 37);
		hashMap.put(TechLogFilesMessage.stringTable[2], 122);
		hashMap.put(TechLogFilesMessage.stringTable[1], 123);
		return Collections.unmodifiableMap(hashMap);
	}
	
	private int currentCode;
	private static final Map<String, Integer> knownCodes;
	private List<Category> logFiles;
	private Map<String, Integer> codeByName;
	private static final String[] stringTable;
	private static final String stringConstantF;
	private static final String stringConstantG;
	private static final String stringConstantH;
	private static final String stringConstantI;
	private static final String stringConstantJ;
	private static final String stringConstantK;
	private Logger logger;

	/** Reverses the XOR encoding applied to the class's string constants. */
	private static String decode(final String s) {
		final char[] array = s.toCharArray();
		int n = 0;
		do {
			final int key;
			// The key is chosen by index modulo 5, so indexes 3 and 8 both use 121.
			switch (n % 5) {
			case 0: {
				key = 64;
				break;
			}
			case 1: {
				key = 66;
				break;
			}
			case 2: {
				key = 40;
				break;
			}
			case 3: {
				key = 121;
				break;
			}
			default: {
				key = 70;
				break;
			}
			}
			array[n] = (char)(array[n] ^ key);
			++n;
		} while (n < array.length);
		return new String(array).intern();
	}

	static {
		stringConstantJ = decode("");
		stringConstantK = decode("");
		stringConstantF = decode("");
		stringConstantI = decode("");
		stringConstantG = decode("");
		stringConstantH = decode("");
		final String[] table = new String[10];
		table[0] = decode("");
		table[1] = decode("");
		table[2] = decode("");
		table[3] = decode("");
		table[4] = decode("");
		table[5] = decode("");
		table[6] = decode("");
		table[7] = decode("");
		table[8] = decode("");
		table[9] = decode("");
		stringTable = table;
		// This must follow the table assignment because buildCodeMap reads stringTable.
		knownCodes = buildCodeMap();
	}

	/**
	 * Returns true when nothing was collected or when any recorded code differs from 36; for
	 * example, codes {A=36, B=37} give true.
	 */
	public boolean hasNonDefaultCode() {
		if (this.logFiles.isEmpty()) {
			return true;
		}
		for (final String s : this.codeByName.keySet()) {
			if (this.codeByName.get(s) != 36) {
				return true;
			}
			if(BuildFlags.debugFlag)
				break;
		}
		return false;
	}
	
	/**
	 * Returns false as soon as any recorded code equals 36, so it is true only for an empty list
	 * or when no code is 36. {A=36, B=37} gives false, while {B=37} gives true.
	 */
	public boolean allCodesDefault() {
		if (this.logFiles.isEmpty()) {
			return true;
		}
		for (final String s : this.codeByName.keySet()) {
			if (this.codeByName.get(s) == 36) {
				return false;
			}
			if(BuildFlags.debugFlag)
				break;
		}
		return true;
	}

}
