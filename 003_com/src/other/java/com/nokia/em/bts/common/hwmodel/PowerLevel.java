package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.NumberUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a simple choice item for transmission power levels. It encapsulates a double
 * value as well as a formatted String for display. A state on whether this value is below the
 * threshold of 30 dBm is also included.
 * 
 */
public class PowerLevel
{

    private double dbm;
    private double value;
    private String label;
    private boolean watts;


    /**
     * Instances a PowerLevel with a dBm value. The formatted value is used as label and its numeric
     * form is stored as value.
     * 
     * @param dbmValue
     *            the value level in dBm, determines the watts state if below 30 and the label
     */
    public PowerLevel( final double dbmValue )
    {
        label = formatPower( dbmValue );
        dbm = dbmValue;

        this.watts = this.dbm < PowerLevel.THRESHOLD_DBM;
        value = Double.valueOf( formatPower( this.dbm ) );
    }


    /**
     * @return the {@link #dbm}
     */
    public double getDbm()
    {
        return dbm;
    }


    /**
     * @return the {@link #value}
     */
    public double getValue()
    {
        return value;
    }


    /**
     * Specifies whether the dBm value of this object is below 30 dBm.
     * 
     * @return whether or not this value is below the threshold
     */
    public boolean isWatts()
    {
        return watts;
    }

    public static final Map<Double, Double> DBM_TO_WATTS = new HashMap<Double, Double>();

    static
    {
        DBM_TO_WATTS.put( 34.0, 2.5 );
        DBM_TO_WATTS.put( 32.0, 1.6 );
        DBM_TO_WATTS.put( 31.0, 1.2 );
        DBM_TO_WATTS.put( 29.0, 0.8 );
        DBM_TO_WATTS.put( 28.0, 0.63 );
        DBM_TO_WATTS.put( 27.0, 0.5 );
        DBM_TO_WATTS.put( 26.0, 0.4 );
        DBM_TO_WATTS.put( 25.0, 0.315 );
        DBM_TO_WATTS.put( 24.0, 0.25 );
        DBM_TO_WATTS.put( 23.0, 0.2 );
        DBM_TO_WATTS.put( 22.0, 0.16 );
        DBM_TO_WATTS.put( 21.0, 0.125 );
    }


    /**
     * Creates a formatted string for a power amount. Values below 30 dBm and the values 31, 32 and
     * 34 dBm are looked up in {@link #DBM_TO_WATTS}, all others are converted to Watts and rounded.
     * 
     * @param powerInDbm
     *            the power to format
     * @return the string to display for this double
     */
    public static String formatPower( final double powerInDbm )
    {
        String result = "";

        if( powerInDbm < PowerLevel.THRESHOLD_DBM || powerInDbm == 31.0 || powerInDbm == 32.0
            || powerInDbm == 34.0 )
        {
            result = String.valueOf( DBM_TO_WATTS.get( powerInDbm ).doubleValue() );
        }
        else
        {
            result = String.valueOf( (int) Math.round( dbmToWatts( powerInDbm ) ) );
        }

        return result;
    }


    private static double dbmToWatts( final double dbm )
    {
        double powerInDbm = dbm;
        final BigDecimal dbm47 = new BigDecimal( powerInDbm );
        final BigDecimal val49 = new BigDecimal( 49.0 );
        if( dbm47.equals( val49 ) )
        {
            powerInDbm = 49.03;
        }

        // convert to Watt
        double result = Math.pow( 10, powerInDbm / 10 );

        if( powerInDbm >= 30 )
        {
            // bigger than power level of 30 is represented with Watts, recalculate from mW to
            // Watt
            result = result / 1000;
        }

        return result;
    }


    public double getPower()
    {
        return isWatts() ? getValue() * 1000 : getValue();
    }


    public String getUnit()
    {
        return isWatts() ? strings[0] : strings[1];
    }


    public String getLabel()
    {
        return label;
    }


    @Override
    public boolean equals( final Object other )
    {
        boolean result = false;

        if( other != null && other instanceof PowerLevel )
        {
            final PowerLevel cmp = (PowerLevel) other;
            result = NumberUtil.isEqual( getDbm(), cmp.getDbm() );
        }

        return result;
    }


    @Override
    public int hashCode()
    {
        return 29 + label.hashCode() + new Double( getDbm() ).hashCode();
    }


    @Override
    public String toString()
    {
        return getLabel();
    }

    private static final int THRESHOLD_DBM = 30;

    private static String SECONDARY_TEXT;

    private static String PRIMARY_TEXT;

    private static final String[] strings;

    // builds the string table used by getUnit()
    static
    {
        final String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = 1;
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
                                key = 26;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 75;
                                break;
                            case 3:
                                key = 58;
                                break;
                            default:
                                key = 1;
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
                            strings = decoded;
                            break decoding;
                        case 1:
                            PRIMARY_TEXT = value;
                            encoded = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            SECONDARY_TEXT = value;
                            encoded = "";
                            step = -1;
                            continue decoding;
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
