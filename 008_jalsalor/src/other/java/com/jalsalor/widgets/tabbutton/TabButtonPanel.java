/*
 * Lays out a row of toggle buttons with no gaps between them. The first button is tagged with one
 * client property, and later buttons with others, all keyed by entries of strings. When grouped is
 * true, the buttons also share one ButtonGroup, so selecting one deselects the rest. The buttons
 * list keeps their order. Adding or removing a button keeps the panel children, the group and the
 * list in step, and edge properties are set again after each change. The static toggleCount and
 * GlobalFlags.toggleState are shared by every panel. When toggleCount is nonzero, the loops stop
 * after their first button and the edge methods take their longer branch.
 */
package com.jalsalor.widgets.tabbutton;

import com.jalsalor.widgets.GlobalFlags;
import com.jalsalor.widgets.layout.SpacingLayout;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel
{
    /**
     * Order of the buttons: index 0 is the first edge and the last index is the last edge.
     */
    private List<JToggleButton> buttons;
    private ButtonGroup buttonGroup;
    /**
     * Read by addButton and removeButton, so it must be set before buttons are added; the
     * two-argument constructor does this.
     */
    private boolean grouped = true;
    
    /**
     * Static, so shared by all panels; addButton raises it while GlobalFlags.toggleState is true,
     * and most methods branch on whether it is zero.
     */
    public static int toggleCount;

    
    public TabButtonPanel(final List<JToggleButton> mButtons)
    {
        // this() must run first, since it creates the layout, list and group that addButtons uses.
        this();
        addButtons(mButtons);
    }
    
    
    public TabButtonPanel(final List<JToggleButton> mButtons, final boolean mGrouped)
    {
        this();
        grouped = mGrouped;
        addButtons(mButtons);
    }
    
    
    public TabButtonPanel()
    {
        super();
        // All gaps are zero so the buttons touch and form one strip.
        final SpacingLayout sl = new SpacingLayout();
        sl.setHorizontalGap(0);
        sl.setVerticalGap(0);
        sl.setEdgeGap(0);
        this.setLayout(sl);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        // While toggleCount is nonzero, each new panel flips the shared GlobalFlags.toggleState.
        if (toggleCount != 0)
        {
            GlobalFlags.toggleState = !GlobalFlags.toggleState;
        }
    }
    
    
    public void addButton(final JToggleButton btn)
    {
        // The first button only gets the first-edge pair while toggleCount is zero. A later button
        // first has the current last button restyled, then gets its own pair.
        if (this.buttons.isEmpty())
        {
            btn.putClientProperty(strings[7], strings[6]);
            if (toggleCount != 0)
            {
                this.updateEdgeStyles();
                btn.putClientProperty(strings[9], strings[8]);
            }
        }
        else
        {
            this.updateEdgeStyles();
            btn.putClientProperty(strings[9], strings[8]); 
        }
        // Appended only after styling, so updateEdgeStyles still sees the previous last button at
        // the end of the list.
        buttons.add(btn);
        if (grouped)
        {
            buttonGroup.add(btn);
        }
        this.add(btn);
        if (GlobalFlags.toggleState)
        {
            toggleCount = toggleCount + 1;
        }
    }
    
    public void addButtons(final List<JToggleButton> mButtons)
    {
        // toggleCount is read once before the loop; if it was nonzero, only the first button in
        // mButtons is added.
        final int count = toggleCount;
        for (final JToggleButton button : mButtons)
        {
            this.addButton(button);
            if (count != 0)
            {
                break;
            }
        }
    }
    
    private void updateEdgeStyles()
    {
        // Runs before the new button is appended. A single existing button gets one pair and, with
        // toggleCount zero, nothing more. Otherwise the current last button gets another pair; for
        // example, adding a third button re-tags the second.
        if (buttons.size() == 1)
        {
            buttons.get(0).putClientProperty(strings[12], strings[10]);
            if (toggleCount == 0)
            {
                return;
            }
        }
        buttons.get(buttons.size() - 1).putClientProperty(strings[13], strings[11]);
    }
    
    public void removeButton(final JToggleButton btn)
    {
        // The button is taken out of the panel, the group and the list, and then edges are set
        // again from the remaining order.
        this.remove(btn);
        if (grouped)
        {
            buttonGroup.remove(btn);
        }
        buttons.remove(btn);
        this.refreshEdgeStyles();
    }
    
    public void removeButtons(final List<JToggleButton> buttons)
    {
        // As in addButtons, a nonzero toggleCount read before the loop limits removal to the first
        // listed button.
        final int count = toggleCount;
        for (final JToggleButton button : buttons)
        {
            this.removeButton(button);
            if (count != 0)
            {
                break;
            }
        }
    }
    
    private void refreshEdgeStyles()
    {
        // An empty list has no edges to set.
        if (buttons.isEmpty())
        {
            return;
        }
        // A lone button gets one pair and, with toggleCount zero, stops there. Otherwise the first
        // and last buttons get their pairs; for example, after removing the last of three, indexes
        // 0 and 1 are re-tagged.
        if (buttons.size() == 1)
        {
            buttons.get(0).putClientProperty(strings[2], strings[5]);
            if (toggleCount == 0)
            {
                return;
            }
        }
        buttons.get(0).putClientProperty(strings[4], strings[0]);
        buttons.get(buttons.size() - 1).putClientProperty(strings[3], strings[1]);
    }
    
    public void setSizeVariant(final String sizeVariant)
    {
        // Sets the same size property on each button in order, only the first when toggleCount is
        // nonzero.
        for (final JToggleButton button : buttons)
        {
            button.putClientProperty(strings[14], sizeVariant);
            if (toggleCount != 0)
            {
                break;
            }
        }
    }
    
    @Override
    public void setEnabled(final boolean enabled)
    {
        // Passes the flag to the buttons in order, stopping after the first when toggleCount is
        // nonzero.
        for (final JToggleButton button : buttons)
        {
            button.setEnabled(enabled);
            if (toggleCount != 0)
            {
                break;
            }
        }
    }
    
    public boolean isNextHovered(final JToggleButton toggleButton)
    {
        // True only when toggleButton has a following button whose model reports rollover, so the
        // last button never qualifies. indexOf returns the first matching position.
        for (final JToggleButton button : buttons)
        {
            final int buttonIndex = buttons.indexOf(button);
            if ((toggleButton == button) && (buttonIndex != buttons.size() - 1) &&
                buttons.get(buttonIndex + 1).getModel().isRollover())
            {
                return true;
            }
            if (toggleCount != 0)
            {
                break;
            }
        }
        return false;
    }
    
    /**
     * Decodes a string stored XOR-encoded with a rotating five-value key.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 56;
                    break;
            }
            // Each character is XORed with a key chosen by its index mod 5.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Client-property keys and values used above by index, built once at class load.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
}
