/*
 * Talks to the popup server over TCP from background tasks. POPUP sends protocol 10 with the group
 * key and region, then reads the project settings and an object list. It scales each entry to
 * ChangeResolution.resolution, stores the settings in the PopupManager singleton and posts the
 * ImageData list to the handler. Unless popup mode is 1, it then asks PopupManager to fetch the
 * images. POPUP_IMAGE sends protocol 11 once per image file, each on its own connection, and
 * writes each reply into PopupManager.FILE_PATH. Either task reports failure with arg1 0 and
 * closes its socket in finally. The two static size arrays are shared by every call.
 */
package com.peldavio.cotton.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.peldavio.adver.OnCommon;
import com.peldavio.adver.OnTCPSocket;
import com.peldavio.library.system.Common;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;

public class Network
{
	/**
	 * The popup server's host: the system property "popup.host", else the address given here.
	 */
	public final static String HOST3 = System.getProperty("popup.host", "203.0.113.75");
	public final static int PORT3 = 8081;

	public final static int RESULT_FAIL = 0;
	public final static int RESULT_SUCCESS = 1;

	/**
	 * Holds the parsed "WxH" base size, e.g. "800x480" becomes [800, 480]. Extra parts are
	 * ignored, and fewer than two parts throw, which ends in the failure message.
	 */
	private static final int[] base_size_int = new int[2];
	/**
	 * Holds one object's "x,y,w,h" values: index 0 is x, 1 is y, 2 is width and 3 is height.
	 */
	private static final int[] obj_size_int = new int[4];

