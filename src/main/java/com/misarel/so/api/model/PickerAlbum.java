/*
 * Album model for an image picker. An album is itself a PickerImage, copied from one sample image
 * by initAlbum, plus a list of its images. A static map keyed by bucket id is shared by all
 * instances: getMapper, addAlbum and hasThisAlbum create it on demand, clearMapper drops it, and
 * getAlbum expects it to exist. getProjection supplies the MediaStore column list used to query
 * images.
 */
package com.misarel.so.api.model;

import android.provider.MediaStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PickerAlbum extends PickerImage implements Serializable {

	private static final long serialVersionUID = 2428677770377257146L;

	/**
	 * Column projection returned by getProjection(). The same array instance is shared, so changes to
	 * it affect every caller.
	 */
	private final static String[] mProjection = {
		MediaStore.Images.ImageColumns._ID,
		MediaStore.Images.Media.DISPLAY_NAME,
		MediaStore.Images.ImageColumns.DATA,
		MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
	};

	  /**
	   * 专辑的图片列表
	   */
	  private ArrayList<PickerImage> imageList = new ArrayList<PickerImage>();
	  
	  /**
	   * 专辑的映射map
	   */
	  public static HashMap<String,PickerAlbum> bucketMapper;
	
	  /**
	   * 获取映射列表
	   */
	  public static HashMap<String,PickerAlbum> getMapper() {
	    // Lazily creates the shared map, so callers always receive a non-null map.
	    if (PickerAlbum.bucketMapper == null)
	      PickerAlbum.bucketMapper = new HashMap<String,PickerAlbum>();
	    return PickerAlbum.bucketMapper;
	  }
	
	  /**
	   * 初始化专辑
	   * @param mPhotoItem
	   */
	  public void initAlbum(PickerImage mPhotoItem)
	  {
	    // Copies id, bucket id, bucket name, name and path from the given image. Any other state
	    // on this album is left as it was.
	    setImageId(mPhotoItem.getImageId());
	    setBucketId(mPhotoItem.getBucketId());
	    setBucketName(mPhotoItem.getBucketName());
	    setName(mPhotoItem.getName());
	    setPath(mPhotoItem.getPath());
	  }
	  
	  /**
	   * 添加专辑
	   * @param bucketId
	   * @param album
	   */
	  public static void addAlbum(String bucketId, PickerAlbum album)
	  {
	    if (bucketMapper == null)
	      bucketMapper = new HashMap<String,PickerAlbum>();
	    // A repeated bucketId replaces the earlier album, because HashMap.put overwrites the
	    // existing entry.
	    bucketMapper.put(bucketId, album);
	  }
	
	  /**
	   * 清空映射对象
	   */
	  public static void clearMapper()
	  {
	    // Sets the map to null rather than emptying it, so the next getMapper, addAlbum or
	    // hasThisAlbum call starts a new map.
	    bucketMapper = null;
	  }
	  
	  /**
	   * 是否存在该专辑
	   * @param bucketId
	   */
	  public static boolean hasThisAlbum(String bucketId)
	  {
	    if (bucketMapper == null)
	      bucketMapper = new HashMap<String,PickerAlbum>();
	    return bucketMapper.containsKey(bucketId);
	  }
	  
	  /**
	   * 获取相册
	   * @param bucketId
	   */
	  public static PickerAlbum getAlbum(String bucketId)
	  {
	    // Requires the map to exist, meaning getMapper, addAlbum or hasThisAlbum must have run
	    // since the last clearMapper. An unknown bucketId returns null.
	    return bucketMapper.get(bucketId);
	  }
	
	  /**
	   * 获取Projection
	   */
	  public static String[] getProjection() {
	    return mProjection;
	  }
	  
	  public int getCount() {
	    // Returns 0 when setImageList has stored null.
	    return imageList == null ? 0 : this.imageList.size();
	  }
	  
	  /**
	   * 相册已经选择的数量
	   */
	  public int getSelectedCount() {
	    // Counts the images whose isChecked() is true; for example, five images with two checked
	    // gives 2.
	    int count = 0;
	    for (int i=0; i < imageList.size(); i++)
	    {
	      if ((imageList.get(i)).isChecked())
	        count++;
	    }
	    return count; 
	  }
	
	  /**
	   * 获取整个相册列表
	   */
	  public ArrayList<PickerImage> getImageList()
	  {
	    return this.imageList;
	  }
	
	  /**
	   * 设置整个相册列表
	   *
	   * @param list
	   */
	  public void setImageList(ArrayList<PickerImage> list)
	  {
	    // Stores the caller's list reference, so later changes to that list show up in this album.
	    this.imageList = list;
	  }

}
