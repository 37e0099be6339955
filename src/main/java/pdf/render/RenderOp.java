package pdf.render;

import android.graphics.RectF;

/** One step of drawing a page; draw returns the area it painted, or null when it painted none. */
public abstract class RenderOp {
    public abstract RectF draw(RenderContext context);
}
