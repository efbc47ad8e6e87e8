package com.nokia.widgets.labels;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * A label whose text can be selected and copied: an icon label and a read-only text component
 * (made by the subclass, single or multi-line) side by side.
 */
public abstract class AbstractStaticLabel extends JPanel {

    protected JLabel myIconLabel;
    protected JTextComponent myTextComponent;
    protected int myTextColumns;
    protected int myTextRows;

    /** Whether the tooltip follows the text automatically. */
    private boolean myAutoTooltipEnabled;

    /**
     * A 4 pixel gap between icon and text. Not opaque, so the parent's background shows through.
     */
    protected AbstractStaticLabel() {
        super(new BorderLayout(4, 0));
        setOpaque(false);
    }

    /** The text component that shows the text; it must not be editable by the user. */
    protected abstract JTextComponent createTextComponent(String text);

    /** Builds the icon label and the text component; the subclass constructors call it once. */
    protected void initialise(String text, Icon icon) {
        myIconLabel = new JLabel(icon);
        // Hidden when there is no icon. BorderLayout then leaves out the icon and its 4 pixel gap.
        myIconLabel.setVisible(icon != null);
        // Null text becomes an empty string.
        myTextComponent = createTextComponent(text == null ? "" : text);
        // Set after creation, so the text is read-only whatever the subclass made.
        myTextComponent.setEditable(false);
        add(myIconLabel, BorderLayout.WEST);
        add(myTextComponent, BorderLayout.CENTER);
    }

    public JTextComponent getTextComponent() {
        return myTextComponent;
    }

    public String getText() {
        return myTextComponent.getText();
    }

    public void setText(String text) {
        myTextComponent.setText(text);
        // The tooltip follows the text only while the automatic tooltip is on.
        if (myAutoTooltipEnabled) {
            updateAutoTooltip();
        }
        revalidate();
    }

    /**
     * Turns the automatic tooltip on or off. When on, the tooltip of the text shows the whole
     * text, so text that does not fit can still be read; when off, the automatic tooltip is
     * removed.
     */
    public void setAutoTooltipEnabled(boolean state) {
        // Turning it off sets the tooltip to null. That also removes a tooltip set by other code.
        if (myAutoTooltipEnabled != state) {
            myAutoTooltipEnabled = state;
            updateAutoTooltip();
        }
    }

    private void updateAutoTooltip() {
        String text = myAutoTooltipEnabled ? getText() : null;
        // Empty text gives no tooltip instead of an empty one.
        myTextComponent.setToolTipText(text == null || text.length() == 0 ? null : text);
    }

    public Icon getIcon() {
        return myIconLabel.getIcon();
    }

    public void setIcon(Icon icon) {
        myIconLabel.setIcon(icon);
        myIconLabel.setVisible(icon != null);
        revalidate();
    }
}
