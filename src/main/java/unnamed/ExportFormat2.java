/*
 * Keeps a fixed registry of export formats. The static block builds four instances, and each
 * constructor appends itself to the shared formats list, so getAll returns them in registration
 * order. Each format holds a display name, shown by toString, a file extension, schedule and
 * budget flags, and an exporter class. createExporter creates that class reflectively, through its
 * no-argument constructor, when an export starts.
 */
package unnamed;

import com.ixsanor.scheduler.Export.ExportEPS.EPS44Export;
import com.ixsanor.scheduler.Export.ExportEPS.MMS50Export;
import com.ixsanor.scheduler.Export.ExportMMS37.MMS37Export;
import com.ixsanor.scheduler.Export.MMBLibraryExport;

import java.util.ArrayList;

/**
 * File formats supported by the exporter.
 */
public class ExportFormat2 {

	/**
	 * The constructor fills this list, and getAll hands out this same list rather than a copy.
	 */
	private static ArrayList formats = null;


	final private String name;
	final private String extension;
	private Class exporterClass;
	private boolean scheduleFormat;
	private boolean budgetFormat;


	static {
		// If one registration throws FormatInitException, the later ones are skipped, and getAll
		// returns only the formats added before it.
		try {
			// This must be assigned before any constructor runs, because each constructor adds to
			// it.
			formats = new ArrayList();

			new ExportFormat2("MM Scheduling 5.3",			"msd",	true,	false,	MMS50Export.class);
			new ExportFormat2("EP Scheduling 4.4",			"epsd",		true,	false,	EPS44Export.class);
			new ExportFormat2("Movie Magic Scheduling 3.7",	"mms",		true,	false,	MMS37Export.class);
			new ExportFormat2("Movie Magic Budgeting 7.0 or higher",	"mbl",	false,	true,	MMBLibraryExport.class);
		} catch (FormatInitException e) {}
	}


	private ExportFormat2(String name, String extension, boolean scheduleFormat, boolean budgetFormat, Class<? extends Exporter> exporterClass) {
		this.name = name;
		this.extension = extension;
		this.exporterClass = exporterClass;
		this.scheduleFormat = scheduleFormat;
		this.budgetFormat = budgetFormat;

		formats.add(this);
	}


	@Override
	public String toString() {
		return this.name;
	}


	public static ArrayList getAll() {
		return formats;
	}


	public String getExtension() {
		return this.extension;
	}


	/**
	 * The exporter class needs an accessible no-argument constructor. If that constructor throws
	 * FormatInitException, the exception passes through newInstance, and the method returns null.
	 */
	public Exporter createExporter() throws InstantiationException, IllegalAccessException {
		try {
			return (Exporter) exporterClass.newInstance();
		} catch (FormatInitException fme) {
			return null;
		}
	}


	public boolean isScheduleFormat() {
		return scheduleFormat;
	}


	public boolean isBudgetFormat() {
		return budgetFormat;
	}
}
