package pdf.render;

import android.graphics.RectF;

/** The text of a shown string and its bounds in device space, kept for search; it paints nothing. */
public class GlyphInfo extends RenderOp {
    public String text;
    public RectF bounds;

    @Override
    public RectF draw(RenderContext context) {
        return null;
    }
}
