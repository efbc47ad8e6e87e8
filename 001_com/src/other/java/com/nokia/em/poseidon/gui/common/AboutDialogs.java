/*
 * Creates about dialogs whose parent is the frame from the runtime's UserInterface service, and
 * fills their AboutInfo from runtime lookups. One shared instance is handed out by getInstance.
 * The dialog factories differ in their info source and in the listener they attach:
 * AboutCloseListener for the default and given-info dialogs, AboutDialogListener for the linked
 * and with-listener dialogs. buildAboutInfo gathers text values and, for one environment setting,
 * a table of plugins.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.PluginInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.ArgParser;
import com.nokia.widgets.about.AboutCloseListener;
import com.nokia.widgets.about.AboutDialog;
import com.nokia.widgets.about.AboutDialogListener;
import com.nokia.widgets.about.AboutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AboutDialogs {
    /**
     * Created lazily by getInstance; because the getter is synchronized, two threads cannot create
     * separate instances.
     */
    private static AboutDialogs instance;
    private static final String[] strings;

    static {
        strings = new String[27];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        strings[17] = decode("");
        strings[18] = decode("");
        strings[19] = decode("");
        strings[20] = decode("");
        strings[21] = decode("");
        strings[22] = decode("");
        strings[23] = decode("");
        strings[24] = decode("");
        strings[25] = decode("");
        strings[26] = decode("");
    }

    // Reverses the character mask applied to the constant strings.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static synchronized AboutDialogs getInstance() {
        if (instance == null)
            instance = new AboutDialogs();
        return instance;
    }

    /** Creates a new instance of AboutDialogs */
    private AboutDialogs() {
    }
    
    /**
     * Builds fresh info on each call, so runtime values are read when the dialog is created; the
     * close listener also receives the parent frame.
     */
    public AboutDialog createDefaultAboutDialog() {
        return createAboutDialogWithCloseListener(buildAboutInfo());
    }

    public AboutDialog createAboutDialog(AboutInfo aboutInfo) {
        return createAboutDialogWithCloseListener(aboutInfo);
    }

    /**
     * Like the default dialog, but attaches an AboutDialogListener built on the dialog itself
     * instead of the close listener.
     */
    public AboutDialog createLinkedAboutDialog() {
        javax.swing.JFrame parent = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        AboutDialog dlg = new AboutDialog(parent);
        dlg.setAboutInfo(buildAboutInfo());

        dlg.addListener(new AboutDialogListener(dlg));

        return dlg;
    }

    /**
     * Uses caller-supplied info with the same AboutDialogListener setup as
     * createLinkedAboutDialog.
     */
    public AboutDialog createAboutDialogWithListener(AboutInfo aboutInfo) {
        javax.swing.JFrame parent = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        AboutDialog dlg = new AboutDialog(parent);
        dlg.setAboutInfo(aboutInfo);
        dlg.addListener(new AboutDialogListener(dlg));

        return dlg;
    }

    /**
     * Copies eight runtime lookup results into the info under their own keys, as returned, then
     * adds a single-space entry and a true flag.
     */
    public AboutInfo buildAboutInfo() {
        int loopFlag = NotificationDialogs.loopFlag;
        PoseidonRuntime pRuntime = PoseidonRuntime.getInstance();

        AboutInfo aboutInfo = new AboutInfo();

        aboutInfo.put(strings[3], pRuntime.lookup(strings[18]));
        aboutInfo.put(strings[24], pRuntime.lookup(strings[22]));
        aboutInfo.put(strings[0], pRuntime.lookup(strings[23]));
        aboutInfo.put(strings[14], pRuntime.lookup(strings[11]));
        aboutInfo.put(strings[8], pRuntime.lookup(strings[10]));
        aboutInfo.put(strings[25], pRuntime.lookup(strings[4]));
        aboutInfo.put(strings[15], pRuntime.lookup(strings[9]));
        aboutInfo.put(strings[20], pRuntime.lookup(strings[6]));
        aboutInfo.put(strings[16]," ");
        aboutInfo.put(strings[7],true);

        // Plugin details are added only when the environment value matches.
        ArgParser env = PoseidonRuntime.getInstance().getEnvironment();
        // With no environment the plugin table is skipped entirely.
        if (env != null) {

            // getFirstValue gives the first value of that argument; a missing argument yields
            // null, which skips the table, as does any value other than the constant.
            String buildType = env.getFirstValue(strings[1]);
            if (buildType != null && strings[17].equals(buildType)) {
                List cols = new ArrayList();
                List tempCol = new ArrayList();

                // Each plugin becomes a map of three entries: its name and two more attributes. A
                // name already seen is skipped, so the first plugin with a given name wins; two
                // plugins named X yield one row, taken from the first.
                for (PluginInfo pluginInfo : PoseidonRuntime.getInstance().findPlugin(ApplicationRegistry.class).getPlugins()) {
                    String name = pluginInfo.getAttribute(strings[21]);

                    Map pluginInfoMap = new HashMap();
                    pluginInfoMap.put(strings[12], name);

                    pluginInfoMap.put(strings[19], pluginInfo.getAttribute(strings[13]));
                    pluginInfoMap.put(strings[2], pluginInfo.getAttribute(strings[5]));

                    if (!tempCol.contains(name)) {
                        cols.add(pluginInfoMap);
                        tempCol.add(name);
                    }
                    if (loopFlag != 0) {
                        com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled = !com.nokia.em.poseidon.frameworks.mvc.BaseController.trackingEnabled;
                        break;
                    }

                }

                // Stored even when no plugin was found, as long as the environment value matched.
                aboutInfo.put(strings[26], cols);
            }
        }

        return aboutInfo;
    }

    /**
     * Shared by both close-listener factories; the parent frame is fetched from the UserInterface
     * service on each call.
     */
    private AboutDialog createAboutDialogWithCloseListener(AboutInfo aboutInfo) {
        javax.swing.JFrame parent = PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame();
        AboutDialog dlg = new AboutDialog(parent);
        dlg.setAboutInfo(aboutInfo);
        dlg.addListener(new AboutCloseListener(parent, dlg));
        return dlg;
    }

}
