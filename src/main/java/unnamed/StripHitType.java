package unnamed;

/**
 * What a point on a strip hits: nothing, the strip itself, or its conflict indicator.
 */
public enum StripHitType {
	NONE,
	STRIP,
	CONFLICT_INDICATOR
}
