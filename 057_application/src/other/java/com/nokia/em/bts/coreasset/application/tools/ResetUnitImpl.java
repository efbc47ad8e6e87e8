/*
 * Runs the reset tool across targets, collects each OperationResult in arrival order, and turns
 * the collected results into text. createToolBase supplies a ResetUnitSingle set to RESET for each
 * run, and onResult stores what it returns. getToolLabel judges by the first stored result only,
 * and getToolGroup builds a Report of three header lines plus one row per result.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Report;

import java.util.ArrayList;
import java.util.List;

public class ResetUnitImpl
  extends ToolImpl
{
  private static final String name = decode("");
  private List<OperationResult> results = new ArrayList();
  private static final String[] messages = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };
  
  // Texts are stored XOR-encoded with a rotating five-value key
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 23;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 19;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 72;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public ResetUnitImpl(String paramString)
  {
    super(paramString);
  }
  
  @Override
  public String getToolName()
  {
    return messages[8];
  }
  
  @Override
  public String getToolVersion()
  {
    return messages[10];
  }
  
  @Override
  public String getToolType()
  {
    return messages[9];
  }
  
  @Override
  public String getToolLabel()
  {
    // Only the first result is checked; results after it do not change the label, and an empty
    // list gives messages[4].
    if (results.size() > 0) {
      return ((OperationResult)results.get(0)).isSuccess() ? messages[3] : messages[5];
    }
    return messages[4];
  }
  
  @Override
  protected ToolBase createToolBase()
  {
    return new ResetUnitSingle(ResetUnitSingle.Operation.RESET);
  }
  
  @Override
  protected void onResult(OperationResult paramOperationResult)
  {
    results.add(paramOperationResult);
  }
  
  @Override
  public String getToolGroup()
  {
    Report localReport = new Report();
    addHeaders(localReport);
    addResults(localReport);
    String str = localReport.toString();
    return str;
  }
  
  private void addHeaders(Report paramReport)
  {
    paramReport.addLine(new String[] { messages[0] });
    paramReport.addLine(new String[] { messages[2] });
    paramReport.addLine(new String[] { messages[1] });
  }
  
  private void addResults(Report paramReport)
  {
    for (OperationResult localOperationResult : results)
    {
      addResultRow(paramReport, localOperationResult);
    }
  }
  
  /**
   * The first cell is always the target. The checks run in order: an executed result adds details
   * and a success or failure text, an unconnected one adds messages[11], and any other result adds
   * an availability text.
   */
  private void addResultRow(Report paramReport, OperationResult paramOperationResult)
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramOperationResult.getTarget());
    if (paramOperationResult.isExecuted())
    {
      fillResultRow(localArrayList, paramOperationResult);
      paramReport.addRow(localArrayList);
      return;
    }
    if (!paramOperationResult.isConnected())
    {
      localArrayList.add(messages[11]);
      paramReport.addRow(localArrayList);
      return;
    }
    if (paramOperationResult.isAvailable()) {
      localArrayList.add(messages[13]);
    } else {
      localArrayList.add(messages[12]);
    }
    paramReport.addRow(localArrayList);
  }
  
  /**
   * Details come before the outcome text, so executed rows have three cells while the other rows
   * have two.
   */
  private void fillResultRow(List<String> paramList, OperationResult paramOperationResult)
  {
    paramList.add(paramOperationResult.getDetails());
    paramList.add(paramOperationResult.isSuccess() ? messages[6] : messages[7]);
  }
}
