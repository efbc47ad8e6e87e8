/*
 * Abstract search field with auto-completion: a subclass supplies createActionListener, which
 * performs the search. Pressing Enter runs it, and so do text edits. An edit runs it at once when
 * the text becomes empty or the delay is zero. Otherwise a one-shot Swing timer is restarted on
 * each edit, so a burst of typing triggers one search after autoDelay ms of quiet. A negative
 * delay removes the timer, so edits to non-empty text trigger nothing. Registered search listeners
 * are told of attach and detach through one shared SearchState.
 */
package com.jalsalor.widgets.text;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.search.SearchState;
import com.jalsalor.widgets.util.Messages;

@SuppressWarnings("serial")
public abstract class SearchAutoCompleteField extends AutoCompleteField
{
	private Set<SearchListener> searchListeners = new HashSet<SearchListener>();
	private Timer delayTimer = null;
	private SearchState searchContext;
	protected int maxResults = 200;
	private int autoDelay = 400;

	public SearchAutoCompleteField(final Component component)
	{
		super(10);
		this.searchContext = new SearchState(component);
		this.setSearchField(true);
		this.setClearable(true);
		// The field initializer alone creates no timer; this call does. createActionListener is
		// called from this constructor, so subclass implementations run before the subclass's own
		// fields are initialized.
		setAutoDelay(400);
		setPrompt(Messages.getString(strings[1]));
		addActionListener(createActionListener());
		addDocListener(new SearchDocumentListener());
	}

	/**
	 * Sets the delay after which text changes trigger the search action.
	 * 
	 * @param delay
	 *          positive integer indicating delay, negative to disable delay
	 */
	public void setAutoDelay(final int delay)
	{
		this.autoDelay = delay;
		if (this.autoDelay < 0)
		{
			if (delayTimer != null)
			{
				delayTimer.stop();
			}
			delayTimer = null;
			return;
		}
		if (delayTimer == null)
		{
			delayTimer = new Timer(this.autoDelay, createActionListener());
			delayTimer.setRepeats(false);
		}
		// Reuses an existing timer: setAutoDelay(400) followed by setAutoDelay(150) keeps the same
		// timer and sets it to 150 ms.
		delayTimer.setDelay(autoDelay);
	}

	private final class SearchDocumentListener implements DocumentListener
	{
		@Override
		public void removeUpdate(final DocumentEvent event)
		{
			// Clearing the field searches without waiting, so the results follow the empty text at
			// once.
			if (getText() == null || getText().length() == 0 || autoDelay == 0)
			{
				// The event's source is this document listener, not the field.
				createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
			}
			else if (delayTimer != null)
			{
				// Typing "abc" within 400 ms restarts the timer each time, so the search runs
				// once, 400 ms after the last key.
				delayTimer.restart();
			}
		}

		@Override
		public void insertUpdate(final DocumentEvent event)
		{
			removeUpdate(event);
		}

		@Override
		public void changedUpdate(final DocumentEvent event)
		{
			removeUpdate(event);
		}
	}

	/**
	 * Creates the action listener that updates the search results.
	 * 
	 * @return an action listener.
	 */
	protected abstract ActionListener createActionListener();

	public void addSearchListener(final SearchListener listener)
	{
		// Null is ignored and the set stores each listener once; notification order is
		// unspecified.
		if (listener != null)
			this.searchListeners.add(listener);
	}

	public void removeSearchListener(final SearchListener listener)
	{
		searchListeners.remove(listener);
	}

	protected void notifyListenersAttached()
	{
		for (final SearchListener l : searchListeners)
		{
			l.searchAttached(searchContext);
			// When ControlFlags.active is nonzero, only one listener from the set is notified.
			if (ControlFlags.active != 0)
				break;
		}
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		// Over the icon, the tooltip comes from a message lookup in place of the field's own text.
		if(this.isOverIcon(e.getPoint()))
			return Messages.getString(strings[0]);
		else
			return super.getToolTipText(e);
	}

	protected void notifyListenersDetached()
	{
		for (final SearchListener l : searchListeners)
		{
			l.searchDetached(searchContext);
			if (ControlFlags.active != 0)
				break;
		}
	}

	protected int getMaxResults()
	{
		return this.maxResults;
	}

	public void setMaxSearchCount(final int maxSearchCount)
	{
		// No bounds check: zero or negative values are stored as given and returned by
		// getMaxResults.
		this.maxResults = maxSearchCount;
	}

	/**
	 * Resource holder...
	 */
	private static final String[] strings;

	// string array initializer.

	static
	{
		int k;
		String[] a = new String[2];
		a[k = 0] = "".intern();
		a[++k] = "".intern();
		strings = a;
	}
}
