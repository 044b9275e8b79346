package unnamed;

/**
 * Named type tag.
 */
public class TransferType
{	
	/**
	 * These four constants are the only instances, since the constructor is private. Compare them
	 * by identity.
	 */
	public static final TransferType BDS_ELEMENTS;

	public static final TransferType STRIPBOARD_STRIPS;

	public static final TransferType STRING;

	public static final TransferType STRIP_VIEW_PACKET;

	static
	{
		BDS_ELEMENTS = new TransferType("BDS Elements");
		STRIPBOARD_STRIPS = new TransferType("Stripboard Strips");
		STRING = new TransferType("String");
        STRIP_VIEW_PACKET = new TransferType("StripViewPacket");
	}

	// actual name of this type
	private String name = "";

	// hidden constructor prevents instantiation outside this class
	private TransferType(String newName)
	{
		// assign this type's name
		name = newName;
	}
}
