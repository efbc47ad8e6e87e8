/*
 * Renders documentation for metadata modules and elements as HTML in a read-only pane, with
 * toolbar buttons for back/forward navigation, printing, saving and opening a page. showModule and
 * showElement each build a complete page in a StringBuilder, using the append helpers for each
 * section, then load it, reset the search bar, refresh the navigation buttons and show the dialog.
 * Navigation, link decisions, the save chooser and hyperlink handling all go through the
 * BrowserController. The static strings table is filled once at class load and supplies markup
 * fragments, resource keys and button names. The static renderCount, shared by every instance,
 * picks between alternative branches in several renderers and in actionPerformed.
 */
package com.nokia.em.poseidon.gui.raml.edit.pddbbrowser;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ElementReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSpec;
import com.nokia.em.poseidon.frameworks.raml.metadata.Parameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.TypeDescriptor;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ComplexValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.FlagValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LabeledValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LengthRestriction;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Value;
import com.nokia.em.poseidon.gui.raml.edit.ElementNaming;
import com.nokia.em.poseidon.gui.savechooser.SaveFileChooser;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokia.em.poseidon.util.TextUtils;
import com.jalsalor.laf.text.HtmlKit;
import com.jalsalor.widgets.buttons.ToolbarButton;
import com.jalsalor.widgets.ButtonBar;
import com.jalsalor.widgets.text.HtmlTextPane;
import com.jalsalor.widgets.text.search.SearchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Non-modal documentation window that is also its own ActionListener for every toolbar button,
 * dispatching on each button's component name.
 */
