package unnamed;

/**
 * Contains Information Regarding Export like: Data and Format
 */
public class ExportContext {
    /**
     * Document
     */
    private AppSession project;
    /**
     * Format for Export
     */
    private ExportFormat2 format;
    /**
     * Data
     */
    private Object data = null;
    
    /**
     * Starts as "", so it is never null unless setFilePath(null) is called.
     */
    private String filePath ="";
        
    /**
     * Creates a new Instance of ExportContext 
     * @param project, Document
     * @param format, Schedule Export Format
     */
    public ExportContext(final AppSession project , final ExportFormat2 format) {
        
        this.project = project;
        this.format = format;
        
    }
    
    /**
     * Returns Document
     * @return Program Data
     */
    public  AppSession getProject() {
        
        return project;
        
    }
    
    /**
     * Sets Document
     * @param newProject, Program Data
     */
    public  void setProject(final AppSession newProject) {        
        
        try {
            
            project = newProject;
            
        }
        catch (FieldAccessException e) {
            
        }
        
    }
    
    /**
     * Returns Format
     * @return Schedule Export Format
     */
    public  ExportFormat2 getFormat() {
        
        return format;
        
    }
    
    /**
     * Sets Format
     * @param newFormat, Schedule Export Format
     */
    public  void setFormat(final ExportFormat2 newFormat) {
        
        try {
            
            format = newFormat;
            
        }
        catch (FieldAccessException e) {
            
        }
        
    }
    
    /**
     * Gets Data
     * @return Data
     */
    public Object getData() {
        
        return data;
        
    }
    
    /**
     * Sets Data
     * @param newData, Data
     */
    public  void setData(final Object  newData) {        
        
        try {
            
            data = newData;
            
        }
        catch (FieldAccessException e) {
            
        }
        
    }
    
    /**
     * Clears Data
     */
    public void clearData() {        
        
        try {
            
            data = null;
            
        }
        catch (FieldAccessException e) {
            
        }
        
    }
    
    /**
     * Gets filePath
     * @return path
     */
    public String getFilePath() {        
        
       
            
            return filePath;
            
       
    }
    
    public  void setFilePath(final String  newFilePath) {        
        
        try {
            
            filePath = newFilePath;
            
        }
        catch (FieldAccessException e) {
            
        }
        
    }
}
