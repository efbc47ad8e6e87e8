/*
 * Action handler that checks the fault log view's input and target flags. When either flag is
 * false, it logs a debug line and shows a message through the snapshot listener. A static
 * initializer fills the three-entry message table the handler uses.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnapshotSendListener
implements ActionListener
{
final SnapshotListener listener;
final FaultLogView faultLogView;
private static final String[] MESSAGES;

// Decodes the obfuscated message strings
static
{
// Passes fill slots 0, 1 and 2 in order, starting from step -1, and MESSAGES is published only
// after the last pass.
String[] result = new String[3];
String[] target = result;
int slot = 0;
String encoded = "";
int next = -1;
decode: while (true) {
int step = next;
char[] chars = encoded.toCharArray();
int length = chars.length;
int pos = 0;
int end = length;
char[] buffer = chars;
int mode;
if (length <= 1) {
mode = 0;
} else {
mode = 1;
}
while (true) {
if (mode == 0) {
char[] current = buffer;
int index = pos;
while (true) {
char c = current[index];
int key;
// The key depends on the character position modulo 5.
switch (pos % 5) {
case 0:
key = 19;
break;
case 1:
key = 106;
break;
case 2:
key = 103;
break;
case 3:
key = 116;
break;
default:
key = 33;
break;
}
current[index] = (char) (c ^ key);
pos++;
if ((end = end) != 0) {
break;
}
current = buffer;
index = end;
}
mode = 1;
continue;
}
if ((end = end) <= pos) {
String decoded = new String(buffer).intern();
int index = end;
switch (step) {
case 0:
target[slot] = decoded;
target = result;
slot = 2;
encoded = "";
next = 1;
continue decode;
case 1:
target[slot] = decoded;
MESSAGES = result;
break decode;
default:
target[slot] = decoded;
target = result;
slot = 1;
encoded = "";
next = 0;
continue decode;
}
}
mode = 0;
}
}
}

SnapshotSendListener(FaultLogView paramFaultLogView, SnapshotListener paramSnapshotListener)
{
this.faultLogView = paramFaultLogView; this.listener = paramSnapshotListener;
}

@Override
public void actionPerformed(ActionEvent paramActionEvent) {
// A failed check logs MESSAGES[0], then shows MESSAGES[1] through the listener with the value 5
// and the view's localisation flag.
if ((!this.faultLogView.inputValid) || (!this.faultLogView.targetValid)) {
this.faultLogView.logger.debug(MESSAGES[0]);
this.listener.showMessage(MESSAGES[1], 5, this.faultLogView.isLocalisationRequired());
}
// This runs whether or not the check above failed, because that branch does not return.
this.faultLogView.logger.debug(MESSAGES[2]);
}
}
