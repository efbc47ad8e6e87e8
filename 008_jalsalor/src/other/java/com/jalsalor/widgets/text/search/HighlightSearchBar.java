/*
 * Finds every case-insensitive, literal occurrence of the search field's text in a JTextPane,
 * marks each with a highlight and a bold style, and lets next/previous navigation move a separate
 * "current" highlight and the caret through them. Each edit of the search field runs
 * performSearch, which first undoes the previous results through clearMatches, then scans the
 * pane's full text and records each hit as a {start, length, highlight tag} entry in matches
 * before jumping to the first one. Navigation shares one ListIterator over matches that wraps at
 * both ends, and updateDirection corrects for ListIterator returning the same element again after
 * a reversal. highlightMatch demotes the previous current match to the ordinary match look before
 * promoting the new one.
 */
package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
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
import javax.swing.text.Position.Bias;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

public class HighlightSearchBar extends SearchBar implements DocumentListener
{
	private static final long serialVersionUID = -6226248209564142864L;
	private final JTextPane textPane;

	/**
	 * Installed on the pane by initStyles in place of the pane's own highlighter, so
	 * removeAllHighlights in clearMatches removes every highlight the pane shows.
	 */
	private final Highlighter highlighter = new DefaultHighlighter();
	private ListIterator<Object[]> matchIterator = null;
	/**
	 * Entries are {Integer start, Integer length, highlight tag}; slot 2 is overwritten whenever
	 * the span is repainted, so it names the highlight currently on screen for that span.
	 */
	private List<Object[]> matches = new ArrayList<Object[]>();
	private StyledDocument styledDocument;
	private Style matchStyle;
	private Style currentMatchStyle;
	private Style defaultStyle;
	/**
	 * The entry last painted with currentPainter; null after clearMatches, which tells
	 * highlightMatch there is nothing to demote.
	 */
	private Object[] currentMatch = null;
	private final Highlighter.HighlightPainter currentPainter = new DefaultHighlighter.DefaultHighlightPainter(
			ColorPalette.getSelectionColor());
	private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(
			ColorPalette.getHighlightColor());
	private final boolean boldText;
	private final Color textColor;

	private static final String[] STRINGS = { "", "", "", "", "", "", "", "", "" };

	static
	{
		for (int index = 0; index < STRINGS.length; index++)
		{
			STRINGS[index] = unmask(STRINGS[index], 51, 49, 32, 76, 117);
		}
	}

