/*
 * Holds the key of a scheduled event: a type code, a target block ID, a connector index and an
 * optional message. equals compares only the first three, so events differing only in their
 * message match.
 */
package DES.Core;

/** Class to store information defining the Event Type.
 * - Event type
 * - block number
 * - block connector.
 * - Message
 */

public class EventType
{
  private char evType;
  private int blockID;
  private int blConn;
  private Info msgInfo;

  /**
   * The connector defaults to 0 and the message stays null.
   */
  public EventType( char EvTp, int bID )
  {
    evType = EvTp;
    blockID = bID;
    blConn = 0;
  }

  public EventType( char EvTp, int bID, int Bc )
  {
    evType = EvTp;
    blockID = bID;
    blConn = Bc;
  }

  public EventType( char EvTp, int bID, int Bc, char msg )
  {
    evType = EvTp;
    blockID = bID;
    blConn = Bc;
    // The message code is wrapped in an Info whose count is 0.
    msgInfo = new Info( msg );
  }

  public EventType( char EvTp, int bID, int Bc, char msg, int n )
  {
    evType = EvTp;
    blockID = bID;
    blConn = Bc;
    msgInfo = new Info( msg, n );
  }

  public char getEventType(){ return evType; }
  public int getBlockID(){ return blockID; }
  public int getBlockConnector(){ return blConn; }
  public Info getMessage(){ return msgInfo; }

  /**
   * This overload takes an EventType and is not an override, so it is used only where the
   * argument's static type is EventType, as in Event.deleteEvent.
   */
  public boolean equals( EventType evTp )
  {
    if( (evTp.evType == evType)&&(evTp.blockID == blockID)&&(evTp.blConn == blConn) )
      return true;
    else
      return false;
  }
}
