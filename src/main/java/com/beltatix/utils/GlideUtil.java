/*
 * Static helpers that start Glide loads into an ImageView. Each builds a RequestOptions with
 * automatic disk caching and applies it to a request made from the given context. Variants add a
 * placeholder drawable, a fixed decode size, a circular crop, or a center crop followed by rounded
 * corners on all corners or only the top two. Overloads without a radius forward to their radius
 * overload with 8, which is passed through AppUtil.dip2px before use. No state is shared, so each
 * call is an independent request.
 */
package com.beltatix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载工具类,使用glide封装
 */

public class GlideUtil {


  public static void loadImage(Context context, String imgUrl, int loadingPic, ImageView imageView) {
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(loadingPic);
    Glide.with(context)
        .load(imgUrl)
        .apply(options)
        .into(imageView);
  }


  /**
   * Applies the caller's options unchanged, so caching, placeholder and transformations are
   * whatever the caller set; no automatic disk strategy is added here.
   */
  public static void loadImage(Context context, String url, RequestOptions requestOptions, ImageView imageView) {
    Glide.with(context)
        .load(url)
        .apply(requestOptions)
        .into(imageView);
  }

  /**
   * override makes Glide decode at exactly width by height pixels instead of the view's measured
   * size; for example, 200 and 100 give a 200x100 request. No placeholder is set.
   */
  public static void loadImageWithSize(Context context, String imgUrl, int width, int height, ImageView imageView) {
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .override(width, height);
    Glide.with(context)
        .load(imgUrl)
        .apply(options)
        .into(imageView);
  }

  /**
   * Glide treats an Integer model as an Android resource id, so imgLocation must name a drawable
   * resource.
   */
  public static void loadImageWithLocation(Context context, Integer imgLocation, ImageView imageView) {
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    Glide.with(context)
        .load(imgLocation)
        .apply(options)
        .into(imageView);
  }

  public static void loadCircleImage(Context context, String imgUrl, int loadingPic, ImageView imageView) {
    RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .centerCrop()
        .placeholder(loadingPic);
    options.transform(new CropCircleTransformation());
    Glide.with(context)
        .load(imgUrl)
        .apply(options)
        .into(imageView);
  }


  /**
   * 加载圆角图片
   *
   * @param imagePath   图片路径
   * @param loadingPic  默认图片
   */
  public static void loadRoundImage(Context context, String imagePath, int loadingPic, ImageView imageView) {
    // The default radius of 8 is converted through AppUtil.dip2px in the five-argument overload,
    // not here.
    loadRoundImage(context, imagePath, loadingPic, 8, imageView);
  }


  public static void loadRoundImage(Context context, String imagePath, int loadingPic, int radius, ImageView imageView) {

    // CenterCrop runs first so the bitmap already has the view's shape, and the corners are then
    // cut on that final bitmap. In the reverse order the crop could trim the rounded edges away. A
    // margin of 0 keeps the corners flush with the bitmap edge.
    MultiTransformation<Bitmap> multi = new MultiTransformation<>(
        new CenterCrop(),
        new RoundedCornersTransformation(
            AppUtil.dip2px(context, radius),
            0,
            RoundedCornersTransformation.CornerType.ALL)
    );

    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(loadingPic)
        .transform(multi);

    // asBitmap matches the MultiTransformation<Bitmap> type, and animated sources are decoded as a
    // single still frame.
    Glide.with(context)
        .asBitmap()
        .load(imagePath)
        .apply(options)
        .into(imageView);
  }

  /**
   * 加载圆角图片
   *
   * @param locationId  图片资源id
   */
  public static void loadRoundLocalImage(Context context, int locationId, ImageView imageView) {
    // Forwards with the same default radius of 8 as the URL variant.
    loadRoundLocalImage(context, locationId, 8, imageView);
  }


  public static void loadRoundLocalImage(Context context, int locationId, int radius, ImageView imageView) {

    // Uses the same crop-then-round chain as loadRoundImage, but no placeholder is set.
    MultiTransformation<Bitmap> multi = new MultiTransformation<>(
        new CenterCrop(),
        new RoundedCornersTransformation(
            AppUtil.dip2px(context, radius),
            0,
            RoundedCornersTransformation.CornerType.ALL)
    );

    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .transform(multi);

    Glide.with(context)
        .asBitmap()
        .load(locationId)
        .apply(options)
        .into(imageView);
  }


  /**
   * 加载顶部圆角图片
   *
   * @param imagePath   图片路径
   * @param loadingPic  默认图片
   */
  public static void loadRoundTopImage(Context context, String imagePath, int loadingPic, ImageView imageView) {
    loadRoundTopImage(context, imagePath, loadingPic, 8, imageView);
  }



  public static void loadRoundTopImage(Context context, String imagePath, int loadingPic, int radius, ImageView imageView) {

    MultiTransformation<Bitmap> multi = new MultiTransformation<>(
        new CenterCrop(),
        new RoundedCornersTransformation(
            AppUtil.dip2px(context, radius),
            0,
            RoundedCornersTransformation.CornerType.TOP)
    );
    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(loadingPic)
        .transform(multi);
    Glide.with(context)
        .asBitmap()
        .load(imagePath)
        .apply(options)
        .into(imageView);
  }

  /**
   * 加载顶部圆角图片
   *
   * @param locationId  图片资源id
   */
  public static void loadRoundTopLocalImage(Context context, int locationId, ImageView imageView) {
    loadRoundTopLocalImage(context, locationId, 8, imageView);
  }



  /**
   * Mirrors loadRoundTopImage for a resource id, without a placeholder.
   */
  public static void loadRoundTopLocalImage(Context context, int locationId, int radius, ImageView imageView) {

    MultiTransformation<Bitmap> multi = new MultiTransformation<>(
        new CenterCrop(),
        new RoundedCornersTransformation(
            AppUtil.dip2px(context, radius),
            0,
            RoundedCornersTransformation.CornerType.TOP)
    );

    RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .transform(multi);

    Glide.with(context)
        .asBitmap()
        .load(locationId)
        .apply(options)
        .into(imageView);
  }
}
