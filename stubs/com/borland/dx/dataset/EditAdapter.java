// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** Base of the classes that follow the edits of a data set. */
public class EditAdapter {
}
