/*
 * A Swing button, built from an Action, that can carry a second icon in a child label for animated
 * effects and can hide its text. The constructor reads a string, an icon, a name and mnemonic
 * settings from the action, then installs an ActionProxy so that clicks are forwarded to that
 * action. Layout is turned off, so the animation label is placed only by setIconLocation and sized
 * from its icon in setAnimationIcon. setAnimationEnabled and setAnimationIcon add and remove that
 * label and keep iconShown in step with whether it is a child. getText returns an empty string
 * while text showing is off, and the key tables and UI class ID are filled by static initializers
 * when the class loads.
 */
package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.NokiaButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * An extension of {@link NokiaButton} that includes an additional
 * icon to show animated effects.
 */

public class NavigationButton extends NokiaButton {

  /**
   * Set once by the static initializer at the end of the class and returned by getUIClassID;
   * updateUI installs its delegate directly instead of looking it up by this ID.
   */
  private static String UI_CLASS_ID;

  /**
   * Whether the animation icon is enabled.
   */
  protected boolean animationEnabled = true;

  /**
   * Holds the icon that's displayed to indicate animation is ongoing.
   */
  private JLabel animationIconLabel = new JLabel();

  /**
   * True exactly while animationIconLabel is a child of this button; both animation setters read
   * it to decide whether to add or remove the label, and update it after doing so.
   */
  private boolean iconShown = false; // flag indicating display status.
  /**
   * Read by getText; it is already true when the constructor builds the ActionProxy, because field
   * initializers run right after the super call, so the proxy gets the real text.
   */
  private boolean showText = true;

  /**
   * Constructs a new <code>NavigationButton</code>.
   * @param action the action whose values configure this button
   */

  public NavigationButton(Action action) {
    super((String) action.getValue(strings[5]), (Icon) action.getValue(strings[6]), false);
    // With no layout manager the animation label keeps the bounds given by setAnimationIcon and
    // setIconLocation; a layout manager would move and resize it on every layout pass.
    setLayout(null); //  disable the parent's layout
    setIconTextGap(5);
    setName((String) action.getValue(strings[2]));
    // The proxy copies this button's current text and icon into itself and forwards every
    // actionPerformed call to the given action, so the button presents the proxy's values while
    // the original action does the work.
    setAction(new ActionProxy(action));
    if ((Integer) action.getValue(strings[4]) != null) {
      setMnemonic(((Integer) action.getValue(strings[0])).intValue());
    }
    if ((Integer) action.getValue(strings[3]) != null) {
      setDisplayedMnemonicIndex((Integer) action.getValue(strings[1]));
    }

    // Runs last so these appearance settings take precedence over anything set earlier in the
    // constructor.
    setDefaults(); // apply the default appearance
  }

  /**
  * Enable or disable the animation icon.
  * If set to <code>false</code>, then the animation icon is hidden.
  * If set to <code>true</code>, then the animation icon is shown.
  */

  public void setAnimationEnabled(boolean enabled) {
    // The state is stored first and the label is changed only on a real transition, so repeated
    // calls with the same value do nothing. Enabling adds the label even when it has no icon yet;
    // disabling also repaints, so the removed icon is no longer painted.
    animationEnabled = enabled;
    if (iconShown && !animationEnabled) {
      this.remove(animationIconLabel);
      iconShown = false;
      this.repaint();
    }
    else if (!iconShown && animationEnabled) {
      this.add(animationIconLabel);
      iconShown = true;
    }
  }

  /**
   * Queries animation enabled state.
   * @return true if animation is enabled
   */

  public boolean isAnimationEnabled() {
    return animationEnabled;
  }

  /**
   * Replaces the existing animation icon with the new one.
   * @see #getAnimationIcon
   */

  public void setAnimationIcon(Icon icon) {
    // The label keeps the new icon even when it is null, so getAnimationIcon reports exactly the
    // last value passed here.
    animationIconLabel.setIcon(icon);
    // 	if it's already there and you want to replace it, remove it first
    // 	also need to remove it even if icon is null
    if (icon == null || iconShown) {
      this.remove(animationIconLabel);
      iconShown = false;
    }
    if (icon != null) {
      // The label is sized to the icon because there is no layout manager; for a 16 by 16 icon the
      // label becomes 16 by 16 at the position last set by setIconLocation.
      animationIconLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
      add(animationIconLabel);
      iconShown = true;
    }
  }

