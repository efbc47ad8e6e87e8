/*
 * Loads a spare mapping XML file from the classpath and turns it into a SpareMappingFile model.
 * parseFile builds a DOM with external entities and external DTDs disabled, then passes each
 * spareMOC element to parseSpareMOC. That method hands pSpare and listSpare sections to their own
 * parsers, which in turn call the itemSpareDef and itemRegularDef parsers. Whole sections are
 * found among all descendants, while "p" parameter elements are read only from direct children
 * through the local getElementsByTagName helper. A missing resource or any exception during
 * parsing produces null, never a partly filled model.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ItemRegularDef;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ItemSpareDef;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ListItem;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ListSpare;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.PSpare;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMOC;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMappingFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A xml parser for spare mapping file.
 * 
 */
public class SpareMappingFileParser
{
    /**
     * Element names of the mapping file; the entries after the blank line are attribute names read
     * from those elements.
     */
    private static final String TAG_SPARE_MOC = "spareMOC";
    private static final String TAG_P_SPARE = "pSpare";
    private static final String TAG_LIST_SPARE = "listSpare";
    private static final String TAG_SOURCE_PARAM = "sourceParam";
    private static final String TAG_REGULAR_STRUCT = "regularStruct";
    private static final String TAG_ITEM_SPARE_DEF = "itemSpareDef";
    private static final String TAG_ITEM_REGULAR_DEF = "itemRegularDef";

    private static final String TAG_SPARE_MO_CLASS_NAME = "class";
    private static final String TAG_SPARE_MO_DIST_NAME = "distName";
    private static final String TAG_PARAMETER = "p";

    private static final String TAG_SPARE_NAME = "spareName";
    private static final String TAG_OPERATION = "operation";

    private static final String TAG_MAPPED_CLASS = "mappedClass";
    private static final String TAG_MAPPED_NAME = "mappedName";
    private static final String TAG_PARAM_INITIAL_VALUE = "paramInitialValue";
    private static final String TAG_REQUIRED_TO_INCLUDE = "requiredToInclude";
    private static final String TAG_MAPPED_STRUCT = "mappedStruct";
    private static final String TAG_LIST_ITEM = "listItem";

    private static Logger myLogger = Logger.getLogger(SpareMappingFileParser.class);

    /**
     * parse the given spare mapping file.
     * 
     * @param spareMappingFile
     *            spare mapping file name
     * @return If parsing succeed, return a SpareMappingFile object, otherwise return null.
     */
    public static SpareMappingFile parseFile(String spareMappingFile)
    {
        // The name is resolved by the class loader as a classpath resource path; null here means
        // it was not found.
        InputStream is = SpareMappingFileParser.class.getClassLoader().getResourceAsStream(
                spareMappingFile);
        if (is != null)
        {
            SpareMappingFile file = new SpareMappingFile();
            try
            {
                // If the parser implementation rejects any of these features, setFeature throws
                // ParserConfigurationException, which the catch below turns into a null result.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder myDocBuilder = factory.newDocumentBuilder();
                // parse the xml file
                Document doc = myDocBuilder.parse(is);
                // parse the spare MOC sections
                NodeList spareMOCs = doc.getElementsByTagName(TAG_SPARE_MOC);
                // The Document-level lookup returns every spareMOC element at any depth, in
                // document order.
                for (int i = 0; i < spareMOCs.getLength(); i++)
                    file.addSpareMOC(parseSpareMOC((Element) spareMOCs.item(i)));

                return file;
            } catch (Exception e)
            {
                // Any failure, including a NullPointerException from a missing regularStruct in
                // parseListSpare, is logged and yields null; the partly filled file is discarded.
                myLogger.error("Error when parsing spare mapping file, ", e);
                return null;
            }
        } else
        {
            // A missing resource is logged only at debug level and is not treated as an error.
            myLogger.debug("no mapping file find from " + spareMappingFile);
            return null;
        }
    }

