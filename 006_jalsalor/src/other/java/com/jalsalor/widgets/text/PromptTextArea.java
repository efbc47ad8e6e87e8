package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.jalsalor.widgets.search.SearchEnabler;

/**
 * PromptTextArea is an extended SWING component. Supports a prompt, a mandatory
 * entry flag and search. Sets a client property if the entry is mandatory,
 * but does not have any inputs.
 *
 * Example for using PromptTextArea, using default Document and define a prompt text.
 *    PromptTextArea promptTextArea = new PromptTextArea();
 *    promptTextArea.setPrompt( "Type some text here..." );
 *
 */
public class PromptTextArea extends JTextArea implements PropertyChangeListener
{
	private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 43;
					break;
				case 1:
					key = 86;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

    /**
     * Is a listener for listening changements to the document.
     */
    protected DocumentListener documentListener = new DocumentChangeListener();
    
    /**
     * The search enabler for the field if needed.
     *
     * @see com.jalsalor.widgets.search.SearchEnabler
     */
    private SearchEnabler searchEnabler;

    /**
     * PromptTextArea
     */
    public PromptTextArea()
    {
        super();
        installListeners();
    }

    /**
     * PromptTextArea
     */
    public PromptTextArea( String text )
    {
        super( text );
        installListeners();
    }

    /**
     * PromptTextArea
     */
    public PromptTextArea( int rows, int columns )
    {
        super( rows, columns );
        installListeners();
    }

    /**
     * PromptTextArea
     */
    public PromptTextArea( String text, int rows, int columns )
    {
        super( text, rows, columns );
        installListeners();
    }

    /**
     * PromptTextArea
     */
    public PromptTextArea( Document doc )
    {
        super( doc );
        installListeners();
    }

    /**
     * PromptTextArea
     */
    public PromptTextArea( Document doc, String text, int rows, int columns )
    {
        super( doc, text, rows, columns );
        installListeners();
    }

    /**
     * Listen to properties values of the object i.e.
     * observerable element changes. Specifically listens
     * when an document change happens.
     */
    protected void installListeners()
    {
        getDocument().addDocumentListener(documentListener);
    	putClientProperty(strings[10], documentListener);

        addPropertyChangeListener(strings[8], this);
        addPropertyChangeListener(strings[9], this);
    }
    
    /**
     * Add a new document listener and remove and
     * readd the internal document listener after it.
     * 
     * @param l an document listener for receiving events in the doc model.
     */
    public void addDocListener(DocumentListener l) {
        getDocument().removeDocumentListener(documentListener);
    	getDocument().addDocumentListener(l);
    	getDocument().addDocumentListener(documentListener);
    }

    public void removeDocListener(DocumentListener l) {
    	getDocument().removeDocumentListener(l);
    }
        
    /**
     * isEmpty, checks, if the document is empty.
     * @return boolean result if document is empty
     */
    protected boolean isEmpty() {
        return getDocument().getLength() == 0;
    }

    /**
     * Method accepts a PropertyChangeEvent and when it is a document
     * property change, moves the documentListener from the old document
     * to the new one; otherwise it may update the mandatory state.
     *
     * @param evt  a PropertyChangeEvent describing element change event(s)
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
       String name = evt.getPropertyName();
       if ( strings[4].equals( name ) )
       {
            Document newDocument  = (Document)evt.getNewValue();
            Document oldDocument  = (Document)evt.getOldValue();
            oldDocument.removeDocumentListener( documentListener );
            newDocument.addDocumentListener( documentListener );
            updateMandatoryIndicator();
            return;
        }

       if ( strings[6].equals( name ) )
       {
            Object newMandatory  = evt.getNewValue();
            boolean isMandatoryAndEmpty = Boolean.TRUE.equals(newMandatory)
                                          && isEmpty();
            putClientProperty( strings[5], isMandatoryAndEmpty );
        }
    }

    /**
     * The Document listener for changes inside the document. Updates
     * the mandatory indicator.
     *
     */
    private class DocumentChangeListener implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e)
        {
            updateMandatoryIndicator();
        }

        public void insertUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            changedUpdate(e);
        }
    }

    /**
     * sets the flag SearchField
     * @param b boolean, true(search enabled) or false
     */
    public void setSearchEnabled( boolean b ) {
    	if(searchEnabler == null) {
    		// create the search enabler only once
    		searchEnabler = new SearchEnabler(this);
    	}
    	searchEnabler.setEnabled(b);
    }

    /**
     * sets the prompt in the document
     * @param prompt Object belongs to the document
     */
    public void setPrompt(Object prompt) {
       putClientProperty( strings[0], prompt );
    }

    /**
     * Sets the component as mandatory.
     */
	public void setMandatoryEntry( boolean mandatory ) {
		putClientProperty( strings[7], mandatory );
	}	
	
 	/**
 	 * is the component mandatory
 	 */
	public boolean isMandatoryEntry() {
		return Boolean.TRUE.equals( getClientProperty( strings[3] ) );
	}	
	
	/**
	 * Is the search enabled
	 */
	public boolean isSearchFieldEnabled() {
		return Boolean.TRUE.equals( getClientProperty( strings[1] ) );
	}

	/**
	 * Updates the indication for a mandatory field: it is set
	 * if the field is mandatory and empty.
	 */
	public void updateMandatoryIndicator() {
        putClientProperty(strings[2], (isMandatoryEntry() && isEmpty()));
	}
}
