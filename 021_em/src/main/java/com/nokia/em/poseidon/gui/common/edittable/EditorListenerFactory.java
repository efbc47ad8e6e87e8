package com.nokia.em.poseidon.gui.common.edittable;

import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/*
	A class to help creating different kind of edit listeners in PEditTable.
	Actually the support is limited for the usage of TextComponents.
	Should someone add something to another kind of component, another
	DocumentListener methods has to be implemented.
*/

public class EditorListenerFactory {
	/**
	 * Static state shared by every table, so only one editor is tracked at a time. Each
	 * createEditorListener call overwrites the previous table, row and column.
	 */
	private static JTable myTable;
	private static int myRow;
	private static int myCol;

	private static EditorListenerFactory theEditorListenerFactory = new EditorListenerFactory();

    /**
     * A single listener instance, so removeDocumentListener gets the same object that
     * addDocumentListener registered.
     */
    private static MyDocumentListener theDocumentListener = theEditorListenerFactory.new MyDocumentListener();

    private EditorListenerFactory() {
        super();
    }

	/**
	 * Only text components are tracked, and their current text is reported at once. Other editors
	 * are ignored. The table model must be a PEditorListenerTableModel or the cast throws.
	 */
	public static void createEditorListener(Object comp, JTable table, int row, int col) {
		myTable = table;
		myRow = row; // Do not use as final
		myCol = col;

		if (comp instanceof JTextComponent) {
			((JTextComponent)comp).getDocument().addDocumentListener(theDocumentListener);
			((PEditorListenerTableModel)myTable.getModel()).editorUpdated(((JTextComponent)comp).getText(), myRow, myCol);
		}
	}

	/**
	 * Reports editorStopped with null text for the last tracked row and column, which need not be
	 * the cell of comp.
	 */
	public static void removeEditorListener(Object comp) {
		if (comp == null) { // Perhaps already removed
			return;
		}
		if (comp instanceof JTextComponent) {
			((JTextComponent)comp).getDocument().removeDocumentListener(theDocumentListener);
			((PEditorListenerTableModel)myTable.getModel()).editorStopped(null, myRow, myCol);
		}
	}

    /**
     * Every kind of document change reports the whole document text, not the changed fragment.
     */
    private class MyDocumentListener implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
			((PEditorListenerTableModel)myTable.getModel()).editorUpdated(getStringFromDoc(e.getDocument()), myRow, myCol);
		}

		public void removeUpdate(DocumentEvent e) {
			((PEditorListenerTableModel)myTable.getModel()).editorUpdated(getStringFromDoc(e.getDocument()), myRow, myCol);
		}

		public void changedUpdate(DocumentEvent e) {
			((PEditorListenerTableModel)myTable.getModel()).editorUpdated(getStringFromDoc(e.getDocument()), myRow, myCol);
		}

		/**
		 * If getText throws BadLocationException, the empty string is reported.
		 */
		private String getStringFromDoc(Document d) {
			String text = "";
			try {
				text = d.getText(0, d.getLength());
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
			return text;
		}
	}
}
