/*
 * Mirrors the text of an edited cell into the table controller. On each insertion into or removal
 * from a listened document, the document's full current text is read and handed to
 * TableController.setEditingValue, so the controller holds the whole value, not just the changed
 * fragment. Attribute-only changes reach changedUpdate and are ignored.
 */
package com.nokia.em.bts.common.setrnd.view.table.action;

import com.nokia.em.bts.common.setrnd.view.table.TableController;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * This class listens to changes in the document and sets the current editing
 * value in the table.
 * 
 */
public class TableTextListener implements DocumentListener
{

    private static final Logger log = Logger.getLogger(TableTextListener.class);

    TableController table;

    /**
     * Constructor.
     * 
     * @param table
     *            -table to handle the changes in the document
     */
    public TableTextListener(TableController table)
    {
        this.table = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(DocumentEvent e)
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(DocumentEvent e)
    {
        // Reads the whole document rather than using the event's offset and length, so successive
        // edits never need to be pieced together here.
        Document currentDocument = e.getDocument();
        String editingValue = getDocumentText(currentDocument);
        if (editingValue != null)
        {
            table.setEditingValue(editingValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(DocumentEvent e)
    {
        Document currentDocument = e.getDocument();
        String editingValue = getDocumentText(currentDocument);
        if (editingValue != null)
        {
            table.setEditingValue(editingValue);
        }
    }

    // Get text from the Document
    private String getDocumentText(Document doc)
    {
        // If getText throws BadLocationException, the exception is logged at debug level and this
        // initial value is returned, so callers get a string rather than an exception.
        String text = "";
        try
        {
            text = doc.getText(0, doc.getLength());
        }
        catch (BadLocationException e)
        {
            log.debug(errorMessage, e);
        }
        return text;
    }

    // Reverses the XOR masking of an obfuscated string literal
    private static String decode(String encoded)
    {
        // Each character is XORed with a mask chosen by its index modulo 5, cycling through five
        // fixed values. For example, index 7 gives 7 % 5 = 2 and mask 79. Applying the same masks
        // twice restores the input, and intern() returns the shared canonical String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 103;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    private static final String errorMessage = decode("");
}
