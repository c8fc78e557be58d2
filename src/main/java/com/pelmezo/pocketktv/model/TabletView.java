/*
 * A custom view that captures handwriting. Touch events build a smoothed Path for display and feed
 * the same points into a TabletStrokeRecorder. When a stroke ends, a task is posted to run 700 ms
 * later; starting a new stroke first removes it, so it runs only after a pause. appendText edits
 * the recorder's label and sends the recorded strokes through TabletClient. The reply string is
 * then handed to the registered ResultListener.
 */
package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.pelmezo.pocketktv.services.TabletClient;

import java.io.IOException;

import logging.AppLog;

public class TabletView extends View
{
	private final int maxLength = 5120;
	//手绘笔迹的坐标记录
	TabletStrokeRecorder inputBuffer;
	private Paint linePaint; //画笔
	Path path;
	private Paint bitmapPaint;
	/**
	 * Last touched point, used as the control point of the next curve segment and as the end of
	 * the stroke.
	 */
	private short lastX,lastY;
	private final String tag = "Tablet";
	public TabletView(Context context, int seq,int weight,int mode)
	{
		super(context);
		this.seq = seq;
		this.mode = mode;
		this.weight = weight;
		handler = new Handler();
		linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
        // 普通画笔
        linePaint.setColor(Color.rgb(0xa2, 0x00, 0x7c));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(8);
        // 路径
        path = new Path();  
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

		//all strokes
		inputBuffer = new TabletStrokeRecorder(this);


	}
	
	Runnable clearTask = new TabletRedrawRunnable(this);
	private final long delayMillis = 700;
	private Handler handler;
	private void startStroke(short x, short y)
	{
		// Removes the pending delayed task, so a stroke begun within 700 ms of the previous one
		// keeps that task from running.
		handler.removeCallbacks(clearTask);
		inputBuffer.beginStroke();
		inputBuffer.addPoint(x, y);
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	private void continueStroke(short x, short y)
	{
		float distanceX = Math.abs(x - lastX);
        float distanceY = Math.abs(y - lastY);
		inputBuffer.addPoint(x,y);
		// Curves through the previous point to the midpoint. For example, last (10,20) and new
		// (30,40) end the segment at (20,30); integer division truncates odd sums.
		path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2 );
        lastX = x;
        lastY = y;
	}
	private void endStroke()
	{
		// Quad segments stop at midpoints, so this line reaches the actual last point.
		path.lineTo(lastX, lastY);
		inputBuffer.endStroke();
		handler.postDelayed(clearTask, delayMillis);
	}
	
	/**
	 * Set by the constructor and passed unchanged to sendPacket by appendText; mode is sent as the
	 * type argument.
	 */
	int seq = 0;
	int weight = 0;
	int mode = 0;
	//Properties
    public String getText()
    {
    	return inputBuffer.label;

    }
    /***
     * 发送当前笔迹，并把结果交给监听器
     * @param mode 模式
     * @param start 开始值
     * @param seq 序号
     * @param weight 权值
     * @param type 类别值
     */
    public void sendPacket(int mode, int start,int seq, int weight, int type)
    {
		try {
			// Runs on the calling thread; on IOException the trace is printed and the listener is
			// not called.
			String output = TabletClient.sendRequest(mode, start, seq, weight, type,inputBuffer);
			if(updateListener != null)
			{
				updateListener.onResult(output);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public void appendText(String label){
		if(inputBuffer.label == null){
			inputBuffer.label = "";
		}
		int length = inputBuffer.label.length();
		AppLog.log(tag, inputBuffer.label+" " +length);
		// With more than one character, the last character is replaced, so "ab" plus "c" gives
		// "ac". With zero or one character the label is replaced outright, so "a" plus "c" gives
		// "c".
		if(length > 1){
			inputBuffer.label = inputBuffer.label.substring(0,inputBuffer.label.length()-1);
			inputBuffer.label += label;
		}else{
			AppLog.log(tag, inputBuffer.label);
			inputBuffer.label = label;
		}
		AppLog.log(tag, inputBuffer.label);
	   // Sends with mode 1 and start 6, together with the stored seq and weight and the stored
	   // mode as type.
	   sendPacket(1, 6, seq, weight, mode);
    }
    
    public void clearText(){
    	inputBuffer.label = "";
    }
    //Drawing Method
    @Override
    protected void onDraw(Canvas canvas)
    {
    	// Fills the view with opaque gray, then draws the whole accumulated path on top.
    	int color = 0xffaaaaaa;
        canvas.drawColor(color);

        canvas.drawPath(path, linePaint);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touch coordinates are truncated to short before they are recorded and drawn.
        short x = (short) event.getX();
        short y = (short) event.getY();

        // Other actions are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	startStroke(x,y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
            	continueStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            	endStroke();
                invalidate();
                break;
        }
    	// Returning true keeps delivering the move and up events that follow a down.
    	return true;
    }

	private ResultListener updateListener;
	/**
	 * 更新ui接口
	 * @param listener
	 */
	public void setUpdateListener(ResultListener listener) {
		this.updateListener = listener;
	}  
}
