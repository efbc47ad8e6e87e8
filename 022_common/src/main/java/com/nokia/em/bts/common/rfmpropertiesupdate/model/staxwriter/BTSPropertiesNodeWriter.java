package com.nokia.em.bts.common.rfmpropertiesupdate.model.staxwriter;

import static com.nokia.em.bts.common.btsproperties.BTSPropertiesTags.*;

import com.nokia.em.bts.common.btsproperties.HWCabinet;
import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.btsproperties.KeyCabinet;
import com.nokia.em.bts.common.btsproperties.KeyHW;
import com.nokia.em.bts.common.rfmpropertiesupdate.RFMPropertiesUpdateUtil;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.ModifiableBTSProperties;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a (modified) BTS properties model back as a btsProperties document, in the elements that
 * BTSProperties and ModifiableBTSProperties read: the release date and SW releases, the cabinets
 * and the HW resources with their keys, static, public and protected properties and contained
 * resources.
 */
public class BTSPropertiesNodeWriter
{
    /**
     * The model keeps dates in this form; they are converted to FILE_DATE_FORMAT when written.
     */
    private static final String MODEL_DATE_FORMAT = "dd.MM.yyyy";
    private static final String FILE_DATE_FORMAT = "dd/MM/yyyy";

    private final ModifiableBTSProperties myBTSProperties;

    /**
     * @param btsProperties the model to write
     */
    public BTSPropertiesNodeWriter(ModifiableBTSProperties btsProperties)
    {
        myBTSProperties = btsProperties;
    }

    /**
     * Writes the whole document body to the writer, then ends the document.
     *
     * @param writer stream writer whose document is already started
     * @throws XMLStreamException if writing fails
     */
    public void buildStAXNode(XMLStreamWriter writer) throws XMLStreamException
    {
        // Nesting: BTSPROPERTIES holds the SW compatibility info and HWELEMENTS, and HWELEMENTS
        // holds CABINETS followed by HW_RESOURCES.
        writer.writeStartElement(BTSPROPERTIES);
        writeSwCompatibilityInfo(writer);
        writer.writeStartElement(HWELEMENTS);
        writer.writeStartElement(CABINETS);
        // Only HWCabinet entries are written; other HW elements don't appear in the document.
        for (Object element : myBTSProperties.getHWElements()) {
            if (element instanceof HWCabinet) {
                writeCabinet(writer, (HWCabinet) element);
            }
        }
        writer.writeEndElement();
        writer.writeStartElement(HW_RESOURCES);
        for (Object resource : myBTSProperties.getHWResources()) {
            // Every entry must be an HWResource, otherwise a ClassCastException is thrown.
            writeHWResource(writer, (HWResource) resource);
        }
        writer.writeEndElement();
        // These close HWELEMENTS and BTSPROPERTIES; each end must pair with a start above.
        writer.writeEndElement();
        writer.writeEndElement();
        // Closes any element still open. Starting the document is the caller's part.
        writer.writeEndDocument();
        // The writer is flushed but not closed; closing it stays with the caller.
        writer.flush();
    }

    // The model keeps the date as dd.MM.yyyy; the file has it as dd/MM/yyyy.
    private void writeSwCompatibilityInfo(XMLStreamWriter writer) throws XMLStreamException
    {
        // Without a release date in the model, no RELEASE_DATE element is written.
        if (myBTSProperties.getReleaseDate() != null) {
            writeTextElement(writer, RELEASE_DATE, RFMPropertiesUpdateUtil.parseDateFormat(
                    myBTSProperties.getReleaseDate(), MODEL_DATE_FORMAT, FILE_DATE_FORMAT));
        }
        List<String> swReleases = myBTSProperties.getSwReleases();
        // A null list leaves the element out. An empty list writes an empty SW_COMPATIBILITY_INFO.
        if (swReleases != null) {
            writer.writeStartElement(SW_COMPATIBILITY_INFO);
            for (String release : swReleases) {
                // The attribute must follow the empty element at once, before anything else is
                // written.
                writer.writeEmptyElement(BTS_SW_RELEASE);
                writer.writeAttribute(VERSION, release);
            }
            writer.writeEndElement();
        }
    }

    private void writeCabinet(XMLStreamWriter writer, HWCabinet cabinet) throws XMLStreamException
    {
        writer.writeStartElement(CABINET);
        for (KeyCabinet key : cabinet.getKeyCabinet()) {
            writer.writeEmptyElement(KEY_CABINET);
            writer.writeAttribute(ID, String.valueOf(key.getId()));
            writer.writeAttribute(PRODUCT_CODE, key.getProductCode());
        }
        // Each cabinet and resource is written as keys, then static, public and protected
        // properties. A group is left out when it is null or empty.
        writeStaticProperties(writer, cabinet.getStaticProperties());
        writeProperties(writer, PUBLIC_PROPERTIES, cabinet.getPublicProperties());
        writeProperties(writer, PROTECTED_PROPERTIES, cabinet.getProtectedProperties());
        writer.writeEndElement();
    }

