package ixdalio;

import static org.junit.jupiter.api.Assertions.*;

import DES.RNG.RNG;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/**
 * The Run jobs through SimulatorThread and DTSimulatorThread, started as MTSFrame
 * starts them. The discrete-time lines use one-state DT-MMCP distributions, whose
 * getNumber() is a constant, and the discrete-event lines Deterministic ones, so the
 * figures are worked out by hand.
 */
class RunJobsTest {
  JTextArea display = new JTextArea();

  static RNG dt(double n) { return new RNG('Q', new double[] {n}, new double[][] {{1.0}}, 0); }
  static RNG det(double t) { return new RNG('D', t, 0); }

  static String read(String fn) throws Exception { return Files.readString(Path.of(fn)); }

  // Waits, at most a minute, until the display shows the text
  static void waitFor(JTextArea display, String text) throws Exception {
    // 6000 tries of 10 ms make the minute. On timeout it returns quietly, so the caller's
    // assertions report the failure.
    for (int i = 0; i < 6000 && !display.getText().contains(text); i++) Thread.sleep(10);
  }

  static void run(Thread t) throws Exception {
    t.start();
    // A thread still alive after a minute fails the test instead of hanging it.
    t.join(60000);
    assertFalse(t.isAlive());
  }

  DTSimulatorThread dtThread(double cf, double cw, double cd, RNG m1, RNG m2, RNG dmd,
                             int f, int w, String fn, int nSt) {
    return new DTSimulatorThread(cf, cw, cd, m1, m2, dmd, f, w, fn, display, nSt);
  }

  // Rows of an optimization file, one double array an iteration
  static double[][] rows(String text) {
    // Parsing starts at Run #1 so the header lines are skipped.
    String[] lines = text.substring(text.indexOf("Run #1")).split("\n");
    java.util.List<double[]> rows = new java.util.ArrayList<double[]>();
    for (String l : lines)
      if (l.matches("^\\d+, .*")) {
        String[] v = l.split(", ");
        double[] r = new double[v.length];
        for (int i = 0; i < v.length; i++) r[i] = Double.parseDouble(v[i]);
        rows.add(r);
      }
    return rows.toArray(new double[0][]);
  }

  @Test
  void simulatorTest() throws Exception {
    // DT, two stages: M2 gives 3 a step to W (cap 3), M1 moves 2 from W to F (cap 4),
    // demand takes 1. F goes -1, 0, 1, 2, 3, 4, 4, 4, 4, 4; W stays 3 after the first step.
    DTSimulatorThread t = dtThread(1, 2, 5, dt(2), dt(3), dt(1), 4, 3, "simtest-dt.txt", 2);
    // Steps 0 to 9, ten in all.
    t.runSimulation(9);
    run(t);
    String text = display.getText();
    assertTrue(text.contains("Part Throughput: 1.0\n"));     // sales 0, 2, then 1 a step
    assertTrue(text.contains("Ave. Inventory Y= 3.0\n"));
    // Only the first step, with F = -1, is a stockout: 1 of 10.
    assertTrue(text.contains("Stockout prob= 0.1\n"));
    assertTrue(text.contains("Cost= 9.1"));                  // (26 + 2*30 + 5*1) / 10
    assertTrue(read("simtest-dt.txt").contains("Cost= 9.1"));

    // DES, one stage: a part each time unit, an order each two, F holds 2.
    // Orders at 2, 4, ..., 100 are sold at once; the parts waited 1, 2, 3, then 4 each.
    // The run ends at the first event past 100.5, at 101.
    display = new JTextArea();
    SimulatorThread s = new SimulatorThread(2, 0, 1, 1, 0, det(1), det(1), det(2), "simtest-des.txt", display, 1);
    s.runSimulation(100.5);
    run(s);
    text = display.getText();
    // 50 orders are sold over 101 time units.
    assertTrue(text.contains("Part Throughput: " + 50 / 101.0 + "\n"));
    // The waits sum to 1 + 2 + 3 + 4*47 = 194 over 50 parts.
    assertTrue(text.contains("Ave System Time: " + 194 / 50.0 + "\n"));
    assertTrue(text.contains("Stockout prob= 0.0\n"));
    assertTrue(text.contains("Cost= " + 194 / 101.0));
    assertTrue(read("simtest-des.txt").contains("Number of parts sold: 50"));
  }