  /**
    * Returns the animation icon.
    */

  public Icon getAnimationIcon() {
    return animationIconLabel.getIcon();
  }

  /**
   * Toggles the showing of the button text.
   * @param setShown true if text should be shown; false if text must not be shown
   */
  public void setShowText(boolean setShown) {
    showText = setShown;
      // Only a repaint is requested; painting then calls getText again and picks up the new state.
      repaint();
  }

  /**
   * Returns true if the button text is being shown, false otherwise.
   * @return the shown state
   */
  public boolean isShowText() {
      return showText;
  }

  /**
   * Overrides {@link javax.swing.AbstractButton#getText} to peer at the {@link #showText} field.
   * @return the text or a zero-length String
   */
  public String getText() {

    // Starting from an empty string means that while showText is false the UI gets a zero-length
    // string instead of null.
    String theText = "";
    if (showText) {
      theText = super.getText();
    }

    return theText;
  }

  public String getUIClassID() {
    return UI_CLASS_ID;
  }

  public void updateUI() {
    // The white background is set after the delegate is installed, so the delegate's defaults do
    // not replace it.
    setUI(NavigationButtonUI.createUI(this));
    this.setBackground(NokiaLookAndFeel.getWhite());
  }

  /*-[ Protected methods ]------------------------------------------------*/

  /**
   * Sets the animation icon location.
   */

  protected void setIconLocation(int x, int y) {
    // Coordinates are relative to this button, since the label is its direct child and there is no
    // layout to change them.
    animationIconLabel.setLocation(x, y);
  }

  /**
   * Configures the default behaviour and appearance.
   */

  protected void setDefaults() {
    setOpaque(false);
    setRolloverEnabled(true);
    // In SwingConstants, 3 is BOTTOM and 0 is CENTER, so the text is drawn centred below the icon.
    setVerticalTextPosition(3);
    setHorizontalTextPosition(0);
    // The button never takes keyboard focus; it is meant to be used by mouse.
    setFocusable(false);
    setBackground(NokiaLookAndFeel.getWhite());
    setBorderPainted(false);
  }

  /**
   * Inner, not static, so its constructor's calls to getText and getIcon reach the enclosing
   * button.
   */
  class ActionProxy extends AbstractAction {

    /**
     * The action passed to the button's constructor; all clicks are forwarded to it unchanged.
     */
    private Action delegate;

    /**
     * Two keys under which the proxy stores the button's text and icon; filled once by the static
     * block below.
     */
    private static final String[] proxyStrings;

    static {
      String[] table = new String[2];
      String[] target = table;
      int slot = 0;
      String encoded = "";
      int nextState = -1;
      decode: while (true) {
        int state = nextState;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int mode;
        if (length <= 1) {
          mode = 0;
        } else {
          mode = 1;
        }
        while (true) {
          if (mode == 0) {
            char[] current = buffer;
            int index = pos;
            while (true) {
              char ch = current[index];
              int key;
              switch (pos % 5) {
                case 0:
                  key = 58;
                  break;
                case 1:
                  key = 41;
                  break;
                case 2:
                  key = 84;
                  break;
                case 3:
                  key = 10;
                  break;
                default:
                  key = 92;
                  break;
              }
              current[index] = (char) (ch ^ key);
              pos++;
              if ((limit = limit) != 0) {
                break;
              }
              current = buffer;
              index = limit;
            }
            mode = 1;
            continue;
          }
          if ((limit = limit) <= pos) {
            String decoded = new String(buffer).intern();
            int end = limit;
            // Each finished string goes into the current slot; the first pass fills slot 0, then
            // state 0 fills slot 1 and publishes the two-entry table to proxyStrings.
            switch (state) {
              case 0:
                target[slot] = decoded;
                proxyStrings = table;
                break decode;
              default:
                target[slot] = decoded;
                target = table;
                slot = 1;
                encoded = "";
                nextState = 0;
                continue decode;
            }
          }
          mode = 0;
        }
      }
    }

