/*
 * Backs the contact list kept in DbManager. Each row shows name, id type, id number and phone,
 * with buttons to edit or delete. Taps go to per-row listeners that hold the row's ContactsBean.
 * In mode 2 a row tap hands that contact back to the calling Activity and closes it, and edit
 * opens ContactAddActivity. Delete, by button or long press, asks for confirmation, removes the
 * record by its ec_id, reloads every contact from DbManager and redraws.
 */
package com.seldavik.jointour.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldavik.jointour.R;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.configs.SeldavikApp;
import com.seldavik.jointour.contact.ContactAddActivity;
import com.seldavik.jointour.db.DbManager;

import java.util.ArrayList;

/**
 * 联系人列表适配器
 */
public class ContactsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Selects what a row tap does; only 2 is acted on, and the listener constructor leaves it at
	 * 0.
	 */
	private int mode =0;
	public boolean isSected=false;
	/**列表数据*/
	private ArrayList<ContactsBean> contactsBean;
	private ContactsListener listener;
	
	/**
	 * Sets the tap mode; the listener stays null.
	 */
	public ContactsAdapter(Context context,ArrayList<ContactsBean> contactsBean,int mode){
		this.contactsBean=contactsBean;
		this.mode = mode;
		this.context=context;
	}
	
	/**
	 * Leaves mode at 0, so row taps do nothing for adapters built here.
	 */
	public ContactsAdapter(Context context, ArrayList<ContactsBean> contactsBean,ContactsListener listener){
		this.contactsBean=contactsBean;
		this.context=context;
		this.listener=listener;
	}
	
	@Override
	public int getCount() {
		return contactsBean.size();
	}

	@Override
	public Object getItem(int position) {
		return contactsBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			// Inflates and caches child views only when no recycled row is given; a reused row
			// brings its holder back from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.app_contactlist_item, null);
			holder = new ViewHolder();
			holder.item=(LinearLayout)convertView.findViewById(R.id.item);
			holder.contact_name=(TextView)convertView.findViewById(R.id.contact_name);
			holder.contact_idtype=(TextView)convertView.findViewById(R.id.contact_idtype);
			holder.contact_lidnum=(TextView)convertView.findViewById(R.id.contact_lidnum);
			holder.contact_ltel=(TextView)convertView.findViewById(R.id.contact_ltel);
			holder.contact_modify=(Button)convertView.findViewById(R.id.contact_modify);
			holder.contact_del=(Button)convertView.findViewById(R.id.contact_del);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.contact_name.setText(contactsBean.get(position).getName());
		// Only the text after the first colon is shown, so "x:y" shows "y" and "x:y:z" shows "y".
		// A contact the hotel form added without an id type (null) shows none.
		String[] idcardtypes = String.valueOf(contactsBean.get(position).getIdcardtype()).split(":");
		holder.contact_idtype.setText(idcardtypes.length < 2 ? "" : idcardtypes[1]);
		holder.contact_lidnum.setText(contactsBean.get(position).getIdcardnumber());
		holder.contact_ltel.setText(contactsBean.get(position).getPhone());
		// Fresh listeners are made on each bind because recycled buttons would otherwise still
		// point at the contact of the row they last showed.
		holder.contact_modify.setOnClickListener(new MyClickListener(this.contactsBean.get(position)));
		holder.contact_del.setOnClickListener(new MyClickListener(this.contactsBean.get(position)));
		holder.item.setOnLongClickListener(new MyLongClickListener(this.contactsBean.get(position)));
    	holder.item.setOnClickListener(new MyClickListener(this.contactsBean.get(position)));
		// Stores the bound contact under a separate tag key so the holder tag stays intact.
		convertView.setTag(R.id.contact_name, contactsBean.get(position));
		return convertView;
	}
	public class ViewHolder{
		private LinearLayout item;
		private TextView contact_name;
		private TextView contact_idtype;
		private TextView contact_lidnum;
		private TextView contact_ltel;
		private Button contact_modify;
		private Button contact_del;
	}
	
	/**
	 * Swaps in the new list reference and redraws; the delete handlers pass the whole DbManager
	 * contact list here.
	 */
	public void notifyDataSetChanged(ArrayList<ContactsBean> contactsBean) {
		this.contactsBean = contactsBean;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 按钮监听接口
	 */
	public interface ContactsListener{
		public abstract void ModifyContacts(int position );
		public abstract void DeleteContacts(int position);
	}
	
	/**
	 * Dispatches on the id of the clicked view, so one class serves the row, modify and delete.
	 */
	private class MyClickListener implements View.OnClickListener{
		private ContactsBean contact;
		private MyClickListener(ContactsBean contact){
			this.contact=contact;
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			//选择模式下返回所选联系人
			case R.id.item:
				// Only in selection mode 2 does a row tap act. The contact goes back through
				// setResult with result code 1 and extra tag 1. The context must be an Activity,
				// since it is cast to one and finished.
				if(mode == 2){
		    		Intent intent=new Intent();
	    			intent.putExtra("tag", 1);
	    			intent.putExtra("contactsBean", this.contact);
	    			((Activity) context).setResult(1, intent);
					((Activity) context).finish();
				}
				break;
			//修改
			case R.id.contact_modify:
				// Opens ContactAddActivity with mode extra 1 and this row's contact; this adapter
				// is not refreshed at this point.
				Intent intent = new Intent(context,ContactAddActivity.class);
				intent.putExtra("mode", 1);
				intent.putExtra("contactsBean", this.contact);
				context.startActivity(intent);
				break;
			//删除
			case R.id.contact_del:
				new AlertDialog.Builder(context)
						.setMessage("您真的要删除该记录吗")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Runs only after confirming. The list is then reread from
								// DbManager instead of dropping one item, so the display matches
								// the stored contacts.
								DbManager.DeleteContacts(contact.getEc_id());
								notifyDataSetChanged(DbManager.GetContacts());
								SeldavikApp.getInstance().ShowToast("删除成功");
								
							}
						
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				break;
			default:
				break;
			}
		}
		
	}
	
	private class MyLongClickListener implements View.OnLongClickListener{
		private ContactsBean contact;
		private MyLongClickListener(ContactsBean contact){
			this.contact=contact;
		}
		@Override
		public boolean onLongClick(View v) {
			// A long press offers the same delete confirmation as the delete button.
			new AlertDialog.Builder(context)
			.setMessage("您真的要删除该记录吗")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DbManager.DeleteContacts(contact.getEc_id());
					notifyDataSetChanged(DbManager.GetContacts());
					SeldavikApp.getInstance().ShowToast("删除成功");
					
				}
			
			}).setNegativeButton("否", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
			// Returning true consumes the long press, so the row's click handler does not also
			// fire.
			return true;
		}
		
	}
}
