/*
 * Derives a result code, plus an optional description and reason, from the first element named
 * tagNames[5] in the node's owner document. Its trimmed text is compared against tagNames[4], [1]
 * and [2] in that order, giving 75, 138 or 76, and outside strict mode the first match returns.
 * Only the tagNames[1] case reads the description and reason, from other elements found across the
 * whole document. Text that matches none of them ends with code 28, and in strict mode 28
 * overwrites every earlier assignment.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.Optional;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultMessage extends DefaultMessage {

	private int resultCode;

	/**
	 * Starts empty and is replaced only in the tagNames[1] case, so it stays empty for every other
	 * result.
	 */
	private String description = "";

	private String reason = "";

	public ResultMessage(int id, Node node) throws Exception {
		super(id);
		Document document = node.getOwnerDocument();
		NodeList resultEntries = document.getElementsByTagName( tagNames[5] );
		try {
			// No result element gives 34; outside strict mode, nothing more is read.
			if (resultEntries.getLength() == 0) {
			  // The node doesn't exist within this senario.
			  this.resultCode = 34;
			  if(!strictMode)
			  		return;
			}
		} catch(Exception e) {
			throw e;
		}

		Node resultEntry = resultEntries.item( 0 ).getFirstChild();
		String content;

		try {
			// An element with no child node, such as an empty tag, gives empty content instead of
			// failing.
			content = resultEntry != null ? resultEntry.getNodeValue().trim() : "";
		} catch(Exception e) {
			throw e;
		}

		try {
			if (content.compareTo( tagNames[4] ) == 0) {
				this.resultCode = 75;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		if (content.compareTo( tagNames[1] ) == 0) {
			resultEntries = document.getElementsByTagName( tagNames[3] );
			// The description is optional: without that element it stays empty, and an element
			// with no child gives an empty string.
			if (resultEntries.getLength() > 0) {
				resultEntry = resultEntries.item( 0 ).getFirstChild();
				description = resultEntry != null ? resultEntry.getNodeValue().trim() : "";
			}
			// The reason is read whether or not a description was found.
			readReason( document );

            this.resultCode = 138;
            if(!strictMode)
            	return;
		}

		try {
			if (content.compareTo( tagNames[2] ) == 0) {
				this.resultCode = 76;
				if(!strictMode)
					return;
			}
		} catch(Exception e) {
			throw e;
		}

		// Fallback for text that matched nothing; in strict mode every check runs before this
		// line, so the code ends as 28.
		this.resultCode = 28;
		return;
	}

	private void readReason(Document document) {
		NodeList reasonEntries = document.getElementsByTagName( tagNames[0] );
		// A missing reason element leaves reason at its empty default.
		if (reasonEntries.getLength() == 0) {
			return;
		}
		reason = extractText( reasonEntries );
	}

	private String extractText(NodeList reasonEntries) {
		// Each map step yields an empty Optional when it gets null, so a missing first child or a
		// null node value falls back to "" instead of throwing.
		return Optional.ofNullable( reasonEntries )
               .map( nodes -> nodes.item( 0 ) )
               .map( Node::getFirstChild )
               .map( Node::getNodeValue )
               .map( String::trim )
               .orElse( "" );
    }

	public final int getResultCode() {
		return resultCode;
	}


	public String getDescription() {
		return description;
	}


	public final String getReason() {
		return reason;
	}

	private static final String notAllowedValue;
	private static final String okValue;
	private static final String acceptedValue;
	private static final String reasonTag;
	private static final String resultTag;
	private static final String descriptionTag;

	private static final String[] tagNames;

	static {
		resultTag = decode("");
		okValue = decode("");
		reasonTag = decode("");
		acceptedValue = decode("");
		descriptionTag = decode("");
		notAllowedValue = decode("");
		tagNames = new String[6];
		tagNames[0] = decode("");
		tagNames[1] = decode("");
		tagNames[2] = decode("");
		tagNames[3] = decode("");
		tagNames[4] = decode("");
		tagNames[5] = decode("");
	}

	// Restores a string masked with a repeating five-step XOR pattern.
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Same scheme as the other message classes with this class's own masks; index 6 gives
			// 6 % 5 = 1 and mask 97.
			switch (i % 5) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 97;
					break;
				case 2:
					mask = 96;
					break;
				case 3:
					mask = 68;
					break;
				default:
					mask = 55;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}
}
