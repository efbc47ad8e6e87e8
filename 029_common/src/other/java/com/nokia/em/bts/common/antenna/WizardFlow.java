/*
 * Steps through an ordered list of wizard pages using a 1-based pageIndex. goNext and goBack ask
 * the current page's onNext or onBack for permission, swap the old view for the new one in the
 * panel, call onShow and refresh the buttons. Moving past the last page hides the wizard's view.
 * reset2 returns to index 1 with no current page, so the next move shows the first page without
 * consulting any page.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import java.util.ArrayList;
import java.util.List;

public abstract class WizardFlow extends Controller {
    protected NavigationButtons panel;

    /**
     * A page that is already listed is ignored, so each context appears at most once.
     */
    public void addPage(MvcContext context) {
        if (!pages.contains(context)) {
            pages.add(context);
        }
    }

    /**
     * The offset follows List.add rules; a value outside 0 to size throws
     * IndexOutOfBoundsException. Duplicates are ignored.
     */
    public void insertPage(int offset, MvcContext context) {
        if (!pages.contains(context)) {
            pages.add(offset, context);
        }
    }

    /**
     * A null context is ignored. pageIndex is not adjusted, so removing an earlier page shifts
     * which page that index refers to.
     */
    public void removePage(MvcContext context) {
        if (context == null) {
            return;
        }
        if (pages.contains(context)) {
            pages.remove(context);
        }
    }

    public void goNext() {
        moveBy(1);
    }

    public void goBack() {
        moveBy(-1);
    }

    public void setBackEnabled(boolean nextEnabled) {
        panel.setBackEnabled(nextEnabled);
    }

    public void setNextEnabled(boolean nextEnabled) {
        panel.setNextEnabled(nextEnabled);
    }

    public void setFinishEnabled(boolean nextEnabled) {
        panel.setFinishEnabled(nextEnabled);
    }

    public final WizardPage getCurrentPage() {
        return currentPage;
    }

    public final List getPages() {
        return pages;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final void setPageIndex(int current) {
        pageIndex = current;
    }

    /**
     * After this, the next move finds no current page, keeps index 1 and shows pages.get(0).
     */
    protected void reset2() {
        pageIndex = 1;
        currentPage = null;

        for (int i = 0, size = pages.size(); i < size; i++) {
            WizardPage page = (WizardPage) pages.get(i);
            page.reset();
        }
    }

    protected int pageIndex = 1;
    protected List pages = new ArrayList(PAGE_CAPACITY);

    private WizardPage currentPage;

    private static final int PAGE_CAPACITY = 20;

    /**
     * Example with three pages: at index 2, goNext with onNext returning true gives index 3 and
     * shows the third page. At index 3, the next goNext gives 4, and because 4 - 1 equals the
     * size, the view is hidden. Going back from index 1 reaches pages.get(-1), which List rejects.
     */
    private void moveBy(int offset) {
        boolean moved = true;

        if (currentPage != null) {
            if (offset == -1) {
                if (!currentPage.onBack()) {
                    moved = false;
                }
            }

            if (offset == 1) {
                if (!currentPage.onNext()) {
                    moved = false;
                }
            }

            if (moved) {
                pageIndex += offset;

                PageView oldView = (PageView) currentPage.getView();
                panel.removeView(oldView);
            }
        }

        if (moved) {
            // Moving past the last page closes the wizard.
            if (pageIndex - 1 == pages.size()) {
                getView().setVisible(false);
                return;
            }

            WizardPage newPage = (WizardPage) pages.get(pageIndex - 1);
            PageView newView = (PageView) newPage.getView();
            panel.addView(newView);
            newPage.onShow();
            currentPage = newPage;

            updateButtons();
        }
    }

    /**
     * Next is disabled on the first page. Back and Finish are disabled on the last page and
     * enabled on every other page.
     */
    private void updateButtons() {
        if (pageIndex == 1) {
            panel.setNextEnabled(false);
        } else {
            panel.setNextEnabled(true);
        }

        if (pageIndex == pages.size()) {
            panel.setBackEnabled(false);
            panel.setFinishEnabled(false);
        } else {
            panel.setBackEnabled(true);
            panel.setFinishEnabled(true);
        }
    }
}
