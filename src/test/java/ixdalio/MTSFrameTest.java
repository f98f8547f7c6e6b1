/*
 * Checks the menu actions of the main window that change its state directly. These are clearing
 * the text area, restoring the default distributions for the chosen stage count, and switching
 * between the discrete-event and discrete-time simulators and between one and two stages. JUnit
 * builds a new test instance per method, so each test gets a fresh frame, which is disposed
 * afterwards.
 */
package ixdalio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The menu jobs of the main window that open no dialog. */
class MTSFrameTest {
  MTSFrame frame = new MTSFrame();

  @AfterEach
  void close() { frame.dispose(); }

  @Test
  void startsWithTwoStageDefaultsAndClearsTheScreen() {
    assertEquals("\nTwo-stage default distributions are set\n", frame.jTextArea1.getText());
    frame.jMenuItem4.doClick();
    assertEquals("", frame.jTextArea1.getText());
  }

  @Test
  void defaultDistributionsFollowTheStageCount() {
    // distrM1 is replaced first, so the check on its type letter shows that jMenuItem1 really
    // rebuilt it.
    frame.distrM1 = new DES.RNG.RNG('X', 1, 0);
    frame.jCheckBoxMenuItem3.doClick();
    frame.jMenuItem1.doClick();
    assertTrue(frame.jTextArea1.getText().endsWith("Single-stage default distributions are set\n"));
    assertEquals('q', frame.distrM1.getName());
    assertArrayEquals(new double[] {0.0, 14.0}, frame.distrM1.getOutputArray());
    assertArrayEquals(new double[] {5.0, 10.0}, frame.distrDemand.getOutputArray());

    // Back on two stages, M1 and M2 get their own two-state output arrays and demand gets a
    // three-state chain.
    frame.jCheckBoxMenuItem4.doClick();
    frame.jMenuItem1.doClick();
    assertTrue(frame.jTextArea1.getText().endsWith("Two-stage default distributions are set\n"));
    assertArrayEquals(new double[] {0.0, 4.5}, frame.distrM1.getOutputArray());
    assertArrayEquals(new double[] {0.0, 4.0}, frame.distrM2.getOutputArray());
    assertEquals(3, frame.distrDemand.getTransitionMatrix().length);
  }

  @Test
  void modelMenuChecksOneSimulatorAndOneStageCount() {
    assertFalse(frame.des);
    assertTrue(frame.jCheckBoxMenuItem2.isSelected());
    // The simulator items act like radio buttons: choosing one unchecks the other, sets des and
    // logs the choice.
    frame.jCheckBoxMenuItem1.doClick();
    assertTrue(frame.des);
    assertTrue(frame.jCheckBoxMenuItem1.isSelected());
    assertFalse(frame.jCheckBoxMenuItem2.isSelected());
    assertTrue(frame.jTextArea1.getText().endsWith("Discrete-Event model selected\n"));
    frame.jCheckBoxMenuItem2.doClick();
    assertFalse(frame.des);
    assertFalse(frame.jCheckBoxMenuItem1.isSelected());
    assertTrue(frame.jTextArea1.getText().endsWith("Discrete-Time model selected\n"));

    assertEquals(2, frame.numStages);
    // The stage items behave the same way and set numStages to 1 or 2.
    frame.jCheckBoxMenuItem3.doClick();
    assertEquals(1, frame.numStages);
    assertFalse(frame.jCheckBoxMenuItem4.isSelected());
    assertTrue(frame.jTextArea1.getText().endsWith("Single-stage model selected\n"));
    frame.jCheckBoxMenuItem4.doClick();
    assertEquals(2, frame.numStages);
    assertFalse(frame.jCheckBoxMenuItem3.isSelected());
    assertTrue(frame.jTextArea1.getText().endsWith("Two-stage model selected\n"));
  }
}