    /**
     * parse spare MOC section in spare mapping file.
     * 
     * @param spareMOCElement
     * @return a SpareMOC object represents this MOC.
     */
    private static SpareMOC parseSpareMOC(Element spareMOCElement)
    {
        // getAttribute returns an empty string rather than null when the attribute is absent, so
        // class and distName are never null here.
        SpareMOC spareMOC = new SpareMOC();
        // class name
        spareMOC.setClassName(spareMOCElement.getAttribute(TAG_SPARE_MO_CLASS_NAME));
        // distName
        spareMOC.setDistName(spareMOCElement.getAttribute(TAG_SPARE_MO_DIST_NAME));

        // parse PSpare
        NodeList pSpares = spareMOCElement.getElementsByTagName(TAG_P_SPARE);
        // Collects pSpare elements among all descendants of this spareMOC, not only its direct
        // children.
        for (int i = 0; i < pSpares.getLength(); i++)
            spareMOC.addPSpare(parsePSpare((Element) pSpares.item(i)));

        // parse ListSpare
        NodeList listSpares = spareMOCElement.getElementsByTagName(TAG_LIST_SPARE);
        for (int i = 0; i < listSpares.getLength(); i++)
            spareMOC.addListSpare(parseListSpare((Element) listSpares.item(i)));

        return spareMOC;
    }

    /**
     * parse pSpare section in spare mapping file.
     * 
     * @param pSpareElement
     * @return a PSpare object represents this section.
     */
    private static PSpare parsePSpare(Element pSpareElement)
    {
        PSpare pSpare = new PSpare();
        pSpare.setSourceParam(pSpareElement.getAttribute(TAG_SOURCE_PARAM));
        NodeList nodeList = pSpareElement.getElementsByTagName(TAG_ITEM_SPARE_DEF);
        // Only the first itemSpareDef descendant is used; with none, the PSpare keeps its unset
        // default.
        if (null != nodeList && 0 < nodeList.getLength())
        {
            pSpare.setItemSpareDef(parseItemSpareDef((Element) nodeList.item(0)));
        }
        nodeList = pSpareElement.getElementsByTagName(TAG_ITEM_REGULAR_DEF);
        if (null != nodeList && 0 < nodeList.getLength())
        {
            pSpare.setItemRegularDef(parseItemRegularDef((Element) nodeList.item(0)));
        }
        return pSpare;
    }

    /**
     * parse listSpare section in spare mapping file.
     * 
     * @param listSpareElement
     * @return a ListSpare object represents this section.
     */
    private static ListSpare parseListSpare(Element listSpareElement)
    {
        ListSpare listSpare = new ListSpare();
        // Absent sourceParam gives an empty string, as getAttribute does for any missing
        // attribute.
        listSpare.setSourceParam(listSpareElement.getAttribute(TAG_SOURCE_PARAM));
        // parse regular struct section
        Element regularStructElement = (Element) listSpareElement.getElementsByTagName(
                TAG_REGULAR_STRUCT).item(0);
        Element p;
        Attr attr;
        // Requires a regularStruct descendant: without one, regularStructElement is null and this
        // call throws NullPointerException, which ends the whole parse with null.
        List<Node> ps = getElementsByTagName(regularStructElement, TAG_PARAMETER);
        // Attributes are copied only when present, so if several direct "p" children carry the
        // same attribute, the last one in document order wins.
        for (int i = 0; i < ps.size(); i++)
        {
            p = (Element) ps.get(i);
            attr = p.getAttributeNode(TAG_MAPPED_CLASS);
            if (attr != null)
            {
                listSpare.setMappedClass(attr.getValue());
            }
            attr = p.getAttributeNode(TAG_MAPPED_STRUCT);
            if (attr != null)
            {
                listSpare.setMappedStruct(attr.getValue());
            }
            attr = p.getAttributeNode(TAG_REQUIRED_TO_INCLUDE);
            if (attr != null)
            {
                listSpare.setRequiredToInclude(attr.getValue());
            }
        }

        // parse list items
        NodeList listItems = regularStructElement.getElementsByTagName(TAG_LIST_ITEM);
        // Unlike the "p" lookup above, this finds listItem elements at any depth below
        // regularStruct.
        for (int i = 0; i < listItems.getLength(); i++)
            listSpare.addListItem(parseListItem((Element) listItems.item(i)));

        return listSpare;
    }

