/*
 * Bottom sheet dialog that shows a cover image, an icon, a title, a summary and a link text. The
 * constructor calls create(), which inflates the layout once and keeps the views, and the setters
 * then fill those views, loading the images by URL through Glide. Dragging the sheet or tapping
 * the close view hides it.
 */
package com.selnetra.litestore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class Bottom_tips extends BottomSheetDialog implements View.OnClickListener {

    private static Bottom_tips instance;

    private ImageView ivCover;
    private ImageView ivAvatar;
    private TextView tvSubTitle;
    private TextView tvTitle;
    private TextView tvlink;

    /**
     * Returns instance when it has been set. Otherwise it builds and returns a new dialog, and
     * instance stays unchanged.
     */
    public static Bottom_tips getInstance(Context context) {
        if (instance == null) {
            return new Bottom_tips(context);
        } else {
            return instance;
        }
    }

    Bottom_tips(Context context) {
        super(context);
        create();
    }

    @Override
    public void create() {

        View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);

        setContentView(contentView);
        // The behavior is taken from the parent that setContentView placed the content in, so this
        // step must come after setContentView.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) contentView.getParent());

        BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {}

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // This runs on every slide movement, so any drag hides the sheet instead of
                // letting the user drag it to another position.
                hide();
            }
        };
        mBehavior.addBottomSheetCallback(mBottomSheetBehaviorCallback);

        ivCover = contentView.findViewById(R.id.btm_cover_id);
        ivAvatar = contentView.findViewById(R.id.btm_ic_id);
        TextView ivClose = contentView.findViewById(R.id.ivClose);
        tvTitle = contentView.findViewById(R.id.btm_title_id);
        tvSubTitle = contentView.findViewById(R.id.btm_summery_id);
        tvlink = contentView.findViewById(R.id.btm_link);
        ivClose.setOnClickListener(this);
    }

    public void setIvCover(String cover) {
        Glide.with(getContext()).load(cover).into(ivCover);
    }

    public void setIvAvatar(String ic_id) {
        Glide.with(getContext()).load(ic_id).into(ivAvatar);
    }

    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTvSubTitle(String subTitle) {
        tvSubTitle.setText(subTitle);
    }

    public void setLink(String link) {
        tvlink.setText(link);
    }

    @Override
    public void onClick(View view) {
        // Only the close view is given this listener, and the id is still checked before hiding.
        if (view.getId() == R.id.ivClose) {
            hide();
        }
    }



}
