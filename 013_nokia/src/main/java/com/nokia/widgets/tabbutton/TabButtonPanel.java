/*
 * Lays out JToggleButtons edge to edge in a GapLayout with zero gaps and zero margin. It keeps
 * them in a list in insertion order and, when grouped, in a ButtonGroup, so at most one is
 * selected at a time. Adding or removing a button sets client properties on the buttons at the
 * ends of the row, with keys and values from the static strings table. The list must match the
 * panel's children, so addButton and removeButton update the list, the group and the container
 * together.
 */
package com.nokia.widgets.tabbutton;

import com.nokia.widgets.layout.GapLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel
{

    /**
     * Buttons in the order they were added. Because add() appends to the container, list order
     * matches the child order that isNextHovered and the edge-marking methods rely on.
     */
    private List<JToggleButton> buttons;
    /**
     * Holds buttons only while grouped is true, and removeButton checks the same flag, so
     * membership stays consistent.
     */
    private ButtonGroup buttonGroup;
    /**
     * Static, so every panel shares it; most methods read it once into a local flag.
     */
    public static boolean reversed;
    /**
     * Private and set only in the two-argument constructor, before any button is added, so every
     * button in a panel gets the same grouping treatment.
     */
    private boolean grouped = true;

    public TabButtonPanel()
    {
        super();
        boolean flag = reversed;
        // Zero gaps and margin make neighbouring buttons touch.
        GapLayout gaplayout = new GapLayout();
        gaplayout.setHorizontalGap(0);
        gaplayout.setVerticalGap(0);
        gaplayout.setMargin(0);
        setLayout(gaplayout);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if (flag)
            com.nokia.laf.NokiaLookAndFeel.abortFlag++;
    }

    public TabButtonPanel(List<JToggleButton> list)
    {
        this();
        addButtons(list);
    }

    public TabButtonPanel(List<JToggleButton> list, boolean flag)
    {
        this();
        // Set before addButtons so the initial buttons honour it; this() adds no buttons.
        grouped = flag;
        addButtons(list);
    }

    /**
     * The first button only gets the strings[8] property. A later button first has markEdges tag
     * the current last button, then receives the strings[6] property itself. For example, adding
     * A, B and C in turn: A gets strings[8]; adding B runs markEdges with size 1, which tags A;
     * adding C runs markEdges with size 2, which tags B.
     */
    public void addButton(JToggleButton jtogglebutton)
    {
        String as[] = strings;
        boolean flag = reversed;
        if (buttons.isEmpty())
        {
            jtogglebutton.putClientProperty(as[8], as[7]);
            if (flag)
            {
                markEdges();
                jtogglebutton.putClientProperty(as[6], as[9]);
            }
        } else
        {
            markEdges();
            jtogglebutton.putClientProperty(as[6], as[9]);
        }
        // The list, the group and the container are updated together so that removeButton can undo
        // all three.
        buttons.add(jtogglebutton);
        if (grouped)
            buttonGroup.add(jtogglebutton);
        add(jtogglebutton);
        if (com.nokia.laf.NokiaLookAndFeel.abortFlag != 0)
            reversed = !flag;
    }

    public void addButtons(List<JToggleButton> list)
    {
        boolean flag = reversed;
        Iterator<JToggleButton> iterator = list.iterator();
        // With the flag set, the first element is taken without checking hasNext()
        boolean flag1 = flag;
        while (flag1 || iterator.hasNext())
        {
            addButton(iterator.next());
            flag1 = false;
        }
    }

    /**
     * Runs before the new button is appended, so the "last" button is the current last one. With
     * exactly one button it tags that button under the strings[10] key; otherwise the last button
     * gets the strings[13] key. It expects at least one button, because buttons.get throws on an
     * empty list.
     */
    private void markEdges()
    {
        String as[] = strings;
        if (buttons.size() == 1)
        {
            buttons.get(0).putClientProperty(as[10], as[12]);
            if (!reversed)
                return;
        }
        buttons.get(buttons.size() - 1).putClientProperty(as[13], as[11]);
    }

    /**
     * Removing a button that is not in the panel leaves the list as it is, but
     * markEdgesAfterRemove still re-tags the remaining end buttons.
     */
    public void removeButton(JToggleButton jtogglebutton)
    {
        remove(jtogglebutton);
        if (grouped)
            buttonGroup.remove(jtogglebutton);
        buttons.remove(jtogglebutton);
        markEdgesAfterRemove();
    }

    public void removeButtons(List<JToggleButton> list)
    {
        boolean flag = reversed;
        Iterator<JToggleButton> iterator = list.iterator();
        boolean flag1 = flag;
        while (flag1 || iterator.hasNext())
        {
            removeButton(iterator.next());
            flag1 = false;
        }
    }

    /**
     * After a removal it re-tags the ends: nothing happens on an empty list; a single remaining
     * button gets strings[3]; otherwise the first button gets strings[1] and the last gets
     * strings[2].
     */
    private void markEdgesAfterRemove()
    {
        String as[] = strings;
        if (buttons.isEmpty())
            return;
        if (buttons.size() == 1)
        {
            buttons.get(0).putClientProperty(as[3], as[0]);
            if (!reversed)
                return;
        }
        buttons.get(0).putClientProperty(as[1], as[5]);
        buttons.get(buttons.size() - 1).putClientProperty(as[2], as[4]);
    }

    /**
     * Stores s under the strings[14] key on the buttons present now; buttons added later don't get
     * it.
     */
    public void setSizeVariant(String s)
    {
        boolean flag = reversed;
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean flag1 = flag;
        while (flag1 || iterator.hasNext())
        {
            iterator.next().putClientProperty(strings[14], s);
            flag1 = false;
        }
    }

    /**
     * Only forwards to the buttons; super.setEnabled is not called, so the panel's own enabled
     * state stays unchanged.
     */
    @Override
    public void setEnabled(boolean flag)
    {
        boolean flag1 = reversed;
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean flag2 = flag1;
        while (flag2 || iterator.hasNext())
        {
            iterator.next().setEnabled(flag);
            flag2 = false;
        }
    }

    /**
     * Returns true when the given button is in the list, is not the last one, and the button right
     * after it reports rollover on its model. A button that is not in the list gives false.
     */
    public boolean isNextHovered(JToggleButton jtogglebutton)
    {
        boolean flag = reversed;
        Iterator<JToggleButton> iterator = buttons.iterator();
        boolean flag1 = flag;
        while (flag1 || iterator.hasNext())
        {
            JToggleButton jtogglebutton1 = iterator.next();
            int i = buttons.indexOf(jtogglebutton1);
            if (jtogglebutton == jtogglebutton1 && i != buttons.size() - 1 && buttons.get(i + 1).getModel().isRollover())
                return true;
            flag1 = false;
        }
        return false;
    }

    /**
     * Filled once by the static block; callers index it by fixed positions.
     */
    private static final String strings[];

    static 
    {
        String as[] = new String[15];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        as[4] = decode("");
        as[5] = decode("");
        as[6] = decode("");
        as[7] = decode("");
        as[8] = decode("");
        as[9] = decode("");
        as[10] = decode("");
        as[11] = decode("");
        as[12] = decode("");
        as[13] = decode("");
        as[14] = decode("");
        strings = as;
    }

    // Constants are stored XOR-masked with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 7;
                break;

            case 1:
                key = 24;
                break;

            case 2:
                key = 58;
                break;

            case 3:
                key = 96;
                break;

            default:
                key = 104;
                break;
            }
            // XOR is its own inverse, so this one routine both masks and unmasks a value.
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interned, so equal decoded constants share one String instance.
        return (new String(ac)).intern();
    }
}
