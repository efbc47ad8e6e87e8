/*
 * Builds a Swing panel with a locale picker, two localized labels, a read-only description area
 * and two buttons, and re-localizes them whenever the picker's selection changes. The constructor
 * builds the controls first and only then localizes them with the first locale in the table, since
 * the localize calls need those fields set. Selecting a locale runs applyLocale, which refreshes
 * the i18n context, fetches the resource node for that locale and pushes it through the shared
 * localizer. The info dialog and the file chooser each get a localizer from the registry and give
 * it the panel's current bundle, so they follow the last locale applied. Component names, resource
 * keys and labels all come from the static strings table filled by the class initializer.
 */
package com.nokia.em.poseidon.demos.components.i18n;

import com.nokia.em.poseidon.frameworks.i18n.I18nContext;
import com.nokia.em.poseidon.frameworks.i18n.I18nException;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.gui.common.file.SettingsFileChooser;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyFlags;
import com.jalsalor.widgets.LocaleComboBox;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.labels.LocalizedLabel;
import com.jalsalor.widgets.layout.LayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LocaleDemoPanel extends WidgetPanel {
    /**
     * Order matters here. The combo is built from this same array, and applyLocale maps the
     * combo's selected index straight back into it, so combo item i is locale i. The first entry
     * is the locale the constructor applies before any selection.
     */
    private final Locale[] locales = new Locale[] { new Locale(strings[0], strings[8]), new Locale(strings[4], strings[7]), Locale.CANADA_FRENCH, new Locale(strings[5], strings[1]) };

    /**
     * Localizer for the panel's own controls. Its resource bundle is the one the dialog and the
     * chooser copy, so it always holds the last locale applied.
     */
    private Localizer localizer;
    private WidgetPanel controlPanel;
    private final LocalizedLabel titleLabel;
    private final LocalizedLabel localeLabel = new LocalizedLabel();
    private LocaleComboBox localeCombo;
    private JTextArea descriptionArea;
    private JButton showDialogButton;
    private JButton chooseFileButton;
    /**
     * Package-private and nulled by the dialog's OK button. The show button uses null to decide
     * whether to build a new dialog.
     */
    JDialog infoDialog;
    private FileChooserBase fileChooser;
    /**
     * When true, applyLocale ignores the combo's choice and uses the JVM default locale, and the
     * show button also reshows a newly built dialog. It is static, so every instance shares it.
     */
    public static boolean useDefaultLocale = false;

    public LocaleDemoPanel() {
        super();

        // The flag is read once here, so the check at the end of the constructor uses its value at
        // the start of construction.
        boolean b = useDefaultLocale;

        titleLabel = new LocalizedLabel();
        descriptionArea = new JTextArea();
        localeLabel.setName(strings[6]);
        titleLabel.setName(strings[3]);
        localizer = LocalizerRegistry.getLocalizer(strings[9]);

        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // buildControls creates the combo, the buttons and the scroll pane. It must run before the
        // localize calls below, which would otherwise receive null buttons.
        add(buildControls(), gbc);

        // The first table entry is applied directly because the combo's listener fires only on a
        // later change, so this is what gives the controls their initial text.
        Locale loc = locales[0];
        ResourceNode node = I18nManager.getInstance().getNode(strings[2], loc);
        localizer.setResourceBundle(node);
        localizer.localize(titleLabel);
        localizer.localize(localeLabel);
        localizer.localize(descriptionArea);
        localizer.localize(chooseFileButton);
        localizer.localize(showDialogButton);

        // Flips the shared trackThreads flag once for each panel built while useDefaultLocale was
        // set, so two such panels return it to its earlier value.
        if (b) {
            ConcurrencyFlags.trackThreads = !ConcurrencyFlags.trackThreads;
        }
    }

    /**
     * Lays out a two-column grid on controlPanel with one reused constraints object. Row 0 holds a
     * label and the combo, row 1 the locale and title labels, row 2 the description pane spanning
     * both columns, and row 3 the two buttons. Each change to lc carries into every later add, so
     * reordering steps changes the weights, fill and anchor of later cells.
     */
    private Component buildControls() {
        final LayoutConstraints lc = new LayoutConstraints();
        lc.gridx = 0;
        lc.gridy = 0;
        lc.weightx = 1.0;
        lc.weighty = 1.0;
        lc.fill = GridBagConstraints.NONE;

        lc.gridwidth = 1;
        // This overwrites the weighty of 1.0 set above before anything is added, so the first row
        // gets 0.1.
        lc.weighty = 0.1;
        lc.insets = new Insets(5, 20, 5, 20);
        lc.anchor = GridBagConstraints.SOUTHWEST;
        controlPanel = new WidgetPanel();
        controlPanel.setLayout(new GridBagLayout());
        controlPanel.add(new LocalizedLabel(strings[20]), lc);

        lc.gridx++;
        localeCombo = new LocaleComboBox(locales);
        // Every item event calls applyLocale. A combo selection change fires both a deselect and a
        // select event, so one change can re-localize the panel twice.
        localeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                applyLocale();
            }

        });
        controlPanel.add(localeCombo, lc);

        lc.gridy++;
        lc.gridx = 0;
        controlPanel.add(localeLabel, lc);
        lc.gridx++;
        controlPanel.add(titleLabel, lc);

        // The description row gets 0.7 against 0.1 for the other rows, so it takes most of the
        // extra vertical space. The weightx of 0.1 set below also carries into the button row.
        lc.weighty = 0.7;
        descriptionArea.setName(strings[18]);
        descriptionArea.setLineWrap(true);
        descriptionArea.setEditable(false);
        final JScrollPane jsp = new JScrollPane(descriptionArea);
        jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        lc.weightx = 0.1;

        lc.gridy++;
        lc.gridx = 0;
        lc.fill = GridBagConstraints.HORIZONTAL;
        // The 300 by 300 preferred size sets the pane's starting size. With fill HORIZONTAL and
        // gridwidth 2 it stretches across both columns but not vertically.
        jsp.setPreferredSize(new Dimension(300, 300));
        lc.gridwidth = 2;
        lc.anchor = GridBagConstraints.NORTHWEST;
        controlPanel.add(jsp, lc);

        // Resets span, fill and anchor so the button row does not inherit the scroll pane's
        // settings.
        lc.fill = GridBagConstraints.NONE;
        lc.anchor = GridBagConstraints.NORTHWEST;
        lc.gridwidth = 1;

        lc.gridy++;
        lc.gridx = 0;
        showDialogButton = new JButton(strings[21]);
        showDialogButton.setName(strings[19]);
        showDialogButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // The first click builds the dialog, which shows itself inside showInfoDialog, and
                // then returns. The flag is checked after that call, which may have changed it.
                // Later clicks reshow the same dialog until OK disposes it and nulls the field,
                // after which a click builds a new one.
                if (infoDialog == null) {
                    showInfoDialog();
                    if (!useDefaultLocale) {
                        return;
                    }
                }
                infoDialog.setVisible(true);
            }
        });

        chooseFileButton = new JButton(strings[17]);
        chooseFileButton.setName(strings[16]);
        chooseFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                openFileChooser();
            }
        });

        lc.weighty = 0.1;
        controlPanel.add(showDialogButton, lc);
        lc.gridx++;
        controlPanel.add(chooseFileButton, lc);

        return controlPanel;
    }

    /**
     * Builds a dialog with a label above an OK button, names both, and localizes the whole
     * component tree from the panel's current bundle before showing it next to the show button. If
     * trackThreads is set once it is shown, useDefaultLocale becomes the inverse of its value on
     * entry.
     */
    protected void showInfoDialog() {
        boolean b = useDefaultLocale;
        infoDialog = new JDialog();
        infoDialog.setName(strings[12]);
        infoDialog.setLayout(new GridBagLayout());
        final JLabel infoLabel = new JLabel("");
        infoLabel.setName(strings[10]);
        final GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weighty = 0.9;
        infoDialog.add(infoLabel, gbc);
        final JButton okButton = new JButton();
        okButton.setName(strings[11]);
        gbc.gridy++;
        gbc.weighty = 0.1;
        infoDialog.add(okButton, gbc);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent event) {
                // Disposing and nulling together make the next show-button click build a fresh
                // dialog instead of reshowing a disposed one.
                infoDialog.dispose();
                infoDialog = null;
            }
        });
        final Localizer l = LocalizerRegistry.getLocalizer(strings[9]);
        // Copies the panel localizer's bundle so the dialog text matches the locale last applied
        // through applyLocale or the constructor.
        l.setResourceBundle(localizer.getResourceBundle());
        l.localizeAll(new ComponentIterator(infoDialog));
        // The size is set before positioning because setLocationRelativeTo centres the window
        // using its current size.
        infoDialog.setSize(200, 70);

        infoDialog.setLocationRelativeTo(showDialogButton);
        infoDialog.setVisible(true);
        infoDialog.setResizable(false);
        if (ConcurrencyFlags.trackThreads) {
            useDefaultLocale = !b;
        }
    }

    /**
     * A new chooser replaces the field on every click. It gets its name and settings key first, is
     * localized from the panel's current bundle, and opens relative to the choose-file button.
     */
    protected void openFileChooser() {
        fileChooser = new SettingsFileChooser();
        fileChooser.setName(strings[14]);
        fileChooser.setSettingsKey(strings[13]);
        final Localizer l = LocalizerRegistry.getLocalizer(strings[9]);
        l.setResourceBundle(localizer.getResourceBundle());
        l.localizeAll(new ComponentIterator(fileChooser));
        fileChooser.showOpenDialog(chooseFileButton);
    }

    /**
     * Picks the locale by the combo's selected index into locales, falling back to the JVM default
     * when nothing is selected or useDefaultLocale is set. For example, choosing the third item
     * gives index 2, which is Locale.CANADA_FRENCH unless the flag is set. The five controls are
     * then re-localized and the panel is revalidated.
     */
    final void applyLocale() {
        Locale locale;
        if (localeCombo.getSelectedItem() != null) {
            locale = locales[localeCombo.getSelectedIndex()];
            if (useDefaultLocale) {
                locale = Locale.getDefault();
            }
        } else {
            locale = Locale.getDefault();
        }

        // A refresh failure is only printed. The method still fetches the node and re-localizes
        // with whatever the context holds.
        try {
            I18nContext.getInstance().refresh(strings[15]);
        } catch (final I18nException e) {
            e.printStackTrace();
        }
        ResourceNode node = I18nManager.getInstance().getNode(strings[2], locale);
        localizer.setResourceBundle(node);
        localizer.localize(titleLabel);
        localizer.localize(localeLabel);
        localizer.localize(descriptionArea);
        localizer.localize(chooseFileButton);
        localizer.localize(showDialogButton);
        // Lays the panel out again, since new texts can change the preferred sizes of the
        // components.
        validate();
    }

    /**
     * Filled once by the static initializer below with 22 entries. The instance array locales and
     * every component name read from it, and class initialization guarantees it is set before any
     * instance is built.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table (each char XORed with a rotating five-value key).
    static {
        // Each pass of the outer loop turns the current encoded text into one entry. Step starts
        // at -1, so the default case stores entry 0 first. Cases 0 to 20 then store entries 1 to
        // 21 in turn, and case 20 publishes the array and leaves.
        String[] decoded = new String[22];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        outer: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            // State 1 checks whether every character has been handled. State 0 transforms the
            // character at pos.
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int keyValue;
                        // The key is chosen by position modulo 5, so positions 0, 5 and 10 share
                        // one value, and position 7 gives 7 % 5 = 2, the third value.
                        switch (pos % 5) {
                            case 0:
                                keyValue = 7;
                                break;
                            case 1:
                                keyValue = 104;
                                break;
                            case 2:
                                keyValue = 100;
                                break;
                            case 3:
                                keyValue = 56;
                                break;
                            default:
                                keyValue = 43;
                                break;
                        }
                        work[at] = (char) (c ^ keyValue);
                        pos++;
                        // When the buffer has characters, this breaks after one character and
                        // returns to the completion check, so the text is handled one character
                        // per pass.
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        at = remaining;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= pos) {
                    // Interning makes equal entries share one String instance.
                    String value = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue outer;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue outer;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue outer;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue outer;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue outer;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue outer;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue outer;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue outer;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue outer;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue outer;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue outer;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue outer;
                        case 20:
                            target[index] = value;
                            // The strings field is assigned only here, after all 22 entries have
                            // been stored.
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
}