    /**
     * parse list item section in spare mapping file.
     * 
     * @param listItemElement
     * @return a ListItem object represents this section.
     */
    private static ListItem parseListItem(Element listItemElement)
    {
        // Mirrors parsePSpare: only the first itemSpareDef and the first itemRegularDef descendant
        // are read, and a missing one leaves that field unset.
        ListItem listItem = new ListItem();

        NodeList nodeList = listItemElement.getElementsByTagName(TAG_ITEM_SPARE_DEF);
        if (null != nodeList && 0 < nodeList.getLength())
        {
            listItem.setItemSpareDef(parseItemSpareDef((Element) nodeList.item(0)));
        }
        nodeList = listItemElement.getElementsByTagName(TAG_ITEM_REGULAR_DEF);
        if (null != nodeList && 0 < nodeList.getLength())
        {
            listItem.setItemRegularDef(parseItemRegularDef((Element) nodeList.item(0)));
        }
        return listItem;

    }

    /**
     * parse item spare section in spare mapping file.
     * 
     * @param itemSpareDefElement
     * @return a ItemSpareDef object represents this section.
     */
    private static ItemSpareDef parseItemSpareDef(Element itemSpareDefElement)
    {
        ItemSpareDef itemSpareDef = new ItemSpareDef();
        Element p;
        Attr attr;
        // Only direct "p" children count, e.g. a "p" nested inside another child element of
        // itemSpareDef is ignored.
        List<Node> ps = getElementsByTagName(itemSpareDefElement, TAG_PARAMETER);
        for (int i = 0; i < ps.size(); i++)
        {
            p = (Element) ps.get(i);
            // getAttributeNode returns null for a missing attribute, so the setter runs only when
            // the attribute exists and the model default is kept otherwise.
            attr = p.getAttributeNode(TAG_SPARE_NAME);
            if (attr != null)
            {
                itemSpareDef.setSpareName(attr.getValue());
            }
            attr = p.getAttributeNode(TAG_OPERATION);
            if (attr != null)
            {
                itemSpareDef.setOperation(attr.getValue());
            }
        }

        return itemSpareDef;
    }

    /**
     * parse item regular section in spare mapping file.
     * 
     * @param itemRegularDefElement
     * @return a ItemRegularDef object represents this section.
     */
    private static ItemRegularDef parseItemRegularDef(Element itemRegularDefElement)
    {
        ItemRegularDef itemRegularDef = new ItemRegularDef();

        Element p;
        Attr attr;
        // As in parseItemSpareDef, only direct "p" children are read and the last one carrying a
        // given attribute sets its value.
        List<Node> ps = getElementsByTagName(itemRegularDefElement, TAG_PARAMETER);
        for (int i = 0; i < ps.size(); i++)
        {
            p = (Element) ps.get(i);
            attr = p.getAttributeNode(TAG_MAPPED_CLASS);
            if (attr != null)
            {
                itemRegularDef.setMappedClass(attr.getValue());
            }
            attr = p.getAttributeNode(TAG_MAPPED_NAME);
            if (attr != null)
            {
                itemRegularDef.setMappedName(attr.getValue());
            }
            attr = p.getAttributeNode(TAG_PARAM_INITIAL_VALUE);
            if (attr != null)
            {
                itemRegularDef.setParamInitialValue(attr.getValue());
            }
            // The requiredToInclude attribute is stored through setRequireMultiplicity on
            // ItemRegularDef, while parseListSpare stores the same attribute through
            // setRequiredToInclude.
            attr = p.getAttributeNode(TAG_REQUIRED_TO_INCLUDE);
            if (attr != null)
            {
                itemRegularDef.setRequireMultiplicity(attr.getValue());
            }
        }

        return itemRegularDef;

    }

    /**
     * This method could get certain type of node.
     * 
     * @param element
     * @param tagName
     * @return Return a node list based on the given element and tag name.
     */
    private static List<Node> getElementsByTagName(Element element, String tagName)
    {
        // Unlike the DOM getElementsByTagName, which searches all descendants, this scans only the
        // direct child nodes of the element.
        List<Node> nodes = new ArrayList<Node>();
        NodeList children = element.getChildNodes();
        Node temp;
        for (int i = 0; i < children.getLength(); i++)
        {
            temp = children.item(i);
            // Compares the node name exactly and case-sensitively; text and comment nodes are
            // named "#text" and "#comment", so they never match a tag name.
            if (tagName.equals(temp.getNodeName()))
            {
                nodes.add(temp);
            }
        }
        return nodes;
    }
}
