// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** A data set whose rows are entered by the program. */
public class TableDataSet extends StorageDataSet {
}
