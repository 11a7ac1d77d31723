/*
 * Shows a school's photos in a ViewFlow with a circle indicator. onCreate takes the ImgModel list
 * that the details screen passes as "imgList". initViews then sizes the flow's side buffer to that
 * list, attaches the indicator and sets an adapter that binds one image per item.
 */
package com.torvonix.trainee.app.school;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvonix.trainee.app.R;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.frame.adapter.AdapterUtils;
import com.torvonix.trainee.app.frame.adapter.ViewHolder;
import com.torvonix.trainee.app.responser.FmKfSchoolDetailsResponser.ImgModel;
import com.torvonix.trainee.app.widget.ViewFlow.CircleFlowIndicator;
import com.torvonix.trainee.app.widget.ViewFlow.ViewFlow;

import java.util.List;

public class FmKfSchoolDetailsPhotoFragment extends BaseFragment{
	
	private ViewFlow viewFlow = null;
	private CircleFlowIndicator flowIndicator = null;
	private AdapterUtils photoAdapter = null;
	
	private List<ImgModel> images = null;

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The list must not be null, because initViews calls size() on it, and its items must be
		// ImgModel for the adapter's cast.
		images = (List<ImgModel>) getArguments().getSerializable("imgList");
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_kf_school_details_photo, container, false);
		
		initViews(view);
		
		return view;
	}
	
	private void initViews(View root) {
		viewFlow = (ViewFlow) root.findViewById(R.id.viewflow);
		flowIndicator = (CircleFlowIndicator) root.findViewById(R.id.viewflowindic);
		
		viewFlow.setmSideBuffer(images.size());// 实际图片张数
		viewFlow.setFlowIndicator(flowIndicator);
		viewFlow.setTimeSpan(4500);

		viewFlow.setAdapter(photoAdapter = new AdapterUtils(activity, images, R.layout.fm_kf_banner_item) {
			
			@Override
			public void convert(ViewHolder holder, Object data) {
				bindImage(holder, (ImgModel) data);
			}
			
			public void bindImage(ViewHolder holder, ImgModel image) {
				// A non-empty photoPath loads through the activity's bitmapUtils; an empty or null
				// path shows banner_default instead.
				if(!TextUtils.isEmpty(image.photoPath)) {
					activity.bitmapUtils.display(holder.getView(R.id.img_banner), image.photoPath);
				} else {
					holder.setImageResource(R.id.img_banner, R.drawable.banner_default);
				}
				
				Log.i("tag", "详情图片photoPath..." + image.photoPath);
			}
		});

	}
}
