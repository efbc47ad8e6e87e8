/*
 * Builds a read-only text display: a borderless, transparent JTextField sits beside an optional
 * icon label in a BorderLayout. The field's document drops inserts and removals unless editing is
 * switched on. setText opens the document for a single write and then closes it, so users can
 * select and copy the text but cannot type into it. Each paint checks whether the text overflows
 * the field and, if so, sets the full text as the tooltip. A non-primary click on either child
 * shows a popup whose one item copies the selection, or the whole text, to the system clipboard.
 */
package com.nokia.em.poseidon.widgets;

import com.jalsalor.laf.text.NetFieldView;
import com.jalsalor.laf.NetTextFieldUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;

public class PStaticLabel
extends JComponent {
    /**
     * Horizontal gap in pixels that the BorderLayout puts between the icon and the text; changing
     * it rebuilds the layout.
     */
    private int iconTextGap = 4;
    private JTextField textField;
    private JLabel iconLabel;
    /**
     * Only the value 2 gives the icon constraint keys[1] and the text keys[0]; any other value
     * swaps the two constraints.
     */
    private int iconHorizontalAlignment = 2;
    private JPopupMenu popupMenu;
    /**
     * When true, each paint recomputes the field's tooltip. setToolTipText switches this off so a
     * tooltip set by hand is not overwritten.
     */
    private boolean autoTooltipEnabled = true;
    private StaticFieldDocument document;
    /**
     * Filled once by the static initializer: keys[0] and keys[1] are layout constraints, keys[2]
     * is the UIManager key for the copy item's label, and keys[3] is the text field's name.
     */
    private static final String[] keys;

    public PStaticLabel() {
        this(null);
    }

    public PStaticLabel(String text) {
        this(text, 0);
    }

    public PStaticLabel(int columns) {
        this(null, columns);
    }

    public PStaticLabel(String text, int columns) {
        this(text, columns, null);
    }

    public PStaticLabel(String text, Icon icon) {
        this(text, 0, icon);
    }

    public PStaticLabel(String text, int columns, Icon icon) {
        this.initialize(text, columns, icon);
    }

    public void setText(String text) {
        // The document rejects edits while editing is disabled, so it is opened only for the
        // length of this write; without this the text would never change.
        this.document.setEditingEnabled(true);
        this.textField.setText(text);
        this.document.setEditingEnabled(false);
        // Resets the caret so the field shows the start of a long value.
        this.textField.setCaretPosition(0);
        // Preferred size depends on the text, so the enclosing layout is asked to run again.
        this.revalidate();
    }

    public String getText() {
        return this.textField.getText();
    }

    public void setIcon(Icon icon) {
        this.iconLabel.setIcon(icon);
        // Hiding the label when there is no icon means BorderLayout does not lay it out at all.
        this.iconLabel.setVisible(icon != null);
    }

    public Icon getIcon() {
        return this.iconLabel.getIcon();
    }

    public void setIconHorizontalAlignment(int alignment) {
        // Returns early when the value is unchanged, so the layout is not rebuilt needlessly.
        if (this.iconHorizontalAlignment == alignment) return;
        this.iconHorizontalAlignment = alignment;
        this.layoutComponents();
    }

    public int getIconHorizontalAlignment() {
        return this.iconHorizontalAlignment;
    }

    public JTextField getTextField() {
        return this.textField;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void setPopupMenu(JPopupMenu jPopupMenu) {
        // Passing null disables the menu, because the mouse handler returns before showing
        // anything.
        this.popupMenu = jPopupMenu;
    }

    public void setAutoTooltipEnabled(boolean enabled) {
        if (this.autoTooltipEnabled == enabled) return;
        this.autoTooltipEnabled = enabled;
        this.repaint();
    }

    @Override
    public void setToolTipText(String text) {
        // Switching auto tooltips off first stops the next paint from replacing the supplied text.
        // The text is stored on the inner field, the same place updateToolTip writes to.
        this.autoTooltipEnabled = false;
        this.textField.setToolTipText(text);
        this.repaint();
    }

    public int getIconTextGap() {
        return this.iconTextGap;
    }

    public void setIconTextGap(int gap) {
        if (this.iconTextGap == gap) return;
        this.iconTextGap = gap;
        this.layoutComponents();
    }

    private void addMouseListeners() {
        // Shows the popup menu on a non-primary click when there is text to copy
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                if (mouseEvent.getButton() == 1) return;
                if (PStaticLabel.this.popupMenu == null) return;
                String text = PStaticLabel.this.getText();
                if (text == null) return;
                if (text.length() == 0) return;
                // The event coordinates are relative to the child that was clicked, so the menu is
                // shown on that child; this component is used only when the source is not a
                // Component.
                if (!(mouseEvent.getSource() instanceof Component)) {
                    PStaticLabel.this.popupMenu.show(PStaticLabel.this, mouseEvent.getX(), mouseEvent.getY());
                    return;
                }
                PStaticLabel.this.popupMenu.show((Component)mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
            }
        };
        this.textField.addMouseListener(mouseAdapter);
        this.iconLabel.addMouseListener(mouseAdapter);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // Tooltip state depends on the current font and field size, so it is refreshed after every
        // normal paint.
        this.updateToolTip(graphics);
    }

    private void initialize(String text, int columns, Icon icon) {
        this.document = new StaticFieldDocument();
        // The anonymous subclass reinstalls StaticFieldUI whenever the look and feel changes, so a
        // UI switch cannot replace it.
        this.textField = new JTextField(this.document, text, columns) {
            @Override
            public void updateUI() {
                this.setUI(new StaticFieldUI());
                this.invalidate();
            }
        };
        this.textField.setUI(new StaticFieldUI());
        this.textField.setName(keys[3]);
        // The field stays editable so that selection and the caret still work; typing is blocked
        // by the document, not by this flag.
        this.textField.setEditable(true);
        this.textField.setBorder(BorderFactory.createEmptyBorder());
        this.textField.setOpaque(false);
        this.textField.setCaretPosition(0);
        this.iconLabel = new JLabel(icon);
        this.iconLabel.setVisible(icon != null);
        this.iconLabel.setHorizontalAlignment(2);
        this.addMouseListeners();
        this.popupMenu = new JPopupMenu();
        JMenuItem jMenuItem = new JMenuItem();
        // The item's label is looked up in UIManager, so it is null when that key has no entry.
        jMenuItem.setText((String)UIManager.get(keys[2]));
        jMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                PStaticLabel.this.copySelection();
            }
        });
        this.popupMenu.add(jMenuItem);
        this.layoutComponents();
        // Editing is closed only here, after the constructor's text is already in the document;
        // from this point on, only setText can change the content.
        this.document.setEditingEnabled(false);
    }

    private void layoutComponents() {
        // Both children are removed first so that repeated calls do not add them twice, and a new
        // BorderLayout picks up the current gap.
        this.remove(this.textField);
        this.remove(this.iconLabel);
        this.setLayout(new BorderLayout(this.iconTextGap, 0));
        if (this.iconHorizontalAlignment == 2) {
            this.add(this.iconLabel, keys[1]);
            this.add(this.textField, keys[0]);
        } else {
            this.add(this.textField, keys[1]);
            this.add(this.iconLabel, keys[0]);
        }
        this.validate();
    }

    private void updateToolTip(Graphics graphics) {
        if (!this.autoTooltipEnabled) return;
        if (!(graphics instanceof Graphics2D)) return;
        Graphics2D graphics2D = (Graphics2D)graphics;
        String toolTip = null;
        String text = this.textField.getText();
        if (text == null) {
            this.textField.setToolTipText(null);
            return;
        }
        // Example: laid-out text 180 pixels wide in a field showing 120 trips the width test, and
        // the full text becomes the tooltip. Text that fits leaves toolTip null, which clears any
        // earlier tooltip.
        if (text.length() > 0) {
            Font font = this.textField.getFont();
            FontRenderContext fontRenderContext = graphics2D.getFontRenderContext();
            TextLayout textLayout = new TextLayout(text, font, fontRenderContext);
            Rectangle textBounds = textLayout.getBounds().getBounds();
            Rectangle visibleRect = this.textField.getVisibleRect();
            // spareHeight is the field height minus the font's point size. For example, with a
            // field height of 20, a 12-point font and a visible height of 20, spare is 8, so text
            // taller than 12 pixels also gets the tooltip.
            int spareHeight = this.textField.getHeight() - font.getSize();
            if (textBounds.width > visibleRect.width) {
                toolTip = text;
            } else if (textBounds.height > visibleRect.height - spareHeight) {
                toolTip = text;
            }
        }
        this.textField.setToolTipText(toolTip);
    }

    private void copySelection() {
        // getSelectedText returns null when nothing is selected, and in that case the whole text
        // is copied.
        String text = this.textField.getSelectedText();
        if (text == null) {
            text = this.textField.getText();
        }
        StringSelection stringSelection = new StringSelection(text);
        // With a null owner, nothing is notified when the clipboard contents are later replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

    /** XOR-decodes an obfuscated string literal. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // pattern repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // Runs once when the class loads, before any constructor, so keys is ready before
        // initialize and layoutComponents read it.
        String[] strings = new String[4];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        keys = strings;
    }

    /**
     * Document whose changes are gated by a flag. It starts enabled so the text passed to the
     * JTextField constructor can be inserted.
     */
    public class StaticFieldDocument
    extends PlainDocument {
        private boolean editingEnabled = true;

        public void setEditingEnabled(boolean enabled) {
            this.editingEnabled = enabled;
        }

        @Override
        public void insertString(int offset, String text, AttributeSet attributeSet) throws BadLocationException {
            // While disabled, inserts are ignored silently rather than throwing, so typing and
            // pasting do nothing.
            if (!this.editingEnabled) return;
            super.insertString(offset, text, attributeSet);
        }

        @Override
        public void remove(int offset, int length) throws BadLocationException {
            // Removal is gated the same way, which also makes cut, backspace and delete do
            // nothing.
            if (!this.editingEnabled) return;
            super.remove(offset, length);
        }
    }

    /**
     * UI delegate for the inner field that picks the view for each element based on a document
     * property.
     */
    private static class StaticFieldUI
    extends NetTextFieldUI {
        /**
         * Set once by the static block below, using the same five-key XOR pattern as decode but
         * with different keys.
         */
        private static final String propertyKey;

        static {
            // XOR-decodes the obfuscated document property key
            char[] cArray = "".toCharArray();
            for (int i = 0; i < cArray.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 117;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 24;
                        break;
                }
                cArray[i] = (char)(cArray[i] ^ key);
            }
            propertyKey = new String(cArray).intern();
        }

        private StaticFieldUI() {
        }

        @Override
        public View create(Element element) {
            // The parent UI's view is used only when this property is Boolean.TRUE. Otherwise,
            // including when the property is absent, a NetFieldView is built with the argument 2.
            Object property = element.getDocument().getProperty(propertyKey);
            if (Boolean.TRUE.equals(property)) return super.create(element);
            return new NetFieldView(element, 2);
        }
    }

}
