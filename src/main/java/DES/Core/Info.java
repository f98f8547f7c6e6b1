package DES.Core;

/** Class storing a message passed between blocks: a message code and a number
* telling how much of a resource or information is being asked or provided.
*/

public class Info
{
  /**
   * Fields are public and mutable. num is 0 when only a message code is given.
   */
  public char message;
  public int num;

  public Info( char msg ) { message = msg; num = 0; }

  public Info( char msg, int n ){ message = msg; num = n; }

}
