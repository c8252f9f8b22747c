/*
 * Shows a list of IdCardBean items handed in by the caller and returns the one the user taps. The
 * list arrives as the serializable extra "_idcardList" and is bound through IdcardDownAdapter. A
 * tap sends the chosen bean back under "idCradBean" with result code 10 and closes the screen,
 * while the top back button closes without a result.
 */
package com.seldavik.jointour.mall01;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.adapter.IdcardDownAdapter;
import com.seldavik.jointour.bean.IdCardBean;

import java.util.ArrayList;

public class GlobalSelectActivity extends Activity{

	private ListView  list;
	
	private int mode = 0;
	private ArrayList<IdCardBean> idcardList;
	private IdcardDownAdapter idCradAdapter;

	private String titleName;
	

    @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_globalselect);
		
		initConfig();
		initView();
	}
	
	private void initMode(){
		mode = getIntent().getIntExtra("mode", 0);
		if(mode == 0){
			this.finish();
		}
	}
	
	private void initConfig(){
    	// A caller-supplied titleName replaces the default news_title string.
    	titleName = getIntent().getStringExtra("titleName");
		((TextView)findViewById(R.id.title)).setText( titleName==null ? getString(R.string.news_title) : titleName );
		findViewById(R.id.topBack).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalSelectActivity.this.finish();
			}
		} );
	}
	
	/**
	 * 	下拉选择
	 */
	private void initView(){
		list = (ListView) findViewById(R.id.list);
		idcardList = (ArrayList<IdCardBean>) getIntent().getSerializableExtra("_idcardList");
		
		// A null or empty list leaves the ListView without an adapter, so no rows appear and no
		// item clicks can occur.
		if (idcardList!=null && idcardList.size()>0) {
			idCradAdapter = new IdcardDownAdapter(GlobalSelectActivity.this, idcardList);
			list.setAdapter(idCradAdapter);
		}

		list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bean is read from the row view's tag under R.id.text_row rather than looked
				// up by position, so each row must carry that tag.
				IdCardBean idCradBean = (IdCardBean) view.getTag(R.id.text_row);
				Intent intent = new Intent();
				intent.putExtra("idCradBean", idCradBean);
				GlobalSelectActivity.this.setResult(10, intent);
				GlobalSelectActivity.this.finish();
			}
		} );
	}

}
