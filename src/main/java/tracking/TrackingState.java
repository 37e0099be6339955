package tracking;

/**
 * What the analytics plugin carries from one event to the next: the current and last page, the
 * user's city, the device id sent as p41 and the last payload sent (an exact repeat is not sent).
 */
public final class TrackingState {
    public static String currentPage = "";
    public static String lastCategory;
    public static String city;
    public static String p41Value = "";
    public static String lastPayload;

    private TrackingState() {
    }

    public static String getLastCategory() {
        return lastCategory;
    }

    /** The value with the characters the pixel does not take turned to spaces, runs of spaces collapsed; null stays null. */
    public static String normalize(String value) {
        return value == null ? null : value.replaceAll("[^a-zA-Z0-9\\-.,'|]", " ").trim().replaceAll(" +", " ");
    }
}
