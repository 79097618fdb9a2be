package com.peldavio.cotton.popup;

/**
 * One object of a popup as Network reads it: what it shows, where, and what a click does.
 */
public class ImageData {

	/**
	 * PopupManager.OBJECT_TYPE_*; 3 is text, everything else an image file
	 */
	private int obj_type;

	/**
	 * order of the object in the popup
	 */
	private int orderIndex;
	private int width;
	private int height;
	private int position_x;
	private int position_y;

	/**
	 * link address, for type 1
	 */
	private String url;

	/**
	 * 0 plain, 1 link, 2 close
	 */
	private int type;

	/**
	 * text of a text object
	 */
	private String textValue;

	/**
	 * file name of an image object, under PopupManager.FILE_PATH
	 */
	private String imageFileName;

	public int getObj_type() {
		return obj_type;
	}

	public void setObj_type(int obj_type) {
		this.obj_type = obj_type;
	}

	public int getOrderIndex() {
		return orderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		this.orderIndex = orderIndex;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPosition_x() {
		return position_x;
	}

	public void setPosition_x(int position_x) {
		this.position_x = position_x;
	}

	public int getPosition_y() {
		return position_y;
	}

	public void setPosition_y(int position_y) {
		this.position_y = position_y;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public String getimageFileName() {
		return imageFileName;
	}

	public void setimageFileName(String imageFileName) {
		this.imageFileName = imageFileName;
	}

	@Override
	public String toString() {
		return "ImageData [obj_type=" + obj_type + ", orderIndex=" + orderIndex + ", width=" + width + ", height=" + height + ", position_x=" + position_x + ", position_y=" + position_y + ", url=" + url + ", type=" + type + ", textValue=" + textValue + ", imageFileName=" + imageFileName + "]";
	}
}
