/*
 * A TextView that scrolls its text leftwards by posting itself as a Runnable: each run shifts the
 * scroll offset 2 px and reposts after circleSpeed ms. When the offset passes the measured text
 * width it wraps to minus the view width. Once hasCircled reaches circleTimes it hides the view,
 * calls MelroRioWindowManager.removeBigWindow and stops reposting. setVisibility resets the pass
 * count and the completion flag.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class MelroRioMarqueenText extends TextView implements Runnable {
	private static final String TAG = "MarqueenTextView";
	private Handler handler;
	private int circleTimes = 1;  //循环次数
	private int hasCircled = 0;   //已经滚动的次数
	private int currentScrollPos = 0;  //当前的坐标
	private int circleSpeed = 1;    //循环速度
	private int textWidth = 0;
	private boolean isMeasured = false;
	private boolean flag = false;   //文本滚动完毕后的标志

	public MelroRioMarqueenText(Context context, AttributeSet attr) {
		super(context, attr);
		// Clearing before posting keeps a single pending run chain; two chains would double the
		// scroll speed.
		removeCallbacks(this);
		post(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isMeasured) {
			getTextWidth();
			isMeasured = true;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		flag = false;  //文本显示标志为未完成
		isMeasured = false;  //是否测量文本长度的标志
		hasCircled = 0;       // 已经滚动的轮数
		super.setVisibility(visibility);
	}


	//每次向左滚动2个像素，滚完一轮后从控件右侧重新开始
	public void run() {
		Log.i(TAG, "run" + circleTimes + "," + hasCircled);
		currentScrollPos += 2;
		scrollTo(currentScrollPos, 0);
		if(currentScrollPos >= textWidth ){
			// A negative scroll x shifts the content right, so the text re-enters from the right
			// edge.
			currentScrollPos = -this.getWidth();
          // With circleTimes 1, the first wrap sees hasCircled 0 and keeps going; the second wrap
          // sees 1 and stops.
          if(hasCircled >= circleTimes){
        	  // setVisibility clears flag, so flag must be set after this call or reposting would
        	  // continue.
        	  this.setVisibility(android.view.View.GONE);
        	  MelroRioWindowManager.removeBigWindow(getContext());
        	  flag = true;
          }
          hasCircled++;
		}
		if (!flag) {
			 postDelayed(this, circleSpeed);
		 }
	}

	private void getTextWidth(){
		//获取TextView的画笔对象
		Paint paint = this.getPaint();

		//获得TextView上的文字内容
		String str = this.getText().toString();

		//文字长度  = 内容的像素大小。
		if(str == null){
			textWidth = 0;
		}

		textWidth = (int)paint.measureText(str);
	}

	public void setCircleTimes(int times) {
		circleTimes = times;
	}

	/**
	 * Delay in milliseconds between 2-px steps, so larger values scroll slower.
	 */
	public void setSpeed(int speed) {
		circleSpeed = speed;
	}

	public void startScrollShow() {
		if(getVisibility() == android.view.View.GONE){
			setVisibility(android.view.View.VISIBLE);
		}
		getTextWidth(); // 文本可能已更换，按当前文本重新测量
		removeCallbacks(this);
		post(this);
	}

	private void stopScroll() {
		handler.removeCallbacks(this);
	}
}
