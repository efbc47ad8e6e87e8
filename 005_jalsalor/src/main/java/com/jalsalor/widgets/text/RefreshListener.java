package com.jalsalor.widgets.text;

import javax.swing.event.DocumentListener;

/**
 * Notifies document changes including changes to entire document content.
 */
public interface RefreshListener extends DocumentListener {

  /**
   * Fired after whole content of document was changed.
   */
  void refresh();

}
