/*
 * Parses one self-test case from the children of a test element: title, result and comment come
 * from text children. Each step element inside a steps container becomes a SelfTestStep built from
 * one of its attributes and its own children. describe emits the case's fields followed by the
 * describe text of every step.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SelfTestCase {
	/**
	 * Filled in document order; getSteps returns this list itself, not a copy.
	 */
	private List<SelfTestStep> steps = new ArrayList<SelfTestStep>();
	private String title;
	private String result;
	private String comment;
	// XOR-encoded string table
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 25;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SelfTestCase(final NodeList childNodes) {
		parseChildren(childNodes);
	}

	public List<SelfTestStep> getSteps() {
		return steps;
	}

	public void setTitle(final String title) {
		this.title = title;
	}

	public void setResult(final String result) {
		this.result = result;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	public String describe() {
		// A field not set by parsing is appended as "null".
		final StringBuilder sb = new StringBuilder();
		sb.append(STRINGS[6]);
		sb.append(STRINGS[7]);
		sb.append(title);
		sb.append(STRINGS[8]);
		sb.append(result);
		sb.append(STRINGS[9]);
		sb.append(comment);
		for (final SelfTestStep step: steps) {
			sb.append(step.describe());
		}
		
		return sb.toString();
	}

	private void parseChildren(final NodeList testChildren) {
		for (int i=0; i<testChildren.getLength(); i++) {
			final Node child = testChildren.item(i);
			
			if (STRINGS[4].equals(child.getNodeName())) {
				// An element without a child node makes getFirstChild return null, and this line
				// then throws NullPointerException.
				setTitle(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[1].equals(child.getNodeName())) {
				setResult(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[3].equals(child.getNodeName())) {
				setComment(child.getFirstChild().getNodeValue().trim());
				
			} else if (STRINGS[0].equals(child.getNodeName())) {
				// Only direct children of the container that match STRINGS[2] become steps; deeper
				// levels are left to SelfTestStep.
				final NodeList stepsList = child.getChildNodes();
				
				for (int ii=0; ii<stepsList.getLength(); ii++) {
					final Node step = stepsList.item(ii);
					if (STRINGS[2].equals(step.getNodeName())) {
						final NodeList stepChildren = step.getChildNodes();
						// A step element lacking the STRINGS[5] attribute makes getNamedItem
						// return null, so this throws NullPointerException.
						final SelfTestStep testStep = new SelfTestStep(step.getAttributes().getNamedItem(STRINGS[5]).getNodeValue(),
															           stepChildren);
						getSteps().add(testStep);
					}
				}
			}
		}
	}

}
