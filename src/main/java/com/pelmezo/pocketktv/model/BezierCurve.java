package com.pelmezo.pocketktv.model;

import android.graphics.Point;

public class BezierCurve {

	Point start;
	Point control;
	Point end;
	
	public BezierCurve(Point start, Point control, Point end) {
		super();
		this.start = start;
		this.control = control;
		this.end = end;
	}

	
	public Point pointAt(double t) {
		Point point = new Point();
		
		point.x = (int) ((1 - t) * (1 - t) * this.start.x 
				+ 2 * t * (1 - t) * this.control.x 
				+ t * t * this.end.x);
		
		point.y = (int) ((1 - t) * (1 - t) * this.start.y 
				+ 2 * t * (1 - t) * this.control.y 
				+ t * t * this.end.y);
		
		return point;
	}
	
}
