package com.nokia.em.poseidon.util.logging;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A panel that contains logs that are written into configured loggers
 * using log4j.
 */
@SuppressWarnings("serial")
public class LoggerPanel extends PPanel
{
    /**
     * Default upper bound of ten million characters; once the document grows past the limit, whole
     * leading lines are trimmed off.
     */
    private static final int DEFAULT_MAX_DOCUMENT_LENGTH = 10000000;
    private static final int SEARCH_FIELD_COLUMNS = 20;
    private static final String MESSAGE_TEMPLATE = "[{0}]";
    private static final String START_BUTTON_TEXT = "Start logging";
    private static final String STOP_BUTTON_TEXT = "Stop logging";
    private static final String CLEAR_BUTTON_TEXT = "Clear";
    private static final String SEARCH_BUTTON_TEXT = "Search";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * SimpleDateFormat is not thread-safe. This shared instance is only used from addLog, which
     * the appender always runs on the event dispatch thread.
     */
    private static final SimpleDateFormat TIME_STAMP_DATE_FORMAT = new SimpleDateFormat("[HH:mm:ss.SSS] [dd.MM.yyyy]");
    private static final Color TIME_STAMP_COLOR = new Color(178,33,33);
    private static final Color LOGGER_NAME_COLOR = new Color(0,0,139);
    private static final Color LOG_LEVEL_COLOR = new Color(0,139,69);
    private static final Color SEARCH_HIGHLIGHT_COLOR = new Color(255,215,0);

    
    private SimpleAttributeSet myTimeStampAttrSet;
    private SimpleAttributeSet myLoggerNameAttrSet;
    private SimpleAttributeSet myLogLevelAttrSet;
    private JTextPane myLogTextPanel;
    private AbstractDocument myDocument;
    private PTextField mySearchField;
    private JButton mySearchButton;
    private JButton myStartButton;
    private JButton myClearButton;
    private DefaultHighlighter.DefaultHighlightPainter myHighlightPainter;
    private PPanel myAdvancedPanel;    
    private String mySearchWord;       
    private PanelLoggerAppender myAppender;
    /**
     * These are the loggers the appender is attached to while logging runs. addLogger keeps the
     * list free of duplicates, but the constructor copies the array as given.
     */
    private List<Logger> myLoggers = new ArrayList<Logger>();
    /**
     * Filters are matched case-insensitively as substrings. An empty list lets every message
     * through.
     */
    private List<String> myTextFilters = new ArrayList<String>();
    private int myLogMaxLength = DEFAULT_MAX_DOCUMENT_LENGTH;
    private boolean myIsRunning = false;    
    
    
    /**
     * Creates a panel that does only display loggers that are added explicitly
     * by calling {@link #addLogger addLogger()} method.
     */    
    public LoggerPanel()
    {
        // With no loggers and no filters, nothing is shown until loggers are added and logging is
        // started.
        this(new Logger[]{});
    }
    
    /**
     * Creates a panel that will display logs from given loggers.
     * 
     * @param loggers  instances of concrete log4j loggers.
     */
    public LoggerPanel(Logger[] loggers)
    {
        this(loggers, new String[] {});
    }

    
    /**
     * Creates a panel that will filter displayed logs using passed text filters.
     * Every message that contains any of the text filters (ignoring case) will be displayed.
     * All other messages will be ignored.
     * 
     * @param loggers  instances of loggers to display their messages.     
     * @param textFilters  a list of filters used to filter out displayed logs for the panel.
     */    
    public LoggerPanel(Logger[] loggers, String... textFilters)
    {
        this(loggers, DEFAULT_MAX_DOCUMENT_LENGTH, textFilters);
    }

    
    /**
     * Creates a panel that will filter displayed logs using passed text filters. Also defines
     * log text areas maximum length after which older logs are removed.
     * Every message that contains any of the text filters (ignoring case) will be displayed.
     * All other messages will be ignored.
     * 
     * @param loggers  instances of loggers to display their messages.
     * @param maxLength  max character length of log text area displaying logger messages.
     * @param textFilters  a list of filters used to filter out displayed logs for the panel.
     */    
    public LoggerPanel(Logger[] loggers, int maxLength, String... textFilters)
    {
        super(new BorderLayout());
        
        // Loggers are only recorded here. No appender is attached until startLogging is called.
        for (Logger logger : loggers)
        {
            myLoggers.add(logger);
        }
        
        for (String filter : textFilters)
        {
            myTextFilters.add(filter);
        }        

        // No check is made on maxLength. A value of zero or less causes every non-empty document
        // to be trimmed after each event.
        myLogMaxLength = maxLength;
        
        // init must run before buildUI, because buildUI adds components that init creates.
        init();
        buildUI();
    }   
    
