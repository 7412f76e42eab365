/*
 * A Message subclass reporting a fixed label decoded once at class load. Its two constructors only
 * forward the id, with or without a BaseOptions, to Message.
 */
package com.nokia.em.bts.rp.master.message;

public class StringKeyMessage extends Message {

    private static final String label;

    static {
        label = decode("");
    }

    // Removes the XOR masking from a string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask used depends only on the character position modulo five.
            switch (i % 5) {
                case 0:
                    mask = 70;
                    break;
                case 1:
                    mask = 24;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 55;
                    break;
                default:
                    mask = 56;
                    break;
            }
            // XOR is its own inverse, so the same masks recover the constant.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public StringKeyMessage(int id) {
        super(id);
    }

    /**
     * The options go to the superclass unchanged, and this class keeps no copy.
     */
    public StringKeyMessage(int id, BaseOptions options) {
        super(id, options);
    }

    @Override
    public String getLabel() {
        // Every instance returns the same interned String, whichever constructor built it.
        return label;
    }
}
