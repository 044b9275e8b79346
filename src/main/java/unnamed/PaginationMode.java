package unnamed;

/**
 * How a printed report is scaled: REFIT shrinks the content to fit the page, ZOOM enlarges the
 * page with the content.
 */
public enum PaginationMode {
    REFIT, ZOOM
}
