/*
 * Searches a JTextPane for every case-insensitive literal occurrence of the query typed in the
 * search field, highlights each one and bolds it, and moves a "current" match forward or backward
 * with wrap-around. Each edit to the query fires insertUpdate or removeUpdate, which run
 * performSearch. performSearch clears the old state through resetSearch, scans the pane's text,
 * records each hit as an {offset, length, highlight tag} triple and then jumps to the first hit
 * through findNext. Navigation shares matchIterator and previousSearchDirection, and
 * updateDirection realigns the iterator when the direction reverses. showMatch repaints the old
 * current match with the ordinary match painter before it paints the new one.
 */
package com.nokia.widgets.text.search;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.HighlightDefaults;
import com.nokia.widgets.util.ResourceUtil;

import java.awt.Color;
import java.awt.Point;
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
import javax.swing.text.Position.Bias;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * Search bar that highlights all matches of the query in a {@link JTextPane}.
 */
public class HighlightSearchBar extends SearchBar implements DocumentListener {
    private static final long serialVersionUID = -6226248209564142864L;
    private StyledDocument       styledDocument;
    /**
     * Used only to build plainStyle, which resetSearch applies to the whole document.
     */
    private final boolean        boldOtherMatches;
    private final Color          otherMatchColor;
    private final JTextPane      textPane;
    /**
     * Installed on the text pane by initStyles and replaces the pane's own highlighter, so
     * removeAllHighlights in resetSearch clears every highlight on the pane.
     */
    private final Highlighter    highlighter          = new DefaultHighlighter();
    /**
     * Cursor into matches. recordMatch and resetMatches replace it after each structural change to
     * the list, because an ArrayList iterator fails on its next call once the list is modified
     * behind it.
     */
    private ListIterator<Object[]> matchIterator         = null;
    /**
     * Each entry is an Object[3] of {Integer offset, Integer length, highlight tag}. showMatch
     * overwrites the tag in place whenever it repaints an entry.
     */
    private List<Object[]>         matches              = new ArrayList<Object[]>();
    private MutableAttributeSet  matchStyle;
    private MutableAttributeSet  currentStyle;
    private MutableAttributeSet  plainStyle;
    /**
     * The same array instance as its entry in matches, so a tag written through either reference
     * is seen through both.
     */
    private Object[]           currentMatch         = null;
    private final Highlighter.HighlightPainter currentPainter       = new DefaultHighlighter.DefaultHighlightPainter(
                                                                            HighlightDefaults.currentMatchColor());
    private final Highlighter.HighlightPainter matchPainter         = new DefaultHighlighter.DefaultHighlightPainter(
                                                                            HighlightDefaults.matchColor());

    /**
     * Six entries filled by the static block below; only cleanHtmlDocument reads them, at indexes
     * 0 to 5.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[6];
        int index = 0;
        String s = "";
        int step = -1;
        nextString: while (true) {
            int currentStep = step;
            char[] cs = s.toCharArray();
            int length = cs.length;
            int position = 0;
            int state;
            if (length <= 1)
                state = 0;
            else
                state = 1;
            for (;;) {
                if (state == 0) {
                    char c = cs[position];
                    char key;
                    switch (position % 5) {
                        case 0:
                            key = 'i';
                            break;
                        case 1:
                            key = 'H';
                            break;
                        case 2:
                            key = 'K';
                            break;
                        case 3:
                            key = '@';
                            break;
                        default:
                            key = '\002';
                            break;
                    }
                    cs[position] = (char) (c ^ key);
                    position++;
                    state = 1;
                }
                if (length <= position) {
                    String string = new String(cs).intern();
                    switch (currentStep) {
                        case 0:
                            decoded[index] = string;
                            index = 2;
                            s = "";
                            step = 1;
                            continue nextString;
                        case 1:
                            decoded[index] = string;
                            index = 3;
                            s = "";
                            step = 2;
                            continue nextString;
                        case 2:
                            decoded[index] = string;
                            index = 4;
                            s = "";
                            step = 3;
                            continue nextString;
                        case 3:
                            decoded[index] = string;
                            index = 5;
                            s = "";
                            step = 4;
                            continue nextString;
                        case 4:
                            decoded[index] = string;
                            break nextString;
                        default:
                            decoded[index] = string;
                            index = 1;
                            s = "";
                            step = 0;
                            continue nextString;
                    }
                }
                state = 0;
            }
        }
        strings = decoded;
    }

    /**
     * @param textPane the component on which a search should be performed.
     */
    public HighlightSearchBar(final JTextPane textPane) {
        // Defaults to black text that is not bold once the search is reset.
        this(textPane, Color.BLACK, false);
    }

