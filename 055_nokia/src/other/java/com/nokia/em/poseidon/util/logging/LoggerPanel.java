/*
 * Displays log4j events from a chosen set of loggers in a read-only styled text pane, with a
 * search box and start, stop and clear buttons. While logging runs, one shared inner appender is
 * attached to every registered logger. It hands each event to the Swing event thread, where addLog
 * writes a coloured header and the message, drops text that matches no filter and trims the oldest
 * lines once the size limit is passed. The logger list and running flag are changed only in
 * synchronized methods, and the document is only touched from queued event-thread tasks or from
 * button actions.
 */
package com.nokia.em.poseidon.util.logging;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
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

public class LoggerPanel extends PPanel {
	/**
	 * Character limit for the pane's text; once exceeded, whole leading lines are removed.
	 */
	private static final int DEFAULT_MAX_DOCUMENT_LENGTH = 10000000;
	private static final int SEARCH_FIELD_COLUMNS = 20;
	/**
	 * Wraps a value in brackets, so a level of INFO becomes "[INFO]".
	 */
	private static final String MESSAGE_TEMPLATE = "[{0}]";
	private static final String START_BUTTON_TEXT = "Start logging";
	private static final String STOP_BUTTON_TEXT = "Stop logging";
	private static final String CLEAR_BUTTON_TEXT = "Clear";
	private static final String SEARCH_BUTTON_TEXT = "Search";

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final String TIME_STAMP_DATE_FORMAT = "[HH:mm:ss.SSS] [dd.MM.yyyy]";

	private static final Color TIME_STAMP_COLOR = new Color(178, 33, 33);
	private static final Color LOGGER_NAME_COLOR = new Color(0, 0, 139);
	private static final Color LOG_LEVEL_COLOR = new Color(0, 139, 69);

	private static final Color SEARCH_HIGHLIGHT_COLOR = new Color(255, 215, 0);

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
	/**
	 * Last search term in lower case, null before the first search; used to skip repeating a
	 * search.
	 */
	private String mySearchWord;
	private PanelLoggerAppender myAppender;
	private List<Logger> myLoggers = new ArrayList<Logger>();

	/**
	 * Case-insensitive substrings; an event is shown if any one occurs in it, and an empty list
	 * shows every event.
	 */
	private List<String> myTextFilters = new ArrayList<String>();

	private int myLogMaxLength = DEFAULT_MAX_DOCUMENT_LENGTH;
	/**
	 * True while the appender is attached; read by the toggle action, addLogger and the button
	 * label update.
	 */
	private boolean myIsRunning = false;

	public LoggerPanel() {
		this(new Logger[] {});
	}

	public LoggerPanel(Logger[] loggers) {
		this(loggers, new String[] {});
	}

	public LoggerPanel(Logger[] loggers, String... filters) {
		this(loggers, DEFAULT_MAX_DOCUMENT_LENGTH, filters);
	}

	/**
	 * Null arrays would fail in the loops. init must run before buildUI, because buildUI adds
	 * components that init creates.
	 */
	public LoggerPanel(Logger[] loggers, int maxLogLenght, String... filters) {
		super(new BorderLayout());
		for (Logger logger : loggers) {
			myLoggers.add(logger);
		}
		for (String filter : filters) {
			myTextFilters.add(filter);
		}
		myLogMaxLength = maxLogLenght;
		init();
		buildUI();
	}

	private void init() {
		myAppender = new PanelLoggerAppender();
		myLogTextPanel = new JTextPane();
		myLogTextPanel.setEditable(false);
		// The cast relies on JTextPane's default styled document extending AbstractDocument;
		// replace is needed by clearLogs.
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
		// Built after the buttons and search field because the panel adds those existing
		// instances.
		myAdvancedPanel = createAdvancedPanel();
		myAdvancedPanel.setVisible(true);
		myHighlightPainter = new DefaultHighlighter.DefaultHighlightPainter(SEARCH_HIGHLIGHT_COLOR);
	}

	private void buildUI() {
		add(myAdvancedPanel, BorderLayout.NORTH);
		add(new JScrollPane(myLogTextPanel), BorderLayout.CENTER);
	}

