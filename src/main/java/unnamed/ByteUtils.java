package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 *
 * @description
 * <br>set of utility functions related to byte manipulation operations.
 */

public class ByteUtils {

    /**
     * Every fixed string slot in a SectionMap entry has this length.
     */
    public static final int DEFAULT_SIZE = 64; // the default fixed size of encoded values.

    private static SimpleDateFormat dateFormat = null;
    private static String dateFormatPattern = "MM/dd/yyyy HH:mm:ss";
    /**
     * These settings are static and shared by every caller in the process. They are read and
     * written without synchronization.
     */
    private static boolean strictMode = false;
    private static boolean checksEnabled = true;
    private static boolean logEnabled = true;
    /**
     * Passed to each new Deflater; 1 is the fastest level.
     */
    private static int compressionLevel = 1;
    private static FileHeader handler = null;

    private static final String LOG_SOURCE = "common";

    /**
     *
     * @return a zero-filled byte array of DEFAULT_SIZE bytes.
     */
    public static byte[] newZeroBytes(){
        try {
            return ByteUtils.newBytes( ByteUtils.DEFAULT_SIZE );
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param size of the return byte array.
     * @return a zero-filled byte array of the given size.
     */
    public static byte[] newBytes(int size){
        return new byte[size];
    }

    /**
     *
     * @param buffer byte buffer input
     * @return the next DEFAULT_SIZE bytes read from the buffer, or null if the buffer is null.
     */
    public static byte[] readBytes(ByteBuffer buffer){
        try {
            return ByteUtils.readBytes(buffer, ByteUtils.DEFAULT_SIZE);
        }catch(ByteUtilsException e){ return null; }
    }

    /**
     *
     * @param buffer to read from the data inside.
     * @param count  the number of bytes to read.
     * @return byte array or null if the buffer is null.
     */
    public static byte[] readBytes(ByteBuffer buffer, int count){
        // Advances the buffer position by count. With fewer than count bytes remaining,
        // ByteBuffer.get throws BufferUnderflowException and moves nothing. A negative count
        // throws NegativeArraySizeException.
        if (null == buffer) return null;
        byte[] bytes = new byte[count];
        if(null != bytes)
            buffer.get(bytes);
        return bytes;
    }


    /**
     *
     * @param data the string to transform to a byte array of a default size 64 bytes.
     * @return array of fixed size input data.
     */
    public static byte[] toFixedBytes(String data){
        // Null input gives null. Truncation is by bytes, so with an encoding that uses several
        // bytes per character, the 64-byte cut can split a character.
        try {
            return ByteUtils.byteCopy(ByteUtils.encodeString(data), ByteUtils.DEFAULT_SIZE);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     * Always a new 64-byte array, so the caller's array is never shared. Null gives null.
     */
    public static byte[] fitBytes(byte[] bytes){
        try {
            return ByteUtils.byteCopy(bytes, DEFAULT_SIZE);
        }catch(ByteUtilsException e){return null;}
    }
    /**
     *
     * @param data the string to transform to a byte array of fixed size.
     * @return array of fixed size input data.
     */
    public static byte[] toFixedBytes(String data, int size){
        try {
            // The result is always a new array of size bytes, even when the encoded text already
            // has that length.
            return ByteUtils.byteCopy(ByteUtils.toBytesSized(data, size), size);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     * @param values original array
     * @param size   size of the returned array
     * @return new zero-padded array of {@code size} bytes holding min(size, values.length) bytes of values,
     * or null if values is null.
     * @method byteCopy copy minLength(fixedBytes, original) bytes and return a duplicate array of fixedBytes.length.
     */
    public static byte[] byteCopy(byte[] values, int size){
        // The result is allocated at the requested size before size is reused below, so its length
        // never shrinks. A 3-byte input with size 64 gives 64 bytes: 3 copied and 61 zero. A
        // 100-byte input gives its first 64 bytes. Size 0 gives an empty array, and a negative
        // size throws NegativeArraySizeException.
        byte[] fixedBytes = new byte[size];
        byte[] returnedBytes = null;
        if( null != values ){
            int nCopy = minLength(values, fixedBytes); // how many bytes to copy.
            if( nCopy>size ){
                Tracer.traceWithContext(Messages.translateWithArgs("42", Messages.packArgs2(Integer.toString(nCopy), Integer.toString(size) ))
                        , LOG_SOURCE, "byteCopy");
            }else if( nCopy< size ){
                // From here on, size holds the number of bytes to copy, not the result length.
                size = nCopy; // copy only the available bytes, the rest stays zero.
            }

            if( null != values && null != fixedBytes ) {
                System.arraycopy(values, 0, fixedBytes, 0, size);
                returnedBytes = fixedBytes;
            }else{
                Tracer.traceWithContext(Messages.translate("55"), LOG_SOURCE, "byteCopy");
                returnedBytes = null;
            }

        }

        return returnedBytes;
    }

    /**
     * A null array counts as length 0.
     */
    public static int minLength(byte[] arr1, byte[] arr2) {
        if (null == arr1 || null == arr2) { // error in input
            return 0;
        }
        return (arr1.length < arr2.length) ? arr1.length : arr2.length;
    }



    /**
     *
     * @param data string value, to return it's byte representation, using the system encoding.
     * @return byte array of fixed {@link #DEFAULT_SIZE} size bytes, if the value is
     * smaller, then we add zero bytes, otherwise, only the wanted size of bytes.
     */
    public static byte[] toBytes(String data) throws DataException{
        try {
            return ByteUtils.toBytesSized(data, ByteUtils.DEFAULT_SIZE); // we always want a fixed size to keep a positional table to storage location.
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param data original value in the string.
     * @param size maximum byte limit to return.
     * @return byte array of fixed size bytes.
     */
    public static byte[] toBytesSized(String data, int size){
        byte[] source = ByteUtils.encodeString(data);

        // The encoded array is returned as is, without copying.
        if (null == source) {
            return null;
        } else if (source.length == size) {
            return source; // it's of same size.
        }else if (source.length > size){ // the encoded version has more bytes then the wanted size.
            // A longer value is traced and then cut to size by byteCopy below. A shorter one is
            // zero-padded.
            Tracer.traceWithContext(Messages.translateWithArgs("42", Messages.packArgs2(Integer.toString(size), data)), LOG_SOURCE, "toBytes");
        }

        return ByteUtils.byteCopy(source, size);
    }


    public static byte[] encodeString(String data){
        byte[] returnedBytes = null;
        try{

            // Null data gives null. An encoding failure is traced and also gives null.
            if(null != data) returnedBytes = data.getBytes(Utility.getEncoding());

        }catch(Exception e){ Tracer.traceError(Messages.translateWithArgs("57", Messages.packArgs1(data)), LOG_SOURCE, "toBytes", e); }
        return returnedBytes;
    }

    /**
     *
     * @param bytes byte array.
     * @return null if the array is null, or the string represented by the
     * given bytes array without trailing zeros.
     */
    public static String decodeString(byte[] bytes){
        try {
            return ByteUtils.bytesToString(bytes, true);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param bytes original byte data.
     * @param autoTrim true if we want auto to be removed trailing zeros from the byte array data:
     *                 highly encouraged.
     * @return the string value of the byte array using the system encoding loaded.
     */
    public static String bytesToString(byte[] bytes, boolean autoTrim){
        String returnedValue = null;
        try {
            if(null != bytes){
                // Padding zeros are removed before decoding so they do not become trailing NUL
                // characters. Zero bytes inside the text are kept.
                returnedValue = new String((autoTrim ? ByteUtils.trimTrailingZeros(bytes): bytes), Utility.getEncoding());
            }
        }catch(Exception e){
            Tracer.traceError(Messages.translate("58"), LOG_SOURCE, "toString", e);
            returnedValue = null;
        }
        return returnedValue;
    }

    /**
     * @param values the array to remove trailing 0's from.
     * @return the array of non-trailing 0's bytes.
     * <p><i>{'a', 'b', '\0', '\0'}</i> will be <i>{'a', 'b'}</i></p>
     * <p>* if the input has no trailing 0's, return it.
     * <p>* if input param has trailing 0's, then we return new array with trimmed trailing 0 elements.
     */
    public static byte[] trimTrailingZeros(byte[] values){
        byte[] returnedValues = null;
        try {
            if (null != values) {
                if(values.length > 0) {

                    // Scans back from the end past every zero byte. For {'a','b',0,0}, tail stops
                    // at 1 and the first 2 bytes are copied; an all-zero array yields an empty
                    // array. An array with no trailing zero is returned as the same reference, not
                    // a copy.
                    int tail = values.length - 1;
                    if (values[tail] == (byte) 0) { // is zero byte character
                        do {
                            tail--;
                        } while (tail >= 0 && values[tail] == (byte) 0);
                        byte[] newValues = ByteUtils.byteCopy(values, tail + 1);
                        returnedValues = newValues; // trimmed
                    }else{
                        returnedValues = values; // same array reference.
                    }
                }else{
                    returnedValues = values;
                }
            }
        }catch(ByteUtilsException e){ return null;}
        return returnedValues;
    }
    /**
     *
     * @param bytes byte array, to return calendar from using the {@link DateUtils#parseCalendarWith(String, SimpleDateFormat)}.
     * @return a GregorianCalendar instance from byte array. null if input is null or invalid format while parsing string.
     */
    public static GregorianCalendar toCalendar(byte[] bytes){
        try {
            return ByteUtils.toCalendar(bytes, DateUtils.getDefaultFormat());
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param bytes input data to call string constructor with, {@code decodeString(bytes).trim()}
     * @param simpleDateFormat the format to use.
     * @return null if parsing fails,
     * otherwise call DateUtils method's to parse string, and create a GregorianCalendar.
     */
    public static GregorianCalendar toCalendar(byte[] bytes, SimpleDateFormat simpleDateFormat){
        try {
            // Null bytes decode to null, so trim throws; the catch traces it and returns null.
            return DateUtils.parseCalendarWith(ByteUtils.decodeString(bytes).trim(), simpleDateFormat);
        }catch(Exception e){ Tracer.traceError(Messages.translate("59"), LOG_SOURCE, "byteToDate", e); return null; }
    }

    /**
     *
     * @param bytes        input byte array, to return the date object from using the {@link ByteUtils#toDate(byte[], SimpleDateFormat)} by the default format.
     * @return the date instance from byte array. null if input is null or invalid format while parsing string.
     */
    public static Date toDate(byte[] bytes){
        try {
            return ByteUtils.toDate(bytes, DateUtils.getDefaultFormat());
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param bytes
     * @param simpleDateFormat
     * @return the date instance from byte array. null if input is null or invalid format while parsing string.
     */
    public static Date toDate(byte[] bytes, SimpleDateFormat simpleDateFormat){
        try {
            return DateUtils.parseDateChecked(ByteUtils.decodeString(bytes).trim(), simpleDateFormat);
        }catch(Exception e){ Tracer.traceError(Messages.translate("59"), LOG_SOURCE, "byteToDate", e); return null; }
    }
    /**
     *
     * @param dateTime the calendar to convert.
     * @return byte array representation of the input value, by using the encoding of system.<br>
     * using the fixed size {@link #DEFAULT_SIZE} and the format {@link DateUtils#getDefaultFormat()}.
     */
    public static byte[] fromCalendar(GregorianCalendar dateTime){
        try {
            return ByteUtils.fromCalendar(dateTime, DateUtils.getDefaultFormat(), ByteUtils.DEFAULT_SIZE);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param dateTime the calendar to format.
     * @param simpleDateFormat the format to use.
     * @return byte array of the given date time object.
     */
    public static byte[] fromCalendar(GregorianCalendar dateTime, SimpleDateFormat simpleDateFormat){
        try {
            return ByteUtils.fromCalendar(dateTime, simpleDateFormat, ByteUtils.DEFAULT_SIZE); // use default defined.
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param dateTime the calendar to format.
     * @param simpleDateFormat the format to use.
     * @return byte array of the given date time object.
     */
    public static byte[] fromCalendar(GregorianCalendar dateTime, SimpleDateFormat simpleDateFormat, int byteSize){
        try {
            // The formatted text is cut or zero-padded to byteSize bytes.
            return ByteUtils.toBytesSized(DateUtils.formatCalendarWith(dateTime, simpleDateFormat), byteSize);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param date the date object will be formatted with the default format {@link DateUtils#getDefaultFormat()}
     * @return byte array representation of the given date object.
     */
    public static byte[] fromDate(Date date){
        try {
            return fromDate(date, ByteUtils.DEFAULT_SIZE);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param date the date object to format.
     * @param maxSize the max size of the returned array.
     * @return the byte array representation of the given date object.
     */
    public static byte[] fromDate(Date date, int maxSize){
        try {
            return ByteUtils.fromDate(date, maxSize, DateUtils.getDefaultFormat());
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param date the date object will be passed to formatOrNull.
     * @param simpleDateFormat the format to pass to formatOrNull.
     * @return byte array representation of the given date object.
     */
    public static byte[] fromDate(Date date, SimpleDateFormat simpleDateFormat) {
        try {
            return toBytesSized(DateUtils.formatOrNull(date, simpleDateFormat), ByteUtils.DEFAULT_SIZE);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param date the date object will be passed to DateUtils.formatOrNull with simpleDateFormat.
     * @param simpleDateFormat the format to pass to formatOrNull.
     * @param size of return byte array.
     * @return byte array representation of the given date object.
     */
    public static byte[] fromDate(Date date, int size, SimpleDateFormat simpleDateFormat) {
        try {
            return ByteUtils.toBytesSized(DateUtils.formatOrNull(date, simpleDateFormat), size);
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param folderPath folder path that contains the file.
     * @param fileName name of the file to check.
     * @param canCreateDirectories boolean to allow directory creation in case we will not found it.
     * @param allowOverwrite boolean if we allow overwriting on that file.
     * @param allowCreateFile boolean if we allow file creation if we not found it.
     * @param returnOnDefault value returned when the file or folder exists but is not writable.
     * @throws DataException
     */
    public static boolean ensureFile(String folderPath, String fileName, boolean canCreateDirectories, boolean allowOverwrite, boolean allowCreateFile, boolean returnOnDefault) throws DataException{
        // Returns false in four cases: the folder is missing and may not be created, it cannot be
        // created, the file is missing and may not be created, or any Throwable is raised. A
        // folder that is not writable, or an existing file that is read-only or has overwrite
        // forbidden, returns returnOnDefault instead.
        boolean isValid = true;
        try {
            File folderFile = new File(folderPath);
            if (!folderFile.exists()) {
                if (canCreateDirectories)
                    isValid = folderFile.mkdir();
                else {
                    isValid = false; // folder don't exists, and we are not allowed to create it.
                    Tracer.traceWithContext(Messages.translateWithArgs("60", Messages.packArgs1(folderPath)), LOG_SOURCE, "");
                }
            }

            if (isValid){
                // Existence is checked again because the folder may just have been created.
                if ( folderFile.exists() && folderFile.canWrite() ) { // the folder exists and is writable.
                    File dataFile = new File(Utility.joinPath(folderPath, fileName)); // input file we want to work on.
                    if (!dataFile.exists()) {
                        if (allowCreateFile)
                            isValid = dataFile.createNewFile();
                        else {
                            isValid = false;
                            Tracer.traceWithContext(Messages.translateWithArgs("61", Messages.packArgs2(fileName, folderPath)), LOG_SOURCE, "");
                        }
                    }else if( !(dataFile.canWrite()) || !allowOverwrite){// we need to write data on the file, but we don't have access for that.
                        Tracer.traceWithContext(Messages.translateWithArgs("43", Messages.packArgs1(fileName)), LOG_SOURCE, "");
                        isValid = returnOnDefault;
                    }
                } else {
                    if( !(folderFile.exists()) ){ // the folder could not be created.
                        isValid = false;
                        Tracer.traceWithContext(Messages.translateWithArgs("62", Messages.packArgs1(folderPath)), LOG_SOURCE, "");

                    }else {
                        Tracer.traceWithContext(Messages.translateWithArgs("44", Messages.packArgs1(folderPath)), LOG_SOURCE, "");
                        isValid = returnOnDefault;
                    }
                }
            }
        }catch(Throwable e){
            // Any Throwable ends here, errors included, and is sent to LogHelper rather than
            // Tracer.
            isValid=false;
            String fullPath = Utility.joinPath(folderPath, fileName);
            try {
                LogHelper.log("FILE_ACCESS_ERROR", Messages.packArgs2(fullPath , e.getLocalizedMessage()));
            } catch (SeverityException logged) {
                // LogHelper reports every message as a SeverityException; isValid already says false.
            }
        }
        return isValid;
    }

    /**
     *
     * @description set the strictMode of the class.
     * <br>default is <b>false</b>
     * @param strictMode strict mode is the value to set.
     */
    public static void setStrictMode(boolean strictMode) {
        // SectionMap keeps its raw buffers only while this is true.
        ByteUtils.strictMode = strictMode;
    }

    /**
     *
     * @description get the defined strictMode of the class.
     * <br>default is <b>false</b>
     * @return the strictMode defined.
     */
    public static boolean isStrictMode() {
        return ByteUtils.strictMode;
    }

    /**
     *
     * @param filepath the absolute file path to check existence.
     * @return true if file exists.
     */
    public static boolean fileExists(String filepath){
        try {
            return new File(filepath).exists();
        }catch(ByteUtilsException e){return false;}
    }

    /**
     *
     * @param folderPath the folder full path.
     * @param filename the file name to lookup in the given folderPath.
     * @return true if the file exists.
     */
    public static boolean fileExists(String folderPath, String filename){
        try {
            return new File(Utility.joinPath(folderPath, filename)).exists();
        }catch(ByteUtilsException e){return false;}
    }

    /**
     *
     * @param folderPath folder path holder.
     * @param filename file name to delete.
     * @return true if the delete was attempted without error.
     * @throws DataException
     */
    public static boolean deleteFile(String folderPath, String filename) throws DataException{
        boolean success = false;
        try {
            File file = new File(Utility.joinPath(folderPath, filename));
            if (null != file) {
                file.delete();
                success = true;
            }
        }catch(Exception e){ Tracer.traceError( Messages.translateWithArgs("64", Messages.packArgs1(Utility.joinPath(folderPath, filename))),LOG_SOURCE,"", e); }
        return success;
    }

    /**
     *
     * @param folderPath folder path.
     * @param oldFileName old file name.
     * @param newFileName new file name.
     * @param allowOverwrite true to replace an existing file named newFileName.
     * @return true if the old file existed and the rename was attempted.
     */
    public static boolean renameFile(String folderPath, String oldFileName, String newFileName, boolean allowOverwrite){
        boolean result = false;
        int id=0;
        File fileOld = new File(Utility.joinPath(folderPath, oldFileName));
        File fileNew = new File(Utility.joinPath(folderPath, newFileName));
        if( fileOld.exists() ){
            if( fileNew.exists() ){
                if( !allowOverwrite ){
                    Tracer.traceWithContext(Messages.translateWithArgs("45", Messages.packArgs3(folderPath, oldFileName, newFileName)), LOG_SOURCE, "renameFile");
                    return  false;
                }else
                    fileNew.delete(); // make it unexisting.
            }
            fileOld.renameTo(fileNew);
            result = true;
        }else{
            Tracer.traceWithContext(Messages.translateWithArgs("46", Messages.packArgs2(folderPath, oldFileName)), LOG_SOURCE, "renameFile");
            result = false;
        }
        return result;
    }

    /**
     *
     * @param s
     * @return empty string if the {@code s} is null, or {@code s} otherwise.
     */
    public static String nullToEmpty(String s){
        try {
            return (null == s) ? "" : s;
        }catch(ByteUtilsException e){return null;}
    }

    /**
     *
     * @param s input string to check emptiness from.
     * @return true if the string is null or has a length of 0.
     */
    public static boolean isEmpty(String s){
        try {
            return null == s || 0==s.length();
        }catch(ByteUtilsException e){return false;}
    }

    /**
     *
     * @param s input string to return byte length.
     * @return the number of bytes of the string encoded with the system encoding.
     */
    public static int byteLength(String s) throws DataException{
        try {
            return (null != s) ? ByteUtils.encodeString(s).length : 0;
        }catch(ByteUtilsException e){return 0;}
    }

    /**
     *
     * @param src1 source array input
     * @param src2 next source array element
     * @return true if the elements of both arrays are the same.
     */
    public static boolean bytesEqual(byte[] src1, byte[] src2){
        try {
            // Only ByteUtilsException is caught, so a null argument throws NullPointerException to
            // the caller.
            if (src1.length != src2.length) {
                return false;
            }
            for (int i = 0; i < src1.length; i++) {
                if (src1[i] != src2[i]) {
                    return false;
                }
            }
        }catch(ByteUtilsException e){return false;}
        return true;
    }

    /**
     *
     * @description enabling disabling checks to be done over the set values, like testing checksum values when
     * loading the file, testing section map, sections indexes ..etc.
     * @param checks the boolean value to set the {@link ByteUtils#checksEnabled} to.
     */
    public static void setChecksEnabled(boolean checks){
        ByteUtils.checksEnabled = checks;
    }

    /**
     *
     * @description are checks enabled is the answer.
     * @return the {@link ByteUtils#checksEnabled} value.
     */
    public static boolean isChecksEnabled(){
        return ByteUtils.checksEnabled;
    }

    /**
     *
     * @description used to decompress a byte array encoded by {@link ByteUtils#compress(byte[])}.
     * @param data original data.
     * @return decompressed array.
     */
    public static byte[] decompress(byte[] data){
        // Raw inflate without the zlib wrapper, matching the raw deflate of compress.
        Inflater decompresser = new Inflater(true);
        decompresser.setInput(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];
        try {
            // Bounds the loop to data.length rounds of at most 1024 bytes each, so 10 input bytes
            // inflate to at most 10240 bytes. Output beyond that is cut off without a trace. Empty
            // input returns an empty array.
            int tries = data.length; // number of tries done.
            while (!decompresser.finished() && (tries > 0) ) {
                tries--; // one try done.
                int n = decompresser.inflate(buf);
                bos.write(buf, 0, n);
            }
        }catch(DataFormatException e){
            // On corrupt data, the bytes inflated before the error are still returned.
            Tracer.traceError(Messages.translateWithArgs("76", Messages.packArgs1(e.getLocalizedMessage())), LOG_SOURCE, "decompress", e);
        }
        try {
            bos.close();
        } catch (IOException e) {
            Tracer.traceError(Messages.translateWithArgs("76", Messages.packArgs1(e.getLocalizedMessage())), LOG_SOURCE, "decompress", e);
        }
        decompresser.end();
        return bos.toByteArray();
    }

    /**
     *
     * @param data the valid bytes data to compress. <b>non-null!!</b>
     * @return the compressed bytes as raw deflate data without the zlib wrapper.
     */
    public static byte[] compress(byte[] data){
        // Raw deflate without the zlib header and checksum, so only a raw Inflater such as the one
        // in decompress can read the output back.
        Deflater compresser = new Deflater(compressionLevel, true); // raw deflate compresser.
        compresser.setInput(data);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        byte[] buf = new byte[1024];

        try {
            try {
                // At most data.length rounds of up to 1024 bytes each. An empty input runs no
                // round and returns an empty array, not an empty deflate stream.
                int tries = data.length; // bounds the number of deflate rounds.
                while (!compresser.finished() && (tries>0)) {
                    tries--;
                    int n = compresser.deflate(buf); // the current rounds we takes to compress bytes.
                    bos.write(buf, 0, n); // append the newly loaded bytes to the end.
                }
            }catch(Exception e){
                Tracer.traceError(Messages.translateWithArgs("76", Messages.packArgs1(e.getLocalizedMessage())), LOG_SOURCE, "compress", e );
            }
        }finally {
            compresser.end();
            try {
                if(null != bos)
                    bos.close();
            }catch(IOException e){
                Tracer.traceError(Messages.translateWithArgs("76", Messages.packArgs1(e.getLocalizedMessage())), LOG_SOURCE, "compress", e );
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
        return bos.toByteArray();
    }

    public static int getCompressionLevel(){
        return ByteUtils.compressionLevel;
    }

    /**
     *
     * @param folderAt the specific folder path.
     * @param fileName to check on.
     * @return true if the file can be writable, or not.
     */
    public static boolean canWriteFile(String folderAt, String fileName) {
        try {
            return ByteUtils.isWritable(Utility.joinPath(folderAt, fileName));
        } catch (ByteUtilsException e) { return false;}
    }

    /**
     *
     * @param filePath the filePath to check.
     * @return true if the file at this path is writable.
     * <p>check {@link File#canWrite()}.</p>
     */
    public static boolean isWritable(String filePath){
        // A missing file counts as not writable.
        File f = new File(filePath);
        if( f.exists() && f.canWrite() )
            return true;
        else
            return false;
    }

    /**
     * Not checked here. A level outside -1 to 9 makes the Deflater constructor in compress throw
     * IllegalArgumentException.
     */
    public static void setCompressionLevel(int i){
        ByteUtils.compressionLevel = i;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean logEnabled) {
        ByteUtils.logEnabled = logEnabled;
    }

    public static FileHeader getHandler() {
        return handler;
    }

    /**
     * SectionMap setters check start and size against this handler's map start and file size. A
     * null handler leaves only the lower bounds.
     */
    public static void setHandler(FileHeader handler) {
        ByteUtils.handler = handler;
    }

}
