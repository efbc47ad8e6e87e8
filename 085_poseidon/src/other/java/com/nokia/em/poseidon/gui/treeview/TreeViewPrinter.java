package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.print.BandLayout;
import com.nokia.em.poseidon.frameworks.print.PrintBand;
import com.nokia.em.poseidon.frameworks.print.PrintContext;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintOptions;
import com.nokia.em.poseidon.frameworks.print.PrintStyle;
import com.nokia.em.poseidon.frameworks.print.TablePrintLayout;
import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.widgets.icons.Icons;
import com.jalsalor.widgets.table.ExtendedTable;

import java.awt.Font;
import java.text.DateFormat;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Class which is responsible for printing the given tree. 
 */
public class TreeViewPrinter extends PrintDocument implements PrintOptions {
	/**
	 * String representing the font name to be used by the printer
	 */
	static final String fontName;
	
	/**
	 * Font to be used in the printer
	 */
	static final Font font;

	/**
	 * The root of the tree to be printed
	 */
	private BaseTreeItem rootNode;
	
	/**
	 * The context representing the HeaderBand to be used in the printer
	 */
	protected PrintContext headerBand;
	
	/**
	 * Context representing the FooterBand to be used in the printer
	 */
	protected PrintContext footerBand;
	
	/**
	 * Localized resources of the printer
	 */
	protected ResourceNode resources;
	
	/**
	 * The title of the document
	 */
	protected String title;
	
	/**
	 * The date formatting to be used
	 */
	protected DateFormat dateFormat;

	/**
	 * The layout holding the header and footer bands
	 */
	private BandLayout layout;
	
	/**
	 * The alignment of the document
	 */
	private PrintStyle.PrintStyleKind alignment = PrintStyle.PrintStyleKind.CENTER;

	/**
	 * Encoded string constants used to build the rows
	 */
	private static final String[] labels;

	/**
	 * Creates the instance of the printer
	 * 
	 * @param root
	 *            the root node to be converted
	 * @param title
	 *            the title of the document
	 * @param dateFormat
	 *            the date formatting to be used
	 */
	public TreeViewPrinter(BaseTreeItem root, String title, DateFormat dateFormat) {
		super();

		this.resources = I18nManager.getInstance().getResources(getClass());
		this.title = title;
		this.rootNode = root;
		this.dateFormat = dateFormat;
		setFont(font);
		layout = new BandLayout(this);
	}

	/**
	 * Method called to perform the setup of the layout and to dump the tree on
	 * the printable context
	 */
	@Override
	public void build() {
		printTree();
	}

	/**
	 * The header printing context
	 */
	@Override
	public PrintContext getHeader() {
		return layout.getHeaderBand();
	}

	/**
	 * Sets the header, prints the whole tree and sets the footer
	 */
	private void printTree() {
		setHeader(getHeader());
		synchronized (rootNode) {
			printNode(rootNode, 0, false);
		}
		setFooter((PrintBand) getFooterBand());
	}

