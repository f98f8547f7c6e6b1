package DES.Core;

import DES.RNG.DTMMCP;
import DES.RNG.DTMMCPE;
import DES.RNG.DTMMPP;
import DES.RNG.DTMMPPE;
import DES.RNG.Deterministic;
import DES.RNG.Erlang;
import DES.RNG.Exponential;
import DES.RNG.Gaussian;
import DES.RNG.HyperExponential;
import DES.RNG.MMCP;
import DES.RNG.MMPP;
import DES.RNG.PMF;
import DES.RNG.RNG;
import DES.RNG.Uniform;

import java.io.FileWriter;

/** BaseBlock class defines some fundamental properties of all blocks in the simulation.
 * The main responsibilities are (i) establishing links between
 * blocks and set up input/output connectors with pointers to neighboring blocks;
 * (ii) Sending/receiving entities to/from connectors; (iii) initialization and reset
 * methods; (iv) error and warning methods.
 */
 
public class BaseBlock
{
  /**
   * Blocks is indexed by block ID from 1 to numBlocks, and slot 0 stays unused. setBlocks() must
   * run before any block is built, or the constructor fails on a null array.
   */
  static int numBlocks;
  static int blockSeqNumber = 0;
  public static BaseBlock[] Blocks;
  //
  protected String name;
  protected int blockID;
  int numIN,
      numOUT;
  protected BaseBlock[] inBlock;  //Blocks at the other end of input links.
  protected int[] inLink;         //The input link connector being used.
  protected int[] Lout;           //the output connector (of other block) being used.
                                  // for the given input connector.
  protected BaseBlock[] outBlock; //Block at the other end of output link.
  protected int[] outLink;        //The output link connector being used
  protected int[] Lin;            //The input connector (of other block) being used.
                                  // for the given output connector.
  protected Entity arrival;
  protected Entity departure;

  public void onArr() {};
  public void onDep() {};
  public void onCom() {};
  public void onFlr() {};
  public void onRpr() {};
  public void onRdy() {};  
  public void onMes( Info msg ){};
  public void onTmr() {};
  public void onGen() {};
  
//------------------------------------------------------------------------------

  public String getName(){ return name; }
  public int getNumInputs(){ return numIN; }
  public int getNumOutputs(){ return numOUT; }
  public int getInputLink( int index ){ return inLink[index]; }
  public int getOutputLink( int index ){ return outLink[index]; }
  public int getBlockID(){ return blockID; }
  public int getOutputBlockID( int conn ){ return outBlock[conn].getBlockID(); }
  public static int getNumBlocks(){ return numBlocks; }
  public double getAveProcessingTime(){ return 0.0; }
  public double getAveBlockTime(){ return 0.0; }
  public double getAveQueueLength(){ return 0.0; }
  public double getUtilization(){ return 0.0; }
  public double getThroughput(){ return 0.0; }
  public double getRate(){ return 0.0; }

//------------------------------------------------------------------------------
/**
 * SendEntity and ReceiveEntity: used to transfer entities among the blocks.
 */

  protected void sendEntity( int outCon, double propDelay )
  {
    // Cut the departing entity off any chain it was in, so the receiving queue gets only this one.
    // departure must be set beforehand.
    prepareEntity();
    // Valid output connectors run from 0 to numOUT-1.
    if( outCon < numOUT ) //check if the output connector requested is valid.
    {
      // The entity joins the neighbour's queue at once, and only its arrival event is delayed by
      // propDelay. Clearing departure keeps this block from sending the same entity twice.
      outBlock[outCon].receiveEntity( departure );
      departure = null;
      //schedule the arrival event for the corresponding output connector in
      //the queue
      int block = outBlock[outCon].getBlockID();
      // The arrival is addressed to the neighbour's input connector that this output feeds, as
      // resolved by initializePointers().
      EventType ev = new EventType( 'A', block, Lin[outCon] );
      Event.addEvent( ev, propDelay );
    }
    else error( "Output Connector Out of Range\nBaseBlock::sendEntity()" );
  }
  protected void sendEntity( int outCon ){ sendEntity( outCon, 0.0 ); }
  protected void prepareEntity(){ departure.setNextEntity( null ); }

