/*
 * Connects one text editor at a time to a TextEditModel. bind records the table, row and column in
 * static fields, attaches a shared document listener and reports the starting text. After that,
 * each insert, remove or attribute change sends the full text to the model's textChanged for that
 * cell. unbind detaches the listener and passes the final text to textCommitted. Because the state
 * is static, only the most recently bound cell is tracked.
 */
package com.nokia.em.poseidon.gui.common.edittable;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public final class EditTableBinder {
    private static JTable table;
    private static int row;
    private static int column;

    private static EditTableBinder instance = new EditTableBinder();
    /**
     * A single listener instance is shared, so unbind removes exactly the listener that bind
     * added.
     */
    private static DocumentHandler listener = instance.new DocumentHandler();

    private EditTableBinder() {
    }

    /**
     * The table's model must be a TextEditModel, or the cast throws ClassCastException. A non-text
     * editor component only updates the stored table, row and column.
     */
    public static void bind(Object editorComp, JTable target, int row, int column) {
    	EditTableBinder.table = target;
    	EditTableBinder.row = row;
    	EditTableBinder.column = column;

        if (editorComp instanceof JTextComponent) {
            JTextComponent c = (JTextComponent)editorComp;

            c.getDocument().addDocumentListener(listener);
            ((com.nokia.em.poseidon.gui.common.edittable.TextEditModel)EditTableBinder.table.getModel()).textChanged(c.getText(), EditTableBinder.row, EditTableBinder.column);            
        }
    }

    /**
     * Reads the table's current editing row and column rather than the stored ones, so it must run
     * while the table still reports the edit, as EditTable.removeEditor arranges.
     */
    public static void unbind(JTable target, Object editorComp) {
        if (editorComp instanceof JTextComponent) {
            JTextComponent c = (JTextComponent)editorComp;

            c.getDocument().removeDocumentListener(listener);
                        
            ((com.nokia.em.poseidon.gui.common.edittable.TextEditModel) target.getModel()).textCommitted(c.getText(), target.getEditingRow(), target.getEditingColumn());
        }
    }

    private class DocumentHandler implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            ((com.nokia.em.poseidon.gui.common.edittable.TextEditModel) table.getModel()).textChanged(getDocumentText(e.getDocument()), row, column);
        }

        public void removeUpdate(DocumentEvent e) {
            ((com.nokia.em.poseidon.gui.common.edittable.TextEditModel) table.getModel()).textChanged(getDocumentText(e.getDocument()), row, column);            
        }

        public void changedUpdate(DocumentEvent e) {
            ((com.nokia.em.poseidon.gui.common.edittable.TextEditModel) table.getModel()).textChanged(getDocumentText(e.getDocument()), row, column);            
        }

        /**
         * Returns empty text if the document range cannot be read.
         */
        private String getDocumentText(Document d) {
            String text = "";

            try {
                text = d.getText(0, d.getLength());
            } catch (BadLocationException ex) {
                ex.printStackTrace();
            }

            return text;
        }
    }
}
