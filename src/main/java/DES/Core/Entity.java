/*
 * Recycles entity objects through a shared free list and hands each one a unique ID and a table of
 * named attributes. create() takes an object from the free list when it can, otherwise allocates
 * one, and initialize() then stamps it with the current simulation clock. deleteEntity() returns
 * an entity to that free list, so the next field serves both as the queue link used by blocks and
 * as the free-list link. Typed attribute methods box primitives into their wrapper types and unbox
 * them on the way out.
 */
package DES.Core;

import java.util.Hashtable;

/** The Entity class defines the basic template of information to be
 * transferred through the system. An entity has a few fundamental
 * data fields and a Hashtable of data.
 * It also has a pointer to the next entity.
*/

public class Entity
{
  /**
   * Pre-incremented by initialize, so after reset() the first entity created gets ID 1.
   */
  static long seqNumber = 0;
  /**
   * Head of the free list of deleted entities, chained through their next fields.
   */
  static Entity junkEntity = null;
  String name;
  long ID;
  double arrTime;
  double timeStamp;
  /**
   * Rebuilt by initialize and set to null by deleteEntity, so attributes never carry over to a
   * recycled entity.
   */
  Hashtable attribute; //hash table to store data
  Entity next; //forward pointer to the next entity in the list.

//------------------------------------------------------------------------------
/** These methods provide access to the Hashtable in the same manner as the
 * methods belonging to Hashtable class.
 */

  public void clearAttributes(){ attribute.clear(); }

  public void setAttribute( String key, Object value ){ attribute.put( key, value ); }

  public void setAttribute( String key, String value ){ attribute.put( key, value ); }

  public void setAttribute( String key, int value )
  {
    Integer v = new Integer( value );
    attribute.put( key, v );
  }

  public void setAttribute( String key, long value )
  {
    Long v = new Long( value );
    attribute.put( key, v );
  }

  public void setAttribute( String key, double value )
  {
    Double v = new Double( value );
    attribute.put( key, v );
  }

  public Object getAttribute( String key ){ return attribute.get( key ); }

  public String getStringAttribute( String key ){ return (String) attribute.get( key ); }

  public int getIntAttribute( String key )
  {
    // The stored value must be an Integer: one stored as a Long or Double makes this cast throw,
    // and a missing key makes the unboxing throw.
    Integer v = (Integer) attribute.get( key );
    return v.intValue();
  }

  public long getLongAttribute( String key )
  {
    Long v = (Long) attribute.get( key );
    return v.longValue();
  }

  public double getDoubleAttribute( String key )
  {
    Double v = (Double) attribute.get( key );
    return v.doubleValue();
  }

//------------------------------------------------------------------------------

  public void increaseAttribute( String key, int increment )
  {
    // The key must already hold an Integer; for example, a stored 3 with increment 2 becomes 5.
    Integer v1 = (Integer) attribute.get( key );
    Integer v2 = new Integer( v1.intValue() + increment );
    attribute.put( key, v2 );
  }

  public void increaseAttribute( String key, long increment )
  {
    Long v1 = (Long) attribute.get( key );
    Long v2 = new Long( v1.longValue() + increment );
    attribute.put( key, v2 );
  }

  public void increaseAttribute( String key, double increment )
  {
    Double v1 = (Double) attribute.get( key );
    Double v2 = new Double( v1.doubleValue() + increment );
    attribute.put( key, v2 );
  }

//------------------------------------------------------------------------------

  public int decreaseIntAttribute( String key )
  {
    Integer v1 = (Integer) attribute.get( key );
    // Returns the decremented value; for example, a stored 1 becomes 0 and 0 is returned.
    int value = v1.intValue() - 1;
    Integer v2 = new Integer( value );
    attribute.put( key, v2 );
    return value;
  }

  public long decreaseLongAttribute( String key )
  {
    Long v1 = (Long) attribute.get( key );
    long value = v1.longValue() - 1;
    Long v2 = new Long( value );
    attribute.put( key, v2 );
    return value;
  }

  public double decreaseDoubleAttribute( String key )
  {
    Double v1 = (Double) attribute.get( key );
    double value = v1.doubleValue() - 1.0;
    Double v2 = new Double( value );
    attribute.put( key, v2 );
    return value;
  }

//------------------------------------------------------------------------------

  public String getName(){ return name; }

  public double getArrivalTime(){ return arrTime; }

  //used for time-stamping outgoing entities
  public void setTimeStamp( double tm ){ timeStamp = tm; }

  /**
   * Stamps the entity with the current simulation clock rather than with a given time.
   */
  public void setTimeStamp(){ timeStamp = Event.getTime(); }

  public double getTimeStamp(){ return timeStamp; }

  public Entity getNextEntity(){ return next; }

  public void setNextEntity( Entity np ){ next = np; }

//------------------------------------------------------------------------------

  public static Entity create()
  {
    Entity e = makeEntity();
    // The arrival time and default time stamp are the simulation clock at the moment of creation.
    e.initialize( "Entity", Event.time );
    return e;
  }

  public static Entity create( String nm )
  {
    Entity e = makeEntity();
    e.initialize( nm, Event.time );
    return e;
  }

  void initialize( String nm, double arrTm )
  {
    this.name = nm;
    this.ID = ++seqNumber;   //Entity ID
    this.arrTime = arrTm;    //Arrival time of entity
    this.timeStamp = arrTm;  //Default time stamp
    // A fresh table with initial capacity 5 replaces any earlier table.
    attribute = new Hashtable( 5 );
    this.next = null;        //no linked list by default
  }

  //------------------------------------------------------------------------------

  public void deleteEntity()
  {
    // Pushes this entity onto the free list by overwriting next, so a caller walking a queue must
    // read next before calling, as resetIOPointers does.
    next = junkEntity;
    attribute = null;
    junkEntity = this;
  }

  static Entity makeEntity()
  {
    Entity e;
    if( junkEntity == null )
    {
      // Fields are left unset here and are filled in by initialize in create.
      e = new Entity();
      return e;
    }
    e = junkEntity;
    // Pops the head of the free list.
    junkEntity = junkEntity.getNextEntity();
    return e;
  }

  /**
   * Restarts ID numbering only; entities already on the free list stay there for reuse.
   */
  public static void reset(){ seqNumber = 0; }

}
