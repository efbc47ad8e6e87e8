/*
 * Holds six text attributes of one tilt: id, name, address, type, status and value. An instance is
 * built either from a hashtable, through the protected constructor available to the package and
 * subclasses, or empty from the public constructor and then filled by setters. Getters return
 * whatever was last stored.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;

public class TiltParameters
{
    /**
     * Each field is read under its key from the string table. The indexes do not follow field
     * order: status uses index 0 and id uses index 2. A missing key stores null.
     */
    protected TiltParameters( Hashtable tilt )
    {
        //Id Name Address Type Status Value
        id   = ( String ) tilt.get( strings[2]  );
        name = ( String ) tilt.get( strings[5]  );

        address = ( String ) tilt.get( strings[4]  );
        type    = ( String ) tilt.get( strings[1]  );
        status  = ( String ) tilt.get( strings[0] );
        value   = ( String ) tilt.get( strings[3]  );

    }

    /**
     * Leaves every field as the empty string until a setter runs.
     */
    public TiltParameters()
    {

    }


    public String getId()
    {
       return id;
    }

    public String getName()
    {
       return name;
    }

    public String getAddress()
    {
       return address;
    }

    public String getType()
    {
       return type;
    }

    public String getStatus()
    {
       return status;
    }

    public String getValue()
    {
        return value;
    }


    public void setId( String the_id )
    {
       id = the_id;
    }

    public void setName( String the_name )
    {
       name = the_name;
    }

    public void setAddress( String the_Address )
    {
       address = the_Address;
    }

    public void setType( String the_type )
    {
       type = the_type;
    }

    public void setStatus( String the_status )
    {
       status = the_status;
    }

    public void setValue( String the_value )
    {
       value = the_value;
    }

    //Decodes an entry of the string table (xor with a 5 char key)
    private static String decode( String encoded )
    {
        char[] chars = encoded.toCharArray();

        for( int i = 0; i < chars.length; i++ )
        {
            int key;

            // Each character is XORed with the key for its position modulo 5; positions 3 and 8
            // both use 59.
            switch( i % 5 )
            {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 70;
                    break;
            }

            chars[i] = ( char )( chars[i] ^ key );
        }

        return new String( chars ).intern();
    }

    private String id      = "";
    private String name    = "";
    private String address = "";
    private String type    = "";
    private String status  = "";
    private String value   = "";

    /**
     * Six keys, used by index in the hashtable constructor, each decoded once when the class
     * loads.
     */
    private static final String[] strings = new String[]{ decode( "" ), 
            decode( "" ), decode( "" ), decode( "" ), 
            decode( "" ), decode( "" )
    };
}
