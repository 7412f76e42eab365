/*
 * Builds a message from an XML node by walking its direct children. One kind of child sets a
 * numeric kind code from its text, and another becomes a FileEntry filled from its own child
 * elements. Text nodes such as whitespace between elements are skipped. Any other child aborts
 * construction with an exception, so callers get either a fully parsed message or none.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

public class EntryListMessage 
  extends BaseMessage
{
  /**
   * Holds one FileEntry per entry child, in document order; it stays empty if the XML has no entry
   * children.
   */
  private List<FileEntry> entries = new ArrayList<>();
  
  /**
   * Stays -1 unless a kind child carries one of the three recognised values; it is set apart from
   * the kind passed to the superclass.
   */
  private int kind = -1;
  
  public EntryListMessage(int kind, Node xml)
    throws Exception
  {
    super(kind);
    
    NodeList lists = xml.getChildNodes();
    for (int i = 0; i < lists.getLength(); i++)
    {
      // The null check skips an empty kind child, which would otherwise fail when its text is
      // read; a later kind child overrides an earlier one.
      if ((lists.item(i).getNodeName().compareTo(tagNames[2]) == 0)
        && (lists.item(i).getFirstChild() != null))
      {
        String value = lists.item(i)
          .getFirstChild().getNodeValue().trim();
        // Values are tried in table order 7, 6, 5, so the first match wins; an unrecognised value
        // leaves the kind as it was.
        if (value.compareTo(tagNames[7]) == 0) {
          this.kind = 36;
        } else if (value.compareTo(tagNames[6]) == 0) {
          this.kind = 37;
        } else if (value.compareTo(tagNames[5]) == 0) {
          this.kind = 1;
        }
      }
      else if (lists.item(i).getNodeName().compareTo(tagNames[9]) == 0)
      {
        FileEntry entry = new FileEntry();
        
        NodeList entryElements = lists.item(i).getChildNodes();
        for (int j = 0; j < entryElements.getLength(); j++)
        {
          Node en = entryElements.item(j);
          // Children without content are skipped, so a FileEntry can reach the list without some
          // of its setters ever being called.
          if (en.hasChildNodes())
          {
            if (en.getNodeName().compareTo(tagNames[8]) == 0) {
              entry.setAddress(en.getFirstChild().getNodeValue().trim()); 
            }
            else if (en.getNodeName().compareTo(tagNames[4]) == 0) {
              entry.setUserName(en.getFirstChild().getNodeValue().trim());
            } else if (en.getNodeName().compareTo(tagNames[3]) == 0) {
              entry.setPath(en.getFirstChild().getNodeValue().trim());
            }
            else if (en.getNodeName().compareTo(tagNames[1]) == 0) {
              // The password is handed over as a char array rather than as a String.
              entry.setPassword(en.getFirstChild().getNodeValue().trim().toCharArray());
            }
          }
          
        }
        
        this.entries.add(entry);
      }
      // anything other than a text node is unexpected here
      else if (lists.item(i).getNodeType() != Node.TEXT_NODE) {
        // Throwing here ends construction, so no partial message holding the entries parsed so far
        // reaches the caller.
        throw new InstantiationException(tagNames[0]);
      }
    }
  }
  
  public final int getKind()
  {
    return this.kind;
  }
  
  public final List<FileEntry> getEntries()
  {
    // Returns the internal list itself, so changes the caller makes show up in this message.
    return this.entries;
  }
  
  private static final String[] tagNames = { "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern(), 
    "".intern() };
  
  private static final String rootTag = "".intern();
  private static final String dataTag = "".intern();
  private static final String valueTag = "".intern();
  private static final String entryTag = "".intern();
  
  private static final String sizeTag = "".intern();
  private static final String typeTag = "".intern();
  private static final String flagTag = "".intern();
  private static final String nameTag = "".intern();
  
  private static final String lengthTag = "".intern();
}
