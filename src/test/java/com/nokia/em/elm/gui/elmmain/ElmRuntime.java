package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.gui.main.PCoreView;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.lang.reflect.Proxy;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * The runtime the element manager is written for (the framework's ManagedPoseidon, whose
 * implementation the program lacks): the services of conf.xml, added to PoseidonRuntime and handed
 * out by class or name, the command-line parameters, settings, and a main window (PCoreView).
 */
final class ElmRuntime {

    /** Where the element manager's configuration ships, beside it. */
    static final String CONF = "/com/nokia/em/elm/gui/elmmain/conf.xml";

    final MainFrame mainView = new MainFrame();
    final PSettings settings = PSettings.getInstance("ElmTest");

    /**
     * The runtime with the services of conf.xml started and the given command line
     * (PAlarmViewService left out, as TrsManagerLifecycleTest leaves it out: its view stops at the
     * hidden strings of PTableCellRenderer.<clinit>).
     */
    ManagedPoseidon start(String... args) throws Exception {
        org.w3c.dom.NodeList plugins = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getResourceAsStream(CONF)).getElementsByTagName("plugin");
        for (int i = 0; i < plugins.getLength(); i++) {
            org.w3c.dom.Element plugin = (org.w3c.dom.Element) plugins.item(i);
            if ("service".equals(plugin.getAttribute("type")) && !"PAlarmViewService".equals(plugin.getAttribute("name"))) {
                PoseidonRuntime.getRuntime().addService((Service) Class.forName(plugin.getAttribute("classname"))
                        .getConstructor().newInstance(), plugin.getAttribute("name"), true);
            }
        }
        PCmdLineParams params = new PCmdLineParams(args);
        return (ManagedPoseidon) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ManagedPoseidon.class},
            (proxy, method, a) -> {
                switch (method.getName()) {
                case "getService":
                    return a[0] instanceof Class ? PoseidonRuntime.getRuntime().getService((Class<?>) a[0])
                            : PoseidonRuntime.getRuntime().getService(Class.forName((String) a[0]));
                case "getParameters":
                    return params;
                case "getSettings":
                    return settings;
                case "getMainView":
                    return mainView;
                case "setTitle":
                    mainView.setTitle((String) a[0]);
                    return null;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == a[0];
                case "toString":
                    return "ElmRuntime";
                default:
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }
            });
    }

    /** The main window the application fills: menu bar, status bar and centre panel. */
    static final class MainFrame extends JFrame implements PCoreView {
        private Controller myController;

        public void setAppDescription(PAppDescription description) {
        }

        public void checkCmdLineParams(PCmdLineParams params) {
        }

        public void setMenuBar(JMenuBar menuBar) {
            setJMenuBar(menuBar);
        }

        public void setStatusBar(JPanel panel) {
            getContentPane().add(panel, java.awt.BorderLayout.SOUTH);
        }

        public void setCenterPanel(JPanel panel) {
            getContentPane().add(panel, java.awt.BorderLayout.CENTER);
        }

        public void setIcon(ImageIcon icon) {
        }

        public void update() {
            validate();
        }

        public Controller getController() {
            return myController;
        }

        public void setController(Controller controller) {
            myController = controller;
        }

        public boolean canDispose() {
            return true;
        }

        public boolean isDisposed() {
            return !isDisplayable();
        }

        public void showRequest() {
            setSize(1024, 768);
            setVisible(true);
        }

        public boolean isShown() {
            return isShowing();
        }

        public void hideRequest() {
            setVisible(false);
        }

        public void add(View view, Object constraints) {
        }
    }
}