    private void init()
    {
        myAppender = new PanelLoggerAppender(); 
        myLogTextPanel = new JTextPane();
        myLogTextPanel.setEditable(false);        
        
        // The cast relies on JTextPane's default styled document being an AbstractDocument, which
        // provides replace and getDefaultRootElement.
        myDocument = (AbstractDocument) myLogTextPanel.getStyledDocument();
        
        myTimeStampAttrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(myTimeStampAttrSet, TIME_STAMP_COLOR);
        StyleConstants.setBold(myTimeStampAttrSet, true);
        
        myLoggerNameAttrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(myLoggerNameAttrSet, LOGGER_NAME_COLOR);
        StyleConstants.setBold(myLoggerNameAttrSet, true);
        
        myLogLevelAttrSet = new SimpleAttributeSet();
        StyleConstants.setForeground(myLogLevelAttrSet, LOG_LEVEL_COLOR);
        StyleConstants.setBold(myLogLevelAttrSet, true);
        
        mySearchField = new PTextField();
        mySearchField.setColumns(SEARCH_FIELD_COLUMNS);
        
        mySearchButton = new JButton();
        mySearchButton.setAction(createSearchAction());
        
        myStartButton = new JButton();
        myStartButton.setAction(createStartAction());
        
        myClearButton = new JButton();
        myClearButton.setAction(createClearAction());
        
        myAdvancedPanel = createAdvancedPanel();
        myAdvancedPanel.setVisible(true);
                
        myHighlightPainter = new DefaultHighlighter.DefaultHighlightPainter(SEARCH_HIGHLIGHT_COLOR);
    }    

    private void buildUI()
    {
        add(myAdvancedPanel, BorderLayout.NORTH);
        add(new JScrollPane(myLogTextPanel), BorderLayout.CENTER);
    }
    
    
    /**
     * Starts appending different logger log messages to
     * log panel via added custom log4j appender.
     */
    public synchronized void startLogging()
    {
        // Calling this twice adds the same appender object again. log4j skips an appender it
        // already holds, so events are not shown twice.
        for (Logger logger : myLoggers)
        {
            logger.addAppender(myAppender);
        }

        // The flag is written under the panel lock, but the start/stop action reads it without
        // that lock.
        myIsRunning = true;
        updateStartButtonText();
    }

    
    /**
     * Stops appending logger log messages to log panel.
     */
    public synchronized void stopLogging()
    {
        for (Logger logger : myLoggers)
        {
            logger.removeAppender(myAppender);
        } 

        myIsRunning = false;
        updateStartButtonText();
    }    
    
    
    /**
     * Adds a log4j logger into log panel that makes its log messages appear on panel.
     * 
     * @param logger  instance of log4j logger that generates log messages that are
     * added to log panel.
     */
    public synchronized void addLogger(Logger logger)
    {
        // The contains check stops the same logger from being added twice. The appender is
        // attached right away only when logging is already running.
        if (! myLoggers.contains(logger))
        {
            myLoggers.add(logger);
            if (myIsRunning)
            {
                logger.addAppender(myAppender); 
            }            
        }
    }

    
    /**
     * Removes already added log4j logger from log panel. Removed logger is
     * no longer able to contribute log messages to log panel.
     * 
     * @param logger  logger that is removed from log panel.
     */    
    public synchronized void removeLogger(Logger logger)
    {
        // The appender is detached only when the logger was actually in the list.
        if (myLoggers.remove(logger))
        {
            logger.removeAppender(myAppender);
        }
    }
    
