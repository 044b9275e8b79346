/*
 * Keeps the application to one running instance per user home directory. acquireInstance first
 * checks for a leftover lock file and, if one exists, counts matching processes in the OS process
 * list. If another instance seems live, it forwards this launch's file argument over a local
 * socket and refuses to start. Otherwise it takes an exclusive file lock, opens a local server
 * socket on a free port, records that port in a properties file for later launches, and starts a
 * thread that hands each incoming connection to handleClientRequest. A shutdown hook releases the
 * lock, deletes both files and stops that thread.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * To run only one instance
 */

public class SingleInstanceManager {

	/**
	 * Formatted with the home directory and then the lock file name, for both the dialog and the
	 * log message.
	 */
	private static final String ALREADY_RUNNING_MESSAGE = "An instance appears to be already running, Please use that.\nIf you believe no instance is up and running,\nPlease delete the lock file located at =%s\\%s \nand relaunch the application. Terminating this instance.";

	private static final String PORT_KEY = "binding.port";

	private static final String PORT_FILE_NAME = "mmsPort.properties";

	private static final LogService.Log logger;

	/**
	 * Read once in the static block; the lock file and the port file both live directly in this
	 * directory.
	 */
	private static String userHomeDir;

	private static final String LOCK_FILE_NAME = "movie_magic_scheduling.lock";

	/**
	 * First comma-separated field of the line a second launch sends; the file name follows the
	 * comma.
	 */
	public static final String NEW_INSTANCE_COMMAND = "$$MMS_NewInstance$$";

	static {
		LogService.Log log = null;
		try {
			log = LogService.getInstance()
					.getLogger(SingleInstanceManager.class.getName());
			userHomeDir = System.getProperty("user.home");
		} catch (InstanceException e) {
		}
		logger = log;
	}

	public SingleInstanceManager() {

	}

