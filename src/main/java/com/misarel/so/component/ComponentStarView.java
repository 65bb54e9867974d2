/*
 * A RelativeLayout card for one ComponentStar: initUI sets the background color, sizes the image
 * to the item's aspect ratio, loads the image, marks the collect icon and sets the title. Tapping
 * the collect icon sends an add or delete collection request for the item and updates the icon
 * when the request returns. The cell field set by initUI is the state that the click handler and
 * both request callbacks read.
 */
package com.misarel.so.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misarel.so.LookApplication;
import com.misarel.so.R;
import com.misarel.so.api.ApiCallback;
import com.misarel.so.api.ApiDefinitions;
import com.misarel.so.api.ApiRequest;
import com.misarel.so.api.ApiRequestFactory;
import com.misarel.so.api.RequestCache;
import com.misarel.so.api.RequestSpec;
import com.misarel.so.api.model.ComponentBase;
import com.misarel.so.api.model.ComponentStar;
import com.misarel.so.api.model.ComponentWrapper;
import com.misarel.so.api.model.ResponseData;
import com.misarel.so.util.CommonUtils;
import com.misarel.so.util.ImageUtil;

/**
 * 单个样式
 */
public class ComponentStarView extends RelativeLayout implements
    ComponentBehavior {
  /**
   * Shows the collection state through its selected flag and starts toggleCollection when tapped.
   */
  ImageView collectIV;
  /**
   * Null until initUI receives a ComponentStar; later non-star models leave the previous one in
   * place.
   */
  ComponentStar cell;
  private Context context;
  private ImageView disIV;
  private TextView starTitle;

  /**
   * ComponentFactory builds this view with a null AttributeSet; the star layout is inflated into
   * this view before its children are looked up and the click is wired.
   */
  public ComponentStarView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_component_star, this);
    disIV = (ImageView) findViewById(R.id.view_component_star_iv);
    collectIV = (ImageView) findViewById(R.id.view_component_star_rl_iv);
    collectIV.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        ComponentStarView.this.toggleCollection();
      }
    });
    starTitle = (TextView)findViewById(R.id.view_component_star_title);

  }
  
  /**
   * Sizes the image and this view to one column's width scaled by the item's height/width ratio.
   * With screen 720, margin 10 and 2 columns, (720 - 30) / 2 = 345 by integer division, and 345 *
   * 1.5 = 517. Otherwise waterfall_img_size is used.
   */
  private void onMeasureDisPlayImg(ComponentStar starItem)
  {
    int displayHeight = getResources().getDimensionPixelOffset(R.dimen.waterfall_img_size); 
    int allWidth = LookApplication.getScreenSize();
    float width = CommonUtils.parseFloat(starItem.getWidth());
    float height = CommonUtils.parseFloat(starItem.getHeight());

    // scale only when both sizes are known, otherwise height / width is not usable
    if ((width > 0.0F) && (height > 0.0F))
    {
      displayHeight = (int)((allWidth - 
      ((getResources().getDimensionPixelOffset(R.dimen.waterfall_child_margin) * 3))) / 
      (getResources().getInteger(R.integer.column_count)) * (height / width));
    }
    // The image and this whole view get the same height, and both get new params that replace any
    // a parent set.
    disIV.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayHeight));
    setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, displayHeight));
  }

  /**
   * Requires initUI to have set cell first. The icon is hidden while the request runs so it
   * cannot be tapped again, and both callbacks show it again.
   */
  final void toggleCollection()
  {
    this.collectIV.setVisibility(View.INVISIBLE);
    RequestSpec spec;
    // The current isCollect state picks the call: a collected item is deleted and any other is
    // added, both with item type "star" and the item's id.
    if (this.cell.isCollect())
    {
      spec=ApiRequestFactory.getInstance().collectionDeleteRequest("star", this.cell.getItemId());
    }
    else
    {
      spec=ApiRequestFactory.getInstance().collectionAddRequest("star", this.cell.getItemId());
    }
    ApiRequest request = RequestCache.createRequest(spec, new ApiCallback()
    {
      // On failure the icon returns to the unchanged state.
      public void onRequestError(ApiDefinitions.HttpMethod method, ApiDefinitions.ApiPath path, ApiRequest failedRequest)
      {
        ComponentStarView.this.collectIV.setSelected(ComponentStarView.this.cell.isCollect());
        ComponentStarView.this.collectIV.setVisibility(View.VISIBLE);
      }

      public void onRequestSuccess(ApiDefinitions.HttpMethod method, ApiDefinitions.ApiPath path, ResponseData data, ApiRequest succeededRequest)
      {
        // The icon and setIsLiked both get the negation of isCollect, read before setIsLiked runs.
        ComponentStarView.this.collectIV.setSelected(!ComponentStarView.this.cell.isCollect());
        ComponentStarView.this.collectIV.setVisibility(View.VISIBLE);
        ComponentStarView.this.cell.setIsLiked(!ComponentStarView.this.cell.isCollect());
      }
    });
    // The icon stays hidden from here until one of the two callbacks runs.
    ApiRequestFactory.getInstance().sendSignedPaged(request);
  }

  @Override
  public void adapte(ComponentWrapper cellModel) {
  }

  @Override
  public void destroy() {
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void initUI(ComponentBase cellInfo) {
    if (!(cellInfo instanceof ComponentStar)) {
      return;
    }
    cell = (ComponentStar) cellInfo;
    // onMeasureDisPlayImg sets the layout params before the image load starts, and the icon's
    // selected flag mirrors isCollect.
    setBackgroundColor(cell.getColorRGB());
    onMeasureDisPlayImg(cell);
    ImageUtil.displayImage(cell.getImageUrl(), disIV);
    collectIV.setSelected(cell.isCollect());
    starTitle.setText(cell.getTitle());
  }

  @Override
  public void initUIForActivity(int activityType) {
  }

}
