/*
 * Contract used by ExportManager: isAvailable gates the call, and export returns false on failure.
 */
package unnamed;

public interface Exporter {
      
    boolean isAvailable();
       
    boolean export(final ExportContext context);
    
}