	/**
	 * Attaches the one shared appender to every registered logger; the button label changes later,
	 * on the event thread.
	 */
	public synchronized void startLogging() {
		for (Logger logger : myLoggers) {
			logger.addAppender(myAppender);
		}
		myIsRunning = true;
		updateStartButtonText();
	}

	public synchronized void stopLogging() {
		for (Logger logger : myLoggers) {
			logger.removeAppender(myAppender);
		}
		myIsRunning = false;
		updateStartButtonText();
	}

	/**
	 * Duplicate loggers are ignored; a new logger gets the appender at once only while running,
	 * otherwise on the next start.
	 */
	public synchronized void addLogger(Logger logger) {
		if (!myLoggers.contains(logger)) {
			myLoggers.add(logger);
			if (myIsRunning) {
				logger.addAppender(myAppender);
			}
		}
	}

	/**
	 * Detaches the appender only when the logger was actually registered.
	 */
	public synchronized void removeLogger(Logger logger) {
		if (myLoggers.remove(logger)) {
			logger.removeAppender(myAppender);
		}
	}

	public synchronized void removeAllLoggers() {
		for (Logger logger : myLoggers) {
			logger.removeAppender(myAppender);
		}
		myLoggers.clear();
	}

	/**
	 * Queued on the event thread, so it runs after any addLog tasks already queued by the
	 * appender.
	 */
	public void clearLogs() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					myDocument.replace(0, myDocument.getLength(), "", null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setAdvancedPanelVisible(boolean visible) {
		myAdvancedPanel.setVisible(visible);
	}

	private Action createSearchAction() {
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				searchText(mySearchField.getText());
			}
		};

