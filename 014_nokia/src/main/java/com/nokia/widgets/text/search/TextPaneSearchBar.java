package com.nokia.widgets.text.search;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.DefaultColors;
import com.nokia.widgets.util.IconLoader;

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

public class TextPaneSearchBar extends SearchBar implements DocumentListener {

    private static final long serialVersionUID = -6226248209564142864L;
    /**
     * The StyledDocument of the JTextComponent to be (de-)highlighted. Initialized in #initHighlighting().
     */
    private StyledDocument styledDocument;

    /**
     * If true, all matches are bold after searching
     */
    private final boolean boldMatches;
    
    /**
     * The JPTextPane to search in.
     */
    private final JTextPane textPane;

    /**
     * The Highlighter for highlighting the search matches. Initialized in #initHighlighting().
     */
    private final Highlighter highlighter = new DefaultHighlighter();

    /**
     * The processed matches.
     */
    private ListIterator<Object[]> matchIterator = null;

    /**
     * The color in which the matches will be highlighted.
     */
    private final Color matchColor;

    /**
     * The matches. (Array format is:<br>
     * <br>
     * Integer (start position),<br>
     * Integer (length),<br>
     * Object (Highlight) )<br>
     */
    private List<Object[]> matches = new ArrayList<Object[]>();

    /**
     * Attributes for highlighting a match (foreground color and foreground color setting).
     */
    private MutableAttributeSet matchAttributes;

    /**
     * Attributes for highlighting the current match.
     */
    private MutableAttributeSet currentAttributes;

    /**
     * Foreground color attributes after reset.
     */
    private MutableAttributeSet resetAttributes;

    /**
     * The current match.
     */
    private Object[] currentMatch = null;

    /**
     * Highlight painter for the current match.
     */
    private final Highlighter.HighlightPainter currentMatchPainter = new DefaultHighlighter.DefaultHighlightPainter(DefaultColors.getCurrentMatchColor());

    /**
     * Highlight painter for other matches.
     */
    private final Highlighter.HighlightPainter matchPainter = new DefaultHighlighter.DefaultHighlightPainter(DefaultColors.getMatchColor());

    /**
     * Replacement strings used on HTML documents, decoded at class initialization.
     */
    private static final String[] REPLACEMENTS;

    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 65;
                                break;
                            case 2:
                                key = 28;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 110;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            REPLACEMENTS = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Constructor
     * 
     * @param textPane
     *            The text pane to search in
     */
    public TextPaneSearchBar(JTextPane textPane) {
        this(textPane, Color.BLACK, false);
    }
    
    /**
     * @param textPane The text pane to search in
     * @param matchColor The color in which the matches will be highlighted.
     * @param boldMatches If true, all matches are bold after searching
     */
    public TextPaneSearchBar(JTextPane textPane, Color matchColor, boolean boldMatches) {
        
        super();
        boolean skip = skipFollowUp;

        this.textPane = textPane;
        this.matchColor = matchColor;
        this.boldMatches = boldMatches;
        searchField = new SearchTextField();
        buildUi();
        initHighlighting();
        searchField.getDocument().addDocumentListener(this);

        if (toggled) {
            skipFollowUp = !skip;
        }

    }

    /**
     * Adds a search match to matches.
     * 
     * @param start
     * @param length
     * @param highlight
     */
    private void addMatch(int start, int length, Object highlight) {
        matches.add(new Object[] { start, length, highlight });
        matchIterator = matches.listIterator();
    }

    /**
     * Initializes highlighting fields.
     */
    private void initHighlighting() {
        textPane.setHighlighter(highlighter);
        styledDocument = textPane.getStyledDocument();

        currentAttributes = createAttributes(true, Color.WHITE);
        matchAttributes = createAttributes(true, Color.BLACK);
        resetAttributes = createAttributes(boldMatches, matchColor);
    }

