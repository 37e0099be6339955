package app.function;

/**
 * A PDF function: maps getInputCount inputs, each within its domain pair, to getOutputCount
 * outputs, each within its range pair when a range is given.
 */
public abstract class Function {

    /** Pairs of lower and upper bounds, one pair per input. */
    public float[] domain;

    /** Pairs of lower and upper bounds, one pair per output; null when unbounded. */
    public float[] range;

    public int getInputCount() {
        return domain.length / 2;
    }

    public int getOutputCount() {
        return range == null ? 0 : range.length / 2;
    }

    public float getRange(int index) {
        return range[index];
    }

    public abstract void evaluate(float[] inputs, float[] outputs);
}
