package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups several {@link HardwareUnit}s and provides the levels, limits and description which are
 * common to them. Subclasses may override this implementation in order to support specific
 * requirements of a unit.
 */
public class HardwareUnit3
{

    /**
     * Minimum power allowed for the group.
     */
    private double minPower;
    /**
     * Maximum power allowed for the group.
     */
    private double maxPower;
    /**
     * On/Off status.
     */
    private boolean enabled;
    /**
     * Highest maximum level of all active items, unless set explicitly.
     */
    protected int level;
    /**
     * Actual minimal level of all items considered valid for this group.
     */
    private int minimum;
    /**
     * Lowest level of the keys of all active items.
     */
    private int maximum;
    /**
     * A description of the reasons why the current {@link #level} may be invalid compared to the
     * {@link #minimum} allowed.
     */
    protected String description;
    /**
     * The name for this group.
     */
    private String name;
    /**
     * The items which are the basis of this group.
     */
    protected List<HardwareUnit> items;
    /**
     * The parent of this group or null.
     */
    protected HardwareUnit parent;
    /**
     * Context which is used to generate a descriptive name or null if none should be used.
     */
    protected AbstractCell context;

    private static final String[] strings;

    // builds the string table used for the descriptions
    static
    {
        final String[] decoded = new String[7];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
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
                        switch( position % 5 )
                        {
                            case 0:
                                key = 25;
                                break;
                            case 1:
                                key = 62;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 12;
                                break;
                            default:
                                key = 40;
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
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decoding;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decoding;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decoding;
                        case 5:
                            target[index] = value;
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


    public double getMinPower()
    {
        return minPower;
    }


    public double getMaxPower()
    {
        return maxPower;
    }


    public double getMinPowerFor( final String System )
    {
        double pow = minPower;
        if( parent == null )
        {
            pow = getMinPower();
        }
        else
        {
            Map<String, Double> invReqi = parent.getMinPowers();

            pow = invReqi.get( System ) == null ? getMinPower() : invReqi.get( System );
        }

        return pow;
    }


    public double getMaxPowerFor( final String System )
    {
        double pow = maxPower;
        if( parent == null )
        {
            pow = getMaxPower();
        }
        else
        {
            Map<String, Double> invReqi = parent.getMaxPowers();

            pow = invReqi.get( System ) == null ? getMaxPower() : invReqi.get( System );
        }

        return pow;
    }


    /**
     * Creates a hardware unit group for the list of items passed.
     * 
     * @param active
     *            the "enabled" state
     * @param min
     *            the minimum power allowed for this unit combination
     * @param max
     *            the maximum power allowed for this unit combination
     * @param baseCell
     *            the cell used to generate the description or null
     * @param newName
     *            the name to give this combination
     * @param activeItems
     *            the items for this combination
     */
    public HardwareUnit3( final boolean active,
        final double min,
        final double max,
        final AbstractCell baseCell,
        final String newName,
        final List<? extends HardwareUnit> activeItems )
    {
        minPower = min;
        maxPower = max;
        name = newName;
        context = baseCell;

        items = new ArrayList<HardwareUnit>( 5 );
        items.addAll( activeItems );
        enabled = active;
        minimum = computeMinimumLevel();
        level = computeMaximumLevel();
        maximum = computeMinimum();

        description = buildDescription();

        // presetting names
        propagateName();

    }


    /**
     * Creates a hardware unit group for the list of items passed.
     * 
     * @param active
     *            the "enabled" state
     * @param min
     *            the minimum power allowed for this unit combination
     * @param max
     *            the maximum power allowed for this unit combination
     * @param baseCell
     *            the cell used to generate the description or null
     * @param newName
     *            the name to give this combination
     * @param activeItems
     *            the items for this combination
     * @param top
     *            the parent unit of this combination
     */
    public HardwareUnit3( final boolean active,
        final double min,
        final double max,
        final AbstractCell baseCell,
        final String newName,
        final List<? extends HardwareUnit> activeItems,
        final HardwareUnit top )
    {
        minPower = min;
        maxPower = max;
        name = newName;
        context = baseCell;
        parent = top;

        items = new ArrayList<HardwareUnit>( 5 );
        items.addAll( activeItems );
        enabled = active;
        minimum = computeMinimumLevel();
        level = computeMaximumLevel();
        maximum = computeMinimum();

        description = buildDescription();

        // presetting names
        propagateName();

    }


    public String getName()
    {
        return name;
    }


    public HardwareUnit getParent()
    {
        return parent;
    }


    public void setName( final String newName )
    {
        name = newName;
        propagateName();
    }


    private void propagateName()
    {
        // propagating name change
        for (HardwareUnit currentItem: getActiveItems()) {
            currentItem.getMeta().setGroupName(getName());
            if (HwModel.breakLoops) {
                break;
            }
        }
    }


    private int computeMinimum()
    {
        int currentMin = -1;

        // determine the lowest minimum value for all active units
        for( final UnitKey currentItem : getKeys() )
        {
            final int minVal = currentItem.getMinLevel();
            if( currentMin == -1 )
            {
                currentMin = minVal;
            }
            if( minVal < currentMin )
            {
                currentMin = minVal;
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }

        return currentMin;
    }


    public int getLevel()
    {
        return level;
    }


    public int getOffset()
    {
        return 0;
    }


    public int getMinimum()
    {
        return minimum;
    }


    public int getMaximum()
    {
        return maximum;
    }


    public boolean isEnabled()
    {
        return enabled;
    }


    public String getDescription()
    {
        return description;
    }


    public boolean intersects( final Set<? extends HardwareUnit> modified )
    {
        boolean result = false;
        // to determine whether or not this group contains an items in the set we use two loops
        // which will exit as soon as a match on the items found
        for( final HardwareUnit currentItem : getActiveItems() )
        {
            for( final HardwareUnit currentModified : modified )
            {
                if( currentItem.equals( currentModified ) )
                {
                    result = true;
                    break;
                }
                if( HwModel.breakLoops )
                {
                    break;
                }
            }
            if( result || HwModel.breakLoops )
            {
                break;
            }
        }

        return result;
    }


    public boolean isParent( final HardwareUnit select )
    {
        if( parent == null )
        {
            return false;
        }
        return parent.equals( select );
    }


    protected String buildDescription()
    {
        final StringBuffer descriptionBuf = new StringBuffer( items.size() * 12 );
        if( context != null )
        {
            descriptionBuf.append( buildNameList() );
            // note when the level does not exceed the minimum
            if( getLevel() <= getMinimum() )
            {
                descriptionBuf.append( strings[6] );
                descriptionBuf.append( getLevel() );
                descriptionBuf.append( strings[2] );
                descriptionBuf.append( getMinimum() );
                descriptionBuf.append( "" );
            }

            if( isEnabled() )
            {
                final HardwareUnit selectedItem = findFor( context );

                if( selectedItem != null )
                {
                    final HwUnit2 selectedItemMeta = selectedItem.getMeta();

                    descriptionBuf.append( strings[5] );
                    descriptionBuf.append( selectedItemMeta.getDisplayName() );
                    descriptionBuf.append( strings[4] );
                    descriptionBuf.append( getOffset() );
                    descriptionBuf.append( strings[3] );
                    descriptionBuf.append( getMaximum() );
                    descriptionBuf.append( "" );
                }
            }
        }
        return descriptionBuf.toString();
    }


    protected String buildNameList()
    {
        final StringBuilder nameStrings = new StringBuilder();
        // list all units of the cell when unit assignment is needed
        if( context.needsUnitAssignment() )
        {
            final List<HardwareUnit> units = context.getUnits();
            Collections.sort( units );
            for (HardwareUnit hardwareUnit3: units) {
                nameStrings.append( hardwareUnit3 );
                nameStrings.append( strings[1] );
                if( HwModel.breakLoops )
                {
                    break;
                }
            }

            return nameStrings.toString().replaceFirst( strings[0], "" ).replace( "", " " );
        }
        else
        {
            final HardwareUnit selectedItem = findFor( context );
            if( selectedItem != null )
            {
                return selectedItem.toString().replace( "", " " );
            }
            else
            {
                return "";
            }
        }
    }


    private int computeMinimumLevel()
    {
        int currentMin = -1;

        // determine the lowest minimum for all units
        for( final HardwareUnit currentItem : getActiveItems() )
        {
            final LayoutUtil outputInfo = getDetails( currentItem );
            int checkVal = -1;
            if( isValid( outputInfo ) )
            {
                checkVal = outputInfo.getLevel();
                if( currentMin == -1 && checkVal > 0 )
                {
                    currentMin = checkVal;
                }
                if( checkVal > 0 )
                {
                    currentMin = Math.min( currentMin, checkVal );
                }
            }
            else
            {
                checkVal = currentItem.getMinimumLevel();
                if( currentMin == -1 && checkVal > 0 )
                {
                    currentMin = checkVal;
                }
                if( checkVal > 0 )
                {
                    currentMin = Math.min( currentMin, checkVal );
                }
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }
        if( currentMin == -1 )
        {
            currentMin = 0;
        }

        return currentMin;
    }


    /**
     * Determines which level should be used for the given unit.
     * 
     * @param unit
     *            the unit for which we wish to know the level
     * @return -1 if the unit is inactive or has no usable level, otherwise the level of its output
     *         info or, failing a valid output, its watts level
     */
    public int getLevelFor( final HardwareUnit unit )
    {
        int result = -1;
        final LayoutUtil outputInfo = getDetails( unit );

        final boolean active = unit.isActive();
        if( active )
        {
            if( outputInfo.getWatts() != -1 )
            {
                if( isValid( outputInfo ) )
                {
                    result = outputInfo.getLevel();
                    if( result <= 0 )
                    {
                        result = -1;
                    }
                    return result;
                }
                final int tmpWatts = outputInfo.getWattsLevel();
                if( tmpWatts > 0 )
                {
                    result = tmpWatts;
                }
            }
        }

        return result;
    }


    /**
     * Determines whether the output info holds a known value which is not below the threshold of
     * its connection.
     * 
     * @param conn
     *            the output info to check
     * @return true if valid, otherwise false
     */
    protected boolean isValid( final LayoutUtil conn )
    {
        // a value of -1 or less means that no value is known
        final double cwatts = conn.getWatts();
        final double thresh = conn.getConnection().getSettings().getThreshold();
        final double dbm = Double.valueOf( PowerOption.toDbm( cwatts ) );
        return cwatts > -1 && ( !( dbm < thresh ) );
    }


    protected int computeMaximumLevel()
    {
        int currentMax = -1;

        // determine the highest maximum for all units
        for( final HardwareUnit currentItem : getActiveItems() )
        {
            final int checkVal = currentItem.getMaximumLevel();
            if( currentMax == -1 && checkVal > 0 )
            {
                currentMax = checkVal;
            }
            if( checkVal > 0 )
            {
                currentMax = Math.max( currentMax, checkVal );
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }
        if( currentMax == -1 )
        {
            currentMax = 0;
        }

        return currentMax;
    }


    protected LayoutUtil getDetails( final HardwareUnit item )
    {
        return item.getOutputInfo();
    }


    protected HardwareUnit findFor( final AbstractCell baseCell )
    {
        return baseCell.getFirstUnit();
    }


    public Set<? extends HardwareUnit> getActiveItems()
    {
        final Set<HardwareUnit> keys = new HashSet<HardwareUnit>( items.size() );
        for( int i = 0; i < items.size(); i++ )
        {
            final Object item = items.get( i );
            if( item instanceof HardwareUnit )
            {
                final HardwareUnit cp = (HardwareUnit) item;
                if( cp.isActive() )
                {
                    keys.add( cp );
                }
            }
            if( HwModel.breakLoops )
            {
                break;
            }
        }

        return keys;
    }


    public Set<UnitKey> getKeys()
    {
        final Set<? extends HardwareUnit> items = getActiveItems();
        final Set<UnitKey> keys = new HashSet<UnitKey>( items.size() );
        if( items != null )
        {
            for( final HardwareUnit cp : items )
            {
                if( cp.hasKey() )
                {
                    keys.add( cp.getKey() );
                }

                if( HwModel.breakLoops )
                {
                    break;
                }
            }
        }

        return keys;
    }


    public void setLevel( final int newLevel )
    {
        this.level = newLevel;

        description = buildDescription();
    }


    /**
     * Stores information about the limits associated with this group.
     * 
     * @param newLimit
     *            the new limits associated with this hardware unit and therefore the associated
     *            modules
     */
    public void setLimits( final Map<String, IntRange> newLimit )
    {
        this.limits = newLimit;
        description = buildDescription();
    }


    public Map<String, IntRange> getLimits()
    {
        return limits;
    }

    private Map<String, IntRange> limits;


    /**
     * Simple range which stores a start and end value.
     */
    public static class IntRange
    {

        private int start;

        private int end;


        public IntRange( final int str )
        {
            start = str;
            end = str;
        }


        public IntRange( final int s,
            final int e )
        {
            start = s;
            end = e;
        }


        public int getStart()
        {
            return start;
        }


        public void setStart( final int newStart )
        {
            start = newStart;
        }


        public int getEnd()
        {
            return end;
        }


        public void setEnd( final int newEnd )
        {
            end = newEnd;
        }
    }

}
