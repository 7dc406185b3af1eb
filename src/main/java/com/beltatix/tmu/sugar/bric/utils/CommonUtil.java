/*
 * Helpers for map work: checking that a closed polygon of LatLng points has no crossing edges, and
 * turning a drawable resource into a map BitmapDescriptor. isApprovedPolygon walks every pair of
 * non-adjacent edges and hands each pair's longitude/latitude coordinates to intersection,
 * stopping at the first hit.
 */
package com.beltatix.tmu.sugar.bric.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class CommonUtil {
	
	/**
	 * 判断所有点组成的多边形是否合理（不能有任何两条相交）
	 */
	public static boolean isApprovedPolygon(List<LatLng> points){
		// Edge k runs from point k-1 to point k. The closing edge (last point back to point 0)
		// only appears as the second edge, when j equals the size.
		for(int k = 1; k < points.size(); k++){
			LatLng firstStart = points.get(k-1);
			LatLng firstEnd = points.get(k);
			// Starting at k+2 skips the edge that shares point k. For a 4-point square, k=1 tests
			// edge 0-1 against 2-3, k=2 tests 1-2 against the closing edge 3-0, and k=3 finds no
			// later edge.
			for(int j=k+2; j<=points.size(); j++){
				LatLng secondStart,secondEnd;
				if(j == points.size()){
					// When k is 1, the first edge starts at point 0, which the closing edge also
					// touches.
					if(k == 1){//首尾两个点公用，不需要判断
						continue;
					}
					secondStart = points.get(points.size()-1);
					secondEnd = points.get(0);
				}else{
					secondStart = points.get(j-1);
					secondEnd = points.get(j);
				}
				if(CommonUtil.intersection(firstStart.longitude, firstStart.latitude, firstEnd.longitude, firstEnd.latitude,
							secondStart.longitude, secondStart.latitude, secondEnd.longitude, secondEnd.latitude)){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Treats x as longitude and y as latitude on a flat plane.
	 */
	public static boolean intersection(double p1_x,double p1_y,double p2_x,double p2_y,
			double p3_x,double p3_y,double p4_x, double p4_y){
			// 快速排斥实验 
			if (Math.max(p1_x, p2_x) < Math.min(p3_x, p4_x)
				|| Math.max(p1_y, p2_y) < Math.min(p3_y, p4_y)
				|| Math.max(p3_x, p4_x) < Math.min(p1_x, p2_x)
			|| Math.max(p3_y, p4_y) < Math.min(p1_y, p2_y)) {
				// The bounding boxes do not overlap, so the segments cannot meet.
				return false;
			}
			// 跨立实验
			double u, v, w, z;
			u = (p3_x - p1_x) * (p2_y - p1_y) - (p2_x - p1_x) * (p3_y - p1_y);
			v = (p4_x - p1_x) * (p2_y - p1_y) - (p2_x - p1_x) * (p4_y - p1_y);
			w = (p1_x - p3_x) * (p4_y - p3_y) - (p4_x - p3_x) * (p1_y - p3_y);
			z = (p2_x - p3_x) * (p4_y - p3_y) - (p4_x - p3_x) * (p2_y - p3_y);
		// Each pair of cross products must have opposite signs or a zero, so segments that touch
		// at an endpoint or lie on one line also count as intersecting.
		return (!(u * v > 0.0) && !(w * z > 0.0));
	}
	
	public static BitmapDescriptor getBitmapDescriptor(Context context,int drawableId){
		Bitmap bitmap;
		// From API 21 the drawable is rendered at its intrinsic size, so vector drawables that
		// BitmapFactory cannot decode also work.
		if(Build.VERSION.SDK_INT>=21){
			Drawable drawable = context.getDrawable(drawableId);
			//创建Bitmap对象
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			//创建Canvas对象，将drawable内容画到canvas中
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}else{
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		}
		BitmapDescriptor bitmapDescriptor = null;
		if(bitmap!=null){
			bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
			// The bitmap is recycled once the descriptor is built. If decoding gives null, the
			// method returns null.
			bitmap.recycle();
		}
		return bitmapDescriptor;
	}
}
