/*
 * Shows the products of one shop, each with name, price, image, free-freight badge and either an
 * add-to-cart button or a quantity stepper. Quantities are kept through DBUtilsGoodsInfo keyed by
 * size_id. Each click builds a GoodsInfo from the CategoryItem plus the shop's brand name, then
 * creates, updates or deletes the stored row. After that it calls Cart.updateCart and, if a
 * HolderClickListener is set, hands over an image and start point for a fly-to-cart animation.
 * setData must give a list before the adapter is attached, because getCount reads it directly.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CategoryItem;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.image.LXImageLoader;

import java.util.List;

/**
 * The constructor takes no list; the rows arrive later through setData.
 */
public class CategoryDetailAdapter extends BaseAdapter {

	private Context context;

    /**
     * May stay null; updateCart calls check for that, but the clear call in the add path does not.
     */
    public Cart cartNumber;

    public void setNumber(Cart cartNumber) {
        this.cartNumber = cartNumber;
    }

    private List<CategoryItem> list;
	private LayoutInflater inflater = null;

	private DBUtilsGoodsInfo dbUtil = null;

	/**
	 * Gives the brand name stored with each cart row, and the book and state values that can
	 * disable adding.
	 */
	private ShopInfoBean shopBean;

	public CategoryDetailAdapter(Context context,
                                 ShopInfoBean shopBean) {
		this.context = context;

		this.shopBean = shopBean;

		this.inflater = LayoutInflater.from(context);

		dbUtil = new DBUtilsGoodsInfo(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Replaces the list reference without refreshing; the caller must notify the adapter for a
	 * change to show.
	 */
	public void setData(List<CategoryItem> data){
		this.list = data;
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

		Item item;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_item, null, false);
			// position is used only for logging, so a recycled holder is not tied to it.
			item = new Item(convertView, position);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// Rebinding on every call re-registers all listeners, so they always capture the
		// CategoryItem now shown in this view.
		item.setData(list.get(position));

		return convertView;
	}

	/**
	 * Inner class, so it uses the adapter's dbUtil, shopBean, context and listeners directly.
	 */
	class Item {

		TextView brandName, price, shortTv;

		ImageButton addCart, addBtn, plusBtn;

		LinearLayout content;

		EditText inputEt;

		ImageView img_free;
        ImageView imageIv;

		/**
		 * Visibility is decided in steps, each one able to override the last: the in-memory count,
		 * then the stored row, then the shop's book and state, then the stock check.
		 */
		public void setData(final CategoryItem categoryItem) {

			Log.e("stock_number", categoryItem.getStock_number());

			Log.e("number", categoryItem.getGoods_name());

			brandName.setText(categoryItem.getGoods_name());

			price.setText("￥ " + categoryItem.getSales_price());

            imageIv.setVisibility(View.VISIBLE);
            LXImageLoader.displayImage(categoryItem.getImage(), imageIv, LXImageLoader.getDisplayImageOptions(0));

			if (categoryItem.getGoods_number() == 0) {
				content.setVisibility(View.GONE);
				addCart.setVisibility(View.VISIBLE);
			} else {
				content.setVisibility(View.VISIBLE);
				addCart.setVisibility(View.GONE);
			}
			if (TextUtils.equals(categoryItem.getIs_freight(), "1")) {
				img_free.setVisibility(View.VISIBLE);
			} else {
				img_free.setVisibility(View.GONE);
			}

			// The stored row wins over goods_number: with a row, the stepper shows the stored
			// count; without one, the add button shows even if goods_number is above zero.
			GoodsInfo goods = dbUtil.getSingleGoods(Integer.valueOf(categoryItem
					.getSize_id()));

			if (goods != null) {
				addCart.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				Log.e("goodsnumber", String.valueOf(goods.getGoods_number()));
				inputEt.setText(String.valueOf(goods.getGoods_number()));
			} else {
				addCart.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);
			}

			addCart.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {

                    // An add is allowed if isSampleShop accepts this item's shop id, or if the
                    // cart table is empty. Otherwise it calls cartNumber.clear() and adds nothing.
                    if (dbUtil.isSampleShop(categoryItem.getShopId())) {
                        addCart.setVisibility(View.GONE);
                        content.setVisibility(View.VISIBLE);

                        // A first add always starts at 1 and creates a new stored row with the
                        // item's full details.
                        categoryItem.setGoods_number(1);

                        inputEt.setText(String.valueOf(1));

                        GoodsInfo goods = new GoodsInfo();
                        goods.setBrand_name(shopBean.getBrand_name());
                        goods.setFreight(categoryItem.getFreight());
                        goods.setGoods_name(categoryItem.getGoods_name());
                        goods.setGoods_number(1);
                        goods.setImage(categoryItem.getImage());
                        goods.setSales_price(categoryItem.getSales_price());
                        goods.setShop_id(categoryItem.getShopId());
                        goods.setSize_id(Integer.valueOf(categoryItem.getSize_id()));
                        goods.setStock_number(categoryItem.getStock_number());
                        goods.setUnit(categoryItem.getUnit());
                        dbUtil.createGoodsInfo(goods);
                        if (cartNumber != null) {
                            cartNumber.updateCart();
                        }

                        if (mHolderClickListener != null) {
                            // The animation start is taken from addCart in window coordinates,
                            // captured after the view was set to GONE in this same click.
                            int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                            addCart.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                            addBtn.getDrawable();
                            ImageView buyImg = new ImageView(context);// buyImg是动画的图片

                            buyImg.setImageResource(R.drawable.bg_catory_number);// 设置buyImg的图片
                            mHolderClickListener.onHolderClick(buyImg, start_location);
                        }

                    } else {
                        // allData is queried twice; any non-empty result takes the clear path.
                        if (dbUtil.allData() != null && dbUtil.allData().size() > 0) {
                            cartNumber.clear();
                        } else {
                            addCart.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);

                            categoryItem.setGoods_number(1);

                            inputEt.setText(String.valueOf(1));

                            GoodsInfo goods = new GoodsInfo();
                            goods.setBrand_name(shopBean.getBrand_name());
                            goods.setFreight(categoryItem.getFreight());
                            goods.setGoods_name(categoryItem.getGoods_name());
                            goods.setGoods_number(1);
                            goods.setImage(categoryItem.getImage());
                            goods.setSales_price(categoryItem.getSales_price());
                            goods.setShop_id(categoryItem.getShopId());
                            goods.setSize_id(Integer.valueOf(categoryItem.getSize_id()));
                            goods.setStock_number(categoryItem.getStock_number());
                            goods.setUnit(categoryItem.getUnit());

                            dbUtil.createGoodsInfo(goods);

                            if (cartNumber != null) {
                                cartNumber.updateCart();
                            }

                            if (mHolderClickListener != null) {
                                int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                                addCart.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                                addBtn.getDrawable();
                                ImageView buyImg = new ImageView(context);// buyImg是动画的图片
                                buyImg.setImageResource(R.drawable.bg_catory_number);// 设置buyImg的图片
                                mHolderClickListener.onHolderClick(buyImg, start_location);
                            }
                        }
                    }
                }
			});

			addBtn.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {

					// The current count is read from the EditText text, so an edited non-numeric
					// value makes Integer.valueOf throw. For example, "3" becomes 4.
					String number = inputEt.getText().toString().trim();
					int numberInt = Integer.valueOf(number);
					numberInt++;

					inputEt.setText(String.valueOf(numberInt));

					categoryItem.setGoods_number(numberInt);
					// A fresh GoodsInfo is built with every field set, instead of loading the
					// stored row.
					GoodsInfo goods = new GoodsInfo();
					goods.setBrand_name(shopBean.getBrand_name());
					goods.setFreight(categoryItem.getFreight());
					goods.setGoods_name(categoryItem.getGoods_name());
					goods.setGoods_number(numberInt);
					goods.setImage(categoryItem.getImage());
					goods.setSales_price(categoryItem.getSales_price());
					goods.setShop_id(categoryItem.getShopId());
					goods.setSize_id(Integer.valueOf(categoryItem.getSize_id()));
					goods.setStock_number(categoryItem.getStock_number());
					goods.setUnit(categoryItem.getUnit());

					// Only this update is wrapped in a try, so an exception is printed and the
					// click still updates the cart callback and animation.
					try {
						dbUtil.update(goods);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (cartNumber != null) {
						cartNumber.updateCart();
					}

					// 商品加购车动画
					if (mHolderClickListener != null) {
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						// Even in stepper mode, the animation starts from addCart's location, not
						// addBtn's.
						addCart.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
						addBtn.getDrawable();
						ImageView buyImg = new ImageView(context);// buyImg是动画的图片
						buyImg.setImageResource(R.drawable.bg_catory_number);// 设置buyImg的图片
						mHolderClickListener.onHolderClick(buyImg,
								start_location);
					}
				}
			});
			plusBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Lowers the count by one from the EditText value; for example, "1" becomes 0,
					// which deletes the stored row and shows the add button again.
					String number = inputEt.getText().toString().trim();
					int numberInt = Integer.valueOf(number);
					numberInt--;

					inputEt.setText(String.valueOf(numberInt));

					categoryItem.setGoods_number(numberInt);
					GoodsInfo goods = new GoodsInfo();
					goods.setBrand_name(shopBean.getBrand_name());
					goods.setFreight(categoryItem.getFreight());
					goods.setGoods_name(categoryItem.getGoods_name());
					goods.setGoods_number(numberInt);
					goods.setImage(categoryItem.getImage());
					goods.setSales_price(categoryItem.getSales_price());
					goods.setShop_id(categoryItem.getShopId());
					goods.setSize_id(Integer.valueOf(categoryItem.getSize_id()));
					goods.setStock_number(categoryItem.getStock_number());
					goods.setUnit(categoryItem.getUnit());

					if (numberInt == 0) {
						categoryItem.setGoods_number(0);
						content.setVisibility(View.GONE);
						addCart.setVisibility(View.VISIBLE);
						dbUtil.delGoodsInfo(goods);
					} else {
						// Any nonzero result, including a negative one, is written back as an
						// update.
						dbUtil.update(goods);
					}

					if (cartNumber != null) {
						cartNumber.updateCart();
					}

				}
			});
			// state is held as a string; Integer.valueOf throws if it is not numeric.
			int state = Integer.valueOf(shopBean.getState());

			// When book is 1 and state is 2, the price is greyed out and adding is disabled. The
			// stock check below keeps addCart hidden in this state.
			if (shopBean.getBook() == 1 && state == 2) {
				// A gray hex color marks the price as not available.
				price.setTextColor(Color.parseColor("#8c8c8c"));
				addCart.setVisibility(View.GONE);
				addCart.setEnabled(false);

				content.setVisibility(View.GONE);
			}

			// This check runs last. It hides addCart when stock is zero, and otherwise shows it only
			// if the stepper is hidden and adding is enabled.
			int stocknumber = Integer.valueOf(categoryItem.getStock_number());
			// Zero stock shows the shortage label and hides the add button, whatever the earlier
			// steps decided.
			if (stocknumber == 0) {
				addCart.setVisibility(View.GONE);
				shortTv.setVisibility(View.VISIBLE);
			} else {
				addCart.setVisibility(content.getVisibility() == View.VISIBLE
						|| !addCart.isEnabled() ? View.GONE : View.VISIBLE);
				shortTv.setVisibility(View.GONE);
			}

		}

		/**
		 * Looks up each child view once per inflated row; setData then only rebinds values and
		 * listeners.
		 */
		public Item(View view, int position) {

			Log.e("position", position + "");

			img_free = (ImageView) view.findViewById(R.id.img_free);
			brandName = (TextView) view.findViewById(R.id.brand_name);
			price = (TextView) view.findViewById(R.id.price);

			addCart = (ImageButton) view.findViewById(R.id.add_cart_start);
			content = (LinearLayout) view.findViewById(R.id.addCart);
			inputEt = (EditText) view.findViewById(R.id.numberEt);
			addBtn = (ImageButton) view.findViewById(R.id.addBtn);
			plusBtn = (ImageButton) view.findViewById(R.id.subBtn);

			shortTv = (TextView) view.findViewById(R.id.short_of_goods);

            imageIv = (ImageView) view.findViewById(R.id.imageIv);
        }

	}

	/** 动画执行需要的监听 */
	public interface HolderClickListener {

		/** 点击事件回调 */
		void onHolderClick(View buyImg, int[] start_location);

	}

	/**
	 * Stores the animation receiver; with none set, the add and increase clicks skip the
	 * animation.
	 */
	public void SetOnSetHolderClickListener(
			HolderClickListener holderClickListener) {

		this.mHolderClickListener = holderClickListener;

	}

	private HolderClickListener mHolderClickListener;

    /**
     * 修改购物车数目
     */
    public interface Cart {
        /**
         * Called after each create, update or delete made by these rows.
         */
        void updateCart();

        /**
         * Called only when an add is refused because isSampleShop rejected the shop and the cart
         * already holds goods.
         */
        void clear();
    }


}
