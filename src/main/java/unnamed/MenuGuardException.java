/*
 * An unchecked exception with no message, caught by the menu's guard blocks.
 */
package unnamed;

public class MenuGuardException extends RuntimeException{

    public MenuGuardException(){
        super();
    }

}
