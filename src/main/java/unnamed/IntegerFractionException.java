package unnamed;

/**
 Exception class defined for handling Exceptions in IntegerFractionField class
 */
public class IntegerFractionException extends RuntimeException
{
}
