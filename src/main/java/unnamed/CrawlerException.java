/*
 * Unchecked exception that declares nothing beyond its implicit default constructor.
 */
package unnamed;

public class CrawlerException extends RuntimeException{}
