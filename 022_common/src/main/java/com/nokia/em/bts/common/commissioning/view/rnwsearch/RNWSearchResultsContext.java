/*
 * Collects search hits in the order they are added and exports them as an XML message document.
 * `getResults` applies an optional cap on how many hits are returned. `writeToStream` builds a DOM
 * through `addResultsToDOM` and serializes it with indentation, and `writeToFile` wraps that for a
 * file target. The results list is the only shared state, changed through `addResult` and `clear`.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class RNWSearchResultsContext {

    /** List of all matched results from search */
    private final List<RNWSearchResult> myResults;

    // Validation Source
    private final String myValidationSource = "MRBTS"; //$NON-NLS-1$

    /**
     * Any value of zero or below means no cap.
     */
    private int myMaxSearchCount = -1;

    /**
     * Create SearchContext. If the total number of results is more than the maximum count (when positive), only the
     * first maximum count results are returned, otherwise the whole result list is returned.
     */
    public RNWSearchResultsContext(int maxSearchResult) {
        myResults = new ArrayList<RNWSearchResult>();
        myMaxSearchCount = maxSearchResult;
    }

    public void clear() {
        myResults.clear();
    }

    public void addResult(RNWSearchResult result) {
        myResults.add(result);
    }

    public List<RNWSearchResult> getResults() {
        // With a cap of 50 and 120 stored hits, this returns a view of the first 50 backed by
        // `myResults`. That view becomes unusable once `addResult` or `clear` changes the list
        // structurally.
        if (myMaxSearchCount > 0 && myResults.size() > myMaxSearchCount) {
            return myResults.subList(0, myMaxSearchCount);
        } else {
            return myResults;
        }
    }

    public void writeToFile(File file) {

        try {

            // A failure here is printed and not rethrown, so the caller gets no signal that the
            // file was not written.
            FileOutputStream output = new FileOutputStream(file);
            StreamResult stream = new StreamResult(output);
            writeToStream(stream);
            output.close();
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Parser and transformer errors propagate to the caller, unlike in `writeToFile`.
     */
    public void writeToStream(StreamResult result) throws Exception {

        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        Document domDocument = docBuilder.newDocument();
        addResultsToDOM(domDocument);

        // define an XML transformer

        TransformerFactory transFact = TransformerFactory.newInstance();
        Transformer transformer = transFact.newTransformer();
        // Indentation makes the output readable. It is not needed for parsing.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
        transformer.setOutputProperty(OutputKeys.METHOD, "xml"); //$NON-NLS-1$
        transformer.setOutputProperty(OutputKeys.MEDIA_TYPE, "text/xml"); //$NON-NLS-1$

        // do the transformation and build the XML
        transformer.transform(new DOMSource(domDocument), result);

    }

    /**
     * The export walks every stored hit in order, not the capped list from `getResults`. Each hit
     * becomes a message element with p children named by their name attribute, under one msgml
     * root. An empty list gives only the root.
     */
    public void addResultsToDOM(Document domDocument) {

        // create top level element for Feedback type
        Element typeElement = domDocument.createElement("msgml"); //$NON-NLS-1$
        typeElement.setAttribute("source", myValidationSource); //$NON-NLS-1$
        typeElement.setAttribute("dateTime", getTimeStamp()); //$NON-NLS-1$
        domDocument.appendChild(typeElement);

        for (int i = 0; i < myResults.size(); i++) {
            RNWSearchResult result = myResults.get(i);
            Element message = domDocument.createElement("message"); //$NON-NLS-1$
            typeElement.appendChild(message);
            // The last message alone gets a lastFeedback p element, placed before its version
            // element, so a reader can detect the end.
            if (i == myResults.size() - 1) {
                Element lastMsgElement = domDocument.createElement("p"); //$NON-NLS-1$
                lastMsgElement.setAttribute("name", "lastFeedback"); //$NON-NLS-1$ //$NON-NLS-2$
                Text lastMsgValue = domDocument.createTextNode("Yes"); //$NON-NLS-1$
                lastMsgElement.appendChild(lastMsgValue);
                message.appendChild(lastMsgElement);
            }

            Element versionElement = domDocument.createElement("p"); //$NON-NLS-1$
            versionElement.setAttribute("name", "version"); //$NON-NLS-1$ //$NON-NLS-2$
            // A null field becomes an empty text node, so every message always has all of its p
            // elements.
            Text versionValue = (result.getVersion() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getVersion());
            versionElement.appendChild(versionValue);
            message.appendChild(versionElement);

            Element dnElement = domDocument.createElement("p"); //$NON-NLS-1$
            dnElement.setAttribute("name", "dn"); //$NON-NLS-1$ //$NON-NLS-2$
            Text dnValue = (result.getDistName() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getDistName());

            dnElement.appendChild(dnValue);
            message.appendChild(dnElement);

            Element shortnameElement = domDocument.createElement("p"); //$NON-NLS-1$
            // The shared constants keep these element names in step with `RNWSearchResult`.
            shortnameElement.setAttribute("name", RNWSearchResult.SHORTNAME_TEXT); //$NON-NLS-1$
            Text shortNameText = (result.getParamShortName() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getParamShortName());

            shortnameElement.appendChild(shortNameText);
            message.appendChild(shortnameElement);

            Element fullnameElement = domDocument.createElement("p"); //$NON-NLS-1$
            fullnameElement.setAttribute("name", RNWSearchResult.FULLNAME_TEXT); //$NON-NLS-1$
            Text fullnameText = (result.getParamName() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getParamName());

            fullnameElement.appendChild(fullnameText);
            message.appendChild(fullnameElement);

            Element valueElement = domDocument.createElement("p"); //$NON-NLS-1$
            valueElement.setAttribute("name", RNWSearchResult.VALUE_TEXT); //$NON-NLS-1$
            Text valueText = (result.getValue() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getValue());
            valueElement.appendChild(valueText);
            message.appendChild(valueElement);

            Element shortDescriptionElement = domDocument.createElement("p"); //$NON-NLS-1$
            shortDescriptionElement.setAttribute("name", RNWSearchResult.SHORTDESCRIPTION_TEXT); //$NON-NLS-1$
            Text shortDescriptionText = (result.getShortDescription() == null) ? domDocument.createTextNode("")
                    : domDocument.createTextNode(result.getShortDescription());
            shortDescriptionElement.appendChild(shortDescriptionText);
            message.appendChild(shortDescriptionElement);

        }
    }

    /**
     * Formats the current local time to the second, with no zone or milliseconds. A new formatter
     * is made on each call because `SimpleDateFormat` is not thread-safe.
     */
    public static final String getTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Calendar.getInstance().getTime());
    }
}
