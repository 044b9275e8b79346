/*
 * Centered Swing label showing a position counter such as "Match 3/10"; the constructor makes it
 * visible.
 */
package unnamed;

import javax.swing.JLabel;

public class CountLabel
	extends JLabel
{
	private static final LogService.Log log = LogService.getInstance().getLogger(CountLabel.class);
	
	public CountLabel()
	{
		// make visible by default
		super.setVisible(true);
		super.setHorizontalAlignment(JLabel.CENTER);
	}
	
	public void setCountText(String text, int index, int size)
	{
		StringBuffer label = new StringBuffer("");
		
		// An empty prefix (per Utility.isEmpty) leaves the label blank instead of showing a bare
		// count.
		if (!Utility.isEmpty(text)) {
			label.append(text)
			.append(Integer.toString(index))
			.append("/").append(Integer.toString(size));
		}
		log.info(" Changing to text ");
		super.setText(label.toString());
	}
}
