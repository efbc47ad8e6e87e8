/*
 * Swing password field delegate that adds a custom caret, a read-only-aware keymap and focus input
 * map, a text handler and a mouse position tracker, and paints its own background beneath the
 * standard text. Defaults make the field non-opaque, so paintBackground draws the background
 * itself before the superclass paints the text, and a label or prompt is then drawn over it.
 * installListeners creates the handler and tracker fields that uninstallListeners reads, so
 * uninstall must follow install on the same instance, or myHandler is still null.
 */
package com.nokia.laf;

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

public class NetPasswordFieldUI extends BasicPasswordFieldUI {
  protected MousePositionTracker myRolloverHandler;
  protected NetTextComponentHandler myHandler = null;
  
  /**
   * A new delegate is made for each component because the handler and tracker fields hold state
   * for that one component.
   */
  public static ComponentUI createUI(JComponent c) {
    return new NetPasswordFieldUI();
  }
  
  protected void installDefaults() {
    super.installDefaults();
    // The look-and-feel default for validate-on-focus-lost is copied only when the component has
    // no value of its own, so a value set before install survives.
    if (getComponent().getClientProperty("TextField.validateOnFocusLost") == null) {
      getComponent().putClientProperty("TextField.validateOnFocusLost", UIManager.get("TextField.validateOnFocusLost"));
    } 
    getComponent().setOpaque(false);
  }
  
  protected void installListeners() {
    super.installListeners();
    this.myHandler = new NetTextComponentHandler(getPropertyPrefix(), getComponent());
    LafUpdateListener.getInstance().install(getComponent());
    this.myRolloverHandler = new MousePositionTracker();
    this.myRolloverHandler.install(getComponent());
  }
  
  protected void installKeyboardActions() {
    super.installKeyboardActions();
    NetUtils.installReadOnlyFocusInputMap(getComponent());
  }
  
  protected Keymap createKeymap() {
    Keymap keyMap = super.createKeymap();
    // Read-only state is checked when the keymap is built, and a read-only field gets its keymap
    // wrapped.
    if (ComponentUtils.isReadOnly(getComponent()))
      keyMap = new ReadOnlyKeymap(keyMap); 
    return keyMap;
  }
  
  protected void uninstallListeners() {
    super.uninstallListeners();
    this.myHandler.uninstallFrom(getComponent());
    this.myRolloverHandler.uninstall(getComponent());
    LafUpdateListener.getInstance().uninstall(getComponent());
  }
  
  protected Caret createCaret() {
    return new NetCaret.UIResource();
  }
  
  /**
   * Order matters: background first, then the superclass text and caret, then the label or prompt
   * on top so nothing covers it.
   */
  protected void paintSafely(Graphics g) {
    NetLookAndFeel.toggleTextAntialiasing(g);
    paintBackground(g);
    super.paintSafely(g);
    JTextComponent component = getComponent();
    NetUtils.paintLabelOrPrompt(g, component);
  }
  
  protected void paintBackground(Graphics g) {
    NetUtils.paintTextComponentBackground(g, getComponent());
  }
}
