package DES.Libs.Manufacturing;

import static org.junit.jupiter.api.Assertions.*;

import DES.Core.BaseBlock;
import DES.Core.Entity;
import DES.Core.Event;
import DES.Core.EventType;
import DES.RNG.RNG;
import DES.Simulator.Simulator;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** The manufacturing blocks, alone and on a deterministic line. */
class BlocksTest {

  /**
   * An order entity asking for q parts.
   */
  static Entity order(int q) {
    Entity o = Entity.create("Order");
    o.setAttribute("Quantity", q);
    return o;
  }

  @Test
  void finishedPartQueueSellsPartsAgainstOrdersAndCountsTheBacklog() {
    Event.reset();
    BaseBlock.setBlocks(1);
    FinishedPartQueue f = new FinishedPartQueue(new int[] {1, 2}, 2);
    // With no stock, the whole order of 3 becomes backlog.
    f.orderArrival(order(3));
    assertEquals(3, f.getBacklog());
    f.partArrival(Entity.create("Part"));
    f.partArrival(Entity.create("Part"));
    // Each part goes to the open order at once and counts as sold, but the order stays unfulfilled
    // until its third part.
    assertEquals(1, f.getBacklog());
    assertEquals(0, f.getNumFulfilledOrders());
    assertEquals(2, f.getNumSoldParts());
    f.partArrival(Entity.create("Part"));
    assertEquals(0, f.getBacklog());
    assertEquals(1, f.getNumFulfilledOrders());
    assertEquals(0, f.outstandingOrders);
    // with no orders, parts are kept up to the capacity and refused past it
    for (int i = 0; i < 3; i++) f.partArrival(Entity.create("Part"));
    // Three parts arrive with no open order: two are kept, and the third is refused at capacity 2.
    assertEquals(2, f.numParts);
    f.orderArrival(order(1));
    assertEquals(1, f.numParts);
    assertEquals(4, f.getNumSoldParts());

    // an order for more than the stock starts the stockout when it arrives
    Event.reset();
    BaseBlock.setBlocks(1);
    f = new FinishedPartQueue(new int[] {1, 2}, 5);
    f.partArrival(Entity.create("Part"));
    f.partArrival(Entity.create("Part"));
    at(4);
    f.orderArrival(order(3));
    assertEquals(1, f.getBacklog());
    at(10);
    f.finalize();
    // The stockout runs from the order at 4 to the end at 10, 6 of 10 time units.
    assertEquals(0.6, f.getStockoutProb(), 1e-12);
  }

  // Moves the clock to time t
  static void at(double t) {
    // Target time minus the clock gives an event due exactly at t; the 'T' event is realized only
    // to move the clock.
    Event.addEvent(new EventType('T', 1), t - Event.getTime());
    Event.realizeNextEvent();
  }

  // A block that sends parts to the next one on demand
  static class Feeder extends BaseBlock {
    Feeder() { super("Feeder", null, new int[] {1}); }
    /**
     * Sets the entity to send, then sends it through output 0.
     */
    void feed() { departure = Entity.create("Part"); sendEntity(0); }
  }

  @Test
  void queueRefusesPartsPastItsCapacity() {
    Event.reset();
    BaseBlock.setBlocks(3);
    Feeder feeder = new Feeder();
    // Capacity 1, so of the two parts fed only the first is admitted.
    Queue q = new Queue(new int[] {1}, new int[] {2}, 1);
    new FinishedPartQueue(new int[] {2, 3}, 1);
    feeder.initializeBlock();
    q.initializeBlock();
    feeder.feed();
    feeder.feed();
    q.onArr();
    q.onArr();
    assertEquals(1, q.numParts);
    // The refused arrival is not counted in nArr.
    assertEquals(1, q.nArr);
  }

  @Test
  void lineWithFastDemandBuildsABacklog() {
    // a part every 2 time units, an order every 1: orders at 1..10 meet parts at 2..10;
    // the run ends with the first event past 10.5, the order at 11
    JTextArea display = new JTextArea();
    Simulator sim = new Simulator(5, 0, 1, 1, 1, new RNG('D', 2, 0), null, new RNG('D', 1, 0),
                                  "line.txt", display, 1);
    sim.simulate(10.5);
    FinishedPartQueue f = (FinishedPartQueue) BaseBlock.Blocks[2];
    assertEquals(11, Event.getTime());
    assertEquals(5, f.getNumSoldParts());
    // Orders at 1 to 10 ask for 10 parts and parts at 2 to 10 supply 5, so 5 are sold and 5
    // backlogged.
    assertEquals(5, f.getBacklog());
    assertEquals(5, f.outstandingOrders);
    // out of stock from the first order on
    assertEquals(10 / 11.0, sim.getStockoutProb());
  }

  @Test
  void capacityChecksStopTheTest() {
    JTextArea display = new JTextArea();
    Simulator sim = new Simulator(0, 5, 1, 1, 0, new RNG('D', 1, 0), new RNG('D', 1, 0), new RNG('D', 2, 0),
                                  "cap.txt", display, 2);
    // An F capacity of 0 stops the test before any run.
    sim.testReport(0, 5, 100);
    assertTrue(display.getText().endsWith("Capacity of finished goods cannot be < 1"));
    // Two stages need W of at least 2, one place for the machine and one for the buffer; 1 is
    // refused, 2 passes.
    sim.testReport(3, 1, 100);
    assertTrue(display.getText().endsWith("1 for the machine and at least 1 for the buffer"));
    sim.testReport(3, 2, 10);
    assertTrue(display.getText().endsWith("TEST SIMULATION DONE!!"));

    sim = new Simulator(0, 0, 1, 1, 0, new RNG('D', 1, 0), null, new RNG('D', 2, 0), "cap.txt", display, 1);
    // testDerivatives makes the same F capacity check.
    sim.testDerivatives(0, 0, 100);
    assertTrue(display.getText().endsWith("Capacity of finished goods cannot be < 1"));
  }
}
