/*
 * Builds a modal AWT dialog that shows one text label above a row of buttons whose labels come
 * from a comma separated string, and records which button was pressed. showAndWait is the usual
 * entry point: it constructs and lays out the dialog, then centers and shows it. The modal show
 * blocks until actionPerformed stores the pressed label and hides the dialog; after that the
 * result is read and the dialog disposed.
 */
package com.jalsalor.btssitemanagerinstaller;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * A simple modal dialog whose buttons are given at runtime as a
 * comma separated string. The label of the pressed button is
 * returned as the result.
 */
public class CustomMessageDialog extends Dialog implements ActionListener {

 private static final String DELIMITER = ",";
 private String labelsAsString;
 private String buttonsAsString;
 private String result;

 /**
  * Layout happens here from the given strings, so setLabels and setButtons called afterwards
  * change only the fields, not the visible components.
  */
 public CustomMessageDialog(String title, String labels, String buttons) {
  this();
  setTitle(title);
  labelsAsString = labels;
  buttonsAsString = buttons;
  layoutDialog();
 }

 public CustomMessageDialog() {
  super(new Frame(), true);
  setBackground(SystemColor.control);
 }

 public static String showAndWait(String title, String message, String buttons) {
  CustomMessageDialog d = new CustomMessageDialog(title, message, buttons);
  d.showDialog();
  String newResult = d.getResult();
  d.dispose();
  d = null;
  return newResult;
 }

 public void setLabels(String labels) {
  labelsAsString = labels;
 }

 public void setButtons(String buttons) {
  buttonsAsString = buttons;
 }

 public String getResult() {
  return result;
 }

 private void layoutDialog() {
  setLayout(new GridBagLayout());
  // The labels string is shown as a label in this first grid cell.
  add(new Label(labelsAsString), gbc(0, GridBagConstraints.RELATIVE, 0, 1, 0, GridBagConstraints.SOUTHWEST, 0.0, 0.0, 0, 0, 10, 10, 10, 10));

  Panel p = new Panel();
  p.setBackground(SystemColor.control);
  // The layout has one row with 8 pixel gaps; because the row count is fixed, more than four
  // buttons still share that one row.
  GridLayout gl = new GridLayout(1, 4, 8, 0);
  p.setLayout(gl);
  StringTokenizer st = new StringTokenizer(buttonsAsString, DELIMITER);
  String token = null;

  // A single button needs no tokenizing
  if (buttonsAsString.indexOf(DELIMITER) == -1) {
      Button b = new Button(buttonsAsString);
      p.add(b);
      b.addActionListener(this);
  } else {
      while (st.hasMoreTokens()) {
          token = st.nextToken();
          Button b = new Button(token);
          p.add(b);
          b.addActionListener(this);
      }
  }
  add(p, gbc(0, GridBagConstraints.RELATIVE, 0, 1, 2, GridBagConstraints.SOUTH, 0.0, 0.0, 0, 0, 10, 10, 10, 10));
 }

 public void actionPerformed(ActionEvent e) {
  // A Button's action command defaults to its label, so the result is the pressed button's text.
  result = e.getActionCommand();
  hide();
 }

 private void showDialog() {
  pack();
  center();
  show();
 }

 private void center() {
  Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
  // For example, a 1920x1080 screen and a 400x120 dialog give the location (760, 480).
  setLocation((d.width - getSize().width) / 2, (d.height - getSize().height) / 2);
 }

 private GridBagConstraints gbc(int gridx, int gridy, int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty, int ipadx, int ipady, int insetstop, int insetsleft, int insetsright, int insetsbottom) {
  GridBagConstraints gbc = new GridBagConstraints();
  gbc.gridx = gridx;
  gbc.gridy = gridy;
  gbc.gridwidth = gridwidth;
  gbc.gridheight = gridheight;
  gbc.fill = fill;
  gbc.anchor = anchor;
  gbc.weightx = weightx;
  gbc.weighty = weighty;
  gbc.ipadx = ipadx;
  gbc.ipady = ipady;
  gbc.insets.top = insetstop;
  gbc.insets.left = insetsleft;
  gbc.insets.right = insetsright;
  gbc.insets.bottom = insetsbottom;
  return gbc;
 }

}
