/*
 * Runs network requests with Apache HttpClient on a new thread per call and posts each outcome, a
 * success flag plus the body or a user-facing error text, through the caller's Handler to
 * HttpBackFun, so the callback runs on that handler's thread. The GET and multipart POST entry
 * points only build the request and delegate to excuteHttp. The GET overload with isShowError
 * wraps the callback so failures are toasted first. Alongside are helpers that save a bitmap as
 * JPEG, enqueue a download with the system DownloadManager and read the app's label.
 */
package calreno.android.base.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 基础工具类：网络请求、图片保存、文件下载等
 */
public class BaseAppUtils {

	/**
	 * 网络请求回调：服务器应答时isSucced为true，data为返回内容；否则为false，data为可提示给用户的错误信息
	 */
	public interface HttpBackFun {
		/**
		 * Called exactly once per request, on the thread of the handler passed in.
		 */
		void excuteResult(boolean isSucced, String data);
	}

	public static void excuteHttpGet(Handler handler, String url, HttpBackFun backFun) {
		excuteHttp(handler, new HttpGet(url), backFun);
	}

	/**
	 * @param isShowError 为true时，请求失败的信息直接提示给用户
	 */
	public static void excuteHttpGet(Handler handler, final Context context, String url, final HttpBackFun backFun, boolean isShowError) {
		// When isShowError is false, the caller's callback is passed through unchanged; otherwise
		// the wrapper toasts data on failure and then forwards it, so the callback still sees
		// every result.
		excuteHttpGet(handler, url, !isShowError ? backFun : new HttpBackFun() {
			@Override
			public void excuteResult(boolean isSucced, String data) {
				if (!isSucced) {
					Toast.makeText(context, data, Toast.LENGTH_LONG).show();
				}
				backFun.excuteResult(isSucced, data);
			}
		});
	}

	public static void excuteHttpPost(Handler handler, Context context, String url, MultipartEntity entity, HttpBackFun backFun) {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		excuteHttp(handler, post, backFun);
	}

	/**
	 * 在后台线程执行请求，结果经handler回到其线程
	 */
	static void excuteHttp(final Handler handler, final HttpUriRequest request, final HttpBackFun backFun) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays false unless a response arrives with status 200; any exception leaves it
				// false.
				boolean isSucced = false;
				String data;
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(request);
					// The body is read before the connection manager shuts down, because shutting
					// down first would close the stream still holding it.
					data = EntityUtils.toString(response.getEntity(), "utf-8");
					client.getConnectionManager().shutdown();
					int status = response.getStatusLine().getStatusCode();
					// Only exactly 200 counts as success: a 404, for example, reaches the callback
					// as false, with the body dropped and 404 inside the server-error text.
					isSucced = status == HttpStatus.SC_OK;
					if (!isSucced) {
						data = "服务器异常（" + status + "），请稍后重试！";
					}
				} catch (Exception e) {
					data = "网络连接失败，请检查网络后重试！";
				}
				// Copied into final locals because the anonymous Runnable below can only capture
				// final variables.
				final boolean result = isSucced;
				final String resultData = data;
				// Delivery goes through the caller's handler, so the callback never runs on this
				// worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						backFun.excuteResult(result, resultData);
					}
				});
			}
		}).start();
	}

	/**
	 * 将图片以JPEG格式保存到指定路径，目录不存在时自动创建
	 */
	public static void saveBitmapToPath(Bitmap bitmap, String path) {
		File file = new File(path);
		// A bare file name has no parent, so no directories are created and the path resolves
		// against the process's working directory.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// 100 is the highest JPEG quality. An IOException is printed and not rethrown, so the
		// method returns normally either way.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过系统下载管理器下载文件
	 */
	public static void downloadFile(Context context, String url, String title, String description) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDescription(description);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id returned by enqueue is discarded, and the system download manager carries the
		// download on by itself.
		manager.enqueue(request);
	}

	public static String getApplicationName(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
	}
}
