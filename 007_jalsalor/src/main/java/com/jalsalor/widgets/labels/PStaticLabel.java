package com.jalsalor.widgets.labels;

import com.jalsalor.laf.NetTextFieldUI;
import com.jalsalor.laf.text.NetFieldView;
import com.nokia.widgets.util.WidgetResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextLayout;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;

/**
 * An easy-to-use widget for displaying static text.
 * The label does not respond to user input except for mouse clicks that display a context menu. In this menu, the user may
 * also copy the text to the clipboard.
 * <p>
 * */
public class PStaticLabel extends JComponent
{
    /** The gap between the text field and the icon label. */
    private int myIconTextGap = 4;

    /** The text field that presents the static text. */
    private JTextField myTextField;

    /** The label that displays the icon. */
    private JLabel myIconLabel;

    /** The alignment (orientation) of the icon label. */
    private int myIconAlignment = SwingConstants.LEFT;

    /** The shared popup menu. */
    private JPopupMenu myPopupMenu;

    /** Flag which indicates whether the widget offers tooltips automatically if the text does not fit in the available display area. */
    private boolean myEnableAutoTooltip = true;

    /** The textfield document used for the text field. */
    private StaticFieldDocument myTextFieldDocument;

    /**
     * Creates a new, empty <code>PStaticLabel</code>. The default alignment is left-to-right
     * with icons before the text.
     * */
    public PStaticLabel()
    {
        this((String) null);
    }


    public PStaticLabel(String text)
    {
        this(text, 0);
    }


    public PStaticLabel(int columns)
    {
        this(null, columns);
    }


    public PStaticLabel(String text, int columns)
    {
        this(text, columns, null);
    }


    public PStaticLabel(String text, Icon icon)
    {
        this(text, 0, icon);
    }


    public PStaticLabel(String text, int columns, Icon icon)
    {
        initialise(text, columns, icon);
    }


    public void setText(String text)
    {
        // (Re)setting the text is the only way to make the label editable in order to display
        // it, so we enable and disable the document that belongs to the field when setting the text.
        myTextFieldDocument.setEditingEnabled(true);
        // Editing must be enabled around this call, since the document otherwise drops both the
        // removal of the old text and the insertion of the new one.
        myTextField.setText(text);
        // Editing is disabled straight away so that keystrokes and pastes from the user are
        // ignored by the document.
        myTextFieldDocument.setEditingEnabled(false);

        // The text is presented with a left (or correct) alignment so the caret is moved to the start of the text.
        myTextField.setCaretPosition(0);

        // The preferred size of the field follows the text length, so the parent has to lay out
        // again.
        revalidate();
    }


    public String getText()
    {
        return myTextField.getText();
    }


    /**
     * Sets the icon that should be diplayed by the <code>PStaticLabel</code>.
     * @param icon the icon
     * */
    public void setIcon(Icon icon)
    {
        myIconLabel.setIcon(icon);
        // A hidden icon label takes up no space in the BorderLayout, so no gap is left for a
        // missing icon.
        myIconLabel.setVisible(icon != null);
    }


    /**
     * Retrieves the icon currently used by the <code>PStaticLabel</code>.
     * @return the icon or <code>null</code> if no icon has been set
     * */

    public Icon getIcon()
    {
        return myIconLabel.getIcon();
    }


    /**
     * Sets the horizontal alignment of the icon.
     * @param aligment the horizontal alignment of the icon (<code>SwingConstants.LEFT</code> or
     * <code>SwingConstants.RIGHT</code>)
     * */
    public void setIconHorizontalAlignment(int aligment)
    {
        if (myIconAlignment != aligment)
        {
            myIconAlignment = aligment;
            // The children are re-added in the new order, because BorderLayout places them by
            // region and not by index.
            layoutComponents();
        }
    }


    /**
     * Retrieves the horizontal alignment of the icon.
     * @return the horizontal alignment of the icon
     * */
    public int getIconHorizontalAlignment()
    {
        return myIconAlignment;
    }


    /**
     * Gets the <code>JTextField</code> component used to present
     * the text in the <code>PStaticLabel</code>.
     * @return the text field
     * */
    public JTextField getTextField()
    {
        return myTextField;
    }


    /**
     * Retrieves the popup menu that is displayed by the static label.
     * @return the popup menu or <code>null</code> if no popup menu has been set
     * */
    public JPopupMenu getPopupMenu()
    {
        return myPopupMenu;
    }


    /**
     * Sets the popup menu that should be displayed by the static label.
     * @param popup the popup menu or <code>null</code> in order to suppress the popup.
     * */
    public void setPopupMenu(JPopupMenu popup)
    {
        myPopupMenu = popup;
    }


    public void setAutoTooltipEnabled(boolean state)
    {
        if (myEnableAutoTooltip != state)
        {
            myEnableAutoTooltip = state;
            repaint();
        }
    }

