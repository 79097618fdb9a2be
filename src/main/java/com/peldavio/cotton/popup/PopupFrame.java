package com.peldavio.cotton.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The popup's objects laid out at their server positions: image files and texts, some of which
 * open a link or close the popup when clicked.
 */
public class PopupFrame extends FrameLayout {

	private OnPopupAction onPopupAction;

	/**
	 * Stays null: no object type shown here needs a web view.
	 */
	private WebView webView;

	public PopupFrame(Context context) {
		super(context);
	}

	public void setOnPopupAction(OnPopupAction onPopupAction) {
		this.onPopupAction = onPopupAction;
	}

	/**
	 * Adds one child per ImageData of PopupManager, in orderIndex order, at (position_x, position_y)
	 * with its width and height.
	 */
	public void show() {
		ArrayList<ImageData> list = new ArrayList<ImageData>(PopupManager.getInstance().getImageData());
		Collections.sort(list, new Comparator<ImageData>() {
			@Override
			public int compare(ImageData a, ImageData b) {
				return a.getOrderIndex() - b.getOrderIndex();
			}
		});

		for (int i = 0; i < list.size(); i++) {
			final ImageData data = list.get(i);
			View v;

			if (data.getObj_type() == PopupManager.OBJECT_TYPE_TEXT) {
				TextView tv = new TextView(getContext());
				tv.setText(data.getTextValue());
				v = tv;
			} else {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(BitmapFactory.decodeFile(PopupManager.FILE_PATH + data.getimageFileName()));
				v = iv;
			}

			if (data.getType() == 1) {// link
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), LinkActivity.class);
						intent.putExtra("URL", data.getUrl());
						getContext().startActivity(intent);
					}
				});
			} else if (data.getType() == 2) {// close
				v.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onPopupAction.close();
					}
				});
			}

			LayoutParams params = new LayoutParams(data.getWidth(), data.getHeight());
			params.leftMargin = data.getPosition_x();
			params.topMargin = data.getPosition_y();
			addView(v, params);
		}
	}

	/**
	 * Stops and blanks the web view, if the frame holds one.
	 */
	public void webViewClear() {
		if (webView != null) {
			webView.stopLoading();
			webView.loadUrl("about:blank");
		}
	}
}
