/*
 * Checks the simulation core against worked cases. The static event list releases events by time
 * and breaks ties in the order they were added, deletes them by key, entities keep typed
 * attributes, and a block turns each RNG type letter into a distribution object. The event list
 * and its clock are static and carry over from test to test, so each test that uses them calls
 * Event.reset first.
 */
package DES.Core;

import static org.junit.jupiter.api.Assertions.*;

import DES.RNG.RNG;

import org.junit.jupiter.api.Test;

/** The event list, entities, and the distributions the blocks build. */
class CoreTest {

  @Test
  void eventListKeepsTimeOrderAndTiesInArrivalOrder() {
    Event.reset();
    Event.addEvent(new EventType('A', 1), 2.0);
    Event.addEvent(new EventType('B', 2), 1.0);
    Event.addEvent(new EventType('C', 3), 2.0);
    Event.addEvent(new EventType('D', 4), 0.5);
    assertEquals('D', Event.realizeNextEvent().getEventType());
    assertEquals(0.5, Event.getTime());
    // lifetimes now count from 0.5
    Event.addEvent(new EventType('E', 5), 1.5);
    assertEquals('B', Event.realizeNextEvent().getEventType());
    assertEquals(1.0, Event.getTime());
    // E was queued at 0.5 + 1.5 = 2.0, after A and C were queued, so the three events due at 2.0
    // come out as A, C, E.
    assertEquals('A', Event.realizeNextEvent().getEventType());
    assertEquals('C', Event.realizeNextEvent().getEventType());
    assertEquals('E', Event.realizeNextEvent().getEventType());
    assertEquals(2.0, Event.getTime());
  }

  @Test
  void deleteEventRemovesTheFirstMatchingEvent() {
    Event.reset();
    Event.addEvent(new EventType('C', 1, 0), 1.0);
    Event.addEvent(new EventType('C', 2, 0), 2.0);
    Event.addEvent(new EventType('C', 2, 1), 3.0);
    Event.addEvent(new EventType('C', 2, 0), 4.0);
    // Two events match C(2,0), and only the earlier one, at 2.0, is removed. C(2,1) at 3.0 stays,
    // so the third field takes part in the match.
    Event.deleteEvent(new EventType('C', 2, 0));
    Event.deleteEvent(new EventType('C', 1, 0));
    Event.realizeNextEvent();
    assertEquals(3.0, Event.getTime());
    Event.realizeNextEvent();
    assertEquals(4.0, Event.getTime());
  }

  @Test
  void entityAttributes() {
    Event.reset();
    Entity e = Entity.create("Order");
    assertEquals("Order", e.getName());
    e.setAttribute("Quantity", 3);
    e.increaseAttribute("Quantity", 2);
    // Quantity is 3 + 2 = 5 here. decreaseIntAttribute lowers it by one and returns the new value,
    // 4.
    assertEquals(4, e.decreaseIntAttribute("Quantity"));
    assertEquals(4, e.getIntAttribute("Quantity"));
    e.setAttribute("Price", 1.5);
    e.increaseAttribute("Price", 1.0);
    assertEquals(2.5, e.getDoubleAttribute("Price"));
    e.setAttribute("Name", "x");
    assertEquals("x", e.getStringAttribute("Name"));
    assertEquals("Entity", Entity.create().getName());
  }

  @Test
  void makeDistributionMapsEachLetter() {
    BaseBlock.setBlocks(1);
    BaseBlock b = new BaseBlock("b", null, null);
    double[] out = {1, 2};
    double[][] tr = {{0.5, 0.5}, {0.5, 0.5}};
    double[] pmf = {0.5, 0.5};
    Object[][] cases = {
      {new RNG('C', out, tr, 0), "MMCP"}, {new RNG('d', 2.0, 0), "Deterministic"},
      {new RNG('E', 1.0, 2, 0), "Erlang"}, {new RNG('g', 1.0, 0.1, 0), "Gaussian"},
      {new RNG('H', pmf, out, 0), "HyperExponential"}, {new RNG('m', out, tr, 0), "MMPP"},
      {new RNG('P', pmf, out, 0), "PMF"}, {new RNG('Q', out, tr, 0), "DTMMCP"},
      {new RNG('S', out, tr, 0), "DTMMPP"}, {new RNG('u', 0.0, 1.0, 0), "Uniform"},
      {new RNG('X', 1.0, 0), "Exponential"}, {new RNG('q', out, tr, 0), "DTMMCPE"},
      {new RNG('s', out, tr, 0), "DTMMPPE"}};
    for (Object[] c : cases)
      assertEquals(c[1], b.makeDistribution((RNG) c[0]).getClass().getSimpleName());
    // Both 'd' above and 'D' here give a Deterministic, while Q/q and S/s map to different
    // classes. A letter with no mapping, such as 'Z', yields null.
    assertEquals(2.0, b.makeDistribution(new RNG('D', 2.0, 0)).random());
    assertNull(b.makeDistribution(new RNG('Z', 1.0, 0)));
  }
}
