/*
 * Shows a centred popup with the counts of four consumables and uses one of the chosen item per
 * tap. The counts are read from SettingData when the window is built and reread on each tap.
 * goodsConsume either offers a dialog leading to ShopActivity when nothing is left, or stores the
 * decremented count, updates the label and applies the item's effect on grade, health and the weak
 * or dead flags. Each use also adds experience, which can raise the pet's age by one step.
 * Dismissing the window runs WindowAniamation.windowEnterAnimation on the parent view.
 */
package com.welsara.baymax.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welsara.baymax.R;
import com.welsara.baymax.activity.ShopActivity;
import com.welsara.baymax.data.Screen;
import com.welsara.baymax.data.SettingData;

public class FeedPopupWindow extends PopupWindow {

	/**
	 * Item codes passed to goodsConsume; each selects a count setter, a label and an effect.
	 */
	private static final int cookyId = 1;
	private static final int milkId = 2;
	private static final int pillId = 3;
	private static final int bigPillId = 4;

	private LayoutInflater inflater = null;
	private View root;
	private TextView cookNumber;
	private TextView milkNumber;
	private TextView pillNumber;
	private TextView bigPillNumber;
	private Button cookyUseButton;
	private Button milkUseButton;
	private Button pillUseButton;
	private Button bigPillUseButton;
	private int cooky;
	private int milk;
	private int pill;
	private int bigPill;
	/**
	 * Working copies that goodsConsume rereads from SettingData before changing them and storing
	 * them back.
	 */
	private int health;
	private int grade;
	private int age;


	private Context mContext;
	private final View mParent;
	private int screenWidth;

