package unnamed;

/**
 * The moves of the image navigation buttons: to the first, previous, next or last image.
 */
public enum ImageNavigation {
    FIRST, PREVIOUS, NEXT, LAST
}
