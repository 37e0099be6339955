package fonts;

/** A font made of descendant fonts; glyphs come from the first. */
public class CompositeFont extends Font {
    public final Font[] fonts;

    public CompositeFont(Font[] fonts) {
        this.fonts = fonts;
    }

    @Override
    public Glyph glyph(String name, char code) {
        return fonts[0].glyph(name, code);
    }
}
