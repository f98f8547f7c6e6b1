// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

import java.util.HashMap;
import java.util.Map;

/** Holds data sets by their table names. */
public class Store {
  Map<String, StorageDataSet> dataSets = new HashMap<String, StorageDataSet>();
}
