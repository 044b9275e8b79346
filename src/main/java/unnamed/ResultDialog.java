package unnamed;

/**
 * A window that ends with a result code the opener reads once it closes (0 saved, 2 cancelled).
 */
public interface ResultDialog {

    int getResult();
}