  @Test
  void derivativeTest() throws Exception {
    // DT, one stage: 3 made and 2 sold a step; F (cap 5) is full from step 5,
    // so DXTF counts steps 6 to 100 of 100
    DTSimulatorThread t = dtThread(1, 1, 0, dt(3), dt(0), dt(2), 5, 0, "dertest-dt.txt", 1);
    // Steps 0 to 99, 100 in all.
    t.runDerivativeTest(99);
    run(t);
    assertTrue(display.getText().contains("DXTF= 0.95\nDXpTF= 0.95\nDXmTF= 0.0\nDPTF= 0.0"));
    assertTrue(read("dertest-dt.txt").contains("DXTF= 0.95"));

    display = new JTextArea();
    SimulatorThread s = new SimulatorThread(4, 3, 1, 1, 0, det(1), det(0.5), det(2), "dertest-des.txt", display, 2);
    s.runDerivativeTest(200);
    run(s);
    assertTrue(display.getText().contains("DERIVATIVE TEST DONE!!"));
    String report = read("dertest-des.txt");
    for (String d : new String[] {"DYTF= ", "DYTW= ", "DXpTF= ", "DXmTW= ", "DPTF=", "DPTW="})
      assertTrue(report.contains(d), d);
  }

  @Test
  void plotCostSurface() throws Exception {
    // DT, one stage, 3 made and 2 sold a step over 10 steps:
    // F= 2 holds 1, 2, 2, ... (19 in all), F= 4 holds 1, 2, 3, 4, 4, ... (34)
    DTSimulatorThread t = dtThread(1, 1, 0, dt(3), dt(0), dt(2), 0, 0, "plot-dt.csv", 1);
    // Max F 4 in 2 points (2 and 4), W unused, steps 0 to 9, 2 simulations; true also writes the
    // Probplot file.
    t.runPlot(4, 0, 2, 1, 9, 2, true);
    run(t);
    // For F = 2 the cost is 19/10 = 1.9, and for F = 4 it is 34/10 = 3.4.
    assertTrue(read("plot-dt.csv").endsWith("\n2, 1.9, \n4, 3.4, "));
    assertTrue(read("Probplot-dt.csv").endsWith("\n2, 0.0, \n4, 0.0, "));
    assertTrue(display.getText().endsWith("BRUTE FORCE PLOT DONE!!"));

    display = new JTextArea();
    SimulatorThread s = new SimulatorThread(4, 3, 1, 1, 0, det(1), det(0.5), det(2), "plot-des.csv", display, 2);
    // W 3 and 6, F 2 and 4, 100 time units, one simulation.
    s.runPlot(4, 6, 2, 2, 100, 1, true);
    run(s);
    String csv = read("plot-des.csv");
    assertTrue(csv.contains("\n, 3, 6\n2, "));
    // Two F rows in the cost table.
    assertEquals(2, csv.split("\n\\d, ").length - 1);
    assertTrue(read("Probplot-des.csv").startsWith("STOCKOUT PROBABILITY"));
    assertTrue(display.getText().contains("W= 6; F= 4..."));
  }

