package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class ScriptDocument extends ProgressWorker
{
    private static LogService.Log logger;
    static {
        try {
            logger                  = LogService.getInstance().getLogger(ScriptDocument.class);
            charTable               = new char[] {};
        }
        catch (ImportException e)
        {
        }
    }
    public static char[] charTable;

    public static int[] badCharCodes;
    private final int categoryType          = 0;
    private final int sceneType             = 1;
    private final int elementType           = 2;
    private final int pagesType             = 3;
    public String fileName                  = "";
    private BufferedInputStream inputStream = null;
    private boolean endOfFile               = false;
    public ArrayList categories             = null;
    public ArrayList scenes                 = null;

    public static int badCharCount;

    public Scene currentScene;
    public SheetList breakdownManager;

    public static final byte[] signature = new byte[]{};

    private static ArrayList ieNames;
    private static ArrayList dayNightNames;


    public ScriptDocument(String fileName)  // sex file name
    {
        this.fileName   = fileName;
        initNames();
        logger.info("Opening sex file");
    }

    private final void initNames()
    {

        categories = new ArrayList();
        scenes = new ArrayList();
        ieNames = new ArrayList();
        dayNightNames = new ArrayList();

        ElementStore es = SchedulerApp.getDocument().getElements();
        Element2 element;
        String str;
        Vector dayNightElements = es.getClonedElements("", ElementStore.sortByBoardId);
        Iterator iter1 = dayNightElements.iterator();
        while (iter1.hasNext())
        {
            element = (Element2)iter1.next();
            str = element.getName();
            if ((element.getName().equals("Other")) && str.equals("Other"))
                str = "";

            dayNightNames.add(str);
        }

        Vector ieElements = es.getClonedElements("", ElementStore.sortByBoardId);
        Iterator iter2 = ieElements.iterator();
        while (iter2.hasNext())
        {
            element = (Element2)iter2.next();
            str = element.getName();
            if ((element.getName().equals("Other")) && str.equals("Other"))
                str = "";

            ieNames.add(str);
        }
    }

    public void postProcess(){
    }

    private final void loadDayNightSet(String slugLineResidue, ElementStore elements, Strip strip)
    {
        try {
            String result, setName = "", trimmed2, trimmed3;
            int index;
            String temp = slugLineResidue.trim();
            if (temp.startsWith("-")) {
                temp = temp.substring(1);
            }
            result = temp.trim();
            index = result.lastIndexOf("-");
            if (index != -1) {
                setName = result.substring(0, index);
                result = result.substring(index + 1);
            }
            else {
                setName = result;
                result = "";
            }
            trimmed3    = result.trim();
            trimmed2    = setName.trim();
            result      = MMSToEPS.cleanText(decodeString(trimmed3));
            setName     = MMSToEPS.cleanText(decodeString(trimmed2));
            if (!setName.equals("")) {
                Element2 setElement = new Element2(setName, ReportColumns.SET_LABEL);
                setElement.setBoardId(null);
                if (!elements.containsNamedElement(setElement)) {
                    elements.addElementQuietly(setElement);
                }
                strip.setSubcategory(setName);
            }
            if (!result.equals("")) {
                StringTokenizer toks = new StringTokenizer(result);
                while (toks.hasMoreTokens()) {
                    result = toks.nextToken();
                }
                Element2 timeOfDayElement = elements.findElementInCategory("", result);
                if (timeOfDayElement != null) {
                    for (int j = 0; j < dayNightNames.size(); j++) {
                        if (result.equalsIgnoreCase((String) dayNightNames.get(j))) {
                            strip.setSubtype((String) dayNightNames.get(j));
                            break;
                        }
                    }

                }

            }
        }
        catch (Exception e)
        {
            logger.error("Error in loading Day/Night and Set data!");
            Tracer.trace("Error in loading Day/Night and Set data!");
        }

    }

    private final void loadIeData(String slugLineIe, ElementStore elementStore, Strip strip)
    {

        try {
            String trimmed;
            if (slugLineIe.length() > 0) {
                if (slugLineIe.charAt(slugLineIe.length() - 1) == '.')
                    slugLineIe = slugLineIe.substring(0, slugLineIe.length() - 1);
                Element2 ie = elementStore.findElementInCategory("", slugLineIe);
                if ( ie!= null)
                {
                    trimmed = slugLineIe.trim();
                    for (int i = 0; i < ieNames.size(); i++){
                        if (trimmed.equalsIgnoreCase((String) ieNames.get(i))){
                            strip.setCategory((String) ieNames.get(i));
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Error in loading IE data");
            Tracer.trace("Error in loading IE data!");
        }
    }

    private final void loadSceneSettings(Scene scene, ElementStore elements, Strip strip)
    {
        try {
            scene.slugLine              = (scene.slugLine).replace('\n', ' ');
            String slugLineIe           = "";
            String slugLineResidue      = "";
            int idx                     = scene.slugLine.indexOf(' ');
            if (idx != -1) {
                slugLineIe      = scene.slugLine.substring(0, idx);
                slugLineResidue = scene.slugLine.substring(idx + 1);
                loadIeData(slugLineIe, elements, strip);
                loadDayNightSet(slugLineResidue, elements, strip);
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in loading Color Settins Data!");
        }


    }

    private final void loadElements(Scene scene, ElementStore elements, Strip strip)
    {
        CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
        try {
            SceneElement element            = null;
            int size                        = scene.elements.size();
            for (int i = 0; i < size; i++) {
                element = (SceneElement) scene.elements.get(i);
                Element2 cast = elements.findElementInCategory(element.categoryName, element.elementName);
                if ((cast == null) && (!Utility.isEmpty(element.elementName)) && (!Utility.isEmpty(element.categoryName))) {
                    Category category = categories.findCategoryByName(element.categoryName);
                    if (category != null){
                        element.categoryName = category.getName();
                    }
                    cast                = new Element2(element.elementName, element.categoryName);
                    cast.setBoardId(null);
                    elements.addElementQuietly(cast);
                }
                if (cast != null) {
                    strip.applyCast(cast);
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in loading elements!");
        }

    }

    private final void loadBreakdownSheet(Scene scene, Strip strip)
    {
        try {
            strip.setName(SchedulerApp.getDocument().getBreakdownSheets().getNextSheetNumber());
            String info =  "Creating Breakdown Sheet # " + strip.getName();
            update(getProgress() + 1, info);
            strip.setCode(scene.sceneNumber);
            strip.setAux1(scene.pageNumber);
            strip.setPageEighths((scene.wholePages << 3) + scene.eighthsOfPages);
            strip.setNotes(scene.synopsis);
            strip.setAux3(scene.generalNotes);
        }
        catch (Exception e)
        {
            Tracer.trace("Error in loading breakdown Sheet!");
        }
    }

    private final void loadBreakdownSheets()
    {
        try {
            AppSession curSession                               = SchedulerApp.getDocument();
            ElementStore elements                            = curSession.getElements();
            StripBoards strips                                  = curSession.getStripBoards();
            SheetList breakdownSheets                         = curSession.getBreakdownSheets();
            Scene scene                                         = null;
            Strip strip                                    = null;
            int size                                            = scenes.size();
            for (int i = 0; i < size; i++) {
                scene       = (Scene) scenes.get(i);
                strip       = new Strip();
                loadBreakdownSheet(scene, strip);
                loadSceneSettings(scene, elements, strip);
                loadElements(scene, elements, strip);
                breakdownSheets.addSheet(strip);
                strips.insertStrip(strip);
                strip.updateCast(ReportColumns.SET_LABEL, null, strip.getSubcategory());
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in loading Breakdown sheets!");
        }
    }

    private final void loadCategories()
    {
        try {
            CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
            String info             = "";
            String element          = "";
            int size                = this.categories.size();
            for (int i = 0; i < size; i++) {
                element = (String) this.categories.get(i);
                if (element.length() != 0) {
                    if (!categories.containsName(element) && !isSynopsisOrNotes(element) ){
                        info = "Creating category '" + element + "'";
                        update(getProgress() + 1, info);
                        categories.addCategory(new Category(element));
                    }
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in loading Categories!");
        }
    }

    public void importData()
    {
        try {
            if (SchedulerApp.isNoDocument())
                return;

            loadCategories();
            loadBreakdownSheets();
            SchedulerApp.getDocument().getCategories().sortAndRenumber();
        }
        catch (ImportException e)
        {

        }

    }

    private final void readCategories(Packet packet) throws IOException
    {
        try {
            String categoryName     = "";
            String info             = "Reading Category Data";
            String category         = "";
            StringBuffer sb         = new StringBuffer();
            update(getProgress() + 1, info);
            byte[] nameData = readBytes(packet.getPacketLength() - 2);
            for (int i = 0; i < nameData.length; i++) {
                if (nameData[i] == 0) {
                    category = sb.toString();
                    if (category.length() > 0)
                    {
                        categoryName = MMSToEPS.cleanText(decodeString(category));
                        this.categories.add(categoryName);
                    }
                    sb = new StringBuffer();
                }
                else {
                    sb.append((char) nameData[i]);
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in reading Categories data!");
        }

    }

    private final void readScenes(Packet packet) throws IOException
    {
        try {
            byte[] textData = readBytes(packet.getPacketLength() - 2);
            currentScene = new Scene();
            scenes.add(currentScene);
            byte[] seqNumber = new byte[] { textData[0], textData[1] };
            int sequenceNumber = bytesToInt(seqNumber, 0);
            currentScene.sequenceNumber = sequenceNumber;
            String info = "Reading Scene # " + sequenceNumber;
            update(getProgress() + 1, info);
            StringBuffer sb = new StringBuffer();
            int section = 1;
            for (int i = 2; i < textData.length; i++) {
                if (textData[i] != '\u0009' && textData[i] != 0) {
                    sb.append((char) textData[i]);
                }
                else {
                    if (section == 1) {
                        currentScene.pageNumber = sb.toString();
                    }
                    else if (section == 2) {
                        currentScene.sceneNumber = sb.toString();
                    }
                    else if (section == 3) {
                        currentScene.slugLine = sb.toString();
                    }
                    sb = new StringBuffer();
                    section++;
                }
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in reading Scenes data!");
        }
    }

    private final void readElements(Packet packet) throws IOException
    {
        try {
            byte[] textData     = readBytes(packet.getPacketLength() - 2);
            byte[] numberBytes  = new byte[] { textData[0], textData[1] };
            int sceneNumber     = bytesToInt(numberBytes, 0);
            numberBytes         = new byte[] { textData[2], textData[3] };
            int categoryIndex   = bytesToInt(numberBytes, 0);
            String categoryName = "";
            String elementName  = "";
            if ((categoryIndex < 0) || (categoryIndex >= categories.size())){
                CategoryRegistry categories = SchedulerApp.getDocument().getCategories();
                categoryName = categories.getFirstCategoryName();
            }
            else {
                if (categoryIndex < categories.size())
                    categoryName = (String) categories.get(categoryIndex);
            }
            categoryName        = MMSToEPS.cleanText(categoryName.trim());
            StringBuffer sb     = new StringBuffer();
            for (int i = 4; i < textData.length; i++) {
                sb.append((char) textData[i]);
            }
            elementName         = MMSToEPS.cleanText(decodeString(sb.toString().trim()));

            if (isSynopsisOrNotes(categoryName)) {
                appendNote(categoryName, elementName);
            }
            else {
                SceneElement sceneElement = new SceneElement(elementName, categoryName);
                currentScene.elements.add(sceneElement);
            }

        }
        catch (Exception e)
        {
            Tracer.trace("Error in reading Elements data!");
        }

    }

    public static String decodeBytes(byte[] in)
    {
        if (in == null)
            return "";

        int size        = in.length;
        String out      = "";
        for (int i = 0; i < size; i++) {
            char temp = (char)in[i];
            if ((temp >= 0) && (temp < 128))
                out = out + temp;
            else
                out = out + charTable[(256 + in[i] - 128)];
        }

        return out;
    }

    public static String decodeString(String in)
    {
        try {
            if (in == null)
                return "";

            int size        = in.length();
            String out      = "";
            for (int i = 0; i < size; i++) {
                char temp = in.charAt(i);
                if ((temp >= 0) && (temp < 128))
                    out = out + temp;
                else
                    out = out + charTable[(256 + (byte) (temp & 0xFF) - 128)];
            }

            return out;
        }
        catch (ImportException e)
        {
            return null;
        }
    }

    private final boolean isSynopsisOrNotes(String categoryName)
    {
        try {
            categoryName = categoryName.trim();
            boolean synopsis    = (categoryName).equalsIgnoreCase("Synopsis");
            boolean notes       = (categoryName).equalsIgnoreCase("General Notes");
            return synopsis || notes;
        }
        catch (ImportException e)
        {
            return false;
        }
    }

    private final void appendNote(String categoryName, String notes)
    {
        if (categoryName.equalsIgnoreCase("Synopsis")) {
            if (currentScene.synopsis.length() > 0) {
                currentScene.synopsis = currentScene.synopsis + ", " + notes;
            }
            else {
                currentScene.synopsis = notes;
            }
        }
        else if (categoryName.equalsIgnoreCase("General Notes")) {
            if (currentScene.generalNotes.length() > 0) {
                currentScene.generalNotes = currentScene.generalNotes + ", " + notes;
            }
            else {
                currentScene.generalNotes = notes;
            }
        }
    }

    private final void readPages(Packet packet) throws IOException
    {
        try {
            byte[] text         = readBytes(packet.getPacketLength() - 2);
            byte[] seqNumber    = new byte[] { text[0], text[1] };
            int sequenceNumber  = bytesToInt(seqNumber, 0);
            seqNumber           = new byte[] { text[2], text[3] };
            int wholePages      = bytesToInt(seqNumber, 0);
            seqNumber           = new byte[] { text[4], text[5] };
            int eighthOfPages   = bytesToInt(seqNumber, 0);
            currentScene.wholePages         = wholePages;
            currentScene.eighthsOfPages     = eighthOfPages;
        }
        catch (ImportException e)
        {

        }


    }

    public byte[] readBytes(int count) throws IOException
    {
        try {
            int length          = Math.max(0, Math.min(count, this.inputStream.available()));
            byte[] data         = new byte[length];
            int numBytesRead    = 0;
            int numLastRead     = 0;
            while (numBytesRead < length) {
                numLastRead = this.inputStream.read(data, numBytesRead, length - numBytesRead);
                if (numLastRead == -1) {
                    this.endOfFile = true;
                    break;
                }
                numBytesRead += numLastRead;
            }
            if (length < count) {
                this.endOfFile = true;
            }
            return data;
        }
        catch (ImportException e)
        {
            return null;
        }

    }

    private final void readPacket(Packet packet) throws IOException
    {
        if (packet.getPacketType() == categoryType) {
            readCategories(packet);
        }
        else if (packet.getPacketType() == sceneType) {
            readScenes(packet);
        }
        else if (packet.getPacketType() == elementType) {
            readElements(packet);
        }
        else if (packet.getPacketType() == pagesType) {
            readPages(packet);
        }
    }

    private final boolean readFile() throws IOException
    {
        boolean rc = true;
        try {
            FileInputStream fileInputStream = new FileInputStream(this.fileName);
            this.inputStream = new BufferedInputStream(fileInputStream);
            update(getProgress() + 1, "Reading File format tag");
            readBytes(4);
            Packet packet = new Packet();
            while (!endOfFile) {
                readPacket(packet);
                packet = new Packet();
            }
            fileInputStream.close();
        }
        catch (Exception e) {
            rc = false;
        }
        return rc;
    }

    public int bytesToInt(byte[] value, int startIndex)
    {
        try {
            int number = 0;
            for (int i = 0; i < value.length; i++) {
                number = (number << 8) + (value[i + startIndex] & 0xFF);
            }
            return number;
        }
        catch (ImportException e)
        {
            return 0;
        }
    }

    public static boolean isValidSexFile(String fileName)
    {
        boolean flag = false;
        try {
            ByteBuffer byteBuffer = readFileBytes(fileName, signature.length, 0);
            if ((null != byteBuffer) &&
                    (arraysEqual(signature, bufferToBytes(byteBuffer, signature.length)))) {
                flag = true;
            }
        }
        catch (Exception e)
        {
            Tracer.trace("Error in validating sex file!");
        }
        return flag;
    }

    public static boolean arraysEqual(byte[] one, byte[] two)
    {
        try {
            if (one.length != two.length) {
                return false;
            }
            for (int i = 0; i < one.length; i++) {
                if (one[i] != two[i]) {
                    return false;
                }
            }
            return true;
        }
        catch (ImportException e)
        {
            return false;
        }
    }

    public static byte[] bufferToBytes(ByteBuffer byteBuffer, int numBytes)
    {
        byte[] bytes = null;
        try {
            if (null != byteBuffer) {
                bytes = new byte[numBytes];
                if (null != bytes) {
                    byteBuffer.flip();
                    byteBuffer.get(bytes, 0, numBytes);
                }
                return bytes;
            }
            return null;
        }
        catch (Exception e)
        {
            Tracer.trace("Error converting bytes of length: "
                           + Integer.toString(numBytes));
            return null;
        }
    }

    public static ByteBuffer readFileBytes(String fileName, int numBytes, int readPos)
            throws IOException
    {
        ByteBuffer byteBuffer = null;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            FileChannel fc = fis.getChannel();
            byteBuffer = ByteBuffer.allocate(numBytes);
            fc.position(readPos);
            fc.read(byteBuffer);
            fc.close();
        }
        catch (Exception e)
        {
            throw new IOException(e.toString());
        }
        return byteBuffer;
    }

    @Override
    public void doWork()
    {
        setDialogTitle("Importing Sex File...");
        setTitle("File Name: " + this.fileName);
        setMaximum(1000);


        try {
            ScriptDocument.badCharCodes = new int[256];
            ScriptDocument.badCharCount = 0;
            if (this.readFile()) {
                breakdownManager                = SchedulerApp.getDocument().getBreakdownSheets();
                int sheetsCount                 = breakdownManager.getCount();
                Strip sheet                = null;
                if (sheetsCount == 1)
                    sheet                       = breakdownManager.getFirstSheet();
                this.importData();
                update(1000, "Finishing Importing ...");
                this.postProcess();
                if ((sheetsCount == 1) && (breakdownManager.getCount() > 1) && ((sheet.isEmpty()) && (sheet.getCastSet().isEmpty()))){
                    breakdownManager.removeSheet(sheet);
                    SchedulerApp.getDocument().getStripBoards().removeStrip(sheet, false);
                }
                if (ScriptDocument.badCharCount > 0) {
                    Tracer.trace("The following characters (corresponding hex numbers are given) are replaced by '*'");
                    String s = "";
                    for (int i = 0; i < ScriptDocument.badCharCount; i++) {
                        String s1 = Integer.toHexString(ScriptDocument.badCharCodes[i]);
                        s = s + (s1.length() < 2 ? "0" : "") + s1 + ") ";
                    }
                    Tracer.trace(s);
                }
            }
            else
                AppLogger2.logError("Error in reading .sex file [" + this.fileName +  "]", "Error");
        }
        catch (Exception e)
        {
            AppLogger2.logError("Error in loading .sex file data!", "Error");
        }

    }

    public String replaceInvalidChars(String in)
    {
        // Filter out all non-ascii characters and control characters except '\n','\r' and '\t'
        int MAX_32  = 127;
        int MIN_32  = 31;
        char ca[]   = in.toCharArray();
        boolean bad = false;
        for (int i = 0; i < in.length(); i++)
        {
            char c = in.charAt(i);
            if (c > MAX_32 || c <= MIN_32 && c != '\t' && c != '\n' && c != '\r' )
            {
                ca[i]           = '*';
                boolean in_list = false;
                for (int j = 0; j < badCharCount; j++)
                    if (ScriptDocument.badCharCodes[j] == c)
                    {
                        in_list = true;
                        break;
                    }

                if (!in_list)
                    ScriptDocument.badCharCodes[ScriptDocument.badCharCount++]   = (int)c;
                bad = true;
            }
        }

        String out = "";
        if (bad)
            out = new String(ca);
        else
            out = in;

        return out;
    }

    public static class SceneElement
    {
        public String elementName;
        public String categoryName;

        public SceneElement(String elementName, String categoryName)
        {
            this.categoryName   = categoryName;
            this.elementName    = elementName;
        }

        @Override
        public String toString()
        {
            try {
                return this.categoryName + ":" + this.elementName;
            }
            catch (ImportException e)
            {
                return null;
            }
        }
    }

    class Packet
    {
        public int packetId;
        public int packetLength;
        public int packetType;

        public Packet() throws IOException
        {
            this.packetId       = ScriptDocument.this.bytesToInt(ScriptDocument.this.readBytes(2), 0);
            this.packetLength   = ScriptDocument.this.bytesToInt(ScriptDocument.this.readBytes(4), 0);
            this.packetType     = ScriptDocument.this.bytesToInt(ScriptDocument.this.readBytes(2), 0);
        }

        public int getPacketLength(){

            return packetLength;
        }
        public int getPacketType()
        {
            return packetType;
        }
        @Override
        public String toString()
        {
            try {
                return "packetID=" + this.packetId + " - packetLength=" + this.packetLength
                       + " - packetType=" + this.packetType;
            }
            catch (ImportException e)
            {
                return null;
            }
        }
    }

    protected class Scene
    {
        public int sequenceNumber;
        public String pageNumber;
        public String sceneNumber;
        public String synopsis          = "";
        public String generalNotes      = "";
        public int wholePages;
        public int eighthsOfPages;
        public String slugLine;
        public ArrayList elements;

        public Scene()
        {
            this.elements = new ArrayList();
        }

        @Override
        public String toString()
        {
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("sequenceNumber=" + this.sequenceNumber + "\n");
                sb.append("pageNumber=" + this.pageNumber + "\n");
                sb.append("sceneNumber=" + this.sceneNumber + "\n");
                sb.append("synopsis=" + this.synopsis + "\n");
                sb.append("General Notes=" + this.generalNotes + "\n");
                sb.append("wholePages=" + this.wholePages + "\n");
                sb.append("eighthsOfPages=" + this.eighthsOfPages + "\n");
                sb.append("slugLine=" + this.slugLine + "\n");
                sb.append(this.elements.toString());
                return sb.toString();
            }
            catch (ImportException e)
            {
                return null;
            }
        }
    }
}