  protected void receiveEntity( Entity arr )
  {
    // The queue is FIFO, a singly linked list through each entity's next pointer, so appending
    // walks the whole list.
    if( arrival == null )  //empty queue: the entity becomes the head.
    {
      arrival = arr;
      return;
    }
    Entity e = arrival;  //otherwise append at the end of queue.
    while( e.getNextEntity() != null ) e = e.getNextEntity();
    e.setNextEntity( arr );
  }

//------------------------------------------------------------------------------

  protected Entity pickNewEntity()
  {
    // Requires a non-empty queue. The taken entity is detached so it carries no link to the rest
    // of the queue.
    Entity e = arrival;
    arrival = arrival.getNextEntity();
    e.setNextEntity( null );
    return e;
  }

//------------------------------------------------------------------------------

  protected RNG makeDistribution( RNG d )
  {
    RNG rng;
    char   nm = d.getName();
    int    sd = d.getSeed();
    double d1 = d.getDPar1();
    double d2 = d.getDPar2();
    int    i1 = d.getIPar1();
    double[] pmf = d.getPmf();
    double[] out = d.getOutputArray();
    double[][] tr  = d.getTransitionMatrix();

    // Builds a new generator of the same kind from the template's parameters and seed. Case
    // matters only for Q/q and S/s, which pick different classes. Other letters accept either
    // case.
    switch( nm )
    {
      case 'C' : case 'c' : rng = new MMCP( out, tr, sd ); break;
      case 'D' : case 'd' : rng = new Deterministic( d1 ); break;
      case 'E' : case 'e' : rng = new Erlang( d1, i1, sd ); break;
      case 'G' : case 'g' : rng = new Gaussian( d1, d2, sd ); break;
      case 'H' : case 'h' : rng = new HyperExponential( out, pmf, sd ); break;
      case 'M' : case 'm' : rng = new MMPP( out, tr, sd ); break;
      case 'P' : case 'p' : rng = new PMF( pmf, out, sd ); break;
      case 'Q' : rng = new DTMMCP( out, tr, sd ); break;
      case 'S' : rng = new DTMMPP( out, tr, sd ); break;
      case 'U' : case 'u' : rng = new Uniform( d1, d2, sd ); break;
      case 'X' : case 'x' : rng = new Exponential( d1, sd ); break;
      case 'q' : rng = new DTMMCPE( out, tr, sd ); break;
      case 's' : rng = new DTMMPPE( out, tr, sd ); break;
      // Unknown letters return null rather than stopping the run, so the caller must check the
      // result.
      default  : System.out.print( "\n\nWARNING...\nUndefined distribution" +
                 "\nBaseBlock.makeDistribution()\n\n" );
                 return null;
    }
    return rng;
  }
//------------------------------------------------------------------------------
/** This method is called once, at the beginning of simulation.
 * It typically schedules some initial events in the event queue.
 */

  public void activateInitialEvents(){}

//------------------------------------------------------------------------------
/**
 *  Initialize the block by linking its connectors to the neighboring blocks.
 */

  public void initializeBlock(){ initializePointers(); }
  public void finalize(){}

//------------------------------------------------------------------------------
/** This is the constructor method of the base block class.
 * Note that all the connectors are assumed to start from 0 for each queue.
 * Also inL or outL can be null meaning there is no input or output connector
 * for that queue.
 */

