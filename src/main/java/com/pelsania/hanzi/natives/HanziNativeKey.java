package com.pelsania.hanzi.natives;

/**
 * Constants for string keys. Renaming a constant leaves the key unchanged, but editing a value
 * changes the key text itself.
 */
public class HanziNativeKey {
	
	// com.pelsania.hanzi.natives key: latype
	public static final String LATYPE = "latype";

	// com.pelsania.hanzi.natives key: ration_name (Advertising Platform Name)
	public static final String RATION_NAME = "ration_name";

    // com.pelsania.hanzi.natives key: icon_url
	public static final String ICON_URL = "icon_url";
	
	// com.pelsania.hanzi.natives key: image_url
	public static final String IMAGE_URL = "image_url";
	
	// com.pelsania.hanzi.natives key: rating
	public static final String RATING = "rating";
	
	// com.pelsania.hanzi.natives key: title
	public static final String TITLE = "title";
	
	// com.pelsania.hanzi.natives key: description
	public static final String DESCRIPTION = "description";
	
	// com.pelsania.hanzi.natives key: link
	public static final String LINK = "link";
	
	// com.pelsania.hanzi.natives key: icon_width
	public static final String ICON_WIDTH = "icon_width";
	
	// com.pelsania.hanzi.natives key: icon_height
	public static final String ICON_HEIGHT = "icon_height";
	
	// com.pelsania.hanzi.natives key: image_width
	public static final String IMAGE_WIDTH = "image_width";
	
	// com.pelsania.hanzi.natives key: image_height
	public static final String IMAGE_HEIGHT = "image_height";
	
}
