package DES.Core;

/** # Event class defines fields and methods for creating and manipulating
  * the events in an event queue, and an event itself.
  * ## Tasks:
  * - Generating and deleting an event.
  * - Adding and removing the event to/from the event queue.
  * - Accessing event queue and individual event through the pointer.
  */
public class Event
{
  /**
   * evList is kept sorted by ascending evTime. junkEv is a free list of spent events chained
   * through nextEv.
   */
  static Event evList = null;
  static Event junkEv = null;
  static double time = 0.0;

  EventType evType;
  double evTime;
  double lifetime;
  Event nextEv;  //pointer to the next event in the queue.

  //------------------------------------------------------------------------------

  public static double getTime(){ return time; }

  //------------------------------------------------------------------------------
  // Realize next event in the queue and return the event type.
  //------------------------------------------------------------------------------

  public static synchronized EventType realizeNextEvent()
  {
    // Advances the clock to the head event's time and requires a non-empty list. Only the Event
    // shell is recycled, so the returned EventType stays valid.
    time = evList.getEventTime();
    EventType eTp = evList.getEventType();
    deleteEvent();
    return eTp;
  }

  public EventType getEventType(){ return evType; }

  public double getEventTime(){ return evTime; }

  public int getBlockID(){ return evType.getBlockID(); }

  public int getBlockConnector(){ return evType.getBlockConnector(); }

  public Info getMessage(){ return evType.getMessage(); }

  public Event getNextEvent(){ return nextEv; }

  public void setNextEvent( Event ne ){ nextEv = ne; }

  //------------------------------------------------------------------------------
  // Add an event to the event list. The process involves creating a new event
  // and inserting it into the proper location in the queueing structure.
  //------------------------------------------------------------------------------

  public static synchronized void addEvent( EventType evTp, double lt )
  {
    Event e;
    if( junkEv == null )
    {
      e = new Event( evTp, lt );
    }
    else
    {
      e = junkEv;
      junkEv = junkEv.getNextEvent();
      e.initializeEvent( evTp, lt );
    }
    addEventInList( e );
  }

  //------------------------------------------------------------------------------
  // The deleteEvent method deletes an event from the head of the list, and
  // puts it in a junkEvent in the queue structure for reuse.
  //------------------------------------------------------------------------------

  private static void deleteEvent()
  {
    Event e = evList;
    evList = evList.getNextEvent();
    e.setNextEvent( junkEv );
    junkEv = e;
  }

  //------------------------------------------------------------------------------
  // The deleteEvent method deletes the first event matching the given type from
  // the list, and puts it in a junkEvent in the queue structure for reuse.
  //------------------------------------------------------------------------------

  public static void deleteEvent( EventType evTp )
  {
    Event p, t;
    t = evList;
    p = evList;
    if( evList == null ) { System.out.print( "\nWARNING...\nEvent not found\nEvent.deleteEvent()" ); return; }
    // Matches by type letter, block ID and connector only. The first, earliest match is removed.
    EventType e = evList.getEventType();
    //
    if( e.equals( evTp ) )  //event is found at head of list
    {
      evList = evList.getNextEvent();
      t.setNextEvent( junkEv );
      junkEv = t;
      return;
    }
    //
    t = evList.getNextEvent();  //event is not at head of list
    while( t != null )
    {
      e = t.getEventType();
      if( e.equals( evTp ) )
      {
        p.setNextEvent( t.getNextEvent() );
        t.setNextEvent( junkEv );
        junkEv = t;
        return;
      }
      p = t;
      t = t.getNextEvent();
    }
    if( t == null ) System.out.print( "\nWARNING...\nEvent not found\nEvent.deleteEvent()" );
  }

  //------------------------------------------------------------------------------
  // Parameterized Constructor Method
  //------------------------------------------------------------------------------

  public Event( EventType evTp, double lt ){ initializeEvent( evTp, lt ); }

  //------------------------------------------------------------------------------
  // Initializes the fields of a new or recycled event.
  //------------------------------------------------------------------------------

  private void initializeEvent( EventType evTp, double lt )
  {
    evType = evTp;
    lifetime = lt;
    // lt is a delay from now, not an absolute time. At time 10.0, lt 2.5 gives 12.5.
    evTime = time + lt;
    nextEv = null; //next event in queue to null
  }

  //------------------------------------------------------------------------------
  // adds the Event to the event list at the correct location.
  //------------------------------------------------------------------------------

  private static void addEventInList( Event e )
  {
    if( evList == null ) { evList = e; return; }  //"if list is empty"
    Event t = evList;
    Event p = evList;
    double tm = e.getEventTime();
    // The >= places a new event after all queued events with the same time, so equal-time events
    // run in insertion order. A new 3.0 put into 1.0, 3.0, 3.0 lands after the second 3.0.
    while( t != null && tm >= t.getEventTime() )
    {
      p = t;
      t = t.getNextEvent();
    }
    // p equals t only when the loop never advanced, that is, when the new event is earlier than
    // the head.
    if( p == t )
    {
      e.setNextEvent( evList );
      evList = e;
    }
    else
    {
      e.setNextEvent( t );
      p.setNextEvent( e );
    }
  }

  /**
   * Drops pending and recycled events and rewinds the clock to 0.
   */
  public static void reset(){ time = 0.0; evList = null; junkEv = null; }

}
