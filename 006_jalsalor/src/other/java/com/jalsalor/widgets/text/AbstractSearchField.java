package com.jalsalor.widgets.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jalsalor.widgets.search.SearchContext;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.util.MessageUtil;

/**
 * The <code>AbstractSearchField</code> class is a SearchField for various Components based on
 * an input field. The search action is performed when the input field is cleared,
 * or after the auto delay when its text changes.
 * 
 */
public abstract class AbstractSearchField extends SuggestTextField {
	private static final String[] strings = { decode(""), decode("") };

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
					key = 125;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	protected int maxSearchCount = 200;
	
	private Timer delayTimer = null;
	
	private int autoDelay = 400; // a default auto delay of 400 ms

	private Set<SearchListener> listeners = new HashSet<SearchListener>();

	private SearchContext searchTarget;
	
	protected abstract ActionListener createSearchAction();
	
	public AbstractSearchField(Component c) {
		super(10);
		searchTarget = new SearchContext(c);	
		setSearchField(true);		 
		setClearable(true);
		setAutoDelay(400);
		setPrompt(MessageUtil.getMessage(strings[0]));

		ActionListener action = createSearchAction();
		addActionListener(action);
		addDocListener(new SearchDocumentListener());
	}

	public void addSearchListener(SearchListener listener) {
		if (listener != null)
			listeners.add(listener);
	}

	public void removeSearchListener(SearchListener l) {
		listeners.remove(l);
	}

	protected int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * Sets the maximal search count
	 * @param max the new maximal search count
	 */
	public void setMaxSearchCount(int max) {
		maxSearchCount = max;
	}

	public void setAutoDelay(int millis) {
		autoDelay = millis;
		if (autoDelay < 0) {
			if (delayTimer != null) {
				delayTimer.stop();
			}
			delayTimer = null;
		} else {
			if (delayTimer == null) {
				delayTimer = new Timer(autoDelay, createSearchAction());
				delayTimer.setRepeats(false);
			} else {
				delayTimer.setDelay(millis);
			}
		}
	}

	/**
	 * Notifies all the registered SearchListeners 
	 * that a new search started.
	 */
	protected void fireSearchStarted() {
		Iterator<SearchListener> it = listeners.iterator();
		while (it.hasNext()) {
			SearchListener element = it.next();
			element.searchStarted(searchTarget);
		}
	}

	/**
	 * Notifies all the registered SearchListeners 
	 * that the current search is cleared.
	 */
	protected void fireSearchCleared() {
		Iterator<SearchListener> it = listeners.iterator();
		while (it.hasNext()) {
			SearchListener element = it.next();
			element.searchCleared(searchTarget);
		}
	}

	/**
	 * specifies the tooltip text for the mouseEvent, as it varies depending on where 
	 * the mouse pointer is positioned
	 */
	public String getToolTipText(MouseEvent event) {
		if(isOverButton(event.getPoint())) {
			return MessageUtil.getMessage(strings[1]);
		} else {
			return super.getToolTipText(event);
		}	
	}

	private final class SearchDocumentListener implements DocumentListener	{
		public void removeUpdate(DocumentEvent e) 
		{
			if ((getText() == null) || (getText().length() == 0) ||
					(autoDelay == 0))
			{
			    ActionListener action = createSearchAction(); 
				action.actionPerformed( new ActionEvent (this, 1, ""));
			} else {
				if (delayTimer != null) {
					delayTimer.restart();
				} 	
			}	
		}
		public void insertUpdate(DocumentEvent e) 
		{
			removeUpdate(e);
		}
		public void changedUpdate(DocumentEvent e) 
		{
			removeUpdate(e);
		}
	};	
}
