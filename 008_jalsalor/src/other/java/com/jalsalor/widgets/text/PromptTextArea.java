package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.jalsalor.widgets.search.SearchSupport;

/**
 * Area for text input. Supports search and mandatory filling and text prompt.
 *
 */
@SuppressWarnings("serial")
public class PromptTextArea extends JTextArea implements PropertyChangeListener
{
	/**
	 * @see DocumentListener
	 */
	protected DocumentListener documentListener = new ValidityListener();
    private SearchSupport searchSupport;

	private class ValidityListener implements DocumentListener
	{
		@Override
		public void changedUpdate(final DocumentEvent evt)
		{
			updateMandatoryState();
		}

		@Override
		public void insertUpdate(final DocumentEvent evt)
		{
			changedUpdate(evt);
		}

		@Override
		public void removeUpdate(final DocumentEvent evt)
		{
			changedUpdate(evt);
		}
	}

    public PromptTextArea()
	{
		super();
		initListeners();
	}

	public PromptTextArea(final String text)
	{
		super(text);
		initListeners();
	}

	public PromptTextArea(final int rows, final int columns)
	{
		super(rows, columns);
		initListeners();
	}

	public PromptTextArea(final String text, final int rows, final int columns)
	{
		super(text, rows, columns);
		initListeners();
	}

	public PromptTextArea(final Document doc)
	{
		super(doc);
		initListeners();
	}

	public PromptTextArea(final Document doc, final String txt, final int rows,
			final int columns)
	{
		super(doc, txt, rows, columns);
		initListeners();
	}

	protected void initListeners()
	{
		this.getDocument().addDocumentListener(this.documentListener);
        putClientProperty(strings[7], documentListener);
		this.addPropertyChangeListener(strings[6], this);
		this.addPropertyChangeListener(strings[8], this);
	}
    
    public void addDocListener(DocumentListener listener)
    {
        this.getDocument().removeDocumentListener(documentListener);
        this.getDocument().addDocumentListener(listener);
        this.getDocument().addDocumentListener(documentListener);
    }
    
    public void removeDocListener(DocumentListener listener)
    {
        this.getDocument().removeDocumentListener(listener);
    }

    protected boolean isEmpty()
    {
        return this.getDocument().getLength() == 0;
    }

	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		final String propertyName = evt.getPropertyName();

		if (strings[3].equals(propertyName))
		{
			final Document newDoc = (Document) evt.getNewValue();
			final Document oldDoc = (Document) evt.getOldValue();
			
			oldDoc.removeDocumentListener(this.documentListener);
			newDoc.addDocumentListener(this.documentListener);
			this.updateMandatoryState();
		}
		else if (strings[2].equals(propertyName))
		{
			this.putClientProperty(strings[4],
					Boolean.TRUE.equals(evt.getNewValue()) && this.isEmpty());
		}
	}
	
	/**
	 * Set the search listener that provides the table search functionality.
	 * @param enabled set to true in order to enable search.
	 */
	public void setSearchEnabled(final boolean enabled)
	{
		if(searchSupport == null)
		{
			searchSupport = new SearchSupport(this);
		}
		searchSupport.setEnabled(enabled);
	}
	
	/**
	 * Sets a prompt for the text area as a client property.
	 * @param prompt - a prompt string.
	 */
	public void setPrompt(final Object prompt)
	{
		this.putClientProperty(strings[9], prompt);
	}
	
	/**
	 * Sets the content of the field to be mandatory, that is not empty in
	 * order to be valid.
	 * @param mandatory whether an entry is required
	 */
	public void setMandatoryEntry(final boolean mandatory)
	{
	    putClientProperty(strings[0], mandatory);
	}
	
	/**
	 * @return <code>true</code> if the mandatory client property is set.
	 */
	public boolean isMandatory()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[10]));
	}

	public boolean isPromptVisible()
	{
		return Boolean.TRUE.equals(getClientProperty(strings[1]));
	}

	public void updateMandatoryState()
	{
		final boolean mandatory = isMandatory();
		this.putClientProperty(strings[5], mandatory && this.isEmpty());
	}

	/**
	 * Resource holder...
	 */
	private static final String[] strings;
	
	// string array initializer.
	static
	{
		int k;
		String[] a = new String[11];
		a[k = 0] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		a[++k] = "".intern();
		strings = a;
	}
}
