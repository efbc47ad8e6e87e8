package com.nokia.widgets.text;

import com.nokia.laf.util.PopupListSupport;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A text field that suggests matching entries from a history list in a popup.
 */
public class HistoryTextField extends PTextField
{

	/** the document listener updating the popup */
	protected transient DocumentListener documentListener;
	/** Menu used to display popup list */
	protected final JPopupMenu popupMenu;
	/** List containing history items */
	protected final JList historyList;
	/** The data to suggest */
	protected final List history;
	/** Whether there is text being set programmatically */
	protected boolean settingText;
	/** What the user is typing */
	protected String userText;
	/** whether sorted */
	protected boolean sorted = true;
	/** The number of items to show at a time */
	protected int visibleRowCount = 8;

	private HistoryPopupController controller;
	

  /**
   * Create a HistoryTextField initialized with the given elements.
   * @param elements List
   */
	public HistoryTextField(List elements)
	{
		this();
		setHistory(elements);
	}
	/**
	 * Create a HistoryTextField
	 */
	public HistoryTextField()
	{
		super();
		this.history = new ArrayList();
		this.popupMenu = new JPopupMenu()
		{
			@Override
			public Dimension getPreferredSize()
			{
				Dimension result = super.getPreferredSize();
				result.width = HistoryTextField.this.getWidth();
				return result;
			}
		};
		this.historyList = new JList(new DefaultListModel());
		JScrollPane scroll = new JScrollPane(historyList, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setBorder(null);
		historyList.setFocusable(false);
		popupMenu.add(scroll);
		popupMenu.setFocusable(false);
		popupMenu.setBorder(BorderFactory.createEmptyBorder());
		documentListener = new DocumentListener()
		{
			public void insertUpdate(DocumentEvent docevent)
			{
				onDocumentChanged();
			}

			public void removeUpdate(DocumentEvent docevent)
			{
				onDocumentChanged();
			}

			public void changedUpdate(DocumentEvent docevent)
			{
				onDocumentChanged();
			}
		};
		getDocument().addDocumentListener(documentListener);
		controller = new HistoryPopupController(this, historyList, popupMenu);
		controller.install();
	}

	/**
	 * Set the text without causing history completion to be triggered.
	 * @param string String
	 */
	protected void setTextSilently(String string)
	{
		settingText = true;
		try
		{
			setText(string);
		}
		finally
		{
			settingText = false;
		}
	}

	/**
	 * Override to add a document listener.
	 *
	 * @see javax.swing.text.JTextComponent#setDocument(javax.swing.text.Document)
	 */
	@Override
	public void setDocument(Document document)
	{
		if(getDocument()!=null)
			getDocument().removeDocumentListener(documentListener);
		super.setDocument(document);
		document.addDocumentListener(documentListener);
	}

	/**
	 * Respond to changes to the document by updating popup list.
	 */
	protected void onDocumentChanged()
	{
		if(!settingText)
		{
			userText = getText();
			updatePopup();
		}
	}

	/**
	 * Update the popup with items that match the user's text.
	 */
	protected void updatePopup()
	{
		historyList.getSelectionModel().clearSelection();
		DefaultListModel model = (DefaultListModel)historyList.getModel();
		model.clear();
		for (int i = 0; i < history.size(); i++)
		{
			String completion = (String)history.get(i);
			// no case for now
			if (completion.startsWith(userText))
				model.addElement(completion);
		}
		int rows = model.size();
		if (rows == 0)
			popupMenu.setVisible(false);
		else
		{
			historyList.setVisibleRowCount(rows < visibleRowCount ? rows : visibleRowCount);
			popupMenu.pack();
			if (!popupMenu.isShowing())
				popupMenu.show(this, 0, getHeight());
		}
	}

	/**
	 * Return the user's history text.
	 * @return the User Text
	 */
	public String getHistoryUserText()
	{
		return userText;
	}

	/**
	 * Set the history user text.
	 * @param string String
	 */
	public void setHistoryUserText(String string)
	{
		userText = string;
	}

	/**
	 * Set the number of visible rows in the history popup.
	 * @param rowCount int
	 */
	public void setVisibleRowCount(int rowCount)
	{
		visibleRowCount = rowCount;
	}	
	
	/**
	 * Set whether or not to sort the history elements.
	 * @param sort boolean
	 */
	public void setHistorySorted(boolean sort)
	{
		sorted = sort;
	}

	/**
	 * Returns whether or not the history elements are sorted.
	 * @see #setHistorySorted(boolean)
	 * @return boolean
	 */
	public boolean isHistorySorted()
	{
		return sorted;
	}

	/**
	 * Get the history elements.
	 * @return List
	 */
	public List getHistory()
	{
		return Collections.unmodifiableList(history);
	}

	/**
	 * Set the history elements.
	 * @param list List
	 */
	public void setHistory(List list)
	{
		this.history.clear();
		this.history.addAll(list);
		// only sort the provided items:
		if (sorted)
			Collections.sort(history);
	}

	/**
	 * Add an item to the history list.
	 * @param string String
	 */
	public void addHistoryItem(String string)
	{
		history.add(string);
		if (sorted)
			Collections.sort(history);
	}

	private class HistoryPopupController extends PopupListSupport
	{
		private HistoryTextField owner;
/**
 * 
 * @param mytextfield PTextField
 * @param jList JList
 * @param jPopupMenu JPopupMenu
 */
		public HistoryPopupController(PTextField mytextfield, JList jList,
				JPopupMenu jPopupMenu)
		{
			super(mytextfield, jList, jPopupMenu);
			owner = (HistoryTextField)mytextfield;
		}

        
        @Override
        protected KeyAdapter createKeyListener()
        {
            keyListener = new HistoryKeyHandler();
            return keyListener;
        }
        
		protected class HistoryKeyHandler extends PopupListSupport.KeyHandler
        {
			protected HistoryKeyHandler() { super(); }

			@Override
			protected String getUserText()
			{
			    return owner.getHistoryUserText();
			}

			@Override
			protected void setUserText(String s)
			{
				owner.setHistoryUserText(s);
			}

			@Override
			protected void updatePopup()
			{
				owner.updatePopup();
			}
		}
        
        @Override
        protected void applySelection(String value)
        {
            owner.setTextSilently(value);
        }
        
	}
	

}
