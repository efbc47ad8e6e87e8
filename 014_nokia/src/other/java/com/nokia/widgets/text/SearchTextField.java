package com.nokia.widgets.text;

import com.nokia.widgets.search.SearchListener;
import com.nokia.widgets.search.SearchTerm;
import com.nokia.widgets.util.IconLoader;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Search text field.
 * <p>
 * A drop down text field that triggers searches while the user types
 * and notifies search listeners.
 */
public abstract class SearchTextField extends DropDownTextField
{

	private static final String[] strings = decode(new String[] { "", "" });
	
	private final class SearchDocumentListener implements DocumentListener
	{
		@Override
		public void removeUpdate(DocumentEvent event)
		{
			if(getText() == null || getText().length() == 0
					|| autoDelay == 0)
				createActionListener().actionPerformed(new ActionEvent(SearchDocumentListener.this, 1, ""));
			else if(delayTimer!=null)
				delayTimer.restart();
		}

		@Override
		public void insertUpdate(DocumentEvent event)
		{
			removeUpdate(event);
		}

		@Override
		public void changedUpdate(DocumentEvent event)
		{
			removeUpdate(event);
		}
	}

	private Set<SearchListener> searchListeners = new HashSet<SearchListener>();

	private SearchTerm searchContext;

	private Timer delayTimer = null;

	protected int maxSearchCount = 200;

	private int autoDelay = 400;

	/**
	 * Constructs a search text field.
	 * @param component the component using this search text field
	 */
	public SearchTextField(Component component)
	{
		super(10);
		searchContext = new SearchTerm(component);
		setSearchField(true);
		setClearable(true);
		setAutoDelay(400);
		setPrompt(IconLoader.getString(strings[1]));
		addActionListener(createActionListener());
		installDocumentListener(new SearchDocumentListener());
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
						mask = 28;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 44;
						break;
					case 3:
						mask = 64;
						break;
					default:
						mask = 17;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
	
	/**
	 * Add a listener to the search activity.
	 * @param listener the search listener to install
	 */
	public void addSearchListener(SearchListener listener)
	{
		if(listener!=null)
			searchListeners.add(listener);
	}

	/**
	 * Remove a listener from the search activity.
	 * @param listener the search listener to remove
	 */
	public void removeSearchListener(SearchListener listener)
	{
		searchListeners.remove(listener);
	}
	
	/**
	 * Return the action listener to trigger searches for this component.
	 * @return the search action listener used to trigger searches
	 */
	protected abstract ActionListener createActionListener();

	/**
	 * Return the maximum number of search results to be returned
	 * @return the maximum number of search results to be returned
	 */
	protected int getMaxSearchCount()
	{
		return maxSearchCount;
	}

	/**
	 * Set the rate for updates when typing fast.
	 * <p>
	 * This controls how fast updates will be done when the user
	 * is editing fast. A timer is restarted on each edit and does the
	 * search update once the delay has passed without further editing.
	 * A negative delay removes the timer.
	 *
	 * @param millis int
	 */
	public void setAutoDelay(int millis)
	{
		this.autoDelay = millis;
		if (millis < 0)
		{
			if (delayTimer != null)
				delayTimer.stop();
			delayTimer = null;
			return;
		}
		if(delayTimer==null)
		{
			delayTimer = new Timer(millis, createActionListener());
			delayTimer.setRepeats(false);
			return;
		}
		delayTimer.setDelay(millis);
	}
	
	/**
	 * Notify all installed listeners of search activity.
	 */
	protected void notifySearchStart()
	{
		for (SearchListener l : searchListeners) 
		{
			l.searchStarted(searchContext);
		}
	}

	/**
	 * Notify all listeners of exit from search mode.
	 */
	protected void notifySearchStop()
	{
		for (SearchListener l : searchListeners)
		{
			l.searchStopped(searchContext);
		}
	}
	
	/**
	 * {@inheritDoc}
	 * A specific tooltip is returned when the mouse is over the icon.
	 */
	@Override
	public String getToolTipText(MouseEvent event)
	{
		if(isPointOverIcon(event.getPoint()))
			return IconLoader.getString(strings[0]);
		return super.getToolTipText(event);
	}

	/**
	 * Set the maximum number of results to show.
	 *
	 * @param max int
	 */
	public void setMaxSearchCount(int max)
	{
		this.maxSearchCount = max;
	}
}
