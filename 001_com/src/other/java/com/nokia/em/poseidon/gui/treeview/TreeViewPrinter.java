/*
 * Builds a printable report of a tree. The constructor stores the root, title and date format,
 * sets a fixed default font and creates one PrintDocumentBuilder over this instance, which then
 * makes both header and footer. buildDocument sets the header, walks the tree from the root while
 * holding the root's monitor, and appends the footer last. During the walk each item becomes a
 * one-row table and each row node becomes tables or text lines, chosen by the node's getType code
 * (0 and 1 for items, 2 for rows, anything else adds nothing). Every element is indented by level
 * times 6.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.print.CompositeElement;
import com.nokia.em.poseidon.frameworks.print.PageNumberElement;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintDocumentBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintElement;
import com.nokia.em.poseidon.frameworks.print.ReportSource;
import com.nokia.em.poseidon.frameworks.print.TableElement;
import com.nokia.laf.LafDefaults;
import com.nokia.widgets.table.Table;

import java.awt.Font;
import java.text.DateFormat;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Report for tree view.
 */
public class TreeViewPrinter extends PrintDocument implements ReportSource
{
    /** Data used when printing. */
    private TreeNode2 root;
    protected CompositeElement headerSection;
    protected CompositeElement footerSection;
    protected ResourceNode strings;
    protected String title;
    protected DateFormat dateFormat;
    private PrintDocumentBuilder printJob;
    /**
     * Returned by getAlignment; no shown code changes it, so it stays CENTER.
     */
    private PageNumberElement.Alignment alignment = PageNumberElement.Alignment.CENTER;

    /**
     * Compared with item labels: a match with labels[0] blanks the printed label in
     * createNodeTable, and a match with labels[1] makes printNode print the item one level
     * shallower.
     */
    private static final String[] labels;
    static
    {
        labels = new String[]
                { decode(""), decode("") };
    }

    /**
     * Computed once at class load from the look-and-feel user text font; every report uses this
     * 9-point plain font as its default.
     */
    static final String fontName = LafDefaults.getUserTextFont().getName();
    final static int fontSize = 9;
    final static Font font = new Font(fontName, Font.PLAIN, fontSize);

    /**
     * Creates a new instance of TreeViewPrinter
     * 
     * @param node
     *            root node of the tree to print
     * @param title
     *            title of the report
     * @param dateFormat
     *            date format of the report
     */
    public TreeViewPrinter(TreeNode2 node, String title, DateFormat dateFormat)
    {
        // getClass() is the runtime class, so a subclass looks up its own resources.
        strings = TranslatorFactory.getInstance().getResources(getClass());
        this.title = title;
        this.root = node;
        this.dateFormat = dateFormat;
        setDefaultFont(font);
        // Built last, once the fields are set, because the builder is handed this instance.
        printJob = new PrintDocumentBuilder(this);
    }