	public static void POPUP(final Handler handler, final String groupKey, final String region,
			final Context context)
	{

		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{

				OnTCPSocket sock = null;

				try
				{

					sock = getSocket3();

					/***
					 * protocol
					 */
					final int pt = 10;

					/***
					 * write data
					 */
					sock.WriteInt(pt);

					sock.WriteString(groupKey);
					sock.WriteString(region);

					/***
					 * read data
					 */
					int pt2 = sock.ReadInt();
					// Only RESULT_SUCCESS leads to reading the body; any other value sends the
					// message with an empty list.
					int result = sock.ReadInt();

					PopupManager popupManager = PopupManager.getInstance();
					ArrayList<ImageData> data = new ArrayList<ImageData>();

					if (result == RESULT_SUCCESS)
					{
						// These reads must follow the server's write order exactly; one missing
						// read shifts every later field.
						int prj_key = sock.ReadInt();
						String prj_name = sock.ReadString();
						int screen_mode = sock.ReadInt();
						String base_size = sock.ReadString();
						int close_time = sock.ReadInt();
						int active_day = sock.ReadInt();
						int banner_type = sock.ReadInt();
						int object_count = sock.ReadInt();

						String[] base_size_string;
						Common.Debug("object_count : " + object_count);

						base_size_string = base_size.split("x");

						for (int i = 0; i < base_size_int.length; i++)
						{
							base_size_int[i] = Integer.parseInt(base_size_string[i]);
						}

						// setting
						popupManager.setPrj_key(prj_key);
						popupManager.setPrj_name(prj_name);
						popupManager.setWindowMode(screen_mode);
						popupManager.setPopupMode(banner_type);
						popupManager.setPopup_mode_day(active_day);

						Common.Debug("CommonClass.resolution : " + ChangeResolution.resolution);
						// With resolution 1 and base "800x480", the base becomes 1000 by 614,
						// since 480 * 1.28 = 614.4 is truncated.
						if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1024x600)
						{

							popupManager.setBase_Width(ChangeResolution
									.resolution_1024x600_width(base_size_int[0]));

							popupManager.setBase_height(ChangeResolution
									.resolution_1024x600_height(base_size_int[1]));

						}
						else if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1280x720)
						{
							popupManager.setBase_Width(ChangeResolution
									.resolution_1280x720_width(base_size_int[0]));

							popupManager.setBase_height(ChangeResolution
									.resolution_1280x720_height(base_size_int[1]));
						}
						else if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1280x800)
						{
							popupManager.setBase_Width(ChangeResolution
									.resolution_1280x800_width(base_size_int[0]));

							popupManager.setBase_height(ChangeResolution
									.resolution_1280x800_height(base_size_int[1]));
						}
						else
						{
							popupManager.setBase_Width(base_size_int[0]);
							popupManager.setBase_height(base_size_int[1]);
						}
						
						popupManager.setObj_total_count(object_count);
						popupManager.setClose_time(close_time);

						// Each of the object_count records is read as seven fields in a fixed
						// order, ending with the size string.
						for (int i = 0; i < object_count; i++)
						{

							int item_no = sock.ReadInt();
							Common.Debug("item_no : " + item_no);
							int obj_type = sock.ReadInt();
							String obj_value = sock.ReadString();
							String link_url = sock.ReadString();
							int close_yn = sock.ReadInt();
							int image_yn = sock.ReadInt();
							String obj_size = sock.ReadString();
							String[] obj_size_string = obj_size.split(",");

							// Overwritten on each pass, so PopupManager keeps the last object's
							// item_no.
							popupManager.setEventNumber(item_no);

							for (int j = 0; j < obj_size_string.length; j++)
							{
								obj_size_int[j] = Integer.parseInt(obj_size_string[j]);
							}
							ImageData image = new ImageData();
							image.setObj_type(obj_type);
							// Keeps the server's order, which PopUPActivity relies on when it
							// sizes the frame from entry 0.
							image.setOrderIndex(i);

							// X positions use the width factor and Y positions the height factor,
							// so a point moves with its axis.
							if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1024x600)
							{
								image.setWidth(ChangeResolution
										.resolution_1024x600_width(obj_size_int[2]));
								image.setHeight(ChangeResolution
										.resolution_1024x600_height(obj_size_int[3]));
								image.setPosition_x(ChangeResolution
										.resolution_1024x600_width(obj_size_int[0]));
								image.setPosition_y(ChangeResolution
										.resolution_1024x600_height(obj_size_int[1]));
							}
							else if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1280x720)
							{
								image.setWidth(ChangeResolution
										.resolution_1280x720_width(obj_size_int[2]));
								image.setHeight(ChangeResolution
										.resolution_1280x720_height(obj_size_int[3]));
								image.setPosition_x(ChangeResolution
										.resolution_1280x720_width(obj_size_int[0]));
								image.setPosition_y(ChangeResolution
										.resolution_1280x720_height(obj_size_int[1]));
							}
							else if (ChangeResolution.resolution == ChangeResolution.RESOLUTION_1280x800)
							{
								image.setWidth(ChangeResolution
										.resolution_1280x800_width(obj_size_int[2]));
								image.setHeight(ChangeResolution
										.resolution_1280x800_height(obj_size_int[3]));
								image.setPosition_x(ChangeResolution
										.resolution_1280x800_width(obj_size_int[0]));
								image.setPosition_y(ChangeResolution
										.resolution_1280x800_height(obj_size_int[1]));
							}
							else
							{
								image.setWidth(obj_size_int[2]);
								image.setHeight(obj_size_int[3]);
								image.setPosition_x(obj_size_int[0]);
								image.setPosition_y(obj_size_int[1]);
							}
							boolean isClose = false;
							boolean isLink = false;

							if (close_yn == 1)
							{
								isClose = true;
							}

							if ("".equals(link_url))
							{
								isLink = false;
							}
							else
							{
								isLink = true;
								image.setUrl(link_url);
							}

							// Close wins over link: with close_yn 1 and a non-empty URL, the type
							// is 2, though the URL is still stored.
							if (isClose)
							{
								image.setType(2);
							}
							else if (isLink)
							{
								image.setType(1);
							}
							else
							{
								image.setType(0);
							}

							// type 3 is a text object, everything else is an image file
							if (obj_type == PopupManager.OBJECT_TYPE_TEXT)
							{
								image.setTextValue(obj_value);
							}
							else
							{
								image.setimageFileName(obj_value);
							}

							data.add(image);

