/*
 * Lays out a row of toggle buttons with zero gap so they read as one compound control, and tags
 * each button with client properties whose keys and values come from the static string table to
 * mark its place in the row. Buttons enter through addButton, which records each one in the
 * buttons list, optionally in one ButtonGroup, and as a panel child; removeButton reverses those
 * three steps and then re-tags the first and last buttons. The list order is the row order, and
 * both the position markers and isFollowedByRollover rely on it. The static buttonCount and
 * GlobalFlags.switched are shared by every panel and change how many buttons some loops visit.
 */
package com.nokia.widgets.tabbutton;

import com.nokia.widgets.layout.LineLayout;
import com.nokia.widgets.GlobalFlags;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * SegmentedButton
 * <p>
 * Panel that places toggle buttons side by side to form one compound button
 * (e.g. tab button, segmented button).
 */
public class SegmentedButtonPanel extends JPanel 
{

    /**
     * Buttons in the order they were added; index 0 is the first segment and the last index the
     * newest, which the marker updates and the rollover check depend on.
     */
    private List<JToggleButton> buttons;

    /**
     * When true, every added button also joins buttonGroup, so selecting one deselects the others;
     * the two-argument constructor sets it before any button is added.
     */
    private boolean grouped = true;

    /**
     * Holds buttons only while grouped is set; removeButton takes them out again under the same
     * condition.
     */
    private ButtonGroup buttonGroup;
    
	/**
	 * Shared by all panels and read at the start of most methods; addButton increments it whenever
	 * GlobalFlags.switched is set.
	 */
	public static int buttonCount;

    /**
     * Client property keys and values read by fixed index, filled once by the static block; for
     * example, slot 0 is the key under which setSizeVariant stores the size.
     */
    private static final String[] strings;

