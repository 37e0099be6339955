package fonts;

import encodings.FontEncoding;

/** A PDF font: maps a glyph name or character code to its glyph. */
public abstract class Font {
    /** When set, text is recorded with its bounds only and no glyphs are looked up. */
    public static boolean simpleMode;

    /** The font's encoding, or null when each byte selects a glyph directly. */
    public FontEncoding encoding;

    public abstract Glyph glyph(String name, char code);
}
