package unnamed;

/**
 *  This is an internal Clipboard for an application.
 *  The class can only serve one parameter at a time:
 *  the stored value is available only to the parameter
 *  that stored it.
 */

public class ApplicationClipboard implements Storage {
    private static LogService.Log LOG;
    private static ApplicationClipboard instance;
    private Object content;
    /**
     * The owner is set together with content, and both are null while the clipboard is empty.
     */
    private TransferType owner;
    
    static {
        try {
            // LOG is assigned here before any instance exists, because the constructor logs
            // through it.
            LOG = LogService.getInstance().getLogger(ApplicationClipboard.class);
            instance = null;
        }
        catch (ClipboardException ne) {}
    }
    /**
     *  Public interface
     */
    public static ApplicationClipboard getInstance() {
        if (instance == null) {
            instance = new ApplicationClipboard();
        }
        return instance;
    }
    /**
     *  Hidden constructor
     */
    private ApplicationClipboard() {
        reset2();
        LOG.info("Clipboard for application");
    }
    /**
     *  Resets the clipboard content
     */
    private final void reset2() {
        try {
            content = null;
            owner = null;
        }
        catch (ClipboardException ne) {}
    }
    /**
     *  Reset this clipboard
     */
    @Override
    public void reset() {
        try {
            content = null;
            owner = null;
        } 
        catch (ClipboardException ne) {}
    }
    /**
     * Retrieves the value
     */
    @Override
    public Object getValue(TransferType p) {
        try {
            if (p == null) {
                return null;
            }
            if (!isAvailable(p)) { 
                return null;
            }
            return content;
        }
        catch (ClipboardException ne) {
            return null;
        }
    }
    /**
     * Sets the value in the clipboard
     */
    @Override
    public boolean setValue(Object x, TransferType p) {
        // A null value or parameter is refused and the previous content and owner are kept.
        // Otherwise both replace whatever was stored.
        if ((x == null) || (p == null)) {
            return false;
        } else {
            content = x;
            owner = p;
            return true;
        }
    }
    /**
     *  Indicates whether the clipboard is empty
     */
    @Override
    public boolean isValid() {
        try {
            if (content == null) {
                // True means nothing is stored; isAvailable and getParameters rely on this.
                return true;
            } else {
                return false;
            }
        }
        catch (ClipboardException ne) {
            return false;
        }
    }
    /**
     *  Indicates whether the clipboard content matches the parameter
     */
    @Override
    public boolean isAvailable (TransferType p) {
    
        if (isValid()) {
            return false;
        }

        if (p == null) {
            return false;
        }
        
        // This is a reference comparison, so an equal but distinct TransferType object is refused.
        if (p != owner) {
            return false;
        }
        return true;
    }
    /**
     * Retrieves the parameters to which the clipboard is available
     */
    @Override
    public TransferType[] getParameters() {
        try {
            // Returns an empty array when nothing is stored, otherwise an array holding only the
            // owner.
            TransferType[] p = new TransferType[0];
            if (isValid()) {
                return p;
            }
            p = new TransferType[] { owner };
            return p;
        }
        catch (ClipboardException ne) {
            return null;
        }
    }
}