  public BaseBlock( String blName, int[] inL, int[] outL )
  {
    name = blName;
    // IDs start at 1 after setBlocks() and follow construction order.
    blockID = ++blockSeqNumber;
    if( inL != null ) numIN = inL.length;
    else numIN = 0;
    if( outL != null ) numOUT = outL.length;
    else numOUT = 0;
    // The caller's array is kept by reference.
    inLink = inL;  //keep track of the links entering the block.
    if( numIN > 0 )
    {
      inBlock = new BaseBlock[ numIN ];
      Lout = new int[ numIN ];
      // -1 marks a connector not yet linked to a neighbour.
      for( int i = 0; i < numIN; i++ ) { Lout[i] = -1; inBlock[i] = null; }
    }
    else
    {
      inBlock = null;
      Lout = null;
    }
    arrival = null;
    departure = null;
    outLink = outL; //keep track of the links exiting the block.
    if( numOUT > 0 )
    {
      outBlock = new BaseBlock[ numOUT ];
      Lin = new int[ numOUT ];
      for( int i = 0; i < numOUT; i++ ) { Lin[i] = -1; outBlock[i] = null; }
    }
    else
    {
      outBlock = null;
      Lin = null;
    }
    // Throws if more blocks are built than setBlocks() allowed for.
    Blocks[ blockID ]= this;
  }

//------------------------------------------------------------------------------
/** Initializing pointers to the queues attached to each input/output connector.
 * If a physical block has multiple connectors, multiple queues will represent
 * the block. However, all queues will be associated with the same physical block.
 */

  void initializePointers()
  {
    int bl;
    // One-element array used to return the connector index from findIn/findOut.
    int[] lIndex = new int[1];
    //
    for( int j = 0; j < numIN; j++ ) //fill out inBlock and Lout arrays.
    {
      // Link number -1 leaves the connector unconnected. This must run only after every block is
      // constructed, since matching searches all of Blocks.
      if( inLink[j] != -1 )
      {
        bl = findOut( inLink[j], lIndex );
        inBlock[j] = Blocks[ bl ];
        Lout[j] = lIndex[0];
      }
    }
    for( int j = 0; j < numOUT; j++ ) //fill out outBlock and Lin arrays.
    {
      if( outLink[j] != -1 )
      {
        bl = findIn( outLink[j], lIndex );
        outBlock[j] = Blocks[ bl ];
        Lin[j] = lIndex[0];
      }
    }
  }

//------------------------------------------------------------------------------

  private int findIn( int conn, int[] index )
  {
    // Links are matched by link number. The first block and connector listing it wins, so a
    // duplicated number always resolves to the lowest block ID. Every slot up to numBlocks must
    // hold a block.
    for( int i = 1; i <= numBlocks; i++ )
      for( int j = 0; j < Blocks[i].getNumInputs(); j++ )
        if( Blocks[i].getInputLink( j ) == conn )
        {
          index[0] = j;
          return i;
        }
    // error() ends the process, so the 0 below is never used.
    error( "\nError: can't find input connector" );
    return 0;
  }

//------------------------------------------------------------------------------

  private int findOut( int conn, int[] index )
  {
    for( int i = 1; i <= numBlocks; i++ )
      for( int j = 0; j < Blocks[i].getNumOutputs(); j++ )
        if( Blocks[i].getOutputLink( j ) == conn )
        {
          index[0] = j;
          return i;
        }
    error( "\nError: can't find output connector" );
    return 0;
  }

//------------------------------------------------------------------------------

  protected void resetIOPointers()
  {
    // Returns every queued entity to the Entity free list, using departure as a scratch pointer.
    // Both arrival and departure end null.
    while( arrival != null )
    {
      departure = arrival;
      arrival = arrival.getNextEntity();
      departure.deleteEntity();
    }
    departure = null;
  }

//------------------------------------------------------------------------------

  public static void setBlocks( int n )
  {
    Blocks = null;
    numBlocks = n;
    blockSeqNumber = 0;
    // One extra slot because block IDs are 1-based. For example, n = 3 gives indices 0..3 with 0
    // unused. Resetting blockSeqNumber restarts IDs at 1.
    Blocks = new BaseBlock[ numBlocks+1 ];
  }

//------------------------------------------------------------------------------

  public void resetBlock(){}

//------------------------------------------------------------------------------

  public void printReport(){}
  public void printReport( String filename){}
  public void printReport( FileWriter out ){}

//------------------------------------------------------------------------------

  protected void error( String message )
  {
    // Stops the whole simulation with exit status 1.
    System.out.print( "\nFATAL ERROR...\n" + message + "\n" );
    System.exit( 1 );
  }

//------------------------------------------------------------------------------

  protected void warning( String message )
  {
    System.out.print( "\nWARNING...\n" + message + "\n" );
  }

//------------------------------------------------------------------------------

}
