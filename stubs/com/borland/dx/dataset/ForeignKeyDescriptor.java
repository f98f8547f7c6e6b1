// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** Columns of one table that must match a row of another table. */
public class ForeignKeyDescriptor {
  String name, referencedTableName;
  String[] referencingColumns, referencedColumns;

  public ForeignKeyDescriptor(String name, String referencedTableName,
                              String[] referencingColumns, String[] referencedColumns) {
    this.name = name;
    this.referencedTableName = referencedTableName;
    this.referencingColumns = referencingColumns;
    this.referencedColumns = referencedColumns;
  }

  /** The data set in the store that holds the referenced rows. */
  DataSet a(StorageDataSet dataSet, Store store, String[] columns) {
    return store.dataSets.get(referencedTableName);
  }
}
