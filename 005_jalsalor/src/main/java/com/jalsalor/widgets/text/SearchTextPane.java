/*
 * A JTextPane whose TextSearch helper is created on the first setSearchEnabled call and reused
 * afterwards; each call passes the flag on to that helper's key bindings.
 */
package com.jalsalor.widgets.text;

import javax.swing.JTextPane;
import javax.swing.text.StyledDocument;

import com.jalsalor.widgets.search.TextSearch;

/**
 * This is an extension to {@link JTextPane} that adds searching.
 */
public class SearchTextPane extends JTextPane {

  private TextSearch searchSupport;

  public SearchTextPane() {
    super();
  }

  public SearchTextPane(StyledDocument doc) {
    super(doc);
  }

  public void setSearchEnabled(boolean on) {
    if (searchSupport == null) {
      searchSupport = new TextSearch(this);
    }
    searchSupport.setKeyBindings(on);
  }
}
