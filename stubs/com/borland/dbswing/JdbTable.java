// Stand-in for the Borland JBuilder library (dbSwing), written for this project
// from its calls; not Borland's code.
package com.borland.dbswing;

import com.borland.dx.dataset.DataSet;

import javax.swing.JTable;

/** A table that shows a data set and follows its changes. */
public class JdbTable extends JTable {
  public void setDataSet(DataSet dataSet) {
    setModel(dataSet);
  }
}
