/*
 * Launches the system image-capture activity once, and when it returns a bitmap in its "data"
 * extra, writes it as a JPEG to the path in this activity's "imgPath" extra and finishes with
 * RESULT_OK; every other outcome just finishes.
 */
package calreno.adnroid.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import calreno.android.base.utils.BaseAppUtils;

/**
 * 拍照：由相机拍一张照片，以JPEG保存到extra "imgPath"指定的路径后返回RESULT_OK；取消返回RESULT_CANCELED
 */
public class CameraActivity extends Activity {

	static final int TAKE_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a recreation the capture request is already outstanding,
		// and launching again would open a second camera.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Bitmap photo = (Bitmap) data.getExtras().get("data");
			BaseAppUtils.saveBitmapToPath(photo, getIntent().getStringExtra("imgPath"));
			// When this branch is skipped, finish() leaves the default RESULT_CANCELED, so the
			// caller sees a cancelled capture.
			setResult(RESULT_OK);
		}
		finish();
	}
}
