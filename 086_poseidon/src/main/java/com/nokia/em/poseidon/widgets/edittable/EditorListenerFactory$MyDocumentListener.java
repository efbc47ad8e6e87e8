/*
 * Forwards every edit of a cell editor's document to the table model. Each insert, remove or
 * attribute change reads the full document text and passes it to editorUpdated, together with the
 * row and column that EditorListenerFactory last stored. The table's model must implement
 * PEditorListenerTableModel, or the cast fails.
 */
package com.nokia.em.poseidon.widgets.edittable;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class EditorListenerFactory$MyDocumentListener
    implements DocumentListener
{

    public void insertUpdate(DocumentEvent event)
    {
        ((PEditorListenerTableModel)EditorListenerFactory.getTable().getModel()).editorUpdated(getDocumentText(event.getDocument()), EditorListenerFactory.getRow(), EditorListenerFactory.getColumn());
    }

    public void removeUpdate(DocumentEvent event)
    {
        ((PEditorListenerTableModel)EditorListenerFactory.getTable().getModel()).editorUpdated(getDocumentText(event.getDocument()), EditorListenerFactory.getRow(), EditorListenerFactory.getColumn());
    }

    public void changedUpdate(DocumentEvent event)
    {
        ((PEditorListenerTableModel)EditorListenerFactory.getTable().getModel()).editorUpdated(getDocumentText(event.getDocument()), EditorListenerFactory.getRow(), EditorListenerFactory.getColumn());
    }

    private String getDocumentText(Document doc)
    {
        // Falls back to an empty string if the read fails, so the model still receives a value.
        String text = "";
        try
        {
            text = doc.getText(0, doc.getLength());
        }
        catch(BadLocationException e)
        {
            e.printStackTrace();
        }
        return text;
    }

    final EditorListenerFactory factory;

    private EditorListenerFactory$MyDocumentListener(EditorListenerFactory context)
    {
        super();
        factory = context;
    }

    /**
     * The marker argument is ignored; EditorListenerFactory passes null for it.
     */
    EditorListenerFactory$MyDocumentListener(EditorListenerFactory context, EditorListenerFactory$1 marker)
    {
        this(context);
    }

}
