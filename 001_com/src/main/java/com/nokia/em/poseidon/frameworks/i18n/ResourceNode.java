package com.nokia.em.poseidon.frameworks.i18n;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 *  Base of a hierarchy of resource nodes. Each node has a name, a locale,
 *  a priority and a list of children kept sorted by descending priority.
 */
public abstract class ResourceNode implements Comparable<ResourceNode>
{
   public static final  int PRIORITY_NONE    = 0;
   public static final  int PRIORITY_HIGHEST = 10;
   public static final  int PRIORITY_HIGH    = 7;
   public static final  int PRIORITY_LOW     = 3;
   public static final  int PRIORITY_NORMAL  = 5;

   protected static final String EMPTY = "";
   protected static final String DEFAULT_LABEL = decode( "" );

   protected String name;
   protected String baseName;
   protected String variant;
   protected Locale locale;
   protected ResourceNode parent;
   protected List<ResourceNode> children;
   protected ResourceManager registry;
   protected int priority;
   protected boolean flag;

   /**
    * When non-zero, loops over the children stop after the first child.
    */
   public static int stopAfterFirst;

   /**
    *  Creates a new instance of ResourceNode.
    *  This is a base class for all resources.
    *
    *  @param inName name of the node
    *  @param inBase base name of the resource
    *  @param inLocale locale, the default locale is used when null
    */
   public ResourceNode( final String inName, final String inBase,
      final Locale inLocale )
   {
      this.name = inName;
      this.baseName = inBase;
      this.locale = inLocale != null ? inLocale : Locale.getDefault();
      this.variant = strings[0];
      this.priority = PRIORITY_NORMAL;
      this.flag = false;
      this.children = new ArrayList<ResourceNode>();
   }

   /**
    * Add a resource node as a child to this resource node.
    * @param inChild child to add
    */
   public void addChild( final ResourceNode inChild )
   {
      synchronized ( this )
      {
         if ( !children.contains( inChild ) )
         {
            children.add( inChild );
         }
         Collections.sort( children );
      }
   }

   /**
    * Remove a child from this resource node.
    * @param inChild child to remove
    */
   public void removeChild( final ResourceNode inChild )
   {
      synchronized ( this )
      {
         this.children.remove( inChild );
         Collections.sort( children );
      }
   }

   /**
    * Remove all children in this resource node and it's children
    */
   public void clearChildren()
   {
      final int l_Stop = stopAfterFirst;

      synchronized ( this )
      {
         for ( ResourceNode l_Child : children )
         {
            l_Child.clearChildren();
            if ( l_Stop != 0 )
            {
               break;
            }
         }
         children.clear();
      }
   }

   public List<ResourceNode> getChildren()
   {
      return children;
   }

   /**
    *  Sets the Locale to use for this resource.
    *
    *  @param inLocale New locale
    */
   public void setLocale( Locale inLocale )
   {
      final int l_Stop = stopAfterFirst;

      synchronized ( this )
      {
         this.locale = inLocale;
         for ( ResourceNode l_Child : children )
         {
            l_Child.setLocale( inLocale );
            if ( l_Stop != 0 )
            {
               break;
            }
         }
      }
   }

   /**
    *  Returns the locale used by this resource
    *
    *  @return Locale
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    *  Returns the parent.
    *
    *  @return ResourceNode
    */
   public ResourceNode getParent()
   {
      return parent;
   }

   /**
    *  Sets the parent.
    *
    *  @param inParent New parent
    */
   public void setParent( ResourceNode inParent )
   {
      synchronized ( this )
      {
         if ( this.parent != null )
         {
            this.parent.removeChild( this );

         }
         this.parent = inParent;
         if ( this.parent != null )
         {
            this.parent.addChild( this );
         }
      }
   }

   /**
    *  Loads internal data. Must be overriden by subclasses
    */
   protected abstract void load();

   /**
    *  Returns the name as it was provided during creation.
    *
    *  @return Name
    */
   public String getName()
   {
      return name;
   }

   public String getBaseName()
   {
      return baseName;
   }

   /**
    * The flag controls if loaded property values are trimmed.
    *
    * @return boolean
    */
   public boolean isFlag()
   {
      return flag;
   }

   /**
    *
    * @param inFlag boolean
    */
   public void setFlag( boolean inFlag )
   {
      this.flag = inFlag;
   }

   /**
    *  Associates an registry with a resource node.
    *
    *  @param inRegistry New registry to associate.
    */
   public void setRegistry( ResourceManager inRegistry )
   {
      synchronized ( this )
      {
         this.registry = inRegistry;
      }
   }

   /**
    * Returns the registry used to build resources and supply defaults.
    *
    * @return Resource manager used
    */
   public ResourceManager getRegistry()
   {
      return registry;
   }

   /**
    * Set language variant
    *
    * @param inVariant the variant which will be used if no
    * variant is specified during retrieval
    */
   public void setVariant( final String inVariant )
   {
      synchronized ( this )
      {//protect variant
         this.variant = inVariant;
      }
   }

   /**
    * Get priority of this resource node
    * @return the priority
    */
   public int getPriority()
   {
      return priority;
   }

   /**
    * Set the priority of this resource node.
    * Children are kept sorted by descending priority.
    *
    * @param inPriority the priority to set, negative values reset it to normal
    */
   public void setPriority( final int inPriority )
   {
      synchronized ( this )
      {
         if ( inPriority >= PRIORITY_NONE )
         {
            this.priority = inPriority;
            if ( stopAfterFirst != 0 )
            {
               this.priority = PRIORITY_NORMAL;
            }
         }
         else
         {
            this.priority = PRIORITY_NORMAL;
         }
      }
   }

