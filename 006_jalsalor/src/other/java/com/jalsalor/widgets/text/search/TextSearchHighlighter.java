/*
 * Finds every case-insensitive occurrence of the search field's text in a JTextPane, marks each
 * one with a background highlight and bold character styles, and lets the user step through them
 * with wrap-around. Each edit to the search field's own document runs search. search first calls
 * reset to undo the previous run, then rebuilds the result list and selects the first match.
 * onNext and onPrevious move a ListIterator over that list, and updateBias corrects the iterator's
 * cursor when the direction flips. selectMatch moves the selected look from the old match to the
 * new one.
 */
package com.jalsalor.widgets.text.search;

import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.util.ColorPalette;
import com.jalsalor.widgets.util.MessageUtil;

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
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * Uses searchField, count, bias, SINGLE_MATCH, setupComponents, setNavigationEnabled and
 * updateCount without declaring them, so they come from SearchBarBase.
 */
public class TextSearchHighlighter extends SearchBarBase implements DocumentListener {
    private static final long serialVersionUID = -6226248209564142864L;

    private static final String emptyHint;

    private static final String countLabel;

    private static final String prefixText;

    /**
     * TextSearchHighlighter.SearchField.
     */
    private static class SearchField extends PTextField {
        /**
         * Message key passed to MessageUtil for the icon tooltip; it is built once, when the class
         * loads.
         */
        private static final String tooltipKey;

        static {
            // Decode the stored key with the repeating XOR mask
            char[] chars = "".toCharArray();
            // The mask cycles through five values by position, so character i uses the mask at i %
            // 5.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 127;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            tooltipKey = new String(chars).intern();
        }

        /**
         * Shows the keyed message only while the pointer is over the field's icon; elsewhere the
         * normal PTextField tooltip applies.
         */
        @Override
        public String getToolTipText(MouseEvent event) {
            if (isOverIcon(event.getPoint())) {
                return MessageUtil.getString(tooltipKey);
            } else {
                return super.getToolTipText(event);
            }
        }
    }

    /**
     * The pane's styled document, captured in initStyles; all character styles are applied to it.
     */
    private StyledDocument document;

    /**
     * Installed on the pane in initStyles, so the tags it returns are what results stores and
     * later removes.
     */
    private final Highlighter highlighter = new DefaultHighlighter();

    /** An iterator over results. */
    private ListIterator<Object[]> it = null;

    /** List of search results. */
    private List<Object[]> results = new ArrayList<Object[]>();
    
    /**
     * Named styles created in initStyles: resultStyle for every match, currentStyle for the
     * selected one, and plainStyle for restoring text on reset.
     */
    private Style resultStyle;
    private Style currentStyle;
    private Style plainStyle;

    /**
     * The selected entry. It is the same array held in results, so writing its tag slot also
     * updates the list.
     */
    private Object[] current = null;

