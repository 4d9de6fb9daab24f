package cc.quabetra.tv.ui2;

public final class BidiScanner {
    public final CharSequence text;
    public final int length;
    public int index;
    public char lastChar;

    /**
     * Holds the directionality of every char below 0x0700, computed once, so common scripts skip
     * Character.getDirectionality.
     */
    public static final byte[] directionalityTable;
    
    static {  // Fill direction cache with known values from 0x0000 to 0x06FF
        directionalityTable = new byte[1792];  // 1792 == 0x0700
        for (int i = 0; i < 1792; i++) {
            directionalityTable[i] = ((byte)Character.getDirectionality(i));
        }
    }

    public BidiScanner(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /**
     * Steps index back one code point and returns its directionality, so index must be above 0. A
     * surrogate pair moves back two chars and an unpaired low surrogate moves back one.
     */
    public final byte previousDirectionality() {
        this.lastChar = this.text.charAt(this.index - 1);
        if (Character.isLowSurrogate(this.lastChar)) {  // if previous is surrogate, get complete surrogate and get type
            int position = Character.codePointBefore(this.text, this.index);
            this.index -= Character.charCount(position);
            return (byte)Character.getDirectionality(position);
        }
        this.index--;
        char c = this.lastChar;
        if (c < 1792) {  // If already computed type of c, return it
            return directionalityTable[c];
        }
        return (byte)Character.getDirectionality(c);
    }
}
