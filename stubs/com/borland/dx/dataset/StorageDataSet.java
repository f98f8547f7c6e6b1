// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** A data set kept under a table name, that a Store can hold. */
public class StorageDataSet extends DataSet {
  String tableName;

  public void setTableName(String tableName) { this.tableName = tableName; }

  public void setStore(Store store) { store.dataSets.put(tableName, this); }

  public void addColumn(String name, String caption, int dataType) {
    addColumn(new Column(name, caption, columns.size()));
  }
}