    /**
     * @param textPane The text component to search in.
     * @param otherMatchForeground The foreground colour applied to the text when the search is reset.
     * @param otherMatchBold true if the text is bold when the search is reset, false otherwise.
     */
    public HighlightSearchBar(final JTextPane textPane,
            Color otherMatchForeground, boolean otherMatchBold) {
        // Reads the shared static counter before layoutComponents runs, because layoutComponents
        // flips GraphicsUtil.toggled when the counter is nonzero. The check at the end of the
        // constructor then increments the counter from this snapshot.
        int count = lafEnabledCount;

        this.textPane = textPane;
        otherMatchColor = otherMatchForeground;
        boldOtherMatches = otherMatchBold;
        // Replaces the PTextField created by SearchBar's field initializer before layoutComponents
        // reads it through getSearchField, so the tooltip field is the one laid out and bound.
        searchField = new TooltipTextField();
        layoutComponents();
        // Must run after textPane is assigned, since it installs the highlighter and reads the
        // pane's styled document.
        initStyles();
        // Listens on the query field's document, not the pane's, so a search runs when the query
        // changes and edits to the pane's text do not trigger one.
        searchField.getDocument().addDocumentListener(this);

        if (com.nokia.laf.util.GraphicsUtil.toggled) {
            count++;
            lafEnabledCount = count;
        }
    }

    /**
     * Appends the triple and rebuilds the iterator positioned before the first entry. Once the
     * search loop ends, the first findNext therefore returns the earliest match in the text.
     */
    private void recordMatch(int offset, int length, Object highlighterTag) {
        Object[] match = new Object[3];
        match[0] = offset;
        match[1] = length;
        match[2] = highlighterTag;
        matches.add(match);
        matchIterator = matches.listIterator();
    }

    private void initStyles() {
        textPane.setHighlighter(highlighter);
        styledDocument = textPane.getStyledDocument();

        // The current match gets bold white text and other matches get bold black text;
        // setCharacterAttributes is called with replace=false, so these merge into the existing
        // attributes.
        currentStyle = createStyle(true, Color.WHITE);
        matchStyle = createStyle(true, Color.BLACK);
        plainStyle = createStyle(boldOtherMatches, otherMatchColor);
    }

    private MutableAttributeSet createStyle(boolean bold,
            Color foregroundColour) {
        MutableAttributeSet style = new SimpleAttributeSet();
        StyleConstants.setBold(style, bold);
        StyleConstants.setForeground(style, foregroundColour);
        return style;
    }

    /**
     * Demotes the previous current match, then promotes the given entry: it removes the entry's
     * match highlight, adds one with currentPainter, moves the caret to the entry's offset and
     * applies currentStyle.
     */
    private void showMatch(Object[] match) {
        Integer offset = (Integer) match[0];
        Integer length = (Integer) match[1];
        Object highlighterTag = match[2];
        if (currentMatch != null) {
            int oldOffset = (Integer) currentMatch[0];
            int oldLength = (Integer) currentMatch[1];
            clearMatchStyle(oldOffset, oldLength);
            highlighter.removeHighlight(currentMatch[2]);
            try {
                // With a single match, the old and new entries are the same array, so no
                // match-painter highlight is re-added beneath the current one.
                if (matches.size() > 1) {
                    Object obj0 = highlighter.addHighlight(oldOffset, oldOffset
                            + oldLength, matchPainter);
                    // Stores the new tag so that a later removeHighlight targets the highlight
                    // that is actually painted.
                    currentMatch[2] = obj0;
                }
            } catch (BadLocationException bad) {
                //should not happen
            }
        }
        // Removes the entry's match-painter highlight before the current-painter highlight
        // replaces it, so the two do not overlap.
        highlighter.removeHighlight(highlighterTag);
        try {
            currentMatch = match;
            Object obj1 = highlighter.addHighlight(offset, offset + length,
                    currentPainter);
            currentMatch[2] = obj1;
            textPane.setCaretPosition(offset);
            styledDocument
                    .setCharacterAttributes(offset, length, currentStyle, false);
        } catch (BadLocationException bad) {
            //should not happen
        }
    }

