/*
 * Displays log4j logging events in a read-only styled text pane. An inner appender is attached to
 * the configured loggers, receives each event on the logging thread and passes it to the Swing
 * event thread. There each event is formatted into date, logger name, level and message runs, kept
 * only if it matches one of the case-insensitive filters, and appended without moving the caret;
 * once the text exceeds maxLength characters, whole lines are trimmed from the front. A toolbar
 * above the text holds a filter field and clear, attach/detach toggle and copy buttons, and the
 * toggle's label follows the shared attached flag.
 */
package com.nokia.em.poseidon.util.logging;

import com.nokia.widgets.LabelType;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.LineLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * <code>LogViewPanel</code> is a panel that displays the logging output
 * of log4j loggers.
 *  
 */
public class LogViewPanel extends PPanel {

    /**
     * Every display string, pattern and key is produced by decode when the class loads.
     */
    private static final String titleText = decode("");
    private static final String noticeText = decode("");
    private static final String prefixText = decode("");
    private static final String captionText = decode("");
    private static final String hintText = decode("");
    /**
     * The separator placed around each message is read from a system property whose key comes from
     * decode.
     */
    private static final String SEPARATOR = System.getProperty(decode(""));
    private static final String footerText = decode("");
    /**
     * The names don't match their use: ERROR_COLOR paints dates, DEBUG_COLOR logger names,
     * INFO_COLOR levels and WARN_COLOR search highlights.
     */
    private static final Color ERROR_COLOR = new Color(178, 33, 33);
    private static final Color DEBUG_COLOR = new Color(0, 0, 139);
    private static final Color INFO_COLOR = new Color(0, 139, 69);
    private static final Color WARN_COLOR = new Color(255, 215, 0);
    /**
     * Ten million characters may build up before trimDocument starts removing the oldest lines.
     */
    private static final int DEFAULT_MAX_LENGTH = 10000000;
    private static final int DEFAULT_COLUMNS = 20;
    /**
     * The indices serve as action property keys and values, BorderLayout constraints, the filter
     * label text, the date pattern (11) and the MessageFormat patterns for level (10) and logger
     * name (12).
     */
    private static final String[] TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private SimpleAttributeSet dateStyle;
    private SimpleAttributeSet loggerNameStyle;
    private SimpleAttributeSet levelStyle;

    private JTextPane textPane;
    /**
     * Every append, trim and search goes through this document, which is the pane's own styled
     * document cast to AbstractDocument.
     */
    AbstractDocument document;
    PTextField filterField;
    private JButton clearButton;
    JButton toggleButton;
    private JButton copyButton;
    private DefaultHighlighter.DefaultHighlightPainter highlightPainter;

    private PPanel advancedPanel;

    /**
     * Holds the last search in lower case and stays null until the first search, so
     * highlightMatches can skip a repeated search.
     */
    private String lastSearch;
    private SwingAppender appender;
    /**
     * addLogger refuses duplicates, but the constructor copies the given array as it is.
     */
    private List<Logger> loggers = new ArrayList<Logger>();
    private List<String> filters = new ArrayList<String>();
    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * This flag is true between attachAppenders and detachAppenders and is written while the
     * panel's lock is held. ToggleAction and UpdateToggleLabelTask read it.
     */
    boolean attached = false;

    /**
     * With no loggers and no filters, nothing is captured until addLogger and attachAppenders are
     * called, and then every event is shown.
     */
    public LogViewPanel() {
        this(new Logger[]{});
    }

    public LogViewPanel(Logger[] loggers) {
        this(loggers, new String[]{});
    }

    /**
     * Create a new <code>LogViewPanel</code>.
     * 
     * @param loggers
     *            the loggers to attach the appender to
     * @param filters
     *            the string to use to filter the logging output
     */
    public LogViewPanel(Logger[] loggers, String... filters) {
        this(loggers, DEFAULT_MAX_LENGTH, filters);
    }
    
    /**
     * Create a new <code>LogViewPanel</code>.
     * 
     * @param loggers
     *            the loggers to attach the appender to
     * @param maxLength
     *            the maximum number of characters to keep in the document
     *            older entries that exceed this length are trimmed FIFO style
     * @param filters
     *            the string to use to filter the logging output
     */
    public LogViewPanel(Logger[] loggers, int maxLength, String... filters) {
        // The loggers are only stored here, so output is captured only after attachAppenders is
        // called. An empty filter array lets every event through.
        super(new BorderLayout());
        for (Logger l : loggers) {
            this.loggers.add(l);
        }
        for (String f : filters) {
            this.filters.add(f);
        }
        this.maxLength = maxLength;
        buildComponents();
        layoutComponents();
    }

