/*
 * Pushes a project's production details and scheduler settings to native setters for a parameter
 * export. export runs the steps in a fixed order: it encodes and sends the production info fields,
 * loads three schedule tables from MmsTextEncoder, then sets the strip layout index, report
 * layout, auto-save interval and the go-to-next-sheet flag. A loader that reports no data stops
 * the export with false. Helper methods catch their own ExportException, but other exceptions
 * reach export, which logs them and returns false.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import unnamed.AppSettings;
import unnamed.ExportContext;
import unnamed.ExportException;
import unnamed.ExportFormat;
import unnamed.LogService;
import unnamed.MmsTextEncoder;
import unnamed.ProductionInfoModel;
import unnamed.StripLayout;
import unnamed.Tracer;

public class ParameterExport implements ExportFormat {

    /**
     * Stays null if getLogger throws in the static block, so each use checks for null first.
     */
    private static LogService.Log log;

    /**
     * Exclusive upper bound for the strip layout index sent by applyStripLayout. The static block
     * sets it to 8.
     */
    private static int stripLimit;

    /**
     * getExtension returns this label.
     */
    private String productionInfo = "Production Info";

    static {
        try {
            // If getLogger throws, the catch skips the next line as well, so log stays null and
            // stripLimit stays 0. applyStripLayout then always sends 0.
            log = LogService.getInstance().getLogger(ParameterExport.class);
            stripLimit = 8;
        } catch (ExportException ice) {
        }
    }

    @Override
    public boolean export(ExportContext context) {
        try {
            // exportProductionInfo swallows its own ExportException, so the export goes on even
            // when some fields were not sent.
            exportProductionInfo(context);
            // Each loader returns false on a count of zero or less, or on ExportException. The
            // export then returns false without logging and skips the layout and settings steps.
            if (!loadStringPool()) return false;
            if (!loadStringPoolOffsets()) return false;
            if (!loadFontOffsets()) return false;
            // applyStripLayout has no catch of its own, so anything it throws lands in the catch
            // below. The other three steps swallow ExportException.
            applyStripLayout(context);
            resetReportLayout(context);
            applyAutoSave();
            applyGotoNextSheet(context);
            if (log != null) log.info(" Parameter export successful");
        } catch (Exception ex) {
            // The exception is appended through its toString.
            if (log != null) log.error("Error in Parameter Export" + ex);
            Tracer.trace("Error in Parameter Export");
            return false;
        }
        return true;
    }

    private final boolean loadStringPool() {
        try {
            // The array and its count come from separate calls. The count, not the array's length,
            // is what gets passed on.
            byte[] stringPool = MmsTextEncoder.getScheduleBytes();
            int stringPoolLength = MmsTextEncoder.getScheduleCount();
            if (stringPoolLength <= 0) return false;
            setStringPool(stringPool, stringPoolLength);
        } catch (ExportException ex) {
            return false;
        }
        return true;
    }

    private final boolean loadStringPoolOffsets() {
        try {
            // Same pattern as loadStringPool, but for an int table. A non-positive piaLength
            // rejects it.
            int[] stringPoolOffsets = MmsTextEncoder.getScheduleValues();
            int piaLength = MmsTextEncoder.getScheduleLength();
            if (piaLength <= 0) return false;
            setStringPoolOffsets(stringPoolOffsets, piaLength);
        } catch (ExportException ex) {
            return false;
        }
        return true;
    }

    private final boolean loadFontOffsets() {
        try {
            // Same pattern again for a short table, checked against piaTotal.
            short[] fontOffsets = MmsTextEncoder.getScheduleShorts();
            int piaTotal = MmsTextEncoder.getScheduleTotal();
            if (piaTotal <= 0) return false;
            setFontOffsets(fontOffsets, piaTotal);
        } catch (ExportException ex) {
            return false;
        }
        return true;
    }

    /**
     * Passes each production info field to the native exporter as encoded bytes.
     */
    private final void exportProductionInfo(ExportContext context) {
        try {
            // A single try covers every field. An ExportException on one field skips all the later
            // fields, while the fields already sent stay set.
            ProductionInfoModel pict = context.getProject().getSchedulerProdInfoViewModel();
            byte[] pictureTitle = MmsTextEncoder.encodeLatin(pict.getPictureTitle());
            setPictureTitle(pictureTitle, pictureTitle.length);
            byte[] productionNumber = MmsTextEncoder.encodeLatin(pict.getProdNo());
            setProductionNumber(productionNumber, productionNumber.length);
            byte[] productionCompany = MmsTextEncoder.encodeLatin(pict.getCompany());
            setProductionCompany(productionCompany, productionCompany.length);
            byte[] productionDirector = MmsTextEncoder.encodeLatin(pict.getDirector());
            setDirector(productionDirector, productionDirector.length);
            byte[] productionProducer = MmsTextEncoder.encodeLatin(pict.getProducer());
            setProducer(productionProducer, productionProducer.length);
            byte[] upm = MmsTextEncoder.encodeLatin(pict.getUpm());
            setUpm(upm, upm.length);
            byte[] asstDirector = MmsTextEncoder.encodeLatin(pict.getAsstDirector());
            setAsstDirector(asstDirector, asstDirector.length);
            byte[] artDirector = MmsTextEncoder.encodeLatin(pict.getArtDirector());
            setArtDirector(artDirector, artDirector.length);
            byte[] setDresser = MmsTextEncoder.encodeLatin(pict.getSetDresser());
            setSetDresser(setDresser, setDresser.length);
            byte[] scriptDated = MmsTextEncoder.encodeLatin(pict.getScriptDated());
            setScriptDated(scriptDated, scriptDated.length);
            // The prepared-by value goes to the breakdown-by setter.
            byte[] prepBy = MmsTextEncoder.encodeLatin(pict.getPreparedBy());
            setBreakdownBy(prepBy, prepBy.length);
            byte[] timing = MmsTextEncoder.encodeLatin(pict.getTiming());
            setTiming(timing, timing.length);
            byte[] episodeNo = MmsTextEncoder.encodeLatin(pict.getEpisodeNo());
            setEpisodeNumber(episodeNo, episodeNo.length);
            byte[] misc1 = MmsTextEncoder.encodeLatin(pict.getMisc1());
            setMisc1(misc1, misc1.length);
            byte[] misc2 = MmsTextEncoder.encodeLatin(pict.getMisc2());
            setMisc2(misc2, misc2.length);
            byte[] misc3 = MmsTextEncoder.encodeLatin(pict.getMisc3());
            setMisc3(misc3, misc3.length);
            byte[] misc4 = MmsTextEncoder.encodeLatin(pict.getMisc4());
            setMisc4(misc4, misc4.length);
        } catch (ExportException ex) {
        }

    }

    public void applyStripLayout(ExportContext context) {
        String currentLayout = context.getProject().getStripDesigns().getActiveName();
        StripLayout[] stripLayouts = context.getProject().getStripDesigns().getSortedDesigns();
        int loc = 0;
        // Case-insensitive linear search over the sorted designs. loc stops at the first match, or
        // at the array length if nothing matches. For example, with designs A, B, C and active
        // name "b", loc ends at 1.
        while (loc < stripLayouts.length
                && !currentLayout.equalsIgnoreCase(stripLayouts[loc].getLayoutName())) {
            loc++;
        }
        // Indexes at or beyond stripLimit, and no match, are sent as 0. For example, a match at
        // index 9 with the limit at 8 sends 0, while a match at index 5 sends 5.
        if (loc >= stripLimit || loc >= stripLayouts.length) {
            loc = 0;
        }
        setCurrentStripLayout(loc);
    }

    public void resetReportLayout(ExportContext context) {
        try {
            setCurrentReportLayout(0);
        } catch (ExportException ex) {
        }
    }

    public void applyAutoSave() {
        try {
            // The stored minutes are snapped to a supported interval. 1, 3 and 5 send 5; 10 sends
            // 10; 15 and 20 send 15; 30 and 60 pass through unchanged.
            int autoSaveVal = AppSettings.getAutoSaveMins();
            switch (autoSaveVal) {
                case 1:
                    autoSaveVal = 5;
                    break;
                case 3:
                    autoSaveVal = 5;
                    break;
                case 5:
                    autoSaveVal = 5;
                    break;
                case 10:
                    autoSaveVal = 10;
                    break;
                case 15:
                    autoSaveVal = 15;
                    break;
                case 20:
                    autoSaveVal = 15;
                    break;
                case 30:
                    autoSaveVal = 30;
                    break;
                case 60:
                    autoSaveVal = 60;
                    break;
                default:
                    // Any other value, such as 45 or 0, sends 0.
                    autoSaveVal = 0;
                    break;
            }
            setAutoSave(autoSaveVal);
        } catch (ExportException ex) {
        }
    }

    public void applyGotoNextSheet(ExportContext context) {
        try {
            // The project's schedule property is passed straight through as the native flag.
            setGotoNextCreatesSheet(context.getProject().getScheduleProp().isGotoNextSheetCreatesSheet());
        } catch (ExportException ex) {
        }
    }

    @Override
    public String getExtension() {
        return productionInfo;
    }

    /**
     * Each text setter takes the encoded bytes plus a length. exportProductionInfo always passes
     * the full encoded array length.
     */
    public native void setPictureTitle(byte[] pictureTitle, int length);

    public native void setProductionNumber(byte[] productionNumber, int length);

    public native void setProductionCompany(byte[] productionCompany, int length);

    public native void setDirector(byte[] director, int length);

    public native void setProducer(byte[] producer, int length);

    public native void setUpm(byte[] upm, int length);

    public native void setAsstDirector(byte[] asstDirector, int length);

    public native void setArtDirector(byte[] artDirector, int length);

    public native void setSetDresser(byte[] setDresser, int length);

    public native void setScriptDated(byte[] scriptDated, int length);

    public native void setBreakdownBy(byte[] breakdownBy, int length);

    public native void setTiming(byte[] timing, int length);

    public native void setEpisodeNumber(byte[] episodeNumber, int length);

    public native void setMisc1(byte[] misc1, int length);

    public native void setMisc2(byte[] misc2, int length);

    public native void setMisc3(byte[] misc3, int length);

    public native void setMisc4(byte[] misc4, int length);

    /**
     * These three setters receive the counts that MmsTextEncoder reports, which the load methods
     * check are positive.
     */
    public native void setStringPool(byte[] stringPool, int length);

    public native void setStringPoolOffsets(int[] stringPoolOffsets, int length);

    public native void setFontOffsets(short[] fontOffsets, int length);

    /**
     * applyStripLayout sends an index that is at least 0 and below both stripLimit and the number
     * of designs. When neither bound holds, it sends 0 instead.
     */
    public native void setCurrentStripLayout(int currentLayout);

    /**
     * resetReportLayout always sends 0.
     */
    public native void setCurrentReportLayout(int currentLayout);

    /**
     * applyAutoSave sends one of 0, 5, 10, 15, 30 or 60.
     */
    public native void setAutoSave(int autoSave);

    public native void setGotoNextCreatesSheet(boolean creates);

}
