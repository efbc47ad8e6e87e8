package com.nokia.em.poseidon.demos.components.mvc;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Abstract implementation of {@link DocumentListener} interface that routes all events to the same method and passes
 * the changed Document to it.
 */
public abstract class DocumentModelUpdater implements DocumentListener {

  /**
   * All three event kinds go to update, so a subclass sees the whole document after every edit,
   * not the single change.
   */
  public void changedUpdate(final DocumentEvent theEvent) {
    update(theEvent.getDocument());
  }

  public void insertUpdate(final DocumentEvent theEvent) {
    update(theEvent.getDocument());
  }

  public void removeUpdate(final DocumentEvent theEvent) {
    update(theEvent.getDocument());
  }

  /**
   * Called on every insert, remove and attribute change; implementations should read the current
   * document state rather than the event.
   */
  protected abstract void update(final Document theDocument);

}