		action.putValue(AbstractAction.NAME, SEARCH_BUTTON_TEXT);
		return action;
	}

	private Action createStartAction() {
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (myIsRunning) {
					stopLogging();
				} else {
					startLogging();
				}
			}
		};

		// myIsRunning is still false during construction, so the button first reads "Start
		// logging".
		action.putValue(AbstractAction.NAME, myIsRunning ? STOP_BUTTON_TEXT : START_BUTTON_TEXT);
		return action;
	}

	private Action createClearAction() {
		Action action = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				clearLogs();
			}
		};

		action.putValue(AbstractAction.NAME, CLEAR_BUTTON_TEXT);
		return action;
	}

	private PPanel createAdvancedPanel() {
		PPanel panel = new PPanel(new GridBagLayout());
		// One constraints object is reused and mutated for each cell, so the order of the changes
		// below matters.
		GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0);

		PLabel searchLabel = new PLabel("Search text:");
		searchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		panel.add(searchLabel, constraints);

		constraints.gridx = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(mySearchField, constraints);

		constraints.gridx = 2;
		constraints.fill = GridBagConstraints.NONE;
		panel.add(mySearchButton, constraints);

		PPanel buttonPanel = new PPanel(new PHorizontalLayout(2, 6, 0, 0));
		buttonPanel.add(myStartButton);
		buttonPanel.add(myClearButton);
		// The start and clear buttons span columns 0 and 1 of the second row, with vertical
		// padding.
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = new Insets(6, 0, 6, 0);
		panel.add(buttonPanel, constraints);

		// additional panel for increasing left component's space.
		constraints.gridy = 1;
		// Column 2 of row 1 gets the filler with weightx 1; it keeps the previous row's insets and
		// two-column span.
		constraints.gridx = 2;
		constraints.weightx = 1;
		panel.add(new PLabel(), constraints);
		return panel;
	}

	/**
	 * Queued because start and stop may run off the event thread; myIsRunning is read when the
	 * task runs, so the label shows the latest state.
	 */
	private void updateStartButtonText() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				myStartButton.getAction().putValue(Action.NAME, myIsRunning ? STOP_BUTTON_TEXT : START_BUTTON_TEXT);
			}
		});
	}

	/**
	 * Runs on the event thread. The header is the timestamp, then the logger name and the level,
	 * each in its own bold colour, followed by the plain message.
	 */
	private void addLog(LoggingEvent event) {
		String logDate = new SimpleDateFormat(TIME_STAMP_DATE_FORMAT).format(new Date(event.getTimeStamp()));
		String loggerName = MessageFormat.format(MESSAGE_TEMPLATE, event.getLoggerName());
		String logLevel = MessageFormat.format(MESSAGE_TEMPLATE, event.getLevel().toString());
		// The leading separator puts the message on its own line after the header, and the two
		// trailing ones leave a blank line before the next entry.
		String message = LINE_SEPARATOR + event.getRenderedMessage() + LINE_SEPARATOR + LINE_SEPARATOR;

		try {
			// Filters see the logger name, level and message, but never the timestamp.
			if (isAllowedByFilters(loggerName + logLevel + message)) {
				// The caret is saved and restored so the appends do not move it.
				int caretPos = myLogTextPanel.getCaretPosition();
				myDocument.insertString(myDocument.getLength(), logDate, myTimeStampAttrSet);
				myDocument.insertString(myDocument.getLength(), loggerName, myLoggerNameAttrSet);
				myDocument.insertString(myDocument.getLength(), logLevel, myLogLevelAttrSet);
				myDocument.insertString(myDocument.getLength(), message, null);
				myLogTextPanel.setCaretPosition(caretPos);
			}
		} catch (BadLocationException e) {
		}

		// Trimming runs even when the event was filtered out.
		checkMaxViewedLogSize();
	}

	private boolean isAllowedByFilters(String text) {
		if (myTextFilters == null || myTextFilters.size() == 0) {
			return true;
		}
		// Both sides are lower-cased, so a filter "Error" matches the header "[ERROR]".
		String lowerText = text.toLowerCase();
		for (String filter : myTextFilters) {
			if (lowerText.indexOf(filter.toLowerCase()) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * With a limit of 100 and a length of 130, the line holding offset 30 is found and everything
	 * up to its end is removed. This cuts at least 30 characters and always on a line boundary.
	 * The last element's end offset is one past getLength, hence the min.
	 */
	private void checkMaxViewedLogSize() {
		if (myDocument.getLength() > myLogMaxLength) {
			int removeElementIndex = myDocument.getDefaultRootElement().getElementIndex(myDocument.getLength() - myLogMaxLength);
			int removeEndOffset = myDocument.getDefaultRootElement().getElement(removeElementIndex).getEndOffset();

			int removeOffs = Math.min(removeEndOffset, myDocument.getLength());

			try {
				myDocument.remove(0, removeOffs);
			} catch (BadLocationException e) {
			}
		}
	}

	/**
	 * Highlights every case-insensitive match and moves the caret to the first one. An empty term
	 * only clears the highlights.
	 */
	private void searchText(String text) {
		try {
			Highlighter h = myLogTextPanel.getHighlighter();

			if (text.equalsIgnoreCase(mySearchWord)) { // search word has not changed, skip serching again.
				return;
			}

			h.removeAllHighlights();

			mySearchWord = text.toLowerCase();

			if (mySearchWord.length() == 0) {
				return;
			}

			int wordSize = mySearchWord.length();
			// Lower-casing the whole text lets plain indexOf find matches whatever their case.
			String content = myDocument.getText(0, myDocument.getLength()).toLowerCase();

			int lastIndex = content.indexOf(mySearchWord, 0);
			if (lastIndex != -1) {
				h.addHighlight(lastIndex, lastIndex + wordSize, myHighlightPainter);
				myLogTextPanel.setCaretPosition(lastIndex);
			}
			// Each scan resumes at the end of the previous match, so matches never overlap; "aa"
			// in "aaaa" matches at 0 and 2.
			while ((lastIndex = content.indexOf(mySearchWord, lastIndex)) != -1) {
				int endIndex = lastIndex + wordSize;
				h.addHighlight(lastIndex, endIndex, myHighlightPainter);
				lastIndex = endIndex;
			}
		} catch (BadLocationException e) {
		}
	}

	/**
	 * log4j may call append on any logging thread. Deferring to the event thread keeps every
	 * document change on one thread. No Layout is needed because addLog does its own formatting,
	 * and close has nothing to release.
	 */
	private class PanelLoggerAppender extends AppenderSkeleton {
		protected void append(final LoggingEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addLog(event);
				}
			});
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	}
}