    /**
     * Restores the ordinary match style, not plainStyle, because the range is still a match after
     * it stops being current.
     */
    private void clearMatchStyle(int offset, int length) {
        styledDocument.setCharacterAttributes(offset, length, matchStyle, false);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // attribute changes are ignored
    }

    /**
     * Setting the direction to null makes the next navigation record its direction without
     * realigning the iterator.
     */
    private void resetMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        previousSearchDirection = null;
    }

    /**
     * A ListIterator returns the same element again when it reverses, so this takes one extra step
     * on each direction change. With matches [A,B,C] and forward having shown A, going backward
     * first calls previousEntry, which returns A, and then findPreviousMatch wraps to C. Going
     * forward again calls nextEntry, which returns C, and the following call wraps to A. When the
     * shared counter is nonzero, the first call only records the direction and does not return; on
     * a Backward-to-Forward change, the extra nextEntry is undone by a previousEntry.
     */
    private void updateDirection(Bias direction) {
        int count = lafEnabledCount;
        if (previousSearchDirection == null) {
            previousSearchDirection = direction;
            if (count == 0) {
                return;
            }
        }
        if (!previousSearchDirection.equals(direction)) {
            if (previousSearchDirection == Bias.Backward) {
                nextEntry();
                if (count != 0) {
                    previousEntry();
                }
            } else {
                previousEntry();
            }
            previousSearchDirection = direction;
        }
    }

    /**
     * Returns the number of matches of the current search.
     * @return number of matches, or null if the query is empty
     */
    public Integer getMatchCount() {
        if (searchField.getText().isEmpty()) {
            return null;
        }
        return matchCount;
    }

    private Object[] findNextMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        updateDirection(Bias.Forward);
        return nextEntry();
    }

    /**
     * Wraps to the first entry after the last one and returns null only when matches is empty.
     */
    private Object[] nextEntry() {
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

    private Object[] findPreviousMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        updateDirection(Bias.Backward);
        return previousEntry();
    }

    /**
     * Wraps to the last entry by starting a new iterator at matches.size(), which is positioned
     * after the final element.
     */
    private Object[] previousEntry() {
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
        // Every keystroke in the query field reruns the full search over the whole pane.
        performSearch();
    }

    @Override
    protected void findNext(ActionEvent event) {
        // The event is not used; nothing happens when there are no matches.
        Object[] match = findNextMatch();
        if (match != null) {
            showMatch(match);
        }
    }

    @Override
    protected void findPrevious(ActionEvent event) {
        Object[] match = findPreviousMatch();
        if (match != null) {
            showMatch(match);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        performSearch();
    }

    /**
     * Resets the search highlights.
     */
    public void resetSearch() {
        if (currentMatch != null) {
            clearMatchStyle(((Integer) currentMatch[0]).intValue(),
                    ((Integer) currentMatch[1]).intValue());
            currentMatch = null;
        }
        Document d = textPane.getDocument();
        // plainStyle spans the entire document length, not just the former match ranges, so all
        // the text gets its colour and weight.
        if (matchCount > 0) {
            styledDocument.setCharacterAttributes(0, d.getLength(),
                    plainStyle, false);
        }
        // Must be zeroed before updateMatchCountLabel so that the label reflects no matches.
        matchCount = 0;
        resetMatches();
        highlighter.removeAllHighlights();
        this.setNavigationEnabled(false);
        updateMatchCountLabel();
        resetMatches();
    }

    /**
     * perform the actual search...
     */
    private void performSearch() {
        int count = lafEnabledCount;
        resetSearch();
        String searchString = searchField.getText();
        int searchstringLength = searchString.length();
        // Clears the label at once when the query is empty, before the early return.
        updateMatchCountLabel();
        if (searchstringLength == 0) {
            return;
        }

        Document document = textPane.getDocument();
        // Pattern.quote makes the query literal, so characters such as "." or "(" match only
        // themselves; CASE_INSENSITIVE lets "abc" match "ABC".
        Pattern subStringPattern = Pattern.compile(Pattern.quote(searchString),
                Pattern.CASE_INSENSITIVE);
        try {            
            // Works on the full model text, so the matcher offsets are document offsets that the
            // highlighter and setCharacterAttributes accept directly.
            Matcher matcher = subStringPattern.matcher(document.getText(0, document.getLength()));

            boolean morePatternMatches = count != 0;
            // find() resumes after the previous match's end, so hits never overlap: searching "aa"
            // in "aaa" yields a single match at offset 0.
            while (morePatternMatches || matcher.find()) {
                morePatternMatches = false;
                int offset = matcher.start();
                int end = matcher.end();
                Object highlighterTag = highlighter.addHighlight(offset, end, matchPainter);
                styledDocument.setCharacterAttributes(offset, searchstringLength,
                        matchStyle, false);

                recordMatch(offset, searchstringLength, highlighterTag);
                // Counts every hit with no cap during the scan; only the label update limits the
                // number to maxSearchCount.
                matchCount++;
            }
        } catch (BadLocationException bad) {
            //should not happen
        }


        if (matchCount > 0) {
            setNavigationEnabled(true);
            // Uses a synthetic event because findNext ignores its argument; this makes the
            // earliest hit current.
            findNext(new ActionEvent(this, 0, "")); //$NON-NLS-1$
        }
        // the label update may cap matchCount to maxSearchCount
        updateMatchCountLabel();

        cleanHtmlDocument(document);
    }

    private void cleanHtmlDocument(Document document) {
        // Builds a cleaned copy of the HTML text; the result is not used
        if (document == null) {
            return;
        }
        // Does nothing unless the pane holds an HTMLDocument.
        if (!(document instanceof HTMLDocument)) {
            return;
        }
        try {
            document.getText(0, document.getLength()).replaceAll("", strings[0]) //$NON-NLS-1$
                    .replaceAll("", strings[4]) //$NON-NLS-1$
                    .replaceAll("", strings[2]) //$NON-NLS-1$
                    .replaceAll("", strings[3]) //$NON-NLS-1$
                    .replaceAll("", strings[1]) //$NON-NLS-1$
                    .replaceAll("\n", strings[5]); //$NON-NLS-1$
        } catch (BadLocationException bad) {
            //should not happen
        }
    }

    /**
     * Sets the query text in this search bar.
     * 
     * @param queryText The query string.
     */
    public void setQueryText(String queryText) {
        // Setting the text fires the field's document listener, so the search runs at once on the
        // calling thread.
        searchField.setText(queryText);
    }

    /**
     * Sets the query text later on the event dispatch thread.
     * 
     * @param string The query string.
     */
    public void setSearchText(final String string) {
        // Defers the text change, and therefore the search it triggers, to the event dispatch
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                searchField.setText(string);
            }
        });
    }

    @SuppressWarnings("serial")
    private static class TooltipTextField extends PTextField {
        /**
         * A resource key that the static block below assembles and getToolTipText passes to
         * ResourceUtil.
         */
        private static final String tooltipKey;

        static {
            char[] cs = "".toCharArray();
            int length = cs.length;
            int position = 0;
            int state;
            if (length <= 1)
                state = 0;
            else
                state = 1;
            for (;;) {
                if (state == 0) {
                    char c = cs[position];
                    char key;
                    switch (position % 5) {
                        case 0:
                            key = '.';
                            break;
                        case 1:
                            key = '\005';
                            break;
                        case 2:
                            key = '\007';
                            break;
                        case 3:
                            key = '@';
                            break;
                        default:
                            key = 'D';
                            break;
                    }
                    cs[position] = (char) (c ^ key);
                    position++;
                    state = 1;
                }
                if (length <= position) {
                    break;
                }
                state = 0;
            }
            tooltipKey = new String(cs).intern();
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            Point clickPoint = event.getPoint();
            if (isInTooltipArea(clickPoint)) {
                // Looks the string up on every call, so the tooltip follows the current resource
                // bundle.
                return ResourceUtil.getString(tooltipKey);
            }
            return super.getToolTipText(event);
        }
    }
}
