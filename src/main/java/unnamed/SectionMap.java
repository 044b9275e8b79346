/*
 * Holds one 332-byte entry of a section map table and converts it to and from a ByteBuffer. Text
 * fields are kept as 64-byte zero-padded arrays built by ByteUtils, and getters decode them with
 * the padding removed. setRawBytes reads the header, start, size and the four text fields in
 * layout order, and toBuffer writes them back in that same order, putting the marker template or
 * zero bytes in place of unset fields. Range checks on start and size use the FileHeader
 * registered in ByteUtils. The shared strict-mode and checks flags decide whether the raw buffer
 * is kept and whether a bad capacity or header stops parsing.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 *
 * @description
 * <br>Representation of one entry in the file header SectionMap table.
 * <br>header marker: 64 bytes (see HEADER_TEMPLATE)
 * <br>sectionMapStart:long 8 bytes
 * <br>sectionSize:int 4 bytes
 * <br>sectionName:String 64 bytes
 * <br>sectionType:String 64 bytes
 * <br>sectionVersion:String 64 bytes
 * <br>content:String 64 bytes
 * <br>total size = 332 bytes.
 */

public class SectionMap{

    // marker bytes padded with zeros to 64 bytes.
    public static final byte[] HEADER_TEMPLATE = new byte[]{47, 42, 42, 42, 42, 42, 42, 42, 42, 42, 32, 69, 80, 83, 70,
            32, 83, 69, 67, 84, 73, 79, 78, 32, 77, 65, 80, 32, 42, 42, 42, 42, 42, 42, 42, 42, 42, 47, 32, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private byte[] header = null; // 64 bytes
    private long sectionMapStart = 0; // 8 bytes
    private int size = 0; // 4 bytes
    private byte[] name = null; // 64 bytes.
    private byte[] type = null; // 64 bytes.
    private byte[] version = null; // 64 bytes.
    private byte[] content = null; // 64 bytes.
    /**
     * Set by setRawBytes and toBuffer only while ByteUtils strict mode is on; a non-strict
     * setRawBytes call resets it to null.
     */
    private ByteBuffer rawBuffer = null;
    /**
     * 64 header + 8 start + 4 size + 4 × 64 text fields = 332, so name starts at offset 76 and
     * content at offset 268.
     */
    public static final int SIZE = 332; // total bytes.

    private static final String CLASS_TAG = "SectionMap";


    public String getHeader() throws DataException{
        try {
            // decodeString trims trailing zero bytes first, so "abc" stored as 3 bytes plus 61
            // zeros reads back as "abc"; an unset field gives null.
            return ByteUtils.decodeString(this.header);
        }catch(SectionMapException e){return null;}

    }

    public void setHeader(String header) throws DataException{
        try {
            // The string is encoded with Utility.getEncoding() and copied into 64 zero-filled
            // bytes; longer encodings are cut at 64 bytes, and a null string leaves the field
            // null.
            this.header = ByteUtils.toFixedBytes(header);
        }catch(SectionMapException e){/* no use*/}
    }

    public byte[] getHeaderBytes(){
        // Returns the stored array itself, so a caller that changes it changes this entry and the
        // bytes toBuffer later writes.
        return this.header;
    }

    public void setHeader(byte[] header) throws DataException{
        try {
            // fitBytes copies at most 64 bytes into a new 64-byte array, so input of any length
            // ends up exactly 64 bytes long.
            this.header = ByteUtils.fitBytes(header);
        }catch(SectionMapException e){/* no use*/}
    }

    public void setHeader(ByteBuffer buffer){
        try {
            // Reads the next 64 bytes and advances the buffer's position, so the other ByteBuffer
            // setters depend on being called in layout order.
            this.header = ByteUtils.readBytes(buffer);
        }catch(SectionMapException e){ /* no use*/ }
    }

    public long getSectionMapStart() {
        return sectionMapStart;
    }

    public void setSectionMapStart(long sectionStart) {
        FileHeader handler = ByteUtils.getHandler();
        // Rejects a start below 716, a start at or past the handler's own section map start, or
        // one whose 332-byte entry runs past the file size; with a file size of 1000, a start of
        // 800 fails because 800 + 332 = 1132.
        if( sectionStart < 716 || ( null != handler && ( ( sectionStart >= handler.getSectionMapStart()) || ( (sectionStart+SIZE) > handler.getFileSize()) ) ) ){
            // Clears the shared log flag in ByteUtils, which stays off for every caller until
            // setLogEnabled(true) is called.
            ByteUtils.setLogEnabled(false);
            Tracer.traceWithContext(Messages.translateWithArgs("77", Messages.packArgs2(Messages.translate("516"), Long.toString(sectionStart))), CLASS_TAG, "setSectionMapStart");
            this.sectionMapStart = 716;
        }else
            this.sectionMapStart = sectionStart;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        // The value is stored first and replaced by 0 when it is negative or larger than the
        // handler's file size; with a file size of 1000, a size of 1200 becomes 0.
        this.size = size;
        FileHeader handler = ByteUtils.getHandler();
        if( size < 0 || ( null != handler && (size > handler.getFileSize() ) ) ){
            ByteUtils.setLogEnabled(false);
            Tracer.traceWithContext( Messages.translateWithArgs("77", Messages.packArgs2(Messages.translate("517"), Long.toString(size))), CLASS_TAG, "setSectionMapStart");
            this.size = 0;
        }else{
            this.sectionMapStart=sectionMapStart;
        }
    }

    public String getName() throws DataException{
        try {
            return ByteUtils.decodeString(this.name);
        }catch(SectionMapException e){ return null;}
    }
    public void setName(String name) throws DataException {
        try {
            this.name = ByteUtils.toFixedBytes(name);
        }catch(SectionMapException e){/* no use*/}
    }

    public byte[] getNameBytes(){
        return this.name;
    }
    public void setName(byte[] name) throws DataException {
        try {
            this.name = ByteUtils.fitBytes(name);
        }catch(SectionMapException e){/* no use*/}
    }

    public void setName(ByteBuffer buffer){
        try {
            this.name = ByteUtils.readBytes(buffer);
        }catch(SectionMapException e){ /* no use*/ }
    }

    public String getType() throws DataException{
        try {
            return ByteUtils.decodeString(this.type);
        }catch(SectionMapException e){ return null;}
    }
    public void setType(String type) throws DataException {
        try {
            this.type = ByteUtils.toFixedBytes(type);
        }catch(SectionMapException e){/* no use*/}
    }

    public byte[] getTypeBytes(){
        return this.type;
    }
    public void setType(byte[] type) throws DataException{
        try {
            this.type = ByteUtils.fitBytes(type);
        }catch(SectionMapException e){/* no use*/}
    }

    public void setType(ByteBuffer buffer){
        try {
            this.type = ByteUtils.readBytes(buffer);
        }catch(SectionMapException e){ /* no use*/ }
    }

    public String getVersion() throws DataException{
        try {
            return ByteUtils.decodeString(this.version);
        }catch(SectionMapException e){return null;}
    }
    public void setVersion(String version) throws DataException {
        try {
            this.version = ByteUtils.toFixedBytes(version);
        }catch(SectionMapException e){/* no use*/}
    }

    public byte[] getVersionBytes(){
        return this.version;
    }
    public void setVersion(byte[] version) throws DataException {
        try {
            this.version=ByteUtils.fitBytes(version);
        }catch(SectionMapException e){/* no use*/}
    }

    public void setVersion(ByteBuffer buffer){
        try {
            this.version = ByteUtils.readBytes(buffer);
        }catch(SectionMapException e){ /* no use*/ }
    }

    public String getContent() throws DataException{
        try {
            return ByteUtils.decodeString(this.content);
        }catch(SectionMapException e){ return null;}
    }
    public void setContent(String content) throws DataException {
        try {
            this.content = ByteUtils.toFixedBytes(content);
        }catch(SectionMapException e){/* no use*/}
    }

    public byte[] getContentBytes(){
        return this.content;
    }
    public void setContent(byte[] content) throws DataException {
        try {
            this.content=ByteUtils.fitBytes(content);
        }catch(SectionMapException e){/* no use*/}
    }

    public void setContent(ByteBuffer buffer){
        try {
            this.content = ByteUtils.readBytes(buffer);
        }catch(SectionMapException e){ /* no use*/ }
    }

    // ==========================================================
    // ================== Validating Methods.
    // ==========================================================

    public boolean isValidSectionType(byte[] compareType){
        // True only when both arrays are non-null and equal in length and content, so a 4-byte
        // unpadded type never matches a 64-byte stored type; when the stored type is null the
        // result is false with no trace.
        boolean isValidType = false;
        if( null != compareType && null != this.type ) {
            isValidType = ByteUtils.bytesEqual(compareType, this.type);
            if( !isValidType )
                Tracer.traceWithContext(Messages.translateWithArgs("37", Messages.packArgs2(ByteUtils.decodeString(compareType), ByteUtils.decodeString(this.type))), CLASS_TAG, "isValidSectionType");
        }else if( null != this.type){ // the test type is null
            Tracer.traceWithContext(Messages.translate("38"), CLASS_TAG, "isValidSectionType");
            isValidType = false;
        }
        return isValidType;
    }

    public boolean isValidSectionVersion(){
        boolean isValid = false;
        String sectionName = "";
        String sectionVersion= "";
        if(null != this.version){
            try{
                sectionName = this.getName();
                sectionVersion = this.getVersion();
                VersionInfo eVersion =new VersionInfo(sectionVersion);
                // The version counts as valid when constructing VersionInfo does not throw; any
                // exception is caught below and leaves the result false.
                if(null != eVersion) isValid = true;
            }catch(Exception e){
                Tracer.traceWithContext( Messages.translateWithArgs("82", Messages.packArgs2(sectionName, sectionVersion)), CLASS_TAG, "isValidSectionVersion");
            }
        }else{
            Tracer.traceWithContext(Messages.translate("40"), CLASS_TAG, "isValidSectionVersion");
            isValid = false;
        }
        return isValid;
    }

    /**
     *
     * @description used to load values from buffer.
     * @param buffer written with SIZE bytes; it is flipped before reading.
     * @return true if the buffer has SIZE bytes and a valid header.
     */
    public boolean setRawBytes(ByteBuffer buffer) throws DataException{
        // ===== trying to build the SectionMap object.
        boolean isValidRawBuffer = false;
        // This runs before the null check, so a null buffer in strict mode also clears the kept
        // raw buffer.
        rawBuffer = ByteUtils.isStrictMode() ? buffer : null ; // the raw buffer is kept only in strict mode.
        if(null != buffer){
            try{
                // flip sets the limit to the current position, so the caller must pass the buffer
                // right after writing 332 bytes; a buffer at position 0 gets limit 0, the first
                // read throws, and the method returns false.
                buffer.flip();
                // Capacity, not remaining bytes, is checked, so a 332-byte buffer passes even if
                // fewer bytes were written into it.
                boolean isValidSize = buffer.capacity() == SectionMap.SIZE ;
                if( !(isValidSize) ){
                    ByteUtils.setLogEnabled(false);
                    Tracer.traceWithContext(Messages.translateWithArgs("75", Messages.packArgs2(Integer.toString(buffer.capacity()),Integer.toString(size))), CLASS_TAG, "setRawBytes");
                }

                // With checks enabled a wrong capacity stops parsing before any field is read;
                // with checks disabled reading goes on and may underflow into the catch.
                if(ByteUtils.isChecksEnabled() && !(isValidSize)){
                    Tracer.traceWithContext(Messages.translate("74"), CLASS_TAG, "setRawBytes");
                    ByteUtils.setLogEnabled(false);
                }else {
                    buffer.rewind();
                    setHeader(buffer);
                    boolean isValidHeader = ByteUtils.bytesEqual(SectionMap.HEADER_TEMPLATE, getHeaderBytes());
                    // Only a matching marker and a 332-byte capacity give true, but with checks
                    // disabled the fields below are still loaded when this is false.
                    isValidRawBuffer = isValidHeader && isValidSize;
                    if (!isValidHeader)
                        Tracer.traceWithContext(Messages.translate("74"), CLASS_TAG, "setRawBytes"); // the header SectionMap is invalid.
                    // with checks disabled, the fields are read even behind an invalid header.
                    if (!(ByteUtils.isChecksEnabled()) || isValidHeader) {
                        // ByteBuffer reads big-endian by default, so the start comes from offsets
                        // 64 to 71 and the size from offsets 72 to 75.
                        long longValue = buffer.getLong();
                        this.setSectionMapStart(longValue);

                        int sizeValue = buffer.getInt();
                        this.setSize(sizeValue);

                        // Each call reads 64 bytes in turn, so this order must match toBuffer's
                        // write order.
                        this.setName(buffer);
                        this.setType(buffer);
                        this.setVersion(buffer);
                        this.setContent(buffer);
                    }
                }
            }catch( Exception e ){
                // An underflow or other exception can leave some fields updated and others not;
                // the method then returns false.
                ByteUtils.setLogEnabled(false);
            }
        }
        return isValidRawBuffer;
    }

    /**
     * Returns null unless the last setRawBytes or toBuffer ran in strict mode.
     */
    public ByteBuffer getRawBuffer(){
        return rawBuffer;
    }

    /**
     *
     * @description
     *
     * @return a new flipped buffer of SIZE bytes holding all fields.
     */
    public ByteBuffer toBuffer(){
        // ========== SectionMap is built here.
        try {
            ByteBuffer buffer = ByteBuffer.allocate( SectionMap.SIZE ) ;
            buffer.position(0);
            // An unset header is written as the marker template and unset text fields as 64 zero
            // bytes, so the buffer is always filled to exactly 332 bytes.
            buffer.put(null == this.getHeaderBytes() ? SectionMap.HEADER_TEMPLATE : this.getHeaderBytes());
            buffer.putLong(this.getSectionMapStart());
            buffer.putInt(this.getSize());
            buffer.put(null == this.getNameBytes() ? ByteUtils.newZeroBytes() : this.getNameBytes());
            buffer.put( null == this.getTypeBytes() ? ByteUtils.newZeroBytes() : this.getTypeBytes());
            buffer.put( null == this.getVersionBytes() ? ByteUtils.newZeroBytes() : this.getVersionBytes());
            buffer.put(null == this.getContentBytes()  ? ByteUtils.newZeroBytes() : this.getContentBytes());
            // In strict mode the kept reference is the same buffer object returned to the caller.
            if( ByteUtils.isStrictMode() )
                rawBuffer = buffer;
            // After all puts the position is 332, so flip leaves limit 332 and position 0, ready
            // to be read or written out.
            buffer.flip();
            return buffer;
        }catch(SectionMapException e){return null;
        }
    }

}
