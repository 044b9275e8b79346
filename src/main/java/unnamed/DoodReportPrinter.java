package unnamed;

import javax.swing.JTable;

/**
 * The print module for the day out of days report.
 */
public final class DoodReportPrinter
{
	/**
	 * Logger for this class.
	 */
	private static LogService.Log log = null;

	static
	{
		log = LogService.getInstance().getLogger(DoodReportPrinter.class);
	};

	/**
	 * Static methods only; no instances.
	 */
	private DoodReportPrinter() {}

	/**
	 * Shows a preview of the day out of days report.
	 *
	 * @param jobCode the job code to preview.
	 */
	public static void showPreview(String jobCode)
	{
		try
		{
			DoodCollector parser = new DoodCollector();
			DoodMatrix matrix = parser.collect(jobCode);

			// A null matrix means collection failed; the collector's message is logged instead.
			if (matrix == null)
				AppLogger2.logInfo(parser.getErrorMessage(), "Error");
			else
			{
				// With labels enabled, the schedule is built and processed before the table is
				// made.
				if (matrix.isLabelsEnabled())
				{
					matrix.buildSchedule();
					matrix.process();
				}
				PrintPreviewFrame.showPreview(new DoodReportRenderer((JTable) (new DoodTableBuilder()).visit(matrix)));
			}
		}
		catch (Throwable ex)
		{
			log.error("Caught exception while preparing DOOD preview.");
			Tracer.traceError("Caught exception while preparing DOOD preview.", null, null, ex);
		}
	}

	/**
	 * Prints the day out of days report.
	 *
	 * @param jobCode the job code to print.
	 */
	public static void showPrint(String jobCode)
	{
		try
		{
			DoodCollector parser = new DoodCollector();
			DoodMatrix matrix = parser.collect(jobCode);

			if (matrix == null)
				AppLogger2.logInfo(parser.getErrorMessage(), "Error");
			else
			{
				if (matrix.isLabelsEnabled())
				{
					matrix.buildSchedule();
					matrix.process();
				}
				PrintPreviewFrame.printDocument(new DoodReportRenderer((JTable) (new DoodTableBuilder()).visit(matrix)));
			}
		}
		catch (Throwable ex)
		{
			log.error("Caught exception while preparing DOOD print.");
			Tracer.traceError("Caught exception while preparing DOOD printing.", null, null, ex);
		}
	}
}
