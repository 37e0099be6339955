package analytics.db;

/**
 * The analytics' stored values. Kind 2 holds a session's attribution: the campaign, source and
 * medium it started with.
 */
public final class AnalyticsDao {
    public final int kind;
    public String campaign;
    public String source;
    public String medium;

    public AnalyticsDao(int kind) {
        this.kind = kind;
    }

    public void setUtmValues(String campaign, String source, String medium) {
        this.campaign = campaign;
        this.source = source;
        this.medium = medium;
    }
}
