package unnamed;

/**
 Exception class defined for handling Exceptions in DigitFractionField class
 */
public class DigitFractionException extends RuntimeException
{
}
