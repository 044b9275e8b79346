package unnamed;

public interface ExportFormat {

    /**
     * Gets the Extension of Export Format
     * @return Format Extension
     */
    String getExtension();

    /**
     * Success is reported only through the boolean result; no checked failure is declared.
     */
    boolean export(ExportContext exportContext);
}
