/*
 * Turns the search bar into a find-in-text tool for a JTextPane. Each edit of the query field
 * reruns a case-insensitive literal search over the pane's whole document. Every hit is painted
 * with matchPainter and bold black text, and is recorded as a start, a length and a highlight tag.
 * Next and previous walk that list through one shared ListIterator that wraps at both ends. The
 * chosen hit gets currentMatchPainter, white bold text and the caret. matchCount and
 * previousSearchDirection, inherited from SearchBar, are shared state that search, clearSearch and
 * navigation all update.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ThemeColors;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

public class HighlightingSearchBar extends SearchBar implements DocumentListener {
	/**
	 * Query field whose tooltip is the message looked up under lookupString while isPointInside
	 * accepts the pointer; elsewhere the inherited tooltip applies.
	 */
	private class SearchTextField extends PTextField{
		private final static String lookupString;

		// string is stored XOR-encoded with a rolling five-step key
		static{
			char[] chars = "".toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0:
						key = 90;
						break;
					case 1:
						key = 1;
						break;
					case 2:
						key = 51;
						break;
					case 3:
						key = 86;
						break;
					default:
						key = 25;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			lookupString = new String(chars).intern();
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			if (this.isPointInside(event.getPoint())){
				return Messages.get(lookupString);
			}else{
				return super.getToolTipText(event);
			}
		}
	
	}
	private static final long serialVersionUID = -6226248209564142864L;
	/**
	 * The pane being searched; initialize replaces its highlighter, and search writes match
	 * attributes into its styled document.
	 */
	private final JTextPane textPane;
	private final Highlighter highlighter = new DefaultHighlighter();
	private StyledDocument styledDocument;
	/**
	 * Shared by stepForward and stepBackward; addMatch and resetMatches recreate it after every
	 * change to matches, so a stale iterator is never used on a modified list.
	 */
	private ListIterator<Object[]> matchIterator = null;
	/**
	 * Each entry is {Integer start, Integer length, highlight tag}, kept in document order because
	 * search adds hits in the order Matcher.find returns them.
	 */
	private List<Object[]> matches = new ArrayList<Object[]>();

	/**
	 * Together with matchColor, this sets defaultAttributes, the style clearSearch merges over the
	 * whole document.
	 */
	private final boolean boldMatches;

	private final Color matchColor;
	private MutableAttributeSet matchAttributes;
	private MutableAttributeSet currentAttributes;
	private MutableAttributeSet defaultAttributes;

	/**
	 * The match shown with currentMatchPainter, or null; its tag slot is overwritten each time its
	 * highlight is swapped.
	 */
	private Object[] currentMatch = null;

	private final Highlighter.HighlightPainter currentMatchPainter = new DefaultHighlighter.DefaultHighlightPainter(
			ThemeColors.currentMatchBackground());

	private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ThemeColors.matchBackground());
	/**
	 * Filled once at class load by passing each encoded entry through decode; normalizeHtml uses
	 * indexes 0 to 5 as replacement strings.
	 */
	private static final String[] lookupStrings;

	static {
		String[] encoded = { "", "", "", "", "", "" };
		lookupStrings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			lookupStrings[index] = decode(encoded[index]);
		}
	}

	// strings are stored XOR-encoded with a rolling five-step key
	private static String decode(String encoded) {
		// Each char is XORed with the key for its position modulo five, so applying decode twice
		// returns the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 72;
					break;
				default:
					key = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Text reset by clearSearch becomes black and not bold.
	 */
	public HighlightingSearchBar(JTextPane textPane) {
		this(textPane, Color.BLACK, false);
	}

	public HighlightingSearchBar(JTextPane textPane, Color matchColor, boolean boldMatches) {
		super();
		this.textPane = textPane;
		this.matchColor = matchColor;
		this.boldMatches = boldMatches;
		// Must be assigned before buildUi, which reads the field through getSearchField and lays
		// it out; the listener is added last, so no search runs before initialize has set up the
		// highlighter and attributes.
		this.searchField = new SearchTextField();
		buildUi();
		initialize();
		searchField.getDocument().addDocumentListener(this);
		// guard is static, so this increment changes branches in updateDirection, search,
		// updateMatchCount and NavigateAction for every instance.
		if (InstanceCounter.count != 0) {
			guard++;
		}
	}

	/**
	 * Restarting the iterator at the head means that after a search the iterator sits before the
	 * first match, so the first findNextMatch returns it.
	 */
	private void addMatch(int start, int length, Object tag) {
		// matches hold the start, the length and the highlight tag
		Object[] match = new Object[3];
		match[0] = start;

		match[1] = length;

		// match tag associated with the Highlighter
		match[2] = tag;

		matches.add(match);

		matchIterator = matches.listIterator();
	}

	/**
	 * The pane gets this instance's own highlighter, so the tags kept in matches are valid for its
	 * removeHighlight; current matches become bold white, other matches bold black.
	 */
	private void initialize() {
		textPane.setHighlighter(highlighter);
		styledDocument = textPane.getStyledDocument();

		currentAttributes = createAttributes(true, Color.WHITE);
		matchAttributes = createAttributes(true, Color.BLACK);
		defaultAttributes = createAttributes(this.boldMatches, this.matchColor);
	}

	/**
	 * A false isBold writes an explicit non-bold attribute rather than leaving boldness unset, so
	 * merging it clears bold text.
	 */
	private MutableAttributeSet createAttributes(boolean isBold, Color foreground) {
		SimpleAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setBold(attributes, isBold);
		StyleConstants.setForeground(attributes, foreground);
		return attributes;
	}

	/**
	 * Demotes the previous current match to match style, then gives the new match
	 * currentMatchPainter, the caret and currentAttributes. The highlight variable holds the tag
	 * read before any swap.
	 */
	private void selectMatch(Object[] match) {
		Integer start = (Integer) match[0];
		Integer length = (Integer) match[1];
		Object highlight = match[2];

		if (currentMatch != null) {
			int cmStart = ((Integer) currentMatch[0]);
			int cmLength = ((Integer) currentMatch[1]);
			// reset the style of match
			resetMatchStyle(cmStart, cmLength);
			// reset the highlight of match
			highlighter.removeHighlight(currentMatch[2]);
			try {
				// With exactly one match, the previous current match is the same entry as match,
				// so it is not re-added with matchPainter; this keeps a second highlight from
				// lying under the current one.
				if (matches.size() > 1) {
					Object newHighlight = highlighter.addHighlight(cmStart, cmStart + cmLength, matchPainter);
					currentMatch[2] = newHighlight;
				}
			} catch (BadLocationException e) {
				// ignored
			}
		}

		// removing existing highlight here, replacing it with new highlights
		// (to properly hide underlying match)
		highlighter.removeHighlight(highlight);

		try {
			currentMatch = match;
			Object newHighlight = highlighter.addHighlight(start, start + length, currentMatchPainter);
			currentMatch[2] = newHighlight;
			textPane.setCaretPosition(start);
			// The final false merges these attributes into the existing ones instead of replacing
			// the whole set.
			styledDocument.setCharacterAttributes(start, length, currentAttributes, false);
		} catch (BadLocationException e) {
			// ignored
		}
	}

	/**
	 * Merging bold black over the range turns a former current match's white text back to match
	 * style.
	 */
	private void resetMatchStyle(int start, int length) {
		styledDocument.setCharacterAttributes(start, length, matchAttributes, false);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// no action needed
	}

	/**
	 * Clears the matches list and updates matchIterator to point to this list
	 */
	private void resetMatches() {
		matches.clear();
		matchIterator = matches.listIterator();
		// With no recorded direction, the first navigation after a new search skips the
		// anti-repeat step in updateDirection.
		previousSearchDirection = null;
	}

	/**
	 * Updates the direction.
	 * 
	 * @param direction
	 *            - new direction
	 */
	private void updateDirection(Position.Bias direction) {
		int sync = guard;

		if (previousSearchDirection == null) {
			// no direction recorded yet
			previousSearchDirection = direction;
			if (sync == 0) {
				return;
			}
		}
		// For matches A, B, C after a forward step has returned B, a plain previous() would return
		// B again; the extra stepBackward consumes B, so findPreviousMatch then yields A. Likewise
		// after a backward step has returned B, the extra stepForward consumes B and the next step
		// yields C.
		if (!previousSearchDirection.equals(direction)) {
			// prevent the user from getting stuck on the same match when
			// changing direction
			if (previousSearchDirection.equals(Position.Bias.Backward)) {
				stepForward();
				if (sync != 0) {
					stepBackward();
				}
			} else {
				/* previous direction was Position.Bias.Forward */
				stepBackward();
			}
			previousSearchDirection = direction;
		}
	}

	/**
	 * Returns null for an empty query, which distinguishes no query from a count of zero.
	 */
	public Integer getMatchCount() {
		return searchField.getText().isEmpty() ? null : matchCount;
	}

	private Object[] findNextMatch() {
		if (this.matches.isEmpty()) {
			return null;
		}
		updateDirection(Position.Bias.Forward);
		return stepForward();
	}

	/**
	 * Wraps around: after the last entry a new iterator starts at index zero, so A, B, C forward
	 * gives A, B, C, A; it returns null only when matches is empty.
	 */
	private Object[] stepForward() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}
		/*
		 * reset the iterator to the beginning
		 */
		matchIterator = matches.listIterator();
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}
		return null;
	}

	private Object[] findPreviousMatch() {
		if (matches.isEmpty()) {
			return null;
		}
		updateDirection(Position.Bias.Backward);
		return stepBackward();
	}

	/**
	 * Wraps to a new iterator at size(), so stepping backward from A gives C.
	 */
	private Object[] stepBackward() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}
		/*
		 * reset the iterator to the end
		 */
		matchIterator = matches.listIterator(matches.size());
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}
		return null;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		search();
	}

	@Override
	protected void onNext(ActionEvent e) {
		Object[] match = findNextMatch();
		if (match != null) {
			selectMatch(match);
		}
	}

	@Override
	protected void onPrevious(ActionEvent e) {
		Object[] match = findPreviousMatch();
		if (match != null) {
			selectMatch(match);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		search();
	}

	/**
	 * Undoes a search: the current match's style, document attributes when any hits existed,
	 * counters, highlights, buttons, label and iterator. removeAllHighlights drops every highlight
	 * on this pane's highlighter.
	 */
	public void clearSearch() {
		// delete the highlighting for the currently selected match
		if (currentMatch != null) {
			int cmStart = ((Integer) currentMatch[0]);
			int cmLength = ((Integer) currentMatch[1]);
			// reset the style of match
			resetMatchStyle(cmStart, cmLength);
			currentMatch = null;
		}
		Document doc = textPane.getDocument();

		// delete the highlighting added by search method
		if (matchCount > 0) {
			// Merges defaultAttributes over the entire document, including text that never
			// matched.
			styledDocument.setCharacterAttributes(0, doc.getLength(), defaultAttributes, false);
		}

		matchCount = 0;
		resetMatches();
		highlighter.removeAllHighlights();
		setButtonsEnabled(false);
		updateMatchCount();
		resetMatches();
	}

	/**
	 * clearSearch runs first, so old attributes and tags are gone before new ones are added.
	 * Pattern.quote makes the term literal, so "a.b" matches only "a.b", and CASE_INSENSITIVE lets
	 * "ab" find "AB".
	 */
	private void search() {
		int sync = guard;
		clearSearch();
		String term = searchField.getText();
		int searchLength = term.length();

		updateMatchCount();
		if (searchLength == 0) {
			return;
		}
		Document doc = textPane.getDocument();
		Pattern p = Pattern.compile(Pattern.quote(term), Pattern.CASE_INSENSITIVE);
		try {
			Matcher m = p.matcher(doc.getText(0, doc.getLength()));

			while (m.find()) {
				int start = m.start();
				int end = m.end();

				// highlight every occurrence and mark it with the match attributes
				Object highlightTag = highlighter.addHighlight(start, end, matchPainter);
				styledDocument.setCharacterAttributes(start, searchLength, matchAttributes, false);
				addMatch(start, searchLength, highlightTag);
				matchCount++;
				if (sync != 0) {
					break;
				}
			}
		} catch (BadLocationException e) {
			// ignored
		}
		if (matchCount > 0) {
			setButtonsEnabled(true);
			// Selecting the first hit through onNext makes it current immediately; onNext ignores
			// the synthetic event's contents.
			onNext(new ActionEvent(this, 0, "")); //$NON-NLS-1$
		}

		// Shows the final count; updateMatchCount also lowers matchCount to maxSearchCount when
		// the count is above it.
		updateMatchCount();
		normalizeHtml(doc);
	}

	// the result of the replacements is not used
	private void normalizeHtml(Document doc) {
		try {
			// Returns at once for any document that is not an HTMLDocument.
			if ((doc == null) || !(doc instanceof HTMLDocument)) {
				return;
			}
			doc.getText(0, doc.getLength()).replaceAll("", lookupStrings[2])//$NON-NLS-1$
					.replaceAll("", lookupStrings[4])//$NON-NLS-1$
					.replaceAll("", lookupStrings[3])//$NON-NLS-1$
					.replaceAll("", lookupStrings[1])//$NON-NLS-1$
					.replaceAll("", lookupStrings[0])//$NON-NLS-1$
					.replaceAll("\n", lookupStrings[5]);//$NON-NLS-1$
		} catch (BadLocationException e) {
			// ignored
		}
	}

	/**
	 * setText fires the field's document events, so the search runs synchronously on the caller's
	 * thread; replacing non-empty text can fire both a removal and an insertion, and each one
	 * reruns search.
	 */
	public void setQueryText(String text) {
		this.searchField.setText(text);
	}

	/**
	 * Defers the change to the Swing event thread, so the search runs there after events already
	 * queued.
	 */
	public void setSearchText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				searchField.setText(text);
			}
		});
	}

}
