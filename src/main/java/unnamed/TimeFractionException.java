package unnamed;

/**
 Exception class defined for handling Exceptions in TimeFractionField class
 */
public class TimeFractionException extends RuntimeException
{
}