  @Test
  void optimizationNoConstraint() throws Exception {
    // DT, one stage, 3 made and 2 sold a step over 10 steps: at F the derivative is
    // (10 - F)/10 and F falls 5 -> 4.5 (4) -> 3.9 (3) -> 3.2 (3)
    DTSimulatorThread t = dtThread(1, 1, 0, dt(3), dt(0), dt(2), 0, 0, "opt-n-dt.csv", 1);
    t.runOptimization(5, 0, 9, 1, 10, 3, 0.05, 1);
    run(t);
    double[][] r = rows(read("opt-n-dt.csv"));
    // The cost at F = 5 is (1 + 2 + 3 + 4 + 5*6)/10 = 4.0, and the derivative is (10 - 5)/10.
    assertArrayEquals(new double[] {1, 5, 4.0, 0.5}, r[0], 1e-9);
    // The unrounded 4.5 is carried on: 4.5 - 0.6 = 3.9, truncated to 3 for the next row.
    assertArrayEquals(new double[] {2, 4, 3.4, 0.6}, r[1], 1e-9);
    assertArrayEquals(new double[] {3, 3, 2.7, 0.7}, r[2], 1e-9);
    assertEquals(3, r.length);
    assertTrue(display.getText().contains("OPTIMIZATION DONE!!\nBuffer F Capacity: 3\n"));
    // a second run starts again from F= 5; both converge (|dF| < 1) at F= 3
    t = dtThread(1, 1, 0, dt(3), dt(0), dt(2), 0, 0, "opt-n-dt.csv", 1);
    t.runOptimization(5, 0, 9, 1, 10, 3, 1, 2);
    run(t);
    assertRunsRepeat("opt-n-dt.csv", 3);
    assertTrue(display.getText().contains("Number of good samples:2\nAve. Capacity F:3.0"));
    t = dtThread(1, 1, 0, dt(2), dt(3), dt(1), 0, 0, "opt-n-dt2.csv", 2);
    t.runOptimization(5, 4, 9, 1, 10, 3, 0.05, 2);
    run(t);
    assertRunsRepeat("opt-n-dt2.csv", 3);

    desOptimization('n');
  }

  // Each run of an optimization starts from the given capacities: run 2 repeats run 1's n rows
  static void assertRunsRepeat(String fn, int n) throws Exception {
    double[][] r = rows(read(fn));
    assertEquals(2 * n, r.length);
    for (int i = 0; i < n; i++) assertArrayEquals(r[i], r[i + n]);
  }

  @Test
  void optimizationPenalty() throws Exception {
    // DT, one stage, 1 made and 2 asked a step: F crosses zero once, in the first step,
    // so DPTF = -1/10, Pr. stockout = 1, and dF = (0 + 200*(1 - 0.1)) * -0.1 = -18;
    // F grows by the maximum change, 10
    DTSimulatorThread t = dtThread(0, 0, 1, dt(1), dt(0), dt(2), 0, 0, "opt-k-dt.csv", 1);
    t.runOptimization(5, 0, 0.1, 1, 10, 9, 200, 20, 2, 0.05, 1);
    run(t);
    double[][] r = rows(read("opt-k-dt.csv"));
    // The backlog of 1 to 10 averages 5.5, the cost at cd = 1.
    assertArrayEquals(new double[] {1, 5, 5.5, 1.0, -18, -0.1, 0}, r[0], 1e-9);
    // the penalty grew by 20: dF = 220*0.9*-0.1
    assertArrayEquals(new double[] {2, 15, 5.5, 1.0, -19.8, -0.1, 0}, r[1], 1e-9);
    // Each step is capped at +10, so F goes 5, 15, 25.
    assertTrue(display.getText().contains("Buffer F Capacity: 25\n"));
    for (int nSt = 1; nSt <= 2; nSt++) {
      t = dtThread(0, 0, 1, dt(1), dt(2), dt(2), 0, 0, "opt-k-dt2.csv", nSt);
      t.runOptimization(5, 4, 0.1, 1, 10, 9, 200, 20, 2, 0.05, 2);
      run(t);
      assertRunsRepeat("opt-k-dt2.csv", 2);
    }

    desOptimization('k');
  }

