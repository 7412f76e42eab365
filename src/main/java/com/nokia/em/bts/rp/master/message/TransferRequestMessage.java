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
  private int code;
  private long interval;
  private boolean enabled = true;
  private int count = -1;
  private int sequence = -1;
  private int status = -1;
  private String name = "";
  private List<FileEntry> entries = new ArrayList<FileEntry>();
  private int resultCode = -1;
  
  public TransferRequestMessage(int paramInt1, FileEntry paramFileEntry, int paramInt2, long paramLong)
  {
    super(paramInt1);
    entries.add(paramFileEntry);
    code = paramInt2;
    interval = paramLong;
  }
  
  public TransferRequestMessage(int paramInt1, FileEntry paramFileEntry, int paramInt2, long paramLong, Message.BaseOptions paramBaseOptions)
  {
    super(paramInt1, paramBaseOptions);
    entries.add(paramFileEntry);
    code = paramInt2;
    interval = paramLong;
  }
  
  public TransferRequestMessage(int paramInt1, FileEntry paramFileEntry, int paramInt2, Message.BaseOptions paramBaseOptions)
  {
    this(paramInt1, paramFileEntry, paramInt2, -1L, paramBaseOptions);
  }
  
  public TransferRequestMessage(int paramInt1, FileEntry paramFileEntry, int paramInt2)
  {
    this(paramInt1, paramFileEntry, paramInt2, -1L);
  }
  
  public TransferRequestMessage(int paramInt1, FileEntry paramFileEntry, int paramInt2, int paramInt3)
  {
    this(paramInt1, paramFileEntry, paramInt2, -1L);
    count = paramInt3;
  }
  
  public TransferRequestMessage(int paramInt, Node paramNode)
    throws Exception
  {
    super(paramInt);
    NodeList localNodeList1 = paramNode.getChildNodes();
    for (int i = 0; i < localNodeList1.getLength(); i++)
    {
      Node localNode = localNodeList1.item(i);
      if (localNode.getNodeName().equalsIgnoreCase(lookupStrings[22]))
      {
        FileEntry localFileEntry = new FileEntry();
        NodeList localNodeList2 = localNode.getChildNodes();
        for (int j = 0; j < localNodeList2.getLength(); j++)
        {
          Node localNode2 = localNodeList2.item(j);
          if ((!localNode2.hasChildNodes()) || (localNode2.getFirstChild().getNodeValue() == null)) {
            continue;
          }
          fillEntry(localFileEntry, localNode2);
        }
        entries.add(localFileEntry);
      }
      else
      {
        if (!localNode.hasChildNodes()) {
          continue;
        }
        if (localNode.getFirstChild().getNodeValue() == null) {
          continue;
        }
        if (lookupStrings[24].equalsIgnoreCase(localNode.getNodeName()))
        {
          resultCode = parseCode(localNode.getFirstChild().getNodeValue().trim());
        }
        else if (lookupStrings[26].equals(localNode.getNodeName()))
        {
          name = localNode.getFirstChild().getNodeValue().trim();
        }
        else if (lookupStrings[27].equalsIgnoreCase(localNode.getNodeName()))
        {
          enabled = Boolean.valueOf(localNode.getFirstChild().getNodeValue().trim()).booleanValue();
        }
        else if (lookupStrings[23].equalsIgnoreCase(localNode.getNodeName()))
        {
          String str = localNode.getFirstChild().getNodeValue().trim();
          status = (StringUtil.isInteger(str) ? Integer.valueOf(str).intValue() : -1);
        }
        else if (lookupStrings[25].equalsIgnoreCase(localNode.getNodeName()))
        {
          String str = localNode.getFirstChild().getNodeValue().trim();
          sequence = (StringUtil.isInteger(str) ? Integer.valueOf(str).intValue() : -1);
        }
      }
    }
  }
  
  static int parseCode(String paramString)
  {
    if (paramString.equalsIgnoreCase(lookupStrings[19])) {
      return 36;
    }
    if (paramString.equalsIgnoreCase(lookupStrings[21])) {
      return 37;
    }
    if (paramString.equalsIgnoreCase(lookupStrings[20])) {
      return 66;
    }
    if (paramString.equalsIgnoreCase(lookupStrings[18])) {
      return 88;
    }
    if (paramString.equalsIgnoreCase(lookupStrings[17])) {
      return 89;
    }
    if (paramString.equalsIgnoreCase(lookupStrings[16])) {
      return 27;
    }
    return -1;
  }
  
  // the name of a code: the reverse of parseCode
  static String formatCode(int paramInt)
  {
    switch (paramInt)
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
  
  static void fillEntry(FileEntry paramFileEntry, Node paramNode)
  {
    if (paramNode.getNodeName().equalsIgnoreCase(lookupStrings[3]))
    {
      paramFileEntry.setUser(paramNode.getFirstChild().getNodeValue().trim());
    }
    else if (paramNode.getNodeName().equalsIgnoreCase(lookupStrings[2]))
    {
      paramFileEntry.setPath(paramNode.getFirstChild().getNodeValue().trim());
    }
    else if (paramNode.getNodeName().equalsIgnoreCase(lookupStrings[0]))
    {
      paramFileEntry.setHost(paramNode.getFirstChild().getNodeValue().trim());
    }
    else if (paramNode.getNodeName().equalsIgnoreCase(lookupStrings[1]))
    {
      paramFileEntry.setPassword(paramNode.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }
  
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
  
  @Override
  public String toMessageString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    FileEntry localFileEntry = entries.get(0);
    localStringBuilder.append(lookupStrings[15]);
    localStringBuilder.append(CompressionXmlUtils.escape(localFileEntry.getHost()));
    localStringBuilder.append(lookupStrings[8]);
    localStringBuilder.append(CompressionXmlUtils.escape(localFileEntry.getUser()));
    localStringBuilder.append(lookupStrings[6]);
    localStringBuilder.append(CompressionXmlUtils.escape(localFileEntry.getPath()));
    localStringBuilder.append(lookupStrings[14]);
    localStringBuilder.append(CompressionXmlUtils.escape(String.valueOf(localFileEntry.getPassword())));
    localStringBuilder.append(lookupStrings[4]);
    localStringBuilder.append(formatCode(code));
    localStringBuilder.append(lookupStrings[12]);
    if (interval != -1L)
    {
      localStringBuilder.append(lookupStrings[5]);
      localStringBuilder.append(CompressionXmlUtils.escape(localFileEntry.getHost()));
      localStringBuilder.append(lookupStrings[10]);
      localStringBuilder.append(interval);
      localStringBuilder.append(lookupStrings[11]);
    }
    if (count != -1)
    {
      localStringBuilder.append(lookupStrings[13]);
      localStringBuilder.append(count);
      localStringBuilder.append(lookupStrings[7]);
    }
    localStringBuilder.append(lookupStrings[9]);
    return localStringBuilder.toString();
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
  private static String decode(String paramString)
  {
    char[] cArray = paramString.toCharArray();
    int k = cArray.length;
    int m = 0;
    if (cArray.length == 0) return "";
    do
    {
      int j;
      switch (m % 5)
      {
      case 0: 
        j = 11;
        break;
      case 1: 
        j = 43;
        break;
      case 2: 
        j = 2;
        break;
      case 3: 
        j = 85;
        break;
      default: 
        j = 68;
      }
      cArray[m] = ((char)(cArray[m] ^ j));
      m++;
    } while (m < k);
    return new String(cArray).intern();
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
    String[] arrayOfString = new String[28];
    for (int i = 0; i < arrayOfString.length; i++) {
      arrayOfString[i] = decode("");
    }
    lookupStrings = arrayOfString;
  }
}
