/*
 * Entity resolver that answers any request whose system identifier contains either of two decoded
 * markers with a fixed in-memory entity, and leaves every other request to the parser. XmlLoader
 * installs it on each DocumentBuilder it creates.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class LocalEntityResolver implements EntityResolver
{
   final XmlLoader loader;

   LocalEntityResolver(XmlLoader loader)
   {
      super();

      this.loader=loader;
   }

   @Override
   public InputSource resolveEntity(String publicId,String systemId)
   {
      // systemId must not be null; on a match the entity body is strings[1] encoded in the
      // platform default charset, and returning null tells the parser to resolve the entity in its
      // usual way.
      if(systemId.indexOf(strings[0])>-1 || systemId.indexOf(strings[2])>-1)
         return(new InputSource(new ByteArrayInputStream(strings[1].getBytes())));
      else
         return(null);
   }

   private final static String[] strings;

   static
   {
      String[] _a=new String[3];
      int _ii=0;
      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      _a[_ii++]=decode("");

      strings=_a;
   }

   // strings are stored XOR-masked with a rolling five-value mask
   private static String decode(String text)
   {
      // Same XOR scheme as the other classes here but with its own masks, so index 3 uses mask 68.
      char[] chars=text.toCharArray();

      for(int ii=0;ii<chars.length;ii++)
      {
         int mask;

         switch(ii%5)
         {
            case 0:
               mask=41;
               break;
            case 1:
               mask=86;
               break;
            case 2:
               mask=17;
               break;
            case 3:
               mask=68;
               break;
            default:
               mask=117;
               break;
         }

         chars[ii]=(char)(chars[ii]^mask);
      }

      return(new String(chars).intern());
   }
}
