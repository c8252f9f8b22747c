/*
 * Lists travel guides in a grid and opens the chosen one as a PDF, downloading it to external
 * storage first when needed. On create a spinner shows while a background MyHandleThread fetches
 * the guide list. gonglueHandler runs on the main thread, parses the XML reply into gonglueList
 * and binds that list to the grid. A click either opens a cached file under jowong/jowongFile/ in
 * MuPDFActivity or, after the user confirms, starts a download thread that streams through
 * downFile and write2SDFromInput. That thread and the UI share downloading, downloadCancelled and
 * guideProgress, and the thread reports back through handler's numbered messages.
 */
package com.seldavik.jointour.trips;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.TrivalGridViewAdapter;
import com.velnovex.conn.BaseBean;
import com.velnovex.conn.MyHandleThread;
import com.velnovex.conn.ObjectParse;
import com.velnovex.utils.FileUtils;
import com.velnovex.utils.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TripstravelActivity extends Activity {
	private GridView trivalGrid = null;
	public TrivalGridViewAdapter gonglueAdapter = null;

	public ProgressDialog progressDialog;
	public ProgressDialog downLoadDialog;
	private String titleName;
	/**
	 * Static, so one list is shared by every instance of this activity; it is cleared and refilled
	 * on each good list reply and is what the grid adapter is given.
	 */
	public static ArrayList<HashMap<String, Object>> gonglueList = new ArrayList<HashMap<String, Object>>();

	public Thread gonglueThread;

	public TextView gonglueStatus_TextView;

	private HttpDownloader downloader;
	/**
	 * Static URL of the guide last clicked; the download thread and message 14 read it later, so a
	 * second click before a download finishes replaces it.
	 */
	public static String webUrl = "";

	/**
	 * Root of external storage with a trailing slash, computed once at class load; createSDFile,
	 * createSDDir and the cancel cleanup build their paths relative to it.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/";

	/**
	 * Both slashes are needed because it is appended straight to the storage directory and then to
	 * a file name; it names the same folder as the relative "jowong/jowongFile/" passed to
	 * downFile.
	 */
	private String filePathPdf = "/jowong/jowongFile/";

	/*
	 * 调用handler来通知主线程已更新界面
	 */
	public Handler gonglueHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Dismissing first means the spinner closes whatever the reply holds, including an
			// empty or error reply.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			try {
				// An empty or missing reply and a reply whose error field is set both end in the
				// same toast, leaving the grid as it was.
				if (msg.obj == null || "".equals(msg.obj.toString())) {
					Toast.makeText(TripstravelActivity.this, "未获取到攻略信息...",
							Toast.LENGTH_SHORT).show();
				} else {
					BaseBean model = ObjectParse.XmlToObject(msg.obj.toString());
					if (model.getError() == null
							|| "".equals(model.getError())) {
						List<Map> modelList = model.getNodes();
						Iterator<Map> iterator = modelList.iterator();
						// Clearing before the loop keeps a repeated reply from duplicating items;
						// a node missing picurl, tilte or url throws on toString, and the catch
						// below then leaves the list holding only the nodes read so far, with no
						// new adapter set.
						gonglueList.clear();
						while (iterator.hasNext()) {
							Map modelMap = iterator.next();
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("itemImage", modelMap.get("picurl")
									.toString());// 加入图片
							map.put("itemTitle", modelMap.get("tilte")
									.toString());// 标题文字
							map.put("itemUrl", modelMap.get("url").toString());// URL
							gonglueList.add(map);
						}
						// 手机的分辨率
						int dw = TripstravelActivity.this.getWindowManager()
								.getDefaultDisplay().getWidth();
						int dh = TripstravelActivity.this.getWindowManager()
								.getDefaultDisplay().getHeight();
						// A new adapter is built over the static list on every good reply, using
						// the display width and height read above, and replaces any adapter set
						// before.
						gonglueAdapter = new TrivalGridViewAdapter(
								TripstravelActivity.this, gonglueList, dw, dh);
						trivalGrid.setAdapter(gonglueAdapter);
					} else {
						Toast.makeText(TripstravelActivity.this,
								"未获取到攻略信息...", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_trips_trival);
		initConfig();
		initView();
	}

	private void initConfig() {
		// 隐藏返回按钮
		findViewById(R.id.topBack).setVisibility(View.GONE);
		// The caller may pass "titleName" in the intent; without it the title falls back to the
		// hotelTitle string resource.
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title))
				.setText(titleName == null ? getString(R.string.hotelTitle)
						: titleName);
		// The back button is hidden just above, so this listener only takes effect if the button
		// is made visible again.
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initView() {
		trivalGrid = (GridView) this.findViewById(R.id.trivalGrid);
		downloader = new HttpDownloader();

		// Shown before the list thread starts; only gonglueHandler dismisses it, so it stays on
		// screen until a reply arrives.
		progressDialog = new ProgressDialog(TripstravelActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("温馨提示");
		progressDialog.setMessage("正在努力加载...");
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}

		// The request arguments are passed as given to MyHandleThread, which is handed
		// gonglueHandler as the target for its reply.
		gonglueThread = new Thread(new MyHandleThread(gonglueHandler,
				21, "getMessInfo", "0021", new String[] {
						"admin", "YOUR_PASSWORD", "1" }, ""));
		gonglueThread.start();
		// 启用监听器
		trivalGrid.setOnItemClickListener(new MyGridViewListener());
	}

	class MyGridViewListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 显示用户选中的攻略
			webUrl = ((HashMap) arg0.getItemAtPosition(arg2)).get("itemUrl")
					.toString();
			// Reset on each click so a cancel from an earlier download does not stop the next one
			// at its first chunk.
			downloadCancelled = false;
			downloading = true;
			System.out.println("下载的攻略路径 --->" + webUrl);

			boolean isExist = false;
			String filename = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The file name is the last "/" segment of the URL, so a URL ending in
				// /guides/rome.pdf gives rome.pdf; the cache check runs only when external storage
				// is mounted, otherwise isExist stays false and the download prompt appears.
				String[] nameStr = webUrl.split("/");
				if (nameStr.length > 0) {
					filename = nameStr[nameStr.length - 1];
					String path = Environment.getExternalStorageDirectory()
							+ filePathPdf;
					File file = new File(path + filename);
					if (file.exists()) {
						isExist = true;
					}
				}
			}

			if (isExist) {
				String path = Environment.getExternalStorageDirectory()
						+ filePathPdf;
				Uri uri = Uri.parse(path + filename);
				Intent intent = new Intent(getApplicationContext(),
						MuPDFActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(uri);
				startActivity(intent);

			} else {
				Dialog dialog = new AlertDialog.Builder(getParent())
						.setTitle("查看攻略，需要下载该文件")
						.setMessage("确定下载该文件吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										String[] sc = webUrl.split("/");
										if (sc.length > 0) {
											// Kept for write2SDFromInput, which uses it to find
											// and delete the partial file when a download is
											// cancelled.
											downloadFileName = sc[sc.length - 1];
										}

										downLoadDialog = new ProgressDialog(
												TripstravelActivity.this);
										downLoadDialog
												.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
										downLoadDialog.setMessage("正在努力下载，关闭对话框将取消下载...");// 设置内容
										downLoadDialog.setMax(100);// 最大值
										downLoadDialog
												.setIndeterminate(false);// 设置进度条是否为不明确
										// Being cancelable lets Back close the dialog, which runs
										// the dismiss listener below and so requests cancellation.
										downLoadDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
										downLoadDialog
												.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(
															DialogInterface dialog) {
														// downloading is still true here only when the user
														// closed the dialog mid-download; setting
														// downloadCancelled makes write2SDFromInput stop at
														// its next chunk and delete the file, and the label
														// returns to online viewing. When the download
														// thread closes the dialog itself, downloading is
														// already false and the label shows offline viewing.
														if (downloading) {
															downloadCancelled = true;
															gonglueStatus_TextView = (TextView) arg1
																	.findViewById(R.id.gonglue_status_TextView);
															gonglueStatus_TextView
																	.setText("在线浏览");
															gonglueStatus_TextView
																	.setBackgroundColor(getResources()
																			.getColor(
																					R.color.yellow1));
															apkProgress = 0;
															guideProgress = 0;

														} else {
															gonglueStatus_TextView = (TextView) arg1
																	.findViewById(R.id.gonglue_status_TextView);
															gonglueStatus_TextView
																	.setText("离线查看");
															gonglueStatus_TextView
																	.setBackgroundColor(getResources()
																			.getColor(
																					R.color.gray2));
														}
													}
												});
										if (!downLoadDialog.isShowing()) {
											downLoadDialog.show();
										}

										Thread thread = new Thread() {

											@Override
											public void run() {
												super.run();
												String fileName = "";
												String url = webUrl;
												String[] str = url.split("/");
												if (str.length > 0) {
													fileName = str[str.length - 1];// .pdf
												}

												// Passes the same folder as filePathPdf but relative
												// to SDPATH; downFile returns 1 if the file already
												// exists, 0 after a full write and -1 on failure,
												// which includes a cancelled download whose partial
												// file was deleted.
												int flag = downFile(url,
														"jowong/jowongFile/",
														fileName,
														TripstravelActivity.this);

												if (flag != 0 && flag != 1) {
													// 失败
													handler.sendEmptyMessage(15);
												} else {
													// 下载完成
													downloading = false;
													if (downLoadDialog != null
															&& downLoadDialog
																	.isShowing()) {
														// Fills the bar up to 99 in 100 ms steps before
														// opening the file; starting from 40 that is 60
														// steps, about six seconds. The title changes only
														// when progress is already 100 or more.
														int yy = downLoadDialog
																.getProgress();
														if (yy < 100) {
															for (int y = yy; y < 100; y++) {
																downLoadDialog
																		.setProgress(y);
																try {
																	Thread.sleep(100);
																} catch (InterruptedException e) {
																	e.printStackTrace();
																}
															}
														} else {
															runOnUiThread(new Runnable() {
																public void run() {
																	downLoadDialog
																			.setTitle("下载完成.");
																}
															});
														}
													}

													// pdf路径
													String path = Environment
															.getExternalStorageDirectory()
															+ filePathPdf;
													// Opens the file from the same path the cache check
													// uses, whether it was just written (flag 0) or
													// already present (flag 1).
													Uri uri = Uri.parse(path
															+ fileName);
													Intent intent = new Intent(
															getApplicationContext(),
															MuPDFActivity.class);
													intent.setAction(Intent.ACTION_VIEW);
													intent.setData(uri);
													startActivity(intent);

													// 下载后的文件
													File file = new File(
															SDPATH
																	+ "jowong/jowongFile/"
																	+ fileName);

													// If cancelling the dialog throws, message 14 offers
													// to view the guide as a web page instead.
													try {
														if (downLoadDialog
																.isShowing()) {
															downLoadDialog
																	.cancel();
														}

														file.exists();
													} catch (Exception e) {
														if (downLoadDialog
																.isShowing()) {
															downLoadDialog
																	.cancel();
														}
														handler.sendEmptyMessage(14);
													}
												}

											}
										};
										thread.start();

										// Runs on the UI thread right after the download thread
										// starts, so the label reads offline viewing while the
										// download is still running; the dismiss listener
										// overwrites it if the user cancels.
										gonglueStatus_TextView = (TextView) arg1
												.findViewById(R.id.gonglue_status_TextView);
										gonglueStatus_TextView.setText("离线查看");
										gonglueStatus_TextView
												.setBackgroundColor(getResources()
														.getColor(R.color.gray2));
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}

		}

	}

	/**
	 * Written by the UI thread and read by the download thread; downloading is set true on each
	 * click and set false only by the download thread once downFile returns 0 or 1.
	 */
	String downloadFileName = "";
	boolean downloadCancelled = false;
	boolean downloading = true;

	private Runnable mdownApkRunnable = new Runnable() {
		public void run() {
			try {
				String SDPATH = Environment.getExternalStorageDirectory() + "/";
				String path = "jowong/jowongFile/";
				String fileName = "";
				url = "http://apk.angeeks.com/downloadAPK.do?soft_id=10109994";
				String[] str = url.split("/");
				if (str.length > 0) {
					fileName = "10109994.apk";
				}

				String filePath = Environment.getExternalStorageDirectory()
						+ "/jowong/jowongFile/";
				URL url = new URL(TripstravelActivity.this.url); // 取得资源对象
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				// 取得文件大小
				int length = conn.getContentLength();
				// 创建输入流
				InputStream is = conn.getInputStream();

				File dir = new File(SDPATH + path);
				if (!dir.exists())
					dir.mkdir();
				File file = new File(SDPATH + path + fileName);
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();

				FileOutputStream fos = new FileOutputStream(file);
				int count = 0;
				byte[] buf = new byte[1024];
				while (true) {
					int len = is.read(buf);
					if (len <= 0) {
						break;
					}
					count += len;

					apkProgress = (int) (((float) count / length) * 100);
					// 更新进度
					handler.sendEmptyMessage(12);

					fos.write(buf, 0, len);
				}
				fos.close();
				is.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Percentages that handler copies into the progress dialogs; guideProgress can pass 100
	 * because write2SDFromInput measures it against a fixed size.
	 */
	int apkProgress = 0;
	int guideProgress = 0;
	String url = null;

	// 接收消息
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 12 drives pro; at exactly 100 the dialog closes and the saved package is
			// handed to installAPK.
			case 12:
				pro.setProgress(apkProgress);
				if (apkProgress == 100) {
					pro.cancel();
					String filePath = Environment.getExternalStorageDirectory()
							+ "/jowong/jowongFile/" + "10109994.apk";
					installAPK(filePath);
				}
				break;

			// Message 13 arrives once per chunk written; the title changes only when guideProgress
			// equals 100 exactly, which happens only while the written total is between 6,291,456
			// bytes and about 1% more.
			case 13:
				downLoadDialog.setProgress(guideProgress);
				
				if (guideProgress == 100) {
					downLoadDialog.setTitle("正在解析 请稍等......");
				}
				break;
				
			// Message 14 offers TriptravelPageActivity for the clicked guide's URL as another way
			// to view it.
			case 14:
				Dialog dialog = new AlertDialog.Builder(getParent())
						.setTitle("您的手机无法打开PDF文件")
						.setMessage("确定下载PDF阅览器进行查看,只有1M哦,很快的！！！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// 读取WEB
										Intent intent = new Intent(
												TripstravelActivity.this,
												TriptravelPageActivity.class);
										intent.putExtra("weburl", webUrl);
										startActivity(intent);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				dialog.show();
				break;
				
			// Message 15 is sent when downFile reports failure, a cancelled download included.
			case 15:
				Toast.makeText(TripstravelActivity.this, "下载文件不成功...",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Does nothing when the file is missing; otherwise opens it through a file URI with the
	 * Android package MIME type so the system installer handles it.
	 */
	private void installAPK(String file) {
		File f = new File(file);
		if (!f.exists()) {
			return;
		}
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 在非Activity中要使用setFlags
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.parse("file://" + f.toString()),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	public ProgressDialog pro;

	// 在android中使用read打开pdf文件
	public Intent getPdfFileIntent(String param) {

		Intent i = new Intent("android.intent.action.VIEW");
		i.addCategory("android.intent.category.DEFAULT");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(param));
		i.setDataAndType(uri, "application/pdf");
		return i;
	}

	// 下载文件
	public int downFile(String url, String path, String fileName,
			Context context) {
		System.out.println("file --->" + path + fileName);
		InputStream input = null;
		try {
			FileUtils fileUtils = new FileUtils();

			// An existing file is reported as 1 without opening any connection, and the caller
			// treats 1 the same as a fresh download.
			if (fileUtils.isFileExist(path + fileName)) {
				return 1;
			} else {
				// A null stream means the connection failed and a null file means writing failed
				// or was cancelled; both give -1, as does any exception, and the finally block
				// closes the stream whenever it was opened.
				input = getInputStreamFromURL(url);
				if (input == null) {
					return -1;
				}
				File resultFile = write2SDFromInput(path, fileName, input);
				if (resultFile == null) {
					return -1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	private URL url2 = null;

	// 从URL获取输入流
	public InputStream getInputStreamFromURL(String urlStr) {
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		try {
			url2 = new URL(urlStr);
			urlConn = (HttpURLConnection) url2.openConnection();
			urlConn.setDoInput(true);
			// Asking for the identity encoding keeps the body uncompressed, so the bytes written
			// to disk are the file's own bytes.
			urlConn.setRequestProperty("Accept-Encoding", "identity");
			urlConn.connect();
			System.out.println("fields --->"
					+ urlConn.getHeaderFields().size());
			System.out.println("flds ---> "
					+ urlConn.getHeaderField("Content-Length"));
			System.out.println("size --->" + urlConn.getContentLength());
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null after a malformed URL or any I/O failure, which downFile turns into -1.
		return inputStream;
	}

	public File createSDFile(String fileName) throws IOException {
		System.out.println("SDPATH ---- " + SDPATH + fileName);
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file in place; the FileOutputStream opened on it
		// afterwards truncates it.
		file.createNewFile();
		return file;
	}

	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdirs creates any missing parent folders; its result is not checked, so a failure shows
		// up when the file is created.
		dir.mkdirs();
		return dir;
	}

	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			System.out.println("sd --->" + path + fileName);

			createSDDir(path);
			file = createSDFile(path + fileName);

			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];

			int count = 0;
			// Progress is measured against this fixed 6,291,456-byte size rather than the real
			// length, so a 3,145,728-byte guide ends at 50 and anything larger than the fixed size
			// goes past 100.
			int size = 1024 * 1024 * 3 * 2;
			int temp = 0;

			while ((temp = input.read(buffer)) > 0) {
				output.write(buffer, 0, temp);
				count += temp;

				// On cancel the loop deletes the file named by downloadFileName and returns null,
				// which downFile reports as -1; if no such file is found, file stays set and is
				// returned.
				if (!downloadCancelled) {
					guideProgress = (int) (((float) count / size) * 100);
					handler.sendEmptyMessage(13);
				} else {
					// 取消下载后终止读取，并删除文件
					String filePath = TripstravelActivity.SDPATH
							+ "jowong/jowongFile/" + downloadFileName;
					File f = new File(filePath);
					if (f.exists()) {
						f.delete();
						file = null;
					}
					break;
				}
			}

			output.flush();

		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the partial file is deleted and null is returned, so downFile gets
			// -1 rather than a half-written file.
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
