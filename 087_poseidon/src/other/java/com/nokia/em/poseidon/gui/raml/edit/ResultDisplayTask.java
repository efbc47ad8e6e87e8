/*
 * Shows one status line from an ErrorReport. It uses the message when it is non-null and
 * non-empty, otherwise the first detail entry, otherwise an empty string. Each setStatus call
 * passes the stored isFocused flag.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.ErrorReport;

import java.util.List;

class ResultDisplayTask implements Runnable {
    final NodeUtils nodeUtils;
    private final ErrorReport result;
    private final boolean isFocused;
    
    ResultDisplayTask(final NodeUtils nodeUtils, final ErrorReport result1, final boolean isFocused1) {
        this.nodeUtils = nodeUtils;
        this.result = result1;
        this.isFocused = isFocused1;
    }
    
    @Override
    public void run() {
        final int flag = NodeUtils.flag;
        final String message = this.result.getMessage();
        final List details = this.result.getDetails();
        // With flag 0, a report whose message is null and whose details are ["x", "y"] skips this
        // branch and sets status "x".
        if (message != null && !"".equals(message)) {
            this.nodeUtils.setStatus(message, this.isFocused);
            if (flag == 0) {
                return;
            }
        }
        // A null or empty details list falls through to the empty status, which clears any earlier
        // text.
        if (details != null && details.size() > 0) {
            this.nodeUtils.setStatus((String) details.get(0), this.isFocused);
            if (flag == 0) {
                return;
            }
        }
        this.nodeUtils.setStatus("", this.isFocused);
    }
}
