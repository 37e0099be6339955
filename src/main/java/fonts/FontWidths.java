package fonts;

/** A font that knows its glyph widths, in text space units (1 em = 1). */
public interface FontWidths {
    float width(String name, char code);
}
