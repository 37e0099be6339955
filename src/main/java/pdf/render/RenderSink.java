package pdf.render;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** The render ops of a page or a form, in the order they are drawn. */
public class RenderSink {
    private final List<RenderOp> ops = new ArrayList<>();

    public void add(RenderOp op) {
        ops.add(op);
    }

    /** Adds an op that draws the form's ops through the given matrix. */
    public void drawForm(final RenderSink form, Matrix matrix) {
        final Matrix transform = new Matrix(matrix);
        add(new RenderOp() {
            @Override
            public RectF draw(RenderContext context) {
                context.canvas.save();
                context.canvas.concat(transform);
                RectF bounds = null;
                for (RenderOp op : form.ops) {
                    RectF painted = op.draw(context);
                    if (painted == null) continue;
                    if (bounds == null) bounds = new RectF(painted);
                    else bounds.union(painted);
                }
                context.canvas.restore();
                if (bounds != null) transform.mapRect(bounds);
                return bounds;
            }
        });
    }
}
