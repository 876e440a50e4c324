/*
 * Feeds a product's image URLs to a view pager, making one ImageFragment per page, and each
 * fragment loads its picture with Glide. The adapter keeps its own copy of the list, so the page
 * count and order stay fixed until a new adapter is built.
 */
package com.valvalia.Adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valvalia.R;

import java.util.ArrayList;

/**
 * <h1>ProductDetailImageBannerAdapter</h1>
 *
 * <p>
 *     Pages through a product's images, one page a picture.
 * </p>
 */
public class ProductDetailImageBannerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> images;

    public ProductDetailImageBannerAdapter(FragmentManager fm, ArrayList<String> images) {
        super(fm);
        this.images = new ArrayList<>(images);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The URL travels in the arguments bundle because FragmentStatePagerAdapter lets the
        // framework rebuild fragments from saved state, and arguments survive that while plain
        // fields would not.
        args.putString("image", images.get(position));
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Shows the one image named in its arguments.
     */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_product_image, container, false);
            ImageView imgProductBanner = view.findViewById(R.id.imgProductBanner);
            // The placeholder drawable loads as a thumbnail and shows until the image arrives.
            Glide.with(this)
                    .load(getArguments().getString("image"))
                    .thumbnail(Glide.with(this).load(R.drawable.placeholder))
                    .into(imgProductBanner);
            return view;
        }
    }
}
