package com.jalsalor.widgets.text;

import java.awt.Point;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.util.Messages;

/**
 * Extension of {@link ValidatingTextField} that monitors changes for triggering a "search". A "search" is triggered
 * when an action is fired on the field (e.g. the "Enter" key). After each change of the text a {@link Timer} is
 * restarted which triggers the "search" once the field has been idle for the delay set by {@link #setAutoDelay(int)}.
 * This allows for implementing "incremental" search while information is being entered.
 * <p>
 * The class does not implement what to do when the 'search' occurs. All of that behavior must be defined by extending
 * classes.
 */
public abstract class DelayedSearchField extends ValidatingTextField {

  private static final String[] STRINGS = { decode(""), decode("") };

  private Set<SearchListener> searchListeners = new HashSet<SearchListener>();
  private SearchEvent searchModel;
  private Timer delayTimer = null;
  protected int maxSearchCount = 200;
  private int autoDelay = 400; // default is 400 miliseconds

  public DelayedSearchField(Component parent) {
    super(10);
    searchModel = new SearchEvent(parent);
    setSearchField(true);
    setClearable(true);
    setAutoDelay(autoDelay);
    setPrompt(Messages.getMessage(STRINGS[1]));
    addActionListener(createActionListener());
    addDocumentListener(new TextChangeHandler());
  }

  /**
   * Decodes a string that is stored XOR-masked with a five-character key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
      case 0:
        mask = 30;
        break;
      case 1:
        mask = 17;
        break;
      case 2:
        mask = 118;
        break;
      case 3:
        mask = 110;
        break;
      default:
        mask = 125;
        break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }

  public void addSearchListener(SearchListener listener) {
    if (listener != null) {
      searchListeners.add(listener);
    }
  }

  public void removeSearchListener(SearchListener listener) {
    searchListeners.remove(listener);
  }

  protected int getMaxSearchCount() {
    return maxSearchCount;
  }

  /**
   * Set the idle delay in milliseconds for triggering the search. A delay of 0 triggers the search on every change, a
   * delay less than 0 turns off the delayed search.
   */
  public void setAutoDelay(int delay) {
    autoDelay = delay;
    if (delay < 0) {
      if (delayTimer != null) {
        delayTimer.stop();
      }
      delayTimer = null;
      return;
    }
    if (delayTimer == null) {
      delayTimer = new Timer(delay, createActionListener());
      delayTimer.setRepeats(false);
    } else {
      delayTimer.setDelay(delay);
    }
  }

  protected void notifySearchStarted() {
    for (SearchListener sl : searchListeners) {
      sl.onSearchStarted(searchModel);
    }
  }

  protected void notifySearchStopped() {
    for (SearchListener sl : searchListeners) {
      sl.onSearchEnded(searchModel);
    }
  }

  @Override
  public String getToolTipText(MouseEvent event) {
    return isOverIconArea(event.getPoint()) ? Messages.getMessage(STRINGS[0]) : super.getToolTipText(event);
  }

  public void setMaxSearchCount(int maxSearchCount) {
    this.maxSearchCount = maxSearchCount;
  }

  /**
   * Returns the listener that performs the search. Each extending class defines what happens when the search is
   * triggered, which is done via an {@link ActionEvent}.
   * 
   * @return the listener performing the search
   */
  protected abstract ActionListener createActionListener();

  private final class TextChangeHandler implements DocumentListener {

    @Override
    public void removeUpdate(final DocumentEvent e) {
      if ((getText() == null) || (getText().length() == 0) || (autoDelay == 0)) {
        createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
      } else if (delayTimer != null) {
        delayTimer.restart();
      }
    }

    @Override
    public void insertUpdate(final DocumentEvent e) {
      removeUpdate(e);
    }

    @Override
    public void changedUpdate(final DocumentEvent e) {
      removeUpdate(e);
    }
  }


  /**
   * @return true if the point lies over the icon at the right end of the field, a square as high
   *         as the field
   */
  protected boolean isOverIconArea(Point p) {
    return p.x > getWidth() - getHeight() + 2;
  }
}
