package ixdalio;

import static org.junit.jupiter.api.Assertions.*;

import DES.RNG.RNG;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** The inventory updates of the discrete-time simulator on constant inputs. */
class DTSimulatorTest {
  JTextArea display = new JTextArea();

  DTSimulator sim(double cf, double cw, double cd, RNG m1, RNG m2, RNG dmd, int nSt) {
    return new DTSimulator(cf, cw, cd, m1, m2, dmd, "dt.txt", display, nSt);
  }

  @Test
  void oneStageBacklog() {
    // 1 made and 2 asked a step: F = -1, -2, ..., -10, every step a stockout
    DTSimulator s = sim(1, 1, 2, RunJobsTest.dt(1), RunJobsTest.dt(0), RunJobsTest.dt(2), 1);
    // Steps 0 to 9, ten in all, with F capacity 5.
    s.simulate(9, 5);
    assertEquals(1.0, s.getThroughput());
    // Backlog 1 + 2 + ... + 10 = 55 over 10 steps.
    assertEquals(5.5, s.getAveBacklog());
    // The cost is the backlog times cd = 2, 5.5 * 2.
    assertEquals(11.0, s.getAveCost());
    assertEquals(1.0, s.getStockoutProb());
  }

  @Test
  void oneStageFillsToCapacity() {
    DTSimulator s = sim(2, 1, 1, RunJobsTest.dt(3), RunJobsTest.dt(0), RunJobsTest.dt(2), 1);
    s.simulate(9, 3);
    assertEquals(3, s.stateX);
    assertEquals(2.0, s.getThroughput());
    // F is 1, 2, then 3 for eight steps, times cf = 2, over 10 steps.
    assertEquals(2 * (1 + 2 + 3 * 8) / 10.0, s.getAveCost());
    assertEquals(0.0, s.getStockoutProb());
  }

  @Test
  void twoStageMovesOnlyWhatBufferWHolds() {
    // M1 could move 5 a step but W (cap 2, fed 2 a step) holds at most 2
    DTSimulator s = sim(1, 1, 0, RunJobsTest.dt(5), RunJobsTest.dt(2), RunJobsTest.dt(1), 2);
    // The third argument is W's capacity, 2.
    s.simulate(9, 100, 2);
    // step 1: W empty, F -1; then F gains 2 - 1 a step: 0, 1, ..., 8
    assertEquals(8, s.stateX);
    assertEquals(2, s.stateY);
    assertEquals(0.1, s.getStockoutProb());
    // Only nonnegative F counts, 0 + 1 + ... + 8 = 36, and W adds 2 in each of the ten steps.
    assertEquals((36 + 2 * 10) / 10.0, s.getAveNumberInSystem());
  }

  @Test
  void warnsOfDistributionsItCannotUse() {
    RNG exp = new RNG('X', 1, 0);
    DTSimulator s = sim(1, 1, 0, exp, RunJobsTest.dt(1), RunJobsTest.dt(1), 2);
    // The unusable distribution is kept, with a warning on the display.
    assertSame(exp, s.production1);
    assertTrue(display.getText().contains("Discrete Time Simulation can ONLY handle"));
    assertTrue(s.production2 instanceof DES.RNG.DTMMCP);
  }
}
