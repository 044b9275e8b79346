/*
 * Unchecked exception that XmlWriter catches around its output writes.
 */
package unnamed;

public class XmlFault extends RuntimeException
    {

    }
