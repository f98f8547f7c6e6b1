package DES.RNG;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Seeds and the deviates of the generators. */
class RNGTest {

  @Test
  void setSeedKeepsStreamsZeroToFourAndSendsTheRestToFive() {
    assertEquals(0, new RNG('X', 1, 0).getSeed());
    assertEquals(4, new RNG('X', 1, 4).getSeed());
    // stream 5 gets a fresh seed each time
    RNG.ISEED[5] = 0;
    assertEquals(5, new RNG('X', 1, 5).getSeed());
    assertNotEquals(0, RNG.ISEED[5]);
    // Negative and out-of-range streams both fall to stream 5.
    assertEquals(5, new RNG('X', 1, -1).getSeed());
    assertEquals(5, new RNG('X', 1, 9).getSeed());
  }

  @Test
  void deterministicAndUniformDeviates() {
    assertEquals(2.5, new Deterministic(2.5).random());
    Uniform u = new Uniform(3, 5, 1);
    for (int i = 0; i < 1000; i++) {
      double x = u.random();
      assertTrue(x >= 3 && x < 5, "" + x);
    }
  }

  @Test
  void markovConstantProcessesGiveTheOutputOfTheirState() {
    // the chain flips state every step
    double[][] flip = {{0, 1}, {1, 0}};
    DTMMCP c = new DTMMCP(new double[] {1.4, 2.6}, flip, 0, 0);
    // The chain moves before each read, so the first value comes from state 1, not the start state
    // 0.
    assertEquals(3.0, c.getNumber());   // state 1, rounded
    assertEquals(1.0, c.getNumber());   // state 0
    DTMMCPE e = new DTMMCPE(new double[] {1.4, 2.6}, flip, 0, 0);
    // The E variant returns the state's output without rounding.
    assertEquals(2.6, e.getNumber());
    assertEquals(1.4, e.getNumber());
  }

  @Test
  void pmfAndHyperexponentialOnlyTakeTheirListedChoices() {
    PMF p = new PMF(new double[] {0.3, 0.7}, new double[] {1, 5}, 2);
    for (int i = 0; i < 200; i++) {
      double x = p.random();
      assertTrue(x == 1 || x == 5);
    }
    assertEquals(0.3 * 1 + 0.7 * 5, p.getMean(), 1e-12);
    // With probability 0 on the output 1, only 5 can come out.
    assertEquals(5.0, new PMF(new double[] {0, 1}, new double[] {1, 5}, 2).random());

    HyperExponential h = new HyperExponential(new double[] {1, 4}, new double[] {0, 1}, 3);
    for (int i = 0; i < 50; i++) {
      assertTrue(h.random() >= 0);
      // With all weight on the mean 4, the rate stays 1/4 after each draw.
      assertEquals(0.25, h.getRate());
    }
    // a mix of exponentials has variance 2*sum(p*m^2) - mean^2
    h = new HyperExponential(new double[] {1, 4}, new double[] {0.5, 0.5}, 3);
    // sum(p*m^2) = 0.5*1 + 0.5*16 = 8.5 and the mean is 2.5, so the deviation is sqrt(17 - 6.25).
    assertEquals(Math.sqrt(2 * 8.5 - 2.5 * 2.5), h.getStDev(), 1e-12);
  }

  static double meanInterarrival(RNG m) {
    double sum = 0;
    for (int i = 0; i < 100000; i++) sum += m.random();
    return sum / 100000;
  }

  @Test
  void markovModulatedProcessesCountEveryStateBetweenArrivalsAndHoldEachStateByItsOwnRates() {
    // no arrivals in state 0, one a time unit in state 1, half the time in each
    MMPP m = new MMPP(new double[] {1e6, 1}, new double[][] {{-1, 1}, {1, -1}}, 0, 1);
    // Rate 1 for half the time is 0.5 arrivals a unit overall, so interarrivals average 2.
    assertEquals(2.0, meanInterarrival(m), 0.2);
    // state 0 (an arrival a time unit) is held 100 on average, state 1 (one each 100) held 1
    m = new MMPP(new double[] {1, 100}, new double[][] {{-0.01, 0.01}, {1, -1}}, 0, 1);
    // State 0 holds 100/101 of the time at rate 1 and state 1 holds 1/101 at rate 0.01, about 0.99
    // arrivals a unit, so interarrivals average about 1.01.
    assertEquals(1.01, meanInterarrival(m), 0.1);
    assertEquals(1.0, meanInterarrival(new MMCP(new double[] {1, 100}, m.getTransitionMatrix(), 0, 1)), 0.1);
  }
}
