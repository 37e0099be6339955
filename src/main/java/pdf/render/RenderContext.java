package pdf.render;

import android.graphics.Canvas;

/** What a page is drawn with: its canvas and the graphics state's paints. */
public final class RenderContext {
    public final Canvas canvas;
    public final GraphicsState state;

    public RenderContext(Canvas canvas, GraphicsState state) {
        this.canvas = canvas;
        this.state = state;
    }

    /** The current fill and stroke paints. */
    public static final class GraphicsState {
        public final PaintHolder fillPaint;
        public final PaintHolder strokePaint;

        public GraphicsState(PaintHolder fillPaint, PaintHolder strokePaint) {
            this.fillPaint = fillPaint;
            this.strokePaint = strokePaint;
        }
    }

    /** A paint of the graphics state; its payload is the android Paint it draws with. */
    public static final class PaintHolder {
        public final Object payload;

        public PaintHolder(Object payload) {
            this.payload = payload;
        }
    }
}