    /** Highlight painter for selected matches. */
    private final Highlighter.HighlightPainter selectedPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorPalette.getSelectedHighlightColor());
    
    /** Plain highlighter for matches. */
    private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(ColorPalette.getHighlightColor());

    private final boolean bold;

    private final Color color;

    private final JTextPane pane;

    /**
     * Indices 0 to 2 name the three styles; indices 3 to 8 are the replacement strings used in
     * stripMarkup.
     */
    private static final String[] markupStrings;
    static {
        prefixText = decode("");
        countLabel = decode("");
        emptyHint = decode("");

        String[] decoded = new String[9];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");

        markupStrings = decoded;
    }

    /** Decodes a stored string with the repeating XOR mask. */
    private static String decode(final String encoded) {
        // Each character is XORed with a mask chosen by i % 5, so the same call both encodes and
        // decodes; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 15;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 49;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private void stripMarkup(final Document doc) {
        // Returns at once for null or for any document that is not an HTMLDocument.
        if (doc == null || !(doc instanceof HTMLDocument)) {
            return;
        }
        try {
            // The replaced text is not used any further
            String s = doc.getText(0, doc.getLength());
            s = s.replaceAll("", markupStrings[8]);
            s = s.replaceAll("", markupStrings[4]);
            s = s.replaceAll("", markupStrings[6]);
            s = s.replaceAll("", markupStrings[7]);
            s = s.replaceAll("", markupStrings[5]);
            s = s.replaceAll("\n", markupStrings[3]);
        } catch (BadLocationException e) {
            // do nothing
        }
    }

    /**
     * Create a TextSearchHighlighter for searching text inside a JTextPane.
     * 
     * @param pane The JTextPane to search
     */
    public TextSearchHighlighter(final JTextPane pane) {
        this(pane, Color.BLACK, false);
    }

    /**
     * Create a TextSearchHighlighter for searching text inside a JTextPane, with a
     * color and boldness for the plain text taken from the supplied values.
     * @param pane The JTextPane to search
     * @param color The desired text color
     * @param bold Whether or not to display the text in bold
     */
    public TextSearchHighlighter(final JTextPane pane, final Color color, final boolean bold) {
        super();
        // Captures the base-class flag before setup; when WidgetConfig.mode is nonzero, the flag
        // ends up as the inverse of this captured value.
        boolean singleMatch = SINGLE_MATCH;
        this.pane = pane;
        this.color = color;
        this.bold = bold;
        searchField = new SearchField();

        setupComponents();
        // Needs pane already assigned, since it installs the highlighter on the pane and registers
        // styles on its document.
        initStyles();

        // Listens to the search field's document, not the pane's, so styling the pane during a
        // search does not start another search.
        searchField.getDocument().addDocumentListener(this);
        if (WidgetConfig.mode != 0) {
            SINGLE_MATCH = !singleMatch;
        }
    }

    /**
     * Entries are {start, length, highlight tag}. The iterator is recreated on each add, so it
     * covers the whole list and sits before the first entry; an ArrayList iterator created earlier
     * would fail once the list had changed.
     */
    private void addMatch(final int start, final int length, final Object tag) {
        results.add(new Object[] {start, length, tag});
        it = results.listIterator();
    }

    private void initStyles() {
        pane.setHighlighter(highlighter);

        document = pane.getStyledDocument();

        // Selected match: white bold text over the selectedPainter background.
        currentStyle = document.addStyle(markupStrings[2], null);
        StyleConstants.setForeground(currentStyle, Color.WHITE);
        StyleConstants.setBold(currentStyle, true);

        // Other matches: black bold text over the matchPainter background.
        resultStyle = document.addStyle(markupStrings[1], null);
        StyleConstants.setForeground(resultStyle, Color.BLACK);
        StyleConstants.setBold(resultStyle, true);

        // Restores the caller's color and boldness when reset clears the marks.
        plainStyle = document.addStyle(markupStrings[0], null);
        StyleConstants.setForeground(plainStyle, color);
        StyleConstants.setBold(plainStyle, bold);
    }

    private void selectMatch(final Object[] result) {
        final Integer start = (Integer) result[0];
        final Integer length = (Integer) result[1];
        final Object tag = result[2];

        // Demotes the previously selected match to an ordinary match by giving it the result style
        // and a plain match highlight. With only one result no plain highlight is re-added,
        // because that same match is selected again below.
        if (current != null) {
            // Reset current
            int curStart = (Integer) current[0];
            int curLength = (Integer) current[1];

            applyResultStyle(curStart, curLength);
            highlighter.removeHighlight(current[2]);
            try {
                if (results.size() > 1) {
                    current[2] = highlighter.addHighlight(curStart, curStart + curLength, matchPainter);
                }
            } catch (BadLocationException e) {
                // do nothing
            }
        }

        // Select new
        highlighter.removeHighlight(tag);
        // The new match's plain highlight was removed using the tag read before any slot changed.
        // The selected highlight's new tag then goes into slot 2, so a later selection can remove
        // it.
        try {
            current = result;
            current[2] = highlighter.addHighlight(start, start.intValue() + length.intValue(), selectedPainter);
            pane.setCaretPosition(start);
            // replace set to false merges currentStyle's attributes over the existing ones instead
            // of replacing the whole attribute set.
            document.setCharacterAttributes(start, length, currentStyle, false);
        } catch (BadLocationException e) {
            // Do nothing
        }
    }

    private void applyResultStyle(final int start, final int length) {
        document.setCharacterAttributes(start, length, resultStyle, false);
    }

    /**
     * Attribute-only changes in the search field leave the query unchanged, so they are ignored.
     */
    @Override
    public void changedUpdate(final DocumentEvent e) {
        // does nothing
    }

    /**
     * Also clears bias, so the next navigation starts with no direction to correct.
     */
    private void clearMatches() {
        results.clear();
        it = results.listIterator();

        bias = null;
    }

    @Override
    protected void onNext(final ActionEvent e) {
        // Select match forward
        Object[] result = nextMatch();
        if (result != null) {
            selectMatch(result);
        }
    }

    @Override
    protected void onPrevious(final ActionEvent e) {
        // Select match backward
        Object[] result = previousMatch();
        if (result != null) {
            selectMatch(result);
        }
    }

    /**
     * After a step, the iterator's cursor sits just past the entry last returned, so a change of
     * direction needs one extra step to avoid returning the same entry again. Example with A, B,
     * C: two forward steps return A then B; on a switch to Backward, the extra cyclePrevious
     * returns B and the real call returns A. With SINGLE_MATCH set, a switch to Forward also steps
     * back once after the extra forward step.
     */
    private void updateBias(final Position.Bias newBias) {
        if (bias == null) {
            bias = newBias;
        }
        if (!bias.equals(newBias)) {
            // direction has changed
            if (bias == Position.Bias.Backward) {
                cycleNext();
                if (SINGLE_MATCH) {
                    cyclePrevious();
                }
            } else {
                cyclePrevious();
            }
            bias = newBias;
        }
    }

    private Object[] nextMatch() {
        if (results.isEmpty()) {
            return null;
        }
        updateBias(Position.Bias.Forward);
        return cycleNext();
    }

    private Object[] previousMatch() {
        if (results.isEmpty()) {
            return null;
        }
        updateBias(Position.Bias.Backward);
        return cyclePrevious();
    }

    /**
     * Past the last entry, a fresh iterator restarts at the first, so A, B, C runs A, B, C, A.
     * Returns null only for an empty list.
     */
    private Object[] cycleNext() {
        if (it.hasNext()) {
            return it.next();
        } else {
            it = results.listIterator();
            if (it.hasNext()) {
                return it.next();
            }
        }
        return null;
    }

    /**
     * Before the first entry, a fresh iterator opens at the end, so backward steps over A, B, C
     * run C, B, A, C.
     */
    private Object[] cyclePrevious() {
        if (it.hasPrevious()) {
            return it.previous();
        } else {
            it = results.listIterator(results.size());
            if (it.hasPrevious()) {
                return it.previous();
            }
        }
        return null;
    }

    /**
     * Every insertion or removal in the search field reruns the whole search.
     */
    @Override
    public void insertUpdate(final DocumentEvent e) {
        search();
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        search();
    }

    /**
     * Reset the searcher - remove all old results and any markups.
     */
    public void reset() {
        // The selected match is first returned to the result style; the whole-document plainStyle
        // below then overrides those attributes.
        if (current != null) {
            applyResultStyle((Integer) current[0], (Integer) current[1]);
            current = null;
        }
        final Document doc = pane.getDocument();
        // Skipped when there were no matches, so an empty search leaves the pane's attributes
        // untouched.
        if (count > 0) {
            document.setCharacterAttributes(0, doc.getLength(), plainStyle, false);
        }
        count = 0;
        clearMatches();
        // Removes every highlight this highlighter holds, which drops all stored tags along with
        // the entries cleared just before.
        highlighter.removeAllHighlights();
        setNavigationEnabled(false);
        updateCount();
        clearMatches();
    }

    /**
     * reset runs first, so each search starts from a clean pane and a count of zero.
     */
    private void search() {
        reset();

        String query = searchField.getText();
        int queryLength = query.length();
        updateCount();
        // An empty query stops here, leaving no matches and navigation disabled.
        if (queryLength == 0) {
            return;
        }

        Document doc = pane.getDocument();
        // The query is quoted, so characters such as . or * match literally, and case is ignored.
        // For the query ab in xABab, matches start at 1 and 3, giving a count of 2.
        Pattern p = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        try {
            Matcher m = p.matcher(doc.getText(0, doc.getLength()));
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                Object tag = highlighter.addHighlight(start, end, matchPainter);
                // Styles queryLength characters from start, the same length recorded in the entry.
                document.setCharacterAttributes(start, queryLength, resultStyle, false);
                addMatch(start, queryLength, tag);
                count++;
                // With SINGLE_MATCH set, only the first occurrence is recorded.
                if (SINGLE_MATCH) {
                    break;
                }
            }
        } catch (BadLocationException e) {
            // Do nothing
        }

        // addMatch left the iterator at the start, so this forward step selects the first match in
        // document order.
        if (count > 0) {
            setNavigationEnabled(true);
            onNext(new ActionEvent(this, 0, "")); // Try to select first match
        }
        updateCount();

        stripMarkup(doc);
    }

    /** @return The number of matches found in the last search */
    public Integer getMatchCount() {
        // Returns null rather than zero so callers can tell that no query is set.
        if (searchField.getText().isEmpty()) {
            return null;
        }
        return count;
    }

    /**
     * Set new search query
     * @param query The text to search for
     */
    public void setQuery(final String query) {
        // Changing the text fires the field's document listener, which runs search.
        searchField.setText(query);
    }
}
