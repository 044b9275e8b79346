package unnamed;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The date formats the settings hand out are built from the locale's styles, field by field, and
 * turn back into the equivalent SimpleDateFormat.
 */
public class DateFormatBuilderTest {
	private static final Date SAMPLE = new GregorianCalendar(2024, 2, 5, 0, 7, 9).getTime();

	@Test
	public void eachStyleFormatsAsTheLocaleDoes() {
		for (int style : new int[] {DateFormat.SHORT, DateFormat.MEDIUM, DateFormat.LONG, DateFormat.FULL}) {
			DateFormatBuilder builder = DateFormatBuilder.forDateTimeStyle(style, style, Locale.US);
			DateFormat expected = DateFormat.getDateTimeInstance(style, style, Locale.US);

			assertEquals(expected.format(SAMPLE), builder.format(SAMPLE));
			assertEquals(expected.format(SAMPLE), builder.toSimpleDateFormat().format(SAMPLE));
		}
	}

	@Test
	public void literalTextIsQuotedInThePattern() {
		DateFormatBuilder builder = DateFormatBuilder.forDateStyle(DateFormat.SHORT, Locale.US);

		// Midnight shows as 12 with the h letter; the separators come back quoted.
		assertEquals("M'/'d'/'yy", ((SimpleDateFormat) builder.toSimpleDateFormat()).toPattern());
		assertEquals("12:07 AM", DateFormatBuilder.forTimeStyle(DateFormat.SHORT, Locale.US).format(SAMPLE));
	}
}
