package com.nokia.em.poseidon.gui.treeview;

import javax.swing.Icon;

public class TreeItem extends TreeNode2
{
    private int type2;

    private String label;

    private boolean selected;

    private Icon icon;

    private boolean checkable;

    private boolean selectable;

    private TreeExporter listener;

    private ExportFormat renderer;

    private ExportWriter editor;

    private Icon secondaryIcon;

    public static final int TYPE_LEAF = 0;

    public static final int TYPE_GROUP2 = 1;

    public static final int TYPE_CHECKBOX = 2;

    public static final int TYPE_SEPARATOR = 3;

    public static final int TYPE_HEADER = 4;

    private static final String PROPERTY_NAME = decode("");

    public static final String LOG_MESSAGE = decode("");

    /**
     * Decodes an encoded string constant.
     * 
     * @param text encoded text
     * @return decoded and interned text
     */
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 51;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 29;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * @param name
     * @param expandByDefault
     * @param tag
     * @param icon
     */
    public TreeItem(String name, boolean expandByDefault, int tag, Icon icon)
    {
        super(name, expandByDefault, tag);
        this.icon = null;
        checkable = false;
        selectable = false;

        this.icon = icon;

    }

    /**
     * Release the object's listeners and icons.
     */
    @Override
    public void release()
    {
        listener = null;
        renderer = null;
        editor = null;
        secondaryIcon = null;
        icon = null;
        super.release();
    }

    /**
     * @return icon
     */
    public Icon getIcon()
    {
        return icon;
    }

    /**
     * @param icon
     */
    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    /**
     * @param selected
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * @param checkable
     */
    public void setCheckable(boolean checkable)
    {
        this.checkable = checkable;
    }

    /**
     * @param selectable
     */
    public void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    /**
     * @return true if node is checkable, false otherwise
     */
    public boolean isCheckable()
    {
        return checkable;
    }

    /**
     * @return true if node is selectable, false otherwise
     */
    public boolean isSelectable()
    {
        return selectable;
    }

    /**
     * @param tag
     * @param label
     * @param secondaryIcon
     */
    public void setNodeData(int tag, String label, Icon secondaryIcon)
    {
        setNodeDataSelected(tag, label, secondaryIcon, false);
    }

    /**
     * @param tag
     * @param label
     * @param secondaryIcon
     * @param slctd
     */
    public void setNodeDataSelected(int tag, String label, Icon secondaryIcon, boolean slctd)
    {
        type2 = tag;
        this.label = label;
        this.secondaryIcon = secondaryIcon;
        this.selected = slctd;

        firePropertyChange(PROPERTY_NAME, Integer.valueOf(type2));
    }

    /**
     * 
     * @return type
     */
    public int getType2()
    {
        return type2;
    }

    /**
     * @return label
     */
    public String getLabel()
    {
        if (type2 == TYPE_GROUP2 || type2 == TYPE_CHECKBOX || type2 == TYPE_HEADER)
        {
            return label;
        }
        else
        {
            return null;
        }
    }

    /**
     * @return secondaryIcon
     */
    public Icon getSecondaryIcon()
    {
        if (type2 == TYPE_GROUP2 || type2 == TYPE_CHECKBOX || type2 == TYPE_HEADER)
        {
            return secondaryIcon;
        }
        else
        {
            return null;
        }
    }

    /**
     * @return selected
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Set renderer
     * 
     * @param renderer
     */
    public void setRenderer(ExportFormat renderer)
    {
        this.renderer = renderer;
    }

    /**
     * set editor
     * 
     * @param editor
     */
    public void setEditor(ExportWriter editor)
    {
        this.editor = editor;
    }

    /**
     * @return renderer
     */
    public ExportFormat getRenderer()
    {
        return renderer;
    }

    /**
     * @return editor
     */
    public ExportWriter getEditor()
    {
        return editor;
    }

    /**
     * Store the listener to be treeexport listener
     * 
     * @param listener
     */
    public void setListener(TreeExporter listener)
    {
        this.listener = listener;
    }

    /**
     * Get the treeexport listener
     * 
     * @return listener
     */
    public TreeExporter getListener()
    {
        return listener;
    }

    /**
     * Returns the node name and label.
     */
    @Override
    public String[] getTextValues()
    {
        return new String[] { name, label, };
    }
}