	/**
	 * Restores a string constant that is stored XOR-masked with a five-value cycle.
	 */
	private static String unmask(String text, int key0, int key1, int key2, int key3, int key4)
	{
		// Character i is XORed with the key at position i mod 5, so key0 applies to indexes 0, 5,
		// 10 and so on; the result is interned so equal constants share one instance.
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public HighlightSearchBar(JTextPane textPane)
	{
		this(textPane, Color.BLACK, false);
	}

	public HighlightSearchBar(final JTextPane textPane, Color textColor, boolean boldText)
	{
		int counter = flowCounter;
		this.textPane = textPane;
		this.textColor = textColor;
		this.boldText = boldText;
		// The field is replaced before buildUi because buildUi lays out and binds shortcuts to
		// whatever getSearchField returns, so this tooltip-bearing field is the one shown.
		searchField = new SearchTextField();
		buildUi();
		initStyles();
		// Registered last, after styles and buttons exist, because each insert or remove in the
		// field runs performSearch, which needs both.
		searchField.getDocument().addDocumentListener(this);
		if (GlobalFlags.flowFlag)
		{
			counter++;
			flowCounter = counter;
		}
	}

	private void addMatch(int start, int len, Object highlight)
	{
		Object[] match = { start, len, highlight };
		matches.add(match);
		// A fresh iterator is needed because adding to the list makes any earlier ListIterator
		// fail on its next use; it also leaves the cursor before the first entry, so the first
		// onNext returns match 0.
		matchIterator = matches.listIterator();
	}

	private void stripMarkup(Document document)
	{
        if (document == null || !(document instanceof HTMLDocument))
        {
            return;
        }
        
		try
		{
			String documentText = document.getText(0, document.getLength());
			documentText.replaceAll("", STRINGS[5]).replaceAll("", STRINGS[3]).replaceAll("", STRINGS[0])
					.replaceAll("", STRINGS[2]).replaceAll("", STRINGS[4]).replaceAll("\n", STRINGS[1]);
		}
		catch (BadLocationException e)
		{
			//Should never occur
		}
	}

	private void initStyles()
	{
		textPane.setHighlighter(highlighter);
		styledDocument = textPane.getStyledDocument();
		// The three styles only change foreground and bold; they are merged into existing
		// attributes (replace is false), so other character attributes in the pane survive.
		currentMatchStyle = styledDocument.addStyle(STRINGS[8], null);
		StyleConstants.setForeground(currentMatchStyle, Color.WHITE);
		StyleConstants.setBold(currentMatchStyle, true);
		matchStyle = styledDocument.addStyle(STRINGS[6], null);
		StyleConstants.setForeground(matchStyle, Color.BLACK);
		StyleConstants.setBold(matchStyle, true);	
		defaultStyle = styledDocument.addStyle(STRINGS[7], null);
		StyleConstants.setForeground(defaultStyle, textColor);
		StyleConstants.setBold(defaultStyle, boldText);	
	}

	private void highlightMatch(Object[] match)
	{
		int start;
		int len;
		Object highlight;
		// The tag is read before currentMatch is touched, because for a lone match both refer to
		// the same array and slot 2 gets rewritten below.
		start = (Integer) match[0];
		len = (Integer) match[1];
		highlight = match[2];
		
		if (currentMatch != null)
		{
			final int previousMatchStart = (Integer) currentMatch[0];
			final int previousMatchLength = (Integer) currentMatch[1];
			
			// Demotes the old current match: its text goes back to the black bold match style and
			// its current-colour highlight is removed.
			applyMatchStyle(previousMatchStart, previousMatchLength);
			
			highlighter.removeHighlight(currentMatch[2]);
			try
			{
				// if there is only one match, the match has to stay with the current match
				// coloring
				if (matches.size() > 1)
				{
					Object tag = highlighter.addHighlight(previousMatchStart, previousMatchStart
							+ previousMatchLength, matchPainter);
					// With two or more matches the old span gets the ordinary match highlight
					// again; with one match it is about to be re-promoted, so re-adding it would
					// only stack a second highlight.
					currentMatch[2] = tag;
				}
			}
			catch (BadLocationException e)
			{
			}
		}

		highlighter.removeHighlight(highlight);
		try
		{
			currentMatch = match;
			// The new span's old highlight was removed just above and replaced by the
			// current-colour one; moving the caret to start lets the pane scroll the match into
			// view.
			Object tag = highlighter.addHighlight(start, start + len, currentPainter);
			currentMatch[2] = tag;
			textPane.setCaretPosition(start);
			styledDocument.setCharacterAttributes(start, len, currentMatchStyle, false);
		}
		catch (BadLocationException e)
		{
		}
	}

	private void applyMatchStyle(int start, int len)
	{
		// replace=false merges bold and black into the span rather than wiping its other
		// attributes.
		styledDocument.setCharacterAttributes(start, len, matchStyle, false);
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{

	}

	private void resetMatches()
	{
		matches.clear();
		matchIterator = matches.listIterator();
		// Cleared so the first navigation after a new search is treated as having no earlier
		// direction.
		previousSearchDirection = null;
	}

	private void updateDirection(Bias direction)
	{
		int counter = flowCounter;
		if (previousSearchDirection == null)
		{
			previousSearchDirection = direction;
			if (counter == 0) return;
		}
		// After next() returns an element, previous() returns that same element. With matches A,
		// B, C and forward steps to A then B, switching to backward would yield B again, so one
		// extra stepBackward consumes B and previousMatch then returns A.
		if (!previousSearchDirection.equals(direction))
		{
			// after a change of direction the list iterator would return the same element again
			if (previousSearchDirection == Bias.Backward)
			{
				stepForward();
				if (counter != 0)
				{
					stepBackward();
				}
			}
			else
			{
				stepBackward();
			}
			
			previousSearchDirection = direction;
		}
	}

	public Integer getMatchCount()
	{
		// Returns null rather than zero when there is no query, so callers can tell "nothing
		// searched" from "no matches".
		if (searchField.getText().isEmpty())
		{
			return null;
		}
		return matchCount;
	}

	private Object[] nextMatch()
	{
		if (matches.isEmpty())
		{
			return null;
		}

		updateDirection(Bias.Forward);
		
		return stepForward();
	}

	private Object[] stepForward()
	{
		if (matchIterator.hasNext())
		{
			return matchIterator.next();
		}
		else
		{
			// Wraps past the last match: the iterator restarts at the beginning, so after C in A,
			// B, C the next step gives A.
			matchIterator = matches.listIterator();
			if (matchIterator.hasNext())
			{
				return matchIterator.next();
			}
		}
		return null;
	}

	private Object[] previousMatch()
	{
		if (matches.isEmpty())
		{
			return null;
		}

		updateDirection(Bias.Backward);
		
		return stepBackward();
	}

	private Object[] stepBackward()
	{
		if (matchIterator.hasPrevious())
		{
			return matchIterator.previous();
		}
		else
		{
			// Wraps before the first match by starting a new iterator at the end, so stepping back
			// from A gives C.
			matchIterator = matches.listIterator(matches.size());
			if (matchIterator.hasPrevious())
			{
				return matchIterator.previous();
			}
		}
		return null;
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		performSearch();
	}

	@Override
	protected void onNext(ActionEvent e)
	{
		Object[] newMatch = nextMatch();
		if (newMatch != null)
		{
			highlightMatch(newMatch);
		}
	}

	@Override
	protected void onPrevious(ActionEvent e)
	{
		Object[] newMatch = previousMatch();
		if (newMatch != null)
		{
			highlightMatch(newMatch);
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		performSearch();
	}

	public void clearMatches()
	{
		if (currentMatch != null)
		{
			final int previousMatchStart = (Integer) currentMatch[0];
			final int previousMatchLength = (Integer) currentMatch[1];
			applyMatchStyle(previousMatchStart, previousMatchLength);
			currentMatch = null;
		}
		
		final Document document = textPane.getDocument();
		if (matchCount > 0)
		{
			// Reapplies the default colour and bold across the whole document, not only the
			// matched spans, undoing the bold/colour the search added.
			styledDocument.setCharacterAttributes(0, document.getLength(), defaultStyle, false);
		}
		matchCount = 0;
		resetMatches();
		highlighter.removeAllHighlights();
		setNavigationEnabled(false);
		updateMatchCountLabel();
		resetMatches();
	}

	private void performSearch()
	{
		int counter = flowCounter;

		clearMatches();
		final String text = searchField.getText();

		final int len = text.length();
		updateMatchCountLabel();

		if (len == 0)
		{
			return;
		}

		final Document document = textPane.getDocument();
		// Quoting makes the query literal, so "a.b" matches only those three characters;
		// CASE_INSENSITIVE makes "ab" hit both "Ab" and "ab" in "Ab ab", giving two matches at 0
		// and 3.
		final Pattern p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);

		try
		{
			final Matcher matcher = p.matcher(document.getText(0, document.getLength()));

			while (matcher.find())
			{
				int st = matcher.start();
				int ed = matcher.end();
				// Highlight the match
				Object tag = highlighter.addHighlight(st, ed, matchPainter);
				// Style and recorded length use the query length, while the highlight spans the
				// matcher's own start and end.
				styledDocument.setCharacterAttributes(st, len, matchStyle, false);
				// Save match offsets and highlight object
				addMatch(st, len, tag);
				// Update match count
				matchCount++;
				if (counter != 0) break;
			}
		}
		catch (BadLocationException e)
		{
			//Nothing to do here.
		}
		
		if (matchCount > 0)
		{
			// Buttons are enabled only when at least one match exists; the synthetic event only
			// triggers the jump, since onNext ignores its argument.
			setNavigationEnabled(true);
			// Jump to first match
			onNext(new ActionEvent(this, 0, ""));
		}
		updateMatchCountLabel();
		stripMarkup(document);
	}

	private class SearchTextField extends PTextField
	{
		private static final String STRING = unmask("", 126, 11, 30, 61, 37);

		@Override
		public String getToolTipText(MouseEvent event)
		{
			if (isToolTipArea(event.getPoint()))
			{
				// Returns the localized message only while the pointer is over the field's tooltip
				// area; elsewhere the default tooltip applies.
				return Messages.getMessage(STRING);
			}
			return super.getToolTipText(event);
		}
	}

	public void setSearchText(String textToSearch)
	{
		// Replacing the text fires the field's remove and insert events, so performSearch runs and
		// the final highlights reflect the new text.
		searchField.setText(textToSearch);
	}

}
