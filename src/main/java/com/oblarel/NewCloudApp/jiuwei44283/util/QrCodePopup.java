/*
 * Full-screen popup that encodes a string as a QR code and shows it with return and save buttons.
 * The constructor inflates the layout and wires the buttons through init(), then configures the
 * window. Next it sizes the image view to half the screen height and generates the bitmap into
 * qrBitmap, which the save button hands to ImageCompressor. A touch that reaches the content view
 * dismisses the popup.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.oblarel.NewCloudApp.jiuwei44283.R;

import java.util.Hashtable;

public class QrCodePopup extends PopupWindow
{
	
	private Context mContext;
	private View contentView;//弹出窗口的View

	public QrCodePopup(final Activity context, String string)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// 获取PopupWindow布局View
		contentView = inflater.inflate(R.layout.zxing_qrcode_popupwindow, null);
		//Button等控件初始化
		init();
		// 设置PopupWindow的View
		this.setContentView(contentView);
		// 将PopupWindow的宽高设置为全屏尺寸
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 点击视图外部可弹出PopupWindow
		this.setFocusable(true);
		// 设置PopupWindow弹出动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置PopupWindow背景阴影
		this.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		
		// 触摸事件，点击PopupWindow时是否消失
		contentView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any touch delivered to the content view closes the popup and is consumed by
				// returning true.
				dismiss();
				return true;
			}
		});
		
		WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		// qrImageView is set by init(), which must run before this point; the view becomes a
		// square with side half the screen height, e.g. 960 on a 1920-pixel-high screen.
		ViewGroup.LayoutParams qr_Layout = qrImageView.getLayoutParams();
		qr_Layout.width = height/2;
		qr_Layout.height = height/2;
		
		qrImageView.setLayoutParams(qr_Layout);
		halfWidth = width/2;
		
		AppLog.logError("宽度："+width);
		 try
		{
			// If encoding fails the exception is printed and qrBitmap stays null, so the image
			// stays empty and saving yields a null path.
			qrBitmap = createQrCode(string);
			qrImageView.setImageBitmap(qrBitmap);
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}

	}

	private ImageView qrImageView;
	private Button returnButton;
	private Button saveButton;

	/**
	 * Needs contentView already inflated; clickListener is a field initializer, which Java runs
	 * before the constructor body, so it is already set when the constructor calls this.
	 */
	public void init()
	{
		qrImageView = (ImageView) contentView.findViewById(R.id.iv_zxing);
		returnButton = (Button) contentView.findViewById(R.id.btn_zxing_return);
		saveButton = (Button) contentView.findViewById(R.id.btn_zxing_save);
		returnButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
	}

	Bitmap qrBitmap;

	/**
	 * 生成二维码
	 * 
	 * @param str
	 * @return Bitmap 二维码
	 */
	public static Bitmap createQrCode(String str)
			throws WriterException {
		Bitmap bitmap=null;
		// UTF-8 lets non-ASCII text be encoded, and a margin of 1 module keeps a thin quiet zone
		// around the code.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// 内容所使用字符集编码
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 设置二维码边的空度，非负数
		hints.put(EncodeHintType.MARGIN, 1);
		// Requests a 400x400 matrix; width and height are read back from the matrix instead of
		// being assumed.
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, 400, 400, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Set modules become opaque black and others opaque white, stored row by row
					// at index y * width + x.
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}

		bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}

	private int width;
	private int height;
	private int halfWidth;
	public View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_zxing_return:
					dismiss();
					break;
				case R.id.btn_zxing_save:
					// Writes the QR bitmap as a JPEG into the temp directory and only logs the
					// path, which is null when storage is not mounted or no bitmap was generated.
					ImageCompressor ic = new ImageCompressor();
					AppLog.logError("保存到手机里" + ic.saveBitmap(qrBitmap));
					break;
				default:
					break;
			}

		}
	};
}