	/**
	 * Blocks the caller until the dialog is dismissed, because invokeAndWait waits for the event
	 * thread. It must not be called from the event dispatch thread, where invokeAndWait throws an
	 * Error.
	 */
	public static void showWarning(final Component component,
			final String message) {
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					JOptionPane.showMessageDialog(component, message, "Warning!",
							JOptionPane.WARNING_MESSAGE);
				} catch (InstanceException e) {
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			logger.error("Exception occurred : ", e);
		}
	}

	/**
	 * Returns true when this process may run. Returns false when another instance appears live,
	 * holds the lock, or the lock file cannot be opened or locked; callers should stop on false.
	 */
	public static boolean acquireInstance(String[] args) {
		FileLock lock;
		FileChannel channel;
		boolean lockFilePresent;
		Properties props = new Properties();
		lockFilePresent = isLockFilePresent(userHomeDir);

		if (lockFilePresent) {
			// A lock file alone may be left over from a crash, so the process list decides. When
			// no other instance is found, that check also deletes the stale lock and port files.
			lockFilePresent = isOtherInstanceRunning();
		}

		File portFile = new File(userHomeDir, PORT_FILE_NAME);
		if (lockFilePresent) {
			// A missing or unreadable port file leaves props empty, so forwardToPreviousInstance
			// then sends nothing.
			try (FileInputStream fis = new FileInputStream(portFile)) {
				props.load(fis);
			} catch (IOException e) {
				logger.error(
						"Exception occured while loading port properties file: ",
						e);
			}
			// The dialog is modal, so the arguments are forwarded only after the user dismisses
			// it.
			showAlreadyRunningDialog();
			forwardToPreviousInstance(args, props);
			showLockedMessage(null);

			return false;
		}
		File lockFile = new File(userHomeDir, LOCK_FILE_NAME);
		// Scheduled for deletion at normal JVM exit even if the locking steps below fail.
		lockFile.deleteOnExit();
		try {
			RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
			channel = raf.getChannel();
			logger.info("Attempting to obtain lock to run application.");
			// tryLock returns null instead of blocking when another process holds the lock, which
			// guards the case the process check missed.
			lock = channel.tryLock();

			if (lock == null) {
				raf.close();
				showAlreadyRunningDialog();
				showLockedMessage(null);
				return false;
			} else {
				logger.info("Obtained lock. Launching Application.");
				try {
					logger.info("Finding free port to bind and launch application.");
					// Port 0 lets the OS pick a free port. The backlog is 10, and the socket binds
					// to the local host address, which is where sendToRunningInstance connects.
					ServerSocket serverSocket = new ServerSocket(0, 10,
							InetAddress.getLocalHost());
					int localPort = serverSocket.getLocalPort();
					props.setProperty(PORT_KEY, String.valueOf(localPort));
					logger.info(String.format(
							"Obtained free port : %d",
							Integer.valueOf(localPort)));
					// Shared with the shutdown hook so it can tell the accepting loop to stop
					// before closing the socket.
					final AtomicBoolean runningFlag = new AtomicBoolean(true);
					Thread acceptThread = new ConnectionAcceptor(runningFlag,
							serverSocket);
					acceptThread.start();
					Runtime.getRuntime()
							.addShutdownHook(
									new ShutdownHook(lock, lockFile, channel,
											portFile, serverSocket,
											runningFlag, acceptThread));
				} catch (IOException e) {
					// Launch still proceeds without a listener. props then holds no port, so the
					// file written below gives later launches nothing to forward to.
					logger.error(
							"Unable to obtain free port. Allowing the product to launch.",
							e);
				}
				// Written even when the socket failed; later launches read the port key from this
				// file.
				try (FileOutputStream fos = new FileOutputStream(portFile)) {
					props.store(fos, "Port used by MMS");
				} catch (Exception e) {
					logger.error("Could not port number properties", e);
				}
			}
		} catch (IOException e1) {
			showAlreadyRunningDialog();
			showLockedMessage(e1);
			return false;
		}
		// Scheduled only on success; the refusing paths return earlier and leave the port file,
		// which belongs to the running instance.
		portFile.deleteOnExit();

		return true;
	}

	/**
	 * Returns true if another instance appears to be running. It counts output lines naming this
	 * application's executable: from tasklist on Windows and from ps on macOS; other systems count
	 * zero. Example: two matching lines give a count of 2, meaning another instance besides this
	 * one. Any exception also yields true.
	 */
	private static boolean isOtherInstanceRunning() {

		try {
			String os = System.getProperty("os.name").toLowerCase();
			String command = "";

			String tasklistPath = "";

			String line = "";

			int totalInstances = 0;

			int otherInstance = 0;
			int instanceRunning = 0;
			BufferedReader input = null, error = null;
			if (os.startsWith("windows")) {
				// for windows system
				tasklistPath = System.getenv("windir")
						+ "\\system32\\tasklist.exe";
				Process process = Runtime.getRuntime().exec(tasklistPath);
				input = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				while ((line = input.readLine()) != null) {
					if (line.startsWith("MM Scheduling.exe")) {
						otherInstance++;
					}

				}

			} else if (os.startsWith("mac os")) {

				command = "ps -eaf ";
				String mmsAppPath = "Applications/Movie Magic/MM Scheduling/MM Scheduling.app/Contents/MacOS/MM Scheduling";
				Process process = Runtime.getRuntime().exec(command);
				input = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				while ((line = input.readLine()) != null) {
					if (line.contains(mmsAppPath)) {
						otherInstance++;
					}
				}
			}
			totalInstances = otherInstance;

			logger.info("Number of instances: " + totalInstances);
			// the running count includes this instance
			instanceRunning = (totalInstances >= 2) ? 1 : 0;
			// With fewer than two matches the lock is stale, so it and the port file are removed
			// before the caller creates fresh ones.
			if (instanceRunning != 1) {
				File lockTempFile = new File(userHomeDir, LOCK_FILE_NAME);
				File portFileTemp = new File(userHomeDir, PORT_FILE_NAME);
				lockTempFile.delete();
				portFileTemp.delete();
				if (input != null) {
					input.close();
				}
				return false;

			} else {
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs on its own thread per connection. It restores and shows the main window on the event
	 * thread for any message, even an empty one, then checks whether the first field equals
	 * NEW_INSTANCE_COMMAND. The socket is closed in every case.
	 */
	private static void handleClientRequest(Socket socket) {
		try (InputStream clientInputStream = socket.getInputStream();
				InputStreamReader streamReader = new InputStreamReader(
						clientInputStream);
				BufferedReader reader = new BufferedReader(streamReader);) {

			logger.info("Processing client request from second instance");

			// Only the first line is read; an empty stream gives null, which leaves lineArr null.
			String line = reader.readLine();

			String[] lineArr = line != null ? line.split(",") : null;

			SwingUtilities.invokeLater(() -> {
				SchedulerApp.getInstance().setState(Frame.NORMAL);
				SchedulerApp.getInstance().setVisible(true);
			});
			// A line with no comma, such as the command alone, splits into a single field and
			// stops here.
			if (lineArr == null || lineArr.length <= 1) {
				return;
			}

			if (NEW_INSTANCE_COMMAND.trim().equals(lineArr[0])) {
				// the requested file is not opened here
			} else {
				return;
			}
		} catch (IOException e) {
			logger.info("Exception occurred while processing the request from second instance");
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				logger.error("Exception occurred while closing socket.", e);
			}
		}
	}

	/**
	 * A missing, empty or non-numeric port value means nothing is sent, and nothing is logged.
	 */
	private static void forwardToPreviousInstance(String[] args, Properties props) {
		String value = props.getProperty(PORT_KEY);
		if ((value == null) || (value.isEmpty())) {
			return;
		}

		try {
			int port = Integer.parseInt(value);
			sendToRunningInstance(args, port);
		} catch (NumberFormatException numberFormatException) {
		}
	}

	private static void sendToRunningInstance(String[] args, int port) {
		logger.info("An instance already running. Sending selected file to first instance.");
		// Connects to the host's own address, the same address the first instance bound its server
		// socket to.
		try (Socket socket = new Socket(InetAddress.getLocalHost(), port)) {
			OutputStream outputStream = socket.getOutputStream();

			// Check for file is selected
			String fileName = "";
			// Example: if the fourth argument is " a.mms ", the line sent is NEW_INSTANCE_COMMAND,
			// then ",a.mms", then a newline. With no file argument an empty payload is written,
			// which the receiver reads as end of stream.
			if (hasFileArgument(args)) {
				fileName = NEW_INSTANCE_COMMAND + "," + args[3].trim() + "\n";
			}
			// send the selected file from launcher to already opened instance
			outputStream.write(fileName.getBytes());
			outputStream.close();
			socket.close();
		} catch (UnknownHostException e) {
			logger.error("ApplicationInstanceManager UnknownHostException 104",
					e);
		} catch (IOException e) {
			logger.error(
					"ApplicationInstanceManager SocketException: Permission denied 109",
					e);

			// The warning appears only when there was a file to hand over.
			if (hasFileArgument(args)) {
				showWarning(
						null,
						"An instance appears to be running already, please use 'File' menu in that to open any mms file.");
			}
		}
	}

	/**
	 * True only when a fourth argument exists and is non-blank after trimming; the other arguments
	 * are not inspected.
	 */
	private static boolean hasFileArgument(String[] args) {
		return args.length >= 4 && args[3].trim().length() > 0;
	}

	/**
	 * Logs the already-running message at info level, attaching the exception when one is given;
	 * no dialog is shown here.
	 */
	private static void showLockedMessage(Exception e1) {
		String message = String.format(ALREADY_RUNNING_MESSAGE,
				new Object[] { userHomeDir, LOCK_FILE_NAME });
		if (e1 != null) {
			logger.info(message, e1);
		} else {
			logger.info(message);
		}
	}

	private static void showAlreadyRunningDialog() {
		try {
			showWarning(
					null,
					String.format(ALREADY_RUNNING_MESSAGE, new Object[] {
							userHomeDir, LOCK_FILE_NAME }));
		} catch (InstanceException e) {
		}
	}

	/**
	 * Scans the directory listing for a regular file with the lock file's name, so a directory
	 * with that name does not count. A null home directory gives false.
	 */
	private static boolean isLockFilePresent(String homeDir) {
		try {
			if (homeDir == null) {
				return false;
			}
			File file = new File(homeDir);
			for (String fileList : file.list()) {
				File f = new File(file, fileList);
				if (f.isFile()) {
					if (fileList.equals(LOCK_FILE_NAME)) {
						return true;
					}
				}
			}
			return false;
		} catch (InstanceException e) {
			return false;
		}
	}

	public static LogService.Log getLogger() {
		return logger;
	}

	/**
	 * Called by the per-connection worker threads that the accepting thread starts.
	 */
	public static void processConnection(Socket socket) {
		handleClientRequest(socket);

	}

	/**
	 * Registered once per successful acquireInstance and run when the JVM shuts down.
	 */
	private static final class ShutdownHook extends Thread {

		private final FileLock lock;
		private final File lockFile;
		private final FileChannel channel;
		private final File portFile;
		private final ServerSocket serverSocket;
		private final AtomicBoolean running;
		private final Thread acceptThread;

		public ShutdownHook(FileLock lock, File lockFile,
				FileChannel channel, File portFile,
				ServerSocket serverSocket, AtomicBoolean running,
				Thread thread) {
			super("MMX ShutDownHook");
			this.lock = lock;
			this.lockFile = lockFile;
			this.channel = channel;
			this.portFile = portFile;
			this.serverSocket = serverSocket;
			this.running = running;
			this.acceptThread = thread;
		}

		public void run() {
			try {
				// The lock and channel are released before the files are deleted. An IOException
				// at any step skips the remaining steps, including closing the server socket.
				lock.release();
				channel.close();
				lockFile.delete();
				portFile.delete();
				SingleInstanceManager.getLogger().info(
						"Executing clean-up on vm shutdown");
				// The flag is cleared before closing because closing makes the blocked accept()
				// throw; the loop then sees false and exits instead of retrying.
				if (serverSocket != null) {
					running.set(false);
					acceptThread.interrupt();
					serverSocket.close();
				}
			} catch (IOException e) {
				SingleInstanceManager.getLogger().error(
						"Exception occurred while clean-up on shutdown", e);
			}

		}
	}

	private static final class ConnectionAcceptor extends Thread {
		private final AtomicBoolean running;
		private final ServerSocket serverSocket;

		private ConnectionAcceptor(final AtomicBoolean running,
				final ServerSocket serverSocket) {
			super("Connection Accepting Thread");
			this.running = running;
			this.serverSocket = serverSocket;

		}

		/**
		 * Each accepted socket gets its own thread, so one slow client does not hold up further
		 * connections. Accept failures are logged, and the loop retries while the flag stays true.
		 */
		public void run() {
			while (running.get()) {
				try {
					final Socket socket = serverSocket.accept();
					SingleInstanceManager.getLogger().info(
							"Received connection from other instance");
					(new Thread(() -> processConnection(socket),
							"MMX Send File Thread")).start();
				} catch (IOException localIOException) {
					SingleInstanceManager
							.getLogger()
							.info("Exception occurred while processing message from other instance. Ignore.");
				}
			}
		}
	}
}
