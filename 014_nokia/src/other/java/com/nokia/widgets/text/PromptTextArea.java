package com.nokia.widgets.text;

import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.search.SearchHandler;
import com.nokia.widgets.util.ClientPropertyUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Comparator;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * PromptTextArea is an extension of the Java text area component which keeps
 * its prompt, required entry and search state in client properties.
 *
 * A document listener is always installed to track changes to the
 * text model/document. Further document listeners can be installed
 * ahead of it and uninstalled again.
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener
{
	private static final String[] strings = decode(new String[] {
		"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
	});

	/** the document listener installed on this component */
	protected DocumentListener documentListener = new DocumentChangeHandler();

	private class DocumentChangeHandler implements RefreshableDocumentListener
	{	
		@Override
		public void changedUpdate(DocumentEvent event)
		{
			updateEmptyState();
		}

		@Override
		public void insertUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}

		@Override
		public void removeUpdate(DocumentEvent event)
		{
			changedUpdate(event);
		}

		@Override
		public void initialize() {
			refresh();
			
		}
	}

	private ColorFlashTimer completer;

	private SearchHandler searchHandler;
	
	/**
	 * Constructs a PromptTextArea with no defined text.
	 */
	public PromptTextArea()
	{
		initialize();
	}

	/**
	 * Constructs a PromptTextArea initialized to display the
	 * specified text.
	 * @param text The text shown
	 */
	public PromptTextArea(String text)
	{
		super(text);
		initialize();
	}

	/**
	 * Constructs a PromptTextArea with the specified number
	 * of rows and columns.
	 *
	 * @param rows int
	 * @param columns int
	 */
	public PromptTextArea(int rows, int columns)
	{
		super(rows, columns);
		initialize();
	}

	/**
	 * Constructs a PromptTextArea with the
	 * specified rows and columns initialized with the specified text.
	 *
	 * @param text String
	 * @param rows int
	 * @param columns int
	 */
	public PromptTextArea(String text, int rows, int columns)
	{
		super(text, rows, columns);
		initialize();
	}

	/**
	 * Constructs a PromptTextArea using the given document.
	 * @param document The document
	 */
	public PromptTextArea(Document document)
	{
		super(document);
		initialize();
	}

	/**
	 * Constructs a PromptTextArea using the given document,
	 * text and number of rows and columns.
	 *
	 * @param document Document
	 * @param text String
	 * @param rows int
	 * @param columns int
	 */
	public PromptTextArea(Document document, String text, int rows, int columns)
	{
		super(document, text, rows, columns);
		initialize();
	}

	/** Removes the XOR mask from the stored strings. */
	private static String[] decode(String[] encoded)
	{
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 5)
				{
					case 0:
						mask = 4;
						break;
					case 1:
						mask = 41;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 125;
						break;
					default:
						mask = 58;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	protected void initialize()
	{
		completer = new ColorFlashTimer(this);
		getDocument().addDocumentListener(documentListener);
		putClientProperty(strings[1], documentListener);
		addPropertyChangeListener(strings[2], this);
		addPropertyChangeListener(strings[3], this);
	}

	/**
	 * Install a document listener. The given listener is added ahead of the
	 * listener of this component, which is removed and added again so that
	 * it is always notified last.
	 */
	public void installDocumentListener (DocumentListener listener)
	{
		//  Remove the own listener to add it again after the given one
		getDocument().removeDocumentListener(documentListener);

		getDocument().addDocumentListener(listener);
		//  Always listen to changes to update the empty state
		getDocument().addDocumentListener(documentListener);

	}

	/**
	 * Uninstall the given document listener, if installed.
	 * @see #installDocumentListener
	 */
	public void uninstallDocumentListener (DocumentListener listener)
	{
		getDocument().removeDocumentListener(listener);
	}

	protected boolean isEmpty()
	{
		return getDocument().getLength() == 0;
	}

	@Override
	public void propertyChange (PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();

		if (strings[16].equals(propertyName))
		{
			Document newDoc = (Document)event.getNewValue();
			Document oldDoc = (Document)event.getOldValue();

			oldDoc.removeDocumentListener(documentListener);
			newDoc.addDocumentListener(documentListener);

			updateEmptyState();
			return;
		}

		if (strings[14].equals(propertyName))
		{
			Object newValue = event.getNewValue();

			putClientProperty(strings[15], Boolean.TRUE.equals(newValue) && isEmpty());
		}
	}

	/**
	 * searches enabled
	 * @param value boolean
	 */
	public void setSearchEnabled(boolean value)
	{
		if(searchHandler==null)
			searchHandler = new SearchHandler(this);
		searchHandler.setEnabled(value);
	}
	/**
	 * Provides a prompt in prompt mode.
	 * @param prompt Prompt to show
	 */
	public void setPrompt (Object prompt)
	{
		putClientProperty(strings[12], prompt);
	}

	/**
	 * Sets whether this field requires an entry.
	 * @param mandatory boolean
	 */
	public void setMandatoryEntry(boolean mandatory)
	{
		putClientProperty(strings[9], mandatory);
	}

	/**
	 * Returns whether this field has mandatory entry highlighted.
	 * @return boolean True if the field is mandatory
	 */
	public boolean isRequiredHighlighted()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[13]));
	}

	/**
	 * Returns whether auto-completion is enabled.
	 */
	public boolean isAutoCompleteEnabled()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[4]));
	}

	/**
	 * update request of the inactive state
	 */
	public void updateEmptyState()
	{
		putClientProperty(strings[5], isRequiredHighlighted() && isEmpty());
	}

	/**
	 * Returns whether the content of this component has changed.
	 * @return boolean
	 */
	public boolean isChanged()
	{
		return ClientPropertyUtil.getBoolean(this, strings[6]);
	}
	/**
	 * read-only state editing
	 * @param readOnly boolean
	 */
	public void setReadOnly(boolean readOnly)
	{
		putClientProperty(strings[10], readOnly);
	}
	
	/**
	 * Establish the content at time of editing
	 *
	 * @param unmodifiedValue Object
	 */
	public void setUnmodifiedValue(Object unmodifiedValue)
	{
		putClientProperty(strings[7], unmodifiedValue);
	}

	/**
	 * Return the content at time of editing
	 *
	 * @return Object
	 */
	public Object getUnmodifiedValue()
	{
		return getClientProperty(strings[8]);
	}

	/**
	 * prompt visibility
	 * @return <code>true</code> if the prompt is shown
	 */
	public boolean isPromptShown()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[11]));
	}

	/**
	 * Set the comparator for values
	 * @param comparator The comparator for values
	 */
	public void setValueComparator(Comparator<?> comparator)
	{
		putClientProperty(WidgetKeys.VALUE_COMPARATOR, comparator);
	}

	/**
	 * is the search feature active
	 * @return <code>true</code> if search is active
	 */
	public boolean isSearchActive()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[0]));
	}

	/**
	 * Reevaluate the auto-completion matches if search is active.
	 */
	public void refresh()
	{
		if (isSearchActive())
			completer.flash();
	}
}
