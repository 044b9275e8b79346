/*
 * Compares, rounds and formats numbers through static methods that share no state. Comparisons
 * round both values half-up to a scale with BigDecimal before comparing. The formatters build
 * DecimalFormat patterns and lay the text out to a width, either with leading spaces or through
 * TextUtils.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
*
* \brief	<TT>MathUtils</TT> provides comparison, formatting and rounding helpers for numbers.
*/
public final class MathUtils
	{
		public static final String libraryName = "EPMath";
		public static final String versionNumber = "1.01";

		/**
		* Provides version controlling tag.
		*/
		public static final String versionString = "@(#) " + libraryName + " ver[" + versionNumber + "]";

		private MathUtils()
		{
		}


		public static boolean isEqual3(double value1, double value2, int places)
		{
			boolean sameValue = false;

			try
			{
				BigDecimal firstValue = new BigDecimal(value1);
				BigDecimal secondValue = new BigDecimal(value2);

				// Example: isEqual3(1.011, 1.01, 2) rounds both values to 1.01 and returns true.
				// With 3 places, 1.011 against 1.010 gives false. At 2 places, 1.019 rounds to
				// 1.02 and differs from 1.01.
				firstValue = firstValue.setScale(places, BigDecimal.ROUND_HALF_UP);
				secondValue = secondValue.setScale(places, BigDecimal.ROUND_HALF_UP);

				int compareValue = firstValue.compareTo(secondValue);
			
				sameValue = (0 == compareValue);
			}
			catch(MathException e)
			{
				sameValue = false;
			}

			return (sameValue);
		}


		public static boolean isEqual2(float value1, float value2, int places)
		{
			boolean sameValue = false;

			try
			{
				// The float arguments widen to double, so each BigDecimal holds the float's exact
				// binary value; rounding to places removes the gap from the decimal literal.
				BigDecimal firstValue = new BigDecimal(value1);
				BigDecimal secondValue = new BigDecimal(value2);

				firstValue = firstValue.setScale(places, BigDecimal.ROUND_HALF_UP);
				secondValue = secondValue.setScale(places, BigDecimal.ROUND_HALF_UP);

				int compareValue = firstValue.compareTo(secondValue);
			
				sameValue = (0 == compareValue);
			}
			catch(MathException e)
			{
				sameValue = false;
			}

			return (sameValue);
		}


		public static String formatNumber(String pattern, double value)
		{
			int i=0;
			int signpos;
			int totlen; 
			

			String frontpart;

			StringBuffer mypattern = new StringBuffer();
			StringBuffer myvalue = new StringBuffer();

			int formatterindex;

			// Without a semicolon, the pattern is used as given and signpos below is -1, so no
			// padding happens. With one, only the part before the semicolon is kept and rebuilt
			// with explicit signs. A minus right after the semicolon puts the signs in front;
			// anything else puts them after the number.
			if((formatterindex = pattern.indexOf(";")) < 0 )
				{
					mypattern.append(pattern);
					totlen = pattern.length();
				}
			else if(pattern.indexOf("-") == (formatterindex + 1))
				{
					frontpart = pattern.substring(0, formatterindex).trim();
					mypattern.append("+" + frontpart + ";-" + frontpart);
				}
			else{
					frontpart = pattern.substring(0, formatterindex).trim();
					mypattern.append(frontpart + "+;" + frontpart + "-");
				}

			myvalue.append(new DecimalFormat(mypattern.toString()).format(value));

			// Example: "#,##0.00;-" becomes "+#,##0.00;-#,##0.00", so signpos is 9. The value 5
			// formats as "+5.00", the plus turns into a space, and the loop pads " 5.00" to "
			// 5.00".
			signpos = mypattern.toString().indexOf(";");

			if(value >= 0.0)
				{
					i = myvalue.toString().indexOf("+");
					if(i >= 0)
						{
							myvalue.setCharAt(i, ' ');
						}
				}

			while(myvalue.length() < signpos)
				{
					myvalue.insert(0, " ");
				}
				
			return (myvalue.toString());
		}


		public static String formatNumber(String pattern, long value)
		{
			String formattednumbervalue = null;

			try
			{
				formattednumbervalue = formatNumber(pattern, (double) value);
			}
			catch(MathException e)
			{
				formattednumbervalue = null;
			}

			return (formattednumbervalue);
		}


		public static String formatWithGrouping(double value, int width, int places, boolean showZero)
		{
			String decimalnum = "";

			try
			{
				if((value == 0.0) && !showZero)
					{
						return (TextUtils.fill(width, ' '));
					}

				// The number is formatted from its absolute value and the sign follows it, with a
				// space for non-negatives; -1234.5 with 2 places gives "1,234.50-".
				int sign = value < 0.0 ? 1 : 0;

				DecimalFormat nf = new DecimalFormat("#,###");

				// With zero minimum integer digits and 1 place, 0.5 prints as ".5".
				nf.setMinimumIntegerDigits(0);
				nf.setMinimumFractionDigits(places);

				decimalnum = nf.format(Math.abs(value)) + (sign != 0 ? "-" : " ");

				return (TextUtils.right((TextUtils.fill(width, ' ') + decimalnum), width));
			}
			catch(MathException ex)
			{
				decimalnum = null;
			}

			return (decimalnum);
		}


		public static String formatDecimal(double value, int width, int places, boolean showZero)
		{
			String decimalnum = "";

			if((value == 0.0) && !showZero)
				{
					return (TextUtils.fill(width, ' '));
				}

			int sign = value < 0.0 ? 1 : 0;

			DecimalFormat nf = new DecimalFormat("####0");

			nf.setMinimumIntegerDigits(1);
			// Unlike formatWithGrouping, the minus goes in front and one integer digit is kept:
			// -0.5 with 2 places gives "-0.50".
			nf.setMinimumFractionDigits(places);

			decimalnum = ((sign != 0 ? "-" : "") + nf.format(Math.abs(value)));

			return (TextUtils.right((TextUtils.fill(width, ' ') + decimalnum), width));
		}


		public static double round(double f, int places)
		{
			double rf = 0.0;

			try
			{
				double pf = Math.pow(10.0, places);
				// Math.round gives a long that is divided back by the scale: round(3.14159, 2)
				// gives 314 / 100 = 3.14. Halves round upward, so -0.125 becomes -12 / 100 =
				// -0.12.
				rf = Math.round(f * pf) / pf;
			}
			catch(MathException e)
			{
			}

			return (rf);
		}


		public static void runSelfTest(String[] args)
		{
			try
			{
				System.out.println("double - isEqual(1.01, 1.01, 2)=" + isEqual3(1.01, 1.01, 2));
				System.out.println("double - isEqual(1.011, 1.01, 2)=" + isEqual3(1.011, 1.01, 2));
				System.out.println("double - isEqual(1.019, 1.01, 2)=" + isEqual3(1.019, 1.01, 2));
				System.out.println("double - isEqual(1.011, 1.01, 3)=" + isEqual3(1.011, 1.01, 3));
				System.out.println("double - isEqual(1.019, 1.01, 3)=" + isEqual3(1.019, 1.01, 3));

				System.out.println("float - isEqual(1.01, 1.01, 2)=" + isEqual2(1.01F, 1.01F, 2));
				System.out.println("float - isEqual(1.011, 1.01, 2)=" + isEqual2(1.011F, 1.01F, 2));
				System.out.println("float - isEqual(1.011, 1.01, 3)=" + isEqual2(1.011F, 1.01F, 3));
			}
			catch(MathException e)
			{
			}
		}
	}
