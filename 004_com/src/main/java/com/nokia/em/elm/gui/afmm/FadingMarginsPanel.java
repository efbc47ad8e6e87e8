/*
 * Shows fading-margin measurement values for the outdoor units at both ends of a radio link, and
 * draws an arrowed line between each related near and far value field. The constructor picks a
 * layout from the link's operation mode; that layout places labels, icons and fields, fills
 * valueFields (target to field) and fieldPairs (which fields to join), and sets the preferred
 * size. Callers use clearAllResults, then addResult once per value, then refresh, which copies up
 * to three newest values per target into its field and repaints. paintComponent then draws one
 * line per pair from the near field's right edge to the far field's left edge.
 */
package com.nokia.em.elm.gui.afmm;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.model.afmm.AfmmTarget;
import com.nokia.em.elm.model.afmm.Pair;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class FadingMarginsPanel extends JPanel {
	
	/**
	 * refresh shows at most this many results per field, newest first.
	 */
	private static final int MAX_VALUES = 3;

	private static final int X_NEARSIDE = 0;
	/**
	 * Far-side items are placed from x 260, the same width every layout gives as its preferred
	 * width.
	 */
	private static final int X_FARSIDE = 260;
		
	private static final int Y_2_HSB = 160;
	private static final int Y_2_DIVERSITY = 80;
	
	/**
	 * Drawn first in the background colour to blank a 7-pixel band, so the 1-pixel gray line over
	 * it stands out.
	 */
	private static final Stroke THICK_STROKE = new BasicStroke(7);
	private static final Stroke NORMAL_STROKE = new BasicStroke(1);
	private static final Color GRAY = new Color(121,121,151);
	
	/**
	 * getPreferredSize returns this object itself; the chosen build method sets its width and
	 * height.
	 */
	private final Dimension preferredSize = new Dimension(0,0);
	
	private final RadioLink radioLink;
	/**
	 * Holds every value added per target, in the order added, until clearAllResults empties it.
	 */
	private final Map<AfmmTarget, List<Integer>> resultMap;
	/**
	 * Lookups with targets from addResult match by AfmmTarget's equals and hashCode, not by
	 * identity, since each key here is a new instance.
	 */
	private final Map<AfmmTarget, ValueField> valueFields;
	/**
	 * In each pair, a is the near (left) field and b the far (right) field; paintComponent relies
	 * on that order for its edge offsets.
	 */
	private final List<Pair<ValueField>> fieldPairs;
	
	private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();
	
	FadingMarginsPanel(RadioLink radioLink) {
		// A null layout manager, so children keep the positions Aligner gives them; the second
		// argument turns on double buffering.
		super(null, true);
		// Forces antialiasing on in the hint map that paintComponent applies.
		renderingHints.put( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

		this.radioLink = radioLink;
		
		resultMap = new HashMap<AfmmTarget, List<Integer>>();
		valueFields = new HashMap<AfmmTarget, ValueField>();
		fieldPairs = new ArrayList<Pair<ValueField>>();
		
		// For any other mode no layout is built, and the preferred size stays 0 by 0.
		switch ( radioLink.getOperationMode() ) {
		case Single :
			buildSingleLayout(radioLink);
			break;
		case HSB :
			buildHSBProtectedLayout();
			break;
		case Diversity :
			buildDiversityProtectedLayout();
			break;
		}
	}
	
	private void buildSingleLayout(RadioLink rl) {
		// Falls back to OU2 when OU1 is absent; each may be null.
		String nearOUSDN = getNearOUSDN(rl);
		String farOUSDN = getFarOUSDN(rl);
		
		// Top
		Aligner.align( createLabel("Near: " + (nearOUSDN == null ? "" : nearOUSDN.substring(nearOUSDN.length()-4))), this, false, false, X_NEARSIDE, 0);
		Aligner.align( createLabel("Far: " + (farOUSDN == null ? "" : farOUSDN.substring(farOUSDN.length()-4))), this, true, false, X_FARSIDE, 0);
		
		// Middle
		Aligner.align( createRadioIcon(true), this, false, false, X_NEARSIDE, 23);
		Aligner.align( createRadioIcon(false), this, true, false, X_FARSIDE, 23);
		
		ValueField nearOU1 = new ValueField();
		ValueField farOU1 = new ValueField();
		new Aligner( nearOU1, this, false, false, X_NEARSIDE+30, 23);
		new Aligner( farOU1, this, true, false, X_FARSIDE-30, 23);
		
		// If an SDN is null, its target is keyed with null and no result can fill that field.
		valueFields.put( new AfmmTarget(nearOUSDN,false), nearOU1);
		valueFields.put( new AfmmTarget(farOUSDN,false), farOU1);
		
		fieldPairs.add( new Pair<ValueField>(nearOU1,farOU1));
		
		this.preferredSize.width = 260;
		this.preferredSize.height = 46;
	}
	
	private void buildDiversityProtectedLayout() {
		// Top
		Aligner.align( createLabel("Near: OU-1"), this, false, false, X_NEARSIDE, 0);
		Aligner.align( createLabel("Far: OU-1"), this, true, false, X_FARSIDE, 0);
		Aligner.align( createLabel("Near: OU-2"), this, false, false, X_NEARSIDE, Y_2_DIVERSITY);
		Aligner.align( createLabel("Far: OU-2"), this, true, false, X_FARSIDE, Y_2_DIVERSITY);
		
		// Middle
		Aligner.align( createRadioIcon(true), this, false, false, X_NEARSIDE, 23);
		Aligner.align( createRadioIcon(false), this, true, false, X_FARSIDE, 23);
		Aligner.align( createRadioIcon(true), this, false, false, X_NEARSIDE, 23+Y_2_DIVERSITY);
		Aligner.align( createRadioIcon(false), this, true, false, X_FARSIDE, 23+Y_2_DIVERSITY);
		
		ValueField nearOU1 = new ValueField();
		ValueField farOU1 = new ValueField();
		ValueField nearOU2 = new ValueField();
		ValueField farOU2 = new ValueField();
		
		new Aligner( nearOU1, this, false, false, X_NEARSIDE+30, 23);
		new Aligner( farOU1, this, true, false, X_FARSIDE-30, 23);
		new Aligner( nearOU2, this, false, false, X_NEARSIDE+30, 23+Y_2_DIVERSITY);
		new Aligner( farOU2, this, true, false, X_FARSIDE-30, 23+Y_2_DIVERSITY);
		
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), false), nearOU1);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), false), farOU1);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), false), nearOU2);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), false), farOU2);
		
		fieldPairs.add( new Pair<ValueField>(nearOU1,farOU1));
		fieldPairs.add( new Pair<ValueField>(nearOU2,farOU2));

		this.preferredSize.width = 260;
		// The 80 matches Y_2_DIVERSITY, the offset of the second row.
		this.preferredSize.height = 46+80;
	}
	
	private void buildHSBProtectedLayout() {
		// Top
		Aligner.align( createLabel("Near: OU-1"), this, false, false, X_NEARSIDE, 0);
		Aligner.align( createLabel("Far: OU-1"), this, true, false, X_FARSIDE, 0);
		Aligner.align( createLabel("Near: OU-2"), this, false, true, X_NEARSIDE, 111);
		Aligner.align( createLabel("Far: OU-2"), this, true, true, X_FARSIDE, 111);
		
		// Middle
		Aligner.align( createRadioIcon(true), this, false, false, X_NEARSIDE, 23);
		Aligner.align( createRadioIcon(false), this, true, false, X_FARSIDE, 23);
		Aligner.align( createRadioIcon(true), this, false, true, X_NEARSIDE, Y_2_HSB);
		Aligner.align( createRadioIcon(false), this, true, true, X_FARSIDE, Y_2_HSB);
		
		ValueField nearOU1 = new ValueField();
		ValueField farOU1 = new ValueField();
		// In HSB mode each of the four units gets two fields, one per flag value of its
		// AfmmTarget.
		ValueField nearOU2upper = new ValueField();
		ValueField farOU2upper = new ValueField();
		ValueField nearOU2lower = new ValueField();
		ValueField farOU2lower = new ValueField();
		ValueField nearOU1lower = new ValueField();
		ValueField farOU1lower = new ValueField();
		
		new Aligner( nearOU1, this, false, false, X_NEARSIDE+30, 23);
		new Aligner( nearOU2upper, this, false, false, X_NEARSIDE+30, 46);
		new Aligner( farOU1, this, true, false, X_FARSIDE-30, 23);
		new Aligner( farOU2upper, this, true, false, X_FARSIDE-30, 46);
		
		new Aligner( nearOU2lower, this, false, true, X_NEARSIDE+30, 160);
		new Aligner( nearOU1lower, this, false, true, X_NEARSIDE+30, 137);
		new Aligner( farOU2lower, this, true, true, X_FARSIDE-30, 160);
		new Aligner( farOU1lower, this, true, true, X_FARSIDE-30, 137);
		
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), false), nearOU1);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), false), farOU1);
		// The unit-to-field mapping is crossed: OU2/true goes to the y-160 field, OU1/true to the
		// y-46 field, and OU2/false to the y-137 field.
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), true), nearOU2lower);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), true), farOU2lower);
		
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU1), true), nearOU2upper);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU1), true), farOU2upper);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_OU2), false), nearOU1lower);
		valueFields.put( new AfmmTarget(radioLink.getUnit(RadioLink.UNIT_FAR_OU2), false), farOU1lower);
		
		fieldPairs.add( new Pair<ValueField>(nearOU1,farOU1));
		fieldPairs.add( new Pair<ValueField>(nearOU2lower,farOU2lower));
		// The last two pairs join the upper row on one side to the lower row on the other, e.g.
		// OU1/true (y 46) to FAR_OU2/false (y 137), so these lines cross.
		fieldPairs.add( new Pair<ValueField>(nearOU2upper,farOU1lower));
		fieldPairs.add( new Pair<ValueField>(nearOU1lower,farOU2upper));
		
		this.preferredSize.width = 260;
		this.preferredSize.height = 160;
	}
	
	@Override
	public Dimension getPreferredSize() {
		return preferredSize;
	}
	
	@Override
	protected void paintComponent(Graphics g_) {
		super.paintComponent(g_);
		// Works on a copy so the added hints, strokes and colours stay off the caller's Graphics.
		Graphics2D g = (Graphics2D)g_.create();
		g.addRenderingHints(renderingHints);
		// Rectangles and points are reused across pairs through getBounds(Rectangle) and
		// getCenterPoint.
		Rectangle r1 = null;
		Rectangle r2 = null;
		Point p1 = null;
		Point p2 = null;
		for (Pair<ValueField> pair : fieldPairs) {
			r1 = pair.a.getBounds(r1);
			r2 = pair.b.getBounds(r2);
			p1 = getCenterPoint(r1,p1);
			p2 = getCenterPoint(r2,p2);
			
			Line2D.Double line = new Line2D.Double(p1,p2);
			
			// Slope of the line between the two field centres.
			double k = (line.y2 - line.y1) / (line.x2 - line.x1);
			
			// Slides each end from its field's centre to its edge along the slope. E.g. r1 at x
			// 30, width 30 gives centre 45 and l1 15; with k 0.5, y1 moves by 7.5. l2 is negative,
			// pulling the far end back to one pixel left of b.
			int l1 = r1.x + r1.width - p1.x;
			int l2 = r2.x - 1 - p2.x;
			double dy1 = k * l1;
			double dy2 = k * l2;
			
			line.x1 += l1;
			line.x2 += l2;
			line.y1 += dy1;
			line.y2 += dy2;
			
			// Avoid the fading margin line sticking out of the ValueField bounds:
			limitY1(line, r1.y-1, r1.y+r1.height);
			// Clamps each end to the range from one pixel above its field to its bottom edge.
			limitY2(line, r2.y-1, r2.y+r2.height);
			
			// Recomputed after clamping so the arrowheads follow the line actually drawn.
			double k2 = (line.y2 - line.y1) / (line.x2 - line.x1);
			
			g.setStroke(THICK_STROKE);
			g.setColor(getBackground());
			g.draw(line);
			g.setStroke(NORMAL_STROKE);
			g.setColor(GRAY);
			g.draw(line);
			
			// Paint arrowheads
			Shape arrowHead2;
			// The start arrowhead is reversed so it points left, into the near field; the end one
			// points right, into the far field.
			Shape arrowHead1 = createArrowHead(line.x1,line.y1,k2,true);
			g.fill(arrowHead1);
			g.draw(arrowHead1);
			arrowHead2 = createArrowHead(line.x2,line.y2,k2,false);
			g.fill(arrowHead2);
			g.draw(arrowHead2);
		}
	}
	
	/**
	 * Clamps only the start point's y, leaving x as is, so clamping can change the slope.
	 */
	private void limitY1(Line2D.Double line, double yMin, double yMax) {
		if (line.y1 < yMin) {
			line.y1 = yMin;
		} else if (line.y1 > yMax) {
			line.y1 = yMax;
		}
	}
	
	private void limitY2(Line2D.Double line, double yMin, double yMax) {
		if (line.y2 < yMin) {
			line.y2 = yMin;
		} else if (line.y2 > yMax) {
			line.y2 = yMax;
		}
	}
	
	// Reverse of end determines the direction of the arrowhead.
	private Shape createArrowHead(double x, double y, double k, boolean reverseEnd) {
		GeneralPath gp = new GeneralPath();
		gp.moveTo(-4, -3);
		gp.lineTo(0, 0);
		gp.lineTo(-4, 3);
		gp.lineTo(-4, -3);
		double alpha = Math.atan(k);
		if (reverseEnd) alpha += Math.PI;
		gp.transform(AffineTransform.getRotateInstance(alpha));
		gp.transform(AffineTransform.getTranslateInstance(x, y));
		return gp;
	}
	
	private String getNearOUSDN(RadioLink rl) {
		String sdn = rl.getUnit(RadioLink.UNIT_OU1);
		if (sdn == null) sdn = rl.getUnit(RadioLink.UNIT_OU2);
		return sdn;
	}
	
	private String getFarOUSDN(RadioLink rl) {
		String sdn = rl.getUnit(RadioLink.UNIT_FAR_OU1);
		if (sdn == null) sdn = rl.getUnit(RadioLink.UNIT_FAR_OU2);
		return sdn;
	}
	
	public void clearAllResults() {
		resultMap.clear();
	}
	
	public void addResult(AfmmTarget target, int value) { // call refresh() after adding all results
		// The list is created and stored on a target's first value; later values are appended to
		// it.
		List<Integer> values = resultMap.get(target);
		if (!resultMap.containsKey(target)) {
			values = new ArrayList<Integer>();
			resultMap.put(target, values);
		}
		values.add(value);
	}
	
	/**
	 * Fields with no stored results get an empty list. Results for targets that have no field are
	 * ignored. E.g. stored values 5, 0, 7, 9 become "9", "7", "N/A".
	 */
	public void refresh() {
		for (AfmmTarget afmmTarget : valueFields.keySet()) {
			ValueField valueField = valueFields.get(afmmTarget);
			List<Integer> valueArr = resultMap.get(afmmTarget);
			if (valueArr == null) {
				valueField.setValues( new ArrayList<String>(0) );
				continue;
			}
			List<String> newArr = new ArrayList<String>();
			// newest values first; a zero result is shown as "N/A"
			for (int i = 0; i < valueArr.size() && i < MAX_VALUES; i++) {
				int value = valueArr.get(valueArr.size()-1-i);
				newArr.add( value == 0 ? "N/A" : String.valueOf(value) );
			}
			valueField.setValues(newArr);
		}
		// The line ends depend on field bounds that setValues may change, so the whole panel is
		// repainted.
		repaint();
	}
	
	/**
	 * Looks up the near-end or far-end icon by key in the base resource bundle.
	 */
	private JLabel createRadioIcon(boolean nearSide) {
		JLabel lbl;
		if (nearSide)
			lbl = new JLabel(I18n.getI18n().getBaseBundle().getImageIcon("NearEnd.Flexihopper_Icon"));
		else
			lbl = new JLabel(I18n.getI18n().getBaseBundle().getImageIcon("FarEnd.Flexihopper_Icon"));
		return lbl;
	}
	
	private static Point getCenterPoint( Rectangle r, Point p) {
		if (p == null) p = new Point();
		// Integer division floors the result: a rectangle (30, 23, 30, 20) gives (45, 33).
		p.x = r.x + r.width/2;
		p.y = r.y + r.height/2;
		return p;
	}
	
	private static JLabel createLabel(String text) {
		PLabel l = new PLabel(text);
		l.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		return l;
	}
	
	/**
	 * A non-focusable, see-through text field that paints its own comma-separated values in fixed
	 * 24-pixel steps rather than using its text.
	 */
	private class ValueField extends JTextField {
		private final int TOKENSIZE = 20;
		private final int GAP = 4;
		private final int MARGIN = 3;
		/**
		 * Set only by setValues, which refresh calls; paintComponent reads it without a null
		 * check.
		 */
		private List<String> values;
		private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();
		
		private ValueField() {
			setOpaque(false);
			setFocusable(false);
			setText("");
		}
		
		public void setValues( List<String> values ) {
			this.values = values;
			Insets ins = getInsets();
			int iCount = values.size();
			if (iCount == 0) iCount = 1;
			// Fits n tokens of 20 pixels with 4-pixel gaps, the insets and 3-pixel margins on both
			// sides. E.g. 3 values with insets of 2 each gives 60 + 8 + 4 + 6 = 78. An empty list
			// is sized as one token, and the width never drops below 30.
			int prefWidth = iCount*TOKENSIZE + (iCount-1)*GAP + ins.left + ins.right + MARGIN*2;
			if (prefWidth < 30) prefWidth = 30;
			setPreferredSize( new Dimension(prefWidth, this.getPreferredSize().height) );
		}
		
		@Override
		protected void paintComponent(Graphics g_) {
			Graphics2D g = (Graphics2D)g_.create();
			g.addRenderingHints(renderingHints);
			g.setFont(getFont());
			// All tokens but the last count as a full 24-pixel step, and the last by its measured
			// width; commas are not counted. E.g. three values with a last width of 20 give 68,
			// centred in a 78-wide field at x 5.
			final int textWidth = (values.size() > 0 ? (values.size()-1)*(TOKENSIZE+GAP) + g.getFontMetrics().stringWidth( values.get(values.size()-1) ) : 0);
			int x = (getBounds().width - textWidth)/2;
			
			for (int i = 0; i < values.size(); i++) {
				String s = values.get(i);
				if (i < values.size()-1) s += ",";
				// Each value is drawn on the fixed baseline y 15.
				g.drawString(s, x, 15);
				x += TOKENSIZE + GAP;
			}
		}
	}
}
