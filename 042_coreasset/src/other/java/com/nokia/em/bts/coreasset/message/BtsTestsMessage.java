/*
 * Holds a list of BtsTest objects for a master message, built either from one name, id and enabled
 * flag or from test elements in a DOM document. The DOM constructor reads each matching element's
 * child elements into the name, testId and enabled fields, then turns them into a BtsTest appended
 * to the shared vector. Tag names are looked up by index in testTagNames, which the static
 * initializer fills through decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class BtsTestsMessage extends MasterMessage
{
  /**
   * getTests hands out this same Vector instance, so changes made by callers are seen here.
   */
  private final Vector tests;
  private int testId;
  private BtsTest test;
  private boolean enabled;
  private String name;

  private static final String extraText0;
  private static final String extraText1;
  private static final String extraText2;
  private static final String extraText3;
  private static final String extraText4;
  private static final String extraText5;
  private static final String[] testTagNames;

  public BtsTestsMessage(int id, String name, int testId, boolean enabled)
  {
    super(id);
    this.name = name;
    this.testId = testId;
    this.enabled = enabled;

    // The test field and the only vector element are the same object.
    this.test = new BtsTest(name, testId, enabled);
    this.tests = new Vector(10);

    this.tests.addElement(this.test);
  }

  public BtsTestsMessage(int transactionId, Node rootNode) throws Exception
  {
    super(transactionId);

    this.testId = -1;
    this.name = testTagNames[3];
    this.tests = new Vector(10);
    this.enabled = false;
    this.test = null;

    Document document = rootNode.getOwnerDocument();
    // The search covers the whole owner document, not only the subtree under rootNode.
    NodeList nodeList = document.getElementsByTagName(testTagNames[2]);
    int count = nodeList.getLength();

    // With no matching elements the vector stays empty and the fields keep the defaults set above.
    if (count == 0)
    {
      return;
    }
    
    int i = 0;

    while (i < count)
    {
      Node node = nodeList.item(i);

      if (!node.hasChildNodes())
      {
        i++;
        continue;
      }

      NodeList childList = node.getChildNodes();

      // Name and id are reset for each element, so an element lacking those children yields testId
      // -1 and the name at index 1.
      this.test = null;
      this.testId = -1;
      this.name = testTagNames[1];

      int childCount = childList.getLength();
      
      int j = 0;

      while (j < childCount)
      {
        node = childList.item(j);

        if (node.getNodeName().equals(testTagNames[5]))
        {
          this.name = node.getFirstChild().getNodeValue().trim();
        }
        else if (node.getNodeName().equals(testTagNames[6]))
        {
          // A parseInt failure leaves the constructor as a NumberFormatException.
          this.testId = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
        }
        else if (node.getNodeName().equals(testTagNames[7]))
        {
          // Matching ignores case; text matching neither index 0 nor index 4 leaves enabled
          // unchanged.
          if (node.getFirstChild().getNodeValue().trim().equalsIgnoreCase(testTagNames[0]))
          {
            this.enabled = true;
          }
          else if (node.getFirstChild().getNodeValue().trim().equalsIgnoreCase(testTagNames[4]))
          {
            this.enabled = false;
          }
        }
        j++;
      }

      this.test = new BtsTest(this.name, this.testId, this.enabled);
      this.tests.addElement(this.test);
      i++;
    }
  }

  public Vector getTests()
  {
    return this.tests;
  }

  // Strings are stored XOR-masked with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do
    {
      int key;
      // The key cycles with position: index 0 uses 87, index 6 uses 114 since 6 % 5 = 1, and index
      // 9 uses 53 through the default branch.
      switch (i % 5)
      {
      case 0:
        key = 87;
        break;
      case 1:
        key = 114;
        break;
      case 2:
        key = 102;
        break;
      case 3:
        key = 23;
        break;
      default:
        key = 53;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  static
  {
    extraText0 = decode("");
    extraText4 = decode("");
    extraText3 = decode("");
    extraText1 = decode("");
    extraText5 = decode("");
    extraText2 = decode("");

    // Eight entries, indexed 0 to 7 by the DOM constructor.
    String[] s = new String[8];
    s[0] = decode("");
    s[1] = decode("");
    s[2] = decode("");
    s[3] = decode("");
    s[4] = decode("");
    s[5] = decode("");
    s[6] = decode("");
    s[7] = decode("");
    testTagNames = s;
  }
}