							Common.Debug(image.toString());
						}

					}

					// what is the protocol number echoed by the server and arg1 1 marks success.
					// The list is empty when result was not success.
					Message obj = handler.obtainMessage(pt2, 1, 0, data);
					handler.sendMessage(obj);

					// Popup mode 1 skips fetching the images after the one-second wait.
					if (PopupManager.getInstance().getPopupMode() != 1)
					{
						Thread.sleep(1000);
						// 팝업에 들어가는 이미지 전부 받아오기
						popupManager.getPopupImageData(context);
					}
				}
				catch (Exception e)
				{
					Common.Debug("exception", e);
					Common.Debug("소켓 타임 아웃 이냐??", e);
					// Failure goes out as what 10, arg1 0 and no object, which the handler can
					// tell apart from the success message.
					Message obj = handler.obtainMessage(10, 0, 0);
					handler.sendMessage(obj);
				}
				finally
				{
					disconnect(sock);
				}
				return null;
			}
		}.execute();
	}

	public static void POPUP_IMAGE(final Handler handler, final Context context)
	{

		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params)
			{
				PopupManager popupManager = PopupManager.getInstance();

				OnTCPSocket sock = null;

				// Stays 0 if no entry has a file name, so the success message then carries what 0.
				int pt = 0;

				try
				{
					Common.Debug("총 갯수 :  " + popupManager.getObj_total_count());

					// Entries without a file name are skipped, so a text object never opens a
					// connection.
					for (int i = 0; i < popupManager.getImageData().size(); i++)
					{
						if (popupManager.getImageData().get(i).getimageFileName() == null
								|| "".equals(popupManager.getImageData().get(i).getimageFileName()))
						{
							continue;
						}
						else
						{

							Common.Debug("현재 받는 파일은  :  "
									+ popupManager.getImageData().get(i).getimageFileName());
							// The previous file's socket is closed first; finally closes the last one.
							disconnect(sock);
							sock = Network.getSocket3();

							/***
							 * protocol
							 */
							pt = 11;

							/***
							 * write data
							 */
							sock.WriteInt(pt);
							sock.WriteString(popupManager.getImageData().get(i).getimageFileName());

							/***
							 * read data
							 */
							pt = sock.ReadInt();

							// The name is checked before writing, so a server-given name cannot
							// place the file outside the image folder.
							sock.ReadBytes4File(resolveImagePath(popupManager.getImageData().get(i)
									.getimageFileName()));
						}
					}
					// Sent only after every file was read; setImageIsComplete follows the message,
					// not before it.
					Message obj = handler.obtainMessage(pt, 1, 0, 1);
					handler.sendMessage(obj);
					popupManager.setImageIsComplete(true);
				}
				catch (Exception e)
				{
					Common.Debug("exception", e);
					Common.Debug("소켓 타임 아웃 이냐??", e);
					// Failure goes out as what 11, arg1 0, with the context as the message object.
					Message obj = handler.obtainMessage(11, 0, 0, context);
					handler.sendMessage(obj);
				}
				finally
				{
					disconnect(sock);
				}
				return null;
			}
		}.execute();
	}

	/***
	 * local path of a popup image, kept inside the popup image folder
	 */
	private static String resolveImagePath(String fileName) throws IOException
	{
		// The returned path is this joined string, not the canonical form; the canonical form is
		// only used for the check.
		String fullPath = PopupManager.FILE_PATH + fileName;
		String basePath = new File(PopupManager.FILE_PATH).getCanonicalPath();
		// The trailing separator stops a sibling folder with the same prefix from passing, e.g.
		// base "/a/img" against "/a/img2/x".
		if (!basePath.endsWith(File.separator))
		{
			basePath += File.separator;
		}
		// A name such as "../x.png" resolves outside the base folder and is rejected with
		// IOException.
		if (!new File(fullPath).getCanonicalPath().startsWith(basePath))
		{
			throw new IOException("Invalid image file name: " + fileName);
		}
		return fullPath;
	}

	/***
	 * connection
	 */
	public static OnTCPSocket getSocket3() throws Exception
	{
		Socket s = OnCommon.getSocket(HOST3, PORT3, 7000);
		return new OnTCPSocket(s);
	}

	/***
	 * disconnect
	 */
	public static void disconnect(OnTCPSocket sock)
	{

		// A null socket is ignored, so callers may call this before any connection opened, as
		// POPUP_IMAGE does on its first file.
		if (sock != null)
		{
			sock.close();
			System.gc();
		}
	}
}
