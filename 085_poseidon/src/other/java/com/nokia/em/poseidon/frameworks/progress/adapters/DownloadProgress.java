/*
 * Builds a progress snapshot from a Constants download and also keeps the download's file and
 * label, which sit outside the changed-flag tracking.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.comm.common.Constants;
import com.nokia.em.poseidon.frameworks.progress.ProgressData;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.io.File;

public class DownloadProgress extends ProgressData
{
  private File file;
  private String label;

  public static int constructionCount = 0;

  public DownloadProgress(Constants download)
  {
    // Title is the source text, total 0, weight the size cast to int, completed that percentage of
    // the size truncated (40.0% of 500 gives 200), and indeterminate is true whenever the size is
    // positive.
    super(download.getSource().toString(), 0, (int)download.getSize(), (int)(download.getPercentComplete() / 100.0 * download.getSize()), 0 < download.getSize(), "");
    this.file = download.getFile();
    this.label = download.getLabel();
      if(NamedThread.trackThreads) ++constructionCount;
  }

  public void setFile(File file)
  {
    this.file = file;
  }

  public File getFile() {
    return this.file;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return this.label;
  }
}