    /**
     * Creates bold foreground color attributes for use with StyledDocument.
     * 
     * @param bold
     *            true = bold, false = not bold.
     * @param color
     *            color of the attribute defined.
     * 
     * @return A new MutableAttributeSet.
     */
    private MutableAttributeSet createAttributes(boolean bold, Color color) {
        final SimpleAttributeSet simpleAttributeSet = new SimpleAttributeSet();
        StyleConstants.setBold(simpleAttributeSet, bold);
        StyleConstants.setForeground(simpleAttributeSet, color);
        return simpleAttributeSet;
    }

    /**
     * Highlights the given array as current match.
     * 
     * @param match
     */
    private void highlightCurrent(Object[] match) {
        Integer start = (Integer) match[0];
        Integer length = (Integer) match[1];
        Object highlight = match[2];

        // remove current highlight paint
        if (currentMatch != null) {
            int oldStart = (Integer) currentMatch[0];
            int oldLength = (Integer) currentMatch[1];
            applyMatchAttributes(oldStart, oldLength);

            // replace highlight
            highlighter.removeHighlight(currentMatch[2]);
            try {
                if (matches.size() > 1) {
                    final Object h = highlighter.addHighlight(oldStart, oldStart + oldLength, matchPainter);
                    currentMatch[2] = h;
                }
            } catch (BadLocationException e) {
            }
        }

        highlighter.removeHighlight(highlight);
        try {
            currentMatch = match;
            final Object h = highlighter.addHighlight(start, start + length, currentMatchPainter);
            currentMatch[2] = h;

            textPane.setCaretPosition(start);
            
            styledDocument.setCharacterAttributes(start, length, currentAttributes, false);
            
        } catch (BadLocationException e) {
        }
    }

    /**
     * Applies default attributes of a match to the document.
     * 
     * @param start
     * @param length
     */
    private void applyMatchAttributes(int start, int length) {
        styledDocument.setCharacterAttributes(start, length, matchAttributes, false);
    }

