package ui.cardview;

/** The card's inset arithmetic. */
public final class ShadowHelper {
    /** cos 45 degrees: a rounded corner leaves (1 - ratio) * radius of its square uncovered. */
    public static final double ratio = Math.cos(Math.toRadians(45));

    /** The vertical inset: 1.5 times the shadow size, plus the corner's gap when overlap is prevented. */
    public static double calculatePadding(float radius, float shadowSize, boolean preventOverlap) {
        return 1.5 * shadowSize + (preventOverlap ? (1 - ratio) * radius : 0);
    }
}