  @Test
  void optimizationMultiplier() throws Exception {
    // no stockout: the multiplier 1 falls by penalty*(0 - 0.1) = -2 and stops at 0
    DTSimulatorThread t = dtThread(1, 1, 0, dt(3), dt(0), dt(2), 0, 0, "opt-m-dt.csv", 1);
    t.runOptimization(5, 0, 0.1, 1, 10, 9, 1, 20, 5, 2, 0.05, 1);
    run(t);
    double[][] r = rows(read("opt-m-dt.csv"));
    assertEquals(1.0, r[0][6]);
    // 1 - 2 is clipped at 0.
    assertEquals(0.0, r[1][6]);
    assertArrayEquals(new double[] {1, 5, 4.0, 0.0, 0.5, 0.0}, java.util.Arrays.copyOf(r[0], 6), 1e-9);

    desOptimization('m');
  }

  // A DES two-stage optimization writes one row an iteration and shows the last capacities
  void desOptimization(char method) throws Exception {
    display = new JTextArea();
    String fn = "opt-" + method + "-des.csv";
    SimulatorThread s = new SimulatorThread(4, 3, 1, 1, 0, det(1), det(0.5), det(2), fn, display, 2);
    if (method == 'n') s.runOptimization(10, 8, 200, 1, 2, 3, 0.0, 1);
    if (method == 'k') s.runOptimization(10, 8, 0.1, 1, 2, 200, 200, 20, 3, 0.0, 1);
    if (method == 'm') s.runOptimization(10, 8, 0.1, 1, 2, 200, 150, 200, 20, 3, 0.0, 1);
    run(s);
    double[][] r = rows(read(fn));
    assertEquals(3, r.length);
    // The first row carries the starting capacities 8 and 10 as given.
    assertArrayEquals(new double[] {1, 8, 10}, java.util.Arrays.copyOf(r[0], 3));
    assertTrue(display.getText().contains("OPTIMIZATION DONE!!\nBuffer F Capacity: "));
    if (method == 'm') return;
    // two runs, on two stages and on one
    for (int nSt = 2; nSt >= 1; nSt--) {
      s = new SimulatorThread(4, 3, 1, 1, 0, det(1), det(0.5), det(2), fn, display, nSt);
      if (method == 'n') s.runOptimization(10, 8, 200, 1, 2, 3, 0.0, 2);
      if (method == 'k') s.runOptimization(10, 8, 0.1, 1, 2, 200, 200, 20, 3, 0.0, 2);
      run(s);
      assertRunsRepeat(fn, 3);
    }
  }

  @Test
  void stopSimulation() throws Exception {
    MTSFrame frame = new MTSFrame();
    // A large plot keeps the thread busy long enough to be stopped.
    frame.dtSim = new DTSimulatorThread(1, 1, 0, dt(3), dt(3), dt(2), 0, 0, "stop-dt.csv", frame.jTextArea1, 2);
    frame.dtSim.runPlot(400, 400, 200, 200, 20000, 5, false);
    Thread t = frame.dtSim;
    t.start();
    // Waiting for the first plot line makes the stop land in mid-run.
    waitFor(frame.jTextArea1, "W= ");
    // jMenuItem3 stops the running thread.
    frame.jMenuItem3.doClick();
    t.join(10000);
    assertFalse(t.isAlive());
    assertTrue(frame.jTextArea1.getText().contains("Simulation interrupted\n"));
    assertFalse(frame.jTextArea1.getText().contains("PLOT DONE!!"));
    // The row for F = 400 is never written.
    assertFalse(read("stop-dt.csv").contains("\n400, "));

    frame.sim = new SimulatorThread(4, 3, 1, 1, 0, det(1), det(1), det(2), "stop-des.csv", frame.jTextArea1, 2);
    // 100000 iterations keep the optimization running until it is stopped.
    frame.sim.runOptimization(10, 8, 20000, 1, 2, 100000, 0.0, 1);
    t = frame.sim;
    t.start();
    waitFor(frame.jTextArea1, "Cost= ");
    frame.jMenuItem3.doClick();
    t.join(10000);
    assertFalse(t.isAlive());
    // the iteration under way still shows its cost
    assertTrue(frame.jTextArea1.getText().contains("Simulation interrupted.\n"));
    assertFalse(frame.jTextArea1.getText().contains("OPTIMIZATION DONE!!"));
    frame.dispose();
  }
}
