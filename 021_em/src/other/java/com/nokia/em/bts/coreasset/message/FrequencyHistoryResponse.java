/*
 * Builds a list of FTP transfer descriptions from a received message element. Each FTPTransferInfo
 * child becomes one FTPTransferInfo object, and its file name, server address, user name and
 * password come from the matching sub-elements. Any other child that is not a text node makes the
 * constructor throw InstantiationException. The list is filled once in the constructor, and
 * getFtpTransferInfos hands out that same list.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.filetransfer.FTPTransferInfo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FrequencyHistoryResponse extends BTSMessage 
{  
  /**
   * One entry per FTPTransferInfo child, in document order; empty when the element has none.
   */
  private List<FTPTransferInfo> myFtpTransferInfos;
	
  private static final String FTP_TRANSFER_INFO_NODENAME = "FTPTransferInfo";
	private static final String FILE_ID_NODENAME = "_fileId";
	private static final String SERVER_ADDRESS_NODENAME = "_serverAddress";
	private static final String USER_NAME_NODENAME = "_userName";
	private static final String PASSWORD_NODENAME = "_password";
  

	public FrequencyHistoryResponse(int seqNro, Node msgTemplate) throws Exception 
	{
	  super(seqNro);
		myFtpTransferInfos = new ArrayList<FTPTransferInfo>();
		NodeList nlChildren = msgTemplate.getChildNodes();
		for (int i = 0; i < nlChildren.getLength(); i++)
		{
		  if (nlChildren.item(i).getNodeName().compareTo(FTP_TRANSFER_INFO_NODENAME) == 0)  
		  {
			  FTPTransferInfo newFtpTransferInfo = new FTPTransferInfo();
			  // The file name is set to null up front, so an entry without a non-empty _fileId
			  // still has an explicit null name.
			  newFtpTransferInfo.setFileName(null);
			  NodeList nlAttributes = nlChildren.item(i).getChildNodes();
			  for (int k=0; k < nlAttributes.getLength(); k++) 
			  {
			    Node attrib = nlAttributes.item(k);
			    // Empty sub-elements and whitespace text nodes have no children and are skipped,
			    // so getFirstChild below is never null.
			    if (attrib.hasChildNodes())
			    {
		        if (attrib.getNodeName().compareTo(FILE_ID_NODENAME) == 0)  
		        { 
		          // The _fileId text goes into the file name field after trimming.
		          newFtpTransferInfo.setFileName(attrib.getFirstChild().getNodeValue().trim());
		        }
		        else if (attrib.getNodeName().compareTo(SERVER_ADDRESS_NODENAME) == 0)  
		        { 
		          newFtpTransferInfo.setServerAddress(attrib.getFirstChild().getNodeValue().trim());
		        }
		        else if (attrib.getNodeName().compareTo(USER_NAME_NODENAME) == 0)  
		        { 
		          newFtpTransferInfo.setUserName(attrib.getFirstChild().getNodeValue().trim());
		        }
		        else if (attrib.getNodeName().compareTo(PASSWORD_NODENAME) == 0)  
		        { 
		          // The trimmed password text is stored as a char array rather than a String.
		          newFtpTransferInfo.setPassword(attrib.getFirstChild().getNodeValue().trim().toCharArray());
		        }
			    }
			  }
			  myFtpTransferInfos.add(newFtpTransferInfo);
      }
      else if (nlChildren.item(i).getNodeType() != Node.TEXT_NODE) 
      {
        throw new InstantiationException(" instantiation failed: FrequencyHistoryResponse");    
    }
		}
	}

	
  public final List<FTPTransferInfo> getFtpTransferInfos()
  {
    return myFtpTransferInfos;
  }
}
