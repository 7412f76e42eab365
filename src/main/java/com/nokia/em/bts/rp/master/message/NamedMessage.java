/*
 * A Message subclass that only passes its id to Message and reports a fixed label, decoded once
 * when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

public class NamedMessage extends Message {

    private static final String label;

    static {
        label = decode("");
    }

    // Removes the XOR masking from a string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycle differs from the other message classes, so each constant can only be
            // restored with this class's own decode.
            switch (i % 5) {
                case 0:
                    mask = 53;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 70;
                    break;
                default:
                    mask = 58;
                    break;
            }
            // Applying the same position-based mask a second time restores the original character.
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public NamedMessage(int id) {
        super(id);
    }

    @Override
    public String getLabel() {
        // Every instance returns the same interned String, set in the static block.
        return label;
    }

}
