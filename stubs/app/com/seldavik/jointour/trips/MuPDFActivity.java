/*
 * Stand-in for MuPDF's PDF viewer activity (the native, AGPL-licensed MuPDF renderer, not rebuilt here).
 * TripstravelActivity starts it with ACTION_VIEW and the guide's bare absolute file path as the Intent data;
 * this screen only names that file and says whether it exists.
 */
package com.seldavik.jointour.trips;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String path = uri == null ? null : uri.getPath();
		TextView text = new TextView(this);
		text.setPadding(20, 20, 20, 20);
		text.setText("攻略文件：" + path + "\n"
				+ (path != null && new File(path).exists() ? "文件已下载" : "文件不存在"));
		setContentView(text);
	}
}
