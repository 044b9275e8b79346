/*
 * Rounds a double to a number of fraction digits by formatting it with the default-locale
 * NumberFormat and parsing it back; the one-argument form uses four digits.
 */
package unnamed;

import java.text.NumberFormat;

public class NumberRounder {
	private static int DEFAULT_FRACTION_DIGITS = 4;

	public static double round(double d) {
	    	try {
	    		return round(d, DEFAULT_FRACTION_DIGITS);
	    	} catch (RoundingException r) {
	    	}
		return 0.0;
	} 

	public static double round(double d, int precision) {
		if (precision <= 0) {
			return d;    
		}
		double l = d;
	    	try {
			final NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(precision);
			// For example, 1.23456 with precision 4 formats as "1.2346" and parses to 1.2346; if
			// parsing fails, the input is returned unchanged.
			l = nf.parse(nf.format(d)).doubleValue();
	    	} catch (Exception e) {
	    	}
		return l;
	} 
}
