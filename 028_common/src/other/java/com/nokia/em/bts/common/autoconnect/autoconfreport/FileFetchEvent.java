/*
 * Callback that writes report text into a destination file during a fetch.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.concurrent.CompletableFuture;

public interface FileFetchEvent {
    CompletableFuture<Void> writeContent(String rpt, File destination);
}