   /*
    *  Returns a string representation of yourself as a tree branch.
    *
    *  @return String
    */
   public String toString()
   {
      final int l_Stop = stopAfterFirst;
      final StringBuilder it = new StringBuilder();
      ResourceNode l_Node = this;
      it.append( name );
      while ( l_Node.parent != null )
      {
         it.insert( 0, "" );
         l_Node = l_Node.parent;
         it.insert( 0, l_Node.name );
         if ( l_Stop != 0 )
         {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
            break;
         }
      }
      it.append( strings[7] ).append( strings[6] ).append( locale ).append( strings[1] );
      l_Blk1:
      {
         if ( getClass().equals( CompositeResource.class ) )
         {
            it.append( strings[5] );
            if ( l_Stop == 0 )
            {
               break l_Blk1;
            }
         }
         it.append( strings[4] ).append( baseName ).append( strings[8] ).append( variant );
      }
      it.append( strings[3] );
      it.append( strings[2] );
      for ( ResourceNode l_Child : children )
      {
         it.append( l_Child.getName() + "" );
         if ( l_Stop != 0 )
         {
            break;
         }
      }
      return it.toString();
   }

   /**
    * Get an image icon
    * @param inKey the key into the internal repository
    * @return the resource
    */
   public ImageIcon getIcon( final String inKey )
   {
      ImageIcon it = (ImageIcon)lookup( inKey, ImageIcon.class );
      if ( it == null )
      {
         it = (ImageIcon)registry.getDefault( ImageIcon.class );
         it.setDescription( inKey );
      }
      return it;
   }

   /*
    * Returns a scaled ImageIcon scaled to the exact same size as the non scaled.
    * @param inIconName String
    * @return ImageIcon
    */
   public ImageIcon getScaledIcon( final String inIconName )
   {
      ImageIcon it = (ImageIcon)lookup( inIconName, ImageIcon.class );
      if ( it != null )
      {
         final Image l_Image = it.getImage();
         if ( l_Image != null )
         {
            it =
               new ImageIcon( it.getImage().getScaledInstance( l_Image.getWidth( null ),
                  l_Image.getHeight( null ), Image.SCALE_DEFAULT ) );
         }
         else
         {
            it = null;
         }
      }
      if ( it == null )
      {//Was null or scaled to null
         it = (ImageIcon)registry.getDefault( ImageIcon.class );
         it.setDescription( inIconName );
      }
      return it;
   }

   /*
    * Get a color.
    *
    * @param inColorName String
    * @return Color
    */
   public Color getColor( final String inColorName )
   {
      Color it = (Color)this.lookup( inColorName, Color.class );
      if ( it == null )
      {
         it = (Color)registry.getDefault( Color.class );
      }
      return it;
   }

   /*
    * Get a font.
    * @param inFontName String
    * @return Font
    */
   public Font getFont( final String inFontName )
   {
      Font it = (java.awt.Font)this.lookup( inFontName, Font.class );
      if ( it == null )
      {
         it = (Font)registry.getDefault( Font.class );
      }
      return it;
   }

   /*
    * Get a resource value.
    * @param inKey String
    * @return String
    */
   public String getString( final String inKey )
   {
      String it = (String)lookup( inKey, String.class );
      if ( it == null )
      {
         it = inKey;
      }
      return it;
   }

   /*
    * Get the mnemonic: the upper-cased first character of the resolved string,
    * or the registry default when the key cannot be resolved.
    *
    * @param inKey the key for the mnemonic
    * @return the mnemonic
    */
   public int getMnemonic( final String inKey )
   {
      String l_KeyString = getString( inKey );
      if ( l_KeyString.equals( inKey ) )
      {
         return (Integer)registry.getDefault( Integer.class );
      }
      else
      {
         return Character.toUpperCase( l_KeyString.charAt( 0 ) );
      }
   }

   /*
    * Retrieves a KeyStroke resource, if no key stroke is found a default KeyStroke is used.
    *
    * @param inKey the key for the resource
    * @return KeyStroke the keystroke to return
    */
   public KeyStroke getKeyStroke( final String inKey )
   {
      KeyStroke it = (KeyStroke)lookup( inKey, KeyStroke.class );
      if ( it == null )
      {
         it = (KeyStroke)registry.getDefault( KeyStroke.class );
      }
      return it;
   }

   /**
    *  Lookup resource.
    *
    *  @param inKey Resource key
    *  @param inClass Requested resource type
    *  @return Value corresponding to given key.
    */
   public abstract Object lookup( final String inKey, final Class inClass );

   /**
    * Compare priorities of resource nodes
    * @param inOther instance to compare to
    * @return result of compare
    */
   public int compareTo( final ResourceNode inOther )
   {
      return ( (Integer)inOther.priority ).compareTo( (Integer)priority );//Descending priority
   }

   public void reset()
   {
      //do nothing
   }

   /**
    * Reverses the XOR obfuscation of a string literal.
    */
   private static String decode( final String inText )
   {
      final char[] l_Chars = inText.toCharArray();
      for ( int l_X = 0; l_X < l_Chars.length; l_X++ )
      {
         switch ( l_X % 5 )
         {
            case 0: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 22 ); break;
            case 1: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 76 ); break;
            case 2: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 107 ); break;
            case 3: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 92 ); break;
            default: l_Chars[l_X] = (char)( l_Chars[l_X] ^ 45 ); break;
         }
      }
      return new String( l_Chars ).intern();
   }

   private final static String[] strings =
      { //
        /* 0 */decode( "" ), //
        /* 1 */decode( "" ), //
        /* 2 */decode( "" ), //
        /* 3 */decode( "" ), //
        /* 4 */decode( "" ), //
        /* 5 */decode( "" ), //
        /* 6 */decode( "" ), //
        /* 7 */decode( "" ), //
        /* 8 */decode( "" ) //
      };
}
