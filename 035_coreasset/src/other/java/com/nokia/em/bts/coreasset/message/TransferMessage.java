/*
 * Builds a master message that carries a status code and either a text or a file transfer request.
 * The values come either straight from constructor arguments or from walking the child elements of
 * a DOM node. The node constructor compares each child's name with entries of the static tag
 * table, which the static block fills once through decode. A status child sets the code, a text
 * child sets the text, and a transfer section is handed to parseTransfer, which fills a
 * FileTransferRequest. Both loops read ParseFlags.mode once on entry, and while it is zero a
 * matched child moves straight on to the next one.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferMessage extends MasterMessage
{
  private String text;

  /**
   * The node constructor leaves this at -1 when no status child matches one of its four known
   * values.
   */
  private int code;

  /**
   * Stays null unless a transfer child with content is found, or the first constructor supplies
   * one.
   */
  private FileTransferRequest transfer;

  private static final String textConstant1;

  private static final String textConstant2;

  private static final String textConstant3;

  private static final String textConstant4;

  private static final String textConstant5;

  private static final String textConstant6;

  private static final String textConstant7;

  private static final String textConstant8;

  private static final String textConstant9;

  private static final String textConstant10;

  private static final String[] tagNames;

  /**
   * The assignment order here does not matter, because decode reads no static field and each
   * result depends only on its own literal.
   */
  static
  {
    textConstant8 = decode("");
    textConstant4 = decode("");
    textConstant6 = decode("");
    textConstant7 = decode("");
    textConstant9 = decode("");
    textConstant1 = decode("");
    textConstant2 = decode("");
    textConstant3 = decode("");
    textConstant10 = decode("");
    textConstant5 = decode("");
    tagNames = new String[] {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };
  }

  // XORs each character with a key that repeats every five characters
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 24;
          break;
        case 1:
          key = 100;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 107;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The text is left null by this constructor.
   */
  public TransferMessage(int messageNumber, int status, FileTransferRequest transferDetails)
  {
    super(messageNumber);
    this.code = status;
    this.transfer = transferDetails;
  }

  /**
   * The first argument goes to the superclass and the second becomes the code, which is the
   * reverse of the first constructor's order.
   */
  public TransferMessage(int status, int messageId, String mText)
  {
    super(status);
    this.code = messageId;
    this.text = mText;
  }

  public TransferMessage(int messageDescription, Node itemRef)
      throws Exception
  {
    super(messageDescription);
    int mode = ParseFlags.mode;
    // These defaults remain for any part the node does not supply.
    this.code = -1;
    this.text = tagNames[5];
    this.transfer = null;
    NodeList childNodes = itemRef.getChildNodes();
    for (int n = 0;; ++n)
    {
      // the bound is not checked on the first pass when the mode flag is set
      if ((n > 0 || mode == 0) && n >= childNodes.getLength())
      {
        break;
      }

      try
      {
        if (childNodes.item(n).getNodeName().compareTo(tagNames[10]) == 0)
        {
          if (childNodes.item(n).getFirstChild() != null)
          {
            String messageNumber = childNodes
                .item(n).getFirstChild().getNodeValue().trim();
            // Four status values map to the codes 10, 11, 43 and 54.
            if (messageNumber.compareTo(tagNames[11]) == 0)
            {
              this.code = 10;
              if (mode == 0)
              {
                continue;
              }
            }
            if (messageNumber.compareTo(tagNames[7]) == 0)
            {
              this.code = 11;
              if (mode == 0)
              {
                continue;
              }
            }
            if (messageNumber.compareTo(tagNames[9]) == 0)
            {
              this.code = 43;
              if (mode == 0)
              {
                continue;
              }
            }
            // Only this test has an else branch. A status other than tagNames[6] ends work on this
            // child, so with a nonzero mode a child that set code 10 never reaches the text or
            // transfer checks.
            if (messageNumber.compareTo(tagNames[6]) == 0)
            {
              this.code = 54;
              if (mode == 0)
              {
                continue;
              }
            }
            else
            {
              continue;
            }
          }
        }
        if (childNodes.item(n).getNodeName()
            .compareTo(tagNames[8]) == 0)
        {
          if (childNodes.item(n).getFirstChild() != null)
          {
            // If several text children appear, the last one read wins.
            this.text = childNodes.item(n).getFirstChild()
                .getNodeValue().trim();
            if (mode == 0)
            {
              continue;
            }

          }
        }
        // A transfer child needs a first child before parseTransfer reads its children, and a
        // later transfer child replaces an earlier one.
        if ((childNodes.item(n).getNodeName()
            .compareTo(tagNames[4]) != 0)
            || (childNodes.item(n).getFirstChild() == null))
          continue;
        this.transfer = parseTransfer(childNodes
            .item(n).getChildNodes());
      }
      catch (Exception e)
      {
        // Exceptions such as a null node value reaching trim are passed on unchanged.
        throw e;
      }
    }
  }

  public final int getCode()
  {
    return this.code;
  }

  public final String getText()
  {
    return this.text;
  }

  public final FileTransferRequest getTransfer()
  {
    return this.transfer;
  }

  private FileTransferRequest parseTransfer(NodeList childNodes)
  {
    int mode = ParseFlags.mode;
    FileTransferRequest transfer = new FileTransferRequest();
    // The host is set to null first, so it stays null when the section has no host child.
    transfer.setHost(null);

    Node fileItem = null;
    for (int i = 0;; ++i)
    {
      // the bound is not checked on the first pass when the mode flag is set
      if ((i > 0 || mode == 0) && i >= childNodes.getLength())
      {
        break;
      }

      fileItem = childNodes.item(i);
      // An element that begins with another element is skipped here, since a DOM element's node
      // value is null.
      if ((fileItem.getFirstChild() == null)
          || (fileItem.getFirstChild().getNodeValue() == null))
        continue;
      if (fileItem.getNodeName().compareTo(tagNames[0]) == 0)
      {
        transfer.setHost(fileItem.getFirstChild().getNodeValue().trim());
        if (mode == 0)
        {
          continue;
        }
      }

      if (fileItem.getNodeName().compareTo(tagNames[2]) == 0)
      {
        transfer.setUser(fileItem.getFirstChild().getNodeValue().trim());
        if (mode == 0)
        {
          continue;
        }
      }

      if (fileItem.getNodeName().compareTo(tagNames[3]) == 0)
      {
        transfer.setDirectory(fileItem.getFirstChild().getNodeValue().trim());
        if (mode == 0)
        {
          continue;
        }
      }

      if (fileItem.getNodeName().compareTo(tagNames[1]) == 0)
      {
        // The password is stored as a char array. No continue follows, so a later match simply
        // ends this pass.
        transfer.setPassword(fileItem.getFirstChild().getNodeValue().trim()
            .toCharArray());
      }
    }

    return transfer;
  }
}
