package com.nokia.laf.text;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

/**
 * Keymap that delegates to another keymap, but whose default action is a disabled
 * no-op action that cannot be changed.
 */
public class ReadOnlyKeymap implements Keymap {

  /** No action will be performed for the default action */
  private static Action EMPTY_ACTION = new EmptyAction();

  /** The delegate keymap */
  private Keymap myDelegateKeymap;

  /**
   * Get an instance of this read only keymap.
   * @param delegateKeymap the delegate keymap that will be used to make the read requests
   */
  public ReadOnlyKeymap(Keymap delegateKeymap) {
    myDelegateKeymap = delegateKeymap;
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#addActionForKeyStroke(javax.swing.KeyStroke, javax.swing.Action)
   */
  public void addActionForKeyStroke(KeyStroke key, Action action) {
    myDelegateKeymap.addActionForKeyStroke(key, action);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getAction(javax.swing.KeyStroke)
   */
  public Action getAction(KeyStroke key) {
    return myDelegateKeymap.getAction(key);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getBoundActions()
   */
  public Action[] getBoundActions() {
    return myDelegateKeymap.getBoundActions();
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getBoundKeyStrokes()
   */
  public KeyStroke[] getBoundKeyStrokes() {
    return myDelegateKeymap.getBoundKeyStrokes();
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getKeyStrokesForAction(javax.swing.Action)
   */
  public KeyStroke[] getKeyStrokesForAction(Action action) {
    return myDelegateKeymap.getKeyStrokesForAction(action);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getName()
   */
  public String getName() {
    // Fixed name regardless of the delegate's name.
    return "readOnlyKeymap";
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getResolveParent()
   */
  public Keymap getResolveParent() {
    // Resolve parent comes from the delegate, so keys missing there may still resolve to a parent
    // whose own default action can apply.
    return myDelegateKeymap.getResolveParent();
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#isLocallyDefined(javax.swing.KeyStroke)
   */
  public boolean isLocallyDefined(KeyStroke key) {
    return myDelegateKeymap.isLocallyDefined(key);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#removeBindings()
   */
  public void removeBindings() {
    myDelegateKeymap.removeBindings();
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#removeKeyStrokeBinding(javax.swing.KeyStroke)
   */
  public void removeKeyStrokeBinding(KeyStroke keys) {
    myDelegateKeymap.removeKeyStrokeBinding(keys);
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#getDefaultAction()
   */
  public Action getDefaultAction() {
    // Always the disabled no-op, so unbound typed keys insert nothing.
    return EMPTY_ACTION;
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#setDefaultAction(javax.swing.Action)
   */
  public void setDefaultAction(Action action) {
    // The default action cannot be changed
  }

  /*
   * (non-Javadoc)
   * @see javax.swing.text.Keymap#setResolveParent(javax.swing.text.Keymap)
   */
  public void setResolveParent(Keymap parent) {
    // Forwarded, which changes lookups for every other user of the delegate keymap too.
    myDelegateKeymap.setResolveParent(parent);
  }

  /**
   * Private class for having no operation as the default action
   */
  private static class EmptyAction extends AbstractAction {

    /*
     * (non-Javadoc)
     * @see javax.swing.AbstractAction#isEnabled()
     */
    @Override
    public boolean isEnabled() {
      // Reported disabled so callers that check isEnabled skip it.
      return false;
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {}
  }

}
