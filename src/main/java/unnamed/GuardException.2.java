package unnamed;

/**
 * Unchecked, so methods can throw it without declaring it.
 */
public class GuardException extends RuntimeException{

    public GuardException(){
        super();
    }

}
