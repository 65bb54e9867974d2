/*
 * Response holding a list of splash items, each with an image URL and a title.
 */
package com.misarel.so.api.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DataSplash extends ResponseBase  {
    private static final long serialVersionUID = -1341861076683936920L;
    private ArrayList<DataSplashItem> content;

	
	public ArrayList<DataSplashItem> getContent() {
		return content;
	}
	public void setContent(ArrayList<DataSplashItem> content) {
		this.content = content;
	}




	public class DataSplashItem implements Serializable{
        private static final long serialVersionUID = 5721215344007293080L;
        private String imageUrl;
		private String title;
		
		/**
		 * The accessors are named ImgUrl, but they read and write the field imageUrl, so the field
		 * name rather than the accessor name is what any field-based mapping sees.
		 */
		public String getImgUrl() {
			return imageUrl;
		}
		public String getTitle() {
			return title;
		}
		public void setImgUrl(String imgUrl) {
			this.imageUrl = imgUrl;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		
	    
	}

}
