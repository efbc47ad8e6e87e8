package com.jalsalor.btssitemanagerinstaller.utils;

import javax.swing.SizeRequirements;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ParagraphView;

/**
 * HTML editor kit whose text wraps at the width of the pane, breaking a word that is longer than
 * a line, so panels without a horizontal scroll bar show all of it.
 */
public class WrapHTMLEditorKit extends HTMLEditorKit {

    /**
     * One factory per kit, returned on every call.
     */
    private final ViewFactory myFactory = new WrapFactory();

    @Override
    public ViewFactory getViewFactory() {
        return myFactory;
    }

    private static class WrapFactory extends HTMLFactory {

        @Override
        public View create(Element element) {
            // Super decides the view type first, and only inline and paragraph views are replaced
            // by their wrapping versions.
            View view = super.create(element);
            if (view instanceof InlineView) {
                return new WrapInlineView(element);
            }
            if (view instanceof ParagraphView) {
                return new WrapParagraphView(element);
            }
            return view;
        }
    }

    /** Text that may break anywhere and asks for no minimum width. */
    private static class WrapInlineView extends InlineView {

        WrapInlineView(Element element) {
            super(element);
        }

        @Override
        public int getBreakWeight(int axis, float pos, float len) {
            // Any position along a line counts as a good break, so a word longer than the line is
            // split.
            return axis == X_AXIS ? GoodBreakWeight : super.getBreakWeight(axis, pos, len);
        }

        @Override
        public View breakView(int axis, int p0, float pos, float len) {
            if (axis != X_AXIS) {
                return super.breakView(axis, p0, pos, len);
            }
            checkPainter();
            int p1 = getGlyphPainter().getBoundedPosition(this, p0, pos, len);
            // When the whole range fits, the view itself is returned instead of a fragment.
            if (p0 == getStartOffset() && p1 == getEndOffset()) {
                return this;
            }
            return createFragment(p0, p1);
        }

        @Override
        public float getMinimumSpan(int axis) {
            // No minimum width, so a long word never forces the pane wider.
            return axis == X_AXIS ? 0 : super.getMinimumSpan(axis);
        }
    }

    /** A paragraph that can be as narrow as the pane. */
    private static class WrapParagraphView extends ParagraphView {

        WrapParagraphView(Element element) {
            super(element);
        }

        @Override
        protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
            SizeRequirements requirements = super.calculateMinorAxisRequirements(axis, r);
            // A minimum of 1 lets the paragraph shrink to the width of the pane instead of to its
            // longest word.
            requirements.minimum = 1;
            return requirements;
        }
    }
}
