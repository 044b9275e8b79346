package unnamed;

/**
 * How a calendar format lays out its days: one row a week (a grid) or one day after the other
 * (linear). The settings section saves it as "Week" or "Day".
 */
public enum Period {
    DAY,
    WEEK
}
