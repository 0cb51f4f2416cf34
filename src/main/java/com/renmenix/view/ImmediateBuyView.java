/*
 * Shows a bottom popup, three quarters of the screen tall, where the user picks one goods size and
 * a quantity, then either orders at once or adds the item to a local cart, depending on the
 * isAddCart flag given at construction. The constructor inflates the layout and init wires the
 * controls. setData must then run before any button is used, because it fills mDetailBean,
 * salePrice, the size buttons and the stock tag that the click handlers read. Showing the popup
 * adds a dimming overlay to the activity's decor view, and dismiss removes it again.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmenix.R;
import com.renmenix.bean.DetailBean;
import com.renmenix.bean.GoodsImage;
import com.renmenix.bean.GoodsInfoBean;
import com.renmenix.bean.GoodsSizeBean;
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.ui.activity.GenerateOrderActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.UserInfo;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ImmediateBuyView extends PopupWindow {

	/**
	 * Unit price behind every total shown and stored in cart rows; set from the goods info in
	 * setData and replaced by a size's own price when that size button is tapped.
	 */
	private double salePrice;

	/**
	 * 控件：滚动
	 */
	private ScrollView scrollView;

	/**
	 * 控件：关闭
	 */
	private ImageView closeBtn;
	/**
	 * 控件：尺码值
	 */
	private TextView sizeValue;
	/**
	 * 控件：尺码选项
	 */
	private LinearLayout sizeOption;
	/**
	 * 数据：尺码
	 */
	private List<Button> sizes = new ArrayList<Button>();
	/**
	 * Index into both sizes and the DetailBean's size list; -1 until setData selects the first
	 * size, after which the buy and cart handlers read it as the chosen size.
	 */
	private int selectedSize = -1;
	/**
	 * 控件：购买数量
	 */
	private EditText numberEt;
	/**
	 * 控件：加
	 */
	private ImageView addBtn;
	/**
	 * 控件：减
	 */
	private ImageView subBtn;
	/**
	 * 控件：价格
	 */
	private TextView priceTv;
	/**
	 * 控件：加入购物车
	 */
	private LinearLayout addCartBtn;
	/**
	 * 控件：立刻购买
	 */
	private Button buyBtn;

	private Context context;

	/**
	 * Passed to dao.isSampleShop when the cart already holds rows, to choose between adding the
	 * item and asking the user to clear the cart.
	 */
	private String brandId = null;

	/**
	 * True shows only the add-to-cart control, false only the buy button; set once in the
	 * constructor.
	 */
	private boolean isAddCart;

	/**
	 * Existing cart row for the chosen size id, looked up on each add-to-cart tap; null means the
	 * item is inserted rather than updated.
	 */
	private CakeInfo info = null;

	private View contentView;

	private DetailBean mDetailBean;

	private DBUtilsCakeInfo dao;

	/**
	 * Dimming overlay created by showAtLocation and read by dismiss, so the popup should be shown
	 * before it is dismissed.
	 */
	private View view;

	public ImmediateBuyView(final Context context, boolean isAddCart,
			String brandId) {
		this.context = context;
		this.brandId = brandId;
		this.isAddCart = isAddCart;
		dao = new DBUtilsCakeInfo(context);
		contentView = View.inflate(context, R.layout.view_immediate_buy_view,
				null);
		setContentView(contentView);
		// A non-null background lets the PopupWindow react to outside touches and the back key on
		// older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Example: a 1920-pixel-tall screen gives a 1440-pixel popup.
		int height = context.getResources().getDisplayMetrics().heightPixels * 3 / 4;
		setHeight(height);

		setAnimationStyle(R.style.PopupAnimation);

		init();
	}

	// 设置背景
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The context is cast to Activity, so the view must be built with an Activity whose decor
		// view is a FrameLayout; the translucent overlay spans the full width with wrap-content
		// height and is added before the popup itself.
		Activity activity = (Activity) context;
		FrameLayout rootView = (FrameLayout) activity.getWindow()
				.getDecorView();

		view = new View(activity);
		view.setBackgroundColor(Color.parseColor("#55000000"));
		view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		rootView.addView(view);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		// The overlay is removed only while still attached, so a second dismiss does not try to
		// remove it again.
		if (view.getParent() != null) {
			Activity activity = (Activity) context;
			FrameLayout rootView = (FrameLayout) activity.getWindow()
					.getDecorView();
			rootView.removeView(view);
		}
		super.dismiss();
	}

	private void init() {

		scrollView = (ScrollView) contentView.findViewById(R.id.scrollview);

		numberEt = (EditText) contentView.findViewById(R.id.numberEt);
		// The quantity changes only through the plus and minus buttons, which keep it numeric for
		// the parseInt calls.
		numberEt.setEnabled(false);
		numberEt.setClickable(false);

		addCartBtn = (LinearLayout) contentView.findViewById(R.id.addCartBtn);// 加入购物车
		addCartBtn.setVisibility(isAddCart ? View.VISIBLE : View.GONE);

		// Posted so the scroll runs after layout, when the content height is known.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部
			}
		});

		closeBtn = (ImageView) contentView.findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		// 尺码值
		sizeValue = (TextView) contentView.findViewById(R.id.chiCunValue);
		sizeOption = (LinearLayout) contentView.findViewById(R.id.chiCunOption);

		addBtn = (ImageView) contentView.findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String str = numberEt.getText().toString().trim();
				// The tag holds the chosen size's stock string, set in setData or by a size tap; a
				// stock of -1 is treated as unlimited.
				String stockNumber = (String) numberEt.getTag();
								
				int number = Integer.parseInt(str);
				int stock = Integer.parseInt(stockNumber);
				
				// Increments only from 1 upward and while below stock. Example: stock 3 and
				// quantity 2 give 3 and a price of salePrice times 3; at quantity 3 nothing
				// changes. Quantity 0 marks an out-of-stock size, so it stays 0 and the toast
				// below appears.
				if ((number >= 1)&&((number < stock) || (stock == -1))) {
					number++;
					numberEt.setText(number + "");
					double price = salePrice
							* (Integer.parseInt(numberEt.getText().toString()
									.trim()));
					DecimalFormat decimalFormat = new DecimalFormat("￥#.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					priceTv.setText(decimalFormat.format(price));
				}
				if(number == 0){
					Toast.makeText(context, "缺货状态", Toast.LENGTH_SHORT).show();
				}
			}
		});
		subBtn = (ImageView) contentView.findViewById(R.id.subBtn);
		subBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String str = numberEt.getText().toString().trim();
				int number = Integer.parseInt(str);
				// The quantity never goes below 1; at 0 (out of stock) this button does nothing.
				if (number > 1) {
					number--;
					numberEt.setText(number + "");
					double price = salePrice
							* (Integer.parseInt(numberEt.getText().toString()
									.trim()));
					DecimalFormat decimalFormat = new DecimalFormat("￥#.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					priceTv.setText(decimalFormat.format(price));
				}
			}
		});

		priceTv = (TextView) contentView.findViewById(R.id.price);

		buyBtn = (Button) contentView.findViewById(R.id.buyBtn);
		buyBtn.setVisibility(isAddCart ? View.GONE : View.VISIBLE);
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (UserInfo.isLogin()) {

					// Reads the size chosen in setData or by a size tap, so mDetailBean must
					// already be set.
					String size_id = mDetailBean.getGoods_size()
							.get(selectedSize).getId();
					int goods_number = Integer.valueOf(numberEt.getText()
							.toString().trim());
					// The order is passed as a one-element JSON array such as
					// [{"size_id":"12","goods_number":2}].
					JsonArray jsonArray = new JsonArray();
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("size_id", size_id);
					jsonObject.addProperty("goods_number", goods_number);
					jsonArray.add(jsonObject);
					GenerateOrderActivity.launch(context,
							jsonArray.toString(), null, 2);

				} else {
					showLoginDialog();
				}

			}
		});

		addCartBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int goods_number = Integer.valueOf(numberEt.getText()
						.toString().trim());
				String size_name = sizeValue.getText().toString().trim();
				String size_id = mDetailBean.getGoods_size()
						.get(selectedSize).getId();

				// Looked up before branching; only the same-shop branch below uses it, to pick
				// insert versus update.
				info = dao.getSingleGoods(Integer.valueOf(size_id));
				// Three outcomes: an empty cart always takes the item; a non-empty cart takes it
				// only when dao.isSampleShop(brandId) holds, updating the row for the same size if
				// one exists; otherwise the user is asked to empty the cart and the item is not
				// added.
				if (dao.allData() == null || dao.allData().size()<=0){
					// 购物车为空，直接加入
					GoodsInfoBean infoBean = mDetailBean.getGoods_info();
					CakeInfo cakeInfo = new CakeInfo();
					cakeInfo.setSize_id(Integer.valueOf(size_id));
					cakeInfo.setGoods_number(goods_number);
					cakeInfo.setShop_id(infoBean.getBrand_id());
					cakeInfo.setBrand_name(infoBean.getBrand_name());
					cakeInfo.setGoods_name(infoBean.getGoods_name());
					// salePrice is the last tapped size's price, or the goods-level price if no
					// size has been tapped since setData.
					cakeInfo.setSales_price(salePrice+"");
					cakeInfo.setUnit(size_name);
					// Only the first goods image is kept; a null image list stores an empty
					// string.
					if (infoBean.getGoods_image() == null) {
						cakeInfo.setImage("");
					} else {
						cakeInfo.setImage(infoBean.getGoods_image().get(0)
								.getImage());
					}				
					dao.addCakesInfo(cakeInfo);
					dismiss();
					Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
				}else {
					if (dao.isSampleShop(brandId)){
						GoodsInfoBean infoBean = mDetailBean.getGoods_info();
						CakeInfo cakeInfo = new CakeInfo();
						cakeInfo.setSize_id(Integer.valueOf(size_id));
						cakeInfo.setGoods_number(goods_number);
						cakeInfo.setShop_id(infoBean.getBrand_id());
						cakeInfo.setBrand_name(infoBean.getBrand_name());
						cakeInfo.setGoods_name(infoBean.getGoods_name());
						cakeInfo.setSales_price(salePrice+"");
						cakeInfo.setUnit(size_name);
						ManagerLog.d("infoBean.getGoods_image()==>"+(infoBean.getGoods_image() == null ? 0 : infoBean.getGoods_image().size()));
						ManagerLog.d("selectedSize = >"+selectedSize);
						ManagerLog.d("getGoods_image =>"+infoBean.getGoods_image());
						ManagerLog.d("加入购物车==>"+cakeInfo.toString());
						if (infoBean.getGoods_image() == null) {
							cakeInfo.setImage("");
						} else {
							cakeInfo.setImage(infoBean.getGoods_image().get(0)
									.getImage());
						}				

						if (info == null) {
							dao.addCakesInfo(cakeInfo);
						} else {
							dao.update(cakeInfo);
						}
						dismiss();
						Toast.makeText(context, "加入购物车成功", Toast.LENGTH_SHORT).show();
					}else{
						clearCart();
					}
				}
			}

		});

	}

	/**
	 * 提示登录
	 */
	public void showLoginDialog() {
		PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {
			@Override
			public void onPositiveClick() {
				// 点击确定后跳转至登录界面
				LoginActivity.launch(context);
			}

			@Override
			public void onNegativeClick() {
			}
		};
		// Not cancelable, so the user must pick one of the two buttons; only the positive one
		// opens LoginActivity.
		PJDialogUtils.showDialog(context, "您未登录，请先登录", "去登录", "稍后", listener)
				.setCancelable(false);

	}

	/**
	 * 提示清空购物车
	 */
	protected void clearCart() {

		// Sized to 90% of the screen width and 30% of its height, e.g. 972 by 576 pixels on a 1080
		// by 1920 screen. The text names the brand of the first cart row, which exists because
		// this is reached only with a non-empty cart.
		final Dialog dialog = new Dialog(context, R.style.AlertDialog);
		View view = View.inflate(context, R.layout.dialog_clearcart, null);
		dialog.setContentView(view);
		TextView contentTv = (TextView) dialog.findViewById(R.id.content);
		contentTv.setText("蛋糕馆篮子里已有[" + dao.allData().get(0).getBrand_name()
				+ "]商品请先清空");
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
		p.height = (int) (d.getHeight() * 0.30);
		dialog.getWindow().setAttributes(p); // 设置生效
		dialog.show();
		view.findViewById(R.id.quit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDialog(dialog);
					}
				});
		view.findViewById(R.id.sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming empties the whole cart but does not add the current item; the
						// user must tap add to cart again.
						dao.delAll();
						closeDialog(dialog);
					}
				});

	}

	private void closeDialog(Dialog dialog) {
		// Skips dismissing a dialog that is already gone.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * ScrollView滚动到底部
	 */
	private void sendScrollview() {
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部
			}
		});
	};

	/**
	 * Must run before any button is used and needs at least one size, since the first size is
	 * selected at the end through sizes.get(0). Earlier buttons are cleared first, so it can be
	 * called again with new data.
	 */
	public void setData(final DetailBean detailBean) {
		List<GoodsSizeBean> goodsSize = detailBean.getGoods_size();
		mDetailBean = detailBean;
		
		sizes.clear();
		sizeOption.removeAllViews();

		salePrice = Double.parseDouble(detailBean.getGoods_info()
				.getSales_price());
		// Uses whatever quantity the field shows now; the first-size selection below resets the
		// field to 1 or 0 without recomputing this price.
		double price = salePrice
				* (Integer.parseInt(numberEt.getText().toString().trim()));
		DecimalFormat decimalFormat = new DecimalFormat("￥#.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		priceTv.setText(decimalFormat.format(price));

		// Two buttons per row, rounded up: 5 sizes give 2 + 1 = 3 rows and 6 buttons.
		int lineCount = (goodsSize.size() / 2) + (goodsSize.size() % 2);

		for (int i = 0; i < lineCount; i++) {
			final LinearLayout lineLayout = new LinearLayout(context);
			lineLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) AbViewUtil.dip2px(context, 40));
			// Every row but the last gets a 16dp gap below it.
			if (i < lineCount - 1)
				layoutP.bottomMargin = (int) AbViewUtil.dip2px(context, 16);
			lineLayout.setLayoutParams(layoutP);

			sizeOption.addView(lineLayout);

			for (int j = 0; j < 2; j++) {
				Button button = new Button(context);
				button.setFocusable(false);
				// The id equals the button's index in sizes (row 1, column 1 gives 3), which the
				// click handler matches to find the tapped size.
				button.setId(i * 2 + j);
				button.setTextSize(13);
				button.setBackgroundResource(R.drawable.size_bg);
				button.setTextColor(context.getResources().getColor(R.color.gray_green_text_color));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(
								context, 40));
				// Equal weights split each row in half, with 8dp on each side of the middle gap.
				params.weight = 1;
				if (j == 0)
					params.rightMargin = (int) AbViewUtil.dip2px(context, 8);
				else
					params.leftMargin = (int) AbViewUtil.dip2px(context, 8);

				button.setLayoutParams(params);

				button.setOnClickListener(new View.OnClickListener() {

					@SuppressLint("ResourceAsColor")
					@Override
					public void onClick(View view) {
						// Every button is restyled on each tap: the tapped one selected with white
						// text, the rest unselected and gray.
						for (int z = 0; z < sizes.size(); z++) {
							sizes.get(z).setSelected(
									view.getId() == sizes.get(z).getId());
							sizes.get(z)
									.setTextColor(
											context.getResources().getColor(
													view.getId() == sizes.get(z).getId() ? R.color.white
															: R.color.gray_4F4F4F));

							if (view.getId() == sizes.get(z).getId()) {									
								selectedSize = z;
								
								salePrice = Double.parseDouble(goodsSize.get(z).getSales_price());
								
								String stockNumber = goodsSize.get(z).getStock_number();
								
								// A stock of "0" greys out and blocks both actions and sets the
								// quantity to 0; any other stock re-enables them with quantity 1.
								// The stock string goes into the tag for the plus button.
								if ("0".equals(stockNumber)) {									
									buyBtn.setBackgroundResource(R.drawable.gray_rect);
									buyBtn.setClickable(false);
									addCartBtn.setBackgroundResource(R.drawable.gray_rect);
									addCartBtn.setClickable(false);
									numberEt.setText("0");
									numberEt.setTag(stockNumber);
								} else {
									buyBtn.setBackgroundResource(R.drawable.btn_1);
									buyBtn.setClickable(true);
									addCartBtn.setBackgroundResource(R.drawable.btn_2);
									addCartBtn.setClickable(true);
									numberEt.setText("1");
									numberEt.setTag(stockNumber);
								}

								double price = salePrice
										* (Integer.parseInt(numberEt.getText()
												.toString().trim()));
								// The 0 before the point keeps a leading zero, e.g. 0.5 prints as
								// ￥0.50.
								DecimalFormat decimalFormat = new DecimalFormat(
										"￥0.00");
								priceTv.setText(decimalFormat.format(price));
							}
							sizeValue.setText(((Button) view).getText()
									.toString().trim());
						}
					}
				});

				lineLayout.addView(button);
				sizes.add(button);
				// Posted after each button so the view ends scrolled to the bottom once the new
				// rows are laid out.
				sendScrollview();
			}
		}

		// With an odd size count the spare last button is hidden but keeps its space, so the final
		// size stays half width.
		if (goodsSize.size() < sizes.size())
			sizes.get(sizes.size() - 1).setVisibility(View.INVISIBLE);

		// Labels only the real sizes; the hidden spare has no text.
		for (int i = 0; i < goodsSize.size(); i++) {
			sizes.get(i).setText(goodsSize.get(i).getSize_name());
		}
		// Selects the first size directly instead of through its click handler, so salePrice stays
		// the goods-level price until a size is tapped.
		sizes.get(0).setSelected(true);
		sizes.get(0).setTextColor(context.getResources().getColor(R.color.white));
		sizeValue.setText(sizes.get(0).getText().toString().trim());
		selectedSize = 0;
		
		String stockNumber = goodsSize.get(selectedSize).getStock_number();
		
		// Same stock rule as the size click handler, applied to the first size.
		if ("0".equals(stockNumber)) {									
			buyBtn.setBackgroundResource(R.drawable.gray_rect);
			buyBtn.setClickable(false);
			addCartBtn.setBackgroundResource(R.drawable.gray_rect);
			addCartBtn.setClickable(false);
			numberEt.setText("0");
			numberEt.setTag(stockNumber);
		} else {
			buyBtn.setBackgroundResource(R.drawable.btn_1);
			buyBtn.setClickable(true);
			addCartBtn.setBackgroundResource(R.drawable.btn_2);
			addCartBtn.setClickable(true);
			numberEt.setText("1");
			numberEt.setTag(stockNumber);
		}
	}
}
