/*
 * Keeps rolling backups of one file in a chosen directory, named <base>_Backup_<n><ext> with n
 * from 1 to 10. backupTo probes these slots in order and takes the first free one. When all ten
 * exist, it deletes the least recently modified one and reuses its name. It then moves the file
 * there by renaming it, or falls back to a byte copy that leaves the original in place and carries
 * over its modification time. The logging helpers trace failures and set errorOccurred, which
 * makes later successful backups on the same instance trace a success line as well.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class FileBackup {
    private static final int MAX_BACKUPS = 10;
    private static final String BACKUP_SUFFIX = "_Backup_";
    private File originalFile;
    private String baseName;
    private String extension;
    /**
     * Set by logError and logMessage, but not by a direct call to logExceptionDetails. Once it is
     * true, each later successful backup is traced.
     */
    private boolean errorOccurred;
    private static final char FIRST_LETTER = 65;
    private static final char LAST_LETTER = 90;

    public FileBackup(File file) {
        this.originalFile = file;
        this.baseName = file.getName();
        this.extension = "";
        // Splits the name at the last '.'. "report.v2.txt" gives baseName "report.v2" and
        // extension ".txt", "README" keeps the whole name with an empty extension, and ".profile"
        // gives an empty baseName.
        int dotIndex = this.baseName.lastIndexOf(46);
        if(dotIndex >= 0) {
            this.extension = this.baseName.substring(dotIndex);
            this.baseName = this.baseName.substring(0, dotIndex);
        }

    }

    /**
     * Returns false for a null directory, when the oldest slot can't be deleted, or when both
     * rename and copy fail.
     */
    public boolean backupTo(File directory) {
        if(directory != null) {
            String prefix = this.baseName + "_Backup_";
            HashMap<File, Long> modificationTimes = new HashMap<>();
            int index = 1;
            File backupFile;

            while(true) {
                // Slots are probed as 1, 2, 3 and so on. With _Backup_1 to _Backup_4 present, slot
                // 5 is used. A gap is filled first: if only slot 3 is missing, slot 3 is taken.
                backupFile = new File(directory, prefix + index + this.extension);
                if(!backupFile.exists()) {
                    break;
                }

                // The modification time of each existing slot is recorded. When the map holds 10
                // entries, slots 1 to 10 are all taken and probing stops.
                modificationTimes.put(backupFile, new Long(backupFile.lastModified()));
                if(modificationTimes.size() < 10) {
                    index++;
                    continue;
                }

                // All backup slots are taken: reuse the oldest one
                long oldest = Long.MAX_VALUE;
                // Chooses the entry with the smallest lastModified. With equal times the first
                // entry met wins, and HashMap iteration order is unspecified.
                for(Map.Entry<File, Long> entry : modificationTimes.entrySet()) {
                    long modified = entry.getValue();
                    if(modified < oldest) {
                        backupFile = entry.getKey();
                        oldest = modified;
                    }
                }

                try {
                    // A failed delete clears backupFile, so no backup is attempted and the method
                    // returns false.
                    if(!backupFile.delete()) {
                        this.logMessage("Can\'t delete \"" + backupFile + "\"");
                        backupFile = null;
                    }
                } catch (Exception e) {
                    this.logError("Can\'t delete \"" + backupFile + "\"", e);
                    backupFile = null;
                }
                break;
            }

            if(backupFile != null) {
                // A successful rename moves the original away, so it no longer exists under its
                // old name. The copy fallback leaves the original where it was.
                if(this.originalFile.renameTo(backupFile)) {
                    if(this.errorOccurred) {
                        Tracer.trace("Successfully renamed \"" + this.originalFile + "\" to backup file \"" + backupFile + "\".");
                    }
                    return true;
                }

                if(this.copyTo(backupFile)) {
                    if(this.errorOccurred) {
                        Tracer.trace("Successfully copied \"" + this.originalFile + "\" to backup file \"" + backupFile + "\".");
                    }
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Renames the original to target and returns true on success. Any failure or exception is
     * logged and gives false.
     */
    private final boolean tryRename(File target) {
        try {
            if(this.originalFile.renameTo(target)) {
                return true;
            }

            this.logMessage("Can\'t rename \"" + this.originalFile + "\" to \"" + target + "\"");
        } catch (Exception e) {
            this.logError("Can\'t rename \"" + this.originalFile + "\" to \"" + target + "\"", e);
        }

        return false;
    }

    private final boolean copyTo(File target) {
        try {
            // createNewFile returns false when target already exists, so an existing file is never
            // overwritten, and nothing is logged in that case.
            boolean created = target.createNewFile();
            if(!created) {
                return false;
            }

            byte[] buffer = null;
            // The buffer starts at 2^20 = 1,048,576 bytes. Each OutOfMemoryError halves it
            // (524,288, then 262,144, and so on) down to 1, after which 1 / 2 = 0 ends the loop
            // with buffer still null.
            int bufferSize = (int)Math.pow(2.0D, 20.0D);

            // Halve the buffer until the allocation succeeds
            while(bufferSize > 0) {
                try {
                    buffer = new byte[bufferSize];
                    break;
                } catch (OutOfMemoryError e) {
                    bufferSize /= 2;
                }
            }

            if(buffer == null) {
                try {
                    this.logMessage("Can\'t allocate file-backup buffer");
                    return false;
                } catch (OutOfMemoryError e) {
                    return false;
                }
            }

            try {
                FileInputStream input = new FileInputStream(this.originalFile);

                boolean copied;
                try {
                    FileOutputStream output = new FileOutputStream(target);

                    try {
                        int read;
                        // read returns -1 only at end of file. A read of 0 bytes writes nothing,
                        // and the loop continues.
                        while((read = input.read(buffer)) >= 0) {
                            output.write(buffer, 0, read);
                        }

                        copied = true;
                    } finally {
                        output.close();

                        try {
                            // Copying the timestamp gives the backup the same age as its source,
                            // and backupTo relies on that age to pick which slot to reuse. A
                            // failure here is traced but does not fail the copy.
                            if(!target.setLastModified(this.originalFile.lastModified())) {
                                Tracer.trace("Can\'t set modification time of backup file \"" + target + "\".");
                            }
                        } catch (Exception e) {
                            this.logExceptionDetails("Can\'t set modification time of backup file \"" + target + "\"", e);
                        }

                    }
                } catch (Throwable e) {
                    // The input is closed before rethrowing. An Exception is then caught by the
                    // outer handler, which logs it and deletes the partial target, while an Error
                    // passes out of copyTo.
                    try {
                        input.close();
                    } catch (Exception closeError) {
                        this.logError("Couldn\'t close input file \"" + this.originalFile + "\"", closeError);
                    }

                    throw e;
                }

                try {
                    input.close();
                    return copied;
                } catch (Exception e) {
                    this.logError("Couldn\'t close input file \"" + this.originalFile + "\"", e);
                    // The copy itself has finished, so a failure to close the input still counts
                    // as success.
                    return true;
                }
            } catch (Exception e) {
                this.logError("Can\'t copy \"" + this.originalFile + "\" to \"" + target + "\"", e);
                // Removes the partial backup; the result of delete is not checked.
                target.delete();
                return false;
            }
        } catch (Exception e) {
            // Reached when createNewFile itself throws, for example an IOException when the
            // directory does not exist.
            this.logError("Can\'t create backup file \"" + target + "\"", e);
            return false;
        }
    }

    /**
     * Traces the message with the exception details and marks errorOccurred. A
     * BackupRuntimeException raised while logging is ignored.
     */
    private final void logError(String message, Throwable error) {
        try {
            this.logExceptionDetails(message, error);
            this.errorOccurred = true;
        } catch (BackupRuntimeException e) {
            ;
        }

    }

    private final void logMessage(String message) {
        try {
            Tracer.trace(message + ".");
            this.errorOccurred = true;
        } catch (BackupRuntimeException e) {
            ;
        }

    }

    /**
     * Produces a line such as: Can't rename "a" to "b" - java.io.IOException, "denied". It does
     * not change errorOccurred.
     */
    private final void logExceptionDetails(String message, Throwable error) {
        try {
            Tracer.trace(message + " - " + error.getClass().getName() + ", \"" + error.getMessage() + "\".");
        } catch (BackupRuntimeException e) {
            ;
        }

    }
}
