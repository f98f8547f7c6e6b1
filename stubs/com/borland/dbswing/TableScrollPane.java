// Stand-in for the Borland JBuilder library (dbSwing), written for this project
// from its calls; not Borland's code.
package com.borland.dbswing;

import javax.swing.JScrollPane;

/** The scroll pane that holds a JdbTable. */
public class TableScrollPane extends JScrollPane {
}
