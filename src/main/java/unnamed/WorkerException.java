package unnamed;

/**
 * Unchecked exception that ProgressWorker catches and ignores in its runnables, setters and run.
 */
public class WorkerException extends RuntimeException {
	
}
