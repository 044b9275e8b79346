/*
 * Label with centred text, framed by a ShadedBevelBorder built with argument 0.
 */
package unnamed;

import javax.swing.JLabel;

public class BorderedLabel extends JLabel {
	public BorderedLabel(String text) {
    super(text);

    setHorizontalAlignment(JLabel.CENTER);
    setBorder(new ShadedBevelBorder(0));
	}
} // end of BorderedLabel
