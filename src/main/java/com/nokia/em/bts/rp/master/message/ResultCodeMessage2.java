/*
 * Carries a numeric result code, either given directly or read from the text of a result element
 * in an XML document and mapped to one of three codes.
 */
package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage2 
    extends BaseMessage
{
  private int resultCode;
  
  public ResultCodeMessage2(int kind, int resultCode)
  {
    super(kind);
    this.resultCode = resultCode;
  }
  
  public ResultCodeMessage2(int kind, Node xml)
    throws Exception
  {
    super(kind);
    this.resultCode = -1;
    
    // Searches the whole owner document, not just the given node, and only the first match is
    // read.
    NodeList resultCodeElements = xml.getOwnerDocument().getElementsByTagName(tagNames[3]);
    
    if (resultCodeElements.getLength() == 0) {
      // A document with no result element gets code 34 instead of an error.
      this.resultCode = 34;
    }
    else if (resultCodeElements.item(0).getTextContent().trim().compareTo(tagNames[2]) == 0) {
      this.resultCode = 65;
    }
    else if (resultCodeElements.item(0).getTextContent().trim().compareTo(tagNames[4]) == 0) {
      this.resultCode = 66;
    }
    else
    {
      if (resultCodeElements.item(0).getTextContent().trim().compareTo(tagNames[0]) == 0) {
        this.resultCode = 67;
      }
      else {
        // Text matching none of the three known values aborts construction, so the -1 set above
        // never survives this constructor.
        throw new InstantiationException(tagNames[1]);
      }
    }
  }
  
  public int getResultCode()
  {
    return this.resultCode;
  }
  
  private static final String[] tagNames = { "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern() };
  
  private static final String nodeTagName = "".intern();
  private static final String valueTagName = "".intern();
  private static final String typeTagName = "".intern();
  private static final String attributeName = "".intern();
}
