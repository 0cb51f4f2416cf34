/*
 * Shows cart lines (CategoryItem) in a ListView, with add and minus buttons that edit the stored
 * quantity in the local database through DBUtilsCakeInfo. getView reuses rows through the
 * ViewHolder tag and fills in the name, unit, count and line total. Its click listeners load the
 * record by size id, change the count, update the row text and write the record back. After each
 * press, the UpdataCarts callback set through updateData is called so the host can react; it must
 * be set before any button is pressed, because the listeners call it directly.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CategoryItem;
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.image.LXImageLoader;

import java.util.List;

public class CartCakeAdapter extends BaseAdapter {
	
	public UpdataCarts updataCart ;
	private List<CategoryItem> list ;
	private Context context ;
	private LayoutInflater inflater ;
	/**
	 * Created once per adapter; every quantity change is read and written through it.
	 */
	private DBUtilsCakeInfo dao = null;

	public CartCakeAdapter(List<CategoryItem> list,Context context) {
		this.list = list ;
		this.context = context ;
		inflater = LayoutInflater.from(context);
		dao = new DBUtilsCakeInfo(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_cartcake, null,false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.brandNameTv = (TextView) convertView.findViewById(R.id.brand_name);
			holder.goodsSize = (TextView) convertView.findViewById(R.id.brand_size);
			holder.addTv = (ImageView) convertView.findViewById(R.id.add_cart);
			holder.plusTv = (ImageView) convertView.findViewById(R.id.plus_cart);
			holder.inputEt = (EditText) convertView.findViewById(R.id.inputEt);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CategoryItem categroyItem = list.get(position);
		// size_id is parsed from a string, so a non-numeric value makes Integer.valueOf throw a
		// NumberFormatException while the row is built.
		final int size_id = Integer.valueOf(categroyItem.getSize_id());
		holder.brandNameTv.setText(categroyItem.getGoods_name());
		holder.goodsSize.setText(categroyItem.getUnit());
		holder.inputEt.setText(String.valueOf(categroyItem.getGoods_number()));
		// The line total is count times unit price: for example, 3 × "12.5" shows "￥ 37.5".
		holder.priceTv.setText("￥ " + 
				categroyItem.getGoods_number() * Double.valueOf(categroyItem.getSales_price()));
		
		// This final copy lets the anonymous listeners reach this row's views.
		final ViewHolder holder1 = holder;
		holder.addTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count comes from the database record keyed by size_id, and the CategoryItem
				// in the list is left unchanged. With no record, nothing is edited, but the host
				// is still notified.
				CakeInfo info = dao.getSingleGoods(size_id);
				if (info != null) {
					int count = info.getGoods_number();
					count += 1;
					info.setGoods_number(count);
					holder1.inputEt.setText(new StringBuilder().append(count).toString());
					holder1.priceTv.setText("￥ " + 
							count * Double.valueOf(categroyItem.getSales_price()));
					dao.update(info);
				}
				updataCart.updata() ;
			}
		});
		holder.plusTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CakeInfo info = dao.getSingleGoods(size_id);
				int count = info.getGoods_number();
				count -= 1;
				// When the count drops to 0 (for example from 1), the record is deleted, the item
				// is removed from the list and deleteAll is called; updata still runs afterwards.
				if (count == 0) {
					dao.delGoodsInfo(info);
					list.remove(categroyItem);
					updataCart.deleteAll() ;
				} else {
					info.setGoods_number(count);
					holder1.inputEt.setText(new StringBuilder().append(count).toString());
					holder1.priceTv.setText("￥ " + 
							count * Double.valueOf(categroyItem.getSales_price()));
					dao.update(info);
				}
				updataCart.updata() ;
			}
		});
		
		LXImageLoader.displayImage(categroyItem.getImage(), holder.image, LXImageLoader.getDisplayImageOptions(0));
		
		return convertView;
	}
	
	public void updateData(UpdataCarts updataCart){
		this.updataCart = updataCart;
	}
	
	public interface UpdataCarts{
		void updata();
		void deleteAll();
	}

	static class ViewHolder {
		ImageView image ;
		TextView brandNameTv ;
		TextView goodsSize ;
		ImageView addTv ;
		ImageView plusTv ;
		EditText inputEt ;
		TextView priceTv ;
		
		public void setData(CategoryItem categroyItem) {
		}
	}
}
