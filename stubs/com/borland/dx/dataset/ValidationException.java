// Stand-in for the Borland JBuilder library (DataExpress), written for this
// project from its calls; not Borland's code.
package com.borland.dx.dataset;

/** Thrown when a change breaks a constraint of a data set. */
public class ValidationException extends RuntimeException {
  ValidationException(String message) { super(message); }

  static void h(String constraint) {
    throw new ValidationException("Constraint violated: " + constraint);
  }
}
