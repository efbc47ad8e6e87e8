/*
 * Turns a tree of nodes into indented print elements. The constructor stores the root, title and
 * date format, sets the text font and creates a PageBuilder that is handed this printer.
 * printContent adds the built page content, then walks the tree depth-first from the root while
 * holding the root's lock, then adds a closing block. Each folder becomes a one-row table image,
 * and table nodes add their tables.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.print.CompositeElement;
import com.nokia.em.poseidon.frameworks.print.ImageElement;
import com.nokia.em.poseidon.frameworks.print.PageBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintElement;
import com.nokia.em.poseidon.frameworks.print.PrintText;
import com.nokia.laf.W;

import java.awt.Font;
import java.text.DateFormat;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TreeViewPrinter extends com.nokia.em.poseidon.frameworks.print.PrintOptions implements com.nokia.em.poseidon.frameworks.print.PrintSource {

	private TreeNode2 root;

	/**
	 * The font keeps the user text font's family but uses a fixed 9-point plain size; the
	 * constructor applies it with setFont.
	 */
	static final String FONT_NAME =  W.getUserTextFont().getName();
	static final int FONT_SIZE = 9;

	static final Font TEXT_FONT = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);

	protected com.nokia.em.poseidon.frameworks.print.CompositeElement headerBlock;

	protected com.nokia.em.poseidon.frameworks.print.CompositeElement footerBlock;

	protected com.nokia.em.poseidon.frameworks.i18n.LocalizedNode messages = com.nokia.em.poseidon.frameworks.i18n.I18nManager.getInstance().getLocalizedNode(this.getClass());

	protected String title;

	protected DateFormat dateFormat;

	private PageBuilder pageBuilder;

	private com.nokia.em.poseidon.frameworks.print.PrintText.Alignment alignment = com.nokia.em.poseidon.frameworks.print.PrintText.Alignment.CENTER;

	/**
	 * Compared with folder names: a match with index 1 lowers the folder's indent level, and a
	 * match with index 0 blanks its text cell.
	 */
	private static final String[] lookupStrings = new String[]{
		decode(""),
		decode("")
	};

	// restores an encoded string constant
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position mod 5, so position 7 uses the
		// key for position 2. Applying the same step twice gives back the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 35;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TreeViewPrinter(TreeNode2 aTreeModel, String aTitle, DateFormat aDateFormat) {
		this.title = aTitle;
		this.root  = aTreeModel;
		this.dateFormat = aDateFormat;
		setFont(TEXT_FONT);
		// Created last, after the title, root, date format and font are set, because the builder
		// is given this object.
		pageBuilder = new PageBuilder(this);
	}

	@Override
	public void printContent() {
		printTree();
	}

	@Override
	public CompositeElement getContent() {
		return pageBuilder.buildPage();
	}

	private void printTree() {

		// The order is the page content first, then the tree rows, then the page block.
		addBlock(getContent());

		//synch the root in the process of printing
		synchronized (root) {
			// TreeNode2 synchronizes its child-list changes on the node itself, so this lock holds
			// off changes to the root's own children while printing; deeper nodes are not locked.
			printNode(root, 0, false);
		}

		addElement((PrintElement) getPageBlock());
	}

	private void printNode(com.nokia.em.poseidon.gui.treeview.TreeNode2 aNode, int aLevel, boolean simpleNode) {

        boolean debugMode = TreeNode2.debugMode;

		switch (aNode.getType()) {
	 case TreeNode2.TYPE_CONTAINER:

		 // a container that is not printed as a child first prints its parent's row
		 if(!simpleNode){
		 	// A container reached at the top level, not as a child, first prints its parent's row
		 	// at the same level; the parent must be a FolderItem.
		 	addElement(createRowModel((FolderItem) aNode.getParent() , aLevel));
		 }
		 // fall through
		case TreeNode2.TYPE_PLAIN:

		 // Container nodes fall through to here, so plain and container nodes must both be
		 // FolderItems.
		 FolderItem folder = (FolderItem) aNode;
		 if (folder.getName().equals(lookupStrings[1])) {
			 // For example, level 2 becomes 1, so this row and its children are indented 6 units
			 // less.
			 aLevel--;
		 }

         addElement(createRowModel(folder, aLevel));

         com.nokia.em.poseidon.gui.treeview.TreeNode2 children[] = null;

         try {
       	  	children = folder.getChildren();
         }
         catch(UnsupportedOperationException e){
       	  	children = null;
         }

         if(children == null){
         	break;
         }
         for(int i=0; (debugMode && i == 0) || i < children.length; i++){
         	// The first child and any TableTreeNode child follow directly. Every other child is
         	// preceded by a blank line indented level × 6, for example 12 at level 2.
         	if(i == 0 || children[i] instanceof TableTreeNode){
         		printNode(children[i], aLevel + 1, true);
         	} else {
         		PrintText header = new PrintText(" ",this);
         		header.setIndent(aLevel * 6);
         		addElement(header);
         		printNode(children[i], aLevel + 1, true);
         	}
         }
         // in debug mode the node goes on to the table handling
         if(!debugMode){
         	break;
         }
		case TreeNode2.TYPE_TABLE:
			// Table entries print as table images, WidgetTables print through their models, and
			// anything else prints as its string form. A null entry matches neither instanceof
			// test, so it prints as "null".
			Object[] tables = ((TableTreeNode) aNode).getTables();
			if(tables != null)
				for(int i=0; (debugMode && i == 0) || i < tables.length ; i ++){
					if(tables[i] instanceof TableModel){
						TableModel model = (TableModel) tables[i];
						ImageElement imEl = new ImageElement(model, this);
						printTable(aLevel, model,  imEl);
						if(!debugMode){
							continue;
						}
					}
					if(tables[i] instanceof com.nokia.widgets.table.WidgetTable){
						com.nokia.widgets.table.WidgetTable table = (com.nokia.widgets.table.WidgetTable) tables[i];
						ImageElement imEl = new ImageElement(table, this);
						printTable(aLevel, table.getModel(), imEl);
						if(!debugMode){
							continue;
						}
					}

					PrintText ptext = new PrintText(" ", this);
					ptext.setIndent(aLevel * 6);
					ptext.setText(""+tables[i]);
					addElement(ptext);

				}
			break;
		default:
		}
	}

	private void printTable( int aLevel, TableModel model,  ImageElement imEl) {
		imEl.setIndent(aLevel * 6);
		imEl.setBordered(false);

		// The header row is shown in bold only when the first column has a non-empty name.
		if(model.getColumnName(0) != null && !"".equals(model.getColumnName(0))){
			if(!"".equals(model.getColumnName(0))){
				imEl.setHeaderVisible(true);
				imEl.setHeaderBold(true);
			}
		}

		// The paddings (2, 2, 6, 2) match those in createRowModel, so table images and folder rows
		// line up.
		imEl.setTopPadding(2);
		imEl.setBottomPadding(2);
		imEl.setLeftPadding(6);
		imEl.setRightPadding(2);
		addElement(imEl);
	}

	// reuse of table row component to print header of the tree
	private ImageElement createRowModel(FolderItem aItem, int aLevel){
		// The single row has five columns: column 0 holds the icon when there is one, and column 1
		// holds the name; the rest stay empty.
		DefaultTableModel rowModel = new DefaultTableModel(1,5);

		if(aItem.getIcon() != null){
			rowModel.setValueAt(aItem.getIcon(),0,0);
		}

		if(aItem.getName().equals(lookupStrings[0])){
			// A folder named like the first lookup string gets a single space instead of its name,
			// unless debugMode is set.
			rowModel.setValueAt(" ", 0 , 1);
			if(TreeNode2.debugMode){
				rowModel.setValueAt(aItem.getName(), 0 , 1);
			}
		}else{
			rowModel.setValueAt(aItem.getName(), 0 , 1);	//text
		}

		ImageElement el =  new com.nokia.em.poseidon.frameworks.print.ImageElement(rowModel, this);
		el.setIndent(aLevel * 6);
		el.setBordered(false);

		el.setTopPadding(2);
		el.setBottomPadding(2);
		el.setLeftPadding(6);
		el.setRightPadding(2);

		return el;
	}

	public com.nokia.em.poseidon.frameworks.print.CompositeElement getPageBlock() {
		// Builds the closing block that printTree adds after the tree, with one leading line
		// before it.
		return pageBuilder.buildWithLeadingLines(1);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public com.nokia.em.poseidon.frameworks.print.PrintText.Alignment getAlignment() {
		return alignment;
	}
}
