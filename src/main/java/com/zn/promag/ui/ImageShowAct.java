/*
 * Shows a full-screen, swipeable gallery of images whose paths and starting index arrive as intent
 * extras. onCreate binds the views and passes the extras to initView, which inflates one page per
 * path, stores the path as that page's tag, and installs ImagePageAdapter. The adapter loads each
 * image with Glide only when its page is instantiated. The title shows the position as "n /
 * total": initView sets it once, and it is updated on every page selection. A tap on any image
 * closes the screen.
 */
package com.zn.promag.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zn.promag.R;
import com.zn.promag.widget.ShowImagesViewPager;

import java.util.LinkedList;
import java.util.List;

public class ImageShowAct extends Activity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    ShowImagesViewPager viewPager;
    @BindView(R.id.title)
    TextView title;
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_show);
        bind = ButterKnife.bind(this);
        initView(getIntent().getIntExtra("index", 0), getIntent().getStringArrayExtra("paths"));
    }

    private void initView(int index, String[] paths) {
        // With no paths nothing is bound to the pager, and the title keeps whatever the layout
        // gives it.
        if (paths == null || paths.length <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        List < View > views = new LinkedList <>();
        for (int i = 0; i < paths.length; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.item_image_show, null, false);
            // The tag carries the path to instantiateItem, which reads it back to load the image.
            relativeLayout.setTag(paths[i]);
            views.add(relativeLayout);
        }
        ImagePageAdapter adapter = new ImagePageAdapter(this, views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(this);
        // Set by hand because the listener is added after setCurrentItem; index 0 with three paths
        // shows "1 / 3".
        title.setText(index + 1 + " / " + paths.length);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        title.setText(i + 1 + " / " + viewPager.getAdapter().getCount());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        bind.unbind();
    }

    class ImagePageAdapter extends PagerAdapter {
        private Context context;
        private List < View > views;

        public ImagePageAdapter(Context context, List < View > views) {
            this.context = context;
            this.views = views;
        }

        @Override
        public int getCount() {
            return this.views == null ? 0 : this.views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough here.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RelativeLayout view = (RelativeLayout) views.get(position);
            // Set each time the page is instantiated; the new listener replaces the old one on the
            // same view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageView imageView = view.findViewById(R.id.image);
            String path = (String) view.getTag();
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.default_image)
                    .fallback(R.drawable.default_image)
                    .error(R.drawable.default_image)).load(path).into(imageView);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The same view instance stays in the list and is added again if the page comes back,
            // so it must be taken out of the container here.
            container.removeView(views.get(position));
        }
    }
}