    /**
     * Removes all added loggers from log panel.
     */     
    public synchronized void removeAllLoggers()
    {
        for (Logger logger : myLoggers)
        {
            logger.removeAppender(myAppender);
        }        
        // Only the list is cleared. The running state is kept, so loggers added later are attached
        // immediately.
        myLoggers.clear();
    }
    
    
    /**
     * Clears all appended logs from logs text area.
     */    
    public void clearLogs()
    {
        // The document is also changed by addLog on the event dispatch thread. Clearing is queued
        // there too, so it is ordered after any inserts already pending.
        SwingUtilities.invokeLater(new Runnable() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    myDocument.replace(0, myDocument.getLength(), "", null);
                }
                catch (BadLocationException e) 
                {
                    e.printStackTrace();
                }
            }
        });        
    }
    
    
    /**
     * Defines if panels advanced panel is visible or not. Advanced tools panel 
     * contains search field, search button and start/stop and clear button.
     * 
     * @param visible  if {@code true} makes advanced panel visible.
     * If {@code false} makes panel not visible.
     */
    public void setAdvancedPanelVisible(boolean visible)
    {
        myAdvancedPanel.setVisible(visible);
    }
    
    
    private Action createSearchAction()
    {
        Action searchAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                searchText(mySearchField.getText());
            }
        };
        searchAction.putValue(Action.NAME, SEARCH_BUTTON_TEXT);
        
        return searchAction;
    }

    
    private Action createStartAction()
    {
        Action startAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (myIsRunning)
                {
                    stopLogging();
                }
                else
                {
                    startLogging();
                }
            }
        };
        // The label is taken from the state at creation time, which is not running when built from
        // init. updateStartButtonText keeps it current after that.
        startAction.putValue(Action.NAME, myIsRunning ? STOP_BUTTON_TEXT : START_BUTTON_TEXT);
        
        return startAction;
    }
    
    
    private Action createClearAction()
    {
        Action clearAction = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                clearLogs();
            }
        };
        
        clearAction.putValue(Action.NAME, CLEAR_BUTTON_TEXT);
        return clearAction;
    }    
    
    
    private PPanel createAdvancedPanel()
    {
        PPanel lPanel = new PPanel(new GridBagLayout());
        GridBagConstraints lConst = new GridBagConstraints(0, 0, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);
        
        PLabel lSearchLbl = new PLabel("Search text:");
        lSearchLbl.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        lPanel.add(lSearchLbl, lConst);

        lConst.gridx++;
        lConst.fill = GridBagConstraints.HORIZONTAL;
        lPanel.add(mySearchField, lConst);

        lConst.gridx++;
        lConst.fill = GridBagConstraints.NONE;
        lPanel.add(mySearchButton, lConst);
        
        PPanel lActionPanel = new PPanel(new PHorizontalLayout(2, 6, 0, 0));
        lActionPanel.add(myStartButton);
        lActionPanel.add(myClearButton);
        lConst.gridwidth = 2;
        lConst.gridx = 0;
        lConst.gridy++;
        lConst.insets = new Insets(6, 0, 6, 0);
        lPanel.add(lActionPanel, lConst);
        
        lConst.gridy = 1;
        lConst.gridx = 2;
        lConst.weightx = 1;
        lPanel.add(new PLabel(), lConst);
        
        return lPanel;
    }
    
    
    private void updateStartButtonText()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {              
                // Changing the action's NAME updates the text of the button bound to that action.
                myStartButton.getAction().putValue(Action.NAME, myIsRunning ? STOP_BUTTON_TEXT : START_BUTTON_TEXT);        
            }
        });
    }

    
    private void addLog(LoggingEvent event)
    {
        // Each entry is laid out as "[time] [date][logger][LEVEL]", then a line break, the
        // message, and a blank line. Each part carries its own colour.
        String timeStamp = TIME_STAMP_DATE_FORMAT.format(new Date(event.getTimeStamp()));
        String loggerName = MessageFormat.format(MESSAGE_TEMPLATE, event.getLoggerName());
        String level = MessageFormat.format(MESSAGE_TEMPLATE, event.getLevel().toString());
        String message = LINE_SEPARATOR + event.getRenderedMessage()
            + LINE_SEPARATOR + LINE_SEPARATOR;

        try
        {
            // Always allowed if filters are not defined, otherwise checked against filters.
            if (isAllowedByFilters(loggerName + level + message))
            {
                // The caret is saved and restored so appending does not move the view. A reader
                // scrolled to an older entry stays there.
                int caretPosition = myLogTextPanel.getCaretPosition();
                myDocument.insertString(myDocument.getLength(), timeStamp, myTimeStampAttrSet);
                myDocument.insertString(myDocument.getLength(), loggerName, myLoggerNameAttrSet);
                myDocument.insertString(myDocument.getLength(), level, myLogLevelAttrSet);
                myDocument.insertString(myDocument.getLength(), message, null);
                myLogTextPanel.setCaretPosition(caretPosition);
            }
        }
        catch (BadLocationException e)
        {
            // Inserting at the end of the document, so this should never happen.
        }
        
        // Trimming runs after every event, including events rejected by the filters.
        checkMaxViewedLogSize();
    }

    
    private boolean isAllowedByFilters(String logText)
    {
        if (myTextFilters == null || myTextFilters.size() == 0)
        {
            return true;
        }

        int index = -1;
        logText = logText.toLowerCase();
        for (String filter : myTextFilters)
        {
            // The first filter that matches ends the check. A filter that is an empty string
            // matches every message.
            index = logText.indexOf(filter.toLowerCase());
            if (index >= 0)
            {
                return true;
            }
        }
        
        return false;        
    }

    
    private void checkMaxViewedLogSize()
    {
        int splitIndex;
        int length;
        
        // The cut point is the first character past the limit. The document is then trimmed up to
        // the end of the paragraph that holds that point, so no line is left partly cut. For
        // example, with a limit of 10 and a length of 25, offset 15 is found and text is removed
        // up to the end of its line.
        if (myDocument.getLength() > myLogMaxLength)
        {
            splitIndex = myDocument.getDefaultRootElement().getElementIndex(
                myDocument.getLength() - myLogMaxLength);
            // Capped at the document length, because the last paragraph's end offset is one past
            // the final character.
            length = Math.min(
                myDocument.getDefaultRootElement().getElement(splitIndex).getEndOffset(),
                myDocument.getLength());
            
            try
            {
                myDocument.remove(0, length);
            }
            catch (BadLocationException e)
            {
                // Possible threading problem if text area mutates between
                // element and length define. Not so serious.
            }
        }
    }    
    
    
    private void searchText(String searchText)
    {
        try
        {
            Highlighter highlighter = myLogTextPanel.getHighlighter();

            // Running the same word again, ignoring case, keeps the existing highlights and does
            // nothing. Text added since the last search is therefore not highlighted until the
            // word changes.
            if (searchText.equalsIgnoreCase(mySearchWord))
            {                
                return;
            }
            
            highlighter.removeAllHighlights();
            // The word is kept in lower case, and the document is lowercased before matching, so
            // the search ignores case.
            mySearchWord = searchText.toLowerCase();
            // An empty search only removes the highlights. It also resets mySearchWord, so the
            // next non-empty search runs in full.
            if (mySearchWord.length() == 0)
            {
                return;
            }
            
            int searchedWordLength = mySearchWord.length();
            int index = 0;
            int end = 0;
            
            String documentContent = myDocument.getText(0, myDocument.getLength()).toLowerCase();
            
            index = documentContent.indexOf(mySearchWord, 0);
            if (index != -1)
            {
                highlighter.addHighlight(index, index + searchedWordLength, myHighlightPainter);
                // The caret moves to the first match only, so the view scrolls there.
                myLogTextPanel.setCaretPosition(index);
            }
            
            // If there was no match, index is -1 and end becomes -1. indexOf treats a negative
            // start as 0, so the loop below finds nothing as well.
            end += index;
            // When a first match exists, end still equals its index, so this loop finds it again
            // and highlights the same range a second time.
            while ((index = documentContent.indexOf(mySearchWord, end)) != -1) 
            {
                end = index + searchedWordLength;
                highlighter.addHighlight(index, end, myHighlightPainter);
            }
        }
        catch (BadLocationException e)
        {
            // This does never happen unless we are sub classing with bad stuff.
        }
    }

    
    private class PanelLoggerAppender extends AppenderSkeleton
    {       
        @Override
        protected void append(final LoggingEvent event)
        {
            // log4j calls append on the thread that logs. The document update is moved to the
            // event dispatch thread, so Swing is only touched there.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {               
                    addLog(event);
                }
            });
        }
        
        @Override
        public void close()
        {
            // Do nothing.
        }

        @Override
        public boolean requiresLayout()
        {
            // Entries are built from the event fields, so no log4j layout is needed.
            return false;
        }
    }
}