    ActionProxy(Action action) {
      delegate = action;
      // The text and icon were already set on the button by the super constructor call, so these
      // two values copy what the button shows at that moment.
      putValue(proxyStrings[0], getText());
      putValue(proxyStrings[1], getIcon());
    }

    public void actionPerformed(ActionEvent event) {
      // The event is passed as is, so the delegate sees this button as the event's source.
      delegate.actionPerformed(event);
    }
  }

  /**
   * Seven keys the constructor uses to read values from the supplied action; filled once when the
   * class loads.
   */
  private static final String[] strings;

  static {
    String[] table = new String[7];
    String[] target = table;
    int slot = 0;
    String encoded = "";
    int nextState = -1;
    decode: while (true) {
      int state = nextState;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int mode;
      if (length <= 1) {
        mode = 0;
      } else {
        mode = 1;
      }
      while (true) {
        if (mode == 0) {
          char[] current = buffer;
          int index = pos;
          while (true) {
            char ch = current[index];
            int key;
            switch (pos % 5) {
              case 0:
                key = 57;
                break;
              case 1:
                key = 81;
                break;
              case 2:
                key = 46;
                break;
              case 3:
                key = 32;
                break;
              default:
                key = 62;
                break;
            }
            current[index] = (char) (ch ^ key);
            pos++;
            if ((limit = limit) != 0) {
              break;
            }
            current = buffer;
            index = limit;
          }
          mode = 1;
          continue;
        }
        if ((limit = limit) <= pos) {
          String decoded = new String(buffer).intern();
          int end = limit;
          // The state selects the slot for each finished string: the first pass fills slot 0,
          // states 0 to 4 fill slots 1 to 5, and state 5 fills slot 6, publishes the table to
          // strings and then produces UI_CLASS_ID.
          switch (state) {
            case 0:
              target[slot] = decoded;
              target = table;
              slot = 2;
              encoded = "";
              nextState = 1;
              continue decode;
            case 1:
              target[slot] = decoded;
              target = table;
              slot = 3;
              encoded = "";
              nextState = 2;
              continue decode;
            case 2:
              target[slot] = decoded;
              target = table;
              slot = 4;
              encoded = "";
              nextState = 3;
              continue decode;
            case 3:
              target[slot] = decoded;
              target = table;
              slot = 5;
              encoded = "";
              nextState = 4;
              continue decode;
            case 4:
              target[slot] = decoded;
              target = table;
              slot = 6;
              encoded = "";
              nextState = 5;
              continue decode;
            case 5:
              {
                target[slot] = decoded;
                strings = table;
                char[] tailChars = "".toCharArray();
                int tailLength = tailChars.length;
                int tailPos = 0;
                int tailLimit = tailLength;
                char[] tailBuffer = tailChars;
                int tailMode;
                if (tailLength <= 1) {
                  tailMode = 0;
                } else {
                  tailMode = 1;
                }
                while (true) {
                  if (tailMode == 0) {
                    char[] tailCurrent = tailBuffer;
                    int tailIndex = tailPos;
                    while (true) {
                      char ch = tailCurrent[tailIndex];
                      int key;
                      switch (tailPos % 5) {
                        case 0:
                          key = 57;
                          break;
                        case 1:
                          key = 81;
                          break;
                        case 2:
                          key = 46;
                          break;
                        case 3:
                          key = 32;
                          break;
                        default:
                          key = 62;
                          break;
                      }
                      tailCurrent[tailIndex] = (char) (ch ^ key);
                      tailPos++;
                      if ((tailLimit = tailLimit) != 0) {
                        break;
                      }
                      tailCurrent = tailBuffer;
                      tailIndex = tailLimit;
                    }
                    tailMode = 1;
                    continue;
                  }
                  if ((tailLimit = tailLimit) <= tailPos) {
                    String tailDecoded = new String(tailBuffer).intern();
                    int tailEnd = tailLimit;
                    // The value produced after the key table is complete becomes the ID returned
                    // by getUIClassID.
                    UI_CLASS_ID = tailDecoded;
                    break decode;
                  }
                  tailMode = 0;
                }
              }
            default:
              target[slot] = decoded;
              target = table;
              slot = 1;
              encoded = "";
              nextState = 0;
              continue decode;
          }
        }
        mode = 0;
      }
    }
  }
}
