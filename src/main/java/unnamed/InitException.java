package unnamed;

/**
 * RuntimeException for initialization callbacks.
 * 
 */
public class InitException extends RuntimeException {
    /**
     * Carries no message. The renderer's static setup swallows it and continues.
     */
    public InitException() {
        super();
    }
}
