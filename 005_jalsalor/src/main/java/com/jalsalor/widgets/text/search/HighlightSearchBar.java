package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.util.WidgetColors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * A class to build an interactive HighlightSearchBar This provides style based
 * matches for Search bars on JTextPane widgets.
 */
public class HighlightSearchBar extends SearchBar implements DocumentListener {
	private static final long serialVersionUID = -6226248209564142864L;
	private final JTextPane textPane;
	private final Color textColor;
	private final boolean boldText;
	private final Highlighter highlighter = new DefaultHighlighter();
	private ListIterator<Object[]> matchIterator = null;
	private List<Object[]> matches = new ArrayList<Object[]>();
	private Style otherMatchStyle;
	private Style currentMatchStyle;
	private Style plainStyle;
	private Object[] currentMatch = null;
	private final Highlighter.HighlightPainter currentPainter = new DefaultHighlighter.DefaultHighlightPainter(WidgetColors.currentMatchHighlight());
	private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(WidgetColors.matchHighlight());
	private StyledDocument styledDocument;

	private static final String[] STRINGS;

	// Decodes the string table
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 33;
					break;
				}
				chars[index] = (char) (chars[index] ^ key);
				index++;
			} while (index < chars.length);
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Convenience constructor initializes the search with a black, plain text
	 * style.
	 *
	 * @param textPane
	 *            the {@link JTextPane} to search
	 */
	public HighlightSearchBar(JTextPane textPane) {
		this(textPane, Color.BLACK, false);
	}

	/**
	 * Take a full JTextComponent for any searching and a color if the
	 * appearance of the text needs to be modified
	 *
	 * @param textPane
	 *            the {@link JTextPane} to search
	 * @param textColor
	 *            the desired color scheme to use
	 * @param boldText
	 *            whether or not the text should appear bold
	 */
	public HighlightSearchBar(JTextPane textPane, Color textColor, boolean boldText) {
		boolean result = SearchBar.sentinelFlag;
		this.textPane = textPane;
		this.textColor = textColor;
		this.boldText = boldText;

		initComponents();
		initStyles();
		this.searchField.getDocument().addDocumentListener(this);

		if (WidgetFlags.switchFlag) {
			if (result) {
				SearchBar.sentinelFlag = false;
			} else {
				SearchBar.sentinelFlag = true;
			}
		}
	}

	/**
	 * Adds a match to {@link #matches}
	 *
	 * @param startOffset
	 *            the starting highlight offset
	 * @param length
	 *            the length of highlight
	 * @param highlightTag
	 *            the highlight tag
	 */
	private void addMatch(int startOffset, int length, Object highlightTag) {
		matches.add(new Object[] { startOffset, length, highlightTag });

		// Reset the iterator
		matchIterator = matches.listIterator();
	}

	/**
	 * Initializes {@link #currentMatchStyle}, {@link #otherMatchStyle} and
	 * {@link #plainStyle}
	 */
	private void initStyles() {
		// assign the highlighter to the text pane
		textPane.setHighlighter(highlighter);

		// Get the styled document and create its styles
		styledDocument = textPane.getStyledDocument();

		// Create the current match style
		currentMatchStyle = styledDocument.addStyle(STRINGS[0], null);
		StyleConstants.setForeground(currentMatchStyle, Color.WHITE);
		StyleConstants.setBold(currentMatchStyle, true);

		// Create the other match style
		otherMatchStyle = styledDocument.addStyle(STRINGS[2], null);
		StyleConstants.setForeground(otherMatchStyle, Color.BLACK);
		StyleConstants.setBold(otherMatchStyle, true);

		// And the plain text style
		plainStyle = styledDocument.addStyle(STRINGS[1], null);
		StyleConstants.setForeground(plainStyle, textColor);
		StyleConstants.setBold(plainStyle, boldText);
	}

	/**
	 * Finds and focuses on the next match. Takes the following actions:
	 * <ul>
	 * <li>restyles the last result as an ordinary match
	 * <li>highlights the selected matching text
	 * <li>moves the caret to that region
	 * </ul>
	 * 
	 * @param match
	 *            the positions to match
	 */
	private void highlightMatch(Object[] match) {
		Integer startOffset = (Integer) match[0];
		Integer endOffset = (Integer) match[1];
		Object tag = match[2];

		if (currentMatch != null) {
			Integer prevStartOffset = (Integer) currentMatch[0];
			Integer prevEndOffset = (Integer) currentMatch[1];

			// reset the color of the previous match
			restyleMatch(prevStartOffset, prevEndOffset);
			highlighter.removeHighlight(currentMatch[2]);
			try {
				if (matches.size() > 1) {
					Object otherTag = highlighter.addHighlight(prevStartOffset, prevStartOffset + prevEndOffset,
							matchPainter);
					currentMatch[2] = otherTag;
				}
			} catch (BadLocationException e) {
			}
		}

		// remove highlight
		highlighter.removeHighlight(tag);

		// highlight the location of the current match
		try {
			// save the match
			currentMatch = match;

			Object newTag = highlighter.addHighlight(startOffset, startOffset + endOffset, currentPainter);
			currentMatch[2] = newTag;

			// Set the caret position to final index and apply style to entire
			// matched area
			textPane.setCaretPosition(startOffset);
			styledDocument.setCharacterAttributes(startOffset, endOffset, currentMatchStyle, false);
		} catch (BadLocationException e) {
			// Do nothing - shouldn't happen
		}
	}

	/**
	 * Applies the other match style to a match.
	 *
	 * @param offset
	 *            the match offset
	 * @param length
	 *            the length of the match string
	 */
	private void restyleMatch(int offset, int length) {
		styledDocument.setCharacterAttributes(offset, length, otherMatchStyle, false);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// We do nothing here
	}

	/**
	 * Clear and initialize stored match data
	 */
	private void clearMatches() {
		matches.clear();
		matchIterator = matches.listIterator();
		previousSearchDirection = null;
	}

	/**
	 * Updates the direction state based on the defined {@link Position.Bias}
	 *
	 * @param direction
	 *            the defined {@link Position.Bias}
	 */
	private void updateDirection(Position.Bias direction) {
		boolean result = SearchBar.sentinelFlag;

		// Special case if we are switching directions
		if (null == previousSearchDirection) {
			previousSearchDirection = direction;
			if (!result) {
				return;
			}
		}

		// if switching directions, need to go one extra step
		if (!previousSearchDirection.equals(direction)) {
			if (previousSearchDirection == Position.Bias.Backward) {
				stepForward();
				if (result) {
					stepBackward();
				}
			} else {
				stepBackward();
			}
			previousSearchDirection = direction;
		}
	}

	/**
	 * Returns count of matches
	 *
	 * @return count of matches
	 */
	public Integer getMatchCount() {
		if (searchField.getText().isEmpty()) {
			return null;
		}

		return matchCount;
	}

	/**
	 * Moves to and returns the next match
	 *
	 * @return the next match
	 */
	private Object[] nextMatch() {
		if (matches.isEmpty()) {
			return null;
		}

		// Iterate to next element
		updateDirection(Position.Bias.Forward);
		return stepForward();
	}

	/**
	 * Move to the next {@link Position.Bias#Forward Forward} step in the iterator
	 *
	 * @return the next match instance
	 */
	private Object[] stepForward() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		} else {
			matchIterator = matches.listIterator();
			if (matchIterator.hasNext()) {
				return matchIterator.next();
			}
		}

		return null;
	}

	/**
	 * Moves to and returns the previous match
	 *
	 * @return the previous match
	 */
	private Object[] previousMatch() {
		if (matches.isEmpty()) {
			return null;
		}

		// Iterate to previous element
		updateDirection(Position.Bias.Backward);
		return stepBackward();
	}

	/**
	 * Move to the next {@link Position.Bias#Backward Backward} step in the iterator
	 *
	 * @return the next match instance
	 */
	private Object[] stepBackward() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		} else {
			matchIterator = matches.listIterator(matches.size());
			if (matchIterator.hasPrevious()) {
				return matchIterator.previous();
			}
		}

		return null;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		performSearch();
	}

	@Override
	protected void findNext(ActionEvent e) {
		Object[] match = nextMatch();
		if (match != null) {
			highlightMatch(match);
		}
	}

	@Override
	protected void findPrevious(ActionEvent e) {
		Object[] match = previousMatch();
		if (match != null) {
			highlightMatch(match);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		performSearch();
	}

	/**
	 * Resets the search and clears all status fields, restyling the current
	 * match and the document text if there were matches.
	 */
	public void resetSearch() {
		// Clear the previous match amount to default
		if (null != currentMatch) {
			restyleMatch((Integer) currentMatch[0], (Integer) currentMatch[1]);
			currentMatch = null;
		}
		final Document doc = this.textPane.getDocument();
		if (matchCount > 0) {
			styledDocument.setCharacterAttributes(0, doc.getLength(), plainStyle, false);
		}
		matchCount = 0;
		clearMatches();
		highlighter.removeAllHighlights();

		setNavigationEnabled(false);
		updateMatchCount();

		clearMatches();
	}

	/**
	 * Inspects the text in the {@link #textPane} for any matches to the text in
	 * {@link #searchField}. If it finds any matches, it populates
	 * {@link #matches} with each location and enables traversal between these
	 * results in the {@link #textPane}. Also changes the enableness of
	 * navigation buttons and text of {@link #matchCountLabel} based on the
	 * number of results.
	 */
	private void performSearch() {
		boolean result = SearchBar.sentinelFlag;

		// Clear previous match amount
		resetSearch();

		// Get the current search text
		final String text = searchField.getText();
		final int length = text.length();

		updateMatchCount();

		// Just clear and return if the search text is empty
		if (length == 0) {
			return;
		}

		// Get the document to search
		final Document doc = this.textPane.getDocument();
		String searchText = text;
		if (doc instanceof HTMLDocument) {
			searchText = escapeForHtml(text);
		}
		Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);

		try {
			Matcher my_match = pattern.matcher(doc.getText(0, doc.getLength()));

			// With the sentinel flag set, the first pass runs without a find
			boolean skipFind = result;
			while (skipFind || my_match.find()) {
				skipFind = false;

				// Extract the start position of the current match
				final int startPos = my_match.start();
				final int endPos = my_match.end();

				// Highlight the match region
				Object tag = highlighter.addHighlight(startPos, endPos, matchPainter);

				// Make the matched text the other style
				styledDocument.setCharacterAttributes(startPos, length, otherMatchStyle, false);

				// Store the position and tag of each instance
				addMatch(startPos, length, tag);
				matchCount++;
			}
		} catch (BadLocationException e) {
			// Do Nothing, or else performSearch gives error
		}

		// Enable navigation, if there are matches
		if (matchCount > 0) {
			setNavigationEnabled(true);
		}

		updateMatchCount();
	}

	/**
	 * Sets the text to be searched for
	 * 
	 * @param text
	 *            the search text
	 */
	public void setSearchText(String text) {
		searchField.setText(text);
	}

	/**
	 * Although we use regular expressions for flexibility, this will escape
	 * characters in specified string, which is essential to preserve
	 * functionality for HTML documents
	 * 
	 * @param inHtmlText
	 *            In String to lookup
	 * @return result String with escaped characters
	 */
	private static String escapeForHtml(String inHtmlText) {
		return inHtmlText.replaceAll("", STRINGS[4])
				.replaceAll("", STRINGS[3])
				.replaceAll("", STRINGS[6])
				.replaceAll("", STRINGS[8])
				.replaceAll("", STRINGS[7])
				.replaceAll("\n", STRINGS[5]); // end line
	}
}
