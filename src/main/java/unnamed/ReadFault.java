package unnamed;

public class ReadFault extends RuntimeException
    {

    }
