package com.nokia.widgets.text.search;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ColorDefaults;
import com.nokia.widgets.util.LocalizedText;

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

/**
 * An implementation of the SearchBar which highlights the matches of the search field's text
 * in a {@link JTextPane}.
 */
public class HighlightSearchBar extends SearchBar implements DocumentListener {
	private static final long serialVersionUID = -6226248209564142864L;

	// Strings used by this class, decoded when the class is loaded.
	private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "" },
			new char[] { 4, 58, 90, 120, 1 });

	private static final String tooltipKey = decode(new String[] { "" },
			new char[] { 108, 47, 68, 87, 51 })[0];

	private StyledDocument document;
	private final Highlighter highlighter = new DefaultHighlighter();

	private final Color color;
	private final boolean bold;
	private final JTextPane pane;

	private ListIterator<Object[]> matchIterator = null;
	private List<Object[]> matches = new ArrayList<>(); // Stores all positions, length and highlight objects of the searched text.

	private Object[] currentMatch = null;
	private final Highlighter.HighlightPainter currentMatchPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorDefaults.getCurrentMatchColor());
	private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorDefaults.getMatchColor());

	private MutableAttributeSet matchStyle;
	private MutableAttributeSet currentMatchStyle;
	private MutableAttributeSet plainStyle;

	private static String[] decode(String[] encoded, char[] key) {
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] ^= key[j % key.length];
			}
			decoded[i] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Navigates the viewed {@code JTextPane} and highlights all the strings
	 * that match to the content that was typed to the search field.
	 *
	 * @param pane {@link JTextPane} to be traversed.
	 */
    public HighlightSearchBar(JTextPane pane) {
        this(pane, Color.BLACK, false);
    }

	/**
	 * Navigates the viewed {@link JTextPane} and highlights all the strings
	 * that match to the content that was typed to the search field.
	 *
	 * @param pane {@link JTextPane} to be traversed.
	 * @param color The color applied to the text when the search is reset.
	 * @param bold Whether the text is bold when the search is reset.
	 */
	public HighlightSearchBar(JTextPane pane, Color color, boolean bold) {
		super();
		this.pane = pane;
		this.color = color;
		this.bold = bold;
		this.searchField = new SearchField();
		initComponents();
		initStyles();

		// Register document listener for event 'insertUpdate' to detect when user starts to type the search phrase.
		searchField.getDocument().addDocumentListener(this);
	}

	private void addMatch(int pos, int length, Object highlight) {
		matches.add(new Object[]{pos, length, highlight});
		matchIterator = matches.listIterator();
	}

	private void initStyles() {
		pane.setHighlighter(highlighter);
		document = pane.getStyledDocument();

		currentMatchStyle = createStyle(true, Color.WHITE);
		matchStyle = createStyle(true, Color.BLACK);
		plainStyle = createStyle(bold, color);
	}

	private MutableAttributeSet createStyle(boolean bold, Color color) {
		MutableAttributeSet style = new SimpleAttributeSet();
		StyleConstants.setBold(style, bold);
		StyleConstants.setForeground(style, color);
		return style;
	}

	private void highlightMatch(Object[] match) {
        Integer pos = (Integer) match[0];
        Integer length = (Integer) match[1];
        Object highlight = match[2];

        // Highlight the match.
        if (currentMatch != null) {
        	// Deactivate old
        	int oldPos = (int) currentMatch[0];
        	int oldLength = (int) currentMatch[1];
            applyMatchStyle(oldPos, oldLength);
            highlighter.removeHighlight(currentMatch[2]);
            try {
            	if (matches.size() > 1) {
            		currentMatch[2] = highlighter.addHighlight(oldPos, oldPos + oldLength, matchPainter);
            	}
            } catch (BadLocationException e) {
            }
        }
        highlighter.removeHighlight(highlight);
        try {
            currentMatch = match;
            currentMatch[2] = highlighter.addHighlight(pos, pos + length, currentMatchPainter);
            pane.setCaretPosition(pos);
            document.setCharacterAttributes(pos, length, currentMatchStyle, false);
        } catch (BadLocationException e) {
        }
    }

	private void applyMatchStyle(int pos, int length) {
		document.setCharacterAttributes(pos, length, matchStyle, false);
	}

    /** {@inheritDoc} */
	@Override
	public void changedUpdate(DocumentEvent e) {
	}

	private void clearMatches() {
		matches.clear();
		matchIterator = matches.listIterator();
		previousSearchDirection = null;
	}

	private void setDirection(Position.Bias direction) {
		if (previousSearchDirection == null) {
			previousSearchDirection = direction;
			return; // Nothing to update.
		}

		if (!previousSearchDirection.equals(direction)) {
			// Update match index based on previous and current direction.
			if (previousSearchDirection == Position.Bias.Backward) {
				nextMatch();
			} else {
				previousMatch();
			}
			previousSearchDirection = direction;
		}
	}

	public Integer getMatchCount() {
		return (searchField.getText().isEmpty() ? null : matchCount);
	}

	/** Returns info about the next match or null, if such does not exist. */
	private Object[] findNextMatch() {
		if (matches.isEmpty()) {
			return null;
		}
		setDirection(Position.Bias.Forward);
		return nextMatch();
	}

	private Object[] nextMatch() {
		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}

        // move cursor to beginning
        matchIterator = matches.listIterator();

		if (matchIterator.hasNext()) {
			return matchIterator.next();
		}
		return null;
	}

	/** Returns info about the previous match or null, if such does not exist. */
	private Object[] findPreviousMatch() {
		if (matches.isEmpty()) {
			return null;
		}
		setDirection(Position.Bias.Backward);
		return previousMatch();
	}

	private Object[] previousMatch() {
		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}

		matchIterator = matches.listIterator(matches.size());

		if (matchIterator.hasPrevious()) {
			return matchIterator.previous();
		}
		return null;
	}

    /** {@inheritDoc} */
	@Override
	public void insertUpdate(DocumentEvent e) {
		performSearch();
	}

    /** {@inheritDoc} */
	@Override
	protected void findNext(ActionEvent event) {
		// Go to the next match in the text.
		Object[] match = findNextMatch();
		if (match != null) {
			highlightMatch(match);
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void findPrevious(ActionEvent event) {
		// Go to the previous match in the text.
		Object[] match = findPreviousMatch();
		if (match != null) {
			highlightMatch(match);
		}
	}

    /** {@inheritDoc} */
	@Override
	public void removeUpdate(DocumentEvent e) {
		performSearch();
	}

	/**
	 * Resets the search bar state to initial.
	 */
	public void resetSearch() {

		if (currentMatch != null) {
			applyMatchStyle((int) currentMatch[0], (int) currentMatch[1]);
			currentMatch = null;
		}

		// Get the viewed JTextPane's Document.
		Document doc = pane.getDocument();

		// Restore the plain style and reset the match count.
		if (matchCount > 0) {
			document.setCharacterAttributes(0, doc.getLength(), plainStyle, false);
		}
		matchCount = 0;

		// Clear matches and highlights from the previous search.
		clearMatches();
		highlighter.removeAllHighlights();

		setNavigationEnabled(false);
		updateMatchCountLabel();

		clearMatches();

	}

	private void performSearch() {

		resetSearch();

		String query = searchField.getText();

		// Check if the query string is empty. If so, don't do any other processing.
		updateMatchCountLabel();
		if (query.length() == 0) {
			return;
		}

		// Get the viewed Jtextpane's Document to search the given query from.
		Document doc = pane.getDocument();

		/**
		 * Create a regular expression compiler with the given search query. Ignore the case
		 * so that the compiler can find and highlight all Strings that match the searched query.
		 */
		Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);

		// Create a regular expression matcher for the searched queries pattern.
		Matcher m;
		try {
			m = p.matcher(doc.getText(0, doc.getLength()));

			// Find and highlight all the Strings matching the searched query.
			boolean done = false;
			while (!done) {
				if (m.find()) {
					int pos = m.start();
					int end = m.end();

					Object highlightObject = highlighter.addHighlight(pos, end, matchPainter);
					document.setCharacterAttributes(pos, query.length(), matchStyle, false);
					addMatch(pos, query.length(), highlightObject);
					matchCount++;
				} else {
					done = true;
				}
			}
		} catch (BadLocationException e) {

		}

		if (matchCount > 0) {
			// Go to the first match in the text.
			setNavigationEnabled(true);
			findNext(new ActionEvent(this, 0, ""));
		}

		updateMatchCountLabel();

		// text search performed, process the text of a styled (HTML) document
		stripHtmlMarkup(doc);
	}

	private void stripHtmlMarkup(Document doc) {
		if (doc == null || !(doc instanceof HTMLDocument)) {
			return;
		}

		try {
			String docString = doc.getText(0, doc.getLength());
			docString = docString.replaceAll("", STRINGS[3]).replaceAll("", STRINGS[4]).replaceAll("", STRINGS[2])
					.replaceAll("", STRINGS[5]).replaceAll("", STRINGS[0]).replaceAll("\n", STRINGS[1]);
		} catch (BadLocationException e) {
		}
	}

	public void setQuery(String query) {
		searchField.setText(query);
	}

    /**
     * Thread safe method for setting search text
     *
     * @param text  search text to be set
     */
    public void setSearchText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                searchField.setText(text);
            }
        });
    }

	private class SearchField extends PTextField {

		@Override
		public String getToolTipText(MouseEvent e) {
			if (isOverIcon(e.getPoint())) {
				return LocalizedText.get(tooltipKey);
			}
			return super.getToolTipText(e);
		}
	}

}
