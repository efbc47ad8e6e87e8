/*
 * Replaces an info tip's plain label with a read-only HTML pane holding a caption row with the
 * name, a short description row when one is given, and a link whose href is distName. One static
 * hyperlink listener, set through setPddbBrowserController, is shared by all tips and is attached
 * when the pane is built. The tip registers on its invoker and hides whenever the invoker's
 * showing state changes.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.PLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

public class RamlInfoTip extends InfoTip implements HierarchyListener{
	
    /**
     * Captions and link text are read once from the bundle when the class loads.
     */
    private static final ResourceBundle RB = I18n.getI18n().getBundle(RamlInfoTip.class);
    
    private static final String showMore = RB.getString("PDDB_Parameter_Tooltip_ShowMore");
    
    private static final String shortDesc = RB.getString("PDDB_Parameter_Tooltip_ShortDesc"); 
    
    private static final String moName = RB.getString("PDDB_Parameter_Tooltip_MOName"); 
    
    private static final String paraShortName = RB.getString("PDDB_Parameter_Tooltip_ParamShortName"); 
    
    /**
     * Read from UIManager at class load, so a later look-and-feel change does not update these
     * values.
     */
    private static final Color hyperLinkColor = UIManager.getColor("Hyperlink.lightForeground");
    
    private static final Font font = UIManager.getFont("Label.textFont");
    
	private String myName;
	
	private String myDesp;	
	
	private String myDistName;
	
    /**
     * Registers itself on the invoker so that hierarchyChanged can hide the tip.
     */
    public RamlInfoTip(Component invoker, String name, String desp, String distName) {
    	super(invoker);
    	
    	myName = name;
    	myDesp = desp;
    	myDistName = distName;
    	
    	invoker.addHierarchyListener(this);
    }
    
    /**
     * Builds the pane only while the content is still a PLabel, so a pane already set is kept. The
     * pane gets the shared hyperlink listener and the inherited mouse handler.
     */
    @Override protected void replaceTipContent() {
    	JComponent comp = getTipContent();
    	if (comp instanceof PLabel) {
	    	JEditorPane pane = createEditorPane(myName, myDesp, myDistName);
	    	pane.addHyperlinkListener(pddbBrowserController);
			pane.addMouseListener(myHandler);
			setTipContent(pane);   		
    	}

    } 
    
	/**
	 * A distName containing '.' gets the paraShortName caption, and any other gets the moName
	 * caption. The description row is written only for non-blank text, HTML-encoded and wrapped at
	 * 80 with "<br>".
	 */
	private JEditorPane createEditorPane(String name, String description, String distName) {
		StringBuilder tooltipBuilder = new StringBuilder();
		// Together with the next append, this yields "<table><tr>".
		tooltipBuilder.append("<html><table><");
		tooltipBuilder.append("tr><td valign=\"top\" class=\"label\">");

		// fill first row to contain element name
		if (distName.contains(".")) {
			tooltipBuilder.append(paraShortName);
		} else {
			tooltipBuilder.append(moName);
		}
		tooltipBuilder.append("</td><td>");
		tooltipBuilder.append(name);
		tooltipBuilder.append("</td></tr>");

		if (description != null && description.trim().length() != 0) {
	    	// write short description
	    	tooltipBuilder.append("<tr><td valign=\"top\" class=\"label\">");
	    	tooltipBuilder.append(shortDesc);
	    	tooltipBuilder.append("</td><td>");
	    	tooltipBuilder.append(TextUtils.textWrap(TextUtils.encodeToHTMLSourceCode(description), "<br>", 80));
	    	tooltipBuilder.append("</td></tr>");
		}

		// write the link to open full PDDB documentation
		tooltipBuilder.append("<tr><td><a href=\"");
		// The link target is distName itself, so the hyperlink listener receives it as the event's
		// description.
		tooltipBuilder.append(distName);
		tooltipBuilder.append("\">");
		tooltipBuilder.append(showMore);
		tooltipBuilder.append("</a></td><td>&nbsp;</td></html>");

		// create an html editor pane and add required style classes
		JEditorPane pane = new JEditorPane("text/html", tooltipBuilder.toString());
		// JEditorPane fires hyperlink events only when it is not editable, so the link depends on
		// this setting.
		pane.setEditable(false);
		pane.setToolTipText(null);
		pane.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		pane.setMinimumSize(new Dimension(350, 100));
		// The rules go into the stylesheet of the pane's own HTMLDocument after the text has been
		// loaded.
		StyleSheet styleSheet = ((HTMLDocument)pane.getDocument()).getStyleSheet();
		addRule(styleSheet);
		return pane;
	}    
    
	/**
	 * The link colour becomes a CSS rgb() value; for example, red 0, green 102 and blue 204 give
	 * "rgb(0,102,204)". Body text is white in the label font's family and point size, and .label
	 * cells are bold and do not wrap.
	 */
	private void addRule(StyleSheet styleSheet) {
		String cssLinkColor = new StringBuilder("rgb(")
			.append(hyperLinkColor.getRed()).append(",")
			.append(hyperLinkColor.getGreen()).append(",")
			.append(hyperLinkColor.getBlue()).append(")")
			.toString();

		String bodyRule = new StringBuilder("body { font-family: ")
			.append(font.getFamily()).append("; ")
			.append("font-size: ").append(font.getSize()).append("pt; color:white}")
			.toString();

		styleSheet.addRule(bodyRule);
		styleSheet.addRule(new StringBuilder("a { text-decoration: underline; color: ").append(cssLinkColor).append("}").toString());
		styleSheet.addRule(new StringBuilder("a:hover { text-decoration: none; color: ").append(cssLinkColor).append("}").toString());
		styleSheet.addRule(".label { font-weight: bold; vertical-align: top; white-space: nowrap");
	}
	
	/**
	 * Static, so setting it affects every pane built afterwards; it stays null until set.
	 */
	private static HyperlinkListener pddbBrowserController;

	public static void setPddbBrowserController(
			HyperlinkListener pddbBrowserController) {
		RamlInfoTip.pddbBrowserController = pddbBrowserController;
	}

	/**
	 * @return the hyperlink listener shared by all tips, or null when none is set
	 */
	public static HyperlinkListener getPddbBrowserController() {
		return pddbBrowserController;
	}

	@Override
	public void hierarchyChanged(HierarchyEvent e) {
		// Matches either direction of the SHOWING_CHANGED flag, so the tip hides both when the
		// invoker appears and when it disappears.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED) {
			setVisible(false);
		}
	} 
}