	public FeedPopupWindow(Context context, View parnet) {
		super();
		mContext = context;
		mParent = parnet;
		inflater = LayoutInflater.from(context);
		SettingData.dataInitialize(mContext);
		screenWidth=SettingData.getScreenWidth();
		root = inflater.inflate(R.layout.activity_feed, null);
		setAnimationStyle(R.style.PopupAnimation);
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.rounded_corners_pop));
		setTouchable(true);// 设置PopupWindow可以响应点击事件
		setFocusable(true); // 使其聚集 要不然键盘等空间虽然显示了 但仍然无法交互
		setOutsideTouchable(true);// 设置使PopupWindow点击区域外也能消失
		setContentView(root);
		// The size follows Screen.width: 95% of it wide and 130% of it tall, so 720 gives 684 by
		// 936.
		setWidth(Screen.width * 19 / 20);
		setHeight(Screen.width * 26 / 20);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				WindowAniamation.windowEnterAnimation(mContext, mParent);
			}
		});
		
		initialize();

		// Showing happens in the constructor, so creating the object displays the window after its
		// views are filled.
		showAtLocation(parnet, Gravity.CENTER, 0, 0);
	}

	private void initialize() {
		cooky = SettingData.getCooky();
		milk = SettingData.getMilk();
		pill = SettingData.getPill();
		bigPill = SettingData.getBigPill();
		cookNumber = (TextView) root.findViewById(R.id.textView5);
		cookNumber.setText("数量：" + cooky + "片");
		milkNumber = (TextView) root.findViewById(R.id.TextView04);
		milkNumber.setText("数量：" + milk + "杯");
		pillNumber = (TextView) root.findViewById(R.id.TextView05);
		pillNumber.setText("数量：" + pill + "个");
		bigPillNumber = (TextView) root.findViewById(R.id.TextView06);
		bigPillNumber.setText("数量：" + bigPill + "个");
		cookyUseButton = (Button) root.findViewById(R.id.useCookyButton);
		cookyUseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is reread rather than taken from the field, so uses stored by earlier
				// taps are counted.
				cooky = SettingData.getCooky();
				goodsConsume(cooky, cookyId);
			}
		});
		milkUseButton = (Button) root.findViewById(R.id.Button01);
		milkUseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				milk = SettingData.getMilk();
				goodsConsume(milk, milkId);
			}
		});
		pillUseButton = (Button) root.findViewById(R.id.button3);
		pillUseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pill = SettingData.getPill();
				goodsConsume(pill, pillId);
			}
		});
		bigPillUseButton = (Button) root.findViewById(R.id.Button02);
		bigPillUseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bigPill = SettingData.getBigPill();
				goodsConsume(bigPill, bigPillId);
			}
		});
	}

	private void goodsConsume(int goodsNumbers, int goodsId) {

		// A count of zero or less means nothing is stored; the dialog offers to open ShopActivity,
		// and Cancel does nothing.
		if (goodsNumbers <= 0) {
			new AlertDialog.Builder(mContext)
					.setTitle("小小的提示")
					.setMessage(R.string.noGoodesTips)
					.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mContext.startActivity(new Intent(
											mContext, ShopActivity.class));
								}
							}).setNegativeButton("取消", null).show();
		} else {
			// Only this local copy is lowered; the put call in the matching case stores it.
			goodsNumbers -= 1;
			// Stamina and health are reread at each use, so earlier uses and the timers are counted.
			grade=SettingData.getPetGrade();
			health=SettingData.getPetHealth();
			switch (goodsId) {
			case cookyId:
				SettingData.putCooky(goodsNumbers);
				cookNumber.setText("数量：" + goodsNumbers + "片");
				experienceMannager(1);
				// The stored grade goes up by 10, capped at 100.
				grade+=10;
				if(grade>=100){
					grade=100;
				}
				SettingData.putPetgrade(grade);
				SettingData.PutIsPetWeak(false);
				break;
			case milkId:
				SettingData.putMilk(goodsNumbers);
				milkNumber.setText("数量：" + goodsNumbers + "杯");
				experienceMannager(10);
				// One milk adds 99, so from 1 or more it reaches the cap of 100.
				grade+=99;
				if(grade>=100){
					grade=100;
				}
				SettingData.putPetgrade(grade);
				SettingData.PutIsPetWeak(false);
				break;
			case pillId:
				SettingData.putPill(goodsNumbers);
				pillNumber.setText("数量：" + goodsNumbers + "个");
				experienceMannager(1);
				// A pill adds 10 health capped at 100, so 95 becomes 100; grade and the weak flag
				// stay as they are.
				health+=10;
				if(health>=100){
					health=100;
				}
				SettingData.putPetHealth(health);
				break;
			case bigPillId:
				SettingData.putBigPill(goodsNumbers);
				bigPillNumber.setText("数量：" + goodsNumbers + "个");
				experienceMannager(10);
				// A big pill sets health to 100 and grade to 50 outright and clears both dead and
				// weak, making it the only item here that clears the dead flag.
				SettingData.putPetHealth(100);
				SettingData.putPetgrade(50);
				SettingData.PutIsPetDead(false);
				SettingData.PutIsPetWeak(false);
				break;
			default:
				break;
			}
			Toast.makeText(mContext, "使用成功", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Adds 10 experience per unit of n, so 10 for a cookie or pill and 100 for milk or a big pill.
	 * It then compares the total with the threshold indexed by the current age. Example: age 1
	 * with 45 experience plus 10 gives 55 > n_total[1] = 50, so age becomes 2. A call raises age
	 * by at most one step.
	 */
	private void experienceMannager(int n) {
		final int[] n_total = new int[] { 10, 50, 100, 200, 500, 1000, 2000,
				5000, 10000, 20000, 50000, 100000 };
		int age = SettingData.getPetAge();
		int experience = SettingData.getExperience();
		experience += 10 * n;
		SettingData.putExperience(experience);
		// The length check keeps the index in range; once age reaches 12 it no longer grows here.
		if (age < n_total.length && experience > n_total[age]) {
			age++;
			SettingData.putPetAge(age);
			new AlertDialog.Builder(mContext).setTitle("恭喜恭喜")
					.setMessage(R.string.ageChangerBiger)
					.setPositiveButton("确定", null).show();
		}
	}
}
