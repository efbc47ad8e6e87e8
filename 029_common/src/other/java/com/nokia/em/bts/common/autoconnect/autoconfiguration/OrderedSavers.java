/*
 * Builds a read-only auto-configuration status from a site model and an XML settings snapshot. The
 * constructor gets the site model from the supplied service and parses the XML into four LoopGuard
 * phase states and one BuildFlags.BuildState result. It then calls refresh, which replaces the
 * held status with new BuildFlags and calls modelChanged on every registered listener. The three
 * configuration-changing requests always throw OperationNotSupportedException, and the
 * connection-interrupt setting is ignored, so the snapshot can be shown but not driven.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.rp.master.tool.XmlTool;

import java.util.Optional;
import java.util.function.Supplier;

import javax.naming.OperationNotSupportedException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderedSavers extends snapshotSavers {

    private static final int[] KEY = { 16, 37, 16, 98, 88 };
    private static final String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    private SiteModel siteModel;
    /**
     * Field initializers run after super() and before the constructor body, so this is set before
     * parsing.
     */
    private final String name = TEXTS[6];
    /**
     * NOT_STARTED stays when the XML has no matching element; the field becomes null when the
     * element's text matches no LoopGuard name.
     */
    private LoopGuard primaryState = LoopGuard.NOT_STARTED;
    private LoopGuard secondaryState = LoopGuard.NOT_STARTED;
    private LoopGuard tertiaryState = LoopGuard.NOT_STARTED;
    private LoopGuard quaternaryState = LoopGuard.NOT_STARTED;

    /**
     * Stays null unless the XML gives a matching element with a recognised state.
     */
    private BuildFlags.BuildState resultState;

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

    public OrderedSavers(Supplier<BTSHwModelService> siteModelService, Supplier<String> xml) {
        super(new SelectionModel());

        // This must come before refresh, because createBuildFlags reads siteModel.
        siteModel = siteModelService.get().getSiteModel(AbstractSiteModel.class);

        parseXml(xml.get());

        refresh();
    }

    private void parseXml(String xmlSettings) {
        Element rootElement = XmlTool.toElement(xmlSettings);

        // Unparsable or empty settings skip parsing; the defaults stay and the constructor still
        // refreshes.
        if (rootElement == null) {
            return;
        }

        // Only direct children named TEXTS[1] are scanned, and each one's child element names pick
        // the field. If a name repeats, the last one read wins.
        for (int i = 0; i < rootElement.getChildNodes().getLength(); ++i) {
            Node node = rootElement.getChildNodes().item(i);
            if (!TEXTS[1].equals(node.getNodeName())) {
                continue;
            }
            NodeList buildChilds = node.getChildNodes();
            for (int j = 0; j < buildChilds.getLength(); ++j) {
                String className = buildChilds.item(j).getTextContent();
                String nodeName = buildChilds.item(j).getNodeName();

                if (nodeName.equals(TEXTS[3])) {
                    primaryState = toLoopState(className);
                } else if (nodeName.equals(TEXTS[5])) {
                    quaternaryState = toLoopState(className);
                } else if (nodeName.equals(TEXTS[0])) {
                    tertiaryState = toLoopState(className);
                } else if (nodeName.equals(TEXTS[2])) {
                    secondaryState = toLoopState(className);
                } else if (nodeName.equals(TEXTS[4])) {
                    resultState = toBuildState(className);
                }
            }
        }
    }

    private BuildFlags.BuildState toBuildState(String className) {

        // The match ignores case, so "completed" gives COMPLETED; any other text gives null.
        if (className.equalsIgnoreCase(BuildFlags.BuildState.NOTSTARTED.toString())) {
            return BuildFlags.BuildState.NOTSTARTED;
        }
        if (className.equalsIgnoreCase(BuildFlags.BuildState.FAILED.toString())) {
            return BuildFlags.BuildState.FAILED;
        }
        if (className.equalsIgnoreCase(BuildFlags.BuildState.STOPPED.toString())) {
            return BuildFlags.BuildState.STOPPED;
        }
        if (className.equalsIgnoreCase(BuildFlags.BuildState.STOPPING.toString())) {
            return BuildFlags.BuildState.STOPPING;
        }
        if (className.equalsIgnoreCase(BuildFlags.BuildState.COMPLETED.toString())) {
            return BuildFlags.BuildState.COMPLETED;
        }
        return null;
    }

    private void refresh() {

        // The previous value is ignored; the status is always replaced with flags built from the
        // current fields.
        status.getAndUpdate((buildHolder) -> {
            return createBuildFlags();
        });

        // Listeners are called after the swap, so they read the new flags.
        for (AutoConfigModelListener h : listeners) {
            h.modelChanged();
        }

    }

    private BuildFlags createBuildFlags() {
        BuildFlags buildFlags = new BuildFlags();
        // With no site model the flags stay at their defaults, and the parsed phase and result
        // states are not copied.
        if (siteModel != null) {

            buildFlags.setSiteType(siteModel.getSiteType());
            buildFlags.setCommissioned(siteModel.isCommissioned());
            buildFlags.setIntegrated(siteModel.isIntegrated());
            buildFlags.setConfigured(siteModel.isConfigured());
            buildFlags.setStarted(siteModel.isStarted());
            buildFlags.setOperational(siteModel.isOperational());

            buildFlags.setQuaternaryState(quaternaryState);
            buildFlags.setPrimaryState(primaryState);
            buildFlags.setTertiaryState(tertiaryState);
            buildFlags.setSecondaryState(secondaryState);

            // A missing TDD entry counts as TDD disabled.
            buildFlags.setTddEnabled(Optional.ofNullable(siteModel.getTddModel().getEntry())
                    .map(siteModelTDDEntry -> siteModelTDDEntry.isTddEnabled())
                    .orElse(Boolean.FALSE).booleanValue());

            buildFlags.setSiteVersion(siteModel.getSiteVersion());
            buildFlags.setResultState(resultState);
        }
        return buildFlags;
    }

    private LoopGuard toLoopState(String className) {
        // Unlike toBuildState, this match is case-sensitive: "succeeded" in lower case returns
        // null, and so does any unknown text.
        if (className.equals(LoopGuard.NOT_STARTED.toString())) {
            return LoopGuard.NOT_STARTED;
        }
        if (className.equals(LoopGuard.FAILED.toString())) {
            return LoopGuard.FAILED;
        }

        if (className.equals(LoopGuard.PROBING.toString())) {
            return LoopGuard.PROBING;
        }
        if (className.equals(LoopGuard.SKIPPED.toString())) {
            return LoopGuard.SKIPPED;
        }
        if (className.equals(LoopGuard.SUCCEEDED.toString())) {
            return LoopGuard.SUCCEEDED;
        }
        if (className.equals(LoopGuard.STOPPED.toString())) {
            return LoopGuard.STOPPED;
        }
        return null;
    }

    @Override
    public void disableConfigurationStatus() throws OperationNotSupportedException {
        // These requests always throw, so a caller's catch path handles every attempt.
        throw new OperationNotSupportedException();
    }

    @Override
    public void enableConfigurationStatus() throws OperationNotSupportedException {
        throw new OperationNotSupportedException();
    }

    @Override
    public void clearAndRestartRequest(boolean keepAutoCfgFileFLs, boolean keepRr, boolean keepHw)
            throws OperationNotSupportedException {
        throw new OperationNotSupportedException();
    }

    @Override
    public void setShouldShowConnectionInterrupt(boolean b) {
        // not supported here
    }

}
