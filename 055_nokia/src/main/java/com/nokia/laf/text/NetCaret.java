package com.nokia.laf.text;

import com.nokia.widgets.labels.PStaticLabel;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Caret that selects all text when focus arrives from the keyboard but not when it comes from a
 * mouse press.
 */
public class NetCaret extends NetBasicCaret {

  /**
   * True until a mouse press or popup trigger marks the next focus gain as mouse-driven; reset
   * only on a permanent focus loss.
   */
  private boolean myIsKeyboardFocusEvent = true;

  public static class UIResource extends NetCaret {}

  /**
   * Paints the caret. The Caret will be offset slightly to the right of its actual position if
   * there is a selection and the caret is at the end of the document.
   * This effectively provides padding between the last character and the end of the text field.
   */
  @Override
  public void paint(Graphics g) {
    // True only at the document end with a non-empty selection; getMark() >= 0 guards a caret that
    // has no mark yet.
    boolean isCaretAtEndOfDocument = getMark() >= 0 &&
                                     getDot() == getComponent().getText().length() &&
                                     getMark() != getDot();

    if (isCaretAtEndOfDocument) {
      // The 3 pixel shift is undone after painting so the same Graphics is not left translated for
      // later painting.
      g.translate(3, 0);
    }

    super.paint(g);

    if (isCaretAtEndOfDocument) {
      g.translate(-3, 0);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void focusGained(FocusEvent e) {
    final JTextComponent textComponent = getComponent();
    final Object prompt = textComponent.getClientProperty("OrangeTouch.prompt");
    final Object label = textComponent.getClientProperty("OrangeTouch.label");
    if (prompt != null || label != null) {
      // Prompt and label texts have to be repainted when the component is focused.
      textComponent.repaint();
    }
    Container parent = textComponent.getParent();
    // Select-all is skipped inside table editors (parent up to three levels), static labels, and
    // components nested fewer than two levels deep.
    if (textComponent.isEnabled() && textComponent.isEditable() && myIsKeyboardFocusEvent &&
        parent != null && parent.getParent() != null && !(parent instanceof PStaticLabel) &&
        !(parent instanceof JTable) && !(parent.getParent() instanceof JTable) &&
        !(parent.getParent().getParent() instanceof JTable)) {
      // For JFormattedTextField the selection is delayed until pending events are processed.
      if (textComponent instanceof JFormattedTextField) {
        // Deferred, since a formatted field may reset its text and selection on focus gain, which
        // would undo an immediate selectAll.
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            textComponent.selectAll();
          }
        });
      } else {
        textComponent.selectAll();
      }
    }
    super.focusGained(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void focusLost(FocusEvent e) {
    super.focusLost(e);
    if (e.isTemporary() == false) {
      // not interested in temporarily lost focus
      myIsKeyboardFocusEvent = true;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mousePressed(MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e) || SwingUtilities.isRightMouseButton(e) ||
        e.isPopupTrigger()) {
      // Must run before super.mousePressed, which may request focus and call focusGained with the
      // flag still true.
      myIsKeyboardFocusEvent = false;
    }
    super.mousePressed(e);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    super.mouseReleased(e);
    if (e.isPopupTrigger()) {
      myIsKeyboardFocusEvent = false;
      JTextComponent component = getComponent();
      if (component != null && component.isEnabled() && component.isEditable() &&
          component.isRequestFocusEnabled()) {
        component.requestFocus();
      }
    }
  }
}
