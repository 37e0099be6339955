package pdf.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/*

Just provides a way to stick a path onto the RenderContext list.
Draws the path using the state data in RenderContext.

We support three paint operations:
- stroke - path outline -> line of given width
- fill - enclosed area -> colored/shaded fill
- clip - path area -> clip region - no change to image

We can stick one or more as required in the paintFlags.
If more than one, the op performed is
- fill -> stroke -> clip
regardless of the order in the flag mask.

*/
public final class PathPainter
extends RenderOp {

	/**
	 * The flags come straight from the text render mode. For example, 2 is fill only and 3 is fill
	 * then stroke.
	 */
	public static final int FILL = 1 << 1;
	public static final int STROKE = 1 << 0;
	public static final int CLIP = 1 << 2;

	public final Path	path;
	public final int	paintFlags;

	public PathPainter(Path path, int paintFlags) {
		super();
		// Copied so that later changes to the caller's path do not change what this op draws.
		this.path = new Path(path);
		this.paintFlags = paintFlags;
		path.computeBounds(new RectF(), false);
	}

	@Override
	public final RectF draw(RenderContext context) {
		RectF bounds = null;
		if ((paintFlags & FILL) != 0) {
			Paint fillPaint = (Paint) context.state.fillPaint.payload;
			context.canvas.drawPath(path, fillPaint);
			bounds = new RectF();
			RectF r = new RectF();
			path.computeBounds(bounds, false);
			context.canvas.getMatrix().mapRect(r, bounds);
		}
		if ((paintFlags & STROKE) != 0) {
			Paint strokePaint = (Paint) context.state.strokePaint.payload;
			context.canvas.drawPath(path, strokePaint);
			RectF r = new RectF();
			RectF q = new RectF();
			path.computeBounds(r, false);
			context.canvas.getMatrix().mapRect(q, r);
			if (bounds == null)
				bounds = r;
			else
				bounds.union(r);
		}
		if ((paintFlags & CLIP) != 0) {
			// Clipping comes last, so the fill and stroke drawn above are not cut by this path.
			context.canvas.clipPath(path);
		}
		// Null when only CLIP or no flag is set. Bounds are in path coordinates and leave out
		// stroke width.
		return bounds;
	}
}
