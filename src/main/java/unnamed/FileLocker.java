/*
 * Opens a file through RandomAccessFile and holds a lock over its whole range, keeping the file,
 * channel, lock and path in fields until unlockFile releases them. lockFile always calls
 * unlockFile first, so one instance holds at most one file at a time.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLocker {
	private RandomAccessFile file = null;
	private FileLock fileLock = null;
	private FileChannel fileChannel = null;
	private String lockedPath = null;

	/**
	 * Returns null when a LockException escapes lockFile. Otherwise it returns lockFile's result,
	 * which is also null when the lock is refused.
	 */
	public FileChannel openChannel(String baseDir, String file) throws SeverityException, FileNotFoundException {
		FileChannel channel = null;
		try {
			channel = lockFile(Utility.joinPath(baseDir, file));
		} catch (LockException lockException) {
			channel = null;
		}
		return channel;
	}

	public FileChannel lockFile(String fileName) throws SeverityException, FileNotFoundException {
		try {
			if (unlockFile()) {
				File f = new File(fileName);
				// A read-only file gets a shared lock, because an exclusive lock on a channel
				// opened in mode r throws NonWritableChannelException.
				String accessMode = (f.canWrite()) ? "rw" : "r";
				this.file = new RandomAccessFile(fileName, accessMode);
				this.fileChannel = this.file.getChannel();
				this.fileLock = this.fileChannel.tryLock(0L, Long.MAX_VALUE, (!f.canWrite()));
				// A null lock means another process holds an overlapping lock. Everything is then
				// closed, and the cleared channel field makes the method return null.
				if (null == this.fileLock) {
					this.lockedPath = null;
					unlockFile();
					LogHelper.log("FILE_LOCKED", Messages.packArgs1((Object) fileName));
				} else {
					this.lockedPath = fileName;
				}
			}
		} catch (SeverityException ag_ex) {
			throw ag_ex;
		} catch (FileNotFoundException fnf_ex) {
			throw fnf_ex;
		} catch (Throwable th) {
			// Any other failure closes whatever was opened and logs the path together with the
			// message, returning null instead of throwing.
			this.lockedPath = null;
			unlockFile();
			LogHelper.log("FILE_LOCKED", Messages
					.packArgs1((Object) (fileName + "<" + th.getLocalizedMessage() + ">")));
		}
		return this.fileChannel;
	}

	/**
	 * Releases the lock, then closes the channel, then closes the file. Fields are cleared even
	 * when a step throws, and false is returned only in that case.
	 */
	public boolean unlockFile() {
		boolean ok = false;
		try {
			if (null != this.fileLock) {
				this.fileLock.release();
			}
			if (null != this.fileChannel) {
				this.fileChannel.close();
			}
			if (null != this.file) {
				this.file.close();
			}
			ok = true;
		} catch (Exception otherEx) {
			ok = false;
			Tracer.trace("Error unlocking file:" + this.lockedPath + otherEx.getLocalizedMessage());
		}
		this.file = null;
		this.fileLock = null;
		this.fileChannel = null;
		this.lockedPath = null;
		return ok;
	}

	public RandomAccessFile getFile() {
		return this.file;
	}

	public FileLock getFileLock() {
		return this.fileLock;
	}

	public FileChannel getFileChannel() {
		return this.fileChannel;
	}

	public String getLockedPath() {
		return this.lockedPath;
	}
}
