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

    protected AbstractStaticLabel() {
        super(new BorderLayout(4, 0));
        setOpaque(false);
    }

    /** The text component that shows the text; it must not be editable by the user. */
    protected abstract JTextComponent createTextComponent(String text);

    /** Builds the icon label and the text component; the subclass constructors call it once. */
    protected void initialise(String text, Icon icon) {
        myIconLabel = new JLabel(icon);
        myIconLabel.setVisible(icon != null);
        myTextComponent = createTextComponent(text == null ? "" : text);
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
        revalidate();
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
