/*
 * Binds a list of LinesBean to list rows. Each row shows an asynchronously loaded picture, a name,
 * a price prefixed with the currency symbol for "CNY", a day count and a fixed departure text.
 * getView inflates the row layout only when no recycled view is passed in, keeps the child views
 * in a ViewHolder stored as the view's tag, and rebinds every field on each call.
 * notifyDataSetChanged(ArrayList) swaps in a new list reference and then triggers a refresh.
 */
package com.seldavik.jointour.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.LinesBean;
import com.velnovex.utils.StringUtils;
import com.velnovex.widget.AsyncImageView;

import java.util.ArrayList;

public class LinesListAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, so changes made through it show on the next refresh;
	 * a null list makes getCount throw.
	 */
	private ArrayList<LinesBean> linesList;

	private Context mContext;

	public LinesListAdapter(Context context, ArrayList<LinesBean> linesList) {
		super();
		this.mContext = context;
		this.linesList = linesList;
	}

	@Override
	public int getCount() {
		return linesList.size();
	}

	@Override
	public Object getItem(int position) {
		return linesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_linelist_item, null);
			holder = new ViewHolder();
			holder.pic = (AsyncImageView) convertView.findViewById(R.id.pic);
			// The placeholder and mode are set only at inflation, since a recycled view keeps
			// them.
			holder.pic.setParams(R.drawable.list_pic_bg, AsyncImageView.MODE_DEFAULT);
			holder.title = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.days=(TextView) convertView.findViewById(R.id.days);
			holder.startGo=(TextView) convertView.findViewById(R.id.startGo);
			// The untagged slot holds the holder that the else branch reads back; the keyed tag
			// set later in getView is a separate slot.
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LinesBean line = linesList.get(position);
		
		// Loading on every bind replaces the picture a recycled row still shows from its earlier
		// position.
		holder.pic.load(line.getPicurl(), false);
		
		holder.title.setText(line.getSztickettypename());
		// A young price of 99 yields the currency symbol, then "99", then "起".
		holder.price.setText(StringUtils.getCurrencySymbol(mContext, "CNY") + line.getYoungprice() + "起");
		
		holder.startGo.setText("出发班次：天天出发");
		holder.days.setText("行程天数：" + line.getDatanumber() + "日游");

		// Under key R.id.pic, the row view carries its bean, so code holding the view can get the
		// row's data.
		convertView.setTag(R.id.pic, linesList.get(position));

		return convertView;
	}

	public void notifyDataSetChanged(ArrayList<LinesBean> linesList) {
		this.linesList = linesList;
		notifyDataSetChanged();
	}

	protected class ViewHolder {
		private AsyncImageView pic;
		private TextView title;
		private TextView price;
		private TextView days;
		private TextView startGo;
	}
}
