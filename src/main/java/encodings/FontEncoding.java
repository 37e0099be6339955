package encodings;

import java.util.HashMap;

import fonts.Type1FontFile;

/**
 * How a font's character codes select glyphs. Type 0 reads one byte: a name from the
 * overrides, else from codes (indexes of fonts.StandardNames). Type 1 reads two bytes.
 */
public class FontEncoding {
    public final int type;
    public final HashMap<Character, String> overrides = new HashMap<>();
    public final int[] codes;
    public final Type1FontFile fontFile;

    public FontEncoding(int type, int[] codes, Type1FontFile fontFile) {
        this.type = type;
        this.codes = codes;
        this.fontFile = fontFile;
    }
}
