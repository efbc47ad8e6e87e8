package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PCmdLineParams {
    /** Hold the values of named parameters. */
    private Map<String, List<String>> paramValues;
    /** Prefix for different parameter. */
    private String paramPrefix;

    /**
     * Constructor.
     */
    public PCmdLineParams()
    {
        paramValues = new LinkedHashMap<String, List<String>>();
        paramPrefix = "-";
    }

    /**
     * Create a parameter object and initialise it by parsing the commmand line
     * parameters.
     */
    public PCmdLineParams( String[] args ) {
        this( args, null );
     }

    /**
     * Create a parameter object and initialise it by parsing the command line
     * parameters.
     */
    public PCmdLineParams( String[] args, String prefix ) {
        paramValues = new LinkedHashMap<String, List<String>>();

        // save parameter prefix
        paramPrefix = "-";
        if( prefix != null ) {
            paramPrefix = prefix;
        }

        // Parse the arguments into named param and values.
        if( ( args == null ) || ( args.length <= 0 ) ) {
            return;
        }

        parseParams( args );
    }

    /**
     * Get all names of all parameters passed on the command line.
     */
    public List<String> getAllNames() {
        return new ArrayList<String>( paramValues.keySet() );
    }

    /**
     * Get the names of all command line parameters which start with the
     * given prefix.
     */
    public List<String> getNamesStartingWith( String prefix ) {
        // names are stored in lower case
        prefix = prefix.toLowerCase();

        ArrayList<String> names =
            new ArrayList<String>( paramValues.size() );
        for( String name : paramValues.keySet() ) {
            if( name.startsWith( prefix ) ) {
                names.add( name );
            }
        }

        return names;
    }

    /**
     * Is the named parameter defined in the command line parameters.
     */
    public boolean isDefined( String name ) {
        // names are stored in lower case
        name = name.toLowerCase();

        return paramValues.containsKey( name );
    }

    /**
     * Get a copy of the values of a named parameter.
     */
    public List<String> getValues( String name ) {
        // names are stored in lower case
        name = name.toLowerCase();

        List<String> values = paramValues.get( name );
        if( values != null ) {
            values = new ArrayList<String>( values );
        }
        return values;
    }

    /**
     * Get the first value of a named parameter.
     */
    public String getFirstValue( String name ) {
        // names are stored in lower case
        name = name.toLowerCase();

        List<String> values = paramValues.get( name );
        if( values == null ) {
            return null;
        } else if( values.size() == 0 ) {
            return null;
        } else {
            return values.get( 0 );
        }
    }

    /**
     * Parse the parameters.
     */
    protected void parseParams( String[] args ) {
        List<String> argList = Arrays.asList( args );

        String lastParam = null;
        List<String> values = new ArrayList<String>();
        for( Iterator iter = argList.iterator(); iter.hasNext(); ) {
            String arg = (String)iter.next();

            if( arg.startsWith( paramPrefix ) ) {
                storeParamValues( lastParam, values );

                // Save the parameter name (ie. minus the prefix).
                lastParam = arg.substring( paramPrefix.length() );
                values = new ArrayList<String>();
                continue;
            }

            if( arg.startsWith( "\"" ) ) {
                if( !arg.endsWith( "\"" ) ) {
                    String quotedValue = joinQuotedValue( arg, iter );
                    values.add( quotedValue );
                    continue;
                }
            }

            // Handle a single quoted argument.
            if( arg.startsWith( "\"" ) ) {
                if( arg.endsWith( "\"" ) ) {
                    arg = arg.substring( 1, arg.length() - 1 );
                }

                values.add( arg );
                continue;
            }

            // Handle unnamed parameter.
            values.add( arg );
        }

        // Save last parameter items.
        storeParamValues( lastParam, values );
    }

    /**
     * Store the values of a named parameter under its lower-case name. Nothing
     * is stored when the name is null.
     */
    public void storeParamValues( String param, List<String> values ) {
        // Save parameter items.
        if( param != null ) {
            paramValues.put( param.toLowerCase(), values );
        }
    }

    /**
     * Convert the value e.g. "This is it" to a value without the quotation
     * marks.
     *
     * @param param
     *        The parameter start of the quoted parameter e.g. "This
     * @param paramRest
     *        The rest (for an iterator) of the parameter e.g. [4]
     *        {"is","it"}
     *
     * @return The full parameter with quotation mark removed e.g. "This is it"
     *         comes out as This is it
     */
    private String joinQuotedValue( String param, Iterator paramRest ) {
        StringBuffer result = new StringBuffer( param );

        while( paramRest.hasNext() ) {
            String arg = (String)paramRest.next();
            result.append( ' ' );
            result.append( arg );

            if( arg.endsWith( "\"" ) ) {
                break;
            }
        }

        if( result.charAt( 0 ) == '"' ) {
            result.deleteCharAt( 0 );
        }

        if( result.charAt( result.length() - 1 ) == '"' ) {
            result.deleteCharAt( result.length() - 1 );
        }
        return result.toString();
    }
}
