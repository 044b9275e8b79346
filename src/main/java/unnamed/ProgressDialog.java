/*
 * Modal dialog that shows a title, a status line and a progress bar for a ProgressWorker. The
 * constructor links the worker to this dialog, starts the worker thread and then shows the dialog,
 * which as a modal window keeps the constructor waiting until the worker disposes it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

public class ProgressDialog extends BaseDialog
{
  public boolean sized = false;
  public JProgressBar progressBar = new JProgressBar();
  public JLabel statusLabel = new JLabel();
  public JLabel titleLabel = new JLabel();
  private ProgressWorker worker;
  
  public ProgressDialog(ProgressWorker worker)
  {
    this.worker = worker;
    // Must be set before start(), since the worker's runnables reach the labels and bar through
    // this field.
    this.worker.dialog = this;
    setResizable(false);
    setModal(true);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // With a null layout, each child is placed by the fixed setBounds values below.
    getContentPane().setLayout(null);
    setSize(550, 95);
    setVisible(false);
    progressBar.setStringPainted(true);
    getContentPane().add(progressBar);
    progressBar.setBounds(14, 56, 500, 22);
    getContentPane().add(statusLabel);
    statusLabel.setBounds(14, 25, 500, 21);
    getContentPane().add(titleLabel);
    titleLabel.setBounds(14, 2, 500, 21);
    this.worker.start();
    this.setVisible(true);
  }
  
  /**
   * The fixed location is then replaced by DisplayUtils.centerComponent, which runs whether the
   * dialog is being shown or hidden.
   */
  public void setVisible(boolean visible)
  {
    if (visible)
      setLocation(50, 50);
    
    DisplayUtils.centerComponent(this);
    super.setVisible(visible);
  }
  
  /**
   * The size is read before the native peer exists, then grown once by the window insets so that
   * the set size applies inside the borders; the sized flag stops later addNotify calls from
   * growing it again.
   */
  public void addNotify()
  {
      ProgressDialog layoutSize;
      try {
          layoutSize = this;
          Dimension dim = layoutSize.getSize();
          super.addNotify();
          
          if (this.sized) {
              return;
          }
          this.sized = true;
          Insets insets = layoutSize.getInsets();
          layoutSize.setSize(insets.left + insets.right + dim.width, 
                             insets.top + insets.bottom + dim.height);
    
      } catch (DialogException e) {
          //Do nothing
      }
      
  }
}
