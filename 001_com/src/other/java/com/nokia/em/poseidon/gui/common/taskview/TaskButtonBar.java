/*
 * Holds a row of AbstractButtons in a BasePanel laid out by ButtonLayout, with methods to add,
 * insert, remove and look up buttons by position, text, getter result or icon. Both constructors
 * go through initButtons, which sets the layout, border and a client property before adding any
 * buttons. Lookups call getComponents() each time, so they see the panel's current children.
 * Getter names and layout constraints come from the STRINGS table, filled once when the class
 * loads. Each loop reads the shared TaskViewFlags.flag and stops after its first element when that
 * flag is true.
 */
package com.nokia.em.poseidon.gui.common.taskview;

import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.layout.ButtonLayout;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.Icon;

public class TaskButtonBar extends BasePanel
{
    public TaskButtonBar()
    {
        // An empty array gives a bar with the layout and border set but no buttons.
        this(new AbstractButton[0]);
    }

    public TaskButtonBar(AbstractButton aabuttons[])
    {
        initButtons(aabuttons);
    }

    public void addAllButtons(AbstractButton aabuttons[])
    {
        // The flag is read once, so a change during the loop has no effect on it.
        boolean flag = TaskViewFlags.flag;
        for(int i = 0; i < aabuttons.length; i++)
        {
            add(aabuttons[i]);
            if(flag)
                break;
        }

    }

    public void addButton(AbstractButton button)
    {
        add(button);
    }

    public void addButtonAt(AbstractButton button, int i)
    {
        add(button, i);
    }

    public void addButtonWithConstraint(AbstractButton button)
    {
        // The constraint string is passed to the panel's add method and interpreted by
        // ButtonLayout.
        add(button, STRINGS[2]);
    }

    public void addButtonWithConstraintAt(AbstractButton button, int i)
    {
        add(button, STRINGS[5], i);
    }

    public void removeButtonAt(int i)
    {
        remove(i);
    }

    public void removeButtonByText(String s)
    {
        boolean flag = TaskViewFlags.flag;
    	Component acomponent[] = getComponents();
        for(int i = 0; i < acomponent.length; i++)
        {
            // Every child is cast to AbstractButton, so a child of another type throws here.
            if(((AbstractButton)acomponent[i]).getText().equals(s))
            {
                remove(acomponent[i]);
                // Only the first button whose text matches is removed.
                break;
            }
            if(flag)
                break;
        }

    }

    public void removeButton(AbstractButton button)
    {
        remove(button);
    }

    public void clearButtons()
    {
        removeAll();
    }

    public AbstractButton getButton(int i)
    {
    	Component acomponent[] = getComponents();
        // An out-of-range index returns null: with three buttons, index 3 gives null, not an
        // exception.
        if(i >= 0 && i <= acomponent.length - 1)
            return (AbstractButton)acomponent[i];
        else
            return null;
    }

    public AbstractButton findButtonByString(String s)
    {
        return findButton(STRINGS[0], s);
    }

    public AbstractButton findButtonByOtherString(String s)
    {
        return findButton(STRINGS[3], s);
    }

    public AbstractButton findButtonByIcon(Icon icon)
    {
        return findButton(STRINGS[4], icon);
    }

    /**
     * Returns the first button whose no-argument getter with the given name returns a value
     * equal to the given object, or <code>null</code>.
     */
    private AbstractButton findButton(String s, Object obj)
    {
        boolean flag = TaskViewFlags.flag;
    	Component acomponent[] = getComponents();
        for(int i = 0; i < acomponent.length; i++)
        {
            try
            {
                AbstractButton abstractbutton = (AbstractButton)acomponent[i];
                // Passing null parameter types selects the no-argument method with that name.
                Method method = abstractbutton.getClass().getMethod(s, (Class[])null);
                Object obj1 = method.invoke(abstractbutton, (Object[])null);
                if(obj.equals(obj1))
                    return abstractbutton;
            }
            catch(Exception exception)
            {
                // Any failure, such as a missing getter or a null obj, ends the whole search with
                // null instead of trying the rest of the children.
                return null;
            }
            if(flag)
                break;
        }

        return null;
    }

    private void initButtons(AbstractButton aabuttons[])
    {
        boolean flag = TaskViewFlags.flag;
        setLayout(new ButtonLayout());
        setBorder(WidgetBorders.createBorder());
        // The client property is set before the buttons are added.
        putClientProperty(STRINGS[1], WidgetConstants.BUTTON_BAR_PROPERTY);
        for(int i = 0; i < aabuttons.length; i++)
        {
            add(aabuttons[i]);
            if(flag)
                break;
        }

    }
    private static final String STRINGS[];
    // Decodes the XOR-encoded string table.
    static
    {
    	String[] __s = new String[6];
		// __v records which slot the next decoded string fills: -1 fills slot 0, each later case
		// fills the next slot and advances, and case 4 fills the last of the six slots and leaves
		// the loop.
		int __v = -1;
		char[] __a = "".toCharArray();
		decode:
		while (true) {
			int i=0;
			do {
				char c=__a[i];
				switch(i%5){
					case 0: c^=71;
					break;
					case 1: c^=118;
					break;
					case 2: c^=93;
					break;
					case 3: c^=83;
					break;
					default: c^=60;
					break;
				}
				__a[i]=c;
			} while (++i<__a.length);
			// Interning makes each table entry the canonical instance of its text.
			String s = (new String(__a)).intern();
			switch(__v) {
				case 0:
					__s[1] = s;
					__a = "".toCharArray();
					__v = 1;
					break;
				case 1:
					__s[2] = s;
					__a = "".toCharArray();
					__v = 2;
					break;
				case 2:
					__s[3] = s;
					__a = "".toCharArray();
					__v = 3;
					break;
				case 3:
					__s[4] = s;
					__a = "".toCharArray();
					__v = 4;
					break;
				case 4:
					__s[5] = s;
					break decode;
				default:
					__s[0] = s;
					__a = "".toCharArray();
					__v = 0;
					break;
			}
		}
		STRINGS = __s;

    }
}
