/*
 * Builds a list of name/code pairs from a two-level XML message. Each child of msgNode is scanned,
 * and within it a value element followed by a code element yields one entry. The code text is
 * mapped through typeCodes. Each pair goes both into the list and into a map keyed by value.
 * isInvalid reports the message as invalid unless at least one pair was read and every stored code
 * is 36.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.NodeTools;

public class TechLogFilesMessage extends BaseMessage
{
   
   private static final String[] tagNames=new String[10];

   static{
      keyB=decode("");
      keyA=decode("");
      keyE=decode("");
      keyF=decode("");
      keyD=decode("");
      keyC=decode("");

      tagNames[0]=decode("");
      tagNames[1]=decode("");
      tagNames[2]=decode("");
      tagNames[3]=decode("");
      tagNames[4]=decode("");
      tagNames[5]=decode("");
      tagNames[6]=decode("");
      tagNames[7]=decode("");
      tagNames[8]=decode("");
      tagNames[9]=decode("");
   }

   /**
    * Keeps every recorded pair, including repeated values, while fileCodes keeps only the last
    * code for each value.
    */
   private List<TechLogFile> techLogFiles=new ArrayList<TechLogFile>();
   
 public TechLogFilesMessage(int cpsIdentifier,Node msgNode) throws Exception
   {
      super(cpsIdentifier);
      logger=Logger.getLogger(this.getClass());
      this.setName(NodeTools.readName(msgNode));
      NodeList list = msgNode.getChildNodes();
      NodeList subList;
      Node node;
            
    
      for(int i=0;i<list.getLength();i++)
      { 
         try
         {
            // Reset for each child but kept across that child's own sub-elements, so a value seen
            // earlier pairs with a later code element.
            String value=null;
            subList=list.item(i).getChildNodes();
            for(int j=0;j<subList.getLength();j++)
            {
                node = subList.item(j);
                // Reset for every sub-element. This means a code element that comes before the
                // value element is never recorded: when the value arrives, the code has already
                // been cleared back to -1.
                currentCode=-1;
                try
                {
                    if(node.hasChildNodes())
                    {
                        if(node.getNodeName().equals(tagNames[3]))
                        { 
                            value=node.getFirstChild().getNodeValue().trim();
                        }
                        else if(node.getNodeName().equals(tagNames[2]))
                        {
                          currentCode=lookupCode(node);             
                        }
                        else
                        {
                          logger.error(tagNames[1]+node.getNodeName());       
                        }
                     }
                   else
                    {
                     // Sub-elements with no children, such as whitespace text nodes, are skipped
                     // without being logged.
                     continue;      
                    }
                }
                catch(Exception ex)
                {
                   throw ex;   
                }
                 
                try
                {
                
                   // For the sequence value element then code element, nothing is stored on the
                   // first, and the pair is stored on the second. A further code element in the
                   // same child would store the same value again.
                   if(value!=null&&currentCode!=-1)
                   {
                      logger.trace(tagNames[0]+value+tagNames[5]+currentCode);    
                      this.fileCodes.put(value, currentCode);
                      this.techLogFiles.add(new TechLogFile(value,currentCode));
                   }
                   
                }
                catch(Exception ex)
                {
                   throw ex;
                }
            }
         }
         catch(Exception e)
         {
            // Any exception abandons the rest of this child only. It is logged, and the loop moves
            // on to the next child.
            logger.error(tagNames[4],e);                
         }
      }
      
    
   }
   
   public List<TechLogFile> getTechLogFiles()
   {
      return techLogFiles;
   }
   
   /**
    * Returns true when nothing was read or when any code in fileCodes differs from 36, and returns
    * false only when all stored codes equal 36.
    */
   public boolean isInvalid()
   {
      if(techLogFiles.isEmpty())
      {
        return true;  
      } 
      for(String key : this.fileCodes.keySet())
      {
         // Checks the map, not the list. For example, value X recorded with 37 and then 36 leaves
         // 36 in the map, so X passes here even though the list still holds the 37 entry.
         if(this.fileCodes.get(key).intValue()==36)
         {
            continue;  
         }
         else
         {
            return true;
         }
     }
     return false;
     
   }
   
   private Map<String,Integer> fileCodes=new HashMap<String,Integer>();
    
   
   private int                 currentCode;
   private Logger              logger;
   
   private static final String keyA;
   private static final String keyB;
   private static final String keyC;
   private static final String keyD;
   private static final String keyE;
   private static final String keyF;

   // strings are stored XOR-encoded with a repeating five-value key
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for(int i=0;i<chars.length;i++)
      {
         int key;
         switch(i%5)
         {
            case 0: key=25; break;
            case 1: key=21; break;
            case 2: key=48; break;
            case 3: key=29; break;
            default: key=69; break;
         }
         chars[i]=(char)(chars[i]^key);
      }
      return new String(chars).intern();
   }
   
   private int lookupCode(Node node)
   {
     String s = node.getFirstChild().getNodeValue().trim();
     // Text that is not a key of typeCodes yields null. Unboxing that null to int throws a
     // NullPointerException, which the constructor's outer catch logs.
     return typeCodes.get(s);
   }
 
   /**
    * Initialized after the static block in textual order, so tagNames is already filled when
    * createTypeMap reads it.
    */
   private static final Map<String, Integer> typeCodes = createTypeMap();

   private static Map<String,Integer> createTypeMap()
   {
     Map<String,Integer> result = new HashMap<String,Integer>();
     result.put(tagNames[8], 36);
     result.put(tagNames[7], 37);
     result.put(tagNames[9], 122);
     result.put(tagNames[6], 123);
     // Wrapped as unmodifiable so that the shared static map cannot be altered through typeCodes.
     return Collections.unmodifiableMap(result); 
   }

  
  
}
