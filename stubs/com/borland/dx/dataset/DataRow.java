// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** A row of values for some columns of a data set, kept apart from its rows. */
public class DataRow extends ReadRow {
  public DataRow(DataSet dataSet, String[] names) {
    columns = new Column[names.length];
    values = new Object[names.length];
    for (int i = 0; i < names.length; i++)
      columns[i] = dataSet.getColumn(names[i]);
  }

  public void setVariant(String name, Object value) {
    values[index(name)] = value;
  }

  /** True while the data set still has each of this row's columns. */
  public boolean isCompatibleList(DataSet dataSet) {
    for (Column c : columns)
      if (dataSet.getColumn(c.name) != c) return false;
    return true;
  }
}
