/*
 * Wraps a configuration message as an integer message code plus three settings holders: identity,
 * site and timing. The code is either given directly or derived from a DOM node. In the second
 * case the constructor searches the node's whole owner document for elements named by entries of a
 * string table. The trimmed text of a type element selects the code, and for some codes the
 * matching child elements are copied into the holders. Any type text that matches no entry ends
 * construction with an exception; afterwards the code and holders are read through the getters.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfigMessage extends DefaultMessage
{
   private static final String  TAG_ITEM            = decodeString( "" );
   private static final String  TAG_VALUE           = decodeString( "" );
   private static final String  TAG_MESSAGE         = decodeString( "" );
   private static final String  TAG_ENTRY           = decodeString( "" );
   private static final String  TAG_SENDER          = decodeString( "" );
   public static final String   TYPE_QUERY          = decodeString( "" );
   private static final String  TAG_HEADER          = decodeString( "" );
   public static final String   TYPE_UPDATE         = decodeString( "" );
   public static final String   TYPE_COMMIT         = decodeString( "" );
   public static final String   TYPE_STATUS         = decodeString( "" );
   private static final String  TAG_VERSION         = decodeString( "" );
   private static final String  TAG_ERROR           = decodeString( "" );
   public static final String   TYPE_RESET          = decodeString( "" );
   public static final String   TYPE_STOP           = decodeString( "" );
   private static final String  TAG_RESPONSE        = decodeString( "" );
   private static final String  TAG_BODY            = decodeString( "" );
   private static final String  TAG_RESULT          = decodeString( "" );
   public static final String   TYPE_NOTIFY         = decodeString( "" );
   private static final String  TAG_PARAMETER       = decodeString( "" );
   public static final String   TYPE_ACK            = decodeString( "" );
   private static final String  TAG_REQUEST         = decodeString( "" );
   private static final String  TAG_RECEIVER        = decodeString( "" );
   public static final String   TYPE_NACK           = decodeString( "" );
   private static final String  TAG_STATUS          = decodeString( "" );
   public static final String   TYPE_START          = decodeString( "" );
   private static final String  TAG_ATTRIBUTE       = decodeString( "" );
   private static final String  TAG_LIST            = decodeString( "" );
   /**
    * Index table used by the constructor and the three parsers; each branch refers to a fixed
    * index, so reordering or inserting entries changes which element name or type value a branch
    * matches. Static initializers run top to bottom, so every entry exists before any instance is
    * built.
    */
   private static final String[] decodedStrings = { decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" ), decodeString( "" ),
                                                    decodeString( "" ), decodeString( "" )};

   /**
    * Takes the code as given and parses no XML, so all three holders keep whatever state their
    * no-argument constructors set.
    */
   public XmlConfigMessage( int sender, int messageCode )
   {
      super( sender );
      this.messageCode = messageCode;
   }

   /**
    * Only the owner document of the node is searched, so elements outside the subtree of the given
    * node are matched as well. For a recognized type the code is set and the method returns; an
    * unrecognized type throws InstantiationException.
    */
   public XmlConfigMessage( int sender, Node xmlDoc ) throws Exception
   {
      super( sender );
      messageCode = -1;
      // When decodedStrings[13] elements exist, the first one's text becomes the message type;
      // when none exist, the message is treated as a settings message.
      NodeList tempSiteSetting = xmlDoc.getOwnerDocument().getElementsByTagName( decodedStrings[13] );
      if (tempSiteSetting.getLength() == 0)
      {
         // Code 34 is chosen by the absence of a type element; site and timing settings are each
         // parsed only if their section element is present, so either may be left at defaults.
         messageCode = 34;
         tempSiteSetting = xmlDoc.getOwnerDocument().getElementsByTagName( decodedStrings[5] );
         try
         {
            if (tempSiteSetting.getLength() > 0)
            {
               parseSiteSettings( tempSiteSetting );
            }
            tempSiteSetting = xmlDoc.getOwnerDocument().getElementsByTagName( decodedStrings[8] );
            if (tempSiteSetting.getLength() > 0)
            {
               parseTimingSettings( tempSiteSetting );
            }
         }
         catch (Exception ex)
         {
            throw ex;
         }
         return;
      }
      try
      {
         // Only the first matching element's first child text is used; compareTo(...) == 0 here is
         // an exact, case-sensitive match, the same as equals.
         String messageType = tempSiteSetting.item( 0 ).getFirstChild().getNodeValue().trim();
         if (messageType.compareTo( decodedStrings[6] ) == 0)
         {
            messageCode = 75;
            return;
         }
         if (messageType.compareTo( decodedStrings[4] ) == 0)
         {
            messageCode = 30;
            return;
         }
         if (messageType.compareTo( decodedStrings[7] ) == 0)
         {
            messageCode = 76;
            return;
         }
         if (messageType.compareTo( decodedStrings[10] ) == 0)
         {
            messageCode = 116;
            // Identity is parsed only when exactly one decodedStrings[12] element exists; with
            // zero or several, the code is still 116 but the identity holder stays at its
            // defaults.
            tempSiteSetting = xmlDoc.getOwnerDocument().getElementsByTagName( decodedStrings[12] );
            if (tempSiteSetting.getLength() != 1)
            {
               return;
            }
            parseIdentityInfo( tempSiteSetting );
            return;
         }
         if (messageType.compareTo( decodedStrings[14] ) == 0)
         {
            messageCode = 140;
            // Same site-settings parser as the code-34 path, but reading the section named by
            // decodedStrings[15] instead of decodedStrings[5].
            tempSiteSetting = xmlDoc.getOwnerDocument().getElementsByTagName( decodedStrings[15] );
            if (tempSiteSetting.getLength() > 0)
            {
               parseSiteSettings( tempSiteSetting );
            }
            return;
         }
         // Two different type values both map to code 118.
         if (messageType.compareTo( decodedStrings[16] ) == 0 ||
             messageType.compareTo( decodedStrings[2] ) == 0)
         {
            messageCode = 118;
            return;
         }
         if (messageType.compareTo( decodedStrings[11] ) == 0)
         {
            messageCode = 141;
            return;
         }
         if (messageType.compareTo( decodedStrings[9] ) == 0)
         {
            messageCode = 142;
            return;
         }
         // Exception text is the decodedStrings[3] prefix followed by the untrimmed-match type
         // string that failed every comparison.
         throw new InstantiationException( decodedStrings[3] + messageType );
      }
      catch (Exception ex)
      {
         throw ex;
      }
   }

   private void parseSiteSettings( NodeList settingsRoot )
   {
      // Reads only the first element of the list and only its direct children; if a child name
      // repeats, the later child overwrites the earlier value.
      NodeList list = settingsRoot.item( 0 ).getChildNodes();
      for (int i = 0; i < list.getLength(); i++)
      {
         Node nodeItem = list.item( i );
         if ( decodedStrings[23].equals( nodeItem.getNodeName() ) )
         {
            if (nodeItem.hasChildNodes())
            {
               // Enabled becomes true only when the first child's text equals decodedStrings[21]
               // ignoring case, compared without trimming; a child with no content leaves the
               // enabled flag as it was.
               siteSettings.setEnabled( decodedStrings[21].equalsIgnoreCase( nodeItem.
                 getFirstChild().getNodeValue() ));
            }
         }
         else if ( decodedStrings[25].equals( nodeItem.getNodeName() ) )
         {
            siteSettings.setName( nodeItem.getFirstChild().getNodeValue().trim() );
         }
         else if ( decodedStrings[22].equals( nodeItem.getNodeName() ) )
         {
            siteSettings.setDescription( nodeItem.getFirstChild().getNodeValue().trim() );
         }
         else if ( decodedStrings[24].equals( nodeItem.getNodeName() ) )
         {
            siteSettings.setLocation( nodeItem.getFirstChild().getNodeValue().trim() );
         }
      }
   }

   private void parseTimingSettings( NodeList settingsRoot )
   {
      // Same first-element, direct-children pattern as the site parser; the four timing values are
      // stored as trimmed strings, with no numeric parsing here.
      NodeList list = settingsRoot.item( 0 ).getChildNodes();
      for (int i = 0; i < list.getLength(); i++)
      {
         Node nodeItem = list.item( i );
         if ( decodedStrings[17].equals( nodeItem.getNodeName() ) )
         {
            timingSettings.setStartTime( nodeItem.getFirstChild().getNodeValue().trim() );
         }
         else if ( decodedStrings[20].equals( nodeItem.getNodeName() ) )
         {
            timingSettings.setEndTime( nodeItem.getFirstChild().getNodeValue().trim() );
         }
         else if ( decodedStrings[19].equals( nodeItem.getNodeName() ) )
         {
            timingSettings.setInterval( nodeItem.getFirstChild().getNodeValue().trim() );
         }
         else if ( decodedStrings[18].equals( nodeItem.getNodeName() ) )
         {
            timingSettings.setDuration( nodeItem.getFirstChild().getNodeValue().trim() );
         }
      }
   }

   private void parseIdentityInfo( NodeList settingsRoot )
   {
      NodeList nodeChildren = settingsRoot.item( 0 ).getChildNodes();
      for (int i = 0; i < nodeChildren.getLength(); i++)
      {
         Node childNode = nodeChildren.item( i );
         // Children without a text-bearing first child are skipped, so empty identity elements
         // leave the earlier name or id untouched.
         if (childNode != null && childNode.getFirstChild() != null && childNode.getFirstChild().getNodeValue() != null)
         {
            if (childNode.getNodeName().equals( decodedStrings[1] ))
            {
               identityInfo.setName( childNode.getFirstChild().getNodeValue().trim() );
            }
            else if (childNode.getNodeName().equals( decodedStrings[0] ))
            {
               identityInfo.setId( childNode.getFirstChild().getNodeValue().trim() );
            }
         }
      }
   }

   public final int getMessageCode()
   {
      return messageCode;
   }

   /**
    * Returns the holder instance the parsers wrote into.
    */
   public final SiteSettings getSiteSettings()
   {
      return siteSettings;
   }

   public final TimingSettings getTimingSettings()
   {
      return timingSettings;
   }

   public IdentityInfo getIdentityInfo()
   {
      return identityInfo;
   }

   /**
    * XORs each character with a repeating five-value key; the first
    * character is processed before the length is checked.
    */
   private static String decodeString( String encoded )
   {
      char[] chars = encoded.toCharArray();
      int i = 0;
      do
      {
         int key;
         // Key depends only on position modulo 5; for example index 7 gives 7 % 5 = 2 and key 15,
         // while index 5 wraps back to key 112.
         switch (i % 5)
         {
            case 0:
               key = 112;
               break;
            case 1:
               key = 17;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 127;
               break;
            default:
               key = 75;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < chars.length);
      // Interning makes equal decoded strings share one instance.
      return new String( chars ).intern();
   }

   private int                 messageCode;
   /**
    * Field initializers run after super(sender) returns and before the rest of the constructor
    * body, so the holders already exist when the parsers write into them.
    */
   private IdentityInfo identityInfo = new IdentityInfo();
   private SiteSettings siteSettings = new SiteSettings();
   private TimingSettings timingSettings = new TimingSettings();
}
