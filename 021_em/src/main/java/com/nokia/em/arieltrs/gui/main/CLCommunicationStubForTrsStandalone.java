/*
 * Implements the CL communication service without a real peer. Outgoing send calls are answered by
 * queuing callbacks to the registered listeners on one background thread, each after a 2 s pause.
 * start creates the listener list, turns a hide-GUI message into a close request, and parses the
 * site EM XML into networkElement nodes. sendInitializedMessage replays a start-operation message
 * with those nodes and parameters taken from runtime parameters, then a get-progress message.
 * Reconnect re-parses the XML and replays a "reconnect" start, and confirmation requests are
 * answered automatically.
 */
package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationListenerAdapter;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;

import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CLCommunicationStubForTrsStandalone implements CLCommunication, Service {

    /**
     * Used when no siteEM parameter is given; its networkElement elements become
     * myNetworkElements.
     */
    public static String DEFAULT_SITE_EM = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SiteEM notationVersion=\"0.1\"><networkElement name=\"BTS\"><available>true</available><publicIP>1.1.1.1</publicIP><localIP>192.168.255.16</localIP><version releaseVersion=\"WN 3.2\"><major>2</major><minor>0</minor><build>0</build></version></networkElement></SiteEM>";    

    public void start() {
        // Replaces the list made by the field initializer, so listeners added before start are
        // dropped.
        myListeners = new ArrayList<CLCommunicationListener>();
        addCommunicationListener(new CLCommunicationListenerAdapter() {
            @Override
            public void receiveHideGuiMessage() {
                LifecycleManager.getInstance().closeRequest();
            }
        });
        init();
    }

    private void init() {
        // An absent or empty parameter falls back to the default through getParam.
        myOperationName = getParam("operation", "connect");
        
        String siteEmUrl = getParam("siteEM", null);
        Reader siteEMInput = new StringReader(DEFAULT_SITE_EM);
        
        try {
            if(siteEmUrl != null) {
                // A siteEM value is opened as a local file path instead of the built-in string.
                siteEMInput = new FileReader(siteEmUrl);
            }
            
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // do not resolve external entities or DTDs of the site EM file
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            
            DocumentBuilder docBuilder = builderFactory.newDocumentBuilder();
            
            // Any failure to open or parse the XML ends the whole process with exit code -1 after
            // printing the trace.
            Document siteEM = docBuilder.parse(new InputSource(siteEMInput));
            
            // Shared by every later start message and replaced by each call to init.
            myNetworkElements = siteEM.getElementsByTagName("networkElement");
        } catch (Exception ex) {
            ex.printStackTrace();
            System.exit(-1);
        }
    }

    public void stop() {
        // After this, queued responses still run but find no listeners to notify.
        myListeners.clear();
    }

    public void serviceStarted(Class type, Object service) {
    }

    public void addCommunicationListener(CLCommunicationListener listener) {
        myListeners.add(listener);
    }

    public void removeCommunicationListener(CLCommunicationListener listener) {
        myListeners.remove(listener);
    }

    public void sendInitializedMessage() {
        // Each CLResponse submits itself when constructed. On the single-thread executor, creation
        // order is delivery order, so start-operation comes before get-progress.
        new CLResponse() {

            protected void notifyListener(CLCommunicationListener listener) {
                
                listener.receiveStartOperationMessage(myOperationName,
                        myNetworkElements,
                        createOperationParams());                
            }
        };
        new CLResponse() {

            protected void notifyListener(CLCommunicationListener listener) {
                listener.receiveGetProgressMessage();
            }
        };
    }

    public void sendInitializedMessage(String version) {
        sendInitializedMessage();
    }

    public void sendOperationFinishedMessage(final String status,
            final String message,
            final String actionID) {
        //If CLT is running...
        if(isCmdToolMode())
            return;
        
        if (status != null) {
            if (status.length() > 0) {
            }
        }

        new CLResponse() {

            @Override
            protected void notifyListener(CLCommunicationListener listener) {
                listener.receiveShowGuiMessage();
            }

        };
    }

    public boolean isCmdToolMode() {
        // Outside standalone mode, or without a registered EmMainControlImpl, this reports false.
        if(StateControlImpl.isStandaloneApplication()) {
            ApplicationRegistry registry = PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
            
            EmMainControlImpl emMainControl = registry.get(EmMainControlImpl.class);            
            if(emMainControl != null) {
                return emMainControl.isCltMode();
            }
        }
        
        return false;
    }

    public void sendCancellableMessage(boolean value) {
    }

    public void sendProgressTaskStartedMessage(String name) {
    }

    public void sendProgressTaskFinishedMessage(boolean status) {
    }

    public void sendCancelReconnectMessage() {
    }

    public void sendSetPropertyMessage(String version, String name) {
    }

    public void sendGetPropertyMessage(String version, String name) {
    }

    public void sendResponseMessage(String version, String name) {
    }

    public void sendResponseMessage(String buttonPressed) {
    }

    public void sendProgressTasksMessage(int arg0, String[] arg1) {
    }

    public void sendReconnectMessage(final String currentIP,
            final String downloadSiteEM,
            final String downloadTRS) {
        
        // The XML is re-parsed before queuing, so the reconnect start sees fresh network elements;
        // the three arguments are not used.
        init();
        
        new CLResponse() {

            protected void notifyListener(CLCommunicationListener listener) {
                try {
                    
                   // A listener exception is printed, so the loop in run goes on to the remaining
                   // listeners.
                   listener.receiveStartOperationMessage("reconnect",
                    myNetworkElements,
                    createOperationParams());                
                    
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    public void sendStillAliveMessage() {
    }

    public void sendConfirmationResponseMessage(String name,
            Map<String, String> values) {
    }

    public void sendConfirmationRequestMessage(String type, Map<String, String> value) {
    }

    public String getLastSent() {
        return "";
    }

    public void sendManagerDisconnectedMessage(final String ip,
            final String reason,
            final String i18nMessage,
            final String taskType) {
        
        // Notifies nothing, but it still holds the executor for its 2 s pause and delays later
        // responses.
        new CLResponse() {
            protected void notifyListener(CLCommunicationListener listener) {
            }
        };        
    }

    public void sendManagerClosedMessage(final boolean value, final Map<String, String> map, final String string) {
    }

    public void close() {
    }

    private String getParam(String paramName, String defaultValue) {
        // An empty value is treated the same as a missing one.
        String param = PoseidonRuntime.getRuntime().getParameters().getFirstValue(paramName);
        if(param == null  || param.isEmpty()) {
            param = defaultValue;
        }

        return param;
    }

    private abstract class CLResponse implements Runnable {

        protected CLResponse() {
            myCLResponseExecutor.submit(this);
        }

        public void run() {
            try {
                // Every response waits 2000 ms. Because the executor runs one task at a time,
                // three queued responses take at least 6 s in all. An interrupt just ends the wait
                // early.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            for (CLCommunicationListener listener : myListeners) {
                notifyListener(listener);
            }
        }

        protected abstract void notifyListener(CLCommunicationListener listener);
    }

    protected NodeList myNetworkElements;
    
    protected Map<String, String> createOperationParams() {
                // "LTEBTS" selects the cl_ln.xml default, and any other value, or none, selects
                // cl_wn.xml. An explicit clurl parameter wins in both cases.
                String operation = getParam("start", "");

            Map<String, String> map = new HashMap<String, String>();

                map.put("ip", getParam("ne", ""));
                map.put("userName", getParam("User", ""));
                map.put("passWord", getParam("pw", ""));
                // With no url parameter, the snapshot is read from TrsSnapshot.xml in the working
                // directory.
                map.put("snapshot_url", getParam("url", "file:./TrsSnapshot.xml"));
            
                if (operation.equals("LTEBTS"))
                    map.put("cl_xml_url", getParam("clurl", "file:./cl_ln.xml"));
                else
                    map.put("cl_xml_url", getParam("clurl", "file:./cl_wn.xml"));

                map.put("pv_scf_url", getParam("pv_scf_url", ""));
                map.put("pv_report_url", getParam("pv_report_url", ""));
                map.put("pv_version_url", getParam("pv_version_url", ""));
            
            return map;
            
    }
    /**
     * A single worker thread keeps the responses in FIFO order and never overlaps them.
     */
    protected ExecutorService myCLResponseExecutor = Executors.newSingleThreadExecutor();
    protected List<CLCommunicationListener> myListeners = new ArrayList<CLCommunicationListener>();
    protected String myOperationName;

    public void sendValidateCertificateRequestMessage(List<Integer> arg0,
            X509Certificate[] arg1) {
    }

    public void sendConfirmationRequestMessage(final String name, final ConfirmationRequestInfo info) {
                    new CLResponse() {
            
            protected void notifyListener(CLCommunicationListener listener) {
                try {
                    List<ConfirmationAction> actions = info.getConfirmationActions();
                    Iterator<ConfirmationAction> iter = actions.iterator();
                    String actionName = null;
                    while(iter.hasNext()) {
                        ConfirmationAction action = iter.next();
                        // The first action marked as automatic default is chosen, and the search
                        // stops there.
                        if(action.isAutomaticDefault()) {
                            actionName = action.getName();
                            break;
                        }
                    }
                    if(actionName == null) {
                        int actionsCount = actions.size();
                        // Without a default, a random action is chosen. An empty list makes
                        // nextInt(0) throw IllegalArgumentException, which the catch prints, so
                        // this listener gets no response.
                        int actionIndx = new Random().nextInt(actionsCount);
                        ConfirmationAction action = actions.get(actionIndx);
                        actionName = action.getName();
                    }
                    Map<String, String> values = new HashMap<String, String>();
                    // The chosen action name is returned to the listener under the "userResponse"
                    // key.
                    values.put("userResponse", actionName);
                    listener.receiveConfirmationResponseMessage(name,
                        values);
                    
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                
            }
        };
    }
}