	/**
	 * Does the real job of printing the node. This includes printing the given
	 * node information (e.g. formatting) and call the method to print all the
	 * children's information.<br>
	 * <br>
	 * 
	 * @param node
	 *            the node to be printed
	 * @param level
	 *            current nested level within the tree
	 * @param children
	 *            true when children are being inspected and not the root node
	 */
	private void printNode(BaseTreeItem node, int level, boolean children) {
		switch (node.getType()) {
		case 2:
			// Print the list of buddy nodes if any first
			Object[] buddies = ((ReadOnlyTreeItem) node).getRowHeaders();
			if (buddies != null) {
				for (int r = 0; r < buddies.length; r++) {
					if (buddies[r] instanceof TableModel) {
						TableModel model = (TableModel) buddies[r];
						TablePrintLayout table = new TablePrintLayout(model, this);
						configureTable(level, model, table);
					} 
					// Buddies which are table widgets
					else if (buddies[r] instanceof ExtendedTable) {
						ExtendedTable buddy = (ExtendedTable) buddies[r];
						TablePrintLayout table = new TablePrintLayout(buddy, this);
						configureTable(level, buddy.getModel(), table);
					}
					else {
						PrintStyle label = new PrintStyle(" ", this);
						label.setIndent(level * 6);
						label.setText(String.valueOf(buddies[r]));
						add(label);
					}
				}
			}
			break;
		case 1:
			// The starting node is printed after the row of its parent
			if (!children)
				add(createRow((NodeInfo) node.getParentItem(), level));
			// falls through
		case 0:
			NodeInfo info = (NodeInfo) node;
			if (info.getLabel().equals(labels[0]))
				level = level - 1;
			add(createRow(info, level));
			
			BaseTreeItem[] child = null;
			try {
				child = info.getChildren();
			} catch (UnsupportedOperationException e) {
				// Ignore the exception since there is no list of children to process
			}
			if (child != null) {
				for (int i = 0; i < child.length; i++) {
					if (i != 0 && !(child[i] instanceof ReadOnlyTreeItem)) {
						PrintStyle sep = new PrintStyle(" ", this);
						sep.setIndent(level * 6);
						add(sep);
					}
					printNode(child[i], level + 1, true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Method called on tables to configure their layout and add them to the
	 * printed document
	 * 
	 * @param level
	 *            level of the table to be printed within the tree
	 * @param model
	 *            the table model
	 * @param table
	 *            the table layout object
	 */
	private void configureTable(int level, TableModel model,
			TablePrintLayout table) {
		table.setIndent(level * 6);
		table.setShowGrid(false);

		// Show separator and header only when the first column has a name
		if ( (model.getColumnName(0) != null) && (
				!model.getColumnName(0).equals("") && 
				!model.getColumnName(0).equals(""))) {
			table.setShowSeparator(true);
			table.setHasHeader(true);
		}
		table.setPaddingBottom(2);
		table.setPaddingLeft(2);
		table.setPaddingRight(6);
		table.setPaddingTop(2);
		add(table);
	}

	/**
	 * Method called to create a new row of the table representing a node
	 * of the tree.
	 * 
	 * @param node
	 *            the node to be converted
	 * @param level
	 *            the level of the node within the tree
	 * @return a table with only one row
	 */
	private TablePrintLayout createRow(NodeInfo node, int level) {
		DefaultTableModel model = new DefaultTableModel(1, 5);

		if (node.getIcon() != null)
			model.setValueAt(node.getIcon(), 0, 0);

		if (node.getLabel().equals(labels[0]))
			model.setValueAt(" ", 0, 1);
		else
			model.setValueAt(node.getLabel(), 0, 1);

		model.setValueAt(labels[3], 0, 2);

		// Special image & label
		if (node.getStatusIcon() != null || node.getStatusText() != null) {
			model.setValueAt(node.getStatusText(), 0, 4);
			if (!node.isStatusIconHidden())
				model.setValueAt(node.getStatusIcon(), 0, 3);
		} else if (node.getStatus() == 2) {
			model.setValueAt(resources.getString(labels[1]), 0, 4);
			if (!node.isStatusIconHidden())
				model.setValueAt(resources.getImageIcon(labels[4]), 0, 3);
		} else if (node.getStatus() == 1) {
			model.setValueAt(resources.getString(labels[2]), 0, 4);
			if (!node.isStatusIconHidden())
				model.setValueAt(Icons.getDefaultStatusIcon(), 0, 3);
		}

		TablePrintLayout table = new TablePrintLayout(model, this);
		table.setIndent(level * 6);
		table.setShowGrid(false);
		table.setPaddingBottom(2);
		table.setPaddingLeft(2);
		table.setPaddingRight(6);
		table.setPaddingTop(2);
		return table;
	}

	/**
	 * Returns the footer band context for the printable context.
	 * 
	 * @return the footer band context for the printable context
	 */
	public PrintContext getFooterBand() {
		return layout.getBand(1);
	}


	/**
	 * Method called to return the style of the context
	 * 
	 * @return the alignment of the text
	 * @see com.nokia.em.poseidon.frameworks.print.PrintOptions#getAlignment()
	 */
	@Override
	public PrintStyle.PrintStyleKind getAlignment() {
		return alignment;
	}
	

	/**
	 * Method called to return the title of the tree
	 * @return the title of the tree
	 * 
	 * @see com.nokia.em.poseidon.frameworks.print.PrintOptions#getTitle()
	 */
	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Decodes an encoded string constant
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 100;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 54;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		labels = new String[5];
		labels[0] = decode("");
		labels[1] = decode("");
		labels[2] = decode("");
		labels[3] = decode("");
		labels[4] = decode("");
		fontName = LafRegistrar.getUserTextFont().getName();
		font = new Font(fontName, Font.PLAIN, 9);
	}
	
	
}// class TreeViewPrinter
