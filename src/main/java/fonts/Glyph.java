package fonts;

import android.graphics.Path;
import android.graphics.PointF;

import pdf.render.RenderSink;

/** One glyph: its outline in glyph space (1 em = 1), or a form that draws it, and its advance. */
public class Glyph {
    public final int code;
    public final Path path;
    public final RenderSink form;
    public final PointF advance;

    public Glyph(int code, Path path, RenderSink form, PointF advance) {
        this.code = code;
        this.path = path;
        this.form = form;
        this.advance = advance;
    }
}
