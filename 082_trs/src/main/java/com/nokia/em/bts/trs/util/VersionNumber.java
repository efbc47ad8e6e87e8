package com.nokia.em.bts.trs.util;

import java.util.StringTokenizer;

/**
 * Numeric version such as "1.2.10", compared one section at a time, so 1.10 is newer than 1.9.
 */
public final class VersionNumber
{
    private final String mySeparator;
    private final int[] myVersion;

    /**
     *  Returns newer version out of v1 and v2.
     *  If v1 is equal to v2 or has same value of version, null is returned
     *
     * @param v1
     *      version number 1
     * @param v2
     *      version number 2
     * @return
     *      the newer version number
     */
    private static VersionNumber findNewer( VersionNumber v1, VersionNumber v2 )
    {
        VersionNumber result = null;
        if( v1 != v2 )
        {
            int[] ver1 = v1.myVersion;
            int[] ver2 = v2.myVersion;

            // missing sections count as 0
            for ( int i = 0, maxLen = Math.max( ver1.length , ver2.length ); i < maxLen; ++i )
            {
                int val1 = i < ver1.length ? ver1[i] : 0;
                int val2 = i < ver2.length ? ver2[i] : 0;

                if ( val1 > val2 )
                {
                    result = v1;
                    break;
                }
                else if ( val2 > val1 )
                {
                    result = v2;
                    break;
                }
            }
        }
        return result;
    }

    /**
     *  Instantiates version number by parsing version string and assuming that all numbers are
     *  separated by '.' in the string
     * @param version
     *      version string
     */
    public VersionNumber( String version )
        throws NumberFormatException
    {
        // Tokenizing skips empty sections, so "1..2" parses as [1, 2].
        this( version, "." );
    }

    /**
     *  Instantiates version number by parsing version string and separator in the string
     * @param version
     *      version string
     * @param separator
     *      any valid separators in string
     */
    public VersionNumber( String version, String separator )
        throws NumberFormatException
    {
        mySeparator = separator;
        StringTokenizer st = new StringTokenizer( version , separator );
        int len = st.countTokens();
        // A string made only of separators, or an empty one, gives no tokens and is rejected. A
        // non-numeric section throws from parseInt.
        if ( len == 0 )
        {
            throw new NumberFormatException( "Cannot parse version number from \"" + version + "\"" );
        }
        myVersion = new int[len];
        for ( int i = 0; i < len; ++i )
            myVersion[i] = Integer.parseInt( st.nextToken() );
    }

    /**
     * Equality means equal values and not equal text, so "1.2" equals "1.2.0". hashCode is not
     * overridden to match.
     */
    @Override
    public boolean equals( Object aObj )
    {
        boolean result = false;
        if ( aObj == this )
        {
            result = true;
        }
        // For this same object, findNewer returns null and the result stays true.
        if ( aObj != null && aObj.getClass() == getClass() )
        {
            result = findNewer( this , (VersionNumber)aObj ) == null;
        }
        return result;
    }

    /**
     * The string is parsed with this instance's separator.
     */
    public boolean isEqual( String version )
        throws NumberFormatException
    {
        return isEqual( new VersionNumber( version , mySeparator ) );
    }

    public boolean isEqual( VersionNumber version )
    {
        return equals( version );
    }

    public boolean isEqualOrNewerThan( String version )
        throws NumberFormatException
    {
        VersionNumber verNum = new VersionNumber( version , mySeparator );
        return isEqual( verNum ) || isNewerThan( verNum );
    }

    public boolean isEqualOrNewerThan( VersionNumber version )
    {
        return isEqual( version ) || isNewerThan( version );
    }

    public boolean isEqualOrOlderThan( String version )
        throws NumberFormatException
    {
        VersionNumber verNum = new VersionNumber( version , mySeparator );
        return isEqual( verNum ) || isOlderThan( verNum );
    }

    public boolean isEqualOrOlderThan( VersionNumber version )
    {
        return isEqual( version ) || isOlderThan( version );
    }

    public boolean isNewerThan( String version )
        throws NumberFormatException
    {
        return isNewerThan( new VersionNumber( version , mySeparator ) );
    }

    public boolean isNewerThan( VersionNumber version )
    {
        // Throws NullPointerException for a null argument, because findNewer reads its sections.
        return findNewer( this , version ) == this;
    }

    public boolean isOlderThan( String version )
        throws NumberFormatException
    {
        return isOlderThan( new VersionNumber( version , mySeparator ) );
    }

    public boolean isOlderThan( VersionNumber version )
    {
        return findNewer( this , version ) == version;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder( 10 );

        // myVersion always has at least one element, as the constructor enforces. Output uses the
        // first separator text, so "1.02" prints as "1.2".
        builder.append( myVersion[0] );

        for ( int i = 1, max = myVersion.length; i < max; ++i )
            builder.append( mySeparator ).append( myVersion[i] );

        return builder.toString();
    }
}
