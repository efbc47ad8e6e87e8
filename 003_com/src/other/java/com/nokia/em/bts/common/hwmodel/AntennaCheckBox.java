/*
 * Pairs one antenna unit with one cell for a UI checkbox. It holds a Swing button model whose
 * action listener adds the antenna to the cell or removes it, and a usage combo model that the
 * LCRModel creates for the same cell and unit. It also keeps a separate boolean flag, seeded from
 * the model's auto-assign setting. toString reports all three states, using labels from a string
 * table that a static initializer builds once.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.model.LCRModel;
import com.nokia.em.bts.common.commissioning.model.UsageComboModel;

import javax.swing.DefaultButtonModel;

public class AntennaCheckBox
{

    /**
     * Kept apart from the toggle model's own selection. It starts from isAutoAssign() and changes
     * only through setSelected, while toggleModel always starts unselected, so the two can differ.
     */
    private boolean selected;
    private DefaultButtonModel toggleModel;
    private UsageComboModel selector;

    /**
     * Package-private because ButtonListener reads owner.cell and owner.antenna each time the
     * toggle fires.
     */
    AbstractCell cell;

    HardwareUnit antenna;


    public AntennaCheckBox( AbstractCell baseCell, HardwareUnit item, LCRModel model )
    {
        this.cell = baseCell;
        this.antenna = item;
        this.selected = model.isAutoAssign();

        // The listener holds a reference to this object and reads cell and antenna only when an
        // action fires, so both are assigned first.
        toggleModel = createToggleModel();
        selector = model.createEntry( baseCell, item );
    }


    private DefaultButtonModel createToggleModel()
    {
        final DefaultButtonModel model = new DefaultButtonModel();
        // ButtonListener checks this model's selection: when unselected it calls removeAntenna,
        // otherwise addAntenna. In standard Swing, setSelected on a DefaultButtonModel fires state
        // and item events but no ActionEvent, so the setSelected(false) below does not reach the
        // listener.
        model.addActionListener( new ButtonListener( this, model ) );
        model.setEnabled( true );
        model.setSelected( false );

        return model;
    }


    @Override
    public String toString()
    {
        // Output order is table slot 2, enabled state, slot 1, toggle selection, slot 3, the
        // separate flag, slot 0, then the combo's selected item.
        final StringBuilder expected = new StringBuilder();
        expected.append( strings[2] );
        expected.append( toggleModel.isEnabled() );
        expected.append( strings[1] );
        expected.append( toggleModel.isSelected() );
        expected.append( strings[3] );
        expected.append( selected );
        expected.append( strings[0] );
        expected.append( selector.getSelectedItem() );

        return expected.toString();
    }


    public DefaultButtonModel getToggleModel()
    {
        return toggleModel;
    }


    public UsageComboModel getSelectedModel()
    {
        return selector;
    }


    public boolean isSelected()
    {
        return selected;
    }


    public void setSelected( final boolean flag )
    {
        selected = flag;
    }

    /**
     * Filled once by the static block below, with four slots that toString reads.
     */
    private static final String[] strings;

    // builds the string table used by toString()
    static
    {
        final String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass turns the current char array into one string and stores it in the next slot.
        // Step goes from -1 to 0, 1 and 2, filling slots 0, 1, 2 and 3 in that order.
        decoding: while( true )
        {
            final int current = step;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int position = 0;
            int limit = length;
            final char[] buffer = chars;
            int state;
            if( length <= 1 )
            {
                state = 0;
            }
            else
            {
                state = 1;
            }
            while( true )
            {
                if( state == 0 )
                {
                    char[] work = buffer;
                    int slot = position;
                    while( true )
                    {
                        final char ch = work[slot];
                        int key;
                        // The XOR key comes from a fixed five-entry cycle indexed by position
                        // modulo 5.
                        switch( position % 5 )
                        {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 49;
                                break;
                            case 2:
                                key = 105;
                                break;
                            case 3:
                                key = 104;
                                break;
                            default:
                                key = 53;
                                break;
                        }
                        work[slot] = (char) ( ch ^ key );
                        position++;
                        if( limit != 0 )
                        {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    state = 1;
                    continue;
                }
                if( limit <= position )
                {
                    final String value = new String( buffer ).intern();
                    switch( current )
                    {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            target[index] = value;
                            // The field is published only after slot 3 is written, so it is
                            // assigned exactly once with all four entries present.
                            strings = decoded;
                            break decoding;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decoding;
                    }
                }
                state = 0;
            }
        }
    }
}
