package unnamed;

/**
 * Unchecked, with only the default constructor; it carries no detail message.
 */
public class ConfigException extends RuntimeException{
}