public class MetadataDocDialog extends JDialog
    implements ActionListener
{

    /** Resource bundle for messages. */
    private static final ResourceNode messages;
    
    private static final long serialVersionUID = 2679017055747223040L;
    
    /**
     * Source of navigation state (hasPrevious/hasNext), link decisions and the save chooser; it
     * also receives hyperlink events from the pane and is told when the dialog hides.
     */
    private BrowserController controller;
    /**
     * Holds the rendered page; its text is replaced whole on each showModule or showElement call,
     * and it is also the source for printing and saving.
     */
    private HtmlTextPane htmlPane;
    private Logger logger = Logger.getLogger(getClass());
    /**
     * Used by appendTypeDetails to decide whether a class name starts a new group; it can read
     * strings here because the static block has already filled the table before any instance
     * exists.
     */
    private Pattern breakPattern = Pattern.compile(strings[32]);
    private JButton refreshButton;
    private JButton closeButton;
    private JButton reloadButton;
    /**
     * Both formats have grouping switched off in the protected constructor, so large numbers print
     * without separators; decimalFormat serves the numeric constraint values.
     */
    private DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * Set to zero fraction digits in the protected constructor, so integer fields print as whole
     * numbers; with DecimalFormat's default half-even rounding 2.7 prints as 3.
     */
    private DecimalFormat integerFormat = new DecimalFormat();
    private SearchPanel searchBar;
    /**
     * Static and public, so its value is shared across all dialogs; zero versus non-zero selects
     * branches in actionPerformed, appendSizeDetails, appendTypeDetails, appendValueDetails,
     * showModule and showElement, and showModule is the only place in this class that changes it.
     */
    public static int renderCount;
    
    /** Encoded texts, decoded once when the class is loaded. */
    private static final String[] strings;
    
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        
        // Each entry is decoded in place order, so strings[n] always corresponds to encoded[n].
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
        
        // Fetched after the table is filled; every localized heading and message later looks up a
        // key taken from strings.
        messages = I18nManager.getInstance().getResources();
    }
    
    
    /**
     * XORs each character with a five-step repeating key.
     */
    private static String decode(String text)
    {
        // Works on a copy of the characters and writes each result back at the same index, so the
        // output has the same length as the input.
        char[] chars = text.toCharArray();
        int pos = 0;
        
        do {
            int key;
            
            // The key depends only on the position modulo 5, so positions 0, 5, 10 use 94,
            // position 7 uses 20, and positions 3 and 4 both use 9.
            switch (pos % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 9;
                    break;
            }
            
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        
        // Interning returns the canonical instance of each decoded string.
        return new String(chars).intern();
    }
    
    
    /**
     * Returnerar ett label-värde av ett attribut
     *
     * @param attribute attributet
     *
     * @return label-värde
     */
    private static String buildLabel(AttributeDefinition attribute)
    {
        // Builds the link target for an attribute: the type name first, then the namespace only
        // when it is present, then the attribute name, with fixed fragments between parts;
        // appendTypeDetails embeds the result in the anchor it writes.
        StringBuilder sb = new StringBuilder(attribute.getTypeName());
        
        sb.append("");
        
        String ns = attribute.getNamespace();
        // A null or empty namespace contributes nothing, so the label then goes straight from the
        // type name to the attribute name.
        if (ns != null && ! ns.isEmpty()) {
            sb.append(ns);
            sb.append("");
        }
        
        sb.append(attribute.getName());
        
        return sb.toString();
    }
    
    
    /**
     * Dialog owned by the given window; the controller must be assigned before buildLayout,
     * because buildLayout registers it as hyperlink listener and calls refreshButtons, which
     * queries it.
     */
    protected MetadataDocDialog(BrowserController ctrl, Window owner)
    {
        // The title is a localized string looked up by key; super must run first, so the title
        // cannot depend on instance state.
        super(owner, messages.getString( strings[31] ));
        
        this.controller = ctrl;
        decimalFormat.setGroupingUsed(false);
        integerFormat.setGroupingUsed(false);
        integerFormat.setMaximumFractionDigits(0);
        buildLayout();
    }
    
    
    /**
     * Creates a new <code>MetadataDocDialog</code> instance.
     *
     * @param ctrl
     */
    public MetadataDocDialog(BrowserController ctrl)
    {
        // Ownerless variant; it sets the title after construction and, unlike the protected
        // constructor, does not adjust either number format.
        setTitle(messages.getString( strings[31] ));
        
        this.controller = ctrl;
        buildLayout();
    }
    
    
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        // Snapshot of renderCount taken once, so every check in this call sees the same value.
        int flag = renderCount;
        if (ev.getSource() instanceof JButton) {
            // Buttons are identified by the name assigned in buildLayout, not by object identity;
            // events from sources other than JButton are ignored.
            String command = ((JButton) ev.getSource()).getName();
            
            if (strings[67].equals(command)) {
                setVisible(false);
                // While renderCount is zero the first matching command ends the call; otherwise
                // the remaining names are still compared.
                if (flag == 0) return;
            }
            
            if (strings[68].equals(command)) {
                controller.showPrevious();
                // Navigation changes whether a previous or next page exists, so the enabled state
                // of both navigation buttons is recomputed immediately.
                refreshButtons();
                if (flag == 0) return;
            }
            
            if (strings[72].equals(command)) {
                controller.showNext();
                refreshButtons();
                if (flag == 0) return;
            }
            
            if (strings[71].equals(command)) {
                printDocument();
                if (flag == 0) return;
            }
            
            if (strings[69].equals(command)) {
                saveDocument();
                if (flag == 0) return;
            }
            
            if (strings[73].equals(command)) {
                // Asks the controller to open a fixed page given by a table entry.
                controller.openPage(strings[70]);
            }
        }
    }
    
    
    /**
     * Writes the constraint details for a BooleanValue: a type line, then default, minimum,
     * maximum and step when each is set, then a scaling formula and value labels when present, all
     * through localized message patterns with decimalFormat.
     */
    private void appendNumericDetails(StringBuilder out, BooleanValue min)
    {
        out.append(TextUtils.formatMessage(messages.getString( strings[14] ), strings[46] ));
        
        // A default is shown only when both the default holder and its value are non-null.
        if (min.getDefault() != null && min.getDefault().getValue() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[12] ),
                                               decimalFormat.format(min.getDefault().getValue())));
        }
        
        if (min.getMinimum() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[47] ),
                                               decimalFormat.format(min.getMinimum())));
        }
        
        if (min.getMaximum() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[45] ),
                                               decimalFormat.format(min.getMaximum())));
        }
        
        if (min.getStep() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[44] ),
                                               decimalFormat.format(min.getStep())));
        }
        
        // Multiplier, divisor and offset are cast to Number; a non-Number value would fail with a
        // ClassCastException here.
        Number a = (Number) min.getMultiplier();
        Number k = (Number) min.getDivisor();
        Number b = (Number) min.getOffset();
        
        // The scaling line is skipped only for the identity case of multiplier 1, divisor 1 and
        // offset 0; for example multiplier 10, divisor 1, offset 0 prints the formula with 10, 1
        // and 0.
        if (!((a.doubleValue() == 1) &&
              (k.doubleValue() == 1) &&
              (b.doubleValue() == 0))) {
            out.append(messages.getString( strings[43] ));
            out.append(TextUtils.formatMessage(messages.getString( strings[42] ),
                                               new Object[] { decimalFormat.format(a),
                                                              decimalFormat.format(k),
                                                              decimalFormat.format(b) }));
        }
        
        if (min.getLabels().size() > 0) {
            out.append(messages.getString( strings[9] ));
            
            int i = 0;
            
            Iterator labels = min.getLabels().iterator();
            
            while (labels.hasNext()) {
                // The separator goes before every label except the first, so three labels yield
                // two separators.
                if (i > 0) out.append(strings[8]);
                LabeledValue lab = (LabeledValue) labels.next();
                out.append(TextUtils.formatMessage(messages.getString( strings[7] ),
                                                   lab.getValue(), lab.getDescription()));
                i++;
            }
        }
    }
    
    
    /**
     * Writes enumeration details: the type line, the default shown by its label, the label of
     * every key in key order, and then the labeled entry list.
     */
    private void appendEnumDetails(StringBuilder out, ListValue enumerated)
    {
        out.append(TextUtils.formatMessage(messages.getString( strings[14] ), strings[13]));
        int[] keys = enumerated.getKeys();
        // Maps each key to its label first so the default and the key list can both be rendered by
        // label; a repeated key just stores the same label again.
        Map<Integer, String> labels = new HashMap<Integer, String>();
        
        for (int i = 0; i < keys.length; i++) {
            int v = keys[i];
            
            labels.put(v, enumerated.getLabel(v));
        }
        
        if (enumerated.getDefault() != null && enumerated.getDefault().getValue() != null) {
            // The default is looked up by its value in the key map, so a default that is not one
            // of the keys finds no label and passes null to the message pattern.
            out.append(TextUtils.formatMessage(messages.getString( strings[12] ),
                                               (String) labels.get(enumerated.getDefault().getValue())));
        }
        
        out.append(strings[11]);
        
        for (int c = 0; c < keys.length; c++) {
            int v = keys[c];
            
            out.append(TextUtils.formatMessage(messages.getString( strings[10] ), (String) labels.get(v)));
        }
        
        appendEntryList(out, enumerated.getLabels());
    }
    
    
    /**
     * Same sequence as appendNumericDetails, but values go through integerFormat and no scaling
     * formula is written; value labels come from appendEntryList.
     */
    private void appendRangeDetails(StringBuilder out, IntegerRangeValue range)
    {
        out.append(TextUtils.formatMessage(messages.getString( strings[14] ), strings[48]));
        
        if (range.getDefault() != null && range.getDefault().getValue() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[12] ),
                                               integerFormat.format(range.getDefault().getValue())));
        }
        
        if (range.getMinimum() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[47] ),
                                               integerFormat.format(range.getMinimum())));
        }
        
        if (range.getMaximum() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[45] ),
                                               integerFormat.format(range.getMaximum())));
        }
        
        if (range.getStep() != null) {
            out.append(TextUtils.formatMessage(messages.getString( strings[44] ),
                                               integerFormat.format(range.getStep())));
        }
        
        appendEntryList(out, range.getLabels());
    }
    
    
    /**
     * A fixed size of -1 means none is set, and then only the maximum size is written.
     */
    private void appendSizeDetails(StringBuilder out, LengthRestriction size)
    {
        out.append(TextUtils.formatMessage(messages.getString( strings[14] ), strings[65]));
        if (size.getFixedSize() != -1) {
            out.append(TextUtils.formatMessage(messages.getString( strings[64] ),
                                               integerFormat.format(size.getFixedSize())));
            // With a fixed size and renderCount zero, the maximum is omitted; with renderCount
            // non-zero both fixed and maximum sizes are written.
            if (renderCount == 0) return;
        }
        
        out.append(TextUtils.formatMessage(messages.getString( strings[66] ),
                                           integerFormat.format(size.getMaxSize())));
    }
    
    
    /**
     * Writes a localized heading followed by each labeled value as a formatted value and
     * description; an empty list writes nothing at all.
     */
    private void appendEntryList(StringBuilder out, List<LabeledValue<Integer>> entries)
    {
        if (entries.size() > 0) {
            out.append(messages.getString( strings[9] ));
            
            int i = 0;
            
            Iterator<LabeledValue<Integer>> labels = entries.iterator();
            
            while (labels.hasNext()) {
                if (i > 0) out.append(strings[8]);
                LabeledValue<Integer> lab = (LabeledValue<Integer>) labels.next();
                // An entry whose value is null writes no text, although the counter still advances
                // past it.
                if (lab.getValue() != null) {
                    out.append(TextUtils.formatMessage(messages.getString( strings[7] ),
                                                       new Object[] { integerFormat.format(lab.
                                                                                           getValue()),
                                                                      lab.getDescription() }));
                }
                
                i++;
            }
        }
    }
    
    
    /**
     * Writes two sections for a type descriptor: its attributes, each with optionally linked name
     * and type and a normalized description, then its class names; both are written only when the
     * descriptor has at least one attribute.
     */
    private void appendTypeDetails(StringBuilder out, TypeDescriptor t)
    {
        int flag = renderCount;
        // Sorts the list returned by getAttributes by AttributeDefinition's natural order before
        // it is rendered.
        Collections.sort(t.getAttributes());
        
        if (t.getAttributes().size() > 0) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[30] ));
            out.append(strings[6]);
            
            Iterator types = t.getAttributes().iterator();
            
            while (types.hasNext()) {
                AttributeDefinition attrDef = (AttributeDefinition) types.next();
                
                // Attributes the controller accepts as linkable become anchors whose target is the
                // label from buildLabel; the rest are plain text.
                if (controller.isLinkable(attrDef)) {
                    String label = buildLabel(attrDef);
                    
                    out.append(strings[23] + label + strings[20]);
                    out.append(attrDef.getName());
                    out.append(strings[24]);
                    
                    // With renderCount non-zero the name is written a second time after the
                    // closing link fragment.
                    if (flag != 0) {
                        out.append(attrDef.getName());
                    }
                } else {
                    out.append(attrDef.getName());
                }
                
                out.append(strings[28]);
                
                String url = attrDef.getTypeName();
                
                // The type name is both link target and link text when the controller reports it
                // linkable.
                if (controller.isTypeLinkable(url)) {
                    out.append(strings[23] + url + strings[20]);
                    out.append(url);
                    out.append(strings[24]);
                    
                    if (flag != 0) {
                        out.append(url);
                    }
                } else {
                    out.append(url);
                }
                
                if (attrDef.getDescription() != null) {
                    // Descriptions are whitespace-normalized so multi-line source text renders as
                    // one line after the type.
                    out.append(" " + TextUtils.normalizeWhitespace(attrDef.getDescription().getText()));
                }
                
                out.append(strings[2]);
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
            out.append(strings[0]);
            out.append(strings[27]);
            out.append(messages.getString( strings[26] ));
            out.append(strings[6]);
            
            int j = 0;
            
            Iterator names = t.getClasses().getNames().iterator();
            
            while (names.hasNext()) {
                String className =
                    TextUtils.normalizeWhitespace((String) names.next());
                
                // Before every class name except the first, an extra break is inserted when the
                // name starts with the fragment strings[29] or fully matches breakPattern, which
                // visually separates groups of names.
                if (j > 0 &&
                    (className.startsWith(strings[29]) ||
                     breakPattern.matcher(className).matches())) {
                    out.append(strings[2]);
                }
                
                out.append(className);
                out.append(strings[2]);
                j++;
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
        }
    }
    
    
    /**
     * Wraps the constraint details of a value in one section; the instanceof checks run in a fixed
     * order and, while renderCount is zero, the first match ends the block via the labeled break.
     */
    private void appendValueDetails(StringBuilder out, AbstractMetadataValue mv)
    {
        int flag = renderCount;
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[88] ));
        out.append(strings[87]);
        
        constraint: {
            if (mv instanceof FlagValue) {
                out.append(strings[85]);
                if (flag == 0) break constraint;
            }
            
            if (mv instanceof ArrayValue) {
                out.append(strings[84]);
                if (flag == 0) break constraint;
            }
            
            // ListValue and IntegerRangeValue delegate to their own helpers, which start with a
            // localized type line of their own.
            if (mv instanceof ListValue) {
                appendEnumDetails(out, (ListValue) mv);
                if (flag == 0) break constraint;
            }
            
            if (mv instanceof BooleanValue) {
                appendNumericDetails(out, (BooleanValue) mv);
                if (flag == 0) break constraint;
            }
            
            if (mv instanceof IntegerRangeValue) {
                appendRangeDetails(out, (IntegerRangeValue) mv);
                if (flag == 0) break constraint;
            }
            
            // A LengthRestriction gets its size details and, only with renderCount non-zero, the
            // closing fragment strings[86]; any other value reaching this point gets strings[86]
            // directly.
            if (mv instanceof LengthRestriction) {
                appendSizeDetails(out, (LengthRestriction) mv);
                if (flag != 0) {
                    out.append(strings[86]);
                }
            } else {
                out.append(strings[86]);
            }
        }
        
        out.append(strings[4]);
    }
    
    
    /**
     * Builds the window: the HTML pane in a scroll pane, a button bar with three groups, and a
     * search panel on top, then localizes every component, which must happen after all components
     * are added so the ComponentIterator reaches them.
     */
    private void buildLayout()
    {
        JPanel helpPanel = new JPanel(new MigLayout(strings[81]));
        
        htmlPane = new HtmlTextPane(new HTMLDocument(new StyleSheet()));
        // The controller handles link clicks, which is how anchors written by the renderers lead
        // to new pages.
        htmlPane.addHyperlinkListener (controller);
        htmlPane.setEditable(false);
        htmlPane.setEditorKit(new HtmlKit());
        
        JScrollPane spane = new JScrollPane(htmlPane);
        
        // Preferred size 700 by 300 sets the initial pack; the minimum 600 by 300 below keeps the
        // dialog from shrinking past that.
        spane.setPreferredSize(new Dimension(700, 300));
        helpPanel.add(spane, strings[80]);
        
        JButton saveButton = new JButton();
        JButton printButton = new JButton();
        
        refreshButton = new JButton();
        reloadButton = new JButton();
        closeButton = new JButton();
        
        ToolbarButton pageButton = new ToolbarButton();
        
        // Needs refreshButton and reloadButton already created, since it calls setEnabled on both.
        refreshButtons();
        
        saveButton.setName(strings[69]);
        printButton.setName(strings[71]);
        // refreshButton carries the name that actionPerformed maps to controller.showPrevious, and
        // reloadButton the one mapped to showNext; their enabled state follows hasPrevious and
        // hasNext.
        refreshButton.setName(strings[68]);
        refreshButton.setToolTipText(messages.getString( strings[79] ));
        
        reloadButton.setName(strings[72]);
        reloadButton.setToolTipText(messages.getString( strings[82] ));
        
        closeButton.setName(strings[67]);
        pageButton.setName(strings[73]);
        saveButton.addActionListener(this);
        printButton.addActionListener(this);
        refreshButton.addActionListener(this);
        reloadButton.addActionListener(this);
        closeButton.addActionListener(this);
        pageButton.addActionListener(this);
        
        ButtonBar toolBar =
            new ButtonBar(new AbstractButton[] { pageButton, saveButton, printButton },
                          new AbstractButton[] { refreshButton, reloadButton },
                          new AbstractButton[] { closeButton });
        
        // The search panel works on the same pane; it is reset before each render and when the
        // dialog hides so stale matches do not remain.
        searchBar = new SearchPanel(htmlPane);
        JPanel topPanel = new JPanel(new MigLayout(strings[74]));
        
        topPanel.add(searchBar);
        this.setLayout(new BorderLayout());
        add(topPanel, strings[75]);
        add(helpPanel, strings[77]);
        add(toolBar, strings[78]);
        
        pack();
        
        setMinimumSize(new Dimension(600, 300));
        // A null reference component centers the dialog on the screen.
        setLocationRelativeTo(null);
        
        Localizer localizer = LocalizerRegistry.getLocalizer(strings[76]);
        
        localizer.setResourceBundle(messages);
        localizer.localizeAll(new ComponentIterator(this));
    }
    
    
    /**
     * Keeps the navigation buttons in step with the controller's history; called after every
     * render and navigation.
     */
    private void refreshButtons()
    {
        refreshButton.setEnabled (controller.hasPrevious());
        reloadButton.setEnabled (controller.hasNext());
    }
    
    
    /**
     * Prints the pane in landscape orientation with no header or footer, showing the print dialog
     * and running interactively; a PrinterException is logged and reported in an error dialog.
     */
    private void printDocument()
    {
        try {
            PrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
            
            attrs.add(OrientationRequested.LANDSCAPE);
            htmlPane.print(null, null, true, null, attrs, true);
        } catch (PrinterException ex) {
            logger.error(strings[41], ex);
            showMessage( JOptionPane.ERROR_MESSAGE, messages.getString( strings[36] ), messages.getString(
                             strings[63] ));
        }
    }
    
    
    /**
     * Saves the current page text after two regex replacements, letting the user pick a file or a
     * directory; a chosen directory gets a fixed file name inside it.
     */
    private void saveDocument()
    {
        String text = htmlPane.getText();
        
        // Both replacements use String.replaceAll, so the first argument is treated as a regular
        // expression, not a literal.
        text = text.replaceAll(strings[35], strings[40]);
        text = text.replaceAll(strings[24], strings[38]);
        
        SaveFileChooser chooser = controller.getSaveChooser();
        
        chooser.setDirectorySelection(true);
        
        File dir = chooser.chooseFile();
        
        if (dir != null) {
            if (dir.isDirectory()) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                
                dir = new File(dir, strings[39]);
            }
            
            String path = dir.getAbsolutePath();
            
            // The extension strings[37] is appended unless the path already ends with strings[37]
            // or strings[34].
            if (!path.endsWith(strings[37]) && !path.endsWith(strings[34])) {
                path += strings[37];
            }
            
            PrintStream out = null;
            
            try {
                // Opening the stream creates the file or truncates an existing one; if it cannot
                // be opened the error is logged, reported, and nothing is written.
                out = new PrintStream(path);
            } catch (FileNotFoundException ex) {
                logger.error(strings[41], ex);
                showMessage( JOptionPane.ERROR_MESSAGE, messages.getString( strings[36] ),
                             messages.getString( strings[33] ));
                
                return;
            }
            
            out.print(text);
            // The stream is closed through FileUtil after the whole text is printed.
            FileUtil.close(out);
        }
    }
    
    
    @Override
    public void setVisible(boolean b)
    {
        // On hide the controller is notified and the search is reset before the window actually
        // disappears; with renderCount non-zero focus also moves to the close button.
        if (! b) {
            controller.dialogClosed();
            searchBar.reset();
            if (renderCount != 0) {
                closeButton.requestFocusInWindow();
            }
        } else {
            // On show the close button requests focus before super.setVisible, so it becomes the
            // focused control when the window appears.
            closeButton.requestFocusInWindow();
        }
        
        super.setVisible(b);
    }
    
    
    private void showMessage(int type, String title, String msg)
    {
        // Message dialogs are parented to this dialog so they center over it.
        JOptionPane.showMessageDialog(this, msg, title, type);
    }
    
    
    /**
     * Renders the page for a module: its name, optional description, and a linked list of its
     * elements sorted by ElementOrderComparator, then loads it, scrolls to the top and shows the
     * dialog.
     */
    protected void showModule(MetadataEntry moduleEntry)
    {
        int flag = renderCount;
        searchBar.reset();
        
        StringBuilder out = new StringBuilder(strings[22]);
        
        out.append(moduleEntry.getName());
        out.append(strings[21]);
        
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[19] ));
        out.append(strings[6] + moduleEntry.getName() + strings[5]);
        out.append(strings[4]);
        
        MetadataSpec desc = moduleEntry.getDescription();
        
        if (desc != null) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[18] ));
            out.append(strings[6] + TextUtils.normalizeWhitespace(desc.toText("\n")) + strings[5]);
            out.append(strings[4]);
        }
        
        List<MetadataElement2> mdElements = moduleEntry.getElements();
        
        // Sorts the list returned by getElements, primary elements first and then by
        // case-insensitive name.
        Collections.sort(mdElements, new ElementOrderComparator(this));
        
        if (mdElements.size() > 0) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[16] ));
            out.append(strings[6]);
            
            Iterator<MetadataElement2> elementsIt = mdElements.iterator();
            
            while (elementsIt.hasNext()) {
                MetadataElement2 mdElement = (MetadataElement2) elementsIt.next();
                
                // while the flag is set, undocumented elements are listed too
                if (!isDocumented(mdElement) && flag == 0) {
                    continue;
                }
                
                // The anchor target comes from ElementNaming, so a click on it leads the
                // controller to that element's page.
                String label = ElementNaming.getLinkName(mdElement);
                
                out.append(mdElement.getName());
                out.append(strings[17]);
                out.append(strings[23] + label + strings[20]);
                out.append(mdElement.getDisplayName());
                out.append(strings[24]);
                out.append(strings[2]);
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
        }
        
        out.append(strings[15]);
        htmlPane.setText(out.toString());
        // Moving the caret to 0 puts the view at the start of the new page.
        htmlPane.setCaretPosition(0);
        refreshButtons();
        setVisible(true);
        // Only while NamedThread.trackThreads is set is renderCount updated to the snapshot plus
        // one; from 0 it becomes 1, which switches later renders and actions to their non-zero
        // branches.
        if (NamedThread.trackThreads) {
            flag++;
            renderCount = flag;
        }
    }
    
    
    /**
     * An element counts as documented only if it is not internal, not primary, not obsolete and is
     * published; with renderCount zero showModule lists only such elements.
     */
    private boolean isDocumented(MetadataElement2 element)
    {
        return !element.isInternal() &&
            !element.isPrimary() &&
            !element.isObsolete() &&
            element.isPublished();
    }
    
    
    /**
     * Renders an element page with sections in fixed order: name, display name, descriptions, type
     * link, constraint details, complex members, type details, access, optional parameters, usage,
     * references and labels, then loads it and shows the dialog.
     */
    protected void showElement(MetadataElement2 mdElement)
    {
        int flag = renderCount;
        searchBar.reset();
        
        StringBuilder out = new StringBuilder(strings[22]);
        
        out.append(mdElement.getName());
        out.append(strings[21]);
        
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[61] ));
        out.append(strings[6] + mdElement.getName() + strings[5]);
        out.append(strings[4]);
        
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[53] ));
        out.append(strings[6] + mdElement.getDisplayName() + strings[5]);
        out.append(strings[4]);
        appendDescriptions(mdElement, out);
        
        String elType = mdElement.getType().getName();
        
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[59] ));
        // The element's type is written as a link whose target and text are both the type name.
        out.append(strings[49] + elType + strings[20] + elType + strings[55]);
        out.append(strings[4]);
        
        Value mv = (Value) mdElement.getConstraint();
        
        // A null constraint skips both the value details and the member list.
        constraints: if (mv != null) {
            if (mv instanceof AbstractMetadataValue) {
                appendValueDetails(out, (AbstractMetadataValue) mv);
                if (flag == 0) {
                    break constraints;
                }
                // With renderCount non-zero, rendering an AbstractMetadataValue flips
                // NamedThread.trackThreads, which decides whether showModule later updates
                // renderCount.
                NamedThread.trackThreads = !NamedThread.trackThreads;
            }
            
            // For a ComplexValue each member is linked by its display name, with the plain name
            // following it.
            if (mv instanceof ComplexValue) {
                ComplexValue complexValue = (ComplexValue) mv;
                
                out.append(strings[0]);
                out.append(strings[3]);
                out.append(messages.getString( strings[52] ));
                out.append(strings[6]);
                
                Iterator<MetadataElement2> attribs = complexValue.getMembers().iterator();
                
                while (attribs.hasNext()) {
                    MetadataElement2 attrDef = (MetadataElement2) attribs.next();
                    String label = ElementNaming.getLinkName(attrDef);
                    
                    out.append(strings[23] + label + strings[20]);
                    out.append(attrDef.getDisplayName());
                    out.append(strings[24]);
                    
                    out.append(strings[17]);
                    out.append(attrDef.getName());
                    
                    out.append(strings[2]);
                }
                
                out.append(strings[5]);
                out.append(strings[4]);
            }
        }
        
        appendTypeDetails(out, mdElement.getTypeDescriptor());
        
        out.append(strings[0]);
        out.append(strings[3]);
        out.append(messages.getString( strings[58] ));
        out.append(strings[6]);
        
        access: {
            // Access values equal to strings[57] or strings[62] get a localized text; any other
            // access value is shown capitalized as is.
            if (strings[57].equals(mdElement.getAccess())) {
                out.append(messages.getString( strings[51] ));
                if (flag == 0) break access;
            }
            
            if (strings[62].equals(mdElement.getAccess())) {
                out.append(messages.getString( strings[54] ));
                // With renderCount non-zero the capitalized access value follows the localized
                // text for strings[62].
                if (flag != 0) {
                    out.append(TextUtils.capitalize(mdElement.getAccess()));
                }
            } else {
                out.append(TextUtils.capitalize(mdElement.getAccess()));
            }
        }
        
        out.append(strings[5]);
        out.append(strings[4]);
        
        appendFilteredValues(mdElement, out);
        
        List<String> usedIn = mdElement.getUsage().getNames();
        
        // Sorts the list returned by getUsage().getNames() alphabetically before it is listed; no
        // section is written when it is empty.
        Collections.sort(usedIn);
        if (usedIn.size() > 0) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[50] ));
            out.append(strings[6]);
            
            int i = 0;
            
            Iterator<String> used = usedIn.iterator();
            
            while (used.hasNext()) {
                if (i > 0) out.append(strings[2]);
                out.append((String) used.next());
                i++;
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
        }
        
        appendReferences(mdElement, out);
        
        appendLabels(mdElement, out);
        
        out.append(strings[60]);
        
        htmlPane.setText(out.toString());
        // The pane scrolls to a fixed reference and the caret is then put at 0.
        htmlPane.scrollToReference(strings[56]);
        htmlPane.setCaretPosition(0);
        refreshButtons();
        setVisible(true);
    }
    
    
    /**
     * Lists only parameters marked optional, showing each one's type; nothing is written when the
     * attribute list is null, empty or contains no optional parameter.
     */
    private void appendFilteredValues(MetadataElement2 mdElement, StringBuilder out)
    {
        List<Parameter> attribs = mdElement.getAttributes();
        
        if (attribs != null && attribs.size() > 0) {
            List<Parameter> params = new ArrayList<Parameter>(attribs.size());
            
            Iterator<Parameter> allParams = attribs.iterator();
            
            while (allParams.hasNext()) {
                Parameter param = (Parameter) allParams.next();
                
                if (param.isOptional()) {
                    params.add(param);
                }
            }
            
            if (!params.isEmpty()) {
                out.append(strings[0]);
                out.append(strings[3]);
                out.append(messages.getString( strings[1] ));
                out.append(strings[6]);
                
                int i = 0;
                
                Iterator<Parameter> filteredParams = params.iterator();
                
                while (filteredParams.hasNext()) {
                    if (i > 0) out.append(strings[2]);
                    Parameter param = (Parameter) filteredParams.next();
                    
                    out.append(param.getType());
                    i++;
                }
                
                out.append(strings[5]);
                out.append(strings[4]);
            }
        }
    }
    
    
    /**
     * Writes the original description only when it exists and either there is no current
     * description or the trimmed texts differ; the current description is written whenever it
     * exists.
     */
    private void appendDescriptions(MetadataElement2 me, StringBuilder out)
    {
        MetadataSpec auth = me.getOriginalDescription();
        MetadataSpec imp = me.getDescription();
        
        // Comparison is on trimmed text, so an original text "  Foo " and a current text "Foo"
        // count as equal and only the current one is shown.
        if (auth != null && (imp == null || !auth.getText().trim().equals(imp.getText().trim()))) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[90] ));
            out.append(strings[6]);
            out.append(TextUtils.normalizeWhitespace(auth.toText("\n")));
            out.append(strings[5]);
            out.append(strings[4]);
        }
        
        if (imp != null) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[91] ));
            out.append(strings[89] +
                       TextUtils.normalizeWhitespace(imp.toText("\n")) + strings[5]);
            out.append(strings[4]);
        }
    }
    
    
    /**
     * Lists the names of the element's references in list order, separated by strings[2]; an empty
     * list writes no section.
     */
    private void appendReferences(MetadataElement2 md, StringBuilder out)
    {
        List<ElementReference> references = md.getReferences();
        
        if (references.size() > 0) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[83] ));
            out.append(strings[6]);
            
            int i = 0;
            
            Iterator<ElementReference> refs = references.iterator();
            
            while (refs.hasNext()) {
                if (i > 0) out.append(strings[2]);
                ElementReference ref = (ElementReference) refs.next();
                
                out.append(ref.getName());
                i++;
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
        }
    }
    
    
    /**
     * Same section layout as the other lists: opening fragments, localized heading, items
     * separated by strings[2], closing fragments.
     */
    private void appendLabels(MetadataElement2 me, StringBuilder out)
    {
        List<String> labels = me.getLabels();
        
        if (labels.size() > 0) {
            out.append(strings[0]);
            out.append(strings[3]);
            out.append(messages.getString( strings[25] ));
            out.append(strings[6]);
            
            int i = 0;
            
            Iterator<String> labs = labels.iterator();
            
            while (labs.hasNext()) {
                if (i > 0) out.append(strings[2]);
                out.append((String) labs.next());
                i++;
            }
            
            out.append(strings[5]);
            out.append(strings[4]);
        }
    }
    
}
