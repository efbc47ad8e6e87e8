/*
 * Shares invalid-entry display handling between text components through client properties.
 * Construction installs onto the component: it sets the margin for its size variant and registers
 * this object as focus, property and document listener. Focus loss, document edits and property
 * changes set "OrangeTouch.displayInvalidEntry". When "OrangeTouch.displayErrorIcon" is false,
 * they also install colours from UIManager keys made of the prefix plus a suffix. Document events
 * always act on the constructor's component, while focus and property events act on the event
 * source.
 */
package com.nokia.laf.text;

import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Utility class that implements pluggable functionality for text components, so that
 * the same focus, document and validation handling can be shared between them.<br>
 * 
 */
public class NetTextComponentHandler implements FocusListener, DocumentListener, PropertyChangeListener {

  /**
   * Prefix for UIManager keys, e.g. "TextField" gives "TextField.background" and
   * "TextField.invalidForeground".
   */
  private String myPropertyPrefix;
  private JTextComponent myComponent;

  public NetTextComponentHandler(String propertyPrefix, JTextComponent component) {
    myPropertyPrefix = propertyPrefix;
    myComponent = component;
    installTo(component);
  }

  public void installTo(JTextComponent comp) {
    if (comp != null) {
      setSizeVariant(comp);
      // Without error icons, invalid state is shown by colour, so the normal colours are
      // installed up front.
      if (!ClientPropertyUtil.booleanValue(comp, "OrangeTouch.displayErrorIcon", true)) {
        LookAndFeel.installColors(comp, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".background").toString(),
                                  new StringBuilder(String.valueOf(myPropertyPrefix)).append(".foreground").toString());
      }
      comp.addFocusListener(this);
      comp.addPropertyChangeListener(this);
      // A DocumentListener stored in "OrangeTouch.handler" is removed and added again so that it
      // is registered after this listener.
      if (comp.getDocument() != null) {
        DocumentListener handler = (DocumentListener)comp.getClientProperty("OrangeTouch.handler");
        if (handler != null) {
          // Remove the previously registered handler
          comp.getDocument().removeDocumentListener(handler);
        }
        // Register as document listener
        comp.getDocument().addDocumentListener(this);
        if (handler != null) {
          // Register handler again after this listener
          comp.getDocument().addDocumentListener(handler);
        }
      }
    }
  }

  /**
   * Only the listeners are removed; the margin and colours set earlier stay.
   */
  public void uninstallFrom(JTextComponent comp) {
    if (comp != null) {
      comp.removeFocusListener(this);
      comp.removePropertyChangeListener(this);
      if (comp.getDocument() != null) {
        comp.getDocument().removeDocumentListener(this);
      }
    }
  }

  /*---------------- FocusListener ----------------*/

  public void focusGained(FocusEvent e) {
    JTextComponent src = (JTextComponent)e.getSource();
    if (src != null) {
      // Repaints so focus-dependent painting updates.
      src.repaint();
    }
  }

  public void focusLost(FocusEvent evt) {

    JTextComponent src = (JTextComponent)evt.getSource();
    if (src != null) {
      src.repaint();
    }

    // Temporary focus loss and disabled or read-only components leave the invalid-entry state as
    // it is.
    if (evt.isTemporary() || src == null || !src.isEnabled() || !src.isEditable()) {
      // Skip invalidEntry checking
      return;
    }

    // Losing focus to a pressed button listed in "TextField.associatedButtons" also keeps the
    // current state.
    if (evt.getOppositeComponent() instanceof AbstractButton) {
      List buttons = (List)src.getClientProperty("TextField.associatedButtons");
      AbstractButton btn = (AbstractButton)evt.getOppositeComponent();
      if (btn.getModel().isPressed()) {
        if (buttons != null && buttons.contains(btn)) {
          // keep invalid entry state if the cause for lost focus was associated button press
          return;
        }
      }
    }

    // Only Boolean.TRUE turns validation on focus loss on; a missing property counts as off.
    if (!Boolean.TRUE.equals(src.getClientProperty("TextField.validateOnFocusLost"))) {
      // Skip invalidEntry checking
      return;
    }

    // The invalid look is shown only for an entry that is invalid and not marked
    // required-but-missing; a missing property counts as not missing.
    if (Boolean.TRUE.equals(src.getClientProperty("invalidEntry")) &&
        !Boolean.TRUE.equals(src.getClientProperty("requiredButMissing"))) {
      // The colours installed here are the normal background with the invalid foreground.
      src.putClientProperty("OrangeTouch.displayInvalidEntry", true);
      if (!ClientPropertyUtil.booleanValue(src, "OrangeTouch.displayErrorIcon", true)) {
        LookAndFeel.installColors(src, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".background").toString(),
                                  new StringBuilder(String.valueOf(myPropertyPrefix)).append(".invalidForeground").toString());
      }
    }
  }

  /*---------------- DocumentListener ----------------*/

  public void insertUpdate(DocumentEvent e) {
    // Insertions and removals take the same path as attribute changes.
    changedUpdate(e);
  }

  public void removeUpdate(DocumentEvent e) {
    changedUpdate(e);
  }

  public void changedUpdate(DocumentEvent evt) {
    // Edits made while the component lacks focus, such as programmatic text changes, leave the
    // validation display alone.
    if (!myComponent.hasFocus()) {
      // do not modify validation issues if component has no focus
      return;
    }
    if (Boolean.TRUE.equals(myComponent.getClientProperty("invalidEntry")) &&
        Boolean.TRUE.equals(myComponent.getClientProperty("TextField.validateOnFocusLost"))) {
      // While the user edits a field that is validated on focus loss, the invalid look is hidden
      // until focusLost shows it again.
      myComponent.putClientProperty("OrangeTouch.displayInvalidEntry", false);
      if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true)) {
        LookAndFeel.installColors(myComponent, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".background").toString(),
                                  new StringBuilder(String.valueOf(myPropertyPrefix)).append(".foreground").toString());
      }
    }
  }

  /*---------------- PropertyChangeListener ----------------*/

  public void propertyChange(PropertyChangeEvent evt) {
    JComponent field = (JComponent)evt.getSource();
    String propertyName = evt.getPropertyName();
    final boolean requiredButMissing = Boolean.TRUE.equals(field.getClientProperty("requiredButMissing"));
    final boolean validateOnFocusLost = Boolean.TRUE.equals(field.getClientProperty("TextField.validateOnFocusLost"));
    // UIManager.getBoolean gives false when the key is absent, so empty values count as invalid
    // only when that entry is set.
    final boolean allowEmptyValuesAsInvalid =
      UIManager.getBoolean("OrangeTouch.TextComponent.allowEmptyValuesAsInvalid");

    if ("mandatoryEntry".equals(propertyName) || "requiredButMissing".equals(propertyName)) {
      // A required-but-missing value is shown with normal colours unless empty values may count as
      // invalid.
      if (requiredButMissing && !allowEmptyValuesAsInvalid) {
        field.putClientProperty("OrangeTouch.displayInvalidEntry", false);
        // Remove invalid look
        if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true)) {
          LookAndFeel.installColors(field, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".background").toString(),
                                    new StringBuilder(String.valueOf(myPropertyPrefix)).append(".foreground").toString());
        }
      } else if (Boolean.TRUE.equals(field.getClientProperty("invalidEntry"))) {
        // With validation on focus loss, a focused field keeps its look and focusLost applies it
        // later.
        if (!validateOnFocusLost || !field.hasFocus()) {
          field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
          if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true)) {
            LookAndFeel.installColors(field, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".invalidBackground").toString(),
                                      new StringBuilder(String.valueOf(myPropertyPrefix)).append(".foreground").toString());
          }
        }
      }
      field.repaint();
    } else if ("invalidEntry".equals(propertyName)) {
      // A combo box editor without focus that validates on focus loss is skipped.
      if (validateOnFocusLost && !field.hasFocus() && field.getParent() instanceof JComboBox) {
        // Do not update validation issues for a combo box editor that does not have focus.
        return;
      }
      // mark always as "to be displayed", independent from TextField.validateOnFocusLost
      field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
      String back, fore;
      // Invalid colours need a true new value, no required-but-missing flag, and either no focus
      // or validation not deferred to focus loss. A focused field with deferred validation
      // receiving true gets the normal colours.
      boolean notFocusedOrMissing = !field.hasFocus() && !requiredButMissing;
      if (Boolean.TRUE.equals(evt.getNewValue()) &&
          (notFocusedOrMissing || (!validateOnFocusLost && !requiredButMissing))) {
        // invalid
        back = ".invalidBackground";
        fore = ".invalidForeground";
      } else {
        // valid
        back = ".background";
        fore = ".foreground";
      }
      if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true)) {
        LookAndFeel.installColors(field, new StringBuilder(String.valueOf(myPropertyPrefix)).append(back).toString(),
                                  new StringBuilder(String.valueOf(myPropertyPrefix)).append(fore).toString());
      }
    } else if ("document".equals(propertyName)) {
      // Moves this listener to the new document when the component's document is replaced; the
      // "OrangeTouch.handler" reordering is not repeated here.
      Document oldDocument = (Document)evt.getOldValue();
      Document newDocument = (Document)evt.getNewValue();
      if (oldDocument != null) {
        oldDocument.removeDocumentListener(this);
      }
      if (newDocument != null) {
        newDocument.addDocumentListener(this);
      }
    } else if ("enabled".equals(evt.getPropertyName()) || "editable".equals(evt.getPropertyName())) {
      // Re-enabling, or making editable, an invalid field that is not required-but-missing brings
      // back the invalid look; a change to false does nothing.
      if (Boolean.TRUE.equals(evt.getNewValue()) && ComponentUtils.isInvalid(field) &&
          !requiredButMissing) {
        field.putClientProperty("OrangeTouch.displayInvalidEntry", true);
        if (!ClientPropertyUtil.booleanValue(myComponent, "OrangeTouch.displayErrorIcon", true)) {
          LookAndFeel.installColors(field, new StringBuilder(String.valueOf(myPropertyPrefix)).append(".background").toString(),
                                    new StringBuilder(String.valueOf(myPropertyPrefix)).append(".invalidForeground").toString());
        }
      }
    } else if ("JComponent.sizeVariant".equals(propertyName)) {
      if (field instanceof JTextComponent) {
        JTextComponent textComponent = (JTextComponent)field;
        // Re-applies the margin when the size variant client property changes.
        setSizeVariant(textComponent);
      }
    }
  }

  private void setSizeVariant(JTextComponent comp) {

    // The margin is replaced only when NetUtils allows it, using ".smallmargin" for small
    // components and ".margin" otherwise.
    if (NetUtils.lookAndFeelCanReplace(comp.getMargin())) {
      if (ComponentUtils.isSmall(comp)) {
        comp.setMargin(UIManager.getInsets(new StringBuilder(String.valueOf(myPropertyPrefix)).append(".smallmargin").toString()));
      } else {
        comp.setMargin(UIManager.getInsets(new StringBuilder(String.valueOf(myPropertyPrefix)).append(".margin").toString()));
      }
    }
  }

}
