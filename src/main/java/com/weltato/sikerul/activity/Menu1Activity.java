/*
 * Shows the signed-in user's profile from the shared `AppUtils.currUser` JSON: display name, score
 * panel and avatar. It routes taps to a sign-in POST, to `BrowerActivity` pages, or to closing the
 * screen. It also replaces the avatar: the user picks a gallery image or takes a photo, the image
 * lands at `currImagePath`, is cropped square, is saved back to that path, and can then be
 * uploaded as a multipart POST. `currImagePath` is the state shared by these steps, and it is set
 * only by the avatar tap. The camera, copy, crop and upload steps therefore depend on that tap
 * happening first.
 */
package com.weltato.sikerul.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltato.sikerul.R;
import com.weltato.sikerul.utils.AppUtils;

import calreno.adnroid.base.activity.CameraActivity;
import calreno.android.base.utils.BaseAppUtils;
import calreno.android.base.utils.BaseFileUtils;
import calreno.android.base.view.SelfAlertView;
import calreno.android.base.view.SelfOptionMenuView;
import calreno.android.base.view.SelfRoundImageView;

import java.io.File;
import java.util.LinkedHashMap;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class Menu1Activity extends BaseActivity{
	/**
	 * Avatar work file. It is assigned only in the avatar-icon case of `onClickByMenu1`. The
	 * camera extra, the gallery copy, the crop input, the saved crop and the upload all read this
	 * same path.
	 */
	String currImagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_1);
		setHeadTitle("个人中心");
		initView();
	}
	//初始化个人信息
	public void initView()
	{
		// Any missing key or JSON error is printed, and the views not yet filled keep their layout
		// defaults.
		try {
			if(AppUtils.currUser!=null)
			{
				TextView tvUsername=(TextView) findViewById(R.id.tvUsername);
				// Falls back to the login name when `userTrueName` is JSON null, because
				// `getString` renders null as the text "null". For example,
				// `{"userTrueName":null,"userLoginName":"abc"}` shows "abc".
				tvUsername.setText(AppUtils.currUser.getString("userTrueName").equals("null")?AppUtils.currUser.getString("userLoginName"):AppUtils.currUser.getString("userTrueName"));
				TextView tvScore = (TextView)findViewById(R.id.tvScore);
				// `isNull` is true both for a missing key and for a JSON null, so the score panel
				// shows only when `interfaceLoginName` holds a value.
				if(AppUtils.currUser != null && !AppUtils.currUser.isNull("interfaceLoginName"))
				{
					tvScore.setText(AppUtils.currUser.getString("interfaceScore")+"分");
					findViewById(R.id.sllScorePanel).setVisibility(View.VISIBLE);
					
				}
				else
				{
					findViewById(R.id.sllScorePanel).setVisibility(View.GONE);
				}
				SelfRoundImageView roundImageView = (SelfRoundImageView) findViewById(R.id.imgUserIcon);
				// The avatar URL is `mainUrl` followed by the relative `filePath` inside the
				// nested `jsonFile` object.
				ImageLoader.getInstance().displayImage(AppUtils.mainUrl+AppUtils.currUser.getJSONObject("jsonFile").getString("filePath"), roundImageView);
				roundImageView.refreshDrawableState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * One click handler for several views, chosen by view id. Cases that `break` fall through to
	 * `startActivity` below. The avatar menu, the failed binding checks and the close case
	 * `return` first.
	 */
	public void onClickByMenu1(View view)
	{
		Intent intent = null;
		try {
			switch(view.getId())
			{
			case R.id.imgUserIcon:
				currImagePath="mnt/sdcard/Sikerul/Cache/userHeaderImg.jpg";
				// `LinkedHashMap` keeps insertion order, so the options are handed to the menu as
				// album first, then camera.
				LinkedHashMap<String,OnClickListener> menus=new LinkedHashMap<String,OnClickListener>();
				menus.put("相册", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						handler.post(new Runnable() {//重新启动此任务到任务队列中，变成异步执行
							
							@Override
							public void run() {
								Intent intent = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									// The picked image comes back in `onActivityResult` under
									// `StartImages`, where it is copied to `currImagePath`.
									startActivityForResult(intent, AppUtils.StartImages);
							}
						});
						
					}
				});
				menus.put("相机", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "启动相机中…", Toast.LENGTH_LONG).show();
						// For `StartCamera`, `onActivityResult` skips the copy step and crops
						// `currImagePath` directly.
						Intent intent = new Intent(context, CameraActivity.class);
					    intent.putExtra("imgPath",currImagePath);
				        // CameraActivity receives the target path as "imgPath".
				        startActivityForResult(intent, AppUtils.StartCamera);
					}
				});
				SelfOptionMenuView.showMenu(context, menus, "选择照片来源");
				return;
			case R.id.qd:case R.id.qdImg:
				// Sign-in is a POST with `userId` in the query string and no body. The callback
				// toasts the server's message whether `success` is true or false. A failed request
				// or an unparsable body shows nothing.
				BaseAppUtils.excuteHttpPost(handler, context, AppUtils.signIn+"?userId="+AppUtils.currUser.getString("userId"), null, new BaseAppUtils.HttpBackFun() {
					@Override
					public void excuteResult(boolean isSuccess, String result) {
						if(isSuccess)
						{
							try {
								JSONObject jsonObj=new JSONObject(result);
								if(jsonObj.getBoolean("success"))
								{
									Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(context, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						}
					}
				});
				
				break ;
			case R.id.sllMenu1_1:
				intent = new Intent(context, BrowerActivity.class);
				// The data-management page gets the user id as `entity.userId`.
				intent.putExtra("url", AppUtils.zlglUrl+"?entity.userId="+AppUtils.currUser.getString("userId"));
				break;
			case R.id.sllMenu1_2:
				intent = new Intent(context, BrowerActivity.class);
				intent.putExtra("url", AppUtils.mainUrl+"showReportCat");
				break;
			case R.id.sllMenu1_3:
				// When `checkIsBingding` returns false, the method returns and nothing is opened.
				if(AppUtils.checkIsBingding(context))
				{
					intent = new Intent(context, BrowerActivity.class);
					// `stateKey` comes from `currUser.interfaceResult.key`.
					intent.putExtra("url", AppUtils.pgbgUrl+"?stateKey="+AppUtils.currUser.getJSONObject("interfaceResult").getString("key"));
				}
				else
				{
					return;
				}
				break;
			case R.id.sllMenu1_4:
				if(AppUtils.checkIsBingding(context))
				{
					intent = new Intent(context, BrowerActivity.class);
					// Same `stateKey` as the report page, plus the user id as `talkUserId`.
					intent.putExtra("url", AppUtils.zxjlUrl+"?stateKey="+AppUtils.currUser.getJSONObject("interfaceResult").getString("key")+"&talkUserId="+AppUtils.currUser.getString("userId"));
				}
				else
				{
					return;
				}
				break;
			case R.id.sllMenu1_5:
				if(AppUtils.checkIsBingding(context))
				{
					intent = new Intent(context, BrowerActivity.class);
					intent.putExtra("url", AppUtils.healthInfoUrl+"?stateKey="+AppUtils.currUser.getJSONObject("interfaceResult").getString("key"));
				}
				else
				{
					return;
				}
				break;
			case R.id.sllMenu1_6:
				// Closes this screen and returns without starting anything.
				finish();
				return;
			}
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {// 操作成功
			SelfRoundImageView roundImageView = (SelfRoundImageView) findViewById(R.id.imgUserIcon);
			
			if(requestCode == AppUtils.StartImages || requestCode == AppUtils.StartCamera){
				if (requestCode == AppUtils.StartImages) {// 获取相册图片时
					// Resolves the content Uri to a file path through the DATA column of the first
					// row. The file is then copied to `currImagePath`, so the crop always reads
					// the same file for both sources.
					Uri selectedImage = data.getData();
					String[] filePathColumns = { MediaStore.Images.Media.DATA };
					Cursor c = getContentResolver().query(selectedImage,
							filePathColumns, null, null, null);
					c.moveToFirst();
					int columnIndex = c.getColumnIndex(filePathColumns[0]);
					String returnImagePath = c.getString(columnIndex); // 图片文件路径
					c.close();
					
					BaseFileUtils.copyFile(returnImagePath, currImagePath);
				}
				// 无论从相机还是相册获取图片后都调用此代码剪裁
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(new File(currImagePath)),
						"image/*");
				intent.putExtra("crop", "true");
				// The 1:1 aspect and 100x100 output give a small square avatar. `return-data` true
				// makes the cropper return the bitmap in the extras under "data", which the
				// `StartCutPicture` branch reads.
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("return-data", true);
				
				 startActivityForResult(intent, AppUtils.StartCutPicture);
				
			}
			else if (requestCode == AppUtils.StartCutPicture) {//完成"裁剪图片"完成操作过后续操作：显示图片，询问、上传用户修改的头像
				Bundle extras = data.getExtras();
				// With no extras, no bitmap came back, and the avatar and file stay unchanged.
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					// Overwrites `currImagePath` with the cropped bitmap, so both the preview and
					// the later upload use the cropped image.
					BaseAppUtils.saveBitmapToPath(photo, currImagePath);
					roundImageView.setImageBitmap(BitmapFactory.decodeFile(currImagePath));
					LinkedHashMap<String,OnClickListener> menus=new LinkedHashMap<String,OnClickListener>();
					menus.put("立即上传", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									updateUserHeadImg();
								}
							});
							
						}
					});
					// A null listener gives "later" no action, and the cropped image stays only in
					// the local file.
					menus.put("下次再说", null);
					
					SelfAlertView.showAlertView(context,R.drawable.icon , "系统提醒", "是否立即上传头像？", menus);
				}
			}
		}
	}
	//上传头像本地地址
	public void updateUserHeadImg()
	{
		try {
			final ProgressDialog pd = AppUtils.showWaiting("正在上传中，请稍后…", this);
			
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("file", new FileBody(new File(currImagePath)));
			reqEntity.addPart("entity.userId", new StringBody(AppUtils.currUser.getString("userId")));
			BaseAppUtils.excuteHttpPost(handler, context, AppUtils.updateUserHeadImageUrl, reqEntity,
					new BaseAppUtils.HttpBackFun() {
						@Override
						public void excuteResult(boolean success, String result) {
							pd.dismiss();
							if (success) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									if (jsonObject.getBoolean("success")) {
										Toast.makeText(context,
												"上传成功！", Toast.LENGTH_LONG).show();
										
									} else {
										Toast.makeText(context,
												jsonObject.getString("message"), 
												Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									Toast.makeText(context,
											"发生未知错误，请稍后重试！", Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(context,
										result,
										Toast.LENGTH_LONG).show();
							}
						}
					});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
