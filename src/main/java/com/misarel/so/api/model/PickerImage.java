/*
 * Describes one gallery image picked for a post, from the MediaStore row it was read from through
 * to its upload. getPickerImage builds an instance from a cursor's current row. Once each image's
 * uploadedImageId is set, the static helpers check that every image in a list has one and join
 * those ids into a comma-separated string.
 */
package com.misarel.so.api.model;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 参加发帖子的图像
 */
public class PickerImage implements Serializable {

    private static final long serialVersionUID = 156871189448417441L;

    /**
     * Returns true only when every image's uploaded() holds. An empty list yields true, and the
     * loop stops at the first image without an uploaded id.
     */
    public static boolean allUploaded(ArrayList<PickerImage> images) {
        for (int i = 0; i < images.size(); i++) {
            if (!images.get(i).uploaded()) return false;
        }
        return true;
    }

    /**
     * Collects each image's uploaded id in list order and joins them with commas, so ids "12" and
     * "34" give "12,34". An empty list gives an empty string. Entries are taken as they are,
     * without the uploaded() check.
     */
    public static String getImageIds(ArrayList<PickerImage> images) {
        ArrayList<String> imageIds = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            imageIds.add(images.get(i).getUploadedImageId());
        }
        return TextUtils.join(",", imageIds);
    }

    /**
     * Reads the cursor's current row without moving it, so the caller positions and iterates the
     * cursor. The query's projection needs all five columns read below for getColumnIndex to find
     * them.
     */
    public static PickerImage getPickerImage(Cursor cursor) {
        PickerImage pickerImage = new PickerImage();
        // 图片id
        pickerImage.setImageId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
        // 图片名称
        pickerImage.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
        // 图片路径
        pickerImage.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        // 图片Bucket ID
        pickerImage.setBucketId(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)));
        // 图片Bucket名称
        pickerImage.setBucketName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)));
        return pickerImage;
    }

    private String bucketId;
    private String bucketName;
    private String imageId;
    /**
     * Selection state in the picker; new instances start unchecked.
     */
    private boolean isChecked = false;
    /**
     * 图片名称
     */
    private String name;
    /**
     * 图片存储路径
     */
    private String path;
    
    private String source;
    private String target;
    /**
     * Holds the server-side id; a null or empty value means not uploaded, as uploaded() checks.
     */
    private String uploadedImageId;

    /**
     * 上传中.
     */
    private boolean uploading;

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    /**
     * 上传结束后得到的id.
     */
    public String getUploadedImageId() {
        return uploadedImageId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUploadedImageId(String uploadedImageId) {
        this.uploadedImageId = uploadedImageId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /**
     * 此图片是否已经上传完毕.
     * 
     * @return true表示上传完毕;false否则
     */
    public boolean uploaded() {
        // TextUtils.isEmpty treats both null and "" as empty, so an id of "" also counts as not
        // uploaded.
        return !TextUtils.isEmpty(uploadedImageId);
    }

}
