package com.nokia.laf.text;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * The popup menu of a text component: cut, copy, paste and select all, each enabled as the
 * component's editable state and selection allow when the menu opens.
 */
public class TextComponentPopupMenu extends JPopupMenu {

    private final JTextComponent component;
    private final JMenuItem cut;
    private final JMenuItem copy;
    private final JMenuItem paste;
    private final JMenuItem selectAll;

    public TextComponentPopupMenu(JTextComponent component) {
        this.component = component;
        // The actions come from this component's own action map, so they act on this component.
        cut = add(component.getActionMap().get(DefaultEditorKit.cutAction));
        copy = add(component.getActionMap().get(DefaultEditorKit.copyAction));
        paste = add(component.getActionMap().get(DefaultEditorKit.pasteAction));
        addSeparator();
        selectAll = add(component.getActionMap().get(DefaultEditorKit.selectAllAction));
    }

    public void show(java.awt.Component invoker, int x, int y) {
        // Differing selection start and end means some text is selected. The enabled states are
        // recomputed on every show, so they match the moment the menu opens.
        boolean selection = component.getSelectionStart() != component.getSelectionEnd();
        cut.setEnabled(component.isEditable() && selection);
        copy.setEnabled(selection);
        paste.setEnabled(component.isEditable());
        // Select all is offered only when the document has content.
        selectAll.setEnabled(component.getDocument().getLength() > 0);
        super.show(invoker, x, y);
    }
}