    // decodes the client property keys and values
    static
    {
        // Builds the 15-entry table one slot per pass of the decode loop: current names the pass,
        // the inner loop XORs each character with a key picked by its position modulo 5, and the
        // result is interned and stored at index.
        String[] decoded = new String[15];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true)
        {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    char[] work = buffer;
                    int at = pos;
                    while (true)
                    {
                        char ch = work[at];
                        int key;
                        // The key repeats every five characters, so positions 0 and 5 use the same
                        // key.
                        switch (pos % 5)
                        {
                            case 0:
                                key = 84;
                                break;
                            case 1:
                                key = 56;
                                break;
                            case 2:
                                key = 36;
                                break;
                            case 3:
                                key = 33;
                                break;
                            default:
                                key = 66;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0)
                        {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    phase = 1;
                    continue;
                }
                if ((end = end) <= pos)
                {
                    String value = new String(buffer).intern();
                    int last = end;
                    // Each case stores the finished value, moves index to the next slot and sets
                    // next for the following pass. The default case runs first because next starts
                    // at -1, and it fills slot 0; case 0 fills slot 1, and so on. Case 13 fills
                    // slot 14 and publishes the array to strings.
                    switch (current)
                    {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public SegmentedButtonPanel() 
    {
        // buttonCount is sampled before setup, and a nonzero value flips the global switched flag
        // at the end.
        int state = buttonCount;
        
    	// Alignment, gap and sizing are all set to 0 so the buttons sit flush against each other.
    	LineLayout layout = new LineLayout();
        layout.setAlignment( 0 );
        layout.setGap( 0 );
        layout.setSizing( 0 );
        setLayout(layout);
        buttons = new ArrayList<JToggleButton>();
        buttonGroup = new ButtonGroup();
        if( state !=0 ) GlobalFlags.switched = !GlobalFlags.switched;
    }
    
    public SegmentedButtonPanel( List<JToggleButton> aButtons )
    {
        // Chains to the no-arg constructor so the layout, list and group exist before addButtons
        // uses them.
        this();
        
        addButtons(aButtons);
    }
    
    public SegmentedButtonPanel( List<JToggleButton> aButtons, boolean aGrouped)
    {
        this();
        // grouped must be set before addButtons runs, because addButton checks it for each button
        // to decide ButtonGroup membership.
        grouped = aGrouped;
        addButtons(aButtons);
    }
    
    /**
     * Add button components to panel
     * @param aButton Button to be added to existing components in panel
     */
    public void addButton( JToggleButton aButton )
    {
        int state = buttonCount;
    	// The first button gets the strings[13]/[14] pair. A later button first makes
    	// updateSegmentPositions re-tag the current last button, then takes the strings[12]/[11]
    	// pair itself. Example: when a third button is added, the second receives strings[1]/[2]
    	// and the third receives strings[12]/[11].
    	if (buttons.isEmpty())
        {
            aButton.putClientProperty( strings[13], strings[14] );
            
            if( state != 0 )
            {
	        	updateSegmentPositions();
	        	
	        	aButton.putClientProperty( strings[12], strings[11] );
            } 
        }
        else
        {
        	updateSegmentPositions();
        	
        	aButton.putClientProperty( strings[12], strings[11] );        	
        }
        
        // The list is appended only after the markers are set, so updateSegmentPositions above
        // still sees the previous last button.
        buttons.add( aButton );
        
        if (grouped) buttonGroup.add(aButton);
        // The panel child order follows the list order, and LineLayout places them in that
        // sequence.
        add(aButton);
        
		// While the global flag is set, each add increments the shared buttonCount, which changes
		// later calls on every panel.
		if( GlobalFlags.switched )
		{
			state++;
			buttonCount = state;
		}
    }

    public void addButtons( List<JToggleButton> aButtons )
    {
        int state = buttonCount;
    	// Buttons are added in list order, so the given list's order becomes the row order; when
    	// buttonCount was nonzero at entry, only the first button is added.
    	for (JToggleButton button : aButtons)
        {
            addButton(button);

			if( state != 0 ) break;
        }
    }
    
    /**
     * Update position marker for all components in the panel
     */
    private void updateSegmentPositions()
    {
        // Runs before the new button is appended. With exactly one button, that button gets
        // strings[3]/[4], and the method stops there when buttonCount is 0; otherwise the current
        // last button gets strings[1]/[2].
        if (buttons.size() == 1)
        {
            buttons.get( 0 ).putClientProperty( strings[3], strings[4] );

            if( buttonCount == 0 ) return;
        }
        buttons.get( buttons.size() - 1 ).putClientProperty( strings[1], strings[2] );
    }
    
    /**
     * Remove button component from panel
     * @param aButton A button component to be removed.
     */
    public void removeButton(JToggleButton aButton)
    {
        // Undoes addButton in three steps: panel child, group membership, then list entry. The
        // list must shrink before updateSegmentPositionsAfterRemoval so that the new first and
        // last buttons are re-tagged. A button that is not in the list leaves the list unchanged.
        remove(aButton);
        
        if (grouped) buttonGroup.remove(aButton);
        buttons.remove(aButton);
        
        updateSegmentPositionsAfterRemoval();
    }    
    
    public void removeButtons( List<JToggleButton> aButtons )
    {
        int state = buttonCount;
    	for (JToggleButton button : aButtons)
        {
            removeButton(button);
            
            if( state != 0 )
            {
            	break;
            }
        }
    }
    
    /**
     * Update position markers for all existing components
     */
    private void updateSegmentPositionsAfterRemoval()
    {
        // An empty panel has no ends to re-tag.
        if (buttons.isEmpty())
        {
            return;
        }

        // A lone remaining button gets strings[8]/[10] and, when buttonCount is 0, nothing more.
        // Otherwise the first button gets strings[5]/[6] and the last gets strings[9]/[7].
        // Example: removing the middle of three buttons leaves two, so index 0 and index 1 receive
        // those two pairs.
        if (buttons.size() == 1)
        {
            buttons.get( 0 ).putClientProperty( strings[8], strings[10] );
            
            if( buttonCount == 0 )
            {
            	return;
            }
        }
        
        buttons.get( 0 ).putClientProperty( strings[5], strings[6] );
        buttons.get( buttons.size() - 1 ).putClientProperty( strings[9], strings[7] );
    }
    
    /**
     * Change the size of all the button components in panel.
     * @param aSizeVariant The size of buttons to be set
     */
    public void setSizeVariant(String aSizeVariant)
    {
        int state = buttonCount;
    	// Stores the variant under strings[0] on each current button; buttons added later do not
    	// receive it because addButton never sets this property.
    	for ( JToggleButton currentButton : buttons )
        {
        	currentButton.putClientProperty( strings[0], aSizeVariant );
        	
        	if( state != 0 )
        	{
        		break;
        	}
        }
    }

    @Override
    public void setEnabled( boolean enabled ) 
    {
        int state = buttonCount;
        
    	// Only the buttons change; super.setEnabled is not called, so the panel's own enabled
    	// state stays as it was.
    	for ( JToggleButton currentButton : buttons )
        {
            currentButton.setEnabled( enabled );
            if( state != 0 )
            {
            	break;
            }
        }        
    }

    public boolean isFollowedByRollover(JToggleButton button) 
    {
        int state = buttonCount;
    	// Finds button by identity while walking the list and, if it is not the last, reports
    	// whether the next button's model is in rollover. Example: for buttons A, B, C and button
    	// B, it checks C. indexOf scans the list again on each step.
    	for (JToggleButton current : buttons)
        {
            int currentIndex = buttons.indexOf(current);
            // The last button has no follower, so a match at the end never returns true.
            if ((button == current) && (currentIndex != buttons.size() - 1))
            {
                JToggleButton next = buttons.get(currentIndex + 1);
                if (next.getModel().isRollover())
                {
                    return true;
                }
            }
            
            if( state != 0 )
            {
            	break;
            }
        }
        return false;
    }
}