    /**
     * Is called in any situation that does not effect (!) the document's content (e.g. change of attributes)
     * 
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Clears searches.
     */
    private void clearMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        previousSearchDirection = null;
    }

    /**
     * Changes search direction.
     * 
     * @param direction
     */
    private void changeDirection(Position.Bias direction) {
        boolean skip = skipFollowUp;
        if (previousSearchDirection == null) {
            previousSearchDirection = direction;
            if (!skip) {
                return;
            }
        }

        if (previousSearchDirection.equals(direction)) {
            return;
        }

        if (previousSearchDirection == Position.Bias.Backward) {
            stepForward();
            if (skip) {
                stepBackward();
            }

        } else {
            stepBackward();
        }
        previousSearchDirection = direction;
    }

    /**
     * Returns the number of matches. Null if the search text is empty.
     * 
     * @return the number of matches
     */
    public Integer getMatchCount() {
        if (searchField.getText().isEmpty()) {
            return null;
        } else {
            return matchCount;
        }
    }

    /**
     * Finds the next search match.
     * 
     * @return Object[] (Integer start,<br>
     *         Integer length,<br>
     *         Highlighter.highlight)
     */
    private Object[] findNext() {

        if (matches.isEmpty()) {
            return null;
        }
        changeDirection(Position.Bias.Forward);

        return stepForward();
    }

    /**
     * Walks one step forward.
     * 
     * @return the next match, wrapping around at the end
     */
    private Object[] stepForward() {
        if (matchIterator.hasNext()) {
            return matchIterator.next();
        } else {
            matchIterator = matches.listIterator();
            if (matchIterator.hasNext()) {
                return matchIterator.next();
            } else {
                return null;
            }
        }
    }

    /**
     * Finds the previous search match.
     * 
     * @return Object[] (Integer start,<br>
     *         Integer length,<br>
     *         Highlighter.highlight)
     */
    private Object[] findPrevious() {
        if (matches.isEmpty()) {
            return null;
        }
        changeDirection(Position.Bias.Backward);

        return stepBackward();
    }

    /**
     * Walks one step back.
     * 
     * @return the previous match, wrapping around at the start
     */
    private Object[] stepBackward() {
        if (matchIterator.hasPrevious()) {
            return matchIterator.previous();
        } else {
            matchIterator = matches.listIterator(matches.size());
            if (matchIterator.hasPrevious()) {
                return matchIterator.previous();
            } else {
                return null;
            }
        }
    }

    /**
     * This method is called after content has been inserted into a document.
     * 
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        performSearch();
    }

    /*
     * Displays the next match in the document.
     */
    @Override
    protected void onNext(ActionEvent e) {
        Object[] match = findNext();
        if (match != null) {
            highlightCurrent(match);
        }
    }

    /*
     * Displays the previous match in the document.
     */
    @Override
    protected void onPrevious(ActionEvent e) {
        Object[] match = findPrevious();
        if (match != null) {
            highlightCurrent(match);
        }
    }

    /**
     * This method is called after a section of content has been removed from a document.
     * 
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        performSearch();
    }

    /**
     * Resets the search
     */
    public void resetSearch() {

        if (currentMatch != null) {
            applyMatchAttributes((Integer) currentMatch[0], (Integer) currentMatch[1]);
            currentMatch = null;
        }

        final Document document = textPane.getDocument();
        if (matchCount > 0) {
            styledDocument.setCharacterAttributes(0, document.getLength(), resetAttributes, false);
        }
        matchCount = 0;
        clearMatches();
        highlighter.removeAllHighlights();
        setButtonsEnabled(false);
        updateMatchCountLabel();
        clearMatches();
    }

    /**
     * Performs the actual search.
     */
    private void performSearch() {

        boolean skip = skipFollowUp;
        resetSearch();
        final String searchText = searchField.getText();
        final int length = searchText.length();
        updateMatchCountLabel();
        if (length == 0) {
            return;
        }

        final Document document = textPane.getDocument();
        final Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
        int start, end;

        try {
            final CharSequence text = document.getText(0, document.getLength());
            final Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                start = matcher.start();
                end = matcher.end();
                final Object highlight = highlighter.addHighlight(start, end, matchPainter);
                styledDocument.setCharacterAttributes(start, length, matchAttributes, false);
                addMatch(start, length, highlight);
                matchCount++;

                if (skip) {
                    break;
                }
            }
        } catch (BadLocationException e) {
        }

        if (matchCount > 0) {
            setButtonsEnabled(true);
            onNext(new ActionEvent(this, 0, ""));
        }

        updateMatchCountLabel();

        normalizeHtmlDocument(document);
    }

    /**
     * Applies a chain of replacements to the text of an HTML document; the result is not used.
     * 
     * @param document
     */
    private void normalizeHtmlDocument(Document document) {
        if (document == null) {
            return;
        }

        if (!(document instanceof HTMLDocument)) {
            return;
        }
        try {
            String text = document.getText(0, document.getLength());
            text.replaceAll("", REPLACEMENTS[3]).replaceAll("", REPLACEMENTS[1]).replaceAll("", REPLACEMENTS[4])
                    .replaceAll("", REPLACEMENTS[5]).replaceAll("", REPLACEMENTS[2]).replaceAll("\n", REPLACEMENTS[0]);
        } catch (BadLocationException e) {
        }

    }

    /**
     * Applies the new search text to the search field directly.
     * 
     * @param filterText
     *            The new search text
     */
    public void applySearchText(String filterText) {
        searchField.setText(filterText);
    }
    
    /**
    * Sets the new search text to the search field on the Swing event dispatch thread
    * 
    * @param filterText
    *            The new search text
    */
    public void setSearchText(final String filterText) {
       SwingUtilities.invokeLater(new Runnable() {
           
           @Override
           public void run() {
               searchField.setText(filterText);
           }
       });
   }

    /**
     * Defined custom tooltip text for the search field.
     * 
     */
    private class SearchTextField extends PTextField {

        private static final String stringTable;

        static {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 48;
                                break;
                            case 1:
                                key = 84;
                                break;
                            case 2:
                                key = 83;
                                break;
                            case 3:
                                key = 23;
                                break;
                            default:
                                key = 58;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    stringTable = value;
                    break;
                }
                state = 0;
            }
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            if (isOnClearIcon(event.getPoint())) {
                return IconLoader.getString(stringTable);
            } else {
                return super.getToolTipText(event);
            }
        }
    }
}
