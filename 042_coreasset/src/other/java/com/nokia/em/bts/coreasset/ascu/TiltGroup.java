/*
 * Holds one tilt group: four text attributes read from a hashtable, plus a vector of TiltEntry
 * objects, each built from its own hashtable. Entries can be listed, fetched by position, counted
 * and appended after construction. Equality and hashing both cover the entries and all four
 * attributes, so two groups built from equal data compare equal and hash alike.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

public class TiltGroup
{
    public TiltGroup( Hashtable group, Vector entries )
    {
        // The attributes are looked up under keys from the string table; a key missing from the
        // hashtable leaves the field null rather than the empty default.
        name = ( String ) group.get( strings[0]  );
        description = ( String ) group.get( strings[1]  );
        location = ( String ) group.get( strings[2]  );
        owner = ( String ) group.get( strings[3]  );

        for( int j = 0; j < entries.size(); j++ )
        {
            // Each element must be a Hashtable; the entries keep the order of the input vector.
            this.entries.add( new TiltEntry( ( Hashtable ) entries.elementAt( j ) ) );
        }
    }


    public Vector getEntries()
    {
       // Returns the internal vector itself, so changes made by a caller alter this group, its
       // equality and its hash.
       return entries;
    }

    public TiltEntry getEntry( int index )
    {
        // Only the upper bound is checked: an index at or past the end gives null, while a
        // negative index throws ArrayIndexOutOfBoundsException from Vector.
        if ( index < entries.size() )
        {
            return ( TiltEntry ) entries.elementAt( index );
        }
        else
        {
            return null;
        }
    }

    public int getEntryCount()
    {
       return entries.size();
    }

    public void addEntry( TiltEntry entry )
    {
       entries.addElement( entry );
    }


    public String getName()
    {
       return name;
    }

    public  String getDescription()
    {
       return description;
    }


    public  String getLocation()
    {
       return location;
    }

    public  String getOwner()
    {
       return owner;
    }

/*
 * (non-Javadoc)
 * 
 * @see java.lang.Object#equals(java.lang.Object)
 */
@Override
public boolean equals( Object obj )
{
    boolean retVal = true;
    
    if ( this == obj ) 
    {
        retVal = true;
    }
    else
    {
            if ( !( obj instanceof TiltGroup ) )
        {
            retVal = false;
        }
        else
        {
            TiltGroup other = ( TiltGroup ) obj;

            // Each field is compared null-safely: two nulls are equal, and a null against a
            // non-null is not. Entries are compared with Vector.equals, element by element in
            // order.
            if ( entries != null ? 
                    !entries.equals( other.entries ) : other.entries != null )
            {
                retVal = false;
            }            
            else if ( name != null ? !name.equals( other.name  ) : other.name  != null )
            {
                retVal = false;
            }
            else if ( location != null ? !location.equals( other.location  ) : other.location  != null )
            {
                retVal = false;
            }        
            else if ( description != null ? !description.equals( other.description  )
                        : other.description  != null )
            {
                retVal = false;
            }
            else if ( owner != null ? !owner.equals( other.owner  )
                            : other.owner  != null )
            {
             
                retVal = false;
            }
        }
    }

    return retVal;
}

/*
 * (non-Javadoc)
 * 
 * @see java.lang.Object#hashCode()
 */
@Override
public int hashCode()
{
    int hash = 0;
    int negroHash1 = 29;

    // Folds the fields in a fixed order with multiplier 29. If only entries hashes to 1 and the
    // other fields are null, the result is 1 × 29^4 = 707281; overflow simply wraps.
    hash = negroHash1 * hash + ( entries != null ? entries.hashCode() : 0 );
    hash = negroHash1 * hash + ( name != null ? name.hashCode() : 0 );
    hash = negroHash1 * hash + ( description != null ? description.hashCode() : 0 );
    hash = negroHash1 * hash + ( location != null ? location.hashCode() : 0 );
    hash = negroHash1 * hash + ( owner != null ? owner.hashCode() : 0 );

    return hash;
}

   //Decodes an entry of the string table (xor with a 5 char key)
   private static String decode( String encoded )
   {
       char[] chars = encoded.toCharArray();

       for( int i = 0; i < chars.length; i++ )
       {
           int key;

           // Each character is XORed with the key for its position modulo 5; position 6, for
           // example, uses 6 % 5 = 1 and so key 91.
           switch( i % 5 )
           {
               case 0:
                   key = 107;
                   break;
               case 1:
                   key = 91;
                   break;
               case 2:
                   key = 37;
                   break;
               case 3:
                   key = 109;
                   break;
               default:
                   key = 14;
                   break;
           }

           chars[i] = ( char )( chars[i] ^ key );
       }

       return new String( chars ).intern();
   }


   /**
    * The group's entries, which start empty and are filled by the constructor or addEntry.
    */
   private Vector  entries          = new Vector();
   private String name             = "";
   private String description      = "";
   private String location         = "";
   private String owner            = "";

   /**
    * Keys for name, description, location and owner, in that order, decoded once when the class
    * loads.
    */
   private static final String[] strings = new String[]{ decode( "" ), 
           decode( "" ), decode( "" ), 
           decode( "" ) 
   };
}
