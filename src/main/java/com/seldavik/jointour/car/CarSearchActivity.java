/*
 * Lets the user pick a route on CarSelectedActivity and shows the chosen route's name. On query it
 * returns the chosen CarTypeBean to the caller with result code 1, holding it in cartypeBean
 * between the pick and the query.
 */
package com.seldavik.jointour.car;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.CarTypeBean;
import com.seldavik.jointour.configs.SeldavikApp;

public class CarSearchActivity extends Activity implements OnClickListener {

    private String titleName;
    private CarTypeBean cartypeBean;//路线数据实体
    private TextView carLines;//路线名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_car_selected);
        initConfig();
        initView();

    }

    /**
     * 初始控件
     */
    private void initConfig() {
        //titleName为为抬头显示的名称
        titleName = getIntent().getStringExtra("titleName");
        ((TextView) findViewById(R.id.title)).setText(titleName == null ? getString(R.string.hotelTitle) : titleName);
        findViewById(R.id.topBack).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
    }

    /**
     * 加载视图
     */
    private void initView() {
        //路线名称右侧的箭头
        final Drawable nav_up = this.getResources().getDrawable(R.drawable.right_arrow);
        // setCompoundDrawables draws the drawable at its own bounds, so without a size set here
        // the arrow would not show.
        nav_up.setBounds(0, 0, 32, 32);
        carLines = (TextView) findViewById(R.id.carLines);
        carLines.setCompoundDrawables(null, null, nav_up, null);
        findViewById(R.id.carlineLayout).setOnClickListener(this);
        findViewById(R.id.queryBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.queryBtn://查询
                // The label stays empty until a route is picked, so this check blocks a query
                // without a route and keeps a null cartypeBean from being returned.
                if ("".equals(carLines.getText().toString())) {
                    SeldavikApp.getInstance().ShowToast("请选择路线");
                } else {
                    Intent data = new Intent();
                    data.putExtra("cartypeBean", cartypeBean);
                    this.setResult(1, data);
                    this.finish();
                }
                break;
            case R.id.carlineLayout://选择路线
                // Mode 0 makes CarSelectedActivity load routes and return a CarTypeBean with
                // result code 1, which matches the check in onActivityResult.
                Intent i = new Intent(this, CarSelectedActivity.class);
                i.putExtra("mode", 0);
                i.putExtra("titleName", "选择路线");
                startActivityForResult(i, 10);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        // Only a picked route changes the bean and label; backing out of the picker keeps any
        // earlier pick.
        if (data != null && request == 10 && result == 1) {
            cartypeBean = (CarTypeBean) data.getSerializableExtra("cartypeBean");
            carLines.setText(cartypeBean.getPmva());//设置选择后的路线名称
        }
    }
}
