/*
 * Represents a file transfer request as a message that can be built from Java values or parsed
 * from a DOM node. The Java constructors hold one FileEntry with a numeric code, an optional
 * interval and an optional count, and toMessageString writes these out as escaped text around
 * fixed lookup strings. The Node constructor instead fills the entries, result code, name, enabled
 * flag, status and sequence from child elements. parseCode and formatCode map between code names
 * and numbers, and every tag or name comes from the lookupStrings table built in the static
 * initializer.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;
import com.nokia.em.poseidon.util.StringUtil;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransferRequestMessage
  extends Message
{
  /**
   * Numeric transfer code; only the six values handled by formatCode produce a name when written.
   */
  private int code;
  /**
   * A value of -1 leaves the interval section out of toMessageString.
   */
  private long interval;
  private boolean enabled = true;
  /**
   * A value of -1 leaves the count section out; only the int-count constructor sets it.
   */
  private int count = -1;
  /**
   * Stays -1 when the parsed node lacks this element or its text is not an integer; status follows
   * the same rule.
   */
  private int sequence = -1;
  private int status = -1;
  private String name = "";
  private List<FileEntry> entries = new ArrayList<FileEntry>();
  /**
   * Stays -1 when absent, and parseCode also returns -1 for an unknown name.
   */
  private int resultCode = -1;
  
  /**
   * Every Java-side constructor adds exactly one entry, which toMessageString later reads as
   * element 0.
   */
  public TransferRequestMessage(int id, FileEntry entry, int code, long interval)
  {
    super(id);
    entries.add(entry);
    this.code = code;
    this.interval = interval;
  }
  
  public TransferRequestMessage(int id, FileEntry entry, int code, long interval, Message.BaseOptions options)
  {
    super(id, options);
    entries.add(entry);
    this.code = code;
    this.interval = interval;
  }
  
  /**
   * Passes -1L as the interval so no interval section is written.
   */
  public TransferRequestMessage(int id, FileEntry entry, int code, Message.BaseOptions options)
  {
    this(id, entry, code, -1L, options);
  }
  
  public TransferRequestMessage(int id, FileEntry entry, int code)
  {
    this(id, entry, code, -1L);
  }
  
  /**
   * Java overload resolution picks this constructor for an int fourth argument. For example,
   * passing 5 sets count to 5, while passing 5L selects the long interval constructor.
   */
  public TransferRequestMessage(int id, FileEntry entry, int code, int count)
  {
    this(id, entry, code, -1L);
    this.count = count;
  }
  
  /**
   * Children named by lookupStrings[22] each become a FileEntry. Other children count only if
   * their first child holds a non-null text value, and they are dispatched by name. The name
   * element is matched case-sensitively, and code and interval keep their default 0.
   */
  public TransferRequestMessage(int id, Node node)
    throws Exception
  {
    super(id);
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (child.getNodeName().equalsIgnoreCase(lookupStrings[22]))
      {
        FileEntry entry = new FileEntry();
        NodeList fields = child.getChildNodes();
        for (int j = 0; j < fields.getLength(); j++)
        {
          Node field = fields.item(j);
          // fillEntry dereferences the first child's value without checks, so fields with no text
          // are skipped here.
          if ((!field.hasChildNodes()) || (field.getFirstChild().getNodeValue() == null)) {
            continue;
          }
          fillEntry(entry, field);
        }
        entries.add(entry);
      }
      else
      {
        if (!child.hasChildNodes()) {
          continue;
        }
        if (child.getFirstChild().getNodeValue() == null) {
          continue;
        }
        if (lookupStrings[24].equalsIgnoreCase(child.getNodeName()))
        {
          resultCode = parseCode(child.getFirstChild().getNodeValue().trim());
        }
        else if (lookupStrings[26].equals(child.getNodeName()))
        {
          name = child.getFirstChild().getNodeValue().trim();
        }
        else if (lookupStrings[27].equalsIgnoreCase(child.getNodeName()))
        {
          enabled = Boolean.parseBoolean(child.getFirstChild().getNodeValue().trim());
        }
        else if (lookupStrings[23].equalsIgnoreCase(child.getNodeName()))
        {
          String str = child.getFirstChild().getNodeValue().trim();
          // For example, text "7" gives 7, while "abc" gives -1 instead of throwing.
          status = (StringUtil.isInteger(str) ? Integer.parseInt(str) : -1);
        }
        else if (lookupStrings[25].equalsIgnoreCase(child.getNodeName()))
        {
          String str = child.getFirstChild().getNodeValue().trim();
          sequence = (StringUtil.isInteger(str) ? Integer.parseInt(str) : -1);
        }
      }
    }
  }
  
  /**
   * Matches case-insensitively against six lookup names and returns -1 when none matches.
   */
  static int parseCode(String name)
  {
    if (name.equalsIgnoreCase(lookupStrings[19])) {
      return 36;
    }
    if (name.equalsIgnoreCase(lookupStrings[21])) {
      return 37;
    }
    if (name.equalsIgnoreCase(lookupStrings[20])) {
      return 66;
    }
    if (name.equalsIgnoreCase(lookupStrings[18])) {
      return 88;
    }
    if (name.equalsIgnoreCase(lookupStrings[17])) {
      return 89;
    }
    if (name.equalsIgnoreCase(lookupStrings[16])) {
      return 27;
    }
    return -1;
  }
  
  // the name of a code: the reverse of parseCode
  static String formatCode(int code)
  {
    // Any other code, including -1, yields an empty string.
    switch (code)
    {
    case 36: 
      return lookupStrings[19];
    case 37: 
      return lookupStrings[21];
    case 66: 
      return lookupStrings[20];
    case 88: 
      return lookupStrings[18];
    case 89: 
      return lookupStrings[17];
    case 27: 
      return lookupStrings[16];
    default: 
      return "";
    }
  }
  
  public String getName()
  {
    return name;
  }
  
  /**
   * Depending on the field name, sets the user, path, host or password of the entry; unmatched
   * names are ignored. The password is stored as a char array.
   */
  static void fillEntry(FileEntry entry, Node node)
  {
    if (node.getNodeName().equalsIgnoreCase(lookupStrings[3]))
    {
      entry.setUser(node.getFirstChild().getNodeValue().trim());
    }
    else if (node.getNodeName().equalsIgnoreCase(lookupStrings[2]))
    {
      entry.setPath(node.getFirstChild().getNodeValue().trim());
    }
    else if (node.getNodeName().equalsIgnoreCase(lookupStrings[0]))
    {
      entry.setHost(node.getFirstChild().getNodeValue().trim());
    }
    else if (node.getNodeName().equalsIgnoreCase(lookupStrings[1]))
    {
      entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }
  
  /**
   * Returns the internal list itself, so changes made by the caller alter this message.
   */
  public List<FileEntry> getEntries()
  {
    return entries;
  }
  
  public int getResultCode()
  {
    return resultCode;
  }
  
  public boolean isEnabled()
  {
    return enabled;
  }
  
  public int getSequence()
  {
    return sequence;
  }
  
  public int getStatus()
  {
    return status;
  }
  
  /**
   * Needs at least one entry, because get(0) on an empty list, which a parsed node can produce,
   * throws IndexOutOfBoundsException. Entries after the first are not written.
   */
  @Override
  public String toMessageString()
  {
    StringBuilder message = new StringBuilder();
    FileEntry entry = entries.get(0);
    message.append(lookupStrings[15]);
    message.append(CompressionXmlUtils.escape(entry.getHost()));
    message.append(lookupStrings[8]);
    message.append(CompressionXmlUtils.escape(entry.getUser()));
    message.append(lookupStrings[6]);
    message.append(CompressionXmlUtils.escape(entry.getPath()));
    message.append(lookupStrings[14]);
    message.append(CompressionXmlUtils.escape(String.valueOf(entry.getPassword())));
    message.append(lookupStrings[4]);
    message.append(formatCode(code));
    message.append(lookupStrings[12]);
    // The host is written a second time inside the interval section.
    if (interval != -1L)
    {
      message.append(lookupStrings[5]);
      message.append(CompressionXmlUtils.escape(entry.getHost()));
      message.append(lookupStrings[10]);
      message.append(interval);
      message.append(lookupStrings[11]);
    }
    if (count != -1)
    {
      message.append(lookupStrings[13]);
      message.append(count);
      message.append(lookupStrings[7]);
    }
    // Appends the closing lookup string after the optional sections.
    message.append(lookupStrings[9]);
    return message.toString();
  }
  
  public int getCode()
  {
    return code;
  }
  
  public long getInterval()
  {
    return interval;
  }
  
  static final String stringKey1;
  /**
   * Holds 28 strings used by index for element names, code names and message fragments.
   */
  private static final String[] lookupStrings;
  static final String stringKey2;
  static final String stringKey3;
  static final String stringKey4;
  static final String stringKey5;
  static final String stringKey6;
  static final String stringKey7;
  static final String stringKey8;
  static final String stringKey9;
  static final String stringKey10;
  static final String stringKey11;
  static final String stringKey12;
  static final String stringKey13;
  static final String stringKey14;
  static final String stringKey15;
  static final String stringKey16;
  
  // Decodes an obfuscated string constant by XOR with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int length = chars.length;
    int i = 0;
    // Returns early because the do-while would otherwise read chars[0] of an empty array.
    if (chars.length == 0) return "";
    do
    {
      int key;
      // The key cycles with position; for example, index 7 gives 7 % 5 = 2, so key 2.
      switch (i % 5)
      {
      case 0: 
        key = 11;
        break;
      case 1: 
        key = 43;
        break;
      case 2: 
        key = 2;
        break;
      case 3: 
        key = 85;
        break;
      default: 
        key = 68;
      }
      chars[i] = ((char)(chars[i] ^ key));
      i++;
    } while (i < length);
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }
  
  static
  {
    stringKey14 = decode("");
    stringKey16 = decode("");
    stringKey10 = decode("");
    stringKey13 = decode("");
    stringKey12 = decode("");
    stringKey11 = decode("");
    stringKey2 = decode("");
    stringKey3 = decode("");
    stringKey9 = decode("");
    stringKey5 = decode("");
    stringKey1 = decode("");
    stringKey8 = decode("");
    stringKey7 = decode("");
    stringKey6 = decode("");
    stringKey4 = decode("");
    stringKey15 = decode("");
    // Sized 28 to cover index 27, the highest index the class uses.
    String[] arrayOfString = new String[28];
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = decode("");
    }
    lookupStrings = arrayOfString;
  }
}
