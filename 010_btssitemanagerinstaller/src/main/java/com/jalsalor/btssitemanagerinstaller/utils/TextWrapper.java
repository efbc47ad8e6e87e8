package com.jalsalor.btssitemanagerinstaller.utils;

import java.awt.FontMetrics;

/** Add HTML break points in a string so that it never exceeds the desired panel width.
 */
public class TextWrapper {

	private FontMetrics myFontMetrics;
	private int myPanelWidth;
	
	public TextWrapper(FontMetrics fontmetrics, int panelWidth) {
		myFontMetrics = fontmetrics;
		myPanelWidth = panelWidth;
	}
	public String wrap(String message) {
		String modifiedMessage = "";
		// Only single spaces split words; newlines and existing HTML tags count as word text.
		String[] tokens = message.split(" ");
		// concatenate words in a string until the string
		// is greater than the panel width, at which point
		// the string is added to the result and emptied
		StringBuilder builder = new StringBuilder();
		for (String s : tokens) {
			String candidateString = builder.toString() + s;
			// The word that overflows stays on the current line and ends it, so a line can run
			// past the width by that word; only the word itself is broken into chunks.
			if (isGreaterThanPanelWidth(getStringWidth(candidateString))) {
				// If the line with this word is greater than panel width,
				// we must ensure that the word does not run beyond
				// the panel width.  
				builder.append(wrapText(s) + "<br/>");
				modifiedMessage += builder.toString();
				builder = new StringBuilder();
			} else {
				// Otherwise we can safely append the word
				// without the possibility of it exceeding
				// the panel width
				builder.append(s + " ");
			}
		}
		modifiedMessage += builder.toString();
		return modifiedMessage;
	}
	
	/**
	 * Ensure long words don't exceed the (panel) width
	 */
	private String wrapText(String longString) {
	    String wrappedString = "";
	    String currentString = "";
	    for (int i=0; i < longString.length(); i++) {
	    	// Every chunk ends up at most the panel width, unless a single character is already
	    	// wider than it, in which case that character stands alone.
	    	int currentStringWidth = getStringWidth(currentString + longString.charAt(i));
	    	if (isGreaterThanPanelWidth(currentStringWidth)) {
	    		wrappedString = wrappedString + currentString + "<br/>";
	    		currentString = "";
	    	}
	    	currentString = currentString + longString.charAt(i);
	    }
    	wrappedString = wrappedString + currentString;
	    return wrappedString;
	}
	
	private boolean isGreaterThanPanelWidth(int width) {
		return width > myPanelWidth;
	}
	
	private int getStringWidth(String string) {
		return myFontMetrics.stringWidth(string);
	}
	
	
}
