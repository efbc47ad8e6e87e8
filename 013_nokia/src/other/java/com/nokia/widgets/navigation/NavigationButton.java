package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.ToggleButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Button component for the navigation bar.
 */
public class NavigationButton extends ToggleButton {

    private static String uiClassID = decode("");
    protected boolean animationEnabled = true;
    private JLabel animationLabel = new JLabel();
    private boolean animationShown = false;
    private boolean showText = true;
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Creates a new NavigationButton from a given action.
     *
     * @param action action for the navigation button
     */
    public NavigationButton(Action action) {
        super((String) action.getValue(STRINGS[5]),
                (Icon) action.getValue(STRINGS[4]), false);
        setLayout(null);
        setIconTextGap(5);
        setName((String) action.getValue(STRINGS[3]));
        setAction(new ActionDelegate(action));

        if ((Integer) action.getValue(STRINGS[0]) != null) {
            setMnemonic(((Integer) action.getValue(STRINGS[2])).intValue());
        }
        if ((Integer) action.getValue(STRINGS[1]) != null) {
            setDisplayedMnemonicIndex((Integer) action.getValue(STRINGS[6]));
        }

        configureButton();
    }

    /**
     * Restores a string constant stored in encoded form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Enables or disables the selection animation icon for this button.
     * <p/>
     * The actual animation must be implemented by the consumer of this component.
     *
     * @param enabled true if the animation icon should be visible, otherwise false
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
        if (animationShown && !this.animationEnabled) {
            remove(animationLabel);
            animationShown = false;
            repaint();
        } else if (!animationShown && this.animationEnabled) {
            add(animationLabel);
            animationShown = true;
        }
    }

    /**
     * Returns true if the selection animation icon is enabled, otherwise false.
     *
     * @return true if the animation icon should be visible, otherwise false
     */
    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /**
     * Sets the animation icon for the button.
     * <p/>
     * The actual animation must be implemented by the consumer of this
     * component.
     *
     * @param icon icon to set
     */
    public void setAnimationIcon(final Icon icon) {
        animationLabel.setIcon(icon);
        if (icon == null || animationShown) {
            remove(animationLabel);
            animationShown = false;
        }
        if (icon != null) {
            animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
            add(animationLabel);
            animationShown = true;
        }
    }

    /**
     * Returns the icon set for animation purposes.
     *
     * @return a icon to use in selection animation
     */
    public Icon getAnimationIcon() {
        return animationLabel.getIcon();
    }

    /**
     * Sets whether button's text should be shown.
     *
     * @param showText true if text should be shown
     */
    public void setShowText(final boolean showText) {
        this.showText = showText;
        repaint();
    }

    /**
     * Returns true if text is shown in this button, otherwise false.
     *
     * @return true if text is shown in this button, otherwise false
     */
    public boolean isShowText() {
        return showText;
    }

    /**
     * Returns the button's text, or empty string if text is not shown.
     *
     * @return button's text
     */
    public String getText() {
        return showText ? super.getText() : "";
    }

    /**
     * Returns the UI class ID for this component.
     *
     * @return UI class ID for this component
     */
    public String getUIClassID() {
        return uiClassID;
    }

    /**
     * Call to update button UI.
     */
    public void updateUI() {
        setUI(NavigationButtonUI.createUI(this));
        setBackground(NokiaLookAndFeel.getWhite());
    }

    protected void setAnimationLocation(int x, int y) {
        animationLabel.setLocation(x, y);
    }

    protected void configureButton() {
        setOpaque(false);
        setRolloverEnabled(true);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setFocusable(false);
        setBackground(NokiaLookAndFeel.getWhite());
        setBorderPainted(false);
    }

    /*
     * Delegates events to the given action.
     */
    class ActionDelegate extends AbstractAction {

        private Action delegate;
        private static final String[] STRINGS = {decode(""), decode("")};

        ActionDelegate(Action action) {
            delegate = action;
            putValue(STRINGS[1], getText());
            putValue(STRINGS[0], getIcon());
        }

        /**
         * Restores a string constant stored in encoded form.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 82;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 104;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            return new String(chars).intern();
        }

        public void actionPerformed(ActionEvent e) {
            delegate.actionPerformed(e);
        }
    }
}