    private void writeHWResource(XMLStreamWriter writer, HWResource resource) throws XMLStreamException
    {
        writer.writeStartElement(HW_RESOURCE);
        for (Object key : resource.getKeyHWs()) {
            // Every key must be a KeyHW, otherwise a ClassCastException is thrown.
            KeyHW keyHW = (KeyHW) key;
            writer.writeEmptyElement(KEY_HW);
            writer.writeAttribute(MANUFACTURER, keyHW.getManufacturer());
            writer.writeAttribute(PRODUCT_CODE, keyHW.getProductCode());
        }
        writeStaticProperties(writer, resource.getStaticProperties());
        writeProperties(writer, PUBLIC_PROPERTIES, resource.getPublicProperties());
        writeProperties(writer, PROTECTED_PROPERTIES, resource.getProtectedProperties());
        List<HWResource> subResources = resource.getSubResources();
        // CONTAINS is written only when there is at least one sub resource.
        if (subResources != null && !subResources.isEmpty()) {
            writer.writeStartElement(CONTAINS);
            for (HWResource subResource : subResources) {
                writeContainedResource(writer, subResource);
            }
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    /*
     * A contained resource names the resource it stands for by product code. On reading, it gets
     * that resource's properties added, so only its own values, those the named resource has not
     * with the same value, are written.
     */
    private void writeContainedResource(XMLStreamWriter writer, HWResource subResource) throws XMLStreamException
    {
        writer.writeStartElement(HW_RESOURCE);
        writeTextElement(writer, HW_RESOURCE_PRODUCT_CODE, subResource.getHwResourceProductCode());
        // A null or empty type writes no type element.
        if (subResource.getHwResourceType() != null && !subResource.getHwResourceType().isEmpty()) {
            writeTextElement(writer, HW_RESOURCE_TYPE, subResource.getHwResourceType());
        }
        Map named = null;
        // The first resource whose product codes include the code is the named one. If none
        // matches, named stays null and all public properties are written.
        for (Object resource : myBTSProperties.getHWResources()) {
            if (((HWResource) resource).getProductCodes().contains(subResource.getHwResourceProductCode())) {
                named = ((HWResource) resource).getPublicProperties();
                break;
            }
        }
        for (Iterator it = subResource.getPublicProperties().entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Written when no resource matched, when the value is null, or when it differs from
            // the named value under the same key. Example: named {a=1, b=2}, sub {a=1, b=3, c=4}
            // writes b and c.
            if (named == null || entry.getValue() == null || !entry.getValue().equals(named.get(entry.getKey()))) {
                writeProperty(writer, entry);
            }
        }
        writer.writeEndElement();
    }

    private void writeStaticProperties(XMLStreamWriter writer, Map staticProperties) throws XMLStreamException
    {
        if (staticProperties == null || staticProperties.isEmpty()) {
            return;
        }
        writer.writeStartElement(STATIC_PROPERTIES);
        for (Iterator it = staticProperties.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            // Each static property is written as an element named by its key, not as a PROPERTY.
            // Its value must be a String.
            writeTextElement(writer, String.valueOf(entry.getKey()), (String) entry.getValue());
        }
        writer.writeEndElement();
    }

    private void writeProperties(XMLStreamWriter writer, String tag, Map properties) throws XMLStreamException
    {
        if (properties == null || properties.isEmpty()) {
            return;
        }
        writer.writeStartElement(tag);
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            writeProperty(writer, (Map.Entry) it.next());
        }
        writer.writeEndElement();
    }

    private void writeProperty(XMLStreamWriter writer, Map.Entry entry) throws XMLStreamException
    {
        writer.writeStartElement(PROPERTY);
        writeTextElement(writer, NAME, String.valueOf(entry.getKey()));
        // The value must be a String; a null value is written as empty text.
        writeTextElement(writer, VALUE, (String) entry.getValue());
        writer.writeEndElement();
    }

    private void writeTextElement(XMLStreamWriter writer, String tag, String text) throws XMLStreamException
    {
        writer.writeStartElement(tag);
        // null becomes empty text, so the element is always written with its start and end tags.
        writer.writeCharacters(text == null ? "" : text);
        writer.writeEndElement();
    }
}