    /** If a tooltip has been explicitally set, automatic tooltips are disabled. */
    public void setToolTipText(String text)
    {
        // An explicit tooltip turns the automatic mode off, because otherwise the next paint would
        // overwrite or clear this text.
        myEnableAutoTooltip = false;
        myTextField.setToolTipText(text);
        repaint();
    }


    /**
     * Returns the gap between the icon and the text.
     * @return the gap in pixels
     * */
    public int getIconTextGap()
    {
        return myIconTextGap;
    }


    /**
     * Sets the gap between the icon and the text.
     * @param iconTextGap the gap in pixels
     * */

    public void setIconTextGap(int iconTextGap)
    {
        if (myIconTextGap != iconTextGap)
        {
            myIconTextGap = iconTextGap;
            // The gap is stored in a new BorderLayout, so changing it requires building the layout
            // again.
            layoutComponents();
        }
    }


    /**
     * Adds a mouse listener that displays the context menu on clicks.
     * (The listener is added to both the field and the label.)
     * */
    private void createMouseListener()
    {
        MouseAdapter ma = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                // Any button other than the primary button opens the menu, and a null popup menu
                // suppresses it completely.
                if ( (e.getButton() != MouseEvent.BUTTON1) && (myPopupMenu != null))
                {
                    showPopup(e);
                }
            }
        };
        
        myTextField.addMouseListener(ma);
        // The listener is attached to the children, because they receive the mouse events and not
        // this container.
        myIconLabel.addMouseListener(ma);
    }


    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // The tooltip is recalculated on each paint, so it follows resizes and text changes
        // without extra listeners.
        updateAutomaticTooltipVisibility(g);
    }


    /**
     * Initialises the <code>PStaticLabel</code> with the given parameters.
     * @param text initial field text
     * @param columns the preferred columns for the text field
     * @param icon the icon that should be displayed by the label. The icon is displayed to the left of the text.
     * */
    private void initialise(String text, int columns, Icon icon)
    {
        // The document has to exist before the field is built, because the field is constructed on
        // top of it.
        myTextFieldDocument = new StaticFieldDocument();

        // The static label is excluded from keyboard focus traversal.
        putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);

        // At this point editing is still enabled by default, so the initial text passed to the
        // constructor is stored.
        myTextField = new JTextField(myTextFieldDocument, text, columns)
        {
            public void updateUI()
            {
                // Keep the custom UI when the look and feel is updated.
                setUI(new StaticFieldUI());
                // This is also called from the JTextField constructor, so it must not rely on any
                // fields of the outer class being set.
                invalidate();
            }
        };
        myTextField.putClientProperty("OrangeTouch.isKeyboardFocusTraversable", Boolean.FALSE);
        // This is set explicitly as well, in case the UI installed during construction is replaced
        // before the first look-and-feel change.
        myTextField.setUI(new StaticFieldUI());
        myTextField.setName("PStaticLabel.TextField");
        myTextField.setEditable(true); // Must be editable in order to display the text, but we filter all user input.
        myTextField.setBorder(BorderFactory.createEmptyBorder());
        myTextField.setOpaque(false);

        // The text is presented with a left (or correct) alignment so the caret is moved to the start of the text.
        myTextField.setCaretPosition(0);

        // The label presents the icon, if any.
        myIconLabel = new JLabel(icon);
        myIconLabel.setVisible(icon != null);
        myIconLabel.setHorizontalAlignment(SwingConstants.LEFT);

        createMouseListener();

        // This default menu replaces any earlier one; setPopupMenu can later swap it out or set it
        // to null.
        myPopupMenu = new JPopupMenu();
        JMenuItem copyItem = new JMenuItem();
        copyItem.setText(WidgetResources.getString("CopyAction_Text"));
        copyItem.setIcon(WidgetResources.getImageIcon("CopyAction_Icon"));
        copyItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                copyToClipboard();
            }
        });
        myPopupMenu.add(copyItem);

        layoutComponents();

        // From this point on only setText can change the content.
        myTextFieldDocument.setEditingEnabled(false);

        // Shift+F10 is the keyboard equivalent of the context menu, and it works while any child
        // of the label has the focus.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("shift F10"), "showPopup");
        getActionMap().put("showPopup", new ShowPopupAction());
    }


    /**
     * Positions the icon label and the text field in ths widget.
     * */
    private void layoutComponents()
    {
        // Remove the previous children.
        remove(myTextField);
        remove(myIconLabel);

        // The labels are arranged in a borderlayout in order to make them fill the parent.
        setLayout(new BorderLayout(myIconTextGap, 0));
        if (myIconAlignment == SwingConstants.LEFT)
        {
            add(myIconLabel, BorderLayout.WEST);
            add(myTextField, BorderLayout.CENTER);
        }
        else // SwingConstants.RIGHT
        {
            // With right alignment the text sits in WEST and the icon fills CENTER; the icon label
            // itself aligns to the left.
            add(myTextField, BorderLayout.WEST);
            add(myIconLabel, BorderLayout.CENTER);
        }
        // validate is used instead of revalidate, so the layout takes effect immediately.
        validate();
    }


    /**
     * Updates the auto-tooltip on the text field depending on the available space.
     * @param g the graphics to render to.
     * */
    private void updateAutomaticTooltipVisibility(Graphics g)
    {
        if (myEnableAutoTooltip && (g instanceof Graphics2D))
        {
            Graphics2D g2D = (Graphics2D) g;

            String tipText = null;
            String text = myTextField.getText();
            if ( (text != null) && (text.length() > 0))
            {
                Font f = myTextField.getFont();
                TextLayout layout = new TextLayout(text, f, g2D.getFontRenderContext());
                Rectangle textBounds = layout.getBounds().getBounds();
                Rectangle displayBounds = myTextField.getVisibleRect();

                // We do not account for the top/bottom insets because the text usually does not start/end at the bounds
                // of the component.
                int top = myTextField.getHeight() - f.getSize();
                boolean isWidthExceeding = textBounds.width > displayBounds.width;
                boolean isHeightExceeding = textBounds.height > (displayBounds.height - top);

                if (isWidthExceeding || isHeightExceeding)
                {
                    tipText = text;
                }
            }
            // A null value removes the tooltip when the text fits or the field is empty.
            myTextField.setToolTipText(tipText);
        }
    }


    /**
     * Copies the selected text, or the whole content of the text field if nothing is selected, to the clipboard.
     * */
    private void copyToClipboard()
    {
        String selectedText = myTextField.getSelectedText();
        if (selectedText == null)
        {
            // When nothing is selected, the whole text is copied, including an empty string.
            selectedText = myTextField.getText();
        }
        StringSelection stringSelection = new StringSelection(selectedText);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    }


    /**
     * Shows the popup menu at the location of the event, or near the caret if there is no event.
     * Nothing is shown if the label has no text.
     * @param e the event with which the menu was requested
     * */
    private void showPopup(MouseEvent e)
    {
        String text = getText();
        if ((text == null) || (text.length() == 0))
        {
            return;
        }
        if (e == null)
        {
            // A null event means the request came from the keyboard, so the menu is placed at the
            // caret position.
            int caret = myTextField.getCaretPosition();
            FontMetrics fm = myTextField.getFontMetrics(myTextField.getFont());
            // This assumes a single line of text in which the caret offset matches the character
            // index.
            String textLeftOfCaret = text.substring(0, caret);
            int offset = SwingUtilities.computeStringWidth(fm, textLeftOfCaret);
            int x = myTextField.getX() + myTextField.getInsets().left + offset;
            myPopupMenu.show(this, x, getHeight() / 2);
        }
        else
        {
            // The event coordinates are relative to the source, so the menu is placed relative to
            // that component.
            Component component = e.getSource() instanceof Component ? (Component) e.getSource() : this;
            myPopupMenu.show(component, e.getX(), e.getY());
        }
    }


    // **********************************************************************************************************************
    // Inner classes
    // **********************************************************************************************************************

    /**
     * Action that is invoked when the popup menu has been requested via the keyboard. Shows the popup menu.
     * */
    private class ShowPopupAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            if (myPopupMenu != null)
            {
                showPopup(null);
            }
        }
    }


    /**
     * The custom PlainDocument for the StaticLabelField.
     * Insertions and removals are ignored unless editing has been enabled explicitly.
     * */
    public class StaticFieldDocument extends PlainDocument
    {
        /**
         * This starts as true so the constructor of the field can insert the initial text.
         */
        private boolean myIsEditingEnabled = true;

        /**
         * Enables or disables the editing functionaly of the document.
         * If edting is enables, the client can insert new Attributed strings or remove sections from the document.
         * @param isEditingEnabled <code>true</code> if changing the document is allowed or <code>false</code> otherwise.
         * */
        public void setEditingEnabled(boolean isEditingEnabled)
        {
            myIsEditingEnabled = isEditingEnabled;
        }


        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
        {
            if (myIsEditingEnabled)
            {
                // While editing is disabled, changes are dropped silently and no exception is
                // thrown.
                super.insertString(offset, str, a);
            }
        }


        public void remove(int offs, int len) throws BadLocationException
        {
            if (myIsEditingEnabled)
            {
                super.remove(offs, len);
            }
        }
    }


    /**
     * Custom UI for the static text field that uses a special view.
     * */
    private static class StaticFieldUI extends NetTextFieldUI
    {
        /**
         * Creates a (Custom) <code>View</code> that reports it's complete width to the layout.
         * @param elem the element to represent
         * @return the view
         */
        public View create(Element elem)
        {
            // Documents marked for i18n use the default view.
            if (Boolean.TRUE.equals(elem.getDocument().getProperty("i18n")))
            {
                return super.create(elem);
            }

            return new NetFieldView(elem, 2);
        }
    }

}