    /**
     * Restores a string stored in encoded form.
     */
    private static String decode(String encoded)
    {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void buildDocument()
    {
        printTree();
    }

    @Override
    public CompositeElement createHeader()
    {
        return printJob.build();
    }

    private void printTree()
    {
        // The header is set before any body element is added, and the footer is appended after the
        // whole walk, so it follows every node.
        CompositeElement compositeElement = createHeader();
        setHeader(compositeElement);

        synchronized (root)
        {
            // The walk starts at level 0 with isLeaf false. Only this first call can print a
            // type-1 node's parent, because recursive calls pass true.
            printNode(root, 0, false);
        }

        // Footer
        addElement((PrintElement) createFooter());
    }

    /**
     * Order of printing corresponds to order of nodes in TreeModel.
     * 
     * @param node
     * @param level
     * @param isLeaf
     */
    private void printNode(TreeNode2 node, int level, boolean isLeaf)
    {
        TableModel tableModel;
        TableElement tableElement;
        PageNumberElement textElement;
        TreeItem item;
        switch (node.getType())
        {
            case 1:
                try {
	                if (!isLeaf)
	                {
	                    // The parent is printed at the same level as the node itself. Example: a
	                    // type-1 root whose parent is P gives P's row at indent 0, then the root's
	                    // row at indent 0.
	                    addElement(createNodeTable((TreeItem) node.getParent(), level));
	                }
                }
                catch (UnsupportedOperationException uoe)
                {
                    throw (uoe);
                }
                // falls through: the node itself is printed as in case 0
            case 0:
                item = (TreeItem) node;
                try
                {
                    if (item.getLabel().equals(labels[1]))
                    {
                        // The item and its whole subtree move up one step. Example: at level 2 the
                        // item prints at indent 6 and its children at level 2, indent 12, instead
                        // of 12 and 18.
                        level--;
                    }
                }
                catch (UnsupportedOperationException uoe)
                {
                    throw (uoe);
                }

                addElement(createNodeTable(item, level));
                TreeNode2[] children = null;
                try
                {
                    children = item.getChildren();
                }
                catch (UnsupportedOperationException uoe)
                {
                    // treated as a node without children
                }
                // With no children, only the item's own row is printed.
                if (children == null)
                    return;
                for (int i = 0; i < children.length; i++)
                {
                    try
                    {
                        // A spacer line goes before every child except the first, unless the child
                        // is a row node. It is indented at the parent's level, so three item
                        // children get two spacers.
                        if (i != 0 && !(children[i] instanceof TreeRowBase))
                        {
                            textElement = new PageNumberElement(" ", this);
                            textElement.setIndent(level * 6);
                            addElement(textElement);
                        }
                    }
                    catch (UnsupportedOperationException uoe)
                    {
                        throw (uoe);
                    }
                    // Children go one level deeper and pass isLeaf true, so a type-1 child never
                    // prints its parent again.
                    printNode(children[i], level + 1, true);
                }
                break;
            case 2:
                // Row entries print at the row node's own level, not one deeper.
                TreeRowBase row = (TreeRowBase) node;
                Object[] rows = row.getRows();
                if (rows != null)
                {
                    for (int i = 0; i < rows.length; i++)
                    {
                        try
                        {
                            if (rows[i] instanceof TableModel)
                            {
                                tableModel = (TableModel) rows[i];
                                tableElement = new TableElement(tableModel, this);
                                printTable(level, tableModel, tableElement);
                            }
                            else if (rows[i] instanceof Table)
                            {
                                Table table = (Table) rows[i];
                                tableElement = new TableElement(table, this);
                                // The element is built from the widget, while the header decision
                                // uses the widget's model.
                                printTable(level, table.getModel(), tableElement);
                            }
                            else
                            {
                            	textElement = new PageNumberElement(" ", this);
                                textElement.setIndent(level * 6);
                                // Concatenation turns any other entry into text, so a null entry
                                // prints as "null".
                                textElement.setText(rows[i] + "");
                                addElement(textElement);
                            }

                        }

                        catch (UnsupportedOperationException uoe)
                        {

                            throw (uoe);
                        }
                    }
                }
                break;
            default:
        }
    }

    private void printTable(int level, TableModel tableModel, TableElement tableElement)
    {
        try
        {
            // The header row and separator are switched on only when column 0 has a name that is
            // neither null nor empty; otherwise the table prints without a header.
            tableElement.setIndent(level * 6);
            tableElement.setGridVisible(false);
            if ((tableModel.getColumnName(0)==null) || (("").equals((tableModel.getColumnName(0)))))
            {
            	
            }
            else if (("").equals((tableModel.getColumnName(0)))) {
            }
            else
            {
                tableElement.setHeaderSeparator(true);
                tableElement.setHeaderRowShown(true);
            }
        }
        catch (UnsupportedOperationException uoe)
        {
            throw (uoe);
        }
        // Same padding as createNodeTable: 2 on top, bottom and left and 6 on the right, so node
        // rows and data tables line up.
        tableElement.setPaddingBottom(2);
        tableElement.setPaddingLeft(2);
        tableElement.setPaddingRight(6);
        tableElement.setPaddingTop(2);
        addElement(tableElement);
    }

    private TableElement createNodeTable(TreeItem item, int level)
    {
        // One row, five columns. Column 0 gets the icon when there is one and column 1 gets the
        // label; the other three stay empty.
        DefaultTableModel model = new DefaultTableModel(1, 5);
        try
        {
            if (item.getIcon() != null)
            {
                model.setValueAt(item.getIcon(), 0, 0);
            }
        }
        catch (UnsupportedOperationException uoe)
        {
            throw (uoe);
        }
        try
        {
            if (item.getLabel().equals(labels[0]))
                model.setValueAt(" ", 0, 1);
            else
                model.setValueAt(item.getLabel(), 0, 1);
        }
        catch (UnsupportedOperationException uoe)
        {
            throw (uoe);
        }

        TableElement tableElement = new TableElement(model, this);
        tableElement.setIndent(level * 6);
        tableElement.setGridVisible(false);
        tableElement.setPaddingBottom(2);
        tableElement.setPaddingLeft(2);
        tableElement.setPaddingRight(6);
        tableElement.setPaddingTop(2);
        return tableElement;
    }

    public CompositeElement createFooter()
    {
        // The footer comes from the same builder as the header, preceded by one leading line.
        return printJob.buildWithLeadingLines(1);
    }

    @Override
    public String getTitle()
    {
        // Returns the title given to the constructor, as required by ReportSource.
        return title;
    }


    @Override
    public PageNumberElement.Alignment getAlignment()
    {
        return alignment;
    }

}
