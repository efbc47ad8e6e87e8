/*
 * Abstract base for nodes built from an XML document: each load method calls reset first, parses
 * its source into a DOM with a builder from createBuilder, then passes the Document to the
 * subclass's processDocument. The builder turns off external general and parameter entities and
 * uses the resolver from createResolver, which by default is a LocalEntityResolver tied to this
 * loader. Since reset runs before parsing, a failed parse still leaves the loader cleared.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

import com.nokia.em.poseidon.util.file.FileUtil;

@SuppressWarnings({
	"unused",
	"rawtypes",
	"unchecked"
})
public abstract class XmlLoader extends BaseNode
{
   private static final long serialVersionUID=-6184684963223646800l;

   // public methods
   public void loadPath(String path) throws Exception,SAXException,IOException
   {
      this.reset();
      DocumentBuilder builder=this.createBuilder();
      Document document=null;

      try
      {
         // A MalformedURLException leads to a retry with the path turned into a file URI, and a
         // FileNotFoundException leads to a retry through a FileInputStream on the path.
         document=builder.parse(path);
      } catch(MalformedURLException x) {
         document=builder.parse(new File(path).toURI().toString());
      } catch(FileNotFoundException x) {
         InputStream is=new FileInputStream(path);
         
         document=builder.parse(is);

         // The stream opened here is closed once parsing returns.
         FileUtil.closeQuietly(is);
      }

      this.processDocument(document);
   }

   public void loadDocument(Document document) throws Exception
   {
      this.reset();
      this.processDocument(document);
   }

   public void loadStream(InputStream loadStream) throws Exception,SAXException,IOException
   {
      this.reset();
      
      // The caller owns loadStream; it is parsed here but not closed.
      this.processDocument(this.createBuilder().parse(loadStream));
   }

   public void loadFile(File file) throws Exception,SAXException,IOException
   {
      this.reset();

      DocumentBuilder builder=this.createBuilder();
      Document document=null;

      try
      {
         // If parsing the File reports it missing, the file is tried again through a
         // FileInputStream.
         document=builder.parse(file);
      } catch(FileNotFoundException x) {
         InputStream is=new FileInputStream(file);

         document=builder.parse(is);

         FileUtil.closeQuietly(is);
      }

      this.processDocument(document);
   }

   // internal logic
   protected DocumentBuilder createBuilder() throws ParserConfigurationException
   {
      DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();

      // external entities are never fetched while parsing
      factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);

      DocumentBuilder builder=factory.newDocumentBuilder();

      // Subclasses can supply their own resolver by overriding createResolver, and it is set on
      // every builder this method makes.
      builder.setEntityResolver(this.createResolver());

      return(builder);
   }

   protected EntityResolver createResolver()
   {
      return(new LocalEntityResolver(this));
   }

   // Subclasses clear their loaded state here; each load method calls it before parsing.
   @Override
   protected abstract void reset();

   // Receives the parsed Document; loadDocument calls it directly, with no parsing step.
   public abstract void processDocument(Document document);

   // Decoded once, when the class is initialised.
   public final static String decodedE=decode("");
   public final static String decodedF=decode("");
   public final static String decodedG=decode("");

   // strings are stored XOR-masked with a rolling five-value mask
   private static String decode(String text)
   {
      // The XOR masks repeat every five characters, so index 9 uses 9 % 5 = 4 and mask 63.
      char[] chars=text.toCharArray();

      for(int ii=0;ii<chars.length;ii++)
      {
         int mask;

         switch(ii%5)
         {
            case 0:
               mask=85;
               break;
            case 1:
               mask=87;
               break;
            case 2:
               mask=53;
               break;
            case 3:
               mask=86;
               break;
            default:
               mask=63;
               break;
         }

         chars[ii]=(char)(chars[ii]^mask);
      }

      return(new String(chars).intern());
   }
}