    // reverses the per-character XOR applied to the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ mask(index));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 17;
            case 1:
                return 64;
            case 2:
                return 122;
            case 3:
                return 12;
            default:
                return 65;
        }
    }

    /**
     * The field and buttons must exist before createAdvancedPanel runs, because that method places
     * them in its grid.
     */
    private void buildComponents() {
        // swing appender
        appender = new SwingAppender();

        // text area
        textPane = new JTextPane();
        // Because the pane is read-only, only appendEvent and trimDocument change its text.
        textPane.setEditable(false);
        document = (AbstractDocument) textPane.getStyledDocument();

        // styles
        dateStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(dateStyle, ERROR_COLOR);
        StyleConstants.setBold(dateStyle, true);
        loggerNameStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(loggerNameStyle, DEBUG_COLOR);
        StyleConstants.setBold(loggerNameStyle, true);
        levelStyle = new SimpleAttributeSet();
        StyleConstants.setForeground(levelStyle, INFO_COLOR);
        StyleConstants.setBold(levelStyle, true);

        // toolbar
        filterField = new PTextField();
        filterField.setColumns(DEFAULT_COLUMNS);
        clearButton = new JButton();
        clearButton.setAction(createClearAction());
        toggleButton = new JButton();
        toggleButton.setAction(createToggleAction());
        copyButton = new JButton();
        copyButton.setAction(createCopyAction());

        advancedPanel = createAdvancedPanel();
        advancedPanel.setVisible(true);
        highlightPainter = new DefaultHighlighter.DefaultHighlightPainter(WARN_COLOR);
    }

    /**
     * Both constraint strings come from TEXTS, and they put the toolbar and the scrolling text
     * pane in separate BorderLayout regions.
     */
    private void layoutComponents() {
        add(advancedPanel, TEXTS[6]);
        add(new JScrollPane(textPane), TEXTS[5]);
    }
    
    /**
     * Start capturing all the logging output from the configured loggers
     */
    public synchronized void attachAppenders() {
        for (Logger l : loggers) {
            l.addAppender(appender);
        }
        attached = true;
        // The label changes through invokeLater, so this method may be called from any thread.
        updateToggleLabel();
    }

    /**
     * Stop capturing the logging output from the configured loggers.
     */
    public synchronized void detachAppenders() {
        for (Logger l : loggers) {
            l.removeAppender(appender);
        }
        attached = false;
        updateToggleLabel();
    }

    /**
     * Add another logger to the list of loggers that will be captured.
     * 
     * @param logger
     *            the logger to add
     */
    public synchronized void addLogger(Logger logger) {
        // A logger already in the list is ignored. A new logger starts feeding the pane at once if
        // capture is on.
        if (!loggers.contains(logger)) {
            loggers.add(logger);
            if (attached) {
                logger.addAppender(appender);
            }
        }
    }

    /**
     * Remove a logger from the list currently attached.
     * 
     * @param logger
     *            the logger to remove
     */
    public synchronized void removeLogger(Logger logger) {
        // The appender is removed only when the logger was actually in the list.
        if (loggers.remove(logger)) {
            logger.removeAppender(appender);
        }
    }

    /**
     * Remove all the attached loggers.
     */
    public synchronized void clearLoggers() {
        // attached is left as it is, so loggers added later still start capturing at once if
        // capture was on.
        for (Logger l : loggers) {
            l.removeAppender(appender);
        }
        loggers.clear();
    }

    /**
     * RefreshTask is queued to run on the Swing event thread, so this may be called from any
     * thread.
     */
    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    public void setAdvancedPanelVisible(boolean visible) {
        advancedPanel.setVisible(visible);
    }

    private Action createClearAction() {
        Action action = new ClearAction(this);

        action.putValue(TEXTS[8], TEXTS[9]);

        return action;
    }

    private Action createToggleAction() {
        Action action = new ToggleAction(this);
        // attached is still false while the constructor runs, so the first label is TEXTS[1];
        // UpdateToggleLabelTask updates it afterwards.
        action.putValue(TEXTS[2], attached ? TEXTS[0] : TEXTS[1]);

        return action;
    }

    private Action createCopyAction() {
        Action action = new CopyAction(this);

        action.putValue(TEXTS[4], TEXTS[3]);

        return action;
    }

    private PPanel createAdvancedPanel() {
        PPanel advancedPanel = new PPanel(new GridBagLayout());

        // Row 0 holds the label, the filter field (filled horizontally) and the clear button, each
        // with an 8-pixel gap on the right.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
                0, 0, 0, 8), 0, 0);

        TextLabel filterLabel = new TextLabel(TEXTS[7]);
        filterLabel.setLabelType(LabelType.FIELD);
        advancedPanel.add(filterLabel, c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        advancedPanel.add(filterField, c);
        c.gridx = 2;
        c.fill = GridBagConstraints.NONE;
        advancedPanel.add(clearButton, c);
        PPanel buttons = new PPanel(new LineLayout(2, 6, 0, 0));
        buttons.add(toggleButton);
        buttons.add(copyButton);
        // In row 1 the toggle and copy buttons span columns 0 and 1. The empty label in column 2
        // has weightx 1.0, so it takes up spare width.
        c.gridwidth = 2;
        c.gridx = 0;
        c.gridy = 1;
        c.insets = new Insets(6, 0, 6, 0);
        advancedPanel.add(buttons, c);
        c.gridy = 1;
        c.gridx = 2;
        c.weightx = 1.0;
        advancedPanel.add(new TextLabel(), c);

        return advancedPanel;
    }

    private void updateToggleLabel() {
        SwingUtilities.invokeLater(new UpdateToggleLabelTask(this));
    }

    /**
     * This runs on the event thread because SwingAppender defers to it. The filter sees the logger
     * name, level and message but not the date.
     */
    private void appendEvent(LoggingEvent event) {
        String date = new SimpleDateFormat(TEXTS[11]).format(new Date(event.getTimeStamp()));
        String loggerName = MessageFormat.format(TEXTS[12], event.getLoggerName());
        String level = MessageFormat.format(TEXTS[10], event.getLevel().toString());
        String message = SEPARATOR + event.getRenderedMessage() + SEPARATOR + SEPARATOR;

        try {
            // check to see if we want to display these messages
            if (matchesFilter(loggerName + level + message)) {
                // record the current position of the caret
                int position = textPane.getCaretPosition();

                // append the message
                document.insertString(document.getLength(), date, dateStyle);
                document.insertString(document.getLength(), loggerName, loggerNameStyle);
                document.insertString(document.getLength(), level, levelStyle);
                document.insertString(document.getLength(), message, null);

                textPane.setCaretPosition(position);
            }
        } catch (BadLocationException be) {
        }
        // trim document if it is too long
        trimDocument();
    }

    /**
     * An empty filter list lets everything through. Otherwise a single case-insensitive substring
     * hit is enough: with filters {"DB"}, the message "db open" matches.
     */
    private boolean matchesFilter(String loggingEvent) {
        if (filters == null || filters.size() == 0) {
            return true;
        }
        loggingEvent = loggingEvent.toLowerCase();
        for (String filter : filters) {
            if (loggingEvent.indexOf(filter.toLowerCase()) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with maxLength 100 and length 130, offset 30 falls in a line spanning 25 to 40, so
     * characters 0 to 40 are removed and 90 remain. Math.min is needed because the last
     * paragraph's end offset is one past the length.
     */
    private void trimDocument() {
        if (document.getLength() > maxLength) {
            Element root = document.getDefaultRootElement();
            int lineCount = document.getDefaultRootElement().getElementIndex(document.getLength() - maxLength);
            int endOffset = Math.min(root.getElement(lineCount).getEndOffset(), document.getLength());
            try {
                document.remove(0, endOffset);
            } catch (BadLocationException ble) {
            }
        }
    }

    /**
     * Search comparisons ignore case, since lastSearch and the document text are both lowercased.
     * An empty string clears every highlight and stops there.
     */
    final void highlightMatches(String search) {
        try {
            Highlighter highlighter = textPane.getHighlighter();
            // if we're repeating the same search we can exit now
            if (search.equalsIgnoreCase(lastSearch)) {
                return;
            }
            // remove all the previous highlights
            highlighter.removeAllHighlights();
            lastSearch = search.toLowerCase();
            // if we have no text, we're finished
            if (lastSearch.length() == 0) {
                return;
            }
            int searchLength = lastSearch.length();
            // find instances of the search string in the document
            String text = document.getText(0, document.getLength()).toLowerCase();
            int index = text.indexOf(lastSearch, 0);
            try {
                // if index is -1 there are no matches
                if (index == -1) {
                    return;
                } else {
                    // highlight first occurrence (and possibly scroll to it)
                    highlighter.addHighlight(index, index + searchLength, highlightPainter);
                    // Moving the caret to the first match lets the enclosing scroll pane bring it
                    // into view.
                    textPane.setCaretPosition(index);
                }
            } catch (BadLocationException ble) {
                throw ble;
            }
            // get the rest of the occurrences of the text in the document
            while (true) {
                index = text.indexOf(lastSearch, index);
                if (index == -1) {
                    return;
                } else {
                    highlighter.addHighlight(index, (index + searchLength), highlightPainter);
                    index += searchLength;
                }
            }
        } catch (BadLocationException e) {
        }
    }

    /**
     * <code>SwingAppender</code> captures the log output and displays in a text
     * area.
     * 
     *  
     */
    private class SwingAppender extends AppenderSkeleton {

        /*
         * (non-Javadoc)
         * 
         * @see org.apache.log4j.AppenderSkeleton#append(org.apache.log4j.spi.LoggingEvent)
         */
        protected void append(final LoggingEvent event) {
            // log4j calls append on the logging thread, while appendEvent changes the Swing
            // document. The event is therefore passed as a final capture into a task queued on the
            // event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    appendEvent(event);
                }
            });
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.apache.log4j.Appender#close()
         */
        public void close() {
        }

        /*
         * (non-Javadoc)
         * 
         * @see org.apache.log4j.AppenderSkeleton#requiresLayout()
         */
        public boolean requiresLayout() {
            // No log4j Layout is needed because appendEvent does its own formatting.
            return false;
        }
    }
}
