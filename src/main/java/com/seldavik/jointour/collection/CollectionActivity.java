/*
 * Shows the collections menu and opens the collection list for one of two categories. The
 * passenger item opens it with mode 1 and the ticket title, and the contact item opens it with
 * mode 0 and the hotel title. This screen's own title comes from the launching intent's
 * "titleName" extra, falling back to the hotel title string.
 */
package com.seldavik.jointour.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.seldavik.jointour.R;

public class CollectionActivity extends Activity implements View.OnClickListener{
	
	private String titleName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_collections);
		initConfig();
		initView();
	}
	
	private void initConfig(){
		findViewById(R.id.topBack).setVisibility(View.GONE);
		titleName = getIntent().getStringExtra("titleName");
		((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelTitle) : titleName);
		findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		findViewById(R.id.item_passenger).setOnClickListener(this);
		findViewById(R.id.item_contact).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent;
		// Each branch passes the mode that CollectionListActivity reads with getIntExtra: 1 loads
		// ticket collections and 0 loads hotel collections. A view id not matched here starts
		// nothing.
		switch (view.getId()) {
		case R.id.item_passenger:
			intent = new Intent(this, CollectionListActivity.class);
			intent.putExtra("titleName", "门票收藏");
			intent.putExtra("mode", 1);
			startActivity(intent);
			break;
		case R.id.item_contact:
			intent = new Intent(this, CollectionListActivity.class);
			intent.putExtra("titleName", "酒店收藏");
			intent.putExtra("mode", 0);
			startActivity(intent);
			break;
		}
	}

}
