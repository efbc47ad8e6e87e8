package com.nokia.em.bts.rp.master.message;


import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**********************************************************************************************************************
 * This class is used to modify user password in BTS.
 **********************************************************************************************************************/

public class ModifyUserRequest extends BTSMessage
{

    /**********************************************************************************************************************
     * This method is the constructor of this class.
     *
     * @param sequenceNo Sequence number
     * @param userName   User name
     * @param oldPasword Old password
     * @param newPassword New password
     **********************************************************************************************************************/

    public ModifyUserRequest(final int sequenceNo, final String userName, final String oldPasword,
                             final String newPassword)
    {
        super(sequenceNo);
        // The null check must run first, because the empty check calls isEmpty and would throw a
        // NullPointerException on a null argument.
        handleNullValues(userName, oldPasword, newPassword);
        handleEmptyValues(userName, oldPasword, newPassword);
        // Fields are assigned only after both checks pass, so a constructed request never holds a
        // null or empty value.
        myUserName = userName;
        myOldPassword = oldPasword;
        myNewPassword = newPassword;
    }

    /**********************************************************************************************************************
     * This method handles null arguments passed to constructor.
     *
     * @param userName   User name
     * @param oldPasword Old password
     * @param newPassword New password
     **********************************************************************************************************************/
    private void handleNullValues(final String userName, final String oldPasword, final String newPassword)
    {
        if (userName != null && oldPasword != null && newPassword != null)
        {
            return;
        }
        // The exception carries no message, so a caller cannot tell which argument failed.
        throw new IllegalArgumentException();
    }

    /**********************************************************************************************************************
     * This method asserts if there's empty values passed as arguments.
     *
     * @param userName   User name
     * @param oldPasword Old password
     * @param newPassword New password
     **********************************************************************************************************************/
    private void handleEmptyValues(final String userName, final String oldPasword, final String newPassword)
    {
        // Only zero-length strings are rejected; a whitespace-only value such as " " passes.
        if (!(userName.isEmpty()) && !(oldPasword.isEmpty()) && !(newPassword.isEmpty()))
        {
            return;
        }
        throw new IllegalArgumentException();
    }

    /**********************************************************************************************************************
     * This method returns the message content in XML format.
     **********************************************************************************************************************/
    @Override
    public String getContent()
    {
        final Document document = createNewDocument();
        if (document == null)
        {
            // If no builder can be configured, the content is an empty string rather than an
            // exception.
            return EMPTY_STRING;
        }
        // The root element is built completely before it is appended, leaving the document with
        // exactly one root.
        addModifyUserRequestElement(document);
        return convertToXML(document);
    }

    /**********************************************************************************************************************
     * This method creates a new empty document, or returns null if the builder cannot be configured.
     *
     **********************************************************************************************************************/
    private Document createNewDocument()
    {
        try
        {
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            return documentBuilder.newDocument();
        }
        catch (final ParserConfigurationException e)
        {
            return null;
        }
    }

    /**********************************************************************************************************************
     * This method appends document with main element node.
     *
     * @param document The XML document.
     **********************************************************************************************************************/
    private void addModifyUserRequestElement(Document document)
    {
        final Element modifyUserRequestNode = document.createElement(ELEMENT_NAME_MODIFY_USER_REQUEST);
        modifyUserRequestNode.appendChild(createElement(document, ELEMENT_NAME_USER_NAME, myUserName));
        modifyUserRequestNode.appendChild(createElement(document, ELEMENT_NAME_OLD_PASSWORD, myOldPassword));
        modifyUserRequestNode.appendChild(createElement(document, ELEMENT_NAME_NEW_PASSWORD, myNewPassword));
        document.appendChild(modifyUserRequestNode);
    }

    /**********************************************************************************************************************
     * This method creates child node element for requested XML document.
     *
     * @param document The XML document.
     * @param elementName Element name.
     * @param elementValue Element value.
     **********************************************************************************************************************/
    private Element createElement(Document document, String elementName, String elementValue)
    {
        final Element element = document.createElement(elementName);
        // The value is stored as text, so characters such as "<" or "&" in a password are escaped
        // when serialised instead of becoming markup.
        element.setTextContent(elementValue);
        return element;
    }

    /**********************************************************************************************************************
     * This method returns contents of XML document as String.
     *
     * @param document The XML document.
     **********************************************************************************************************************/
    private String convertToXML(Document document)
    {
        try
        {
            // Without the declaration, the output starts directly at the root element, for example
            // "<ModifyUserRequest><_userName>…".
            javax.xml.transform.Transformer serial = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            serial.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter xml = new StringWriter();
            serial.transform(new javax.xml.transform.dom.DOMSource(document), new javax.xml.transform.stream.StreamResult(xml));
            return xml.toString();
        }
        catch (final javax.xml.transform.TransformerException e)
        {
            // A write failure yields empty content rather than an exception.
            return EMPTY_STRING;
        }
    }

    /**********************************************************************************************************************
     * This method is used to hide modify user request content. This is done by replacing the content in the message with
     * single filtered_content string.
     **********************************************************************************************************************/
    @Override
    public String getDebugMessage()
    {
        // The tags are matched literally, so the coded message must contain the root start tag
        // without attributes.
        final String startElement = "<" + ELEMENT_NAME_MODIFY_USER_REQUEST + ">";
        final String endElement = "</" + ELEMENT_NAME_MODIFY_USER_REQUEST + ">";
        StringBuilder sb = new StringBuilder(getCodedMessage());
        final int startIndex = sb.indexOf(startElement);
        final int endIndex = sb.indexOf(endElement);
        // This replaces everything from the start tag up to the end tag. For example,
        // "<ModifyUserRequest><_userName>u</_userName>…</ModifyUserRequest>" becomes
        // "<ModifyUserRequest>filtered_content</ModifyUserRequest>", hiding the user name and both
        // passwords. If either tag is missing, indexOf returns -1 and replace throws
        // StringIndexOutOfBoundsException.
        sb.replace(startIndex, endIndex, startElement + FILTERED_CONTENT);
        return sb.toString();
    }

    private static final String FILTERED_CONTENT = "filtered_content";
    private static final String ELEMENT_NAME_MODIFY_USER_REQUEST = "ModifyUserRequest";
    private static final String ELEMENT_NAME_USER_NAME = "_userName";
    private static final String ELEMENT_NAME_OLD_PASSWORD = "_oldPassword";
    private static final String ELEMENT_NAME_NEW_PASSWORD = "_newPassword";
    private static final String EMPTY_STRING = "";

    /**
     * These defaults are always overwritten by the constructor.
     */
    private String myUserName = "";
    private String myOldPassword = "";
    private String myNewPassword = "";
}
