/*
 * Base thread class that runs doWork and reports progress to its ProgressDialog. Subclasses call
 * update, setMaximum and setTitle from the worker thread; the values are stored in fields, and
 * Swing runnables queued with invokeLater copy them into the dialog's bar and labels. The dialog
 * field must be set before any of these runnables run, and closeRunnable disposes the dialog when
 * run ends.
 */
package unnamed;

import javax.swing.SwingUtilities;

public abstract class ProgressWorker extends Thread
{
  private int progress;
  private String message;
  private String title;
  public ProgressDialog dialog;
  private int maximum;
  
  public int getProgress()
  {
    return this.progress;
  }
  
  public String getTitle()
  {
    return this.title;
  }
  
  /**
   * Only stores the title; it reaches the title label at the next update call.
   */
  public void setTitle(String title) {
      try {
            this.title = title;
        } catch (WorkerException e) {   
            //Do nothing
        }
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  /**
   * Copies progress, message and title into the dialog on the event thread, using the field values
   * at the time it runs rather than at the time it was queued.
   */
  public Runnable updateRunnable = new Runnable()
  {
    public void run()
    {
        try {
            ProgressWorker.this.dialog.progressBar.
                            setValue(ProgressWorker.this.progress);
            ProgressWorker.this.dialog.statusLabel.
                            setText(ProgressWorker.this.message);
            ProgressWorker.this.dialog.titleLabel.
                            setText(ProgressWorker.this.title);
        } catch (WorkerException e) {
            //Do nothing
        }
    }
  };
  
  /**
   * Stores the values, queues the UI refresh and pauses the worker for 50 ms; any exception,
   * interruption included, is ignored.
   */
  public void update(int progress, String message)
  {
    this.progress = progress;
    this.message = message;
    try
    {
      SwingUtilities.invokeLater(this.updateRunnable);
      Thread.sleep(50L);
    }
    catch (Exception e) {}
  }
  
  public Runnable maxRunnable = new Runnable()
  {
    public void run()
    {
        try {
            ProgressWorker.this.dialog.progressBar.
                            setMaximum(ProgressWorker.this.maximum);
        } catch (WorkerException e) {
            //Do nothing
        }
    }
  };
  
  /**
   * Follows the same pattern as update, but for the progress bar's maximum.
   */
  public void setMaximum(int max)
  {
    this.maximum = max;
    try
    {
      SwingUtilities.invokeLater(this.maxRunnable);
      Thread.sleep(50L);
    }
    catch (Exception e) {}
  }
  
 
  /**
   * Sets the dialog window's own title directly, unlike setTitle, which feeds titleLabel.
   */
  public void setDialogTitle(String title) {
      try {
            this.dialog.setTitle(title);
      } catch (WorkerException e) {
        //Do nothing
      }
  }
  
  public Runnable closeRunnable = new Runnable()
  {
    public void run()
    {
        try {
            ProgressWorker.this.dialog.dispose();
        } catch (WorkerException e) {
            //Do nothing
        }
    }
  };
  
  /**
   * closeRunnable is queued once doWork ends, whether it returns or throws.
   */
  public void run()
  {
      try {
            doWork();
        } catch (WorkerException e) {
            //Do nothing
        } finally {
            SwingUtilities.invokeLater(this.closeRunnable);
        }
  }
  
  public abstract void doWork();
}
